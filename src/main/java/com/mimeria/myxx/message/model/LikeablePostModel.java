/*
 * Gson fills a post's id, text, media list, counts, like flag and author from JSON. The
 * PlaybackControl methods expose its like state, with postId as the target id and a fixed string
 * as the target type.
 */
package com.mimeria.myxx.message.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.home.model.PlaybackControl;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.UserModel;

import java.util.List;

/**
 * Reuses the PlaybackControl contract for likes.
 */
public class LikeablePostModel implements PlaybackControl{
    @SerializedName("post_id")
    public int postId;
    @SerializedName("content")
    public String content;
    @SerializedName("medias")
    public List<RemoteMedia> medias;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("liked")
    public boolean liked;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("user")
    public UserModel user;

    @Override
    public boolean isLiked() {
        return liked;
    }

    /**
     * Each call moves likeCount by one toward the new flag: 4 becomes 5 after setLiked(true) and 4
     * again after setLiked(false). Calling it twice with the same value moves the count twice.
     */
    @Override
    public void setLiked(boolean like) {
        this.liked = like;
        if (like) {
            likeCount++;
        } else {
            likeCount--;
        }
    }

    /**
     * Reports the like count.
     */
    @Override
    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Reports the post id.
     */
    @Override
    public int getLikeTargetId() {
        return postId;
    }

    @Override
    public String getLikeTargetType() {
        return "tp";
    }
}
