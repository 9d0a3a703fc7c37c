/*
 * Drives the want-to-buy detail screen for request 601 from both sides, and for a request id that
 * does not load. The seller test picks a product, writes a message and a price, then finds the
 * stored bid for 601. The buyer test seeds a bid into purchase_bids before launch and checks that
 * keeping it marks the row and the screen. With id 999, the screen must not be left on top.
 */
package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A seller offers a product for an open want-to-buy; the offer shows in its bids. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WantBuyDetailTest {
    @Test
    public void sellersOfferShowsInBids() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WantBuyDetailActivity.class).putExtra("want_buy_id", 601));
        host.run("tap:我要报价").run("tap:+ 加入商品");
        // Ticks the product in the picker; 确认 then returns to the offer form with it.
        host.byId("checkbox_layout").performClick();
        host.run("tap:确认");
        ((EditText) host.byId("input_message").findViewById(R.id.input)).setText("籽料平安扣，白度好");
        host.run("type:input_price=2500").run("tap:确认报价");

        JsonObject bid = TestMyxxApplication.server().store().table("purchase_bids").first(b -> b.get("purchase_id").getAsInt() == 601);
        // The typed price is stored as 100 times its value: 2500 becomes 250000.
        assertEquals(250000, bid.get("ceil_price").getAsLong());
        assertEquals(WantBuyDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("籽料平安扣，白度好"));
    }

    @Test
    public void buyerKeepsAnOffer() throws Exception {
        // The bid is written as lenient JSON, with unquoted keys and single quotes, which
        // JsonParser accepts. Its ceil_price of 250000 matches the seller test's typed 2500.
        TestMyxxApplication.server().store().table("purchase_bids").insert(new JsonParser().parse(
                "{purchase_id: 601, user_id: 2, shop_id: 1, product_id: 1, description: '籽料平安扣', ceil_price: 250000, create_at: 1}").getAsJsonObject());
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WantBuyDetailActivity.class).putExtra("want_buy_id", 601));
        host.run("tap:备选").run("tap:确认备选");

        // After 确认备选, the stored bid's like_status must read like, and the screen must show 已备选.
        assertEquals("like", TestMyxxApplication.server().store().table("purchase_bids").all().get(0).get("like_status").getAsString());
        assertTrue(host.texts().toString(), host.texts().contains("已备选"));
    }

    @Test
    public void requestThatCannotLoadClosesItsScreen() throws Exception {
        // The launcher is opened first, so another activity remains on top once the failed screen
        // closes.
        Host host = new Host().launch(null);
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WantBuyDetailActivity.class).putExtra("want_buy_id", 999));
        assertFalse(host.top() instanceof WantBuyDetailActivity);
    }
}
