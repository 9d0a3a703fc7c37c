/*
 * One recommended auction product: an id, a cover from "first_picture", a title, a boxed price and
 * a shop summary. Unlike RecommendProductModel's ProductAuctionModel, its auction field is a full
 * AuctionModel.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.auction.model.AuctionModel;

public class RecommendAuctionProductModel {

    @SerializedName("id")
    public int id;
    @SerializedName("first_picture")
    public String cover;
    @SerializedName("title")
    public String title;
    @SerializedName("price")
    public Long price;
    @SerializedName("shop")
    public ShopLiteModel shopModel;
    @SerializedName("auction")
    public AuctionModel auctionModel;
}
