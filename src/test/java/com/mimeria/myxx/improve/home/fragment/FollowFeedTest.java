package com.mimeria.myxx.improve.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.LoginActivity;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ApiError;

/**
 * The follow feed asks a logged-out user to log in, and shows a user the posts of those he
 * follows; the main screen's red dots (GET /msg/feeds) show what is new on 关注 and in 即将结束.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowFeedTest {
    @Test
    public void loggedOutOpensLogin() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        host.run("tap:关注");
        assertEquals(LoginActivity.class, host.top().getClass());
    }

    @Test
    public void showsPostsOfFollowedUsers() throws Exception {
        String phone = "13700000003"; // follows user 2 (玉缘坊主)
        Host host = new Host();
        SignIn.as(host, phone);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        host.run("tap:关注");
        assertTrue(host.texts().contains("一段开窗视频，看看这个种水。"));
    }

    @Test
    public void redDotsShowWhatIsNew() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003"); // follows user 2, who sells and posts; auctions are going
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        assertTrue(host.byId("iv_attention_red_dot").isShown());
        host.run("tap:拍卖");
        assertTrue(host.byId("closing_auction").findViewById(R.id.red_dot).isShown());
    }

    /** A follow feed that fails shows the error and waits for the user, instead of asking again and again. */
    @Test
    public void failedFeedIsAskedOnce() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        AtomicInteger asked = failFollowFeed();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        host.run("tap:关注");
        assertEquals(1, asked.get());
        assertTrue(host.texts().contains("加载失败"));
    }

    /** A closed main screen's follow page is not loaded again when the user later logs in. */
    @Test
    public void closedFollowPageIsNotLoadedOnLogin() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        host.run("tap:关注");
        Object home = ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(0); // not yet collected
        LoginManager.getInstance().logout();
        host.run("back");
        AtomicInteger asked = failFollowFeed();
        SignIn.as(host, "13800000000");
        assertEquals(String.valueOf(home), 0, asked.get());
    }

    private static AtomicInteger failFollowFeed() {
        AtomicInteger asked = new AtomicInteger();
        TestMyxxApplication.server().router().get("/cms/hot", req -> {
            if ("follow".equals(req.str("source"))) asked.incrementAndGet();
            throw new ApiError(500, "down");
        });
        return asked;
    }
}
