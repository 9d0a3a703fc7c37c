/*
 * Loads feature switches from a bundled raw JSON resource into static flags. load reads the whole
 * resource as a string and closes the stream, then parseConfig sets the flags. Until load
 * succeeds, and whenever reading or parsing fails, the flags keep their false defaults. Only the
 * developer-tool flag has a getter.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.IoUtils;
import com.mimeria.myxx.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitcherManager {
    private static boolean developerToolEnabled = false;
    private static boolean umengAnalyticsEnabled = false;

    public static void load() {
        String config;
        InputStream inputStream = null;
        try {
            Context app = AppContext.getInstance();
            // If the resource is missing or the read fails, the error is logged and the method
            // returns before parsing. The finally block runs on both paths, including that early
            // return.
            inputStream = app.getResources().openRawResource(R.raw.switcher);
            config = IoUtils.readString(inputStream);
        } catch (Resources.NotFoundException | IOException e) {
            Log.w("SwitcherManager", "load switcher config failed" + e);
            return;
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        parseConfig(config);
    }

    private static void parseConfig(String config) {
        // A null or empty string leaves the flags unchanged. A malformed document is logged by the
        // catch below.
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jo = new JSONObject(config);
                // getBoolean throws when a key is absent or not a boolean. The exception is
                // logged, so a missing "umeng_analytics" still leaves developer_tool applied.
                developerToolEnabled = jo.getBoolean("developer_tool");
                umengAnalyticsEnabled = jo.getBoolean("umeng_analytics");
                Log.d("SwitcherManager", "developer tool enable : " + developerToolEnabled);
                Log.d("SwitcherManager", "umeng analytics enable : " + umengAnalyticsEnabled);
            } catch (JSONException e) {
                Log.w("SwitcherManager", "parse switcher config failed" + e);
            }
        }
    }

    public static boolean isDeveloperToolEnabled() {
        return developerToolEnabled;
    }
}
