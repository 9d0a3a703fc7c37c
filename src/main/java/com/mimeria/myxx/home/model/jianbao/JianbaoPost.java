package com.mimeria.myxx.home.model.jianbao;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.home.model.ListItem;
import com.mimeria.myxx.home.model.PlaybackControl;
import com.mimeria.myxx.model.UserModel;

import java.util.List;

/**
 * Post used in lists and like actions. The nested jianbao field holds the Post it belongs to.
 */
public class JianbaoPost implements ListItem, PlaybackControl {

    @SerializedName("id")
    public int id;

    @SerializedName("video_duration")
    public long videoDuration;

    @SerializedName("like_count")
    public int likeCount;

    @SerializedName("liked")
    public boolean liked;

    @SerializedName("click_count")
    public int clickCount;

    @SerializedName("video")
    public String video;

    @SerializedName("jd_tags")
    public List<String> jdTags;

    @SerializedName("jianbao")
    public Post jianbao;

    @SerializedName("identifier")
    public UserModel identifier;

    @SerializedName("create_at")
    public long createAt;

    /**
     * for PlaybackControl interface
     */
    @Override
    public int getLikeTargetId() {
        return id;
    }

    @Override
    public String getLikeTargetType() {
        return "jd";
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    /**
     * Each call moves likeCount by one toward the new state, even when liked is unchanged. Calling
     * setLiked(true) twice from 0 gives 2.
     */
    @Override
    public void setLiked(boolean like) {
        liked = like;
        if (liked) {
            likeCount++;
        } else {
            likeCount--;
        }
    }
    @Override
    public int getLikeCount() {
        return likeCount;
    }

    ///END for PlaybackControl interface

    /**
     * for list item interface
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * Returns the same "jd" tag as getLikeTargetType.
     */
    @Override
    public String getTypeCode() {
        return "jd";
    }

}
