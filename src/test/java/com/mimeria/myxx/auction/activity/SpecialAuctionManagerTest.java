/*
 * Drives the special-auction manager as a signed-in seller through the Host helper, which runs
 * scripted steps such as "tap:", "tapid:" and "type:" against the top activity, then reads what
 * the stub server stored. The first test fills the whole form and checks the saved row and the
 * list. The second reorders the picked items before typing prices and checks that each price was
 * saved with its item, not with a row position.
 */
package com.mimeria.myxx.auction.activity;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import java.util.Arrays;

/** The seller creates a special auction (cover cropped by the phone's crop app, 2 items) and it is stored and listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SpecialAuctionManagerTest {
    @Test
    public void createsSpecialAuction() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SpecialAuctionManagerActivity.class));
        assertTrue(host.texts().contains("玉缘坊 和田籽料夜场"));

        host.run("tap:发布").run("tap:确定");
        // Publishing with no cover is refused with this toast, so the form stays open for the
        // cover step that follows.
        assertEquals("请添加专场封面", ShadowToast.getTextOfLatestToast());
        host.run("tap:添加封面");
        // "#1" picks the first view carrying this id; later "#1", "#2" and "#3" address the item
        // rows that share their ids.
        host.run("tapid:select_media_normal_item#1"); // the first photo, cropped by the phone's crop app
        assertTrue(host.texts().contains("编辑封面"));
        host.run("type:add_title=翡翠新春专场").run("tap:拍品");
        host.run("tapid:checkbox_layout#1").run("tapid:checkbox_layout#2").run("tap:确定");
        // each picked item has its own price rows, with the same ids
        host.run("type:start_price#1=100").run("type:increment_price#1=10");
        host.run("type:start_price#2=100").run("type:increment_price#2=10");
        // Both 确定 taps are needed before the result screen is on top.
        host.run("tap:确定").run("tap:确定");
        assertEquals(SpecialAuctionEditResultActivity.class, host.top().getClass());

        // The row is found by the title typed above; a non-empty picture shows that the cropped
        // cover reached the server and was saved with the special.
        JsonObject special = TestMyxxApplication.server().store().table("specials").first(sp -> "翡翠新春专场".equals(sp.get("title").getAsString()));
        assertTrue(special.get("picture").getAsString().length() > 0);
        host.run("tap:知道了");
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("翡翠新春专场", "2件拍品")));
    }

    @Test
    public void pricesStayWithTheirItemsAfterAMove() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SpecialAuctionManagerActivity.class));
        host.run("tap:发布").run("tap:添加封面").run("tapid:select_media_normal_item#1");
        host.run("type:add_title=翡翠新春专场").run("tap:拍品");
        host.run("tapid:checkbox_layout#1").run("tapid:checkbox_layout#2").run("tap:确定");
        // Read before the move, while the first product_title still belongs to the first picked
        // item, so this is the title of the item that moves down.
        String moved = ((TextView) host.byId("product_title")).getText().toString();
        // the first item moves down, both get prices, then a third item is added
        host.run("tapid:move_down_button#1");
        host.run("type:start_price#1=200").run("type:increment_price#1=20");
        host.run("type:start_price#2=100").run("type:increment_price#2=10");
        host.run("tap:添加拍品").run("tapid:checkbox_layout#3").run("tap:确定");
        host.run("type:start_price#3=300").run("type:increment_price#3=30");
        host.run("tap:确定").run("tap:确定");
        assertEquals(SpecialAuctionEditResultActivity.class, host.top().getClass());

        Store store = TestMyxxApplication.server().store();
        int product = store.table("products").first(p -> moved.equals(p.get("title").getAsString())).get("id").getAsInt();
        // The moved item got 100 in row #2 and is stored as 10000, i.e. the typed price times 100;
        // if prices stayed with row positions it would carry 20000 from row #1.
        assertEquals(10000, store.table("auctions").first(a -> a.get("product_id").getAsInt() == product).get("upset_price").getAsLong());
    }
}
