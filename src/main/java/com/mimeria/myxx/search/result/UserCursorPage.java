/*
 * A page of users that carries a cursor string instead of a total; ShopSearchLoader delivers this
 * type.
 */
package com.mimeria.myxx.search.result;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.UserBrief;

import java.util.List;

public class UserCursorPage {
    @SerializedName("cursor") public String cursor;
    @SerializedName("users") public List<UserBrief> users;
}
