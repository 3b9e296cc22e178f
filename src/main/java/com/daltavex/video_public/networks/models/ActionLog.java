/*
 * Holds one logged action as Gson reads it: which action was taken, when, and its title and
 * description, all exposed through read-only getters.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class ActionLog {
    @SerializedName("action_taken")
    String actionTaken;

    @SerializedName("action_at")
    long actionAt;

    @SerializedName("action_title")
    String actionTitle;

    @SerializedName("action_description")
    String actionDescription;

    public long getActionAt() {
        return actionAt;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public String getActionTaken() {
        return actionTaken;
    }

    public String getActionTitle() {
        return actionTitle;
    }
}
