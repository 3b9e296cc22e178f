/*
 * Wraps a single poll answer value, read from the poll_answer_value key or passed to the
 * constructor.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class PollOption {
    @SerializedName("poll_answer_value")
    String pollAnswerValue;

    public String getPollAnswerValue() {
        return pollAnswerValue;
    }

    public void setPollAnswerValue(String pollAnswerValue) {
        this.pollAnswerValue = pollAnswerValue;
    }

    public PollOption(String pollAnswerValue) {
        this.pollAnswerValue = pollAnswerValue;
    }
}
