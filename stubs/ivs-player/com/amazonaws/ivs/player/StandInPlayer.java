// Plain stand-in for the Amazon IVS player SDK (com.amazonaws.ivs.player): its player is native code
// built for Android devices and does not load on the JVM. This player plays nothing: it
// keeps a state and a position and tells the listeners, on the main thread, what a device player
// reports: READY after a load, PLAYING after a play, IDLE after a pause or release, a completed seek.
package com.amazonaws.ivs.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class StandInPlayer implements Player {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private State state = State.IDLE;
    private long position;

    @Override public void release() { listeners.clear(); main.removeCallbacksAndMessages(null); state = State.IDLE; }
    @Override public State getState() { return state; }
    @Override public long getPosition() { return position; }
    @Override public long getDuration() { return 0; }
    @Override public void addListener(Listener listener) { listeners.add(listener); }
    @Override public void removeListener(Listener listener) { listeners.remove(listener); }
    @Override public void load(Uri uri) { position = 0; report(State.READY); }
    @Override public void play() { report(State.PLAYING); }
    @Override public void pause() { report(State.IDLE); }

    @Override public void seekTo(long to) {
        position = to;
        main.post(() -> { for (Listener l : new ArrayList<>(listeners)) l.onSeekCompleted(to); });
    }

    private void report(State next) {
        main.post(() -> {
            state = next;
            for (Listener l : new ArrayList<>(listeners)) l.onStateChanged(next);
        });
    }
}
