/*
 * User listing entry with location, invitation state, appraisal level, result, like and fan
 * counts, labels and a specialty text.
 */
package com.mimeria.myxx.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSummary {
    @SerializedName("user_id")
    public int userId;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("photo")
    public String photo;
    @SerializedName("locale_name")
    public String localeName;
    /**
     * Read from "is_invited"; an absent key leaves it false.
     */
    @SerializedName("is_invited")
    public boolean isInvited;
    @SerializedName("jianbao_level")
    public int jianbaoLevel;
    @SerializedName("result_count")
    public int resultCount;
    @SerializedName("like_count")
    public int likeCount;
    @SerializedName("fans_count")
    public int fansCount;
    /**
     * Holds several label strings, while goodAt is a single free-text string.
     */
    @SerializedName("label")
    public List<String> label;
    @SerializedName("good_at")
    public String goodAt;
}
