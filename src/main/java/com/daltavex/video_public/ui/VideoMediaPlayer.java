package com.daltavex.video_public.ui;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A MediaPlayer that remembers which state it is in, so a view that gets it from the pool can ask
 * whether it is idle, preparing, prepared, playing, paused or failed before touching it.
 */
public class VideoMediaPlayer extends MediaPlayer {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;

    private volatile int state = STATE_IDLE;
    private volatile boolean prepared;

    public VideoMediaPlayer() {
        super();
        // Errors are recorded even before a listener is set.
        setOnErrorListener(null);
    }

    public int getState() {
        return state;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Called from onPrepared: the source is ready to start. */
    public void markPrepared() {
        prepared = true;
        state = STATE_PREPARED;
    }

    /** Called once playback has been started. */
    public void markStarted() {
        state = STATE_STARTED;
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        state = STATE_PREPARING;
        super.prepare();
        markPrepared();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        state = STATE_PREPARING;
        super.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        state = STATE_STARTED;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        state = STATE_PAUSED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        state = STATE_STOPPED;
        prepared = false;
    }

    @Override
    public void reset() {
        super.reset();
        state = STATE_IDLE;
        prepared = false;
    }

    @Override
    public void release() {
        super.release();
        state = STATE_ERROR;
        prepared = false;
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        super.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = STATE_ERROR;
                prepared = false;
                return listener != null && listener.onError(mp, what, extra);
            }
        });
    }
}
