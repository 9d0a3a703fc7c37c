/*
 * Gson-mapped bid on a want-buy request. It nests the offered product and the bidding shop, and
 * adds prices, a creation time, status strings and two ownership flags.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

public class WantBuyBidItemModel {
    @SerializedName("id")
    public int bidId;
    @SerializedName("is_bid_owner")
    public boolean isBidOwner;
    @SerializedName("is_purchase_owner")
    public boolean isWantBuyOwner;
    @SerializedName("product")
    public WantBuyBidProductModel product;
    @SerializedName("order_price")
    public long orderPrice;
    /**
     * Named price here but read from the JSON key ceil_price, separate from order_price above.
     */
    @SerializedName("ceil_price")
    public long price;
    @SerializedName("create_at")
    public long createAt;
    @SerializedName("description")
    public String description;
    @SerializedName("shop")
    public ShopLiteModel shop;
    @SerializedName("status")
    public String status;
    @SerializedName("reason")
    public String reason;
    @SerializedName("like_status")
    public String likeStatus;
}
