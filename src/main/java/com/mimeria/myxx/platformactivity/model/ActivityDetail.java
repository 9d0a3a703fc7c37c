/*
 * Holds one activity's details as Gson reads them from JSON, and each field is filled from the key
 * in its @SerializedName. Times stay strings and are not parsed here. Keys absent from the JSON
 * leave the Strings null and hasActivityPrice false.
 */
package com.mimeria.myxx.platformactivity.model;

import com.google.gson.annotations.SerializedName;

public class ActivityDetail {
    @SerializedName("title")
    public String title;
    @SerializedName("program")
    public String program;
    @SerializedName("apply_end_time")
    public String applyEndTime;
    @SerializedName("activity_start_time")
    public String activityStartTime;
    @SerializedName("activity_end_time")
    public String activityEndTime;
    @SerializedName("product_demand_desc")
    public String productDemandDesc;
    @SerializedName("free_desc")
    public String freeDesc;
    @SerializedName("remark")
    public String remark;
    @SerializedName("apply_status")
    public String applyStatus;
    @SerializedName("has_activity_price")
    public boolean hasActivityPrice;
}
