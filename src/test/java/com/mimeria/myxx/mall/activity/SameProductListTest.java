package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.mimeria.myxx.Host;
import com.mimeria.myxx.activity.MainScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** Job E2, from the mall tab: a photo is cropped and uploaded; the list shows the products that look like it (by colour) and no others. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SameProductListTest {
    @Test
    public void croppedPhotoFindsSimilarItems() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#3c9d5d")); // the green of product 502
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // From the mall tab's 拍照找货: the picker's answer comes back to the main screen.
        Host host = new Host().launch(new Intent(RuntimeEnvironment.getApplication(), MainScreenActivity.class));
        host.run("tap:商城").run("tapid:iv_same_baby");
        host.top().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_image_list",
                new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()))));
        host.top().finish();
        host.settle(3000);
        assertEquals(ImageCropActivity.class, host.top().getClass());

        host.run("tap:确定").settle(2000);
        assertEquals(SameProductListActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("糯种翡翠平安扣"));
        assertFalse(host.texts().contains("冰种翡翠手镯"));
    }
}
