/*
 * Holds the card, its content and the sizes that the card view's layout math reads, and turns
 * pager events into secondaryCallback calls. onPageSelected debounces, reports swipe direction and
 * the time spent on the page being left, saves the page to PageTracker and sends the new page's
 * impression URLs; initialPage later resumes from that saved page. Image sizes start as the screen
 * size and are replaced by the loaded image's intrinsic size, or by the layout size for full-page
 * cards.
 */
package com.solnotra.sdk.magazine.ui.imagemagazine.magazinecard

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.solnotra.sdk.magazine.base.BaseViewModel
import com.solnotra.sdk.magazine.model.MagazineCard
import sg.ScreenUtils
import com.solnotra.sdk.magazine.model.MagazineContent as ImageCardData

/**
 * Holds the [MagazineCard] and its [ImageCardData] for an image‑magazine card.
 *
 * <p>Also tracks runtime state such as current page index and screen/image
 * dimensions, and reports page events to the card listener.</p>
 */
class ImageMagazineCardViewModel(context: Context, navigator: MagazineNavigator) :
    BaseViewModel<MagazineNavigator>(context, navigator) {

    lateinit var card: MagazineCard
    /**
     * Stays -1 until a selection is accepted; reportPageDuration does nothing while it is -1.
     */
    private var lastPageChangeTime = -1L
    lateinit var data: ImageCardData
    private var pagerReady = false
    var isPagerReady: Boolean
        get() = pagerReady
        set(value) {
            pagerReady = value
        }
    val isFullPage get() = card.type == "full_page"
    var screenWidth: Int = ScreenUtils.screenWidth()
        private set
    var screenHeight: Int = ScreenUtils.screenHeight()
        private set
    var imageWidth: Int = ScreenUtils.screenWidth()
    var imageHeight: Int = ScreenUtils.screenHeight()

    /**
     * -1 means no page yet, so the first selection reports no swipe and no duration.
     */
    private var currentPage: Int = -1

    fun setScreenSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
        // Full-page images fill the layout, so image size follows the layout size.
        if (isFullPage) {
            imageWidth = screenWidth
            imageHeight = screenHeight
        }
    }

    fun setIndicatorLoading(isLoading: Boolean) {
        secondaryCallback?.onFeedVisibilityChanged(isLoading)
    }

    fun onPageSelected(position: Int) {
        // Drops selections within 100 ms of the last accepted one.
        if (System.currentTimeMillis() - lastPageChangeTime < 100) return
        if (currentPage >= 0 && position != currentPage) {
            // Example: going from page 2 to 1 calls onMagazineSwipeLeft(card, 2, 1), then reports
            // page 2's time.
            if (position < currentPage) {
                secondaryCallback?.onMagazineSwipeLeft(card, currentPage, position)
            } else {
                secondaryCallback?.onMagazineSwipe(card, currentPage, position)
            }
            reportPageDuration(currentPage)
        }
        secondaryCallback?.onSliderCardView(card, position)
        currentPage = position
        PageTracker.saveLastPage(card.id, currentPage)
        lastPageChangeTime = System.currentTimeMillis()
        notifyEntityChanged(currentPage)
    }

    fun reportPageDuration(position: Int) {
        if (lastPageChangeTime == -1L) {
            return
        }
        val duration = System.currentTimeMillis() - lastPageChangeTime
        // Whole seconds, truncated: 2500 ms reports 2.
        secondaryCallback?.onMagazineCardView(card, position, duration / 1000)
    }

    private fun notifyEntityChanged(position: Int) {
        // A null list or out-of-range position sends an empty URL list.
        val entity = data.entities?.getOrNull(position)
        secondaryCallback?.onTrackAll(card, entity?.impressionUrls ?: emptyList())
    }

    private fun createGlideListener() = object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            imageWidth = resource.intrinsicWidth
            imageHeight = resource.intrinsicHeight
            // Returning false lets Glide still set the drawable on the target.
            this@ImageMagazineCardViewModel.model.showCardContent()
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // On failure the image sizes stay unchanged and showCardContent is not called from
            // here.
            return false
        }
    }

    /**
     * Lazy, so every load reuses one listener instance.
     */
    private val glideListener by lazy { createGlideListener() }

    fun getGlideListener(): RequestListener<Drawable> = glideListener

    /**
     * A null or non-positive contentWidth falls back to the screen width.
     */
    val contentWidth get() = (data.contentWidth?.takeIf { it > 0 } ?: screenWidth).toFloat()

    val indicatorSize get() = data.indicatorSize?.toFloat() ?: 0f

    val initialPage: Int
        get() {
            // One past the saved page, capped at the last index: with 5 entities, saved 2 gives 3
            // and saved 4 gives 4.
            val calculatedPage = PageTracker.lastPage(card.id) + 1
            val lastPageIndex = (data.entities?.size ?: 0) - 1
            return calculatedPage.coerceAtMost(lastPageIndex)
        }
}
