package com.mimeria.myxx.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the login calls return it: the user's own fields plus the session
 * tokens. AppPreferences stores it as JSON.
 */
public class UserInfo extends UserModel {
    /** Sent as X-Auth-Token with every API call. */
    @SerializedName("token")
    public String token;
    /** The chat (IM) login token. */
    @SerializedName("im_token")
    public String imToken;
    @SerializedName("shop_id")
    public int shopId;
    @SerializedName("is_platform_admin")
    public boolean isPlatformAdmin;
    /** True on the first log-in of a phone number; the user then sets up a profile. */
    @SerializedName("is_new_user")
    public boolean isNewUser;

    public String toJsonStr() {
        return new Gson().toJson(this);
    }

    /** Null for text that is not a user's JSON. */
    public static UserInfo fromJsonStr(String json) {
        try {
            return new Gson().fromJson(json, UserInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
