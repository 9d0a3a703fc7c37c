/*
 * One page of user summaries together with the cursor string returned with that page.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MasterListModel {
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("masters")
    public List<UserSummary> masters;
}
