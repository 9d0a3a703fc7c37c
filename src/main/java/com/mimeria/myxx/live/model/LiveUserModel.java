/*
 * Gson fills the id and name keys into a user's id and name.
 */
package com.mimeria.myxx.live.model;

import com.google.gson.annotations.SerializedName;

public class LiveUserModel {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
