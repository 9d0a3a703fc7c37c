/*
 * A page of recommended auction products read from the "products" key, together with a cursor
 * string.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendAuctionProductListModel {

    @SerializedName("products")
    public List<RecommendAuctionProductModel> productList;
    @SerializedName("cursor")
    public String cursor;
}
