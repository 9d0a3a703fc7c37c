/*
 * Maps the auction home response into an info text block, two featured lists of category items and
 * a list of the user's auctions; Gson leaves a list null when its key is absent.
 */
package com.mimeria.myxx.auction.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.category.CategoryListModel;

import java.util.List;

public class AuctionHomeModel {

    @SerializedName("info_text")
    public InfoTextModel infoText;

    @SerializedName("featured") //特色推荐拍卖
    public List<CategoryListModel.CategoryItemModel> featured;

    @SerializedName("official_featured")//官方精选拍卖
    public List<CategoryListModel.CategoryItemModel> officialFeatured;

    //我的拍卖
    @SerializedName("my_auctions")
    public List<AuctionModel> myAuctions;


    public static class InfoTextModel {
        @SerializedName("latest")
        public String latest;
    }
}
