/*
 * Gson model of one page of jianbao results, with the cursor for the next page.
 */
package com.mimeria.myxx.home.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.home.model.jianbao.JianbaoPost;

import java.util.List;

public class ResultListModel {
    @SerializedName("cursor")
    public String cursor;

    @SerializedName("results")
    public List<JianbaoPost> results;
}
