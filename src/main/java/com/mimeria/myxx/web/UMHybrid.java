/*
 * A process-wide bridge that a WebView client can hand each url to. A url under the analytics
 * scheme carries a JSON call that is mapped onto MobclickAgent event or page calls; every other
 * url returns without effect.
 */
package com.mimeria.myxx.web;

import android.content.Context;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网页统计桥：页面用"umanalytics:"加JSON（functionName与arguments）的url调用友盟统计，
 * 其他url不处理。
 */
public class UMHybrid {
    private static final String SCHEME = "umanalytics:";

    private static UMHybrid instance;

    private final Context context;

    private UMHybrid(Context context) {
        // Holding the application context keeps the singleton from retaining the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls build one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized UMHybrid getInstance(Context context) {
        if (instance == null) {
            instance = new UMHybrid(context);
        }
        return instance;
    }

    public void execute(String url, WebView view) throws Exception {
        if (url == null || !url.startsWith(SCHEME)) {
            return;
        }
        // For example, "umanalytics:{"functionName":"onEvent","arguments":["share","wx"]}" leads
        // to onEvent(context, "share", "wx"). Malformed JSON throws a JSONException, which reaches
        // the caller.
        JSONObject json = new JSONObject(url.substring(SCHEME.length()));
        // A missing functionName gives an empty string, which falls to the default case and does
        // nothing.
        String function = json.optString("functionName");
        JSONArray args = json.optJSONArray("arguments");
        // A missing array becomes empty, but every case reads index 0, so such a call still throws
        // a JSONException.
        if (args == null) {
            args = new JSONArray();
        }
        switch (function) {
            case "onEvent":
                // With two or more arguments, only the first two are passed; any extra ones are
                // ignored.
                if (args.length() > 1) {
                    MobclickAgent.onEvent(context, args.getString(0), args.getString(1));
                } else {
                    MobclickAgent.onEvent(context, args.getString(0));
                }
                break;
            case "onPageBegin":
                MobclickAgent.onPageStart(args.getString(0));
                break;
            case "onPageEnd":
                MobclickAgent.onPageEnd(args.getString(0));
                break;
            default:
                break;
        }
    }
}
