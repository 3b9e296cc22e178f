/*
 * Holds a bonus summary as Gson reads it: the total and remaining bonus and an average activity
 * score, all kept as strings, plus a list of UserProfile entries.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserBonusSummary {
    @SerializedName("total_bonus")
    String totalBonus;

    @SerializedName("remaining_bonus")
    String remainingBonus;

    /**
     * Null when the "user_list" key is missing.
     */
    @SerializedName("user_list")
    List<UserProfile> userList;

    @SerializedName("avg_activity_score")
    String avgActivityScore;

    public String getAvgActivityScore() {
        return avgActivityScore;
    }

    public String getRemainingBonus() {
        return remainingBonus;
    }

    public String getTotalBonus() {
        return totalBonus;
    }

    public List<UserProfile> getUserList() {
        return userList;
    }
}
