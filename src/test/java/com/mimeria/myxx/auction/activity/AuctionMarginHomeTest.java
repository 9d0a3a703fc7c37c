/*
 * Signs in as the seeded user who holds a buyer margin and opens the margin home. It walks the
 * refund path, then checks the wallet row and the unpaid label on the screen.
 */
package com.mimeria.myxx.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A bidder with ¥500 margin (seed user 3) refunds it; the balance goes up by ¥500. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AuctionMarginHomeTest {
    @Test
    public void refundRaisesBalance() throws Exception {
        Host host = new Host();
        int me = SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AuctionMarginHomeActivity.class));
        assertTrue(host.texts().contains("500"));
        // The refund label is tapped twice; the second tap is on the confirming step.
        host.run("tap:买家保证金").run("tap:退还保证金").run("tap:退还保证金");

        assertEquals(AuctionMarginHomeActivity.class, host.top().getClass());
        JsonObject wallet = TestMyxxApplication.server().store().table("wallets").first(w -> w.get("user_id").getAsInt() == me);
        // 55000 hundredths is ¥550 after the ¥500 refund, so the seeded balance is ¥50 and the
        // margin drops to 0.
        assertEquals(55000, wallet.get("amount").getAsLong());
        assertEquals(0, wallet.get("margin").getAsLong());
        assertTrue(host.texts().contains("未缴纳"));
    }
}
