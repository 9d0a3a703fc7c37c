/*
 * A list of live entries read by Gson from the lives key, plus the cursor string.
 */
package com.mimeria.myxx.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveListModel {

    @SerializedName("lives")
    public List<LiveModel> liveModelList;
    @SerializedName("cursor")
    public String cursor;
}
