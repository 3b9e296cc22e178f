/*
 * Receives a selected video as a URI string plus its model, and starts an Intent for a result.
 */
package app.cards.callbacks;

import android.content.Intent;

import com.daltavex.video_public.models.AdBookingVideoModel;

public interface VideoLauncher {
    void onVideoSelected(String uri, AdBookingVideoModel video);

    void startActivityForResult(Intent intent, int result);
}
