/*
 * Gson-mapped holder for two string lists, the tags list and the shop's own tags list.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopCommentTagModel {
    @SerializedName("tags")
    public List<String> tagList;
    @SerializedName("shop_tags")
    public List<String> shopTagList;
}
