package com.daltavex.video_public.ui.customviews;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * TouchDelegate wrapper class that allows adding more
 * than one delegate.
 *
 * It consumes touch events
 * by iterating over all delegates that it holds.
 *
 */
public class MultiTouchDelegate extends TouchDelegate {

  private static final Rect EMPTY_RECT = new Rect();

  private final Map<Integer, TouchDelegate> delegates = new HashMap<>();

  public MultiTouchDelegate(View delegateView) {
    // add our parent as the delegate view.
    // we send all the touch events through to our delegates
    // so just put an empty rect on it
    super(EMPTY_RECT, delegateView);
  }

  public void addDelegate(View c, TouchDelegate delegate) {
      if(delegate != null) {
          delegates.put(c.getId(), delegate);
      }
  }

  public boolean hasDelegate(View c) {
    return delegates.containsKey(c.getId());
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();

    boolean consumed = false;
    for (TouchDelegate delegate : delegates.values()) {
      event.setLocation(x, y);

      consumed = delegate.onTouchEvent(event) || consumed;
    }

    return consumed;
  }
}
