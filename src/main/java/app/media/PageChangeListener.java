/*
 * Adapts ViewPager page-change callbacks so that subclasses learn two things. For each page
 * selection, they learn whether a drag was settling at the time. When scrolling comes to rest,
 * they learn whether any page was selected since the last rest. The pending flag is cleared after
 * each idle callback.
 */
package app.media;

import androidx.viewpager.widget.ViewPager;

public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {
    private int lastScrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean isDragging = false;

    private boolean pageSelectedPending = false;

    @Override
    public void onPageScrollStateChanged(int state) {
        // isDragging turns on only at the drag-to-settle transition and turns off only at the
        // settle-to-idle transition. A drag that goes straight back to idle leaves it unchanged.
        if(lastScrollState == ViewPager.SCROLL_STATE_DRAGGING &&
                state == ViewPager.SCROLL_STATE_SETTLING) {
            isDragging = true;
        } else if(lastScrollState == ViewPager.SCROLL_STATE_SETTLING &&
                state == ViewPager.SCROLL_STATE_IDLE) {
            isDragging = false;
        }

        lastScrollState = state;

        if(state == ViewPager.SCROLL_STATE_IDLE) {
            onPageSettled(pageSelectedPending);
            pageSelectedPending = false;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public final void onPageSelected(int i) {
        pageSelectedPending = true;
        onPageChosen(i, isDragging);
    }

    public void onPageSettled(boolean dragging) {

    }

    public void onPageChosen(int page, boolean dragging) {

    }
}
