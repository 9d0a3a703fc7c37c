/*
 * Topic with description, follow state, images, related categories and posting permission with a
 * tip. The post count is decoded as a String, so the server's preformatted text is kept as is
 * rather than parsed into a number.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Topic {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("desc")
    public String desc;
    @SerializedName("is_followed")
    public boolean followed;
    /**
     * Declared as a String, so it cannot be used in arithmetic without parsing first.
     */
    @SerializedName("posts_count")
    public String postsCount;
    @SerializedName("picture")
    public String picture;
    @SerializedName("image")
    public String image;
    @SerializedName("relate_categories")
    public List<TagModel> relateCategories;
    /**
     * When this is false, pubPostTip holds the server's explanation text.
     */
    @SerializedName("can_pub_post")
    public boolean canPubPost;
    @SerializedName("pub_post_tip")
    public String pubPostTip;
    @SerializedName("create_at")
    public long createAt;
}
