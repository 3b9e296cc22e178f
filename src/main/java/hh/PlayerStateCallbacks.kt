package hh

/** Playback state a MediaPlayerHelper reports: preparing, buffering, ready, started, paused, ended, error. */
interface PlayerStateCallbacks {
    fun onPreparing()

    fun onBuffering()

    /** wasBuffering: a buffering stall came before this ready state. */
    fun onReady(wasBuffering: Boolean)

    fun onPlaybackStarted()

    fun onPlaybackPaused()

    fun onEnded()

    fun onError(e: Exception)
}
