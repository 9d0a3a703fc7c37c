package com.mimeria.myxx.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.auction.view.AuctionPriceEditView;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.wallet.activity.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** Job G5: the seller (seed user 2) puts a product up for auction from the "+" menu and is sent to pay the seller margin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AuctionPublishTest {
    @Test
    public void publishAsksForSellerMargin() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        host.run("tap:商城").run("tap:发布").run("tap:发拍卖"); // the "+" menu
        host.run("tap:选择").run("tap:确定"); // the first product listed: 501
        assertEquals(AuctionEditActivity.class, host.top().getClass());
        ((AuctionPriceEditView) host.byId("start_price")).getPriceView().setText("100");
        ((AuctionPriceEditView) host.byId("increment_price")).getPriceView().setText("10");
        host.run("tap:开始时间").run("tap:确定");
        host.run("tap:结束时间");
        firstPicker(host.root()).setValue(1); // the next day
        host.run("tap:确定");
        host.run("tap:确定");
        assertEquals(AuctionConfirmActivity.class, host.top().getClass());
        assertTrue(host.texts().toString(), host.texts().contains("保证金 ¥100"));
        host.run("tap:确认");
        assertEquals(PaymentActivity.class, host.top().getClass());

        // billing stays unpaid: the auction waits for its margin and is listed in the manager
        Store store = TestMyxxApplication.server().store();
        JsonObject auction = store.table("auctions").first(a -> a.get("product_id").getAsInt() == 501);
        assertEquals("unpaid", auction.get("status").getAsString());
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SellerAuctionManagerActivity.class));
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("冰种翡翠手镯", "待付保证金")));
    }

    private static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }
}
