/*
 * Gson target for a post: "post_id" and "id" fill two separate ids, alongside picture URLs, a
 * video URL, a description, an integer status and the author.
 */
package com.mimeria.myxx.message.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

import java.util.ArrayList;

public class PostModel {
    @SerializedName("post_id")
    public int postId;

    @SerializedName("id")
    public int itemId;

    @SerializedName("pictures")
    public ArrayList<String> pictures;

    @SerializedName("video")
    public String videoUrl;

    @SerializedName("description")
    public String description;

    @SerializedName("status")
    public int status;

    @SerializedName("user")
    public UserModel user;
}
