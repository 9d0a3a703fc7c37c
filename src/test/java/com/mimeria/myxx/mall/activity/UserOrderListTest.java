/*
 * Covers the buyer's order list, opened on a tab chosen by the mall_order_index extra, and how two
 * actions change the server store. Confirming receipt of the shipped order must set its status to
 * cg and open the comment screen. Cancelling a freshly inserted unpaid order must set it to up_cc
 * and return its product to selling. The order helper finds orders by number, because the tests
 * know order numbers rather than row ids.
 */
package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The buyer's order list; confirming receipt of a shipped order makes it 待评价; an unpaid order can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class UserOrderListTest {
    /**
     * Number of the shipped order that the tab-3 list shows.
     */
    private static final String SHIPPED = "202600000001";

    private Host open(int tab) throws Exception {
        // The launcher is opened before sign-in, so the order list is launched above it.
        Host host = new Host().launch(null);
        SignIn.as(host, "13700000003");
        return host.launch(new Intent(RuntimeEnvironment.getApplication(), UserOrderListActivity.class).putExtra("mall_order_index", tab));
    }

    @Test
    public void confirmReceiptLeavesTheOrderWaitingForReview() throws Exception {
        Host host = open(3);
        assertTrue(host.texts().contains("小叶紫檀手串"));
        host.run("tap:确认收货").run("tap:确定");

        assertEquals("cg", order(SHIPPED).get("status").getAsString());
        assertEquals(AddOrderCommentActivity.class, host.top().getClass());
        // Reopening the detail screen shows the status the app reads back from the server, not the
        // list's local state.
        host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("mall_order_id", SHIPPED));
        assertEquals("待评价", ((TextView) host.byId("order_status_text")).getText().toString());
    }

    @Test
    public void cancellingAnUnpaidOrderPutsTheProductBackOnSale() throws Exception {
        Store store = TestMyxxApplication.server().store();
        // Marks product 503 sold first, so a later selling value can only come from the cancel.
        store.table("products").update(503, p -> p.addProperty("sell_status", "sold"));
        JsonObject o = new JsonObject();
        // String and numeric fields are added in separate loops because addProperty has separate
        // String and Number overloads. The timeout is set 600000 ms, ten minutes, after now.
        for (String[] kv : new String[][]{{"order_no", "202699999999"}, {"status", "wp"}}) o.addProperty(kv[0], kv[1]);
        for (Object[] kv : new Object[][]{{"buyer_id", 3}, {"seller_id", 2}, {"shop_id", 1}, {"trans_amount", 56000}, {"create_at", System.currentTimeMillis()},
                {"timeout", System.currentTimeMillis() + 600000}}) o.addProperty((String) kv[0], (Number) kv[1]);
        store.table("orders").insert(o);
        // The order item ties the order number to product 503; it is what links the cancelled
        // order to that product.
        JsonObject it = new JsonObject();
        it.addProperty("order_no", "202699999999");
        it.addProperty("product_id", 503);
        it.addProperty("title", "和田玉籽料挂件");
        it.addProperty("trans_amount", 56000);
        store.table("order_items").insert(it);

        // Tab 1 is the list that shows the inserted order with its 取消订单 button.
        Host host = open(1);
        host.run("tap:取消订单").run("tap:确定");

        assertEquals("up_cc", order("202699999999").get("status").getAsString());
        assertEquals("selling", store.table("products").get(503).get("sell_status").getAsString());
    }

    /**
     * Returns the first row whose order_no equals the given number.
     */
    private static JsonObject order(String no) {
        return TestMyxxApplication.server().store().table("orders").first(x -> no.equals(x.get("order_no").getAsString()));
    }
}
