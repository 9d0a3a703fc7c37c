package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

/**
 * A coupon or a shop's coupon template. Amounts are in fen, times in epoch milliseconds.
 */
public class CouponModel {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("note")
    public String note;
    /** "in" while the coupon is being handed out or usable. */
    @SerializedName("status")
    public String status;
    @SerializedName("discount_amount")
    public long discountAmount;
    @SerializedName("base_amount")
    public long baseAmount;
    @SerializedName("threshold_amount")
    public long thresholdAmount;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("coupon_start_time")
    public long couponStartTime;
    @SerializedName("coupon_end_time")
    public long couponEndTime;
    @SerializedName("total_count")
    public int totalCount;
    @SerializedName("received_count")
    public int receivedCount;
    @SerializedName("publisher")
    public Publisher publisher;

    /** Who hands the coupon out: a shop, or else the platform. */
    public static class Publisher {
        @SerializedName("is_shop")
        public boolean isShop;
        @SerializedName("shop")
        public Issuer shop;
        @SerializedName("platform")
        public Issuer platform;
    }

    public static class Issuer {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("logo")
        public String logo;
    }
}
