package kh

import com.google.android.exoplayer2.ui.PlayerView

/** Full-screen playback keeps the screen on and the controller hidden while playing. */
fun PlayerView.setFullscreen(playing: Boolean) {
    keepScreenOn = playing
    if (playing) hideController()
}
