/*
 * Gson target for one shipment's tracking data: a number, a company code and name, an image string
 * and a list of route entries.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpressPostModel {
    @SerializedName("express_no")
    public String postNo;
    @SerializedName("com")
    public String postCompanyCode;
    @SerializedName("company")
    public String postCompanyName;
    @SerializedName("image")
    public String postImage;
    @SerializedName("routes")
    public List<RoutesModel> routesList;
}
