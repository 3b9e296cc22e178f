/*
 * Tests VerticalViewPagerFixed, a ViewPager subclass, laid out at 1080×1920 with a three-page
 * adapter. One test checks that a programmatic scroll reports the chosen page to the
 * PageChangeListener as not triggered by the user. Another runs one scroll step by hand to check
 * that a page one position on is shifted into a vertical stack while the caller's transformer
 * still runs. The last checks that a pager with scrolling turned off turns down touch events.
 */
package com.daltavex.video_public.ui.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.daltavex.video_public.ui.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerFixedTest {

    /**
     * Each page is a bare FrameLayout that serves as its own key, so isViewFromObject is a plain
     * identity check.
     */
    static class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = new FrameLayout(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private VerticalViewPagerFixed pager() {
        VerticalViewPagerFixed pager = new VerticalViewPagerFixed(ApplicationProvider.getApplicationContext());
        pager.setAdapter(new Pages());
        // Measuring and laying out first gives the pager a real size before the tests scroll it or
        // send it touches.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        return pager;
    }

    @Test
    public void scrollingToAnItemReportsItAsNotUserTriggered() {
        VerticalViewPagerFixed pager = pager();
        List<String> reported = new ArrayList<>();
        pager.setPageListener(new PageChangeListener() {
            @Override
            public void setPageSelected(int position, boolean userInteractionTriggered) {
                reported.add(position + " " + userInteractionTriggered);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // A smooth scroll is requested, yet the page is current straight away, and exactly one
        // report arrives, for page 2, with none for page 1 on the way.
        pager.scrollToItem(2, true);

        assertEquals(2, pager.getCurrentItem());
        assertEquals(List.of("2 false"), reported);
    }

    /** Lets the test run a scroll step, which is when ViewPager transforms its pages. */
    static class SteppedPager extends VerticalViewPagerFixed {
        SteppedPager() {
            super(ApplicationProvider.getApplicationContext());
        }

        void scrollStep() {
            // In ViewPager, onPageScrolled hands each non-decor child to the page transformer with
            // position (child left − scrollX) / width; calling it directly runs that pass without
            // animating.
            onPageScrolled(0, 0f, 0);
        }
    }

    @Test
    public void pagesAreStackedVerticallyAfterTheFeedTransformer() {
        SteppedPager pager = new SteppedPager();
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        View next = new View(pager.getContext());
        // Default ViewPager.LayoutParams mark the view as a normal page rather than a decor view,
        // so the transform pass includes it.
        pager.addView(next, new androidx.viewpager.widget.ViewPager.LayoutParams());
        // The left edge sits one pager width (1080) to the right with scrollX at 0, so the
        // transformer sees position (1080 − 0) / 1080 = 1.
        next.layout(1080, 0, 2160, 1920);
        // The lambda sets alpha to 1 − position / 2; the assertions show the pager's own vertical
        // offsets are applied as well as this transformer.
        pager.applyPageTransformer(true, (page, position) -> page.setAlpha(1f - position / 2));

        pager.scrollStep();

        // The page one position on is moved back over the pager and one height down.
        assertEquals(-1080f, next.getTranslationX(), 1f);
        assertEquals(1920f, next.getTranslationY(), 1f);
        // At position 1 the lambda gives 1 − 1/2 = 0.5, which shows the passed transformer ran on
        // the same page.
        assertEquals(0.5f, next.getAlpha(), 1e-4f);
    }

    @Test
    public void aPagerWithScrollingOffIgnoresTouches() {
        VerticalViewPagerFixed pager = pager();
        pager.setScrollEnabled(false);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (500, 1500) with no meta state; neither method may claim it when
        // scrolling is off.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0);

        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }
}
