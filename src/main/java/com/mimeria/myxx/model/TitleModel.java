package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

/**
 * An item known only by its title, e.g. a shop's coupon in a list.
 */
public class TitleModel {
    @SerializedName("title")
    public String title;
}
