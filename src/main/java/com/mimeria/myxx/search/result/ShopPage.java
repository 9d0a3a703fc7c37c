/*
 * Gson maps "entries" to a list of ShopInfoModel and "total" to a count that stays 0 when absent.
 */
package com.mimeria.myxx.search.result;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.ShopInfoModel;

import java.util.List;

public class ShopPage {
    @SerializedName("entries") public List<ShopInfoModel> entries;
    @SerializedName("total") public int total;
}
