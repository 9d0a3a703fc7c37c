/*
 * Gson-mapped shop entry with a numeric id, shop name, logo string and the locale_name text.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class ShopModel {
    @SerializedName("id")
    public int id;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("logo")
    public String logo;
    @SerializedName("locale_name")
    public String localeName;
}
