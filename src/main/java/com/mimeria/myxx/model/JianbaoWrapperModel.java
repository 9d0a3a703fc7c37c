/*
 * Gson-mapped wrapper pairing an id with a JianbaoModel and the UserModel read from identifier.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class JianbaoWrapperModel {
    @SerializedName("id")
    public int id;
    @SerializedName("jianbao")
    public JianbaoModel jianbao;
    @SerializedName("identifier")
    public UserModel identifier;
}
