/*
 * Gson target for a cart: online products grouped per shop, outdated products in one flat list,
 * and the product total from the total_products key.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartModel {

    @SerializedName("online")
    public List<OnlineShopProductModel> onlineShopProductList;
    @SerializedName("outdated")
    public List<ProductDetailModel> outdatedProductList;
    @SerializedName("total_products")
    public int total;

    public static class OnlineShopProductModel {

        @SerializedName("shop")
        public ShopLiteModel shop;

        @SerializedName("products")
        public List<ProductDetailModel> productList;
    }
}
