/*
 * Holds per-user counters that Gson fills from a JSON object, binding each field to the key in its
 * SerializedName annotation; a key missing from the JSON leaves its field at zero.
 */
package com.mimeria.myxx.model.stats;

import com.google.gson.annotations.SerializedName;

public class UserStats {

    /**
     * Every counter is an int except livingCount, which is a long.
     */
    @SerializedName("product_recent")
    public int productRecentCount;

    /**
     * 关注的商品
     */
    @SerializedName("product_followed")
    public int productFollowedCount;

    /**
     * 关注的收藏夹
     */
    @SerializedName("collection_followed")
    public int collectionFollowedCount;

    /**
     * 我的订单
     */
    @SerializedName("purchase")
    public int purchaseCount;

    /**
     * 我的拍卖
     */
    @SerializedName("auction_closing")
    public int auctionClosingCount;

    /**
     * 关注的内容
     */
    @SerializedName("content_followed")
    public int contentFollowedCount;

    /**
     * 已监管的鉴包
     */
    @SerializedName("jianbao_identified")
    public int jianbaoIdentified;

    /**
     * 加价中的拍卖
     */
    @SerializedName("living_count")
    public long livingCount;
}
