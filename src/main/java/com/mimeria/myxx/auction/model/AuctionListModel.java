/*
 * Holds one page of auctions from a response, along with the cursor string returned for paging.
 */
package com.mimeria.myxx.auction.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuctionListModel {

    @SerializedName("auctions")
    public List<AuctionModel> auctions;

    @SerializedName("cursor")
    public String cursor;
}
