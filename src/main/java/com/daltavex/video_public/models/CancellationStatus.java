/*
 * Carries a cancellation state that Gson maps through the snake_case keys on each field.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CancellationStatus {

    @SerializedName("mark_active")
    boolean markActive;

    @SerializedName("mark_cancelled")
    boolean markCancelled;

    @SerializedName("cancellation_text")
    List<String> cancellationText;

    /**
     * Sets only the active flag, so markCancelled stays false and the text list stays null.
     */
    public CancellationStatus(boolean markActive) {
        this.markActive = markActive;
    }

    public boolean isMarkActive() {
        return markActive;
    }

    public boolean isMarkCancelled() {
        return markCancelled;
    }

    /**
     * Leaves markActive false.
     */
    public CancellationStatus(boolean markCancelled, List<String> cancellationText) {
        this.markCancelled = markCancelled;
        this.cancellationText = cancellationText;
    }
}
