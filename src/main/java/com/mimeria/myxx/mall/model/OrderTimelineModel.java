/*
 * A page of orders parsed by Gson, together with a cursor string from the same response.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderTimelineModel {

    @SerializedName("orders")
    public List<OrderModel> orderList;
    @SerializedName("cursor")
    public String cursor;

}
