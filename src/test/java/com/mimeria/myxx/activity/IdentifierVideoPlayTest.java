package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.home.Gestures;
import com.mimeria.myxx.home.activity.HomeJianbaoActivity;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.view.JianbaoResultView;
import com.mimeria.videoplayer.view.VideoTextureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.Store;

import java.util.ArrayList;
import java.util.List;

/** The appraisal lists show each post's photo; from the appraisals page an answer's video plays, and the viewer agrees with it; a guest who signs in from a post still sees the post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IdentifierVideoPlayTest {
    @Test
    public void appraisalCardsShowTheirPhotos() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Host host = new Host().launch(new Intent(app, MainScreenActivity.class)).run("tap:发现").run("tap:鉴宝");
        String shown = ((SimpleDraweeView) host.byId("pic_view")).getController().toString();
        assertTrue(shown, shown.contains("/files/jianbao-"));

        host.launch(new Intent(app, HomeJianbaoActivity.class));
        shown = ((SimpleDraweeView) host.byId("large_image_view")).getController().toString();
        assertTrue(shown, shown.contains("/files/jianbao-"));
    }

    @Test
    public void appraisersShowOncePulledAfterAnEmptyList() throws Exception {
        // No appraisers yet: the header's row of them is hidden; once there are, a pull shows them.
        Store store = TestMyxxApplication.server().store();
        List<JsonObject> identifiers = store.table("identifiers").all();
        for (JsonObject m : identifiers) store.table("identifiers").delete(m.get("id").getAsInt());
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class)).run("tap:鉴宝");
        assertFalse(host.byId("recommend_identifier_view").isShown());

        for (JsonObject m : identifiers) store.table("identifiers").insert(m);
        host.run("swipe:recycler_view=down");
        assertTrue(host.byId("recommend_identifier_view").isShown());
    }

    @Test
    public void answerVideoPlaysAndVoteAgrees() throws Exception {
        // A player that can open the answer's video.
        Context app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 10));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String phone = "13700000003";
        Store store = TestMyxxApplication.server().store();
        Host host = new Host();
        SignIn.as(host, phone);

        host.launch(new Intent(app, HomeJianbaoActivity.class)).run("tapid:video_play_button");
        assertEquals(IdentifierVideoPlayActivity.class, host.top().getClass());
        // The host draws nothing, so the video's surface is handed over as a device's would be.
        Gestures.find(host.root(), VideoTextureView.class).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        host.settle(1000);
        assertTrue(players.get(players.size() - 1).isPlaying());

        host.run("tap:3").run("tapid:agree_layout");
        assertEquals(1, store.table("likes").count(l -> l.get("target_id").getAsInt() == 1 && "jd".equals(l.get("target_type").getAsString())));
        assertEquals(4, store.table("jianbao_results").get(1).get("like_count").getAsInt());
    }

    @Test
    public void agreeingWithAnUnagreedAnswerShowsItsCount() throws Exception {
        // An answer nobody agreed with yet hides its count; the first agree shows 1.
        TestMyxxApplication.server().store().table("jianbao_results").update(1, r -> r.addProperty("like_count", 0));
        Host host = new Host().launch(null);
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), JianbaoResultDetailActivity.class).putExtra("post_id", 1));
        JianbaoResultView answer = Gestures.find(host.root(), JianbaoResultView.class);
        answer.findViewById(R.id.like_layout).performClick();
        TextView count = (TextView) answer.findViewById(R.id.like_count);
        assertTrue(count.isShown());
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void guestSignsInAndTheDetailKeepsItsHeader() throws Exception {
        // 邀请鉴定 sends a guest to login; once signed in the post reloads and still shows it.
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), JianbaoDetailActivity.class).putExtra("post_id", 2));
        host.run("tap:邀请鉴定").run("type:phone_number=13700000003").run("tap:获取验证码")
                .run("sms:verify_code=13700000003").run("tapid:login_button");
        assertEquals(JianbaoDetailActivity.class, host.top().getClass());
        assertEquals(InviteMasterActivity.class, host.run("tap:邀请鉴定").top().getClass());
    }

    @Test
    public void allCommentsOpenOnceAndNotAgainOnReload() throws Exception {
        // myxx://home/jianbao_comment/# opens the post with its comment list; signing in reloads the post.
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), JianbaoDetailActivity.class)
                .putExtra("post_id", 2).putExtra("show_all_comment", true));
        assertEquals(CommentListActivity.class, host.top().getClass());
        host.run("back").run("tap:邀请鉴定").run("type:phone_number=13700000003").run("tap:获取验证码")
                .run("sms:verify_code=13700000003").run("tapid:login_button");
        assertEquals(JianbaoDetailActivity.class, host.top().getClass());
    }
}
