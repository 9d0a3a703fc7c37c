/*
 * Compact user record: id, nickname, photo, role and title, together with follow state, post and
 * fan counts and a VIP flag.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class UserBrief {
    @SerializedName("id")
    public int id;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("photo")
    public String photo;
    @SerializedName("role")
    public String role;
    /**
     * Read from "is_followed"; a missing key leaves it false.
     */
    @SerializedName("is_followed")
    public boolean followed;
    @SerializedName("post_count")
    public int postCount;
    @SerializedName("fans_count")
    public int fansCount;
    @SerializedName("vip_flag")
    public boolean vipFlag;
    @SerializedName("title")
    public String title;
}
