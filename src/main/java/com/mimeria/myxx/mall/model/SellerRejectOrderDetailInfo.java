/*
 * Extends OrderModel with a rejection string that Gson fills and only a getter exposes.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

public class SellerRejectOrderDetailInfo extends OrderModel {
    @SerializedName("rejection")
    private String rejection;

    public String getRejection() {
        return rejection;
    }
}
