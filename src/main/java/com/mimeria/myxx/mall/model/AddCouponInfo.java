/*
 * Plain holder for coupon figures: counts, discount amounts, a date range and validity days.
 */
package com.mimeria.myxx.mall.model;

public class AddCouponInfo {
    public int count;
    public long discountAmount;
    public String endDate;
    public int eachMaxCount;
    public int validDays;
    public String startDate;
    public long discountMinAmount;
}
