package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;
import com.mimeria.myxx.publish.PublishTestSupport;
import com.mimeria.myxx.publish.activity.PublishShopPresentationActivity;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/** The seller picks a new shop logo from the phone's photos, cropped by the phone's crop app; the shop dashboard shows it. */
@RunWith(RobolectricTestRunner.class)
public class SellerShopTest {
    @Test
    public void newLogoShowsOnShopPage() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SellerShopActivity.class));
        host.run("tap:编辑店铺").run("tap:店铺标志");
        ((ViewGroup) ((ViewGroup) host.byId("view_pager")).getChildAt(0)).getChildAt(1).performClick();
        host.settle(3000);
        host.run("back");

        String logo = TestMyxxApplication.server().store().table("shops").get(1).get("logo").getAsString();
        assertNotEquals("shop-1.png", logo);
        // through the phone's crop app: the 120 x 120 picture that the app asks it for
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(TestMyxxApplication.server().store().file(logo).data));
        assertEquals(120, uploaded.getWidth());
        assertEquals(120, uploaded.getHeight());
        assertEquals(SellerShopActivity.class, host.top().getClass());
        String shown = ((SimpleDraweeView) host.byId("shop_logo")).getController().toString();
        assertTrue(shown, shown.contains(logo));
    }

    /** The shop presentation with a single photo: its left arrow leaves it where it is. */
    @Test
    public void singlePhotoStaysWhenMovedLeft() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13900000002"); // owner of shop 1
        host.launch(new Intent(RuntimeEnvironment.getApplication(), PublishShopPresentationActivity.class).putExtra("shop_id", 1));
        host.run("tapid:add_image_hint_view");
        PublishTestSupport.tickPhotos(host, 1);
        host.run("tap:下一步(1)");
        BaseRecyclerView list = (BaseRecyclerView) host.byId("recycler_view");
        int rows = list.getAdapter().getItemCount();
        host.run("tapid:left_button");

        assertEquals(PublishShopPresentationActivity.class, host.top().getClass());
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** 店铺状态 tapped while the shop's profile is missing (the request failed): the page stays. */
    @Test
    public void shopStatusWithoutAProfileKeepsThePage() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003"); // owns no shop: the profile request answers 404
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SellerShopActivity.class));
        host.run("swipe:index_page=up").run("tap:店铺状态：");
        assertEquals(SellerShopActivity.class, host.top().getClass());
    }
}
