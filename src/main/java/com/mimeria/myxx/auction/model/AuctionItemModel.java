/*
 * Gson maps auction item JSON into this object. Each public field is filled from the key named in
 * its @SerializedName annotation. Renaming a Java field is harmless, but editing an annotation
 * string changes which key is read. The item nests shop info, a list of AuctionModel entries, a
 * share payload and an AuctionTimeRule that holds two integers, duration and interval.
 */
package com.mimeria.myxx.auction.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.share.model.ShareModel;

import java.util.List;

public class AuctionItemModel {
    @SerializedName("id")
    public int auctionId;
    @SerializedName("title")
    public String title;
    @SerializedName("picture")
    public String picture;
    @SerializedName("status")
    public String status;
    @SerializedName("use_shop_coupon")
    public boolean useShopCoupon;
    @SerializedName("shop")
    public ShopInfoModel shop;
    @SerializedName("auction_count")
    public int auctionCount;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("real_end_time")
    public long realEndTime;
    @SerializedName("min_upset_price")
    public long minUpsetPrice;
    @SerializedName("auctions")
    public List<AuctionModel> auctions;
    @SerializedName("margin")
    public long margin;
    @SerializedName("live_id")
    public int liveId;
    @SerializedName("bind_live")
    public boolean bindLive;
    @SerializedName("auction_time_rule")
    public AuctionTimeRule auctionTimeRule;
    @SerializedName("share")
    public ShareModel share;

    public static class AuctionTimeRule {
        @SerializedName("duration")
        public int duration;
        @SerializedName("interval")
        public int interval;
    }
}
