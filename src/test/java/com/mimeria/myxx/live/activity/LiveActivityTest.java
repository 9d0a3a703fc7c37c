package com.mimeria.myxx.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job H1: a viewer opens a live from its link and chats; a live more than 2 h ahead is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveActivityTest {
    private Host open(int liveId) throws Exception {
        String phone = "13700000003";
        Host host = new Host();
        LoginManager.getInstance().login(phone, TestMyxxApplication.server().store().issueVerifyCode(phone));
        host.settle(2000);
        return host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://live/liveDetail/" + liveId))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void viewerSeesChat() throws Exception {
        Host host = open(1);
        host.run("tap:确定"); // watching on mobile data
        host.run("tapid:iv_chat").run("type:et_chat=好漂亮的籽料");
        ((EditText) host.byId("et_chat")).onEditorAction(EditorInfo.IME_ACTION_SEND); // the keyboard's send key
        host.settle(2000);
        assertEquals(LiveActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("藏友小王: 好漂亮的籽料"));
    }

    @Test
    public void moreThanTwoHoursEarlyShowsToast() throws Exception {
        Host host = open(3); // starts in 3 h
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
    }
}
