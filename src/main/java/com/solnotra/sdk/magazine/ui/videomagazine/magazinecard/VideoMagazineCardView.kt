/*
 * Shows a magazine card that plays a sequence of videos through ExoPlayerHelper. It has one
 * progress bar per video, a mute switch, a thumbnail placeholder and tappable action regions. The
 * card goes to the view model at construction. setFocusSource then builds the bars, creates the
 * player and wires the clicks, so it must run before clicks, onActive or pause reach the lateinit
 * mediaPlayerHelper. Every video load goes through playVideo. Player callbacks update the bar at
 * the view model's progress index, the error page, the texture scaling and the mute switch.
 */
package com.solnotra.sdk.magazine.ui.videomagazine.magazinecard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.daltavex.video_public.R
import com.solnotra.sdk.magazine.model.ActionClassifier
import com.solnotra.sdk.magazine.ui.cardview.MagazineCardView
import com.solnotra.sdk.mediaplayer.exoplayer.ExoPlayerHelper
import com.solnotra.sdk.mediaplayer.transformations.textureview.ScalableType
import app.overlay.ActionOverlayHelper
import app.overlay.OverlayTransformation
import app.overlay.dpToPx
import app.overlay.hide
import app.overlay.makeInvisible
import app.overlay.parseColorOr
import app.overlay.setProgressAnimated
import app.overlay.show
import app.overlay.tintProgress
import com.solnotra.sdk.magazine.player.MagazinePlayers
import com.solnotra.sdk.mediaplayer.transformations.textureview.TextureViewScaler
import com.google.android.exoplayer2.upstream.DataSource
import hh.AppStateProvider
import hh.PlayerProgressCallbacks as ProgressCallbacks
import hh.PlayerStateCallbacks
import hh.PlayerVideoCallbacks
import hh.PlayerVolumeCallbacks
import ih.PlayerFactory
import sg.ScreenUtils
import vg.CardVideoMagazineBinding
import com.solnotra.sdk.magazine.model.VideoCard
import com.solnotra.sdk.magazine.model.MagazineCard as Card

class VideoMagazineCardView(
    private val context: Context,
    card: Card,
) : MagazineCardView<CardVideoMagazineBinding, VideoMagazineCardViewModel>(context), VideoCardContract {
    /**
     * Each listener is created lazily on first use in setupPlayer and holds this view, so it can
     * reach the binding, the view model and the player.
     */
    private val playerStateListener by lazy { PlayerStateCallback(this) }
    private val playerVideoListener by lazy { VideoSizeListener(this) }
    /**
     * Keeps the auto-play switch in step with the player's mute state, where a checked switch
     * means muted.
     */
    private val playerAudioListener by lazy {
        object : PlayerVolumeCallbacks {
            override fun onMuteChanged(mute: Boolean) = setSwitchChecked(mute)
        }
    }
    private val playerProgressListener by lazy {
        // Player positions arrive as Long and are cast to Int. They line up with the bar once
        // onPlaybackStarted sets max to the duration, so 7500 of 15000 fills half. If there is no
        // bar at the current index, the update is dropped.
        ProgressCallbacks { position ->
            findProgressBar(progressBars)
                ?.setProgressAnimated(position.toInt(), true)
        }
    }

    private lateinit var mediaPlayerHelper: ExoPlayerHelper
    private val upstreamDataSourceFactory: DataSource.Factory = MagazinePlayers.dataSourceFactory(context)
    /**
     * The provider reads the mute state from mediaPlayerHelper when it is invoked, so it relies on
     * setupPlayer having assigned the helper.
     */
    private val appStateProvider: AppStateProvider = MagazinePlayers.appStateProvider { mediaPlayerHelper.isMute() }
    override fun createViewModel(context: Context): VideoMagazineCardViewModel {
        return VideoMagazineCardViewModel(context, this)
    }
    private val playerFactory: PlayerFactory = MagazinePlayers.playerFactory(context)

    /**
     * addProgressBars fills this list in display order, so position i is the bar for progress
     * index i. It stays empty when hideProgressBar is true.
     */
    private val progressBars = mutableListOf<ProgressBar>()
    private var progressBarIterator: ListIterator<ProgressBar>? = null
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean,
    ): CardVideoMagazineBinding {
        return CardVideoMagazineBinding.inflate(inflater, parent, attachToParent)
    }

    init {
        // setFocusSource later takes its bar count, settings and videos from the view model, so
        // the card is set here first.
        viewModel.setCard(card = card)
    }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): CardVideoMagazineBinding {
        // applyBackground writes to binding.root, so it runs only after super.inflate.
        super.inflate(inflater, parent, attachToParent)
        applyBackground()
        return binding
    }

    override fun setThumbnailUrls(thumbnailUrls: List<String>){
        // Only preloads the images through ActionOverlayHelper; nothing is displayed here.
        ActionOverlayHelper.preloadImages(context, thumbnailUrls)
    }

    fun applyBackground() {
        // This class calls applyBackground only from inflate, so the night-mode choice reflects
        // the mode at inflate time.
        val themeBackgroundColor = if (ScreenUtils.isNightMode()) {
            R.color.magazinesdk_night_mode_bg
        } else {
            R.color.magazinesdk_white
        }
        binding.root.setBackgroundResource(themeBackgroundColor)
    }

    private fun findProgressBar(progressBars: List<ProgressBar>) =
        progressBars.getOrNull(viewModel.getProgressIndex())

    private fun setSwitchChecked(isChecked: Boolean) {
        binding.switchAutoPlay.isChecked = isChecked
    }

    private fun setPlaybackErrorVisible(visible: Boolean) {
        // Page 0 of the flipper serves as the error and mute-loading page and page 1 shows the
        // player, so showing the error means leaving the player page.
        binding.viewFlipper.showPage(!visible)
    }

    override fun setFocusSource(isFocused: () -> Boolean) {
        super.setFocusSource(isFocused)
        // The bars must exist before setupPlayer, because its first playVideo fills the bars of
        // videos already watched.
        if(viewModel.getCardSettings().hideProgressBar==true){
            binding.containerProgressBar.hide()
        } else {
            addProgressBars()
        }

        setupPlayer(isFocused())
        // The spinner stays visible and the card stays invisible until CardReadyTarget reverses
        // both when the thumbnail loads.
        binding.loadingProgressBar.run {
            tintProgress()
            show()
        }
        binding.cardView.makeInvisible()
        binding.viewPlayPause.setOnClickListener(::onPlayPauseClick)
        binding.viewPlayIcon.setOnClickListener(::onRestartClick)
        // Replay works only when replayEnabled is exactly true; null disables it.
        binding.viewPlayIcon.isClickable = (viewModel.getCardSettings().replayEnabled==true)
        binding.viewMuteIcon.setOnClickListener(::onMuteClick)
        binding.switchAutoPlay.setOnClickListener { onSoundToggleClick(it) }

        // Missing guideline settings fall back to 85% and 90% of the parent.
        binding.guidelineStart.setGuidelinePercent(viewModel.getCardSettings().guidelineStartPercent ?:0.85f)
        binding.guidelineEnd.setGuidelinePercent(viewModel.getCardSettings().guidelineEndPercent ?:0.9f)
    }

    private fun createProgressBar(container: LinearLayout) : ProgressBar{
        return ProgressBar(context, null, 0, android.R.style.Widget_ProgressBar_Horizontal).apply {
            // The bar is added to the container first, so LinearLayout supplies the default
            // LinearLayout.LayoutParams that the cast below depends on.
            container.addView(this)
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = 0
                height = 2.dpToPx()
                // Zero width with weight 20 shares the row with spacers of weight 1.5. For three
                // bars the weights are 20+1.5+20+1.5+20 = 63, so each bar takes about 32% of the
                // width.
                weight = 20F
            }

            val settings = viewModel.getCardSettings()

            // Colour strings from the settings fall back to a fixed blue for progress and white
            // for the background.
            val progressColor = settings.progressColor
                .parseColorOr(0xFF1CA0FF.toInt())

            val backgroundColor = settings.progressBackgroundColor
                .parseColorOr(android.graphics.Color.WHITE)

            progressTintList = ColorStateList.valueOf(progressColor)
            progressBackgroundTintList = ColorStateList.valueOf(backgroundColor)
            // This starts at 100, and onPlaybackStarted replaces it with the video duration, so
            // progress values are player positions rather than percentages.
            max = 100
        }
    }

    private fun createSpacer(container: LinearLayout) : Space{
        return Space(context).apply {
            container.addView(this)
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = 0
                height = LinearLayout.LayoutParams.MATCH_PARENT
                weight = 1.5F
            }
        }
    }

    private fun addProgressBars() {
        val container = binding.containerProgressBar
        // Clearing both the views and the list makes a repeated call rebuild from scratch instead
        // of appending duplicate bars.
        container.removeAllViews()
        progressBars.clear()
        container.show()
        repeat(viewModel.getProgressCount()) { index ->
            progressBars.add(index, createProgressBar(container))
            // Spacers go only between bars, so N bars get N-1 spacers.
            if (index < viewModel.getProgressCount() - 1)
                createSpacer(container)
        }

        progressBarIterator = progressBars.listIterator()
        container.run {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams)
                .apply {
                    val settings = viewModel.getCardSettings()
                    // The default vertical bias of 0.0225 places the bar row near the top of the
                    // constraint parent.
                    verticalBias = settings.progressBarVerticalBias?.toFloat() ?: 0.0225f
                }
        }
    }

    private fun onPlayPauseClick(view: View) {
        if (mediaPlayerHelper.isPlaying())
            mediaPlayerHelper.pause()
        else
            mediaPlayerHelper.play(true)
    }

    private fun onRestartClick(view: View) {
        // Resets the current bar to zero before replaying the same video from its start.
        findProgressBar(progressBars)?.setProgressAnimated(0, true)
        playVideo(video = viewModel.getCurrentVideo())
    }

    private fun onMuteClick(view: View) {
        // Unmutes in place only when muting is enabled and the video is both muted and playing.
        // Otherwise the tap advances to the next video and shows page 0 until onReady returns to
        // the player page.
        if (viewModel.isMuteEnabled() && mediaPlayerHelper.isMute() && mediaPlayerHelper.isPlaying())
            mediaPlayerHelper.setMuted(false)
        else
            playVideo(video = viewModel.getNextVideo(), isMuteLoading = true)
    }

    private fun onSoundToggleClick(view: View) {
        // Flips the current mute state whether or not the video is playing.
        mediaPlayerHelper.setMuted(!mediaPlayerHelper.isMute())
    }

    override fun onActive(isInit: Boolean){
        super.onActive(isInit)
        // isInit picks play or pause, and onInactive reuses this method with the same flag.
        if (isInit)
            mediaPlayerHelper.play(true)
        else
            mediaPlayerHelper.pause()
    }

    override fun onInactive(isInit: Boolean){
        super.onInactive(isInit)
        // Delegates play or pause to onActive with the same flag, then reports the current
        // progress index to the view model as active or inactive.
        onActive(isInit)
        if (isInit)
            viewModel.onCardActive(viewModel.getProgressIndex())
        else
            viewModel.onCardInactive(viewModel.getProgressIndex())
    }

    override fun pause() {
        super.pause()
        // Pausing the card releases the player rather than only pausing playback.
        mediaPlayerHelper.release(true)
    }


    private fun setupPlayer(isFocused: Boolean) {
        // Each call builds a new helper bound to this card's player view and texture view.
        mediaPlayerHelper = ExoPlayerHelper(
            upstreamFactory = upstreamDataSourceFactory,
            playerFactory = playerFactory,
            playerView = binding.playerView,
            textureView = binding.textureView,
            scalingMode = 2,
            appStateProvider = appStateProvider,
        )

        // A checked switch means muted, so the switch starts checked unless startWithSound is
        // true. setMuted(isAutoPlayEnabled()) below then mutes the player to match.
        setSwitchChecked(viewModel.getCardSettings().startWithSound != true)
        mediaPlayerHelper.setPlayerCallback(playerStateListener)
        mediaPlayerHelper.setProgressListener(100, playerProgressListener)
        mediaPlayerHelper.setVideoSizeCallback(playerVideoListener)
        mediaPlayerHelper.setVolumeCallback(playerAudioListener)
        playVideo(video = viewModel.getVideo(isFocused), isMuteApplied = isFocused)
        // These run after playVideo, so the switch state overrides the isFocused mute that
        // playVideo applied. Repeat is likewise forced on after playVideo set it from the video's
        // looping flag.
        mediaPlayerHelper.setMuted(isAutoPlayEnabled())
        mediaPlayerHelper.setRepeatEnabled(true)
    }

    private fun isAutoPlayEnabled(): Boolean {
        return binding.switchAutoPlay.isChecked
    }

    private fun playVideo(video: VideoCard?, isMuteLoading: Boolean = false, isMuteApplied: Boolean = true) {
        if (video == null)
            // A null video, such as when there is no next one, leaves the current playback
            // untouched.
            return
        binding.viewFlipper.showPage(showPlayer = !isMuteLoading)
        mediaPlayerHelper.stop()
        // A missing URL becomes an empty Uri rather than skipping the load.
        mediaPlayerHelper.setMediaUri((video.videoUrl ?: "").toUri())
        mediaPlayerHelper.setRepeatEnabled(video.looping == true)
        // The player is stopped and reloaded for every video, including a replay of the current
        // one.
        mediaPlayerHelper.prepareAndPlay(isFocused())
        mediaPlayerHelper.setMuted(isMuteApplied)
        // This only runs when bars exist. For progress index 2, it fills bars 0 and 1 to their
        // max.
        if (viewModel.getCardSettings().hideProgressBar!=true) {
            // Bars before the current one are shown as completed
            repeat(viewModel.getProgressIndex()) { index ->
                progressBars.getOrNull(index)?.run {
                    progress = max
                }
            }
        }
        // The mute control is shown only for videos that have audio.
        binding.containerMute.visibility = if (video.hasAudio) View.VISIBLE else View.GONE
        val imageViewSkeleton = binding.displayImage
        // Uses the same alignBottom setting as VideoSizeListener, so the thumbnail and the video
        // are anchored alike.
        imageViewSkeleton.displayPosition = if (viewModel.getCardSettings().alignBottom ==true) 1F else 0.5F
        imageViewSkeleton.displayType = 0

        // CardReadyTarget reveals the card once this thumbnail loads.
        Glide.with(imageViewSkeleton)
            .load(video.thumbnailUrl)
            .listener(CardReadyTarget(this))
            .into(imageViewSkeleton)
        bindActionOverlay(video)
    }

    /**
     * Hit-tests DOWN and UP events against the action regions. A hit returns true, so the view
     * keeps receiving the gesture, and a hit on UP also fires the action. A miss on either clears
     * the action with null and returns false, and other events are ignored.
     */
    private inner class ActionTouchListener(
        private val list: List<ActionClassifier>,
    ) : View.OnTouchListener {
        override fun onTouch(
            v: View,
            event: MotionEvent,
        ): Boolean {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN) {
                // The first matching action wins, and later overlapping actions are not checked.
                list.forEach { action ->
                    val result = viewModel.isTouchOnAction(action as ActionClassifier, event)
                    if (result) {
                        if (event.action == MotionEvent.ACTION_UP) {
                            viewModel.handleActionClick(action)
                        }
                        return true
                    }
                }
                viewModel.handleActionClick(null)
            }
            return false
        }
    }

    private fun bindActionOverlay(card: VideoCard) {
        // With no classifiers, the previous touch listener and overlay stay in place.
        val list = viewModel.createActionClassifiers(card) ?: return
        val touchListener = ActionTouchListener(list)
        binding.viewActionClick.setOnTouchListener(touchListener)

        // Visible overlay rectangles are drawn only on pre-P tablets, as a transformation over a
        // transparent drawable loaded into the click view.
        if (ScreenUtils.isPrePTablet()) {
            val rects = ActionOverlayHelper.createOverlayRects(list)
            Glide.with(context)
                .load(ColorDrawable(Color.TRANSPARENT)).transform(OverlayTransformation(*rects.orEmpty()))
                .into(binding.viewActionClick)
        }
    }

    private fun ViewFlipper.showPage(showPlayer: Boolean) {
        val childPositionNew = if (showPlayer) 1 else 0
        // Skips the assignment when the requested page is already shown.
        if (childPositionNew == displayedChild) return
        displayedChild = childPositionNew
    }

    companion object {
        private const val DEFAULT_VIBRATE_MILLISECONDS = 1001L

    }

    private fun vibrate(milliSeconds: Long?) {
        val context = binding.root.context ?: return
        // Null or 0 falls back to DEFAULT_VIBRATE_MILLISECONDS, so vibrate(null) runs for 1001 ms.
        val duration = if (milliSeconds != null && milliSeconds != 0L) milliSeconds else DEFAULT_VIBRATE_MILLISECONDS
        // On API 31 and up, the default vibrator comes from VibratorManager; older versions use
        // the deprecated Vibrator service. If the service is missing, vibration is skipped.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager?
            vibratorManager?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        }
        if (vibrator != null) {
            // API 26 and up gets a one-shot effect at default amplitude; older versions use the
            // plain duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(duration)
            }
        }
    }

    private class PlayerStateCallback(private val view: VideoMagazineCardView) : PlayerStateCallbacks {
        override fun onEnded() {
            val card = view.viewModel.getCurrent()
            // Only cards marked autoPlayNext advance to the next video, which loads with the
            // mute-loading page shown.
            if (card?.autoPlayNext == true) {
                view.playVideo(video = view.viewModel.getNextVideo(), isMuteLoading = true)
            }
        }

        override fun onReady(wasBuffering: Boolean) {
            // Readiness clears both the error page and the mute-loading page that playVideo set.
            view.setPlaybackErrorVisible(false)
            // Vibrates only when a later video (index > 0) starts at position 0 and vibrateOnStart
            // is true, so the first video never vibrates.
            if (view.viewModel.getProgressIndex() > 0) {
                if (view.mediaPlayerHelper.getCurrentPosition() == 0L && view.viewModel.getCardSettings().vibrateOnStart ==true) {
                    view.vibrate(view.viewModel.getCardSettings().vibrationDuration)
                }
            }
        }

        override fun onError(e: Exception) {
            view.setPlaybackErrorVisible(true)
        }

        override fun onPreparing() {}
        override fun onBuffering() {}
        override fun onPlaybackPaused() {}

        override fun onPlaybackStarted() {
            view.findProgressBar(
                view.progressBars,
            )?.run {
                val playerDuration = view.mediaPlayerHelper.getDuration()
                // Max becomes the duration, so player positions from the progress listener map
                // directly onto the bar.
                if (max != playerDuration.toInt())
                    max = playerDuration.toInt()
            }
        }
    }

    private class VideoSizeListener(private val view: VideoMagazineCardView):
        PlayerVideoCallbacks {
        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float,
        ) {
            // Rescales the texture from the helper's reported video size rather than the callback
            // arguments. The crop is anchored to the bottom when alignBottom is true and centred
            // otherwise.
            val isShowBottom = view.viewModel.getCardSettings().alignBottom ==true
            TextureViewScaler.scale(
                textureView = view.binding.textureView,
                type = if (isShowBottom)
                    ScalableType.CENTER_BOTTOM_CROP
                else
                    ScalableType.CENTER_CROP,
                contentSize = view.mediaPlayerHelper.getVideoSize()
            )
        }
    }

}
