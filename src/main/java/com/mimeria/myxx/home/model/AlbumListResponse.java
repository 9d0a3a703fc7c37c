/*
 * Gson model of one album page; cursor is handed back to fetch the next page of collections.
 */
package com.mimeria.myxx.home.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.home.model.album.AlbumModel;

import java.util.List;

/**
 * One page of albums (收藏分类).
 */
public class AlbumListResponse {
    @SerializedName("cursor")
    public String cursor;

    @SerializedName("collections")
    public List<AlbumModel> collections;
}
