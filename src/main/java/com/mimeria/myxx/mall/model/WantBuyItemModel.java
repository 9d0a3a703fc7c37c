/*
 * Gson-mapped entry in the want-buy list. Unlike the detail model, it carries attributes as plain
 * strings and has no pledge, attribute objects or recommendation.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

import java.util.List;

/**
 * 求购模型, 用于 求购列表
 */
public class WantBuyItemModel {
    @SerializedName("id")
    public int id;
    @SerializedName("pictures")
    public List<String> imageIdList;
    /**
     * Same price_max key as the detail model's budget field, so both hold the same value for one
     * request.
     */
    @SerializedName("price_max")
    public long budget;
    @SerializedName("description")
    public String description;
    @SerializedName("attributes")
    public List<String> attributeList;
    @SerializedName("total_count")
    public int bidCount; // 被报价的总数
    @SerializedName("win_count")
    public int winCount; // 中标数量
    @SerializedName("create_at")
    public long createAt;
    @SerializedName("closed_at")
    public long closedAt;
    @SerializedName("paid_at")
    public long paidAt;
    @SerializedName("status")
    public String status;
    @SerializedName("owner")
    public UserModel owner;
}
