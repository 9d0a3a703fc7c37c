/*
 * Covers the seller's coupon form, signed in with the seller's number. fill opens the add screen,
 * dismisses the notice, types the threshold, discount and validity, sets the count and per-person
 * limit, picks a start date and taps 创建 once. A 100/10 coupon must then be listed and stored for
 * shop 1 with threshold 10000. A 10/100 coupon must be refused with the form still open. A third
 * test edits the validity field the way a keyboard would.
 */
package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seller adds a shop coupon and it is listed; a discount above the threshold is refused. */
@RunWith(RobolectricTestRunner.class)
public class SellerCouponListTest {
    private Host fill(String min, String discount) throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SellerCouponListActivity.class));
        host.run("tap:添加优惠券").run("tap:知道了");
        host.run("type:discount_min_amount=" + min).run("type:discount_amount=" + discount).run("type:validity_period=5");
        ((EditText) host.byId("coupon_count").findViewById(R.id.summary_edit_text)).setText("20");
        ((EditText) host.byId("each_max_count").findViewById(R.id.summary_edit_text)).setText("2");
        // fill stops after one 创建, so the refusal test can read the form's message; the listing
        // test taps 创建 and 知道了 itself to finish.
        return host.run("tapid:start_date").run("tap:确定").run("tap:创建");
    }

    @Test
    public void newCouponIsListed() throws Exception {
        // The 100 yuan threshold is stored as 10000, in cents.
        Host host = fill("100", "10").run("tap:创建").run("tap:知道了");
        assertEquals(SellerCouponListActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("满100元 减10元"));
        assertEquals(1, TestMyxxApplication.server().store().table("coupon_templates").count(t -> t.get("shop_id").getAsInt() == 1 && t.get("threshold_amount").getAsLong() == 10000));
    }

    @Test
    public void validDaysCanBeTypedOver() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SellerCouponListActivity.class));
        host.run("tap:添加优惠券").run("tap:知道了").run("type:validity_period=5");
        // Selects the 5 and types 1 over it, then 5 after it, as a keyboard does.
        Editable days = ((EditText) host.byId("validity_period")).getText();
        // The typed 5 is replaced with 1 and a 5 is appended, which gives 15; a field that
        // rejected either edit would end with a different string.
        days.replace(0, 1, "1");
        days.append("5");
        assertEquals("15", days.toString());
    }

    @Test
    public void discountAboveThresholdIsRefused() throws Exception {
        // A discount of 100 over a threshold of 10 must keep the form open with the message
        // instead of creating the coupon.
        Host host = fill("10", "100");
        assertTrue(host.texts().toString(), host.texts().contains("优惠金额不能大于使用门槛"));
        assertEquals(SellerAddCouponActivity.class, host.top().getClass());
    }
}
