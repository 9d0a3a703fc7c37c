package com.mimeria.myxx.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * A figure (人物) page of the craft section and its author.
 */
public class SiteModel {
    @SerializedName("id")
    public int id;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("title")
    public String title;

    @SerializedName("image")
    public String image;

    @SerializedName("author_title")
    public String authorTitle;

    @SerializedName("author_name")
    public String authorName;
}
