/*
 * Maps two coupon lists from JSON, platform_coupons and shop_coupons, each into a list of
 * CouponModel.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.CouponModel;

import java.util.List;

public class OrderBestCouponListModel {
    @SerializedName("platform_coupons")
    public List<CouponModel> platformCouponList;
    @SerializedName("shop_coupons")
    public List<CouponModel> shopCouponList;
}
