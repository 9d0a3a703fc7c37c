/*
 * One recommended product for a listing, parsed by Gson. It has an id, a cover from
 * "first_picture", a title, a boxed price that stays null when absent, a shop summary, an auction
 * id holder, and three booleans that default to false.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

public class RecommendProductModel {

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
    public ProductAuctionModel auction;
    @SerializedName("ziliao_feature")
    public boolean isZiliaoFeature;
    @SerializedName("sunlight")
    public boolean isNaturalLight;
    @SerializedName("cigar_scale")
    public boolean isSmokePlot;

}
