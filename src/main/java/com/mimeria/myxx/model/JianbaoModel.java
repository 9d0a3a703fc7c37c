/*
 * Gson-mapped post record, keyed by post_id, with its author, an optional video string, a list of
 * picture strings and a free-text description.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JianbaoModel {
    @SerializedName("post_id")
    public int postId;
    @SerializedName("user")
    public UserModel user;

    @SerializedName("video")
    public String video;
    @SerializedName("pictures")
    public ArrayList<String> pictures;

    @SerializedName("description")
    public String description;
}
