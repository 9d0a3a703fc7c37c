/*
 * Two tests on the auction tab reached by deep link. In the first, the closing list orders going
 * auctions by end time. In the second, the header passes on a login only once after My Auctions
 * was tapped twice while logged out. That test installs its own header listener after the taps,
 * then signs in and counts onLoginSuccess calls.
 */
package com.mimeria.myxx.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.auction.view.AuctionPageHeaderView;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The auction tab (deep link) -> 即将结束 lists going auctions, the soonest end first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClosingAuctionTest {
    @Test
    public void closingListEndsSoonestFirst() throws Exception {
        Host host = new Host().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://mall/auctions/recommend"))
                .setPackage("com.mimeria.myxx"));
        host.run("tap:即将结束");
        assertEquals(ClosingAuctionActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        // Positions in the screen's text list give display order; the seeded item ending in two
        // hours must come before the one ending in 24.
        int endsIn2h = texts.indexOf("和田玉籽料手把件（拍品）");
        int endsIn24h = texts.indexOf("和田玉籽料原石（拍品）");
        // endsIn2h >= 0 requires the first item to be shown; a missing second item yields -1 and
        // also fails.
        assertTrue(texts.toString(), endsIn2h >= 0 && endsIn2h < endsIn24h);
        assertTrue(texts.contains("拍卖中"));
    }

    /** 我的竞拍 tapped twice while logged out, then a login: the tab hears of the login once. */
    @Test
    public void loginAfterTwoMineTapsIsPassedOnOnce() throws Exception {
        Host host = new Host().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://mall/auctions/recommend"))
                .setPackage("com.mimeria.myxx"));
        // Each tap while logged out leads to login, and back leaves it without signing in.
        host.run("tap:我的竞拍").run("back").run("tap:我的竞拍").run("back");
        AtomicInteger logins = new AtomicInteger();
        View header = host.byId("mine_auction_title_layout");
        while (!(header instanceof AuctionPageHeaderView)) header = (View) header.getParent();
        ((AuctionPageHeaderView) header).setHeaderOnClickListener(new AuctionPageHeaderView.HeaderClickListener() {
            @Override public void onLoginSuccess() { logins.incrementAndGet(); }
            @Override public void onClosingClick() { }
            @Override public void onLoginCancel() { }
        });
        SignIn.as(host, "13700000003");
        assertEquals(1, logins.get());
    }
}
