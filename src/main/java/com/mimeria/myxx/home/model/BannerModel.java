package com.mimeria.myxx.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * An operating card in a feed: an image and a title that open url.
 */
public class BannerModel {
    @SerializedName("title")
    public String title;

    @SerializedName("image")
    public String image;

    @SerializedName("url")
    public String url;
}
