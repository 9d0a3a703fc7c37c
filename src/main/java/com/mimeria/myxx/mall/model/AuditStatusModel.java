/*
 * Holds one boolean that Gson reads from the response's status key.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

public class AuditStatusModel {

    @SerializedName("status")
    public boolean isAuditing;
}
