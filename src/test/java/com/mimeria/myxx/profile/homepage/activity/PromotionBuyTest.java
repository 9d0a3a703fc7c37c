/*
 * Signs in the seller and buys a window promotion slot through the type list, the slot screen and
 * the pay steps. It then checks the store for a promotion order of 50000 left unpaid, and a
 * promotion charge on the balance channel with paid false. The screen must show the payment result
 * with 支付失败. A second test opens the bought-slot list for type 1 and checks that its loading
 * indicator is hidden.
 */
package com.mimeria.myxx.profile.homepage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.profile.homepage.view.recycler.PurchasePromotionRecyclerView;
import com.mimeria.myxx.wallet.activity.PaymentResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** The seller buys a window slot (¥500) and pays from the balance; billing stays unpaid, so no slot is bought. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PromotionBuyTest {
    @Test
    public void buyWindowSlotStaysUnpaid() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), PromotionTypeListActivity.class));
        host.run("tap:橱窗推广位");
        assertEquals(WindowPromotionActivity.class, host.top().getClass());
        // The slot must be offered as 可购买 before the purchase steps start.
        assertTrue(host.texts().contains("可购买"));
        // Three taps in order: buy, confirm the order, then pay.
        host.run("tap:立即购买").run("tap:确认支付").run("tap:支付");

        Store store = TestMyxxApplication.server().store();
        // 50000 is the ¥500 slot price counted in hundredths.
        JsonObject order = store.table("promotion_orders").first(o -> o.get("amount").getAsLong() == 50000);
        assertEquals("unpaid", order.get("status").getAsString());
        JsonObject charge = store.table("charges").first(c -> "promotion".equals(c.get("biz").getAsString()));
        assertEquals("balance", charge.get("channel").getAsString());
        // The charge stays unpaid, which matches the failure screen checked below.
        assertFalse(charge.get("paid").getAsBoolean());
        assertEquals(PaymentResultActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("支付失败"));
    }

    @Test
    public void emptyBoughtListStopsLoading() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), PurchasePromotionListActivity.class)
                .putExtra("promotion_type_id", 1).putExtra("promotion_type", "window_promotion"));
        // With nothing bought, the list must not keep showing its loading indicator.
        assertFalse(((PurchasePromotionRecyclerView) host.byId("recycle_view")).isLoadingVisible());
    }
}
