package com.mimeria.myxx.home.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserBrief;

import java.util.List;

/**
 * A feed card of users suggested to follow.
 */
public class SuggestFollowsModel {
    @SerializedName("users")
    public List<UserBrief> users;
}
