/*
 * Maps a cursor string and the entries list of product info records from JSON.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ProductTimelineInfo;

import java.util.List;

public class NoteRecommendProductListModel {
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("entries")
    public List<ProductTimelineInfo.ProductInfo> productList;
}
