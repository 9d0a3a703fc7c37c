package com.mimeria.helper;

import android.net.Uri;
import android.text.TextUtils;

/**
 * URL helpers.
 */
public class UrlUtils {

    /** Adds key=value to the url's query; an empty url is returned as it is. */
    public static String appendQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) return url;
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
