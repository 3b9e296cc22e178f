/*
 * Wraps an ExoPlayer behind the MediaPlayerHelper interface. prepareAndPlay creates the player on
 * demand, binds it to the optional texture and player views, picks an HLS or progressive source
 * from the URI and attaches three listeners. Those listeners turn player state, volume and
 * video-size events into calls on the registered callbacks, and start or stop a main-thread
 * runnable that reports progress while playing. The class also keeps a buffering timestamp and a
 * height-weighted watch-time sum, which getWatchTime reads and clears. stop and release drop the
 * player, so the next play or prepare builds a new one.
 */
package com.solnotra.sdk.mediaplayer.exoplayer

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.video.VideoSize
import hh.AppStateProvider
import hh.MediaPlayerHelper
import hh.PlayerProgressCallbacks
import hh.PlayerStateCallbacks
import hh.PlayerVideoCallbacks
import hh.PlayerVolumeCallbacks
import ih.PlayerFactory
import kh.setFullscreen

/**
 * scalingMode is applied to the player on every prepare; both views are optional and are bound
 * only when given.
 */
class ExoPlayerHelper(
    private val upstreamFactory: DataSource.Factory,
    private val playerFactory: PlayerFactory,
    private val playerView: PlayerView?,
    private val textureView: TextureView?,
    private val scalingMode: Int,
    private val appStateProvider: AppStateProvider
) : MediaPlayerHelper {
    /**
     * Null before the first prepare and after stop or release; isReleased reports exactly this.
     */
    private var player: ExoPlayer? = null
    private var mediaUri: Uri = Uri.EMPTY
    /**
     * Position captured when buffering starts in the foreground. prepareAndPlay resumes from it
     * when it is positive, and it is zeroed once playback starts and on stop or release.
     */
    private var seekPosition: Long = 0
    private var isFullscreen: Boolean = false
    /**
     * Wall-clock ms of the first foreground buffering since the last reset, or 0; the READY branch
     * reports whether it was set, then clears it.
     */
    private var throttleTime: Long = 0
    /**
     * Sum of seconds watched times video height in px; for example, 2.5 s at 720 adds 1800.
     */
    private var watchTime: Float = 0f
    /**
     * Start mark in ms of the open watch segment; 0 means no segment is open.
     */
    private var throttledStartTime: Long = 0
    private var height: Long = 0
    private var isBuffering: Boolean = false
    private var isRepeatEnabled: Boolean = false
    private var useChunklessPreparation: Boolean = false
    private var progressRunnable: Runnable? = null
    private var playerCallback: PlayerStateCallbacks? = null
    private var volumeCallback: PlayerVolumeCallbacks? = null
    private var videoSizeCallbacks: PlayerVideoCallbacks? = null
    private var progressCallbacks: PlayerProgressCallbacks? = null
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Each read calls the factory and so yields a new player; it is read only when player is null.
     */
    private val playerFor: ExoPlayer
        get() = playerFactory.create()
    private val playerListener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            this@ExoPlayerHelper.playerCallback?.onError(error)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    isBuffering = false
                    syncMuteState()
                    // Tells the callback whether this ready state followed foreground buffering.
                    // The reset comes after the call so that the flag is still set when it is
                    // read.
                    this@ExoPlayerHelper.playerCallback?.onReady(throttleTime > 0)
                    resetThrottleTime()
                    setFullscreenMode(playWhenReady)
                    if (playWhenReady) {
                        startProgressUpdates()
                        this@ExoPlayerHelper.playerCallback?.onPlaybackStarted()
                        // The saved buffering position is no longer needed once playback has
                        // resumed.
                        this@ExoPlayerHelper.seekPosition = 0
                    } else {
                        stopProgressUpdates()
                        this@ExoPlayerHelper.playerCallback?.onPlaybackPaused()
                    }
                }
                Player.STATE_BUFFERING -> {
                    isBuffering = true
                    setFullscreenMode(playWhenReady)
                    // In the background, buffering records no position, starts no throttle mark
                    // and sends no notice.
                    if (appStateProvider.isForeground()) {
                        this@ExoPlayerHelper.seekPosition = player?.currentPosition ?: 0
                        startThrottledTime()
                        this@ExoPlayerHelper.playerCallback?.onBuffering()
                    }
                }
                Player.STATE_ENDED -> {
                    setFullscreenMode(false)
                    // onEnded fires only if playback ended while the player was set to play.
                    if(playWhenReady){
                        this@ExoPlayerHelper.playerCallback?.onEnded()
                    }
                }
                Player.STATE_IDLE-> {
                    setFullscreenMode(false)
                }
            }
        }
    }
    private val volumeListener = object : Player.Listener {
        override fun onVolumeChanged(volume: Float) {
            // Reports the mute state derived from volume 0, not the raw volume value.
            this@ExoPlayerHelper.volumeCallback?.onMuteChanged(isMute())
        }
    }
    private val videoSizeListener = object: Player.Listener {
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // A zero height means no size has been seen since creation or release, and a zero mark
            // that getWatchTime closed the segment, so there is no segment to close. Otherwise the
            // time watched at the old height is added before the height changes, and a new segment
            // starts.
            if (this@ExoPlayerHelper.height != 0L && throttledStartTime != 0L) {
                addWatchTime(true)
            }
            this@ExoPlayerHelper.height = videoSize.height.toLong()
            this@ExoPlayerHelper.videoSizeCallbacks?.onVideoSizeChanged(
                videoSize.width,
                videoSize.height,
                videoSize.unappliedRotationDegrees,
                videoSize.pixelWidthHeightRatio
            )
        }
    }

    private fun setFullscreenMode(playWhenReady: Boolean) {
        if (isFullscreen()) {
            // Acts only while the fullscreen flag is set, so the view follows the play state.
            playerView?.setFullscreen(playWhenReady)
        }
    }

    private fun startThrottledTime() {
        // Keeps the earliest buffering start, so repeated buffering events do not move the mark.
        if (throttleTime == 0L) {
            throttleTime = System.currentTimeMillis()
        }
    }

    private fun startProgressUpdates() {
        progressRunnable?.let {
            if (progressCallbacks != null) {
                // Removing before posting keeps a single loop running when playback restarts.
                mHandler.removeCallbacks(it)
                mHandler.post(it)
            }
        }
    }

    private fun stopProgressUpdates() {
        progressRunnable?.let { if (progressCallbacks != null) mHandler.removeCallbacks(it) }
    }

    /**
     * duration is the repost interval in ms. The runnable reposts itself only while isPlaying
     * holds, so the loop dies on pause and is restarted by the READY branch.
     */
    override fun setProgressListener(duration: Long, progressCallback: PlayerProgressCallbacks) {
        progressCallbacks = progressCallback
        progressRunnable = Runnable {
            progressCallbacks?.let {
                if (isPlaying()) {
                    it.onProgress(getCurrentPosition())
                    progressRunnable?.let { runnable ->
                        mHandler.postDelayed(runnable, duration)
                    }
                }
            }
        }
    }

    // Adds the seconds since the last start mark, weighted by the video height.
    private fun addWatchTime(restart: Boolean) {
        if (throttledStartTime != 0L) {
            // For example, 1500 ms elapsed gives 1.5 s; at a height of 1080 this adds 1620.
            val watchTime = (System.currentTimeMillis() - throttledStartTime) * 1f / 1000f
            this.watchTime += watchTime * (height * 1f)
        }
        // A restart opens a new segment at the current time; without it the old mark stays in
        // place.
        if (restart) {
            throttledStartTime = System.currentTimeMillis()
        }
    }

    private fun syncMuteState() {
        // Mutes if the app state says so or if the volume is already 0, so a muted player stays
        // muted here until setMuted(false).
        player?.volume =
            if (appStateProvider.isMute() || isMute()) 0F else 1F
    }

    fun getWatchTime(): Float {
        // Closes the open segment. Clearing the mark afterwards leaves no open segment until
        // markThrottledStartTime is called again.
        addWatchTime(true)
        throttledStartTime = 0L
        val watchTime = watchTime
        // The sum is handed out once; a second call with no new segment returns 0.
        this.watchTime = 0f
        return watchTime
    }

    fun getElapsedMillis(): Long {
        return System.currentTimeMillis() - throttleTime
    }

    fun isFullscreen() = isFullscreen

    override fun setFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
    }

    override fun setPlayerCallback(playerCallback: PlayerStateCallbacks) {
        this.playerCallback = playerCallback
    }

    fun isRepeatEnabled() = isRepeatEnabled

    override fun setRepeatEnabled(isRepeatEnabled: Boolean) {
        this.isRepeatEnabled = isRepeatEnabled
    }

    override fun setVolumeCallback(volumeCallback: PlayerVolumeCallbacks) {
        this.volumeCallback = volumeCallback
    }

    fun getPlayerView() = playerView

    fun resetThrottleTime() {
        throttleTime = 0
    }

    fun resetThrottledStartTime() {
        throttledStartTime = 0
    }

    fun setBuffering(buffering: Boolean) {
        isBuffering = buffering
    }

    fun markThrottledStartTime() {
        throttledStartTime = System.currentTimeMillis()
    }

    override fun getMediaUri(): Uri = mediaUri

    override fun setMuted(isMute: Boolean) {
        // Sets the volume directly, without checking appStateProvider.
        player?.volume = if (isMute) 0F else 1F
    }

    override fun isMute(): Boolean {
        // A null player counts as not muted.
        return player?.volume == 0f
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    override fun getDuration(): Long {
        return player?.duration ?: 0
    }

    override fun getCurrentPosition(): Long {
        return player?.currentPosition ?: 0
    }

    override fun play(playWhenReady: Boolean) {
        player?.let {
            // An idle player (never prepared, stopped or failed) needs a full prepare; otherwise
            // only playWhenReady is toggled.
            if (it.playbackState != Player.STATE_IDLE) {
                it.playWhenReady = playWhenReady
            } else {
                prepareAndPlay(playWhenReady)
            }
        } ?: prepareAndPlay(playWhenReady)
    }

    override fun isReady(): Boolean {
        return player?.let {
            it.playbackState == Player.STATE_READY
        } ?: false
    }

    override fun isReleased(): Boolean {
        return player == null
    }

    override fun isBuffering(): Boolean {
        return isBuffering
    }

    override fun release(shouldUnlinkView: Boolean) {
        // The counters are cleared here, so watch time not yet read through getWatchTime is lost.
        seekPosition = 0
        resetThrottleTime()
        isBuffering = false
        height = 0
        watchTime = 0f
        throttledStartTime = 0
        player?.let { player ->
            player.removeListener(playerListener)
            player.removeListener(volumeListener)
            player.removeListener(videoSizeListener)
            stopProgressUpdates()
            player.release()
        }
        if (shouldUnlinkView) {
            player?.setVideoTextureView(null)
            textureView?.surfaceTextureListener = null
            playerView?.player = null
        }
        player = null
    }

    override fun pause() {
        player?.playWhenReady = false
    }

    override fun seekTo(position: Long) {
        player?.seekTo(position)
        // The progress callback gets the target position at once instead of waiting for the next
        // tick.
        progressCallbacks?.onProgress(position)
    }

    fun setUseChunklessPreparation(useChunklessPreparation: Boolean) {
        this.useChunklessPreparation = useChunklessPreparation
    }

    override fun setVideoSizeCallback(playerVideoCallbacks: PlayerVideoCallbacks) {
        videoSizeCallbacks = playerVideoCallbacks
    }

    override fun stop() {
        // The reference is cleared, so isReleased() returns true after this.
        player?.let {
            // Unlike release, stop leaves the throttle and watch-time state and the view links in
            // place.
            seekPosition = 0
            it.removeListener(playerListener)
            it.removeListener(volumeListener)
            it.removeListener(videoSizeListener)
            stopProgressUpdates()
            it.stop()
            it.release()
        }
        player = null
    }

    /** The playing video's size in px; 0 x 0 before one is known. */
    fun getVideoSize(): android.util.Size =
        android.util.Size(player?.videoSize?.width ?: 0, player?.videoSize?.height ?: 0)

    override fun setMediaUri(mediaUri: Uri) {
        this.mediaUri = mediaUri
    }

    override fun prepareAndPlay(playWhenReady: Boolean) {
        // onPreparing fires before any player is created or bound.
        playerCallback?.onPreparing()
        if (player == null) {
            this.player = playerFor
        }
        player?.videoScalingMode = scalingMode
        textureView?.let {
            player?.setVideoTextureView(it)
        }
        getPlayerView()?.player = player
        val mediaSource =
            if (mediaUri.lastPathSegment.orEmpty().endsWith(".m3u8")) {
                HlsMediaSource.Factory(upstreamFactory)
                    .setAllowChunklessPreparation(useChunklessPreparation)
                    .createMediaSource(MediaItem.fromUri(mediaUri))
            } else {
                ProgressiveMediaSource.Factory(upstreamFactory)
                    .createMediaSource(MediaItem.fromUri(mediaUri))
            }
        player?.apply {
            repeatMode = if (isRepeatEnabled) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            addListener(playerListener)
            addListener(volumeListener)
            addListener(videoSizeListener)
            this.playWhenReady = playWhenReady
            // The seek is issued before prepare with resetPosition false, so a saved position of
            // 42000 resumes at 42 s rather than at 0.
            if (seekPosition > 0) {
                seekTo(seekPosition)
                prepare(
                    mediaSource,
                    false, false
                )
            } else
                prepare(mediaSource)
        }
    }

}
