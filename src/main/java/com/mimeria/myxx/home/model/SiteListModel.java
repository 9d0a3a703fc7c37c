/*
 * Gson model of one page of figure sites: the cursor for the next request and that page's sites.
 */
package com.mimeria.myxx.home.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiteListModel {
    @SerializedName("cursor")
    public String cursor;

    @SerializedName("sites")
    public List<SiteModel> sites;
}
