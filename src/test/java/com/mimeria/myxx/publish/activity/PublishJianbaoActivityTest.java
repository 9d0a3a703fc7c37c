/*
 * Covers publishing an appraisal request and inviting appraisers to one. The shared helper signs
 * in, opens the appraisal editor the way the main screen's menu does, clicks through the one-time
 * guide, ticks three photos, types the given text and taps publish. Each publish test then checks
 * either the stored row or what the screen asks. The invite tests sign in as another user and open
 * the appraiser list for that user's appraisal 2.
 */
package com.mimeria.myxx.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.publish.PublishTestSupport;
import com.mimeria.myxx.util.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * An appraisal request (3 photos + text) is published; a short text asks first; an
 * invited appraiser shows 已邀请 when the list is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJianbaoActivityTest {
    private static Host openWithPhotos(String text) throws Exception {
        Host host = new Host();
        SignIn.as(host, "13800000000");
        host.launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        ActivityNavigator.openPublishJianbao(host.top()); // what the "+" menu's 鉴宝 does
        host.settle(2000);
        while (host.texts().contains("下一步")) host.run("tap:下一步"); // the guide, shown once
        host.run("tap:知道了").run("tap:+ 添加");
        PublishTestSupport.tickPhotos(host, 3);
        // The chain returns the host as it stands right after publish is tapped; each caller
        // decides whether and how long to settle.
        return host.run("tap:下一步(3)").run("type:input=" + text).run("tap:发布");
    }

    @Test
    public void threePhotosAndTextArePublished() throws Exception {
        Host host = openWithPhotos("请帮忙看看这只和田玉手镯");
        // Five seconds gives the photo uploads and the create request time to finish and the
        // editor time to close.
        host.settle(5000);

        assertEquals(MainScreenActivity.class, host.top().getClass());
        // Rows from users with ids above 3 are taken as this test's own, which keeps the seeded
        // appraisals out of the count.
        List<JsonObject> mine = TestMyxxApplication.server().store().table("jianbao").find(j -> j.get("user_id").getAsInt() > 3);
        assertEquals(1, mine.size());
        assertEquals("请帮忙看看这只和田玉手镯", mine.get(0).get("description").getAsString());
        assertEquals(3, mine.get(0).getAsJsonArray("pictures").size());
    }

    @Test
    public void shortTextAsksBeforePublishing() throws Exception {
        Host host = openWithPhotos("手镯");

        // With a two-character description the screen stops to warn instead of publishing.
        assertTrue(host.texts().toString(), host.texts().contains("描述太短，鉴定结果可能不准确"));
        // Zero new rows, checked right after the tap, shows nothing was published while the
        // warning is up.
        assertEquals(0, TestMyxxApplication.server().store().table("jianbao").count(j -> j.get("user_id").getAsInt() > 3));
    }

    @Test
    public void invitedAppraiserStaysInvitedOnReopening() throws Exception {
        Host host = new Host().launch(null);
        SignIn.as(host, "13700000003"); // 藏友小王, whose appraisal 2 has no answer yet
        ActivityNavigator.openInviteMaster(host.top(), 2); // what its 邀请鉴定 does
        host.settle(1000);
        // back closes the list, so the second open builds it again from the server instead of
        // reusing the first screen.
        host.run("tap:邀请").run("back");

        ActivityNavigator.openInviteMaster(host.top(), 2);
        host.settle(1000);

        // 已邀请 on the reopened list shows the invite was kept by the server, not only in the first
        // list's rows.
        assertTrue(host.texts().toString(), host.texts().contains("已邀请"));
    }

    @Test
    public void appraiserListOfflineSaysSo() throws Exception {
        Host host = new Host().launch(null);
        SignIn.as(host, "13700000003");
        // The server stops after sign-in, so the session exists but the list request fails.
        TestMyxxApplication.server().stop(); // offline
        ActivityNavigator.openInviteMaster(host.top(), 2);
        host.settle(1000);

        // A failed first load ends in the same toast as running out of rows.
        assertTrue(ShadowToast.showedToast("没有更多数据了"));
    }
}
