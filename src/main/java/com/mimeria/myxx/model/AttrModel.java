package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

/**
 * A label attached to a post; tapping it searches for its title.
 */
public class AttrModel {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
}
