/*
 * Cursor-paged list of shop summaries.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopPage {
    @SerializedName("shops")
    public List<ShopInfoModel> shops;
    @SerializedName("cursor")
    public String cursor;
}
