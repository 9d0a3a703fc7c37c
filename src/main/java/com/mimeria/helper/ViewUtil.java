package com.mimeria.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * View helpers: positions, visibility and z-order.
 */
public class ViewUtil {

    /** The view's top-left corner in its window, as {x, y}. */
    public static int[] getLocationInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    /** The activity's content frame (android.R.id.content). */
    public static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** True while some part of the view is shown on the screen. */
    public static boolean isViewVisible(View view) {
        return view != null && view.isShown() && view.getLocalVisibleRect(new Rect());
    }

    /** True when the event's raw point falls inside the view's bounds on the screen. */
    public static boolean isTouchInView(View view, MotionEvent event) {
        if (view == null || event == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /** Moves the view above its siblings and redraws its parent. */
    public static void bringToFrontAndRefresh(View view) {
        view.bringToFront();
        View parent = (View) view.getParent();
        if (parent != null) {
            parent.requestLayout();
            parent.invalidate();
        }
    }
}
