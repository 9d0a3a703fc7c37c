package com.mimeria.helper;

import android.net.Uri;

/**
 * Resource helpers.
 */
public class ResourceUtils {

    /** A Fresco uri ("res:///id") for a drawable of this app. */
    public static Uri getResourceUri(int resId) {
        return Uri.parse("res:///" + resId);
    }
}
