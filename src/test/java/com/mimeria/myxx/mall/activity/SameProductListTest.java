package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.activity.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** From the mall tab: a photo taken with the phone's camera is cropped and uploaded; the list shows the products that look like it (by colour), no others and no empty text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SameProductListTest {
    @Test
    public void photoTakenFindsSimilarItems() throws Exception {
        // From the mall tab's 拍照找货, 拍照: the camera's photo is a green jade (the green of product 502).
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        host.run("tap:商城").run("tapid:iv_same_baby").run("tapid:select_media_camera_item");
        assertEquals(ImageCropActivity.class, host.top().getClass());

        host.run("tap:确定").settle(2000);
        assertEquals(SameProductListActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("糯种翡翠平安扣"));
        assertFalse(host.texts().contains("冰种翡翠手镯"));
        assertFalse(host.texts().contains("暂无内容"));
        // Another order is a new search: its results again show without the empty text.
        host.run("tap:最新上架").settle(1000);
        assertTrue(host.texts().contains("糯种翡翠平安扣"));
        assertFalse(host.texts().contains("暂无内容"));
    }
}
