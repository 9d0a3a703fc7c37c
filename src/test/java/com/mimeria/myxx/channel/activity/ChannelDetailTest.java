/*
 * Opens the page of channel 2 as a signed-in user, checks that one of its posts is listed, then
 * uses the publish popup. The popup is found as the newest window root, its long-post entry is
 * clicked, and the editor is checked to show the channel's name beside its channel label.
 */
package com.mimeria.myxx.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.publish.activity.PublishLongTopicActivity;
import com.mimeria.myxx.profile.SignIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A channel's page lists its posts; its publish popup opens the (long post) editor with the channel filled in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelDetailTest {
    @Test
    public void publishPopupPrefillsTheChannel() throws Exception {
        String phone = "13700000003";
        Host host = new Host();
        SignIn.as(host, phone);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class).putExtra("channel_id", 2));
        assertTrue(host.texts().contains("和田玉籽料盘玩一个月的变化。"));

        host.run("tap:发布");
        // The popup lives in its own window, so it is not under the activity's root.
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        // The last registered root is the window opened most recently, here the popup.
        View popup = WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]);
        popup.findViewById(R.id.tv_channel_publish_tp).performClick();
        host.settle(3000);

        assertEquals(PublishLongTopicActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        // In the screen's text order the channel name follows the 发布到版块 label, so the next text
        // must be the channel of id 2.
        assertEquals("和田玉", texts.get(texts.indexOf("发布到版块") + 1));
    }
}
