/*
 * Gson maps the key and token JSON fields here; toString joins them with a hyphen, printing null
 * for unset values.
 */
package com.mimeria.myxx.publish.model;

import com.google.gson.annotations.SerializedName;

public class KeyTokenPair {
    @SerializedName("key")
    public String key;

    @SerializedName("token")
    public String token;

    @Override
    public String toString() {
        return key + "-" + token;
    }
}
