/*
 * Gson-mapped pair of a code string and a name string.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

public class ShopPromiseModel {
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
}
