/*
 * One order progress step: a title and a flag marking the current step.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

public class OrderProgressModel {

    @SerializedName("title")
    public String title;
    @SerializedName("is_current")
    public boolean isCurrent;
}
