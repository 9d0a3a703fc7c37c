/*
 * Gson target for a content item: "id" becomes itemId, "jianbao" a nested PostModel and
 * "identifier" the user.
 */
package com.mimeria.myxx.message.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserModel;

public class ContentItemModel {
    @SerializedName("id")
    public int itemId;

    @SerializedName("jianbao")
    public PostModel jianbao;

    @SerializedName("identifier")
    public UserModel user;
}
