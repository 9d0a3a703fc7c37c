/*
 * Plain holder with no logic. Gson parses a product's JSON text into it, and the fields are then
 * read directly.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

/**
 * 长文中的商品（media_type为"pd"的媒体内容），以JSON字符串存放在媒体里。
 */
public class LongTopicProductModel {
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("picture")
    public String picture;

    /**
     * 价格，单位为分的数字字符串；为空表示面议。
     */
    @SerializedName("price")
    public String price;

    /**
     * 大于0时为拍卖。
     */
    @SerializedName("auction_id")
    public int auctionId;

    @SerializedName("text")
    public String text;
}
