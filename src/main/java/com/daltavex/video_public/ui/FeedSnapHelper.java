/*
 * Snaps a vertical RecyclerView so that one item's top edge lines up with the list's padded start,
 * giving a page-by-page feed. findSnapView picks the resting child, and findTargetSnapPosition
 * picks the next or previous item from the fling direction. The scroller made by
 * createSnapScroller then moves to that item, using calculateDistanceToFinalSnap to measure the
 * remaining offset. attachToRecyclerView must run before any snap, because the scroller takes its
 * context from the stored recyclerView.
 */
package com.daltavex.video_public.ui;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class FeedSnapHelper extends SnapHelper {
    private RecyclerView recyclerView;
    private Scroller scroller;

    /**
     * Cached vertical helper, reused while the layout manager stays the same.
     */
    @Nullable
    private OrientationHelper orientationHelper;

    private int pendingPosition = 0;

    private int scrollDirection = 1;

    private boolean isForwardFling(int velocityY) {
        // Positive is next, negative is prev
        return velocityY > 0;
    }

    @NonNull
    private OrientationHelper getOrientationHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Rebuilds the helper when the list gets a different layout manager, so its measurements
        // never refer to a detached one.
        if (orientationHelper == null || orientationHelper.getLayoutManager() != layoutManager) {
            orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return orientationHelper;
    }

    /**
     * Asks the layout manager which way the last item lies. A negative x or y component means the
     * end lies before the start, so the list runs reversed. Returns false when the manager cannot
     * supply a vector or gives null.
     */
    private boolean isReversed(RecyclerView.LayoutManager layoutManager) {
        final int itemCount = layoutManager.getItemCount();
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            PointF vectorForEnd = ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager)
                    .computeScrollVectorForPosition(itemCount - 1);
            if (vectorForEnd != null)
                return (vectorForEnd.x < 0 || vectorForEnd.y < 0);
        }
        return false;
    }

    /**
     * Signed offset of a child's decorated top from the top padding line. For example, a top at
     * 250 px with 50 px of padding gives 200, so the child sits below the line; a negative value
     * means it is partly scrolled past.
     */
    private int calculateDistance(@NonNull View view, OrientationHelper helper) {
        return helper.getDecoratedStart(view) - helper.getStartAfterPadding();
    }

    @Nullable
    private View findSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            boolean lastItem = layoutManager.getPosition(child) == layoutManager.getItemCount() - 1;

            // If the last item is flush with the bottom edge, it wins at once. The list cannot
            // scroll further, so its top could never reach the start line.
            if (lastItem && helper.getDecoratedEnd(child) == helper.getEnd()) {
                closestChild = child;
                break;
            }

            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());

            if (distance < nearestDistance) {
                nearestDistance = distance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            this.scroller = new Scroller(
                    this.recyclerView.getContext(),
                    new DecelerateInterpolator());
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Only the vertical offset is set; the horizontal one stays 0.
        int[] out = new int[2];
        out[1] = calculateDistance(targetView, getOrientationHelper(layoutManager));
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findSnapView(layoutManager, getOrientationHelper(layoutManager));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0)
            return -1;

        // The "below" pair tracks the child with the largest distance that is 0 or less, and the
        // "above" pair the smallest distance that is 0 or more. A child exactly on the line fills
        // both. For distances -300 and 500, the first child goes to "below" and the second to
        // "above".
        int closestDistanceBelow = Integer.MIN_VALUE, closestDistanceAbove = Integer.MAX_VALUE;
        View closestBelowView = null, closestAboveView = null;

        final int childCount = layoutManager.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = layoutManager.getChildAt(i);
            if (child == null) continue;
            final int distance = calculateDistance(child, getOrientationHelper(layoutManager));

            if (distance <= 0 && distance > closestDistanceBelow) {
                closestDistanceBelow = distance;
                closestBelowView = child;
            }
            if (distance >= 0 && distance < closestDistanceAbove) {
                closestDistanceAbove = distance;
                closestAboveView = child;
            }
        }

        final boolean forward = isForwardFling(velocityY);

        // A forward fling (positive velocity) targets the nearest child whose top is at or past
        // the line; a backward fling targets the nearest one at or before it.
        if (forward && closestAboveView != null)
            return layoutManager.getPosition(closestAboveView);
        else if (!forward && closestBelowView != null)
            return layoutManager.getPosition(closestBelowView);

        // When no child lies on the wanted side, the target steps one position from the child on
        // the other side. Forward in a normal list gives +1; a reversed list flips the sign. A
        // result outside 0..itemCount-1 returns -1, which tells SnapHelper there is no target.
        View referenceView = forward ? closestBelowView : closestAboveView;
        if (referenceView == null) return -1;

        boolean reversed = isReversed(layoutManager);
        int position = layoutManager.getPosition(referenceView) + (reversed == forward ? -1 : 1);
        if (position < 0 || position >= itemCount)
            return -1;

        return position;
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        // Returning null when the manager cannot give scroll vectors means SnapHelper gets no snap
        // scroller to use.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider))
            return null;
        return new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
                FeedSnapHelper helper = FeedSnapHelper.this;
                // Once the target is laid out, the exact remaining offset is measured and run with
                // deceleration. A zero distance yields no time, so the action is left unchanged.
                int[] snapDistances = helper.calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Sets the pace at 100 ms per inch of travel. At 480 dpi that is about 0.21 ms per
                // pixel.
                return 100.0f / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // Caps each scroll step at 100 ms. The deceleration time is derived from this
                // value, so fast snaps stay short even over long distances.
                return Math.min(100, super.calculateTimeForScrolling(dx));
            }
        };
    }

    public void setPendingPosition(int position) {
        pendingPosition = position;
    }
}
