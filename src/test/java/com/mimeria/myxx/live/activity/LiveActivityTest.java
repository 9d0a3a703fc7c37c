package com.mimeria.myxx.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.mall.activity.OrderDetailActivity;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * A viewer opens a live from its link, chats, buys the live's product (the order stays
 * unpaid) and bids in an auction live; a live more than 2 h ahead is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveActivityTest {
    private Host open(int liveId) throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        TestMyxxApplication.network(RuntimeEnvironment.getApplication(), "mobile"); // watching on mobile data
        return host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://live/liveDetail/" + liveId))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void viewerChatsAndBuysProduct() throws Exception {
        Host host = open(1);
        host.run("tap:确定"); // watching on mobile data: asked once the live has loaded
        host.run("tapid:iv_chat").run("type:et_chat=好漂亮的籽料");
        ((EditText) host.byId("et_chat")).onEditorAction(EditorInfo.IME_ACTION_SEND); // the keyboard's send key
        host.settle(2000);
        assertEquals(LiveActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("藏友小王: 好漂亮的籽料"));

        host.run("tapid:ll_product_normal_live").run("tap:立即购买").run("tap:提交订单");
        assertEquals(OrderDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().containsAll(Arrays.asList("和田玉籽料平安扣", "待付款")));
    }

    @Test
    public void viewerBidsInAuctionLive() throws Exception {
        Host host = open(4); // auctions special 301
        host.run("tap:确定");
        host.run("tapid:btn_bid_price").run("tapid:tv_bid").run("tap:出价");
        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestMyxxApplication.server().store().table("auction_bids").count(b -> b.get("auction_id").getAsInt() == 301
                && b.get("user_id").getAsInt() == 3 && b.get("bid_price").getAsLong() == 20000));
    }

    @Test
    public void minusStopsAtTheLowestBidOnceBidsExist() throws Exception {
        // special 301's first lot already holds a bid of 200 yuan; the next bid must be at least 210
        TestMyxxApplication.server().store().table("auctions").update(301, a -> a.addProperty("bid_count", 1));
        Host host = open(4);
        host.run("tap:确定");
        host.run("tapid:btn_bid_price").run("tapid:iv_add").run("tapid:iv_sub").run("tapid:iv_sub");
        host.run("tapid:tv_bid").run("tap:出价");
        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestMyxxApplication.server().store().table("auction_bids").count(b -> b.get("auction_id").getAsInt() == 301
                && b.get("user_id").getAsInt() == 3 && b.get("bid_price").getAsLong() == 21000));
    }

    @Test
    public void liveThatFailsToLoadSaysSo() throws Exception {
        new Host().launch(new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("live_model_id", 99)); // deleted meanwhile
        assertEquals("直播不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreThanTwoHoursEarlyShowsToast() throws Exception {
        Host host = open(3); // starts in 3 h
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
    }
}
