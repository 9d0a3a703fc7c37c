/*
 * Tests the photo and video post screen: three photos published and shown in 关注, a freshly
 * recorded video posted, a post without text refused, and the text capped at its limit. After
 * publish, each flow opens a channel dialog as a popup window. continuePublish takes the latest
 * popup from Robolectric's application shadow and clicks its continue button, so it must only run
 * after that dialog is open.
 */
package com.mimeria.myxx.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.publish.PublishTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A photo post (3 photos + text) is published and shows in 关注; a recorded video is posted. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicActivityTempTest {
    private static void continuePublish() {
        // getLatestPopupWindow gives the most recently shown popup, which here is the channel
        // dialog that publish just opened.
        PopupWindow channelDialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // performClick calls the button's listener directly, with no touch hit-testing on the
        // popup.
        channelDialog.getContentView().findViewById(R.id.tv_continue_publish).performClick();
    }

    @Test
    public void threePhotosArePublishedAndShowInFollow() throws Exception {
        Host host = new Host().launch(null);
        // Picking one category gets past the first-run category chooser to the home screen before
        // signing in.
        host.run("tap:翡翠").run("tap:已选1个品类，进入首页");
        int me = SignIn.as(host, "13800000000");
        host.run("tap:发布").run("tap:发图片");
        PublishTestSupport.tickPhotos(host, 3);
        host.run("tap:下一步(3)").run("type:input=新到的三块料子").run("tap:发布");
        continuePublish();
        // Six seconds covers the three photo uploads, creating the topic and the follow feed
        // reloading.
        host.settle(6000);

        assertEquals(MainScreenActivity.class, host.top().getClass());
        JsonObject post = TestMyxxApplication.server().store().table("topics").first(t -> t.get("user_id").getAsInt() == me);
        assertEquals(3, post.getAsJsonArray("pictures").size());
        assertTrue(host.texts().toString(), host.texts().contains("新到的三块料子"));
        // The card is the parent of the view showing the post's text, so the media lookups below
        // stay within this post's card.
        View card = (View) PublishTestSupport.reveal(host.root(), "新到的三块料子").getParent();
        View first = card.findViewById(R.id.first_media), third = card.findViewById(R.id.third_media);
        // Equal tops and non-overlapping edges mean the photos sit in one row; a positive width
        // rules out a collapsed third view.
        assertEquals(first.getTop(), third.getTop()); // the photos sit side by side in one row
        assertTrue(first.getRight() <= third.getLeft() && third.getWidth() > 0);
    }

    /** Recording from the picker's camera tile: the phone's recording, with its length, is posted. */
    @Test
    public void recordedVideoIsPublished() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13800000000");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class)).run("tap:发布").run("tap:发视频");
        // The camera tile opens the recorder; control_button starts recording and, five seconds
        // later, stops it, so the clip has a length.
        host.run("tapid:select_media_camera_item").run("tapid:control_button").run("wait:5000").run("tapid:control_button");
        host.run("tap:确定").run("type:input=刚录的一段视频").run("tap:发布");
        continuePublish();
        host.settle(6000);

        JsonObject post = TestMyxxApplication.server().store().table("topics").first(t -> t.get("user_id").getAsInt() == me);
        // Only the prefix of the stored video name is checked.
        assertTrue(post.get("video").getAsString().startsWith("video-"));
        assertEquals("刚录的一段视频", post.get("description").getAsString());
    }

    @Test
    public void postWithoutTextIsRefused() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13800000000");
        // The select_image extra opens the screen straight into the photo picker.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivityTemp.class).putExtra("select_image", true));
        PublishTestSupport.tickPhotos(host, 1);
        host.run("tap:下一步(1)").run("tap:发布");
        continuePublish();
        host.settle(2000);

        assertEquals(PublishTopicActivityTemp.class, host.top().getClass());
        // The expected toast is read from the string resource, so the check follows the resource's
        // text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_description_toast), ShadowToast.getTextOfLatestToast());
        // No topic from a user id above 3 means nothing new reached the server.
        assertEquals(0, TestMyxxApplication.server().store().table("topics").count(t -> t.get("user_id").getAsInt() > 3));
    }

    @Test
    public void textStopsAtTheLimit() throws Exception {
        // Covers "Mend CustomEditText.java": the screen's 140-character limit holds for the text.
        Host host = new Host();
        SignIn.as(host, "13800000000");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivityTemp.class).putExtra("select_image", true));
        PublishTestSupport.tickPhotos(host, 1);
        host.run("tap:下一步(1)").run("type:input=" + "翡翠".repeat(75));
        // 75 repeats of a two-character string type 150 characters; the field keeps 140, so the
        // last 10 are dropped.
        assertEquals(140, ((EditText) host.byId("input")).length());
    }
}
