package com.mimeria.myxx.home.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserBrief;

import java.util.List;

/**
 * One page of a feed. cursor is opaque and is handed back to load the next page.
 */
public class FeedPage {
    @SerializedName("cursor")
    public String cursor;

    @SerializedName("total")
    public int total;

    @SerializedName("entries")
    public List<FeedEntry> entries;

    /**
     * Masters suggested when the follow feed is empty.
     */
    @SerializedName("suggest_follows_users")
    public List<UserBrief> suggestFollowsUsers;
}
