/*
 * Gson model for an IM user's nickname and portrait, portrait read from JSON "photo".
 */
package com.mimeria.myxx.im.data;

import com.google.gson.annotations.SerializedName;

public class ImUserData {

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("photo")
    public String portrait;

}
