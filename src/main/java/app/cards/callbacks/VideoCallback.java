/*
 * Receives an AdBookingVideoModel with a success flag.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.AdBookingVideoModel;

public interface VideoCallback {
    void onVideoResult(boolean success, AdBookingVideoModel video);
}
