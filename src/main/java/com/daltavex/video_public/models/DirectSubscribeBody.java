package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a direct subscription: the plan to subscribe to.
 */
public class DirectSubscribeBody {
    @SerializedName("plan_id")
    String planId;

    public DirectSubscribeBody(String planId) {
        this.planId = planId;
    }

    public String getPlanId() {
        return planId;
    }
}
