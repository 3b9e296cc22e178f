/*
 * Creates a SimpleExoPlayer from a TrackSelector and a LoadControl. The readiness, progress and
 * volume-button hooks default to doing nothing, so an implementer only has to supply createPlayer.
 */
package app.cards.callbacks;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.LoadControl;


public interface VideoPlayerFactory {

    SimpleExoPlayer createPlayer(TrackSelector adOptions, LoadControl adPlayerConfig);

    default void onReady() {
    }

    default void onProgressUpdate(long position, int duration) {
    }

    default void setVolumeBtVisibility(boolean iconVisibility) {
    }

    default void setVolumeIconStatus(boolean iconStatus) {
    }
}
