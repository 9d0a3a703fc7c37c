/*
 * Carries one order as Gson parses it, with no logic of its own. It covers status and progress,
 * the parties, the item lines, money, timestamps, addresses, payments, comment state and shipping
 * info. Each field takes the JSON key named in its annotation.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class OrderModel {

    @SerializedName("status")
    public String status;
    @SerializedName("timeout")
    public long orderTimeout;
    @SerializedName("status_title")
    public String statusTitle;
    @SerializedName("status_desc")
    public String statusDescription;
    @SerializedName("status_appendix")
    public String status_appendix;
    /**
     * Gson fills this list in JSON order. It stays null when the key is absent.
     */
    @SerializedName("progress")
    public List<OrderProgressModel> orderProgress;
    @SerializedName("can_defer")
    public boolean canDelayAppreciationPeriod;
    @SerializedName("buyer_note")
    public String buyerNote;
    @SerializedName("order_no")
    public String orderNumber;

    @SerializedName("buyer")
    public UserModel buyer;
    @SerializedName("seller")
    public UserModel seller;
    @SerializedName("shop")
    public ShopInfoModel shop;
    @SerializedName("order_items")
    public List<OrderItemModel> orderItemList;

    /**
     * The amounts are boxed Longs, so a key missing from the JSON leaves null instead of 0.
     * createAt and updateAt are primitives and default to 0.
     */
    @SerializedName("trans_amount")
    public Long transactionAmount;
    @SerializedName("income_amount")
    public Long incomeAmount;
    @SerializedName("refund_amount")
    public Long refundAmount;

    @SerializedName("create_at")
    public long createAt;
    @SerializedName("update_at")
    public long updateAt;

    @SerializedName("receiver_name")
    public String receiverName;
    @SerializedName("receiver_phone")
    public String receiverPhone;
    @SerializedName("receiver_address")
    public String receiverAddress;
    @SerializedName("return_receiver_name")
    public String returnReceiverName;
    @SerializedName("return_receiver_phone")
    public String returnReceiverPhone;
    @SerializedName("return_receiver_address")
    public String returnReceiverAddress;

    @SerializedName("pays")
    public ArrayList<PaymentModel> paymentRecords;

    /**
     * Both flags are primitive booleans and default to false when their keys are absent.
     */
    @SerializedName("comment_flag")
    public boolean commentModifiable; // 是否可以修改评论
    @SerializedName("is_commented")
    public boolean isCommented;

    @SerializedName("is_seller")
    public boolean isSeller; // 是否为卖家

    /**
     * Both shipping fields share the ExpressPostModel type. One is read from express_wg_info and
     * the other from express_rt_info.
     */
    @SerializedName("express_wg_info")
    public ExpressPostModel deliveryPostModel; // 物流信息
    @SerializedName("express_rt_info")
    public ExpressPostModel returnPostModel; // 物流信息
}
