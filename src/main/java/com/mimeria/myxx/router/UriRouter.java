/*
 * Process-wide singleton that picks a handler by URI scheme: http and https go to WebUriHandler,
 * myxx to AppUriHandler.
 */
package com.mimeria.myxx.router;

import android.content.Context;
import android.net.Uri;

public class UriRouter {

    private static UriRouter instance = null;

    private UriRouter() {

    }

    public synchronized static UriRouter getInstance() {
        if (instance == null) {
            instance = new UriRouter();
        }
        return instance;
    }

    /**
     * A fresh handler is built for each call; a null URI or any other scheme returns false and
     * runs no handler.
     */
    public boolean route(Context context, Uri uri) {
        boolean handled = false;
        if (uri != null) {
            final String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                UriHandler handler = new WebUriHandler(uri);
                handled = handler.handle(context);
            } else if ("myxx".equals(scheme)) {
                AppUriHandler handler = new AppUriHandler(uri);
                handled = handler.handle(context);
            }
        }
        return handled;
    }
}
