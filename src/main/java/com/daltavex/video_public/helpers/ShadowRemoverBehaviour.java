/*
 * App bar behaviour that hides the bar's shadow by removing its outline provider while the content
 * is at the top. It restores the bounds outline when the user scrolls back up over content that is
 * scrolled down. The scroll position is read from the coordinator's first child, which must be the
 * scrolling view. scrollDirection and outlineRemoved carry state between nested scroll callbacks,
 * so the outline changes only on transitions.
 */
package com.daltavex.video_public.helpers;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ShadowRemoverBehaviour extends AppBarLayout.Behavior {

  /**
   * 1 after a downward scroll, -1 after an upward scroll over scrolled content, 0 before either.
   */
  private int scrollDirection;
  Rect tmpRect = new Rect();
  /**
   * Keeps onNestedScroll from clearing the outline more than once per transition; only an upward
   * scroll resets it to false.
   */
  boolean outlineRemoved;

  public ShadowRemoverBehaviour() {}

  @Override
  public void onNestedPreScroll(
          CoordinatorLayout coordinatorLayout,
          AppBarLayout child,
          View target,
          int dx,
          int dy,
          int[] consumed,
          int type) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

    // Positive dy only records the direction. Negative dy restores the outline unless the content
    // is already at the top, where the shadow stays off.
    if (dy > 0 && scrollDirection != 1) {
      scrollDirection = 1;
    } else if (dy < 0 && scrollDirection != -1) {
      View scrollView = coordinatorLayout.getChildAt(0);
      boolean isScrolling = scrollView.getScrollY() > 0;
      if (!isScrolling) return;
      scrollDirection = -1;

      outlineRemoved = false;
      child.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }
  }

  @Override
  public boolean onStartNestedScroll(
      CoordinatorLayout parent,
      AppBarLayout child,
      View directTargetChild,
      View target,
      int nestedScrollAxes,
      int type) {
    return super.onStartNestedScroll(
        parent, child, directTargetChild, target, nestedScrollAxes, type);
  }

  @Override
  public void onNestedScroll(
      CoordinatorLayout coordinatorLayout,
      AppBarLayout child,
      View target,
      int dxConsumed,
      int dyConsumed,
      int dxUnconsumed,
      int dyUnconsumed,
      int type) {
    super.onNestedScroll(
        coordinatorLayout,
        child,
        target,
        dxConsumed,
        dyConsumed,
        dxUnconsumed,
        dyUnconsumed,
        type);

    View scrollView = coordinatorLayout.getChildAt(0);
    boolean isScrolling = scrollView.getScrollY() != 0;

    // Drop the app bar shadow once the content is back at the top or overscrolls upwards.
    if (!isScrolling || dyUnconsumed < 0) {
      // Right after a downward scroll, the shadow is kept.
      if (scrollDirection == 1) {
        //do nothing
      } else {
        if (outlineRemoved) return;
        outlineRemoved = true;
        child.setOutlineProvider(null);
      }
    }
  }

  public ShadowRemoverBehaviour(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Treated as already removed, so onNestedScroll leaves the default outline alone until an
    // upward scroll has restored it and reset this flag.
    outlineRemoved = true;
  }
}
