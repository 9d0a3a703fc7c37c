/*
 * Gson-mapped long-form post with title, description, author, media list, categories, counters,
 * like and pay flags, attributes and share data; Gson fills the public fields by their serialized
 * names.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.share.model.ShareModel;

import java.util.List;

public class LongTopicModel {
    @SerializedName("post_id")
    public int postId;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("user")
    public UserModel user;
    @SerializedName("medias")
    public List<LongTopicRemoteMedia> medias;
    @SerializedName("categories")
    public List<TagModel> categories;

    /**
     * JSON keys that are absent leave counters at 0, flags false and lists or objects null, so
     * callers must null-check medias, categories, attrs and share.
     */
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("liked")
    public boolean liked;

    @SerializedName("comment_count")
    public int commentCount;
    @SerializedName("click_count")
    public int clickCount;
    @SerializedName("create_at")
    public long createAt;

    @SerializedName("can_pay")
    public boolean canPay;

    @SerializedName("attrs")
    public List<AttrModel> attrs;

    @SerializedName("share")
    public ShareModel share;
}
