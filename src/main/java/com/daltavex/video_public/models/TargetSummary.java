/*
 * Holds a user's total count and a map of counts per key, parsed from the "tehsil_wise_target"
 * JSON object.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class TargetSummary {

    @SerializedName("total_count")
    int totalCount;

    @SerializedName("user_id")
    String userId;

    /**
     * The values are boxed Integers, so a JSON null value becomes null, and unboxing it throws a
     * NullPointerException.
     */
    @SerializedName("tehsil_wise_target")
    HashMap<String, Integer> tehsilWiseTarget;

    public HashMap<String, Integer> getTehsilWiseTarget() {
        return tehsilWiseTarget;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getUserId() {
        return userId;
    }
}
