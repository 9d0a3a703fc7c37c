/*
 * Covers a category feed. One test follows the category from its deep-linked page and checks both
 * the button text and the stored follow row. The other makes the posts endpoint fail after launch
 * and checks that the loading dialog is dismissed.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiError;

/** A category's feed shows its posts; following it flips the button and is stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicCategoryDetailTest {
    @Test
    public void followFlipsTheButton() throws Exception {
        String phone = "13700000003";
        Host host = new Host();
        SignIn.as(host, phone);
        // The deep link is restricted to the app's package and resolves category 1 to the improved
        // detail activity.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://home/category/1")).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(TopicCategoryDetailActivityImprove.class, host.top().getClass());
        assertTrue(host.texts().contains("新到三只翡翠挂件，冰种、糯种、豆种对比。"));

        host.run("tap:关注");

        assertTrue(host.texts().contains("已关注"));
        // contains matches whole strings, so this checks that no view still shows the bare follow
        // label.
        assertFalse(host.texts().contains("关注"));
        // Exactly one follow row for target 1 of type "ct" must exist; a second row would mean the
        // tap was stored twice.
        assertEquals(1, TestMyxxApplication.server().store().table("follows").count(
                f -> f.get("target_id").getAsInt() == 1 && "ct".equals(f.get("target_type").getAsString())));
    }

    /** When the posts of another sort fail to load, the loading dialog closes. */
    @Test
    public void failedSortSwitchClosesTheDialog() throws Exception {
        Host host = new Host();
        // Launched by class with no sign-in; the route is replaced only after launch, so the first
        // load succeeds and only the sort switch fails.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), TopicCategoryDetailActivity.class).putExtra("category_id", 1));
        TestMyxxApplication.server().router().get("/dc/sns/categories/{id}/posts", req -> { throw new ApiError(500, "busy"); });

        host.run("tap:最近");

        // getLatestDialog is the most recently created dialog, here the loading dialog shown by
        // the switch.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
