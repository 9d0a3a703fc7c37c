/*
 * Maps an album's JSON fields through Gson's SerializedName: "id" becomes albumId, alongside
 * title, owner user and cover.
 */
package com.mimeria.myxx.message.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

public class AlbumModel2 {
    @SerializedName("id")
    public int albumId;

    @SerializedName("title")
    public String title;

    @SerializedName("owner")
    public UserModel owner;

    @SerializedName("cover")
    public String cover;
}
