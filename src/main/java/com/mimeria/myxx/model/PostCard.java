/*
 * Post card for feeds, with a cover and its type, media, text, author, counters and like state.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostCard {
    @SerializedName("post_id")
    public int postId;
    @SerializedName("cover")
    public String cover;
    /**
     * Kept as a string, so any value the server sends is accepted without validation.
     */
    @SerializedName("cover_type")
    public String coverType;
    @SerializedName("medias")
    public List<RemoteMedia> medias;
    @SerializedName("content")
    public String content;
    @SerializedName("user")
    public UserModel user;
    /**
     * The user id is sent as a separate field, so it is available even when the nested user object
     * is absent.
     */
    @SerializedName("user_id")
    public int userId;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("liked")
    public boolean liked;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("click_count")
    public int clickCount;
}
