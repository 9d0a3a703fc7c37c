/*
 * Groups four result sections parsed by Gson. The JSON keys "pds" and "sns" differ from the field
 * names products and snsPosts.
 */
package com.mimeria.myxx.search.result;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.home.model.FeedPage;

public class SearchResult {
    @SerializedName("shops") public ShopPage shops; // 店铺
    @SerializedName("users") public UserPage users; // 用户
    @SerializedName("pds") public ProductPage products; // 商品
    @SerializedName("sns") public FeedPage snsPosts; // 动态
}
