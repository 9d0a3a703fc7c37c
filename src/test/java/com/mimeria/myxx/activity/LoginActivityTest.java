/*
 * These tests cover the login screen's three paths against the stub server. A new phone with the
 * recorded SMS code registers and must set a nickname. A wrong code leaves the user on the login
 * screen, logged out. Without WeChat installed, the WeChat button only toasts, and a SendAuth
 * response delivered to WXEntryActivity logs in and creates exactly one user with the derived
 * openid.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Log in or register with a phone and its SMS code, or with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Each call reads the stub server's store anew, after any codes or users the steps above have
     * made.
     */
    private static Store store() {
        return TestMyxxApplication.server().store();
    }

    @Test
    public void newPhoneRegistersFromMineAndShowsNickname() throws Exception {
        String phone = "13900000009";
        // Launching with null starts from first run, which is why a category must be picked before
        // the home screen.
        Host host = new Host().launch(null);
        host.run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:我的").run("tap:登录 / 注册")
                .run("type:phone_number=" + phone).run("tapid:get_verify_code")
                .run("type:verify_code=" + store().lastVerifyCode(phone)).run("tapid:login_button");
        // An unseen phone registers, so the profile setup screen comes before the main screen.
        assertEquals(SetupUserProfileActivity.class, host.top().getClass());

        host.run("type:input_nickname=小明同学").run("tap:完成");
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().toString().contains("小明同学"));
        // The user is found in the store by phone, because a new registration's id is not known
        // ahead of time.
        assertEquals("小明同学", store().table("users").first(u -> phone.equals(u.get("phone").getAsString())).get("nickname").getAsString());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String phone = "13900000009";
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.run("type:phone_number=" + phone).run("tapid:get_verify_code");
        // The wrong code is one more than the real code, wrapped to four digits: "0420" becomes
        // "0421", and "9999" gives 10000 % 10000 = 0, so "0000".
        String wrong = String.format("%04d", (Integer.parseInt(store().lastVerifyCode(phone)) + 1) % 10000);
        host.run("type:verify_code=" + wrong).run("tapid:login_button");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertFalse(LoginManager.isLoggedIn());
    }

    /** Without the WeChat app the request stops at a toast; WeChat's answer (WXEntryActivity) logs in. */
    @Test
    public void weChatAnswerLogsIn() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.run("tap:微信登录");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        host.settle(3000);
        assertTrue(LoginManager.isLoggedIn());
        // Exactly one user may carry the openid derived from the code, "wx_auth-code-1".
        assertEquals(1, store().table("users").count(u -> u.has("wx_openid") && "wx_auth-code-1".equals(u.get("wx_openid").getAsString())));
    }
}
