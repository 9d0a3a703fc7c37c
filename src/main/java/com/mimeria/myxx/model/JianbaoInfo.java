/*
 * Gson-mapped appraisal stats: level, approval level, points, point multiplier and daily result
 * count.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

public class JianbaoInfo {
    @SerializedName("jianbao_level")
    public int jianbaoLevel;
    @SerializedName("approve_level")
    public String approveLevel;
    @SerializedName("jianbao_points")
    public float jianbaoPoints;
    @SerializedName("jianbao_points_multiple")
    public float jianbaoPointsMultiple;
    /**
     * Declared as a float even though it is a count, so fractional JSON values decode without
     * error.
     */
    @SerializedName("daily_result_count")
    public float dailyResultCount;
}
