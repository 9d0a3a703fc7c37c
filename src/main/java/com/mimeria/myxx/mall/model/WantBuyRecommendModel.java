/*
 * Gson-mapped total count plus a list of product cover strings.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WantBuyRecommendModel {
    @SerializedName("total")
    public int total;
    @SerializedName("covers")
    public List<String> productCoverList;
}
