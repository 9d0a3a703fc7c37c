/*
 * A page of recommended products read from the "entries" key, together with a cursor string.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendProductListModel {

    @SerializedName("entries")
    public List<RecommendProductModel> productList;
    @SerializedName("cursor")
    public String cursor;
}
