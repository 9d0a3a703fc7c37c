package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationList {

    /**
     * isRead defaults to false and createAt to 0 when their keys are missing. image and url may be
     * null.
     */
    public static class NotificationItem {
        @SerializedName("id")
        public int id;
        @SerializedName("create_at")
        public long createAt;
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("image")
        public String image;
        @SerializedName("url")
        public String url;
        @SerializedName("is_read")
        public boolean isRead;
    }

    @SerializedName("messages")
    public List<NotificationItem> messages;
}
