package com.solnotra.sdk.auth.ui.components

import android.media.MediaPlayer
import android.widget.VideoView

/** Starts the sign-in background video, muted, once it is prepared. */
class VideoPreparedListener(private val videoView: VideoView) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.setVolume(0f, 0f)
        videoView.start()
    }
}

/** Loops the sign-in background video: at its end it seeks back to [restartAtMs] and plays on. */
class CompletionListener(private val videoView: VideoView, private val restartAtMs: Int) :
    MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        videoView.seekTo(restartAtMs)
        videoView.start()
    }
}
