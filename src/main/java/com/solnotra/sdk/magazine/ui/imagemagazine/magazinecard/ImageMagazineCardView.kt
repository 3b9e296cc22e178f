/*
 * Renders an image-magazine card: a background image loaded with Glide, a ViewPager2 of pages over
 * it, and a dots indicator pinned to a point on that image. setFocusSource binds the adapter, sets
 * up the dots, posts the pager setup and starts the image load while a spinner shows and the card
 * stays invisible. showCardContent reveals the card, places the indicator and sizes the pager
 * container from the view model's screen, image and content sizes. It runs on the first
 * onSizeChanged after focus, and the view model's Glide listener also triggers it once the image's
 * real size is known. Page selections and scroll states go through pageChangeListener to the view
 * model.
 */
package com.solnotra.sdk.magazine.ui.imagemagazine.magazinecard

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.overlay.ImageMatrixFactory
import app.overlay.PagerOverscrollCallback
import app.overlay.PagerOverscrollCallback.Companion.attach
import app.overlay.dpToPx
import app.overlay.hide
import app.overlay.makeInvisible
import app.overlay.show
import app.overlay.tintProgress
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.daltavex.video_public.R
import com.solnotra.sdk.magazine.customview.CustomImageView
import com.solnotra.sdk.magazine.ui.cardview.MagazineCardView
import com.solnotra.sdk.magazine.ui.customview.PaginatorDotsIndicatorView.PaginatorData
import com.solnotra.sdk.magazine.ui.imagemagazine.magazinepage.ImageMagazinePageView
import sg.ScreenUtils
import app.overlay.OverscrollListener
import databinding.ImageMagazineBinding
import com.solnotra.sdk.magazine.model.Dimension as PageDimension
import com.solnotra.sdk.magazine.model.MagazineCard
import kotlin.math.abs

/**
 * Card container rendering image‑magazine style content.
 *
 * <p>When focused it sets up its adapter and starts loading the card image. Once the layout size is known,
 * [ImageMagazineCardViewModel.setScreenSize] stores it and [showCardContent] hides the loading spinner and
 * positions the indicator.</p>
 */
class ImageMagazineCardView(context: Context, card: MagazineCard) :
    MagazineCardView<ImageMagazineBinding, ImageMagazineCardViewModel>(context), MagazineNavigator {

    private val context: Context

    /** Overscroll handling for the pager; uses a no-op callback when no card listener is set. */
    private val overscrollCallback by lazy {
        // If the base card's state is not an OverscrollListener, the empty object keeps every
        // listener default; the lazy value is built on the first attach in initPager.
        PagerOverscrollCallback(state as? OverscrollListener ?: object : OverscrollListener {})
    }

    init {
        this.context = context
        // Fills the view model before any focus setup reads it; a null initialPagerReady leaves
        // the dots indicator off.
        viewModel.card = card
        viewModel.data = viewModel.card.content
        viewModel.isPagerReady = viewModel.data.initialPagerReady ?: false
    }

    /**
     * Ensures the size is stored and content shown once per focus; setFocusSource resets it.
     */
    private var loaded = false

    override fun createViewModel(context: Context): ImageMagazineCardViewModel {
        return ImageMagazineCardViewModel(context, this)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): ImageMagazineBinding {
        return ImageMagazineBinding.inflate(inflater, parent, attachToParent)
    }

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): ImageMagazineBinding {
        super.inflate(inflater, parent, attachToParent)
        // Set right after inflation so the first frame already has the light or dark surface.
        applyNightModeBackground()
        return binding
    }

    /** Applies surface color per current light/dark mode. */
    fun applyNightModeBackground() {
        val bgColor = if (ScreenUtils.isNightMode()) {
            R.color.magazinesdk_night_mode_bg
        } else {
            R.color.magazinesdk_white
        }
        binding.root.setBackgroundResource(bgColor)
    }

    /** Stores the layout size once and shows the card content. */
    override fun onSizeChanged(width: Int, height: Int) {
        if (loaded) return
        loaded = true
        viewModel.setScreenSize(width, height)
        showCardContent()
    }

    /** Shows the card, hides the loader and lays out the pager and its indicator. */
    override fun showCardContent() {
        binding.cardView.show()
        binding.loadingProgressBar.hide()
        // The indicator goes first; both steps read image sizes that the Glide listener may
        // already have replaced.
        positionPagerIndicator()
        adjustMagazineContainer()
    }

    /**
     * Resizes the pager container to fit the screen and attaches a page transformer
     * when not in full-page mode.
     */
    private fun adjustMagazineContainer() {
        // Content width over image width, e.g. 900 / 1080 ≈ 0.833; it scales the container width
        // and the side-page shift.
        val parallax = viewModel.contentWidth / viewModel.imageWidth
        val screenRatio = if (viewModel.isFullPage) {
            viewModel.screenWidth.toFloat() / viewModel.screenHeight
        } else {
            viewModel.contentWidth / viewModel.indicatorSize
        }

        // Example: screen 1080 wide and parallax 0.833 give width 900; contentWidth 900 and
        // indicatorSize 600 give screenRatio 1.5, so height is 600.
        val width = (ScreenUtils.screenWidth() * parallax).toInt()
        val height = (width / screenRatio).toInt()

        // With imageHeight 2000, indicatorSize 600 and position 400: verticalOffsetInImage is (1 -
        // 0.3) / 2 = 0.35, verticalOffset is 0.2, and bias is 0.35 - 0.2 + 0.5 = 0.65, below
        // center.
        val verticalOffset = (viewModel.data.position.toFloat() / viewModel.imageHeight)
        val verticalOffsetInImage = (1 - (viewModel.indicatorSize / viewModel.imageHeight)) / 2f
        val bias = verticalOffsetInImage - verticalOffset + 0.5f

        with(binding.magazineContainer) {
            val paramsContainer = (layoutParams as ConstraintLayout.LayoutParams).apply {
                this.height = height
                verticalBias = bias
            }
            layoutParams = paramsContainer
            // Keeps up to three pages on each side attached, so neighbors are laid out while the
            // transformer scales them.
            offscreenPageLimit = 3
            if (!viewModel.isFullPage) {
                // Full-page cards page edge to edge with no transform.
                setPageTransformer { page: View, position: Float ->
                    if (page is ImageMagazinePageView) {
                        page.adjustUi(PageDimension(width, height))
                    }
                    // With parallax 0.833 and width 1080 the offset is about -(0.083 + 0.09) ×
                    // 1080 ≈ -187 px per position, pulling neighbors inward so their edges show.
                    val translationXOffset = -((1 - parallax) / 2f + 0.09f) * ScreenUtils.screenWidth()
                    page.translationX = position * translationXOffset
                    // Position 1 gives 0.9; position 3 gives 0.7, which is clamped to 0.8.
                    val scale = 1 - abs(position) * 0.1
                    val clampedScale = scale.coerceIn(0.8, 1.0)
                    page.scaleY = clampedScale.toFloat()
                    page.scaleX = clampedScale.toFloat()
                }
            }
            invalidate()
        }
    }

    /** Positions the dots indicator over the correct point on the image. */
    private fun positionPagerIndicator() {
        // Sizes are 0 before the indicator's first measure, so setupPagerIndicatorDots repeats
        // this call after a delay.
        val indicatorSize = with(binding.viewPagerIndicators) {
            Point(measuredWidth, measuredHeight)
        }

        val ratioX = viewModel.data.horizontalRatio
        // The ratio counts up from the bottom; a null verticalOffset gives 1 and anchors the point
        // at the image's bottom edge.
        val ratioY = 1 - (viewModel.data.verticalOffset ?: 0).toFloat() / viewModel.imageHeight
        val point = PointF(viewModel.imageWidth * ratioX, viewModel.imageHeight * ratioY)
        // Maps the image point into screen coordinates with the card image's own scale type, so
        // the dots sit on the same spot of the shown image.
        val mappedPoint = ImageMatrixFactory.createScaleMatrix(
            bitmapWidth = viewModel.imageWidth,
            bitmapHeight = viewModel.imageHeight,
            viewWidth = ScreenUtils.screenWidth(),
            viewHeight = ScreenUtils.screenHeight(),
            scaleType = CustomImageView.parseScaleType(viewModel.data.displayType),
            0.5f
        ).mapPoint(point)

        // Centers the indicator on the point; a 100×20 indicator at (540, 1800) gets left 490 and
        // top 1790.
        val yTopMargin = -indicatorSize.y / 2 + mappedPoint.y.toInt()
        val xLeftMargin = -indicatorSize.x / 2 + mappedPoint.x.toInt()

        // Only the left margin is clamped, with a 12 dp value; the top margin stays as computed.
        val xMarginClamped = binding.viewPagerIndicators.clampPosition(xLeftMargin, 12.dpToPx())

        val params = binding.viewPagerIndicators.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(xMarginClamped, yTopMargin, params.rightMargin, params.bottomMargin)
        binding.viewPagerIndicators.layoutParams = params
    }

    /** Forwards page changes to the view model and toggles the indicator's visibility. */
    private fun updatePageSelection(position: Int) {
        // Only a focused card reports the selection; visibility is updated either way.
        if (isFocused()) {
            viewModel.onPageSelected(position)
        }
        with(binding.viewPagerIndicators) {
            // Hidden on page 0 only when the flag is explicitly true; null or false keep it
            // visible.
            visibility = if (viewModel.data.hideIndicatorOnFirstPage == true && position == 0) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
    }

    /** Configures and attaches the pager indicator dots. */
    private fun setupPagerIndicatorDots() {
        if (!viewModel.isPagerReady) {
            return
        }
        binding.viewPagerIndicators.show()
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        val activeHex = viewModel.data.activeColor ?: "#369af8"
        val inactiveHex = viewModel.data.inactiveColor ?: "#80ffffff"
        val defaultSize = context.resources.getDimension(R.dimen.magazinesdk_paginator_size_default)
        // A configured size is in dp and is converted; the dimension resource is already in px.
        val dotSize = viewModel.data.indicatorDotSize?.dpToPx()?.toFloat() ?: defaultSize
        with(binding.viewPagerIndicators) {
            val indicatorData = PaginatorData(
                type = viewModel.data.indicatorType ?: 1,
                activeColor = Color.parseColor(activeHex),
                inactiveColor = Color.parseColor(inactiveHex),
                size = dotSize.toInt()
            )
            bind(indicatorData)
            attachViewPager(binding.magazineContainer)
            // Position again once the indicator has been measured
            postDelayed({ positionPagerIndicator() }, 200)
        }
    }

    override fun setFocusSource(isFocused: () -> Boolean) {
        super.setFocusSource(isFocused)
        // Lets the next onSizeChanged store the size and show content again after refocus.
        loaded = false
        viewModel.secondaryCallback = state
        with(binding.cardImage) {
            displayType = CustomImageView.parseScaleType(viewModel.data.displayType)
        }
        adapter.setEntities(viewModel.data.entities ?: emptyList())
        binding.magazineContainer.adapter = adapter

        setupPagerIndicatorDots()
        val initialPage = viewModel.initialPage
        // Posted so the pager setup runs after the adapter and indicator binding done here.
        binding.viewPagerIndicators.post { initPager(initialPage) }

        binding.loadingProgressBar.apply {
            tintProgress()
            show()
        }
        binding.cardView.makeInvisible()

        // Original size makes the listener's intrinsic width and height match the source image,
        // which the layout math relies on.
        Glide.with(context)
            .load(viewModel.data.imageUrl)
            .override(Target.SIZE_ORIGINAL)
            .listener(viewModel.getGlideListener())
            .into(binding.cardImage)
    }

    /** Resets the pager to the stored page and installs page and overscroll listeners. */
    private fun initPager(initialPage: Int) {
        val pager = binding.magazineContainer
        // Unregistering first leaves a single callback when focus is set repeatedly.
        pager.unregisterOnPageChangeCallback(pageChangeListener)
        pager.registerOnPageChangeCallback(pageChangeListener)
        pager.attach(overscrollCallback)
        // Jumps without animation; if the indicator returns no pager, the restore is skipped.
        binding.viewPagerIndicators.getPager()?.setCurrentItem(initialPage, false)
    }

    private val adapter by lazy {
        ImageMagazineAdapter(
            card = viewModel.card,
            navigator = this,
            pageListener = data,
            cardListener = state
        )
    }

    /**
     * Scroll state reports true while dragging or settling and false when idle.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updatePageSelection(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            viewModel.setIndicatorLoading(state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING)
        }
    }

    override fun onInactive(focusLeaving: Boolean) {
        super.onInactive(focusLeaving)
        if (focusLeaving) {
            // When focus is leaving, the current page is run through updatePageSelection again;
            // otherwise only its time is reported.
            updatePageSelection(binding.magazineContainer.currentItem)
        } else {
            viewModel.reportPageDuration(binding.magazineContainer.currentItem)
        }
    }
}
