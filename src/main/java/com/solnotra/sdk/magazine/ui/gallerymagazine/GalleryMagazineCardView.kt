/*
 * Plays one video per selected classifier in an ExoPlayer-backed texture view, shows a thumbnail
 * and spinner while it loads, and turns touches on the player area into classifier actions. The
 * presenter picks the classifier and sorts its actions, and this view answers through showTitles
 * and showClassifier and drives the player helper. setFocusSource has to run before onActive,
 * onInactive, pause or showClassifier, because it is what first assigns the lateinit
 * mediaPlayerHelper. The shared focused flag, taken from card data, sets the thumbnail and overlay
 * position and the video crop mode.
 */
package com.solnotra.sdk.magazine.ui.gallerymagazine

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.gallery.GalleryPresenter
import app.gallery.GalleryView
import app.overlay.ActionOverlayHelper
import app.overlay.ColoredRect
import app.overlay.OverlayTransformation
import app.overlay.SimpleRequestListener
import app.overlay.hide
import app.overlay.makeInvisible
import app.overlay.show
import app.overlay.tintProgress
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.upstream.DataSource
import com.solnotra.sdk.magazine.model.ActionClassifier
import com.solnotra.sdk.magazine.ui.cardview.MagazineCardView
import com.solnotra.sdk.mediaplayer.exoplayer.ExoPlayerHelper
import com.solnotra.sdk.mediaplayer.transformations.textureview.ScalableType
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.solnotra.sdk.magazine.player.MagazinePlayers
import com.solnotra.sdk.mediaplayer.transformations.textureview.TextureViewScaler
import hh.AppStateProvider
import hh.PlayerStateCallbacks
import hh.PlayerVideoCallbacks
import ih.PlayerFactory
import sg.ScreenUtils
import databinding.GalleryCardBinding
import com.solnotra.sdk.magazine.model.MagazineCardItem
import com.solnotra.sdk.magazine.model.MagazineCard as CardModel

class GalleryMagazineCardView(
    context: Context,
    card: CardModel
) : MagazineCardView<GalleryCardBinding, GalleryPresenter>(context), GalleryView {

    companion object {
        private const val PLAYER_TYPE = 2
    }

    /**
     * The lambda reads mediaPlayerHelper only when invoked, so it must not be called before
     * setupPlayer has assigned the helper.
     */
    private val appStateProvider: AppStateProvider = MagazinePlayers.appStateProvider { mediaPlayerHelper.isMute() }
    private val playerFactory: PlayerFactory = MagazinePlayers.playerFactory(context)
    private val upstreamDataSourceFactory: DataSource.Factory = MagazinePlayers.dataSourceFactory(context)

    /**
     * Each listener is created once and handed to every helper that setupPlayer builds, so
     * replacing the helper reuses the same callbacks.
     */
    private val playerStateListener by lazy { PlayerStateListener() }
    private val playerVideoListener by lazy { VideoSizeListener() }
    private val appContext = context

    /**
     * Set from the card's bottomAligned flag, not from the focus lambda; true gives position 1f
     * and bottom crop, false gives 0.5f and centre crop.
     */
    private var focused = false
    private lateinit var mediaPlayerHelper: ExoPlayerHelper

    init {
        // Hands the card to the presenter as the view is built, before any focus source exists.
        viewModel.setCard(card)
    }

    override fun createViewModel(context: Context): GalleryPresenter = GalleryPresenter(context, this)

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): GalleryCardBinding {
        return GalleryCardBinding.inflate(inflater, parent, attachToParent)
    }

    // -------------------------------------------------------------------------------------------
    // View interface
    override fun showTitles(thumbnailUrls: List<String>) {
        // Only warms the image cache; nothing is displayed here.
        ActionOverlayHelper.preloadImages(appContext, thumbnailUrls)
    }

    /**
     * Unlike playVideo, this starts playback whatever the focus state, leaves the switcher child
     * as it is and uses VideoReadyTarget; a null item leaves the current video running.
     */
    override fun showClassifier(galleryAreaClassifier: MagazineCardItem?) {
        if (galleryAreaClassifier == null) return
        mediaPlayerHelper.stop()
        val uri = Uri.parse(galleryAreaClassifier.videoUrl ?: "")
        mediaPlayerHelper.setMediaUri(uri)
        mediaPlayerHelper.prepareAndPlay(playWhenReady = true)
        binding.thumbnailView.apply {
            displayPosition = if (focused) 1f else 0.5f
            displayType = 0
            Glide.with(this).load(galleryAreaClassifier.thumbnailUrl)
                    .listener(VideoReadyTarget()).into(this)
        }
        showSortedActions(galleryAreaClassifier)
    }

    // -------------------------------------------------------------------------------------------
    // Magazine interface
    override fun setFocusSource(isFocused: () -> Boolean) {
        super.setFocusSource(isFocused)
        // The flag comes from card data while setupPlayer gets the lambda's current value, so
        // layout position and whether playback starts are decided separately; bottomAligned null
        // or false gives focused false and overlay position 0.5f.
        focused = viewModel.cardData.bottomAligned == true
        setupPlayer(isFocused())
        if (focused) {
            binding.overlayView.displayPosition = 1f
        } else {
            binding.overlayView.displayPosition = 0.5f
        }
        // The switcher is hidden after setupPlayer has started the thumbnail load; the load
        // listener shows it again later and hides this spinner.
        binding.loadingProgressBar.apply {
            tintProgress()
            show()
        }
        binding.playerViewSwitcher.makeInvisible()
    }

    override fun onActive(visible: Boolean) {
        super.onActive(visible)
        if (visible) mediaPlayerHelper.play(true)
        else mediaPlayerHelper.pause()
    }

    override fun onInactive(visible: Boolean) {
        super.onInactive(visible)
        // Play or pause follows the same visibility rule as onActive, then the presenter either
        // starts its timer or reports elapsed time.
        onActive(visible)
        if (visible) viewModel.startTimer()
        else viewModel.reportElapsed()
    }

    override fun pause() {
        super.pause()
        // The released helper stays assigned; only setFocusSource builds a new one.
        mediaPlayerHelper.release(true)
    }

    // -------------------------------------------------------------------------------------------
    // Internal helpers
    private fun setupPlayer(focused: Boolean) {
        // Releases the previous helper so a repeated setFocusSource does not leave an older player
        // bound to the same views.
        if (::mediaPlayerHelper.isInitialized) mediaPlayerHelper.release(true)
        mediaPlayerHelper = ExoPlayerHelper(
                upstreamDataSourceFactory, playerFactory, binding.playerView, binding.textureView,
                PLAYER_TYPE, appStateProvider
        )
        mediaPlayerHelper.setPlayerCallback(playerStateListener)
        mediaPlayerHelper.setVideoSizeCallback(playerVideoListener)
        // A null item makes playVideo return at once, so the spinner stays and the switcher stays
        // invisible.
        val cardItem = viewModel.selectClassifier(focused, 0)
        // The first video is prepared with playWhenReady equal to the caller's focus state, and
        // only played on the next line when focused.
        playVideo(cardItem, responsive = false, focused = focused)
        if (focused) mediaPlayerHelper.play(true)
    }

    private fun playVideo(galleryAreaClassifier: MagazineCardItem?, responsive: Boolean, focused: Boolean) {
        if (galleryAreaClassifier == null) return
        // responsive false passes mini true, so the switcher shows child 1 until
        // PlayerStateListener reports playback started.
        showSwitcherChild(!responsive)
        mediaPlayerHelper.stop()
        val uri = Uri.parse(galleryAreaClassifier.videoUrl ?: "")
        mediaPlayerHelper.setMediaUri(uri)
        mediaPlayerHelper.prepareAndPlay(focused)
        binding.thumbnailView.apply {
            // The qualified this is needed because the focused parameter shadows the field:
            // thumbnail position follows the field, while playWhenReady above follows the
            // parameter.
            displayPosition = if (this@GalleryMagazineCardView.focused) 1f else 0.5f
            displayType = 0
            Glide.with(this).load(galleryAreaClassifier.thumbnailUrl)
                    .listener(PlayerReadyTarget()).into(this)
        }
        showSortedActions(galleryAreaClassifier)
    }

    private fun showSortedActions(classifier: MagazineCardItem?) {
        // A null list from the presenter leaves the previous touch listener and overlay in place.
        viewModel.getSortedActions(classifier)?.also { applyOverlays(it) }
    }

    private fun applyOverlays(classifierList: List<ActionClassifier>) {
        // Replaced on every call so hit tests use the current classifier's actions.
        binding.playerViewSwitcher.setOnTouchListener(ThumbnailTouchListener(classifierList, viewModel))
        if (ScreenUtils.isActionOverlayEnabled()) {
            // Renders the classifier areas onto the overlay image
            val rects = ActionOverlayHelper.createOverlayRects(classifierList) ?: arrayOf<ColoredRect>()
            // A transparent drawable is drawn at a fixed 1080 by 2345 size with both caches
            // skipped, so every call re-runs the transformation with the current rectangles; a
            // null result from createOverlayRects yields an empty array.
            Glide.with(appContext)
                    .load(ColorDrawable(Color.TRANSPARENT))
                    .override(1080, 2345)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(OverlayTransformation(*rects))
                    .into(binding.overlayView)
        }
    }

    private fun showSwitcherChild(mini: Boolean) {
        val newChild = if (mini) 1 else 0
        // Skips the setter when the requested child is already shown.
        if (newChild == binding.playerViewSwitcher.displayedChild) return
        binding.playerViewSwitcher.displayedChild = newChild
    }

    // -------------------------------------------------------------------------------------------
    // Interface implementations
    inner class PlayerReadyTarget : SimpleRequestListener<Drawable>() {
        /**
         * Shows the player area and hides the spinner once the thumbnail has loaded;
         * VideoReadyTarget below does the same.
         */
        override fun handleResource(resource: Drawable) {
            binding.playerViewSwitcher.show()
            binding.loadingProgressBar.hide()
        }
    }

    inner class VideoReadyTarget : SimpleRequestListener<Drawable>() {
        override fun handleResource(resource: Drawable) {
            binding.playerViewSwitcher.show()
            binding.loadingProgressBar.hide()
        }
    }

    inner class ThumbnailTouchListener(
        private val classifierList: List<ActionClassifier>,
        private val presenter: GalleryPresenter
    ): View.OnTouchListener {

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            // Only DOWN and UP are handled, and MOVE or CANCEL return false. A DOWN that hits a
            // classifier returns true so the view keeps getting the gesture, and only the UP fires
            // handleAction. The first matching classifier in list order wins.
            if (event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_DOWN) return false
            classifierList.forEach {
                if (presenter.hitTest(it, event)) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        viewModel.handleAction(it)
                    }
                    return true
                }
            }
            // A miss reaches here on both DOWN and UP, so handleAction(null) can run twice per
            // tap.
            viewModel.handleAction(null)
            return false
        }
    }

    inner class PlayerStateListener : PlayerStateCallbacks {
        /**
         * An error falls back to child 1, and the start of playback switches to child 0.
         */
        override fun onError(e: Exception) = showSwitcherChild(true)
        override fun onPlaybackStarted() = showSwitcherChild(false)
        override fun onPreparing() {}
        override fun onBuffering() {}
        override fun onReady(wasBuffering: Boolean) {}
        override fun onPlaybackPaused() {}
        override fun onEnded() {}
    }

    inner class VideoSizeListener : PlayerVideoCallbacks {
        override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int, pixelRatio: Float) {
            // Scales with the helper's getVideoSize, not the width and height passed in.
            val effect = if (focused) ScalableType.CENTER_BOTTOM_CROP else ScalableType.CENTER_CROP
            TextureViewScaler.scale(binding.textureView, effect, mediaPlayerHelper.getVideoSize())
        }
    }
}
