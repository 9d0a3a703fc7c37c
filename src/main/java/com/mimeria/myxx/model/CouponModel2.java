/*
 * Gson-mapped coupon with an int id, base and discount amounts held as long, and whether it
 * is_received.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class CouponModel2 {
    @SerializedName("id")
    public int id;
    @SerializedName("base_amount")
    public long baseAmount;
    @SerializedName("discount_amount")
    public long discountAmount;
    @SerializedName("is_received")
    public boolean received;
}
