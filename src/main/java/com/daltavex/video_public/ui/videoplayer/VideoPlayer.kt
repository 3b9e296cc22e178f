/*
 * A feed video card view that wraps an ExoPlayer-based helper with a thumbnail, progress spinner,
 * remaining-time label, sensitive-content overlay and IMA ad support. Callers configure it through
 * the chainable with* methods and bindVideoData, then drive it through public calls that forward
 * events to a small state machine. Each state, when constructed, installs itself as the current
 * state and runs one side effect, such as preparing the UI, starting, pausing, stopping or
 * releasing playback. Helper callbacks then fade the thumbnail, hide the spinner and record
 * start-delay and buffering analytics. Mute state is kept in MainApplication.isAppVisible and
 * setStartDelayTime, which the volume and app-state callbacks read and write.
 */
package com.daltavex.video_public.ui.videoplayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.daltavex.video_public.R
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.helpers.AnalyticsLogger
import com.daltavex.video_public.helpers.ActivityUtils
import com.daltavex.video_public.ui.customviews.CustomImageView
import com.daltavex.video_public.ui.customviews.CustomTextureView
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.solnotra.sdk.mediaplayer.exoplayer.ExoPlayerHelper
import com.bumptech.glide.Glide
import app.texture.TextureMeasurer
import hh.AppStateProvider
import hh.MediaPlayerHelper
import hh.PlayerStateCallbacks
import hh.PlayerVolumeCallbacks
import ih.PlayerFactory
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.cards.callbacks.CardPlayerCallback
import app.cards.callbacks.PlayerControls
import app.cards.callbacks.VideoPlayerFactory
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import app.media.AppLogger
import app.media.FeedDimensions
import app.media.RemoteConfigManager
import app.media.UserDataHelper
import app.media.hideView
import app.media.showView
import app.video.player.TextureSizer
import app.video.player.VideoCardSizer
import app.video.player.VideoPlayerData
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.bumptech.glide.request.RequestListener
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory

/**
 * Holds the current PlayerState plus playback counters. The media helper is built lazily on first
 * use, so bindVideoData must run before any call that reads videoData.
 */
class VideoPlayer : FrameLayout {

    // ---- View references (populated by ButterKnife.bind) ----
    @BindView(R.id.thumb) lateinit var thumb: CustomImageView
    /**
     * The spinner is shown by progressRunnable after a delay and hidden by onReady, the fade-out
     * end, applyReadyState and resetPlayer.
     */
    @BindView(R.id.progress) lateinit var progressBar: ProgressBar
    @BindView(R.id.textureView) lateinit var textureView: CustomTextureView
    @BindView(R.id.video_view) lateinit var playerView: PlayerView
    @BindView(R.id.playbackTime) lateinit var playbackTimeTv: TextView
    @BindView(R.id.sensitive_overlay) lateinit var sensitiveOverlay: LinearLayout
    @BindView(R.id.black_window) lateinit var blackWindow: View

    // ---- Configuration ----
    private var legacyMode = false
    /**
     * When false, createTextureMeasurer returns null and applyReadyState skips texture sizing.
     */
    private var textureEnabled = true

    /**
     * Creates the ExoPlayer instances and receives ready, progress and volume-icon callbacks. When
     * it is null, createExoPlayer returns null.
     */
    private var videoCallback: VideoPlayerFactory? = null
    private var listener: PlayerControls? = null

    private lateinit var videoData: VideoPlayerData
    /**
     * Starts as the default measure data and can be replaced by withMeasureData. It is pushed into
     * the measurer on every ReadyState.
     */
    private var measureData: TextureMeasurer.MeasureData = defaultTextureViewMeasureData
    private var textureMeasurer: TextureMeasurer<CustomTextureView>? = null
    private var playbackChecker: CardPlayerCallback? = null

    /**
     * Only VideoCardSizer, the non-legacy measurer, observes this; withDimensHelper feeds it.
     */
    private val dimensLiveData = MutableLiveData<FeedDimensions>()

    /**
     * The thumbnail fade listener, created once by fadeOutThumb and reused by every later fade.
     */
    private var setVolumeMuted: Animator.AnimatorListener? = null

    // ---- IMA Ads ----
    private var imaManager: ImaAdsLoader? = null
    /**
     * Set and cleared only by the IMA STARTED and COMPLETED events.
     */
    private var adPlaying = false
    private val logTag = "VideoPlayer-IMA"

    // ---- Playback tracking ----
    private var setStartDelayTime = false
    /**
     * Wall-clock start of a play request. Zero disables the start-delay measurement in
     * onPlaybackStarted.
     */
    private var lastTimestamp: Long = 0
    var startDelayTime: Long = 0
        private set
    /**
     * True once a start delay has been logged, so looped restarts do not log it again. It is
     * cleared by resetTimestamp and resetPlayer.
     */
    private var pendingLoop = false
    var loopCounter: Int = 0
        private set
    var totalBufferingTime: Long = 0
        private set
    var sensitiveVideoPlayed = false

    /**
     * Initialised with an IdleState without autoStart, so nothing is reset during construction.
     */
    private var state: PlayerState = IdleState()
    private var thumbRequest: RequestListener<Drawable>? = null

    // ---- Formatter fields ----
    private val formatBuilder by lazy { StringBuilder() }
    /**
     * Shares formatBuilder, which formatTime clears before each use, so one formatter serves every
     * call.
     */
    private val formatter by lazy {
        Formatter(formatBuilder, Locale.getDefault())
    }

    // ---- Playback helper ----
    private val mediaPlayerHelper: MediaPlayerHelper by lazy {
        // Deferred because the helper needs the listener objects declared further down, which
        // exist only after construction finishes.
        createMediaPlayerHelper()
    }
    /**
     * The cast holds because createMediaPlayerHelper always builds an ExoPlayerHelper.
     */
    private val exoPlayerHelper: ExoPlayerHelper by lazy {
        mediaPlayerHelper as ExoPlayerHelper
    }

    /**
     * Posts to the main thread; both pausePlayback and resetPlayer clear every message queued on
     * it.
     */
    private val myHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * A getter, so each read builds a new MeasureData instance.
     */
    private val defaultTextureViewMeasureData: TextureMeasurer.MeasureData
        get() = TextureMeasurer.MeasureData(0.5625f, true, null, false)

    // ---- Lifecycle ----

    constructor(context: Context) : this(context, null)

    /**
     * All constructors funnel into the four-argument one, so inflation and binding happen once
     * whichever is used.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : this(context, attrs, defStyle, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int)
            : super(context, attrs, defStyle, defStyleRes) {

        // The layout must be inflated and bound before anything touches the @BindView fields,
        // including the legacy thumb setup below.
        LayoutInflater.from(getContext()).inflate(R.layout.video_player, this)
        ButterKnife.bind(this)

        // Attributes are read only when an AttributeSet is supplied; otherwise legacyMode stays
        // false and textureEnabled stays true.
        attrs?.let { readAttributes(it, defStyle, defStyleRes) }

        if (legacyMode) {
            thumb.setDisplayType(5)
        }

        // Created after readAttributes, since both textureEnabled and legacyMode choose the
        // measurer.
        textureMeasurer = createTextureMeasurer()
    }

    // ---- IMA Manager ----

    private fun releaseImaManager() {
        // The player is detached before release, and any exception is logged instead of thrown, so
        // a reset can continue.
        runCatching {
            imaManager?.setPlayer(null)
            imaManager?.release()
        }.onFailure { logError(it) }
    }

    // ---- Player + Datasource ----

    private fun checkPlayback(checker: CardPlayerCallback?, parentItemId: Long): Boolean =
        checker?.isSeekAllowed(parentItemId) ?: false

    /**
     * DefaultDataSourceFactory routes http(s) requests to the OkHttp-backed factory and handles
     * local URIs itself. The client comes from the app component.
     */
    private fun createDataSourceFactory(): DataSource.Factory {
        val app = MainApplication.getInstance()
        val userAgent = Util.getUserAgent(app, "Video_Public")
        val client = app.getAppComponent().provideClient()
        return DefaultDataSourceFactory(
            app, OkHttpDataSourceFactory(client, userAgent)
        )
    }

    /**
     * Buffers between 3000 and 6000 ms of media. Playback starts after 1500 ms of buffer, or 2000
     * ms after a rebuffer. A byte target of -1 leaves the target to the library's own calculation.
     */
    private fun createExoPlayer(): SimpleExoPlayer? {
        val selector = DefaultTrackSelector(getContext(), AdaptiveTrackSelection.Factory())
        val allocator = DefaultAllocator(true, 65536)
        val loadControl = DefaultLoadControl.Builder().setAllocator(DefaultAllocator(true, 65536))
            .setBufferDurationsMs(3000, 6000, 1500, 2000).setPrioritizeTimeOverSizeThresholds(true)
            .setTargetBufferBytes(-1).build()
        return videoCallback?.createPlayer(selector, loadControl)
    }

    // ---- Thumb ----

    private fun resetThumb() {
        // The listener is removed before cancel, so cancelling does not fire onAnimationCancel,
        // which would call showThumb.
        val animator = thumb.animate()
        if (animator != null) {
            animator.setListener(null)
            animator.cancel()
        }
        thumb.setAlpha(1.0f)
        thumb.showView()
    }

    // ---- State Machine ----

    private fun setState(newState: PlayerState) {
        // Every state's init calls this, so constructing a state instance is what makes it
        // current.
        if (state != newState) state = newState
    }

    // ---- Playback lifecycle ----

    private fun fadeOutThumb() {
        // On cancel the thumbnail is restored. On normal end both the thumbnail and the spinner
        // are hidden.
        if (setVolumeMuted == null) {
            setVolumeMuted = object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) = showThumb()
                override fun onAnimationEnd(animation: Animator) {
                    thumb.hideView()
                    progressBar.hideView()
                }
            }
        }
        thumb.animate()
            .alpha(0.0f)
            .setInterpolator(AccelerateInterpolator())
            .setDuration(500)
            .setListener(setVolumeMuted)
    }

    /**
     * Builds the label text. For 3,725,000 ms the total is 3725 s, which gives 1 h, 2 min and 5 s
     * and the text "1:02:05". For 125,000 ms the hours are zero, so the text is "02:05".
     */
    private fun formatTime(ms: Long): String {
        val totalSeconds = ms / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        formatBuilder.setLength(0)
        return if (hours > 0)
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        else
            formatter.format("%02d:%02d", minutes, seconds).toString()
    }

    // ---- Media Player Helper creation ----

    private fun buildImaManager(): ImaAdsLoader {
        // The loader forwards ad starts to listener.onPlayClick and ad completions to
        // listener.onSeekEnd. It also keeps adPlaying in step for isAdPlaying.
        val settings = ImaSdkFactory.getInstance().createImaSdkSettings()
        settings.setLanguage("en")
        settings.setPpid("null")
        settings.setMaxRedirects(8)
        settings.setDebugMode(true)

        return ImaAdsLoader.Builder(getContext())
            .setImaSdkSettings(settings)
            .setAdEventListener { event ->
                when (event.type) {
                    AdEvent.AdEventType.STARTED -> {
                        adPlaying = true
                        listener?.onPlayClick()
                    }
                    AdEvent.AdEventType.COMPLETED -> {
                        adPlaying = false
                        listener?.onSeekEnd()
                    }
                    else -> {}
                }
            }
            .build()
    }

    /**
     * The IMA loader is built first, so the factory's createPlayer can attach every new player to
     * it.
     */
    private fun createMediaPlayerHelper(): MediaPlayerHelper {
        imaManager = buildImaManager()

        val playerFactory = object : PlayerFactory() {
            override fun createPlayer(): SimpleExoPlayer? {
                val player = createExoPlayer()
                imaManager?.setPlayer(player)
                return player
            }
        }

        // Legacy mode passes display type 2 to the helper; otherwise it passes 1.
        val displayType = if (legacyMode) 2 else 1
        val helper = ExoPlayerHelper(
            createDataSourceFactory(),
            playerFactory,
            playerView, textureView,
            displayType, muteProvider
        )

        helper.setPlayerCallback(mediaListener)
        helper.setVolumeCallback(volumeListener)
        // Fires every second. It skips negative positions or durations, reports the position and
        // shows the remaining time. With a duration of 90,000 and a position of 30,000 the label
        // shows "01:00".
        helper.setProgressListener(TimeUnit.SECONDS.toMillis(1)) { position ->
            val duration = mediaPlayerHelper.getDuration()
            if (position < 0 || duration < 0) return@setProgressListener

            listener?.onSeekTo(position)
            if (videoData.showPlaybackTime) {
                playbackTimeTv.showView()
                playbackTimeTv.setText(formatTime(duration - position))
            } else {
                playbackTimeTv.hideView()
            }
        }
        return helper
    }

    // ---- Texture Measurer ----

    private fun createTextureMeasurer(): TextureMeasurer<CustomTextureView>? {
        // Legacy mode uses TextureSizer; otherwise VideoCardSizer, which also reacts to
        // dimensLiveData.
        if (!textureEnabled) return null
        return if (legacyMode) {
            TextureSizer(textureView, this, measureData)
        } else {
            VideoCardSizer(textureView, this, measureData, dimensLiveData)
        }
    }

    // ---- Playback state helpers ----

    fun shouldBlockPlayback(): Boolean =
        ::videoData.isInitialized
                && videoData.sensitiveVideo
                && !sensitiveVideoPlayed

    /**
     * Unbound data or a blank image URL means no thumbnail, which also makes showThumb a no-op.
     */
    private fun shouldShowThumb(): Boolean =
        ::videoData.isInitialized && !videoData.imageUrl.isNullOrBlank()

    /**
     * Running fades are cancelled first, so a late fade end cannot hide the thumbnail this call
     * just showed.
     */
    private fun updateThumb() {
        val t = thumb
        t.clearAnimation()
        t.animate().cancel()

        t.setVisibility(if (shouldShowThumb()) View.VISIBLE else View.GONE)

        if (shouldShowThumb()) {
            t.setAlpha(1.0f)
            // Display type 0 is used outside legacy mode; in legacy mode it is 5 when thumbCrop is
            // set and 2 otherwise.
            val displayType = when {
                !legacyMode -> 0
                videoData.thumbCrop -> 5
                else -> 2
            }
            t.setDisplayType(displayType)
            ActivityUtils.loadImage(
                MainApplication.getInstance().getApplicationContext(),
                videoData.imageUrl, t, thumbRequest
            )
        }
    }

    /**
     * Run by every new ReadyState. It resets the view chrome, reloads the thumbnail and re-applies
     * sizing. When restorePlayback is true, the helper is also paused.
     */
    private fun applyReadyState(restorePlayback: Boolean) {
        progressBar.hideView()

        if (legacyMode) blackWindow.showView() else blackWindow.hideView()
        updateThumb()

        // A null progressBarSize keeps the layout's own spinner size.
        val pbSize = videoData.progressBarSize
        if (pbSize != null) {
            setProgressBarSize(pbSize)
        }
        if (restorePlayback) {
            mediaPlayerHelper.pause()
        }

        val measurer = textureMeasurer
        if (measurer != null) {
            measurer.measureData = measureData
            measurer.applyMeasure()
        }
        // Only shows the overlay. Hiding it happens in onSensitiveVideoSeeClicked.
        if (videoData.sensitiveVideo) {
            sensitiveOverlay.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Removing all handler messages also cancels a pending progressRunnable. Errors from the
     * helper are logged and the thumbnail step still runs.
     */
    private fun pausePlayback(stopImmediately: Boolean) {
        try {
            mediaPlayerHelper.pause()
            myHandler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.logException(e)
        }
        if (stopImmediately) {
            showThumb()
        }
    }

    /**
     * Run by every new PlayingState. A sensitive video not yet accepted shows the overlay and
     * stays in PlayingState without playing.
     */
    private fun startPlayback(playIfStopped: Boolean) {
        if (shouldBlockPlayback()) {
            sensitiveOverlay.setVisibility(View.VISIBLE)
            return
        }

        // Starts the start-delay measurement that onPlaybackStarted completes.
        lastTimestamp = System.currentTimeMillis()
        val wasPlaying = mediaPlayerHelper.isPlaying()
        // In non-legacy mode, or in legacy mode while not buffering, playback needs checkPlayback
        // true and isAutoPlayEnabled false. The last clause is always true, but when neither
        // playIfStopped nor isPlaying holds it first seeks to 0. Legacy mode while buffering keeps
        // the previous playing flag only when the URI is empty; otherwise the result is false.
        val shouldPlay = if (!legacyMode || !mediaPlayerHelper.isBuffering()) {
            checkPlayback(playbackChecker, videoData.parentItemId)
                    && !isAutoPlayEnabled()
                    && (playIfStopped || mediaPlayerHelper.isPlaying()
                    || mediaPlayerHelper.seekTo(0L).let { true })
        } else if (mediaPlayerHelper.getMediaUri() == Uri.EMPTY) {
            AppLogger.logException(
                Exception("Resume: VideoUrl is null for cardId = "
                        + videoData.cardId + " - " + UserDataHelper.getUserId())
            )
            wasPlaying
        } else {
            false
        }

        // showState drives the current PlayingState to onPause, so a refused start ends in
        // PausedState with the thumbnail shown.
        if (shouldPlay) mediaPlayerHelper.play(true) else showState()
    }

    private fun stopPlayer() = mediaPlayerHelper.stop()

    /**
     * Releasing the helper means a later play has to prepare the media again.
     */
    private fun pauseAndDisplay() {
        setProgressVisible(false)
        mediaPlayerHelper.release(true)
    }

    private fun resetForAttach() = resetPlayer()

    /**
     * The context cast requires the view to sit in an Activity. Glide.clear is skipped for a
     * destroyed Activity. A fresh IMA loader is built for later use. Listener and playback checker
     * are cleared, so callers must supply them again.
     */
    fun resetPlayer() {
        if (!(getContext() as Activity).isDestroyed) {
            Glide.with(getContext()).clear(thumb)
        }
        progressBar.hideView()
        if (isPlayingNow()) {
            mediaPlayerHelper.stop()
        }
        myHandler.removeCallbacksAndMessages(null)
        mediaPlayerHelper.release(true)
        releaseImaManager()
        imaManager = buildImaManager()
        listener = null
        playbackChecker = null
        lastTimestamp = 0L
        pendingLoop = false
        loopCounter = 0
        totalBufferingTime = 0L
    }

    // ---- Helpers ----

    private fun setChunklessPreparation(enable: Boolean) {
        // Forced off by onError, so later preparations use the standard path.
        exoPlayerHelper.setUseChunklessPreparation(enable)
    }

    /**
     * Converts dp to px with the display density; 40 dp at a density of 2.75 gives 110 px.
     */
    private fun setProgressBarSize(sizeDp: Int) {
        val sizePx = (sizeDp * getResources().getDisplayMetrics().density).toInt()
        progressBar.setLayoutParams(LayoutParams(sizePx, sizePx, Gravity.CENTER))
    }

    /**
     * Writes the flag that isAutoPlayEnabled reads back, so a user pause stops startPlayback from
     * playing until it is cleared.
     */
    private fun setUserPaused(paused: Boolean) {
        MainApplication.setLargeScreen(paused)
    }

    // ---- Attribute parsing ----

    private fun readAttributes(attrs: AttributeSet, defStyle: Int, defStyleRes: Int) {
        // Index 0 is legacyMode and index 1 is textureEnabled. The TypedArray is recycled after
        // both reads.
        val a = getContext().getTheme()
            .obtainStyledAttributes(attrs, R.styleable.VideoPlayer, defStyle, defStyleRes)
        legacyMode = a.getBoolean(0, false)
        textureEnabled = a.getBoolean(1, true)
        a.recycle()
    }

    // =====================================================================
    //  PUBLIC API
    // =====================================================================

    fun transitionToEnd() { state.onEnd() }

    /**
     * Only resets the helper's throttled start time; the player is not created here.
     */
    fun prepareExoPlayer() { exoPlayerHelper.resetThrottledStartTime() }

    fun seekToPosition(posMs: Long) { mediaPlayerHelper.seekTo(posMs) }

    /**
     * The with* methods return this for chaining. They must run before the helper is first built,
     * because createExoPlayer reads videoCallback each time a player is created.
     */
    fun withVideoCallback(cb: VideoPlayerFactory?): VideoPlayer {
        videoCallback = cb
        return this
    }

    /**
     * When instant is false, the global flag is put back to its value from before setMute,
     * whatever the volume callback changed.
     */
    fun applyMute(mute: Boolean, instant: Boolean) {
        val snapshot = MainApplication.isAppVisible
        setMute(mute)
        if (!instant) MainApplication.isAppVisible = snapshot
    }

    fun withListener(cb: PlayerControls?): VideoPlayer {
        listener = cb
        return this
    }

    fun withMeasureData(data: TextureMeasurer.MeasureData): VideoPlayer {
        measureData = data
        return this
    }

    /**
     * Moves Idle, Paused, PauseDisplay and Stopped states to ReadyState, which prepares the UI
     * without playing. Ready and Playing ignore the call.
     */
    fun play(force: Boolean = true) { state.onPlay(force) }

    fun playNow() { play() }

    fun withPlaybackChecker(cb: CardPlayerCallback?): VideoPlayer {
        playbackChecker = cb
        return this
    }

    fun withDimensHelper(helper: FeedDimensions): VideoPlayer {
        dimensLiveData.setValue(helper)
        return this
    }

    /**
     * Sets the media URI, repeat mode and chunkless preparation. For sensitive videos it shows the
     * overlay and clears sensitiveVideoPlayed. For other videos the overlay and flag are left
     * unchanged.
     */
    fun bindVideoData(data: VideoPlayerData): VideoPlayer {
        videoData = data

        mediaPlayerHelper.apply {
            setMediaUri(videoData.videoUri)
        }
        exoPlayerHelper.setRepeatEnabled(videoData.loop)
        setChunklessPreparation(videoData.isChunklessPreparation)

        if (data.sensitiveVideo) {
            sensitiveOverlay.setVisibility(View.VISIBLE)
            sensitiveVideoPlayed = false
        }
        return this
    }

    fun setProgressVisible(visible: Boolean) {
        progressBar.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * The delay comes from remote config; progressRunnable decides when it fires whether the
     * spinner is still needed.
     */
    fun scheduleProgress() {
        myHandler.postDelayed(progressRunnable, RemoteConfigManager.getInstance().videoLoaderStartDelayInMillis)
    }

    /**
     * Clearing pendingLoop lets the next onPlaybackStarted log a start delay again.
     */
    fun resetTimestamp() {
        pendingLoop = false
        lastTimestamp = System.currentTimeMillis()
    }

    fun showThumb() {
        if (!shouldShowThumb()) return
        thumb.setAlpha(1.0f)
        thumb.setVisibility(View.VISIBLE)
    }

    /**
     * Goes through onEnd, so Ready, Playing, Paused and Stopped states release the helper in
     * PauseDisplayState.
     */
    fun stopState() { transitionToEnd() }

    /**
     * Goes through onLoad, so Ready, Playing and Paused states stop the player in StoppedState.
     */
    fun completeState() { state.onLoad() }

    fun canAutoPlay(): Boolean = !shouldBlockPlayback()

    fun setDimensHelper(helper: FeedDimensions) { withDimensHelper(helper) }

    fun isReadyNow(): Boolean = mediaPlayerHelper.isReady()

    fun isBuffering(): Boolean = mediaPlayerHelper.isBuffering()

    fun isPlayingNow(): Boolean = mediaPlayerHelper.isPlaying()

    fun isAdPlaying(): Boolean = adPlaying

    fun isReleased(): Boolean = mediaPlayerHelper.isReleased()

    fun resetBufferingTime() { totalBufferingTime = 0L }

    fun isAutoPlayEnabled(): Boolean = MainApplication.isLargeScreen

    private fun logError(e: Throwable) { AppLogger.logException(e) }

    fun pauseOnDetach() { togglePlayPause() }

    /**
     * In legacy mode, with player controls on and a listener set, a click that fails the
     * shouldControl checks is turned into a resume or a pause callback. Otherwise the call plays
     * or pauses depending on whether the helper is playing.
     */
    @JvmOverloads
    fun togglePlayPause(fromUser: Boolean = true, keepUserPaused: Boolean = false) {
        if (legacyMode && MainApplication.getSettings()
                .isPlayerControlsEnabled() && listener != null
        ) {
            // Pause-on-click applies only when enabled for the data, not buffering, the surface
            // exists, the helper is live and checkPlayback allows it.
            val shouldControl = videoData.pauseOnClick
                    && !mediaPlayerHelper.isBuffering()
                    && textureView.getSurfaceTexture() != null
                    && !mediaPlayerHelper.isReleased()
                    && checkPlayback(playbackChecker, videoData.parentItemId)
            if (!shouldControl) {
                if (isAutoPlayEnabled()) {
                    listener?.onHideControls()
                    playMedia(false)
                } else {
                    listener?.onPauseClick()
                }
                // keepUserPaused leaves the stored user-pause flag as it was.
                if (!keepUserPaused) {
                    setUserPaused(!isAutoPlayEnabled())
                }
                return
            }
        }
        // Pausing records a user pause and disables controls. Resuming clears the user pause and
        // enables controls.
        if (isPlayingNow()) {
            setUserPaused(true)
            showState()
            listener?.setControlsEnabled(false)
        } else {
            setUserPaused(false)
            playMedia(fromUser)
            listener?.setControlsEnabled(true)
        }
    }

    /**
     * Cancels only the spinner runnable, then restores a fully opaque, visible thumbnail.
     */
    fun resetAndHideThumb() {
        myHandler.removeCallbacks(progressRunnable)
        resetThumb()
    }

    fun showState(stopImmediately: Boolean = true) { state.onPause(stopImmediately) }

    fun setMute(mute: Boolean) { mediaPlayerHelper.setMuted(mute) }

    /**
     * Sensitive videos not yet accepted are dropped before reaching the state. Otherwise any state
     * except Idle moves to PlayingState, so Idle needs play() first.
     */
    fun playMedia(force: Boolean = true) {
        if (shouldBlockPlayback()) return
        state.onShow(force)
    }

    fun pauseNow() { showState() }

    fun resumeNow() { playMedia() }

    /**
     * Goes through onComplete, so any state except Idle moves to IdleState(true), which runs
     * resetPlayer.
     */
    fun loadingState() { state.onComplete() }

    fun getAverageResolution(): Float = exoPlayerHelper.getWatchTime()

    fun getBufferingTime(): Long = exoPlayerHelper.getElapsedMillis()

    fun getCurrentPosition(): Long = mediaPlayerHelper.getCurrentPosition()

    fun getTotalDuration(): Long = mediaPlayerHelper.getDuration()

    /**
     * Sets the flag before playMedia, so shouldBlockPlayback lets the request through.
     */
    @OnClick(R.id.see_video)
    fun onSensitiveVideoSeeClicked() {
        sensitiveVideoPlayed = true
        sensitiveOverlay.setVisibility(View.GONE)
        playMedia(true)
    }

    /**
     * Requires bound videoData and a SimpleExoPlayer on the helper's player view; the cast throws
     * otherwise. The media source loads ads through imaManager and draws them in playerView.
     */
    fun setupAds(adTagUrl: String) {
        val adTag = MediaItem.Builder()
            .setUri(videoData.videoUri)
            .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Uri.parse(adTagUrl)).build())
            .build()

        val adsSource = DefaultMediaSourceFactory(createDataSourceFactory())
            .setAdsLoaderProvider { imaManager }
            .setAdViewProvider(playerView)
            .createMediaSource(adTag)

        val player = exoPlayerHelper.getPlayerView()?.player as SimpleExoPlayer
        player.setMediaSource(adsSource)
        player.prepare()
    }

    // =====================================================================
    //  INNER STATE MACHINE
    // =====================================================================

    /** Abstract state — each transition returns the next state instance. */
    private sealed class PlayerState {

        /**
         * Each default returns this and does nothing, so an event with no override is ignored in
         * that state.
         */
        open fun onPlay(force: Boolean): PlayerState = this

        open fun onPause(stopImmediately: Boolean): PlayerState = this

        open fun onShow(force: Boolean): PlayerState = this

        open fun onComplete(): PlayerState = this

        open fun onEnd(): PlayerState = this

        open fun onLoad(): PlayerState = this
    }

    /** No media bound; resets the player when created with autoStart.  onPlay() → ReadyState. */
    private inner class IdleState(
        private val autoStart: Boolean = false
    ) : PlayerState() {
        /**
         * Creating an autoStart instance resets the whole player.
         */
        init {
            setState(this)
            if (autoStart) resetForAttach()
        }

        override fun onPlay(force: Boolean): ReadyState = ReadyState(force)
    }

    /** Media bound and UI prepared.  onShow() → PlayingState, onComplete() → IdleState,
     * onEnd() → PauseDisplayState, onLoad() → StoppedState. */
    private inner class ReadyState(restorePlayback: Boolean) : PlayerState() {
        /**
         * restorePlayback comes from the force argument of play.
         */
        init {
            setState(this)
            applyReadyState(restorePlayback)
        }

        override fun onShow(force: Boolean): PlayingState = PlayingState(force)

        override fun onComplete(): IdleState = IdleState(true)

        override fun onEnd(): PauseDisplayState = PauseDisplayState()

        override fun onLoad(): StoppedState = StoppedState()
    }

    /** Playback requested.  onPause() → PausedState, onShow() → PlayingState,
     * onComplete() → IdleState, onEnd() → PauseDisplayState, onLoad() → StoppedState. */
    private inner class PlayingState(playIfStopped: Boolean) : PlayerState() {
        /**
         * Playback starts only after the state is installed, so a refused start can pause out of
         * this state.
         */
        init {
            setState(this)
            startPlayback(playIfStopped)
        }

        override fun onPause(stopImmediately: Boolean): PausedState = PausedState(stopImmediately)

        override fun onShow(force: Boolean): PlayingState = PlayingState(force)

        override fun onComplete(): IdleState = IdleState(true)

        override fun onEnd(): PauseDisplayState = PauseDisplayState()

        override fun onLoad(): StoppedState = StoppedState()
    }

    /** Paused mid-playback.  onPlay() → ReadyState, onShow() → PlayingState,
     * onComplete() → IdleState, onEnd() → PauseDisplayState, onLoad() → StoppedState. */
    private inner class PausedState(pauseAndDisplay: Boolean) : PlayerState() {
        /**
         * True hides nothing: it shows the thumbnail again after pausing.
         */
        init {
            setState(this)
            pausePlayback(pauseAndDisplay)
        }

        override fun onPlay(force: Boolean): ReadyState = ReadyState(force)

        override fun onShow(force: Boolean): PlayingState = PlayingState(force)

        override fun onComplete(): IdleState = IdleState(true)

        override fun onEnd(): PauseDisplayState = PauseDisplayState()

        override fun onLoad(): StoppedState = StoppedState()
    }

    /** Progress hidden and helper released.  onPlay() → ReadyState, onShow() → PlayingState,
     * onComplete() → IdleState. */
    private inner class PauseDisplayState : PlayerState() {
        /**
         * Releases the helper, so the next PlayingState must prepare again.
         */
        init {
            setState(this)
            pauseAndDisplay()
        }

        override fun onPlay(force: Boolean): ReadyState = ReadyState(force)

        override fun onShow(force: Boolean): PlayingState = PlayingState(force)

        override fun onComplete(): IdleState = IdleState(true)
    }

    /** Player stopped completely.  onPlay() → ReadyState, onShow() → PlayingState,
     * onComplete() → IdleState, onEnd() → PauseDisplayState. */
    private inner class StoppedState : PlayerState() {
        /**
         * Stops the helper without releasing it.
         */
        init {
            setState(this)
            stopPlayer()
        }

        override fun onPlay(force: Boolean): ReadyState = ReadyState(force)

        override fun onShow(force: Boolean): PlayingState = PlayingState(force)

        override fun onComplete(): IdleState = IdleState(true)

        override fun onEnd(): PauseDisplayState = PauseDisplayState()
    }

    // =====================================================================
    //  EVENT HANDLERS
    // =====================================================================

    /** Shows the progress bar if playback hasn't started yet; posted by scheduleProgress(). */
    private val progressRunnable: Runnable = Runnable {
        // Checked when the runnable fires, not when posted, so fast starts never show the spinner.
        if (mediaPlayerHelper.isReady() ||
            mediaPlayerHelper.isBuffering()
        ) return@Runnable
        progressBar.showView()
    }

    /** Player state callbacks from the media player helper. */
    private val mediaListener: PlayerStateCallbacks = object : PlayerStateCallbacks {
        // The thumbnail always fades and controls are shown. The delay is logged only with remote
        // config on, a recorded timestamp and no earlier log. For a timestamp of 10,000 and a
        // current time of 10,850, 850 ms is added to startDelayTime and loopCounter goes up by
        // one.
        override fun onPlaybackStarted() {
            fadeOutThumb()
            listener?.onShowControls()
            if (RemoteConfigManager.getInstance().isDelayAnalyticsEnabled
                && lastTimestamp != 0L && !pendingLoop
            ) {
                val uri = mediaPlayerHelper.getMediaUri()
                val elapsed = System.currentTimeMillis() - lastTimestamp
                startDelayTime += elapsed
                exoPlayerHelper.markThrottledStartTime()
                loopCounter += 1
                AnalyticsLogger.logInitialVideoDelay(
                    videoData.cardId, uri.toString(),
                    elapsed, mediaPlayerHelper.getDuration(),
                    videoData.videoSourceText
                )
                pendingLoop = true
            }
        }

        override fun onPreparing() = scheduleProgress()

        // After logging, chunkless preparation is turned off and videoCallback.onReady is told.
        override fun onError(e: Exception) {
            AppLogger.logException(e)
            setChunklessPreparation(false)
            videoCallback?.onReady()
        }

        override fun onBuffering() {}

        // With buffer analytics on and needsLoop set, elapsed buffering is capped at 300,000 ms;
        // 420,000 is recorded as 300,000.
        override fun onReady(needsLoop: Boolean) {
            blackWindow.hideView()
            listener?.setProgress2(mediaPlayerHelper.getDuration().toInt())
            progressBar.hideView()
            if (RemoteConfigManager.getInstance().isBufferAnalyticsEnabled && needsLoop) {
                val elapsed = exoPlayerHelper.getElapsedMillis()
                val clipped = Math.min(elapsed, 300_000L)
                totalBufferingTime += clipped
                videoCallback?.onProgressUpdate(
                    clipped, mediaPlayerHelper.getDuration().toInt()
                )
            }
        }

        override fun onPlaybackPaused() = scheduleProgress()

        // The elvis operator keeps the Unit return when no listener is set.
        override fun onEnded() = listener?.onSeekStart() ?: Unit
    }

    /** Volume listener.
     * Tracks last mute state to avoid redundant callbacks. */
    private val volumeListener: PlayerVolumeCallbacks = object : PlayerVolumeCallbacks {
        // Seeded from the global flag when the view is built, so only real changes after that
        // reach applyVolume.
        private var muted: Boolean = MainApplication.isAppVisible

        // The volume button is made visible on every callback, even when the mute state has not
        // changed.
        override fun onMuteChanged(mute: Boolean) {
            videoCallback?.setVolumeBtVisibility(true)
            if (muted != mute) {
                applyVolume(mute)
                muted = mute
            }
        }

        // Writes both flags that muteProvider.isMute reads, then shows the volume icon as unmuted
        // when mute is false.
        private fun applyVolume(mute: Boolean) {
            MainApplication.isAppVisible = mute
            setStartDelayTime = mute
            videoCallback?.setVolumeIconStatus(!mute)
        }
    }

    /** App state provider — determines if mute is active and if playback is allowed. */
    private val muteProvider: AppStateProvider = object : AppStateProvider {
        // Reads videoData, so the helper must not query it before bindVideoData.
        override fun isForeground(): Boolean {
            return checkPlayback(playbackChecker, videoData.parentItemId)
        }

        // Either flag being true reports muted.
        override fun isMute(): Boolean {
            return setStartDelayTime || MainApplication.isAppVisible
        }
    }
}
