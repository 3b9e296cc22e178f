/*
 * Loads the URL into the given VideoView and attaches prepared and completion listeners, both
 * bound to that same view.
 */
package com.solnotra.sdk.auth.ui.components

import android.net.Uri

import android.widget.VideoView

class VideoPlayerSetup(private val videoView: VideoView, private val videoUrl: String) {
    fun setUp() {
        val videoUri = Uri.parse(videoUrl)
        videoView.setVideoURI(videoUri)
        videoView.setOnPreparedListener(VideoPreparedListener(videoView))
        videoView.setOnCompletionListener(CompletionListener(videoView, 1))
    }
}
