/*
 * Hosts a ViewPager2 dots indicator whose style, colours and size are set by bind. bind clears
 * this layout, inflates one of three indicator layouts and keeps the indicator found in it. It
 * then colours that indicator and scales it against a default dimension. bind must run before
 * attachViewPager or getPager, since both read indicatorView. clampPosition uses the scale stored
 * by bind to keep a horizontal position on screen. The view model gets the application context and
 * this view as its PaginatorView.
 */
package com.solnotra.sdk.magazine.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.daltavex.video_public.R
import com.solnotra.sdk.magazine.base.BaseConstraintLayout
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import databinding.PaginatorBinding
import sg.ScreenUtils

class PaginatorDotsIndicatorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseConstraintLayout<PaginatorBinding, PaginatorViewModel>(context, attrs, defStyleAttr), PaginatorView {
    override fun createViewModel(): PaginatorViewModel {
        val applicationContext = context.applicationContext
        return PaginatorViewModel(applicationContext, this)
    }

    /**
     * type picks the layout: 1 normal, 2 worm, 3 shift, any other value worm. size is divided by
     * the default dimension in pixels to give the scale.
     */
    data class PaginatorData(
        val type: Int,
        val activeColor: Int,
        val inactiveColor: Int,
        val size: Int
    )

    /**
     * Needs bind to have run, otherwise indicatorView is uninitialized and this throws.
     */
    fun attachViewPager(viewPager2: ViewPager2) {
        indicatorView.setViewPager2(viewPager2)
    }

    /**
     * Scaling grows the view about its centre, so each edge moves out by half the extra width.
     * Example: measuredWidth 100, scale 1.5, indicatorWidth 20, screen 1080 gives shift 25, min
     * 45, max 935. coerceIn throws IllegalArgumentException when min exceeds max, which happens on
     * a screen too narrow for both margins.
     */
    fun clampPosition(
        position: Int,
        indicatorWidth: Int
    ): Int {
        val inflatedWidth = measuredWidth * scale
        // The extra width is truncated to an Int before halving, so the shift rounds down.
        val shiftValue = (inflatedWidth - measuredWidth).toInt() / 2
        val minx = indicatorWidth + shiftValue
        val maxx = ScreenUtils.screenWidth() - indicatorWidth - measuredWidth - shiftValue

        return position.coerceIn(minx, maxx)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup): PaginatorBinding {
        return PaginatorBinding.inflate(inflater, container)
    }

    private lateinit var indicatorView: BaseDotsIndicator

    fun bind(data: PaginatorData) {
        // Clearing first lets a repeated bind replace the previous indicator rather than stack a
        // second one. Turning off clipChildren lets a scaled-up indicator draw past this view's
        // bounds.
        removeAllViews()
        clipChildren = false

        val layout = when(data.type) {
            1 -> R.layout.magazinesdk_page_indicators_normal
            2 -> R.layout.magazinesdk_page_indicators_worm
            3 -> R.layout.magazinesdk_page_indicators_shift
            else -> R.layout.magazinesdk_page_indicators_worm
        }

        // The !! throws NullPointerException if the inflated layout has no paginatorIndicator
        // view.
        indicatorView = LayoutInflater.from(context).inflate(layout, this, true)
            .findViewById<BaseDotsIndicator>(R.id.paginatorIndicator)!!.apply {
            // Worm and spring indicators take colours through setters and plain dots through
            // properties; any other BaseDotsIndicator subclass keeps its layout's colours.
            when (this) {
                is WormDotsIndicator -> {
                    setDotIndicatorColor(data.activeColor)
                    setStrokeDotsIndicatorColor(data.inactiveColor)
                }

                is SpringDotsIndicator -> {
                    setDotIndicatorColor(data.activeColor)
                    setStrokeDotsIndicatorColor(data.inactiveColor)
                }

                is DotsIndicator -> {
                    selectedDotColor = data.activeColor
                    dotsColor = data.inactiveColor
                }
            }
        }

        indicatorView.dotsClickable = false
        indicatorView.setPadding(0, 0, 0, 0)

        val defaultSize = indicatorView.context.resources.getDimension(R.dimen.magazinesdk_paginator_size_default)
        // Example: size 24 with a default of 16 gives scale 1.5, applied equally to both axes.
        scale = data.size / defaultSize
        indicatorView.scaleX = scale
        indicatorView.scaleY = scale
    }

    /**
     * Stays 1 until bind runs; clampPosition reads it to work out the shift.
     */
    private var scale: Float = 1f

    fun getPager(): BaseDotsIndicator.Pager? = indicatorView.pager

    companion object
}
