/*
 * One page of items waiting for a comment: a total count, a cursor string and the items, all
 * filled by Gson.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderItemWaitCommentTimelineModel implements Serializable {

    @SerializedName("total")
    public int total;
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("items")
    public List<OrderItemWaitCommentModel> items;
}
