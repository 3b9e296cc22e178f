/*
 * Detects when the user drags at the first or last page and lets go without the pager settling
 * elsewhere, and forwards this to the wrapped listener. It relies on attach to hand it the
 * ViewPager2 before any scroll state arrives.
 */
package app.overlay

import androidx.viewpager2.widget.ViewPager2

/**
 * [ViewPager2.OnPageChangeCallback] for detecting over-scroll on a ViewPager2
 */
class PagerOverscrollCallback(private val overscrollListener: OverscrollListener) : ViewPager2.OnPageChangeCallback(), OverscrollListener {
    /**
     * Starts at 0, which is SCROLL_STATE_IDLE, and is only updated while the pager has an adapter.
     */
    private var lastScrollState: Int = 0

    /**
     * Set only by attach; a state change before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager2

    override fun onPageScrollStateChanged(state: Int) {
        viewPager.adapter?.let { adapter ->
            val total = adapter.itemCount
            val current = viewPager.currentItem
            if (lastScrollState == ViewPager2.SCROLL_STATE_DRAGGING &&
                state == ViewPager2.SCROLL_STATE_IDLE
            ) {
                when {
                    // Checked before the first-page case, so with a single page (total 1, current
                    // 0) only onOverscrollEnd fires.
                    current >= total - 1 -> { // last page reached
                        onOverscrollEnd()
                    }
                    current <= 0 -> {
                        onOverscrollStart()
                    }
                }
            }
            lastScrollState = state
        }
    }

    override fun onOverscrollEnd() {
        overscrollListener.onOverscrollEnd()
    }

    override fun onOverscrollStart() {
        overscrollListener.onOverscrollStart()
    }

    companion object {
        fun ViewPager2.attach(callback: PagerOverscrollCallback) {
            // Unregistering first keeps repeated attach calls from registering the same callback
            // twice.
            unregisterOnPageChangeCallback(callback)
            callback.viewPager = this
            registerOnPageChangeCallback(callback)
        }
    }

}
