/*
 * Drives the seller's order screens through Host after SignIn.as signs in the seller phone, then
 * checks both the server store's orders table and the texts on screen. The first test ships order
 * 603 by choosing a courier, adding a photo and typing a waybill number. The second opens one
 * order's detail by its mall_order_id extra and reads the withdraw_cash line.
 */
package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The seller ships a paid order with its waybill photo; the order reads 已发货. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SellerOrderListTest {
    @Test
    public void shipShowsSent() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SellerOrderListActivity.class));
        // Steps run in screen order: the ship dialog, the courier picker and its entry, then the
        // add-photo button that leads to the photo pager.
        host.run("tap:确认发货").run("tap:快递公司").run("tap:顺丰速运").run("tap:+ 添加");
        ((ViewGroup) ((ViewGroup) host.byId("view_pager")).getChildAt(0)).getChildAt(1).performClick();
        // The wait gives the chosen photo's upload time to finish before the waybill number is
        // typed and applied.
        host.settle(3000);
        host.run("type:express_number=SF1234").run("tapid:apply_button");

        // The row is read straight from the server store, so these checks test what the app sent
        // rather than what it shows.
        JsonObject order = TestMyxxApplication.server().store().table("orders").get(603);
        assertEquals("wg", order.get("status").getAsString());
        assertEquals("SF1234", order.get("express_no").getAsString());
        assertEquals(SellerOrderListActivity.class, host.top().getClass());
        // The list is re-read through the 全部 tab so that the shipped order's new label is among
        // the visible texts.
        host.run("tap:全部");
        assertTrue(host.texts().toString(), host.texts().contains("已发货"));
    }

    @Test
    public void sellerSeesWithdrawableAmount() throws Exception {
        // Covers "Mend OrderDetailHeaderView.java": the seller's order detail shows the income.
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("mall_order_id", "202600000601"));
        TextView withdrawCash = (TextView) host.byId("withdraw_cash");
        assertTrue(withdrawCash.isShown());
        assertEquals("可提现金额：¥1580", withdrawCash.getText().toString());
    }
}
