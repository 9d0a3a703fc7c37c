package com.mimeria.myxx.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.mimeria.myxx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The auction tab (deep link) -> 即将结束 lists going auctions, the soonest end first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClosingAuctionTest {
    @Test
    public void closingListEndsSoonestFirst() throws Exception {
        Host host = new Host().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://mall/auctions/recommend"))
                .setPackage("com.mimeria.myxx"));
        host.run("tap:即将结束");
        assertEquals(ClosingAuctionActivity.class, host.top().getClass());
        List<String> texts = host.texts();
        int endsIn2h = texts.indexOf("和田玉籽料手把件（拍品）");
        int endsIn24h = texts.indexOf("和田玉籽料原石（拍品）");
        assertTrue(texts.toString(), endsIn2h >= 0 && endsIn2h < endsIn24h);
        assertTrue(texts.contains("拍卖中"));
    }
}
