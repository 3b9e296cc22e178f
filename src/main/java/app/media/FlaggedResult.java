/*
 * Pairs a success flag with a ReportersResponse. Only the response has a getter; the flag is
 * package-visible.
 */
package app.media;

import com.daltavex.video_public.models.ReportersResponse;

public class FlaggedResult {
    boolean success;
    ReportersResponse result;

    public FlaggedResult(boolean success, ReportersResponse result) {
        this.success = success;
        this.result = result;
    }

    public ReportersResponse getResult() {
        return result;
    }
}
