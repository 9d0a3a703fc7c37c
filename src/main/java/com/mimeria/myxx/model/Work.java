package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

/**
 * Work with an id, title, picture, like count, like state and comment count.
 */
public class Work {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("picture")
    public String picture;
    @SerializedName("like_count")
    public int likeCount;
    /**
     * Read from the "is_liked" key into a field named liked.
     */
    @SerializedName("is_liked")
    public boolean liked;
    @SerializedName("comment_count")
    public int commentCount;
}
