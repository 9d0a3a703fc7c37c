/*
 * Gson-mapped pair of a datetime string and a free-text remark, both read as plain strings.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

public class RoutesModel {
    @SerializedName("datetime")
    public String datetime;
    @SerializedName("remark")
    public String remark;
}
