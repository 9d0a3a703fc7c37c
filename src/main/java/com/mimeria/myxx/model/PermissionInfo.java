/*
 * Six capability flags decoded from the server. The object can be turned back into a JSON string
 * and restored from it.
 */
package com.mimeria.myxx.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class PermissionInfo {
    @SerializedName("add_product")
    public boolean addProduct;
    @SerializedName("add_rt_pd")
    public boolean addRtPd;
    @SerializedName("add_auction")
    public boolean addAuction;
    @SerializedName("can_live")
    public boolean canLive;
    @SerializedName("pay_sns_content")
    public boolean paySnsContent;
    @SerializedName("identify_jianbao")
    public boolean identifyJianbao;

    /**
     * Serializes all six flags. fromJson reads this same form back, so the pair round-trips.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Keys missing from the input leave their flags at false; malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public static PermissionInfo fromJson(String json) {
        return new Gson().fromJson(json, PermissionInfo.class);
    }
}
