/*
 * Gson target carrying one long read from the JSON key "my_amount".
 */
package com.mimeria.myxx.wallet.model;

import com.google.gson.annotations.SerializedName;

public class MyAmountModel {
    @SerializedName("my_amount")
    public long myAmount;
}
