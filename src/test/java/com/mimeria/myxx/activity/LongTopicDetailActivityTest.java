/*
 * The test opens the long-article screen for post 1 and checks that a text block from the seed
 * data is shown. Tapping the embedded product card's price then opens ProductDetailActivity for
 * product 1.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.mall.activity.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A long article shows its blocks; the embedded product card opens that product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LongTopicDetailActivityTest {
    @Test
    public void productCardOpensProductDetail() throws Exception {
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), LongTopicDetailActivity.class).putExtra("post_id", 1));
        assertTrue(host.texts().contains("挑籽料先看皮，再看肉，最后看工。"));

        // The price text identifies the product card to tap.
        host.run("tap:¥2680");
        assertEquals(ProductDetailActivity.class, host.top().getClass());
        // getIntExtra returns 0 when the extra is absent, so a missing product_id fails here.
        assertEquals(1, host.top().getIntent().getIntExtra("product_id", 0));
    }
}
