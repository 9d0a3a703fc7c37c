/*
 * Base for URI handlers: keeps the URI, and handle reports whether it was acted on.
 */
package com.mimeria.myxx.router;

import android.content.Context;
import android.net.Uri;

public abstract class UriHandler {

    protected Uri uri;

    public UriHandler(Uri uri) {
        this.uri = uri;
    }

    public abstract boolean handle(Context context);
}
