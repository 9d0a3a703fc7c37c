/*
 * Condensed post for lists: id, title, media list, author, the like, comment and click counters,
 * and the caller's like state.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostBrief {
    /**
     * The JSON key is "post_id", not "id".
     */
    @SerializedName("post_id")
    public int postId;
    @SerializedName("title")
    public String title;
    @SerializedName("medias")
    public List<RemoteMedia> medias;
    @SerializedName("user")
    public UserModel user;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("click_count")
    public int clickCount;
    @SerializedName("liked")
    public boolean liked;
}
