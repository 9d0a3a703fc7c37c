/*
 * Renders a view to a bitmap and saves it as a quality-100 JPEG in the app's pictures directory,
 * returning the file path. It returns "" and shows a hint toast when storage is unavailable.
 */
package com.mimeria.helper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.mimeria.myxx.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils {
    public static String saveViewToFile(View view) {
        Bitmap b = ImageUtils.captureView(view);
        File dir = StorageUtils.getAppPicturesDir();
        // A null directory means external storage is not mounted.
        if (dir == null) {
            ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.open_external_hint, Toast.LENGTH_SHORT);
            return "";
        }
        File f = StorageUtils.createFile(dir.getPath(), null, ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                // The stream is closed even if compress throws, and close errors are ignored.
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // Frees the bitmap's pixels after writing, so the bitmap can't be used again.
            b.recycle();
            return f.getPath();
        } catch (FileNotFoundException e) {
            ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.open_external_hint, Toast.LENGTH_SHORT);
            return "";
        }
    }
}
