/*
 * Gson maps the JSON keys "entries" and "total" to a product list and a count; a missing total
 * stays 0.
 */
package com.mimeria.myxx.search.result;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ProductTimelineInfo;

import java.util.List;

public class ProductPage {
    @SerializedName("entries") public List<ProductTimelineInfo.ProductInfo> entries;
    @SerializedName("total") public int total;
}
