/*
 * Gson-mapped page of a shop's coupon templates, with a paging cursor, a total and the number of
 * coupons currently being issued.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.CouponModel;

import java.util.ArrayList;

public class SellerCouponTimelineModel {
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("total")
    public int total;
    @SerializedName("coupon_count")
    public int sendingCouponCount; // 正在发放的优惠劵数量
    @SerializedName("shop_id")
    public int shopId;
    @SerializedName("templates")
    public ArrayList<CouponModel> couponList;
}
