/*
 * Gson model of one page of jianbao posts, with the cursor for the next page.
 */
package com.mimeria.myxx.home.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.home.model.jianbao.Post;

import java.util.List;

public class JianbaoListModel {
    @SerializedName("cursor")
    public String cursor;

    @SerializedName("jianbaos")
    public List<Post> jianbaos;
}
