/*
 * Checks both share posters, one opened from a product's 菜单 then 二维码 and one from an auction's,
 * without signing in. The shared assertPosterShows checks that each given text appears somewhere
 * under content_layout and that the qr_code image has a drawable. The product poster must show its
 * name, the price 8800 and its shop; the auction poster must show its title and shop.
 */
package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.activity.AuctionDetailActivity;
import com.mimeria.myxx.auction.activity.AuctionSharePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The poster: a product's or an auction's 菜单 → 二维码; the poster that is saved and shared shows the item, its shop and a QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductSharePreviewTest {
    @Test
    public void posterShowsTheProduct() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_id", 501));
        host.run("tap:菜单").run("tap:二维码");
        assertEquals(ProductSharePreviewActivity.class, host.top().getClass());

        assertPosterShows(host, "冰种翡翠手镯", "8800", "玉缘坊");
    }

    @Test
    public void auctionPosterShowsTheAuction() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), AuctionDetailActivity.class).putExtra("auction_id", 1));
        host.run("tap:菜单").run("tap:二维码");
        assertEquals(AuctionSharePreviewActivity.class, host.top().getClass());
        assertPosterShows(host, "和田玉籽料原石（拍品）", "玉缘坊");
    }

    /**
     * The texts are varargs so each poster names its own; the auction call passes no price.
     */
    private static void assertPosterShows(Host host, String... texts) {
        View poster = host.byId("content_layout");
        for (String text : texts) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so
            // 8800 is found inside a formatted price too.
            poster.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // The searched text is the failure message, so a miss names what was absent.
            assertFalse(text, found.isEmpty());
        }
        // A non-null drawable only proves that an image was set on the QR view, not what it
        // encodes.
        assertNotNull(((ImageView) poster.findViewById(R.id.qr_code)).getDrawable());
    }
}
