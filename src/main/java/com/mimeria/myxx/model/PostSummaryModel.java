/*
 * Gson-mapped compact post reference holding post id, author, title and a cover string.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class PostSummaryModel {
    @SerializedName("post_id")
    public int postId;
    @SerializedName("user")
    public UserModel user;
    @SerializedName("title")
    public String title;
    @SerializedName("cover")
    public String cover;
}
