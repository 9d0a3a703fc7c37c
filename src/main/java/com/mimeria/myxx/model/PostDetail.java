/*
 * Full post view: content, author, media, counters, category tags, share data, creation time, a
 * pay flag and attribute entries.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.share.model.ShareModel;

import java.util.List;

public class PostDetail {
    @SerializedName("post_id")
    public int postId;
    @SerializedName("content")
    public String content;
    @SerializedName("user")
    public UserModel user;
    @SerializedName("medias")
    public List<RemoteMedia> medias;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("liked")
    public boolean liked;
    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("click_count")
    public int clickCount;
    /**
     * Tags are read from the key "categories" into TagModel objects, not into Category objects.
     */
    @SerializedName("categories")
    public List<TagModel> categories;
    @SerializedName("share")
    public ShareModel share;
    /**
     * Stored as a long from "create_at"; its unit is whatever the server sends.
     */
    @SerializedName("create_at")
    public long createAt;
    /**
     * A missing "can_pay" key leaves this false.
     */
    @SerializedName("can_pay")
    public boolean canPay;
    @SerializedName("attrs")
    public List<AttrModel> attrs;
}
