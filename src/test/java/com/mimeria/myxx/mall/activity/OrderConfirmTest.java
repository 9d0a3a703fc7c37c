/*
 * Covers two paths into OrderConfirmActivity. The first buys product 502 at once with the 平台新人券
 * preselected and submits. It then reads the stored order, product and charge: the order must wait
 * for payment at the price less the coupon and the product must be sold. Paying through
 * PaymentActivity must land on the failed result screen. The second stops the shared server before
 * launch and expects the network-error toast.
 */
package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.wallet.activity.PaymentActivity;
import com.mimeria.myxx.wallet.activity.PaymentResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Store;

/**
 * Buy now -> confirm (default address, best coupon) -> the order exists unpaid -> pay. The
 * billing stand-in answers unpaid, so the checkout ends on the failed-payment screen and the order
 * stays waiting for payment.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {
    @Test
    public void buyNowMakesAnUnpaidOrder() throws Exception {
        Host host = new Host().launch(null);
        int me = SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", 502));
        host.run("tap:立即购买");
        assertEquals(OrderConfirmActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("平台新人券"));
        host.run("tap:提交订单");

        Store store = TestMyxxApplication.server().store();
        // The order is found by buyer and status wp rather than by id, because the app creates it
        // and its id is only known from this row.
        JsonObject order = store.table("orders").first(o -> o.get("buyer_id").getAsInt() == me && "wp".equals(o.get("status").getAsString()));
        // Amounts are in cents: the product's 128000 (1280 yuan) less the 1000 (10 yuan) coupon
        // gives 127000.
        assertEquals(128000 - 1000, order.get("trans_amount").getAsLong());
        // Submitting the order marks the product sold at once, before any payment.
        assertEquals("sold", store.table("products").get(502).get("sell_status").getAsString());
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        assertEquals("待付款", ((TextView) host.byId("order_status_text")).getText().toString());

        host.run("tapid:pay");
        assertEquals(PaymentActivity.class, host.top().getClass());
        host.run("tap:确认支付");
        assertEquals(PaymentResultActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("支付失败"));
        // The charge and then the order are read again from the store after paying, showing that
        // the failed payment set neither as paid.
        assertFalse(store.table("charges").first(c -> "order".equals(c.get("biz").getAsString())).get("paid").getAsBoolean());
        assertEquals("wp", store.table("orders").get(order.get("id").getAsInt()).get("status").getAsString());
    }

    /** A product that cannot be loaded offline is told to the buyer, not dropped in silence. */
    @Test
    public void offlineProductLoadShowsNetworkError() throws Exception {
        // Stopping the server makes the product request fail outright rather than return empty,
        // which is the case the toast must cover.
        TestMyxxApplication.server().stop(); // offline
        new Host().launch(new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putIntegerArrayListExtra("product_id_list", new ArrayList<>(Arrays.asList(502))));
        // showedToast matches any toast shown during the test, not only the latest.
        assertTrue(ShadowToast.showedToast("网络错误，请稍后重试"));
    }
}
