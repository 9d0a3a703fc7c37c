/*
 * Links live 1 to special 301 in the server store, opens the special by deep link, and checks that
 * its item count, two item titles and the live-room entry all show.
 */
package com.mimeria.myxx.auction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A special auction (deep link) lists its items and, with its live going, the way into the live room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialAuctionDetailTest {
    @Test
    public void itemsAndLiveShow() throws Exception {
        // The live_id is set before launch, so the special's first load already carries its live.
        TestMyxxApplication.server().store().table("specials").update(301, sp -> sp.addProperty("live_id", 1));
        Host host = new Host().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://mall/auctions/special/301"))
                .setPackage("com.mimeria.myxx"));
        assertEquals(SpecialAuctionDetailActivity.class, host.top().getClass());
        // containsAll needs every listed text on screen at once.
        assertTrue(host.texts().containsAll(Arrays.asList("2件拍品", "和田玉籽料手把件（拍品）", "和田青白玉吊坠（拍品）", "进入直播间")));
    }
}
