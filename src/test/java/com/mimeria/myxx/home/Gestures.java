package com.mimeria.myxx.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.Host;

import java.lang.reflect.Field;

/** Test helper: frames drawn while the app settles, and a view of a given type on screen. */
public final class Gestures {
    private Gestures() {
    }

    /**
     * Settles for millis while drawing the screen every 50 ms at the current time, as a device
     * draws frames: view animations and smooth scrolls only advance when the view is drawn.
     */
    public static void frames(Host host, long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            View root = host.root();
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attachInfo = info.get(root);
            Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(attachInfo, SystemClock.uptimeMillis());
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
            host.settle(50);
        }
    }

    /** The first shown view of that type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
