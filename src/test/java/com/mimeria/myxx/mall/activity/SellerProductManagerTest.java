/*
 * Exercises the seller's product manager: taking product 501 off sale, the disabled delete button
 * in the 已售 tab, and title search. Each test signs in the same seller phone before launching. One
 * test walks there from the launcher; the others open the activity directly. The search test edits
 * product 502 in the store before launch so that the list loads the changed title.
 */
package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** From 我的 -> shop -> 管理商品, the seller takes a selling product off the shelf; it moves to the 已下架 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SellerProductManagerTest {
    /**
     * Signs in, opens the manager, switches to the given tab and taps a 状态： control, leaving the
     * host on that product's status choices.
     */
    private Host open(String tab) throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SellerProductManagerActivity.class));
        return host.run("tap:" + tab).run("tap:状态：");
    }

    @Test
    public void offShelfMovesToOfflineTab() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(null).run("tap:翡翠").run("tap:已选1个品类，进入首页").run("tap:我的").run("tap:玉缘坊").run("tap:管理商品");
        // 下架 is tapped twice: first the menu item, then the button of the same label on the step
        // that follows.
        host.run("tap:出售中").run("tap:状态：").run("tap:下架").run("tap:下架");
        assertEquals("offline", TestMyxxApplication.server().store().table("products").get(501).get("status").getAsString());

        // Both tabs are checked, proving the product moved rather than merely also appearing in
        // 已下架.
        host.run("tap:已下架");
        assertTrue(host.texts().toString(), host.texts().contains("冰种翡翠手镯"));
        host.run("tap:出售中");
        assertFalse(host.texts().toString(), host.texts().contains("冰种翡翠手镯"));
    }

    @Test
    public void orderedProductCannotBeDeleted() throws Exception {
        Host host = open("已售");
        assertTrue(host.texts().toString(), host.texts().contains("和田玉青白玉手镯"));
        // A product that already has orders keeps its delete button, but the button is disabled.
        assertFalse(host.byId("delete_product").isEnabled());
    }

    @Test
    public void searchStartingWithALatinLetterFilters() throws Exception {
        // The update must come before launch so that the first list load carries a title that
        // begins with a Latin letter.
        TestMyxxApplication.server().store().table("products").update(502, p -> p.addProperty("title", "A货翡翠平安扣"));
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SellerProductManagerActivity.class));
        host.run("type:input_content=A货").run("tapid:search_button");
        assertTrue(host.texts().toString(), host.texts().contains("A货翡翠平安扣"));
        assertFalse(host.texts().toString(), host.texts().contains("冰种翡翠手镯"));
    }
}
