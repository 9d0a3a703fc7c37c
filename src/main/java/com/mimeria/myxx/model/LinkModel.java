/*
 * Holds a single URL read from the "url" key.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class LinkModel {
    @SerializedName("url")
    public String url;
}
