package com.mimeria.helper;

import android.graphics.Bitmap;
import android.view.View;

import com.mimeria.myxx.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ScreenshotUtils {
    /**
     * Returns the saved JPEG path (quality 100), or "" after a toast when the file can't be
     * opened.
     */
    public static String saveViewToFile(View view) {
        Bitmap b = ImageUtils.captureView(view);
        File f = StorageUtils.createFile(StorageUtils.getAppPicturesDir().getPath(), null, ".jpg");
        try {
            b.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(f));
            b.recycle();
            return f.getPath();
        } catch (FileNotFoundException e) {
            ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.open_external_hint, 0);
            return "";
        }
    }
}
