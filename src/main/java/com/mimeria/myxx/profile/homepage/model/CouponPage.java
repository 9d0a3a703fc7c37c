/*
 * Gson maps a JSON object's "coupons" array and "cursor" string onto these two public fields.
 */
package com.mimeria.myxx.profile.homepage.model;

import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.model.CouponModel;

import java.util.ArrayList;

public class CouponPage {
    @SerializedName("coupons")
    public ArrayList<CouponModel> coupons;
    @SerializedName("cursor")
    public String cursor;
}
