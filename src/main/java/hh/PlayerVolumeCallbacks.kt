package hh

/** Told when the player's mute state changes. */
interface PlayerVolumeCallbacks {
    fun onMuteChanged(mute: Boolean)
}
