/*
 * Long-form topic that Gson fills from JSON or that callers build by hand, then shown in lists and
 * liked through the shared list and playback interfaces. Its postId is both the list id and the
 * like target id. setLiked keeps likeCount in step with the liked flag.
 */
package com.mimeria.myxx.home.model.topic;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.home.model.ListItem;
import com.mimeria.myxx.home.model.PlaybackControl;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.model.UserModel;

import java.util.List;

/**
 * Long-form topic used as a list item and a like target. getLikeTargetType and getTypeCode both return
 * "rt".
 */
public class LongTopic implements ListItem, PlaybackControl {

    @SerializedName("post_id")
    public int postId;

    @SerializedName("create_at")
    public long createAt;

    @SerializedName("medias")
    public List<LongTopicRemoteMedia> medias;

    @SerializedName("description")
    public String description;

    @SerializedName("cover")
    public String cover;

    @SerializedName("liked")
    public boolean liked;

    @SerializedName("like_count")
    public int likeCount;

    @SerializedName("click_count")
    public int clickCount;

    @SerializedName("comment_count")
    public int commentCount;

    @SerializedName("user")
    public UserModel user;

    @SerializedName("title")
    public String title;

    @SerializedName("media_num")
    public int mediaNum;

    /**
     * Reads user.id directly, so user must be set before this is called; a topic built with a null
     * user cannot report its author.
     */
    public int getAuthorId() {
        return user.id;
    }

    public int position;

    /**
     * Starts a fresh, unliked topic with zero likes and comments. medias stays null and createAt
     * stays 0, and the preview text is stored as description.
     */
    public LongTopic(int postId, String title, String preview, String cover, int mediaNum, UserModel user, int position) {
        this.postId = postId;
        this.title = title;
        this.description = preview;
        this.cover = cover;
        this.mediaNum = mediaNum;
        this.liked = false;
        this.likeCount = 0;
        this.commentCount = 0;
        this.user = user;
        this.position = position;
    }

    /**
     * Same starting state as the shorter constructor, plus the media list and creation time.
     */
    public LongTopic(int postId, String title, String preview, String cover, int mediaNum, UserModel user, int position, List<LongTopicRemoteMedia> medias, long createAt) {
        this.postId = postId;
        this.title = title;
        this.description = preview;
        this.cover = cover;
        this.mediaNum = mediaNum;
        this.liked = false;
        this.likeCount = 0;
        this.commentCount = 0;
        this.user = user;
        this.position = position;
        this.medias = medias;
        this.createAt = createAt;
    }

    @Override
    public int getLikeTargetId() {
        return postId;
    }

    @Override
    public String getLikeTargetType() {
        return "rt";
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    /**
     * Adjusts likeCount on every call rather than only on a change. From 3 and liked,
     * setLiked(false) gives 2, and a second setLiked(false) gives 1.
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

    @Override
    public int getId() {
        return postId;
    }

    @Override
    public String getTypeCode() {
        return  "rt";
    }
}
