/*
 * Gson-mapped full view of one want-buy request. It holds timestamps, the pledge and its payment
 * status, the owner and six product attributes. It also carries a recommendation summary and a
 * list of extra attribute entries.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ProductAttribute;
import com.mimeria.myxx.model.UserModel;

import java.util.List;

/**
 * 求购详情模型
 */
public class WantBuyDetailModel {
    @SerializedName("id")
    public int id;
    @SerializedName("pictures")
    public List<String> imageIdList;
    /**
     * Maps price_max, the upper price bound, kept as a long.
     */
    @SerializedName("price_max")
    public long budget;
    @SerializedName("description")
    public String description;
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
    /**
     * Named margin but read from the pledge key; pay_status below holds its payment state.
     */
    @SerializedName("pledge")
    public long margin;
    @SerializedName("pay_status")
    public String payMarginStatus;
    @SerializedName("status")
    public String status;
    @SerializedName("owner")
    public UserModel owner;
    /**
     * Stays false when can_bid is absent, since Gson leaves primitives at their default.
     */
    @SerializedName("can_bid")
    public boolean canBid;

    /**
     * Each of these six attributes is a separate ProductAttribute, null when its key is missing.
     */
    @SerializedName("category")
    public ProductAttribute category;
    @SerializedName("variety")
    public ProductAttribute variety;
    @SerializedName("material")
    public ProductAttribute material;
    @SerializedName("skin")
    public ProductAttribute skin;
    @SerializedName("place")
    public ProductAttribute place;
    @SerializedName("theme")
    public ProductAttribute theme;
    @SerializedName("recommend")
    public WantBuyRecommendModel recommend;
    @SerializedName("attrs")
    public List<ProductDetailModel.AttrEntity> attrs;
}
