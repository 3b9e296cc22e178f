/*
 * Shows a paging strip of ad images under a cube-style page transform and advances it on a
 * 3-second timer. bindCard reads the image and click URL lists from the card, installs the
 * adapter, registers a single page-change callback in place of any earlier one, and schedules
 * autoScrollRunnable on handler. Each run moves to the next page by animating a fake drag, or
 * jumps straight back to page 0 after the last page, then posts itself again. Attaching to the
 * window restarts the timer and detaching cancels it; until a bind sets pageCount, the timer does
 * nothing.
 */
package com.daltavex.video_public.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.GenericCard;

import java.util.List;

import app.adapter.SlidePagerAdapter;
import pagetransform.CubeTransformer;

public class BottomBarCubeAdView extends RelativeLayout {


    /**
     * Follows the pager's selected page through onPageSelected, so auto-scroll continues from a
     * page the user swiped to.
     */
    private int currentPage = 0;
    /**
     * -1 means no image list has been bound; onAttachedToWindow and the runnable both check it.
     */
    private int pageCount = -1;
    private int position;
    /**
     * Kept so a rebind can unregister the old callback instead of stacking another listener on the
     * same pager.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    GenericCard card;

    @BindView(R.id.viewPagerBottomBarAd)
    ViewPager2 viewPagerBottomBarAd;

    public BottomBarCubeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bottom_bar_cube_ad_view, this);
        // Fills viewPagerBottomBarAd through the generated binding; bindCard needs that field, so
        // this runs in the constructor.
        ButterKnife.bind(this);
    }

    public void bindCard(GenericCard card, int position, Context context) {
        this.position = position;
        this.card = card;
        // Only the image list is required; a null card, CTA or image list leaves the pager and
        // pageCount as they were, and clickUrls is passed on even when null.
        if (card != null && card.getBottomBarCta() != null && card.getBottomBarCta().getBottomCubeImagesAsList() != null) {
            boolean enableUserSwipe = card.getBottomBarCta().isBottomCubeEnableUserSwipe();
            List<String> imagesList = card.getBottomBarCta().getBottomCubeImagesAsList();
            List<String> clickUrls = card.getBottomBarCta().getBottomCubeClickUrlsAsList();

            // For example, 3 images give pageCount 3 and pages 0 to 2.
            pageCount = imagesList.size();

            viewPagerBottomBarAd.setUserInputEnabled(enableUserSwipe);

            // The cast needs the view's own context to be an AppCompatActivity, or it throws
            // ClassCastException.
            SlidePagerAdapter adapter = new SlidePagerAdapter((AppCompatActivity) getContext(), card, imagesList, clickUrls, context);
            viewPagerBottomBarAd.setAdapter(adapter);

            viewPagerBottomBarAd.setPageTransformer(new CubeTransformer());
            if (pageChangeCallback != null) {
                viewPagerBottomBarAd.unregisterOnPageChangeCallback(pageChangeCallback);
            }
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int position_pager) {
                    super.onPageScrollStateChanged(position_pager);
                }

                @Override
                public void onPageScrolled(int position_pager, float positionOffset, int positionOffsetPixels) {
                    // A scroll that is not the auto scroll's fake drag restarts the auto scroll delay
                    if(!viewPagerBottomBarAd.isFakeDragging()) {
                        handler.removeCallbacks(autoScrollRunnable);
                        handler.postDelayed(autoScrollRunnable, 3000);
                    }
                    super.onPageScrolled(position_pager, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position_pager) {
                    // Taps and swipes update this too, so the next timed step starts from the page
                    // now shown.
                    currentPage = position_pager;
                    super.onPageSelected(position_pager);
                }
            };
            viewPagerBottomBarAd.registerOnPageChangeCallback(pageChangeCallback);
            // Removing first leaves only one pending run per bind.
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, 3000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the 3-second wait when the view comes back, but only after a bind.
        if (pageCount != -1) {
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending run; an animation that has already started keeps running.
        handler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Built while the view is constructed, so it posts to the looper of the thread that created
     * the view.
     */
    Handler handler = new Handler();

    // Moves to the next page every 3 seconds and jumps back to the first page after the last one
    Runnable autoScrollRunnable = new Runnable() {

        // Last animated value, so each update drags only by the change since the previous frame.
        int lastScrollValue = 0;
        private void applyScrollDelta(ValueAnimator scrollAnimator, ValueAnimator animation) {
            int currentScroll = (int) scrollAnimator.getAnimatedValue();
            float delta = currentScroll - lastScrollValue;
            // The delta is negated so the pager moves as a finger travelling left would; for
            // values 0, 120 and 300, the drags are -120 and then -180.
            viewPagerBottomBarAd.fakeDragBy(-delta);
            lastScrollValue = currentScroll;
        }

        @Override
        public void run() {
            if(pageCount != -1) {
                // Wraps after the last page: with pageCount 3 and currentPage 2, 3 > 2 resets it
                // to 0; otherwise it adds one.
                if (currentPage + 1 > pageCount - 1) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
                if (currentPage == 0) {
                    // An unfinished fake drag is ended first so the jump back to page 0 does not
                    // start while the pager is still in a drag.
                    if (viewPagerBottomBarAd.isFakeDragging()) {
                        viewPagerBottomBarAd.endFakeDrag();
                    }
                    viewPagerBottomBarAd.setCurrentItem(currentPage);
                }
                else {
                    // Drags across the screen's shorter side in pixels over 750 ms; once
                    // endFakeDrag runs, the pager settles on a page by itself.
                    ValueAnimator scrollAnimator = ValueAnimator.ofInt(0, MainApplication.getScreenMinPx());
                    // Reset so the first delta is measured from zero and not from the previous
                    // animation's end value.
                    lastScrollValue = 0;
                    scrollAnimator.addUpdateListener(animation -> applyScrollDelta(scrollAnimator, animation));
                    scrollAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            if (viewPagerBottomBarAd.isFakeDragging()) {
                                viewPagerBottomBarAd.endFakeDrag();
                            }
                        }

                        @Override
                        public void onAnimationStart(@NonNull Animator animation) {
                            // The check keeps a drag from being started a second time if one is
                            // still active.
                            if (!viewPagerBottomBarAd.isFakeDragging()) {
                                viewPagerBottomBarAd.beginFakeDrag();
                            }
                        }
                    });
                    scrollAnimator.setInterpolator(scrollAnimator.getInterpolator());
                    scrollAnimator.setDuration(750);
                    scrollAnimator.start();
                }
                // Reposts every 3 seconds without waiting for the animation; scrolls outside a
                // fake drag, such as the smooth scroll back to page 0, push the next run back
                // through onPageScrolled.
                handler.postDelayed(this, 3000);
            }
        }
    };
}
