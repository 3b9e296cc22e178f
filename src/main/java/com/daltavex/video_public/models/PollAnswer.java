/*
 * Carries one chosen poll option id, sent to JSON as poll_answer_id.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class PollAnswer {

    @SerializedName("poll_answer_id")
    String optionId;

    public PollAnswer(String optionId) {
        this.optionId = optionId;
    }
}
