/*
 * Holds one order item that is still waiting for a comment, as Gson parses it. Because it
 * implements Serializable, every field, including the pictures list, goes through Java
 * serialization.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderItemWaitCommentModel implements Serializable {

    @SerializedName("id")
    public int id;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("title")
    public String title;
    @SerializedName("cover")
    public String coverId;
    @SerializedName("pictures")
    public List<String> pictures;
    @SerializedName("detail")
    public String detail;
    @SerializedName("product_id")
    public int productId;
    @SerializedName("shop_id")
    public int shopId;
    @SerializedName("seller_id")
    public int sellId;
}
