package com.mimeria.myxx.home;

import android.view.View;
import android.view.ViewGroup;

/** Test helper: a view of a given type on screen. */
public final class Gestures {
    private Gestures() {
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
