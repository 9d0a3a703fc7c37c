/*
 * Gson maps one page of special auctions into this object, together with the server's cursor
 * string and the can_add_special flag.
 */
package com.mimeria.myxx.auction.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialAuctionListModel {
    @SerializedName("specials")
    public List<SpecialAuctionModel> specials;
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("can_add_special")
    public boolean canAddSpecial;
}
