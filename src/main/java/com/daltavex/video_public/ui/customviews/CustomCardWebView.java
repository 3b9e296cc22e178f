/*
 * A WebView that decides which touch gestures it keeps from its parent, and that ignores repeated
 * pause and resume calls. Touch handling records where a gesture started and discounts the system
 * touch slop until a mostly horizontal drag is seen. From then until the gesture ends, the parent
 * is told not to intercept. The consume flags set by callers make canScrollHorizontally and
 * canScrollVertically report true, and that result decides the disallow request at the end of
 * onTouchEvent.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

public class CustomCardWebView extends WebView {

    private boolean consumeHorizontalTouches;
    private boolean consumeVerticalTouches;
    private boolean consumeTouches;

    /**
     * Tracks whether super.onResume has been called without a matching super.onPause; it starts
     * false, so an onPause before any onResume is ignored.
     */
    private boolean resumed;

    public CustomCardWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    private void initTouchSlop() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();

    }

    /**
     * Clears the flag without calling super.onPause, so the next onResume reaches the WebView
     * again.
     */
    public void resetResumed() {
        resumed = false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (consumeHorizontalTouches) {
            return true;
        }

        // consumeTouches claims scrolling on both axes only when neither axis flag is set.
        if (consumeTouches && !consumeHorizontalTouches && !consumeVerticalTouches) {
            return true;
        }

        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (consumeVerticalTouches) {
            return true;
        }

        if (consumeTouches && !consumeHorizontalTouches && !consumeVerticalTouches) {
            return true;
        }

        return super.canScrollVertically(direction);
    }

    @Override
    public void onPause() {
        if(!resumed) return;
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        if(resumed) return;
        super.onResume();
        resumed = true;
    }

    private int downX;
    private int downY;
    private int touchSlop;

    private boolean video;

    private boolean intercepting;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are rounded to the nearest pixel; falling through to the move case
                // changes nothing here because both differences are zero.
                downX = (int) (ev.getX() + 0.5f);
                downY = (int) (ev.getY() + 0.5f);
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) (ev.getX() + 0.5f);
                int rawY = (int) (ev.getY() + 0.5f);
                int diffX = downX - rawX;
                int diffY = downY - rawY;
                // Before interception starts, each difference is pulled toward zero by touchSlop:
                // with a slop of 8, diffX 20 and diffY -5 become 12 and 0, so the horizontal test
                // passes.
                if (!intercepting) {
                    if (diffX > 0) {
                        diffX = Math.max(0, diffX - touchSlop);
                    } else {
                        diffX = Math.min(0, diffX + touchSlop);
                    }
                    if (diffY > 0) {
                        diffY = Math.max(0, diffY - touchSlop);
                    } else {
                        diffY = Math.min(0, diffY + touchSlop);
                    }
                }

                // Once horizontal movement exceeds vertical, the parent is asked not to intercept
                // until ACTION_UP or ACTION_CANCEL.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    intercepting = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Uses the overridden canScrollVertically, so consumeVerticalTouches alone, or
        // consumeTouches with no axis flag, makes this disallow interception on every event.
        if (canScrollVertically(-1) || canScrollVertically(1)) {
            requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(ev);
    }

    public void setConsumeHorizontalTouches(boolean consumeHorizontalTouches) {
        this.consumeHorizontalTouches = consumeHorizontalTouches;
    }

    public void setConsumeTouches(boolean consumeTouches) {
        this.consumeTouches = consumeTouches;
    }

    public void setConsumeVerticalTouches(boolean consumeVerticalTouches) {
        this.consumeVerticalTouches = consumeVerticalTouches;
    }

    public void setIsVideo(boolean isVideo) {
        this.video = isVideo;
    }
}
