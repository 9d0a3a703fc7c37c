/*
 * Gson target for a short post reference: its post id, title, cover string and author.
 */
package com.mimeria.myxx.message.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

public class PostSummaryModel {
    @SerializedName("post_id")
    public int postId;

    @SerializedName("title")
    public String title;

    @SerializedName("cover")
    public String cover;

    @SerializedName("user")
    public UserModel user;
}
