/*
 * Gson-mapped product in a bid: id, price and picture ids.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WantBuyBidProductModel {
    @SerializedName("id")
    public int id;
    /**
     * Boxed Long, so it stays null when the JSON has no price, unlike a primitive, which would
     * read 0.
     */
    @SerializedName("price")
    public Long price;
    @SerializedName("pictures")
    public ArrayList<String> imageIdList;
}
