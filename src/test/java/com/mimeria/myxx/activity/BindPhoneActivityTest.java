/*
 * These Robolectric tests drive the bind-phone screen through Host, the test harness whose run
 * commands tap, type and settle the UI. openFromMine logs in through the WeChat path, opens 我的 and
 * reaches BindPhoneActivity. receiveSms then replays the stub server's latest code as an incoming
 * SMS broadcast. Both tests assert against the stub server's users table through savedPhone. The
 * refusal test uses a number that other tests sign in with, so it already belongs to a seeded
 * account.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** A WeChat user without a phone binds one; the SMS code fills itself in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BindPhoneActivityTest {
    /** The SMS the server's gateway sends, as a GSM deliver PDU (UCS-2 text) in the broadcast the screen listens to. */
    private static void receiveSms(String phone) {
        // The text carries the stub store's latest code for this phone, so this must run after the
        // screen has asked the server for one.
        String text = "【Myxx】您的验证码是" + TestMyxxApplication.server().store().lastVerifyCode(phone);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // no SMSC, SMS-DELIVER from 10690000, PID 0, UCS-2, a time stamp
        byte[] head = {0, 4, 8, (byte) 0x81, 0x01, (byte) 0x96, 0, 0, 0, 8, 0x42, 0x21, 0x71, 0x21, 0, 0, 0};
        pdu.write(head, 0, head.length);
        // UTF-16BE gives two bytes per character, which matches the UCS-2 coding that the header
        // declares.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The user-data length is the body's byte count. write(int) keeps only the low eight bits,
        // so the text must stay well under 256 bytes.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        // The "pdus" extra is an Object[] of raw PDUs, the form the screen's SMS_RECEIVED receiver
        // reads.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}));
    }

    private static Host openFromMine() throws Exception {
        Host host = new Host();
        // The WeChat login runs asynchronously, and settle lets it finish before 我的 is opened with
        // the signed-in state.
        LoginManager.getInstance().loginWithWeChat("wx-code-1");
        host.settle(2000);
        // Page index 4 opens the 我的 tab directly, where 申请开店 sends a user without a phone to the
        // bind screen.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class).putExtra("main_screen_page_index", 4));
        host.run("tap:申请开店");
        // Callers can rely on starting on BindPhoneActivity.
        assertEquals(BindPhoneActivity.class, host.top().getClass());
        return host;
    }

    private static String savedPhone() {
        // The current user's row is read from the stub server's store, so this checks what the
        // server kept rather than the app.
        JsonObject u = TestMyxxApplication.server().store().table("users").get(AppPreferences.getCurrentUserId());
        // Returns null when the row has no phone field, which the refusal test asserts.
        return u.has("phone") ? u.get("phone").getAsString() : null;
    }

    @Test
    public void codeFillsInAndPhoneIsSaved() throws Exception {
        Host host = openFromMine();
        host.run("type:phone_number=13912345678").run("tapid:get_verify_code");
        // The screen is held before the SMS arrives because a successful bind replaces the top
        // activity, yet its code field is still checked below.
        BindPhoneActivity screen = (BindPhoneActivity) host.top();
        receiveSms("13912345678");
        // The wait covers the automatic fill-in and the submit that follows it.
        host.settle(3000);
        assertEquals(TestMyxxApplication.server().store().lastVerifyCode("13912345678"),
                ((EditText) screen.findViewById(com.mimeria.myxx.R.id.verify_code)).getText().toString());
        assertEquals(MainScreenActivity.class, host.top().getClass());
        assertEquals("13912345678", savedPhone());
    }

    @Test
    public void phoneOfAnotherAccountIsRefused() throws Exception {
        Host host = openFromMine();
        host.run("type:phone_number=13700000003").run("tapid:get_verify_code");
        receiveSms("13700000003");
        host.settle(3000);
        // A refused number keeps the user on the bind screen and leaves the user's row without a
        // phone.
        assertEquals(BindPhoneActivity.class, host.top().getClass());
        assertNull(savedPhone());
    }
}
