/*
 * Drives the product form as the owner of shop 1: category, title, a video clip, four photos,
 * weight and the required 料种 attribute, then publish. The success test checks the product row the
 * server stores and the seller's product manager that opens afterwards. The refusal test publishes
 * with only category and title and expects one dialog that lists every missing field.
 */
package com.mimeria.myxx.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.activity.MainScreenActivity;
import com.mimeria.myxx.mall.activity.SellerProductManagerActivity;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.publish.PublishTestSupport;
import com.mimeria.myxx.util.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A seller publishes a product (category, video, 4 photos, title, weight, a required
 * attribute); it goes to audit and is listed in the product manager. A form without video or
 * photos is refused with a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishProductActivityTest {
    private static Host openForm() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002"); // owner of shop 1
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        ActivityNavigator.openSelectCategoryOrChannel(host.top()); // what the "+" menu's 商品 opens
        host.settle(2000);
        // Both tests start here with the 和田玉 category chosen and a title typed, so only video,
        // photos, weight and attribute are left.
        return host.run("tap:和田玉").run("type:product_title_view=和田玉籽料手把件");
    }

    @Test
    public void publishedProductIsListedForAudit() throws Exception {
        Host host = openForm();
        // A 15-second clip is picked and confirmed before + 添加 opens the photo picker.
        host.run("tap:添加视频").run("tap:00:15").run("tap:确定").run("tap:+ 添加");
        PublishTestSupport.tickPhotos(host, 4);
        // Tapping the selected-count view confirms the four ticked photos.
        host.run("tapid:selected_count");
        ((EditText) host.byId("prefer_weight").findViewById(R.id.summary_edit_text)).setText("52.5");
        // The weight was set directly on the row's inner text field; reveal scrolls the 料种 row
        // into view so the next tap lands on it.
        PublishTestSupport.reveal(host.root(), "料种");
        host.run("tap:料种").run("tap:籽料").run("tap:发布").settle(5000);

        assertEquals(SellerProductManagerActivity.class, host.top().getClass());
        JsonObject product = TestMyxxApplication.server().store().table("products").first(p -> "和田玉籽料手把件".equals(p.get("title").getAsString()));
        assertEquals("auditing", product.get("audit_status").getAsString());
        // The stored category id 2 is expected to match the 和田玉 category chosen in openForm.
        assertEquals(2, product.get("category_id").getAsInt());
        assertEquals(4, product.getAsJsonArray("pictures").size());
        assertTrue(host.texts().toString(), host.texts().contains("和田玉籽料手把件"));
    }

    @Test
    public void formWithoutVideoAndPhotosIsRefused() throws Exception {
        Host host = openForm();
        host.run("tap:发布");

        assertEquals(PublishProductActivity.class, host.top().getClass());
        // All four missing items are joined into one line with bullets, in the order video,
        // photos, weight, attribute.
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("发布前请完善以下内容",
                "• 请添加商品视频 • 请添加4到11张商品图片 • 请输入商品重量 • 请选择商品料种")));
    }
}
