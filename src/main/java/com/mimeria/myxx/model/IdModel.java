/*
 * Read-only wrapper around an id decoded by Gson; getId is its only accessor.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class IdModel {
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }
}
