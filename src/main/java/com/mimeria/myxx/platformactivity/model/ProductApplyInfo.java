/*
 * Gson model for an application's products, remark and status; products reuses
 * ProductTimelineInfo.ProductInfo, the item type that ApplySuccessProductAdapter displays.
 */
package com.mimeria.myxx.platformactivity.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ProductTimelineInfo;

import java.util.List;

/**
 *
 * @see {@link com.mimeria.myxx.model.ProductTimelineInfo.ProductInfo}
 */
public class ProductApplyInfo {

    @SerializedName("products")
    public List<ProductTimelineInfo.ProductInfo> products;
    @SerializedName("remark")
    public String remark;
    @SerializedName("apply_status")
    public String applyStatus;
}
