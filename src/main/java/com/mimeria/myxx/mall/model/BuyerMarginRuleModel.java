/*
 * Gson target for margin rules: a list of margin tiers, current and used amounts, an optional rule
 * image with its size, and an over amount.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyerMarginRuleModel {

    @SerializedName("margin_rule")
    public List<RuleItem> ruleItems;

    @SerializedName("buyer_current_amount")
    public long currentAmount;

    @SerializedName("auction_used_amount")
    public long usedAmount;

    @SerializedName("margin_rule_photo")
    public RuleDescImage descImage;

    /**
     * A boxed Long stays null when the key is absent or null, where a long would turn that into 0.
     */
    @SerializedName("over_amount")
    public Long overAmount;

    public static class RuleItem {

        @SerializedName("margin")
        public long margin;

        @SerializedName("upper_limit")
        public Long upperLimit;
    }

    public static class RuleDescImage {

        @SerializedName("photo")
        public String imageId;

        @SerializedName("height")
        public int height;

        @SerializedName("width")
        public int width;
    }
}
