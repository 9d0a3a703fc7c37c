package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The buyer asks a refund for a paid, unshipped order; the order shows 退款中. */
@RunWith(RobolectricTestRunner.class)
public class BuyerOrderRefundTest {
    @Test
    public void refundShowsRefunding() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        // The link names the order by its longer order number, while the table row is read below
        // by its key 601.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://mall/order/202600000601"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        host.run("tap:申请退款").run("tap:退款原因").run("tap:不想要了").run("type:input_return_description=拍错了").run("tap:提交申请");

        JsonObject order = TestMyxxApplication.server().store().table("orders").get(601);
        assertEquals("rf_rq", order.get("status").getAsString());
        assertEquals("不想要了", order.get("reason").getAsString());
        assertEquals(OrderOperateResultActivity.class, host.top().getClass());
        host.run("tap:查看订单");
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("退款中"));
    }
}
