/*
 * Two profile-editing tests run against a seeded user. One renames the user and checks the new
 * name on the edit screen, on 我的 and in the stub server's users row. The other taps 微信 without
 * WeChat installed, which only toasts. It then delivers a SendAuth response straight to
 * WXEntryActivity and checks that the account is bound on screen and on the server.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ScrollView;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.home.Gestures;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 我的 -> edit profile: a new nickname shows on 我的; WeChat gets bound. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditProfileActivityTest {
    @Test
    public void newNicknameShowsOnMine() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class).putExtra("main_screen_page_index", 4));
        // 完成 saves the nickname and returns to EditProfileActivity, which must already show it.
        host.run("tapid:profile_entry").run("tap:昵称").run("type:edit_nickname=玉石小王").run("tap:完成");
        assertEquals(EditProfileActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("玉石小王"));

        host.run("back");
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().toString().contains("玉石小王"));
        // The server row must hold the new name too, not just the screen.
        assertEquals("玉石小王", TestMyxxApplication.server().store().table("users").get(me).get("nickname").getAsString());
    }

    /** Without the WeChat app the request stops at a toast; WeChat's answer (WXEntryActivity) binds the account. */
    @Test
    public void weChatAnswerBindsAccount() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class).putExtra("main_screen_page_index", 4));
        host.run("tapid:profile_entry");
        // The 微信 row sits below the fold, so the scroll view is swiped up before tapping it.
        host.swipe(Gestures.find(host.root(), ScrollView.class), "up");
        host.run("tap:微信");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-2";
        // This stands in for WeChat calling back after authorisation.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        host.settle(3000);
        assertTrue(host.texts().contains("微信用户" + me));
        // The stub server stores the openid as "wx_" plus the auth code, here "wx_auth-code-2".
        assertEquals("wx_auth-code-2", TestMyxxApplication.server().store().table("users").get(me).get("wx_openid").getAsString());
    }
}
