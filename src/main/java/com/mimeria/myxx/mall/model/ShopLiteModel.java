/*
 * Gson-mapped compact shop summary with counts and flags, and with the owner nested as a
 * UserModel.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

/**
 * 用于简单的 shop info
 */

public class ShopLiteModel {
    /**
     * Read from the JSON key id but named shopId here.
     */
    @SerializedName("id")
    public int shopId;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("logo")
    public String shopLogo;
    /**
     * Maps auth_flag; Gson leaves it false when the key is absent.
     */
    @SerializedName("auth_flag")
    public boolean isAuthenticated;
    @SerializedName("recent_win_count")
    public int recentWinCount;  // 最近中标数量
    @SerializedName("coupon_count")
    public int couponCount;  // 优惠劵数量
    @SerializedName("brand_shop")
    public boolean isBrandShop;
    @SerializedName("owner")
    public UserModel owner;

}
