/*
 * Wraps the list of promotions that Gson reads from the "data" key.
 */
package com.mimeria.myxx.profile.homepage.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionResponse {
    @SerializedName("data")
    public List<ProductPromotion> data;
}
