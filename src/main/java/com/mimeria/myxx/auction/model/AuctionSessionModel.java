/*
 * Maps one auction session from a response: type and status strings, start and end times, auction
 * and bid counts, and a live id. Gson fills each field and leaves defaults for missing keys.
 */
package com.mimeria.myxx.auction.model;

import com.google.gson.annotations.SerializedName;

public class AuctionSessionModel {

    @SerializedName("type")
    public String type;

    @SerializedName("status")
    public String status;

    /*开拍时间*/
    @SerializedName("start_time")
    public long startTime;

    /*拍卖结束时间*/
    @SerializedName("real_end_time")
    public long realEndTime;

    @SerializedName("auction_count")
    public int auctionCount;

    @SerializedName("bid_count")
    public int bidCount;

    @SerializedName("live_id")
    public int liveId;
}
