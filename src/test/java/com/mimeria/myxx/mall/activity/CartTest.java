package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Through the cart: a product put in the cart shows under its shop, with 优惠券 for a shop
 * that has coupons; a coupon taken there is offered at checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Test
    public void shopCouponTakenInTheCartIsOfferedAtCheckout() throws Exception {
        Host host = new Host().launch(null);
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", 502));
        host.run("tap:加入购物车").run("tap:购物车");
        assertEquals(CartActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("糯种翡翠平安扣"));
        assertTrue(host.texts().toString(), host.texts().contains("优惠券"));

        host.run("tap:优惠券").run("tapid:receive_button");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        host.run("tap:完成").run("tap:全选").run("tap:结算");
        assertEquals(OrderConfirmActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("玉缘坊店铺券"));
    }
}
