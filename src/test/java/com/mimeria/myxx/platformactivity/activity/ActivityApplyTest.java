/*
 * Signs in the seller, opens the campaign list, and applies to 年末和田玉专题 with one product at an
 * activity price of 8000. It then checks both the review screen and the stored application row for
 * activity 1.
 */
package com.mimeria.myxx.platformactivity.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.mall.activity.ProductSelectorActivity;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The seller applies to a platform campaign with one product at an activity price; submit -> review screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityApplyTest {
    @Test
    public void submitOpensReview() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), PromotionListActivity.class));
        host.run("tap:年末和田玉专题").run("tap:报名");
        // 报名 must lead to the product screen before any product can be added.
        assertEquals(ActivityProductActivity.class, host.top().getClass());
        host.run("tap:添加商品").run("tapid:checkbox_layout");
        // the selector's 确定 button (mall's layout) calls this
        ((ProductSelectorActivity) host.top()).onConfirmClick(null);
        // The wait gives the selector time to hand the picked product back before the price is
        // typed.
        host.settle(3000);
        host.run("type:et_activity_price=8000").run("tap:提交");
        assertEquals(ApplyActivityReviewActivity.class, host.top().getClass());
        // Finds the application for activity 1; a new application's status must be waiting.
        JsonObject apply = TestMyxxApplication.server().store().table("activity_applies").first(a -> a.get("activity_id").getAsInt() == 1);
        assertEquals("waiting", apply.get("status").getAsString());
    }
}
