/*
 * Places bids on auction 1 through its deep link. bid launches the detail screen; confirm opens
 * the bid popup, checks that the confirmation text shows the expected price, then taps to bid. The
 * first test raises the price past the no-margin limit and expects the margin payment screen with
 * no bid stored. The others check that a bid is placed and that a second bid starts from the new
 * price.
 */
package com.mimeria.myxx.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Bids on an auction (deep link); above the no-margin limit the bidder is sent to pay the margin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AuctionBidTest {
    @Test
    public void bidWithoutMarginAsksToPay() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13800000000");
        // ¥600 + ¥10 is the next bid: more than the ¥500 that needs no margin (seed rule)
        TestMyxxApplication.server().store().table("auctions").update(1, a -> {
            a.addProperty("upset_price", 60000);
            a.addProperty("current_price", 60000);
        });
        bid(host, "¥610");
        assertEquals(AuctionBuyerMarginPaymentActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("还需支付 ¥500"));
        // No bid row for auction 1 may exist, which shows the margin check stopped the bid before
        // it was placed.
        assertEquals(0, TestMyxxApplication.server().store().table("auction_bids").count(b -> b.get("auction_id").getAsInt() == 1));
    }

    @Test
    public void bidWithinFreeLimitIsPlaced() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13800000000");
        // The seeded auction offers ¥110 as its next bid, which is under the no-margin limit.
        bid(host, "¥110");
        assertEquals(AuctionDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("领先"));
        // The bidder becomes the current leader in the stored auction.
        assertEquals(me, TestMyxxApplication.server().store().table("auctions").get(1).get("current_bidder_id").getAsInt());
    }

    @Test
    public void nextBidStartsFromTheNewPrice() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13800000000");
        bid(host, "¥110");
        // the bid panel follows the reloaded auction: ¥110 + ¥10
        confirm(host, "¥120");
        // 12000 hundredths is ¥120, the second bid.
        assertEquals(12000, TestMyxxApplication.server().store().table("auctions").get(1).get("current_price").getAsInt());
    }

    private static void bid(Host host, String price) throws Exception {
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://mall/auctions/1")).setPackage("com.mimeria.myxx"));
        confirm(host, price);
    }

    private static void confirm(Host host, String price) throws Exception {
        host.run("tap:出价");
        // the bid panel is a PopupWindow
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bid_button).performClick();
        host.settle(2000);
        // On failure the message lists every screen text.
        assertTrue(host.texts().toString(), host.texts().contains("确认出价 " + price + "？"));
        // The second tap on the bid label confirms in the dialog.
        host.run("tap:出价");
    }
}
