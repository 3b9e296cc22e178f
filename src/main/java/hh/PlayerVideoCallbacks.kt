package hh

/** Told the video's size whenever the player reports a new one. */
interface PlayerVideoCallbacks {
    fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float)
}
