/*
 * Tests the user homepage opened by deep link: following from it, and the two feed views a
 * homepage can host. The follow test reads the fan count before tapping, then relaunches the same
 * link and expects that figure plus one, so it does not depend on the seeded count. Each feed test
 * puts a bare feed view in place of the page content, adds a header and a loader, lets the first
 * page load, then taps a row's description and expects the appraisal detail screen.
 */
package com.mimeria.myxx.profile.homepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.JianbaoDetailActivity;
import com.mimeria.myxx.home.source.GoodLoader;
import com.mimeria.myxx.home.source.UnidentifiedLoader;
import com.mimeria.myxx.home.view.recycler.FeedRecyclerView;
import com.mimeria.myxx.home.view.recycler.ProfileFeedRecyclerView;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user's homepage (deep link) -> 关注 -> the next visit shows one fan more. */
@RunWith(RobolectricTestRunner.class)
public class UserHomepageTest {
    @Test
    public void followAddsAFan() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13800000000");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://user/homepage/2")).setPackage("com.mimeria.myxx");
        host.launch(link);
        assertEquals(UserHomepageActivity.class, host.top().getClass());
        assertFalse(host.texts().contains("添加作品") || host.texts().contains("更多作品")); // a shop owner's page has no works section
        // Read before the follow so the later check is relative: if the page shows 4 now, the
        // revisited page must show 5.
        int fans = Integer.parseInt(((TextView) host.byId("fans_count")).getText().toString());

        host.run("tap:关注");
        assertTrue(host.texts().contains("已关注"));
        // The filter uses only follower and target, so a count of one also shows the tap stored
        // one row, not two.
        assertEquals(1, TestMyxxApplication.server().store().table("follows")
                .count(f -> f.get("user_id").getAsInt() == me && f.get("target_id").getAsInt() == 2));

        // The same intent is launched again, so the count comes from a fresh load of the page
        // rather than the copy updated in place.
        host.launch(link);
        assertEquals(String.valueOf(fans + 1), ((TextView) host.byId("fans_count")).getText().toString());
    }

    @Test
    public void answerFeedOpensTheTappedAppraisal() throws Exception {
        // The answers feed as a layout inflates it: a header, the first page, then a tap on a row.
        Host host = new Host().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://user/homepage/2")).setPackage("com.mimeria.myxx"));
        Activity page = host.top();
        // Built with a null attribute set, as when created from code without XML. Setting it as
        // the content view makes it the only view on screen, so the later tapid lookup can only
        // find its rows.
        FeedRecyclerView feed = new FeedRecyclerView(page, null);
        page.setContentView(feed);
        // The header is set before the loader, so the rows come after a header row as they would
        // on the real page.
        feed.setHeaderView(new View(page));
        feed.setDataManager(new GoodLoader(1));
        // settle gives the loader's first page time to arrive from the server and bind before the
        // tap.
        host.settle(1000);
        assertEquals(JianbaoDetailActivity.class, host.run("tapid:description").top().getClass());
    }

    @Test
    public void appraisalFeedOpensTheTappedAppraisal() throws Exception {
        // The appraisals feed as a layout inflates it: a header, the first page, then a tap on a row.
        Host host = new Host().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://user/homepage/2")).setPackage("com.mimeria.myxx"));
        Activity page = host.top();
        ProfileFeedRecyclerView feed = new ProfileFeedRecyclerView(page, null);
        page.setContentView(feed);
        feed.setHeaderView(new View(page));
        // The steps are the same as in the answers test, with the profile feed view and its own
        // loader.
        feed.setDataManager(new UnidentifiedLoader(0));
        host.settle(1000);
        assertEquals(JianbaoDetailActivity.class, host.run("tapid:description").top().getClass());
    }
}
