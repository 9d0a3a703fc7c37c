/*
 * Holds a single integer id read from the "id" key.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class IdHolder {
    @SerializedName("id")
    public int id;
}
