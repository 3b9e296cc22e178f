package hh

import android.net.Uri

/**
 * One media player behind a card's video view: the media it plays, play/pause/seek/stop/release,
 * and the callbacks it reports state, volume, video size and progress through.
 */
interface MediaPlayerHelper {
    fun setMediaUri(mediaUri: Uri)

    fun getMediaUri(): Uri

    fun prepareAndPlay(playWhenReady: Boolean)

    fun play(playWhenReady: Boolean)

    fun pause()

    fun stop()

    fun seekTo(position: Long)

    fun release(shouldUnlinkView: Boolean)

    fun setMuted(isMute: Boolean)

    fun isMute(): Boolean

    fun isPlaying(): Boolean

    fun isReady(): Boolean

    fun isReleased(): Boolean

    fun isBuffering(): Boolean

    fun getDuration(): Long

    fun getCurrentPosition(): Long

    fun setFullscreen(fullscreen: Boolean)

    fun setRepeatEnabled(isRepeatEnabled: Boolean)

    fun setPlayerCallback(playerCallback: PlayerStateCallbacks)

    fun setVolumeCallback(volumeCallback: PlayerVolumeCallbacks)

    fun setVideoSizeCallback(playerVideoCallbacks: PlayerVideoCallbacks)

    fun setProgressListener(duration: Long, progressCallback: PlayerProgressCallbacks)
}
