package com.mimeria.myxx.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.wallet.activity.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import stubserver.Store;

/** The seller (seed user 2) puts a product up for auction from the "+" menu and is sent to pay the seller margin. */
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
        host.run("type:start_price=100").run("type:increment_price=10");
        host.run("tap:开始时间").run("tap:确定"); // the first half hour offered
        // the end: the next day's first half hour
        Calendar next = DateTimeUtils.currentHalfHour();
        next.add(Calendar.MINUTE, 30);
        next.add(Calendar.DAY_OF_MONTH, 1);
        host.run("tap:结束时间").run("tap:" + DateTimeUtils.formatDate(next.getTimeInMillis())).run("tap:00:00").run("tap:确定");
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
}
