/*
 * Holds one poll answer's id, percentage and answered flag from JSON. Setters let callers change
 * the id and the percentage, but not the flag.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class PollAnswerResult {

    @SerializedName("poll_answer_id")
    String answerId;

    /**
     * A missing key leaves 0.0f.
     */
    @SerializedName("poll_percentage")
    float percentage;

    @SerializedName("is_answered")
    boolean isAnswered;

    public String getAnswerId() {
        return answerId;
    }

    public float getPercentage() {
        return percentage;
    }

    public boolean isAnswered(){
        return isAnswered;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
