/*
 * Covers product 501's page for a signed-in buyer. Tapping the heart flips its label between 收藏
 * and 已收藏. After each tap, favs counts this user's rows for doc 501, which must go from 1 back to
 * 0. A second test deletes the seller's user row so that following the shop fails, and the fan
 * count must stay as it was read before the tap.
 */
package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A product's page shows it, and its heart (收藏) toggles the favourite on the server. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    @Test
    public void heartTogglesTheFavourite() throws Exception {
        Host host = new Host().launch(null);
        int me = SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", 501));
        assertTrue(host.texts().contains("冰种翡翠手镯"));
        // The same TextView is kept and read after each tap, so its label must change in place; a
        // replaced view would leave this reference stale.
        TextView status = (TextView) host.byId("favorite_status");
        assertEquals("收藏", status.getText().toString());

        host.run("tap:收藏");
        assertEquals("已收藏", status.getText().toString());
        assertEquals(1, favs(me));

        host.run("tap:已收藏");
        assertEquals("收藏", status.getText().toString());
        assertEquals(0, favs(me));
    }

    @Test
    public void failedShopFollowKeepsTheFanCount() throws Exception {
        Host host = new Host().launch(null);
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", 501));
        // The count is kept as displayed text, so the comparison does not depend on how it is
        // formatted.
        String fans = ((TextView) host.byId("tv_fans_count")).getText().toString();
        TestMyxxApplication.server().store().table("users").delete(2); // the seller's account is gone: follow fails

        host.run("tapid:follow_love_shape");
        assertEquals(fans, ((TextView) host.byId("tv_fans_count")).getText().toString());
    }

    private static int favs(int me) {
        // Counting rather than checking existence also catches a duplicate favourite, which would
        // give 2 instead of 1.
        return TestMyxxApplication.server().store().table("favs").count(f -> f.get("user_id").getAsInt() == me
                && f.get("doc_id").getAsInt() == 501);
    }
}
