/*
 * Gson model holding the IM token read from JSON field "imtoken".
 */
package com.mimeria.myxx.im.data;

import com.google.gson.annotations.SerializedName;

public class ImTokenData {

    @SerializedName("imtoken")
    public String imToken;

}
