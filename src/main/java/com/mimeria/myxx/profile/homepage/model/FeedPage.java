/*
 * Gson-mapped page that pairs a cursor string with a list of UserBrief entries read from the
 * "entries" key.
 */
package com.mimeria.myxx.profile.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserBrief;

import java.util.List;

public class FeedPage {
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("entries")
    public List<UserBrief> entries;
}
