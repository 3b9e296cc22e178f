package com.daltavex.video_public.ui;

/**
 * Six player view states, declared in order from IDLE through BIND, PLAY, PAUSE and RECYCLE to
 * RELEASE.
 */
public enum PlayerViewState {
    IDLE, BIND, PLAY, PAUSE, RECYCLE, RELEASE
}
