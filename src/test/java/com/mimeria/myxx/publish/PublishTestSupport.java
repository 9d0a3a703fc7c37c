package com.mimeria.myxx.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.myxx.Host;

/** Test helper (publish): photos ticked in the picker, a view scrolled to. */
public final class PublishTestSupport {
    private PublishTestSupport() {
    }

    /** Ticks the first n photos in SelectMediaActivity's grid. */
    public static void tickPhotos(Host host, int n) throws Exception {
        for (int i = 1; i <= n; i++) host.run("tapid:check_area#" + i);
    }

    /** Scrolls the screen to the view that shows text, as a user would before tapping it. */
    public static View reveal(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = reveal(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
