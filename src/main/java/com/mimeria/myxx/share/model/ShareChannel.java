/*
 * Describes one share target by an int type, with an optional label and icon; the one-argument
 * constructor leaves the label empty and the icon null.
 */
package com.mimeria.myxx.share.model;

import android.graphics.drawable.Drawable;

public class ShareChannel {
    public final int type;
    public final String label;
    public final Drawable icon;

    public ShareChannel(int type) {
        this(type, "", null);
    }

    public ShareChannel(int type, String label, Drawable icon) {
        this.type = type;
        this.label = label;
        this.icon = icon;
    }

    /**
     * Types 0 to 4 map to fixed keys, which ShareDataFactory.share sends when logging; any other
     * type, such as 5, gives an empty string.
     */
    public String getKey() {
        switch (type) {
            case 0:
                return "wechat";
            case 1:
                return "wechat_moments";
            case 2:
                return "qq";
            case 3:
                return "qq_moments";
            case 4:
                return "weibo";
            default:
                return "";
        }
    }
}
