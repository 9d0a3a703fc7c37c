/*
 * Holds one page of shop comments from the server, together with its tags and a paging cursor.
 */
package com.mimeria.myxx.shop.comment.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopCommentPage {
    @SerializedName("tags")
    public List<Object> tags;

    @SerializedName("cursor")
    public String cursor;

    @SerializedName("comments")
    public List<ShopCommentInfoModel> comments;
}
