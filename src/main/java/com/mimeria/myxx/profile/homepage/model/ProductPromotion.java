/*
 * Gson maps one product promotion from JSON: flags, price, stock, two time ranges, tiered
 * discounts, the product, view and click statistics, and optionally the next promotion, which is
 * itself a ProductPromotion. Nested static classes hold the grouped sub-objects, and the class has
 * no behaviour of its own.
 */
package com.mimeria.myxx.profile.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ProductTimelineInfo;

import java.util.List;

public class ProductPromotion {
    @SerializedName("id")
    public int id;
    @SerializedName("desc")
    public String description;
    @SerializedName("remark")
    public String remark;
    @SerializedName("location_id")
    public int locationId;
    @SerializedName("template_id")
    public int templateId;
    @SerializedName("disable")
    public boolean disable;
    @SerializedName("status")
    public String status;
    @SerializedName("has_being_promotion")
    public boolean hasBeingPromotion;
    @SerializedName("price")
    public long price;
    @SerializedName("can_buy")
    public boolean canBuy;
    @SerializedName("had_bought")
    public boolean hadBought;
    @SerializedName("stock")
    public int stock;
    @SerializedName("promotion_time")
    public TimeRange promotionTime;

    @SerializedName("sell_time")
    public TimeRange sellTime;
    /**
     * Each tier pairs a quantity with a price, and the list keeps the order of the JSON array.
     */
    @SerializedName("discount")
    public List<DiscountTier> discount;
    @SerializedName("product")
    public ProductTimelineInfo.ProductInfo product;
    /**
     * This field has the same type as the enclosing class, so promotions can chain; a JSON null or
     * an absent key leaves it null, which ends the chain.
     */
    @SerializedName("next_promotion")
    public ProductPromotion nextPromotion;

    @SerializedName("stats")
    public PromotionStats stats;

    /**
     * Both bounds are raw longs copied from JSON, with no conversion here.
     */
    public static class TimeRange {
        @SerializedName("start_time")
        public long startTime;
        @SerializedName("end_time")
        public long endTime;
    }

    public static class DiscountTier {
        @SerializedName("number")
        public int quantity;
        @SerializedName("price")
        public long price;
    }

    public static class PromotionStats {
        @SerializedName("yesterday_view")
        public int yesterdayView;
        @SerializedName("yesterday_click")
        public int yesterdayClick;
        @SerializedName("current_product_view")
        public int currentProductView;
        @SerializedName("current_product_click")
        public int currentProductClick;
    }
}
