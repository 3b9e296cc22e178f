// Plain stand-in for the Amazon IVS player SDK (com.amazonaws.ivs.player): its player is native code
// built for Android devices and does not load on the JVM. It plays nothing; it reports its
// states to the registered listeners on the main thread as a device player does: a load READY, a play
// PLAYING, a pause IDLE, a seek completed at the asked position.
package com.amazonaws.ivs.player;

import android.net.Uri;

public interface Player {

    enum State { BUFFERING, PLAYING, READY, IDLE, ENDED }

    abstract class Listener {
        public abstract void onCue(Cue cue);
        public abstract void onDurationChanged(long duration);
        public abstract void onStateChanged(State state);
        public abstract void onError(PlayerException error);
        public abstract void onRebuffering();
        public abstract void onSeekCompleted(long position);
        public abstract void onVideoSizeChanged(int width, int height);
        public abstract void onQualityChanged(Quality quality);
    }

    void release();
    State getState();
    long getPosition();
    long getDuration();
    void addListener(Listener listener);
    void removeListener(Listener listener);
    void load(Uri uri);
    void seekTo(long position);
    void play();
    void pause();
}
