/*
 * Gson-mapped auction listing with id, cover image, price and a nested auction model.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.mall.model.ProductAuctionModel;

public class AuctionItem {
    @SerializedName("id")
    public int id;
    @SerializedName("cover")
    public String cover;
    /**
     * The price is a boxed Long, so it stays null when the key is absent instead of defaulting to
     * zero.
     */
    @SerializedName("price")
    public Long price;
    @SerializedName("auction")
    public ProductAuctionModel auction;
}
