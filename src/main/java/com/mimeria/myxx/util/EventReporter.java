/*
 * Sends an analytics event through Umeng's MobclickAgent with one attribute, keyed "source" or
 * "type", whose value is the caller's string.
 */
package com.mimeria.myxx.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventReporter {

    public static void reportEventWithSource(Context context, String eventId, String source) {
        // Each call builds a new map, so attributes never carry over from one event to the next.
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source);
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void reportEventWithType(Context context, String eventId, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        MobclickAgent.onEvent(context, eventId, map);
    }

}
