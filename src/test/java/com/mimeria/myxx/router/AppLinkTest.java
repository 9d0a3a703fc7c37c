/*
 * Checks that the app's link router sends each kind of in-app or web link to the screen it names.
 * One test launches a VIEW intent and lets Host follow the started activities to the end. The
 * other calls UriRouter directly from the main screen and reads each started intent off
 * Robolectric's queue without opening it, so the main screen stays on top for every link.
 */
package com.mimeria.myxx.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.JianbaoDetailActivity;
import com.mimeria.myxx.activity.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** In-app links (myxx:// and the web site's https links) open their screens. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkTest {
    @Test
    public void viewIntentOpensJianbaoDetailThroughSplash() throws Exception {
        // Only the package is set, so the component is empty: Host resolves the intent through the
        // manifest's filters, then follows each activity the resolved one starts while it settles.
        Host host = new Host().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://home/jianbao/5"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(JianbaoDetailActivity.class, host.top().getClass());
        // The id comes from the link's last path segment, so 5 arrives as post_id 5. The default 0
        // would mean the extra never came.
        assertEquals(5, host.top().getIntent().getIntExtra("post_id", 0));
    }

    @Test
    public void linksOfEachKindReachTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host().launch(new Intent(app, MainScreenActivity.class));
        // Each pair is a link and the started activity's class name relative to the app package.
        String[][] links = {
                {"myxx://home/long_topic/3", "activity.LongTopicDetailActivity"},
                {"myxx://user/shop/1", "profile.homepage.activity.ShopHomepageActivity"},
                {"myxx://mall/product/1", "mall.activity.ProductDetailActivity"},
                {"myxx://mall/categoryDetail/1/2/3/翡翠", "mall.activity.ProductFilterResultActivity"},
                {"myxx://publish/goods", "mall.activity.SelectCategoryOrChannelActivity"},
                {"myxx://profile/coupons", "profile.homepage.activity.MyCouponListActivity"},
                {"myxx://live/liveDetail/1", "activity.LoginActivity"}, // logged out: log in first
                {"myxx://promotion/activity_apply/1", "platformactivity.activity.ApplyResultActivity"},
                {"https://app.market.example/question/5", "activity.JianbaoDetailActivity"},
                {"https://app.market.example/auction/1", "auction.activity.AuctionDetailActivity"},
                {"https://other.example/page", "activity.WebActivity"},
        };
        for (String[] link : links) {
            // route returns true when it handled the link, and the link text is the failure
            // message.
            assertTrue(link[0], UriRouter.getInstance().route(host.top(), Uri.parse(link[0])));
            // Nothing settles between routes, so each route's intent is still queued here and is
            // taken off one at a time.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(link[0], "com.mimeria.myxx." + link[1], started.getComponent().getClassName());
        }

        // A link this version doesn't know stays on the screen and says so.
        assertFalse(UriRouter.getInstance().route(host.top(), Uri.parse("myxx://mall/nothing/9")));
        // An empty queue shows the unknown link started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.myxx_command_unsupport), ShadowToast.getTextOfLatestToast());
    }
}
