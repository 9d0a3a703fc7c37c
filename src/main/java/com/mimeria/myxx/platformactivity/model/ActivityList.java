/*
 * Gson model for a list of activities: the activities key holds an array whose entries map to
 * ActivityItem.
 */
package com.mimeria.myxx.platformactivity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityList {
    @SerializedName("activities")
    public List<ActivityItem> activities;

    /**
     * An absent id stays 0 and absent strings stay null.
     */
    public static class ActivityItem {
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
        @SerializedName("icon")
        public String icon;
        @SerializedName("apply_end_time")
        public String applyEndTime;
        @SerializedName("apply_status")
        public String applyStatus;
    }
}
