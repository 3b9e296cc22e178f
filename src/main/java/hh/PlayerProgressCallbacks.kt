package hh

/** Told the playback position at each progress tick while playing. */
fun interface PlayerProgressCallbacks {
    fun onProgress(position: Long)
}
