/*
 * Maps a full order comment from JSON: the ordered item, buyer, shop card, three ratings, tags,
 * pictures, reply and product title alongside the comment text. Unlike OrderCommentModel, it is
 * not Parcelable.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

import java.util.List;

public class OrderCommentDetailModel {
    @SerializedName("id")
    public int id;
    @SerializedName("order_item")
    public OrderItemModel orderItemModel;
    @SerializedName("choice")
    public String choice;
    @SerializedName("shop_choice")
    public String shopChoice;
    @SerializedName("description")
    public String description;
    /**
     * Renamed on mapping: is_null_description lands in isEmptyDesc.
     */
    @SerializedName("is_null_description")
    public boolean isEmptyDesc;
    @SerializedName("is_anonymous")
    public boolean isAnonymous;
    @SerializedName("tags")
    public List<String> tagList;
    @SerializedName("shop_tags")
    public List<String> shopTagList;
    @SerializedName("reply")
    public OrderCommentReplyModel replyModel;
    /**
     * create_at is kept as a raw long; its unit is not fixed here.
     */
    @SerializedName("create_at")
    public long createAt;
    /**
     * Renamed on mapping: comment_flag lands in commentModifiable.
     */
    @SerializedName("comment_flag")
    public boolean commentModifiable;
    // 物流服务
    @SerializedName("express_service")
    public int expressService;
    // 商品描述
    @SerializedName("goods_description")
    public int goodsDescription;
    // 态度服务
    @SerializedName("attitude_service")
    public int attitudeService;
    @SerializedName("pictures")
    public List<String> pictures;
    @SerializedName("shop")
    public ShopShareCardModel shopShareCardModel;
    @SerializedName("buyer")
    public UserModel buyer;
    @SerializedName("product_title")
    public String productTitle;
}
