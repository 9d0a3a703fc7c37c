/*
 * One payment record on an order: the pay type, a shop flag, and the amount as a primitive long
 * that defaults to 0.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

public class PaymentModel {

    @SerializedName("pay_type")
    public String type;
    @SerializedName("is_shop")
    public boolean isShop;
    @SerializedName("amount")
    public long amount;
}
