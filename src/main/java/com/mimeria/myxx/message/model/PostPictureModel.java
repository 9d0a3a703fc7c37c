/*
 * Gson target pairing one picture string and a title with an item id and its user.
 */
package com.mimeria.myxx.message.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

public class PostPictureModel {
    @SerializedName("picture")
    public String picture;

    @SerializedName("title")
    public String title;

    @SerializedName("id")
    public int itemId;

    @SerializedName("user")
    public UserModel user;
}
