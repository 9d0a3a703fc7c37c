/*
 * Gson-mapped contest entry holding the title, picture URLs, prize text, the author, and like and
 * comment counters.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContestEntry {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("pictures")
    public List<String> pictures;
    @SerializedName("prize")
    public String prize;
    @SerializedName("user")
    public UserModel user;
    @SerializedName("like_count")
    public int likeCount;
    /**
     * Reads from "is_liked" into a field named liked; a missing key leaves it false.
     */
    @SerializedName("is_liked")
    public boolean liked;
    @SerializedName("comment_count")
    public int commentCount;
}
