/*
 * Carries the appraisal count limit together with the number already used.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class JianbaoLimit {
    @SerializedName("jianbao_count_limit")
    public int jianbaoCountLimit;
    @SerializedName("jianbao_count_used")
    public int jianbaoCountUsed;
}
