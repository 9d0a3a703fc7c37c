/*
 * Post summary that carries a single picture, a list of picture URLs and a list of media items
 * together with a status code, so readers can use whichever form is present.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostSummary {
    @SerializedName("post_id")
    public int postId;
    @SerializedName("picture")
    public String picture;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("description")
    public String description;
    /**
     * A plain int status code, with no validation here.
     */
    @SerializedName("status")
    public int status;
    /**
     * Plain URL strings, while medias holds structured RemoteMedia items.
     */
    @SerializedName("pictures")
    public List<String> pictures;
    @SerializedName("medias")
    public List<RemoteMedia> medias;
    @SerializedName("user")
    public UserModel user;
    @SerializedName("click_count")
    public int clickCount;

}
