package com.mimeria.myxx.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.im.message.ProductMessageV2;
import com.mimeria.myxx.profile.SignIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** A seller chats with a buyer, sends a product card and blocks the buyer from the chat's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationActivityTest {
    /**
     * Holds the zone in force before the class ran, so restoreZone can put it back.
     */
    private static TimeZone zone;

    /** A phone in India (+05:30), before the app formats any video length. */
    @BeforeClass
    public static void halfHourZone() {
        zone = TimeZone.getDefault();
        // A half-hour offset: if a 15-second length were formatted as a clock time in this zone it
        // would read 05:30:15, not the 00:15 sentVideoShowsItsLength expects.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void sellerChatsSendsProductCardAndBlocksBuyer() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        openChatWithWang(host);
        assertEquals(ConversationActivity.class, host.top().getClass());

        // Sets the text on the first EditText of the screen, the message box, without typing key
        // by key.
        editText(host.root()).setText("手镯还在，可以议价");
        host.run("tap:发送");
        assertTrue(host.texts().contains("手镯还在，可以议价"));

        // a shop owner's "+" panel offers the product plugin (canAddProduct)
        host.run("tap:+").run("tap:我的商品").run("tap:选择").run("tap:发送(1)");
        assertEquals(ConversationActivity.class, host.top().getClass());
        // Reads the messages sent to user 3 from the IM client; the last one is the product card
        // just sent, and its text must show in the chat.
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "3");
        ProductMessageV2 card = (ProductMessageV2) sent.get(sent.size() - 1).getContent();
        assertTrue(host.texts().contains(card.content));

        // The last tap answers the confirmation, whose button repeats the 加入黑名单 label.
        host.run("tap:设置").run("tap:加入黑名单").run("tap:加入黑名单");
        assertTrue(host.texts().contains("移出黑名单"));
        List<JsonObject> blocked = TestMyxxApplication.server().store().table("blacklist").all();
        assertEquals(1, blocked.size());
        // The blocked user is the chat's targetId, 3, and only one blacklist row exists.
        assertEquals(3, blocked.get(0).get("target_user_id").getAsInt());
    }

    @Test
    public void opensPrivateChatOnTurkishPhone() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        Locale before = Locale.getDefault();
        // The Turkish locale changes upper/lower casing of the letter i, so locale-sensitive case
        // conversion of "private" in the link would no longer match.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            openChatWithWang(host);
            assertEquals(ConversationActivity.class, host.top().getClass());
        } finally {
            // Restored even when the open fails, so later tests keep the old locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void sentVideoShowsItsLength() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        openChatWithWang(host);
        host.run("tap:+").run("tap:视频").run("tapid:select_media_normal_item").run("tap:确定");
        assertEquals(ConversationActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("00:15"));
    }

    private static void openChatWithWang(Host host) throws Exception {
        // The link names user 3 as the target and gives the chat title; setPackage keeps it inside
        // this app.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.mimeria.myxx/conversation/private?targetId=3&title=藏友小王"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /**
     * Depth-first search returning the first EditText under view, or null when none exists.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
