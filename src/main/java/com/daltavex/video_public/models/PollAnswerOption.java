/*
 * Represents one answer choice of a poll. Its id and text come from JSON keys, while a percentage
 * and an answered flag are plain fields set by callers.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class PollAnswerOption {
    @SerializedName("poll_answer_value")
    String answer;

    @SerializedName("poll_answer_id")
    String id;

    /**
     * Starts at 0 and stays so until setPercentage is called; nothing here limits its range.
     */
    float percentage;

    boolean isAnswered;

    public PollAnswerOption(String id, String answer) {
        this.id = id;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public float getPercentage() {
        return percentage;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswered(boolean answered) {
        this.isAnswered = answered;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
