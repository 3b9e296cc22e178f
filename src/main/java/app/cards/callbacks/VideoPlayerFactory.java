package app.cards.callbacks;

import com.google.android.exoplayer2.d2_2;

public interface VideoPlayerFactory {

    /**
     * Only createPlayer is abstract. The other four methods default to doing nothing, so a lambda
     * suffices.
     */
    d2_2 createPlayer(ld.a0_2 adOptions, qb.d_2 adPlayerConfig);

    default void onReady() {
    }

    default void onProgressUpdate(long position, int duration) {
    }

    default void setVolumeBtVisibility(boolean iconVisibility) {
    }

    default void setVolumeIconStatus(boolean iconStatus) {
    }
}
