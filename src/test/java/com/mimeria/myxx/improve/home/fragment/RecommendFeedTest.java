/*
 * Opens the main screen's discover feed under native graphics and checks that the banner holds two
 * pages and that a known post shows. It then adds a post to the stub store, checks it is absent
 * until the feed is pulled down, and checks that the 直播 tab lists a live session.
 */
package com.mimeria.myxx.improve.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.BannerPagerAdapter;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.home.Gestures;
import com.mimeria.myxx.view.banner.HomeBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The discover feed shows its banner and cards; pulling it down brings the newer posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendFeedTest {
    @Test
    public void bannerAndCardsShowAndPullBringsNewPosts() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        // Gestures.find returns the first shown HomeBannerView, so a hidden copy elsewhere in the
        // tree is skipped.
        HomeBannerView banner = Gestures.find(host.root(), HomeBannerView.class);
        ViewPager pager = (ViewPager) banner.findViewById(R.id.banner_pager);
        assertEquals(2, ((BannerPagerAdapter) pager.getAdapter()).getItemCount());
        assertTrue(host.texts().contains("一段开窗视频，看看这个种水。"));

        JsonObject post = new JsonObject();
        post.addProperty("user_id", 3);
        post.addProperty("description", "刚刚发的新帖");
        // A creation time of now makes this the newest post, so a refresh puts it in the feed.
        post.addProperty("create_at", System.currentTimeMillis());
        TestMyxxApplication.server().store().table("topics").insert(post);
        // The feed does not refresh by itself, so the new post stays hidden until the pull.
        assertFalse(host.texts().contains("刚刚发的新帖"));

        // A downward swipe on recycler_view is the pull that reloads the feed from the server.
        host.run("swipe:recycler_view=down");
        assertTrue(host.texts().contains("刚刚发的新帖"));

        host.run("tap:直播"); // 发现 -> 直播 lists the lives (/cms/hot source=live)
        assertTrue(host.texts().contains("玉缘坊 翡翠手镯夜场"));
    }
}
