/*
 * A RecyclerView whose touch handling can be switched off through a public flag, while it always
 * reports that it cannot scroll in either direction.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

  /**
   * When false, touch events are neither intercepted nor handled here, so they pass on to other
   * views.
   */
  public boolean scrollable = true;

  public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (!scrollable) {
      return false;
    }
    return super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!scrollable) {
      return false;
    }
    return super.onTouchEvent(event);
  }

  public void setScrollable(boolean scrollable) {
    this.scrollable = scrollable;
  }

  /**
   * Returns false whatever the scrollable flag says, so callers asking whether the list can scroll
   * are always told no.
   */
  @Override
  public boolean canScrollVertically(int direction) {
    return false;
  }

  @Override
  public boolean canScrollHorizontally(int direction) {
    return false;
  }
}
