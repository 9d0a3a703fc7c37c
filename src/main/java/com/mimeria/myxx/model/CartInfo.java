/*
 * Gson target that reads the cart count from the "cart_count" key.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class CartInfo {
    @SerializedName("cart_count")
    public int cartCount;
}
