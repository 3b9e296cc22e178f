/*
 * Playback control: reads the duration, position and playing state, and seeks either to an
 * absolute position or by a Constants.Seek value.
 */
package app.cards.callbacks;

import com.daltavex.video_public.helpers.Constants;

public interface PlaybackController {
    long getDurationMs();

    long getCurrentPosition();

    void seekTo(long position);

    boolean isPlaying();

    void seek(Constants.Seek seek);
    void setPlaying(boolean playing);
}
