/*
 * Gson-mapped page of want-buy list entries with a paging cursor and a total count.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WantBuyTimelineModel {
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("total")
    public int total;
    @SerializedName("entries")
    public List<WantBuyItemModel> wantBuyItemModelList;
}
