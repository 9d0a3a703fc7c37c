package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

/**
 * notice is null when the response has no notice key. Check it before reading its fields.
 */
public class NoticeResult {
    public static class NoticeItem {
        @SerializedName("url")
        public String url;
        @SerializedName("title")
        public String title;
        @SerializedName("timestamp")
        public long timestamp;
    }

    @SerializedName("notice")
    public NoticeItem notice;
}
