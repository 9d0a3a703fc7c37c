/*
 * Gson-mapped album detail with id, cover, name, content and follower counts, author, new follower
 * count and an is_followed flag; it holds no logic.
 */
package com.mimeria.myxx.home.model.album;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

public class AlbumDetail {
    @SerializedName("id")
    public int id;

    @SerializedName("cover")
    public String cover;

    @SerializedName("name")
    public String name;

    @SerializedName("content_count")
    public int contentCount;

    @SerializedName("followed_count")
    public int followedCount;

    @SerializedName("author")
    public UserModel author;

    @SerializedName("new_followed_count")
    public int newFollowedCount;

    @SerializedName("is_followed")
    public boolean isFollowed;
}
