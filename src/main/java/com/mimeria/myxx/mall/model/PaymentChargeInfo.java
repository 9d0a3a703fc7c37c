/*
 * Keeps the "charge" value as a raw Gson JsonElement, so its structure is not bound to any class
 * here.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class PaymentChargeInfo {

    @SerializedName("charge")
    private JsonElement charge;

    public JsonElement getCharge() {
        return charge;
    }
}
