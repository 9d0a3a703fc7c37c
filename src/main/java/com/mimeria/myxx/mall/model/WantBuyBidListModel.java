/*
 * Gson-mapped page of bid items with a paging cursor and a total count.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WantBuyBidListModel {
    @SerializedName("bids")
    public List<WantBuyBidItemModel> bidItemList;
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("total")
    public int total;
}
