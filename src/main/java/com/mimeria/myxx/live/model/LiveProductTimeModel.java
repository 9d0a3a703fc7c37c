/*
 * Gson fills the interval and duration keys into two long values.
 */
package com.mimeria.myxx.live.model;

import com.google.gson.annotations.SerializedName;

public class LiveProductTimeModel {

    @SerializedName("interval")
    public long interval;
    @SerializedName("duration")
    public long duration;
}
