/*
 * Parses an int id from a URI's last path segment; a null URI, an empty segment or non-int text
 * such as abc gives 0.
 */
package com.mimeria.myxx.router;

import android.net.Uri;
import android.text.TextUtils;

public class UriIdParser {

    public UriIdParser() {

    }

    public static int parseId(Uri uri) {
        int id = 0;
        if (uri != null) {
            final String idString = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(idString)) {
                try {
                    id = Integer.parseInt(idString);
                } catch (NumberFormatException nfe) {

                }
            }
        }
        return id;
    }
}
