/*
 * Signs in seed users and drives the payment screens. The margin test goes from the margin screen
 * to PaymentActivity and PaymentResultActivity, reading the charge the server stored. The second
 * test opens a result screen directly with a paid order's extras and clicks its header view's
 * see-detail button by hand.
 */
package com.mimeria.myxx.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.activity.AuctionBuyerMarginPaymentActivity;
import com.mimeria.myxx.mall.activity.OrderDetailActivity;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Paying a bidder's margin: an empty wallet preselects wx and refuses the balance; the charge stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaymentTest {
    @Test
    public void shortBalancePaysByWeChatAndStaysUnpaid() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13800000000");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AuctionBuyerMarginPaymentActivity.class)
                .putExtra("auction_buyer_bid_amount", 61000L));
        // The tap finds the button by its exact text, so the amount due with this bid amount,
        // ¥500, is part of the step.
        host.run("tap:还需支付 ¥500");
        assertEquals(PaymentActivity.class, host.top().getClass());
        assertTrue(((CheckBox) host.byId("cb_wechat_pay")).isChecked());
        assertFalse(((CheckBox) host.byId("cb_pay_wallet")).isChecked());

        // Tapping the balance row is refused with a toast and leaves the WeChat choice checked.
        host.run("tap:钱包余额");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) host.byId("cb_wechat_pay")).isChecked());

        host.run("tap:确认支付");
        // Confirming stores exactly one charge, on channel wx, which stays unpaid while the result
        // screen reports failure.
        List<JsonObject> charges = TestMyxxApplication.server().store().table("charges").all();
        assertEquals(1, charges.size());
        assertEquals("wx", charges.get(0).get("channel").getAsString());
        assertFalse(charges.get(0).get("paid").getAsBoolean());
        assertEquals(PaymentResultActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("支付失败"));
    }

    /** The result header's see-detail after a paid order opens that order, not the checkout again. */
    @Test
    public void headerSeeDetailAfterPaidOrderOpensTheOrder() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), PaymentResultActivity.class)
                .putExtra("mall_payment_result", true).putExtra("mall_payment_type", "order")
                .putExtra("mall_order_id", "202600000601").putExtra("mall_payment_channel", 0));
        // The header view is built on the result activity and clicked without a Host step. Nothing
        // settles, so the started intent is still queued for the next line.
        new PaymentResultHeaderView(host.top()).findViewById(R.id.payment_see_detail).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The order id given to the result screen is passed on unchanged.
        assertEquals("202600000601", next.getStringExtra("mall_order_id"));
    }
}
