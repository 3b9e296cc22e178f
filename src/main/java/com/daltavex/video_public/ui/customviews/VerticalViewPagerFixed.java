package com.daltavex.video_public.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.daltavex.video_public.ui.PageChangeListener;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.HashSet;
import java.util.Set;

/**
 * The feed's pager mode: a ViewPager that pages vertically. Touches are read with x and y
 * swapped, and every page is moved back over the pager and shifted down by its position, after
 * the page transformer the feed applies. It can stop taking swipes, reports page changes to the
 * feed's PageChangeListener, and holds the video players of its pages so it can pause and
 * release them.
 */
public class VerticalViewPagerFixed extends ViewPager {

    private final Set<SimpleExoPlayer> videoPlayers = new HashSet<>();
    private PageChangeListener pageListener;
    private boolean scrollEnabled = true;
    private boolean pagingHardwareAccelerated = true;
    private boolean userDragged;

    private final OnPageChangeListener pageChangeForwarder = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageListener != null) {
                pageListener.setPageSelected(position, userDragged);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == SCROLL_STATE_DRAGGING) {
                userDragged = true;
            }
            setPageLayers(state != SCROLL_STATE_IDLE && pagingHardwareAccelerated);
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
            if (state == SCROLL_STATE_IDLE) {
                userDragged = false;
            }
        }
    };

    public VerticalViewPagerFixed(@NonNull Context context) {
        this(context, null);
    }

    public VerticalViewPagerFixed(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        applyPageTransformer(false, null);
        addOnPageChangeListener(pageChangeForwarder);
    }

    public void addVideoPlayer(SimpleExoPlayer player) {
        videoPlayers.add(player);
    }

    public void pausePlayback() {
        for (SimpleExoPlayer player : videoPlayers) {
            player.setPlayWhenReady(false);
        }
    }

    public void setPagingHardwareAccelerated(boolean enabled) {
        pagingHardwareAccelerated = enabled;
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /** Sets the feed's transformer; the vertical placement of the pages is applied after it. */
    public void applyPageTransformer(boolean reverseDrawingOrder, @Nullable PageTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                page.setTranslationY(0f);
                if (transformer != null) {
                    transformer.transformPage(page, position);
                }
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getTranslationY() + position * page.getHeight());
            }
        });
    }

    /** Jumps to the item when it is the page already shown, otherwise scrolls to it. */
    public void scrollToItem(int position, boolean isSameIndex) {
        setCurrentItem(position, !isSameIndex);
    }

    /** Stops reporting page changes and playing, ahead of the feed tearing down its adapter. */
    public void prepareForDestroy() {
        pageListener = null;
        removeOnPageChangeListener(pageChangeForwarder);
        pausePlayback();
    }

    /** Releases the players of the pages and lets go of the adapter. */
    public void destroy() {
        for (SimpleExoPlayer player : videoPlayers) {
            player.release();
        }
        videoPlayers.clear();
        setAdapter(null);
    }

    private void setPageLayers(boolean hardware) {
        int layerType = hardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayerType(layerType, null);
        }
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        float newX = height > 0 ? (event.getY() / height) * width : event.getY();
        float newY = width > 0 ? (event.getX() / width) * height : event.getX();
        event.setLocation(newX, newY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(swapXY(event));
    }
}
