/*
 * Pairs a success flag with a TargetSummary and exposes only the summary, through getResult.
 */
package app.media;

import com.daltavex.video_public.models.TargetSummary;

public class SuccessResult {
    boolean success;
    TargetSummary result;

    public SuccessResult(boolean success, TargetSummary result) {
        this.success = success;
        this.result = result;
    }

    public TargetSummary getResult() {
        return result;
    }
}
