/*
 * Binds the fragment's wrapper FrameLayout from the inflated view, and clears it once in unbind();
 * a second unbind() throws.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class CustomTabFragment_ViewBinding implements Unbinder {
  private CustomTabFragment target;

  public CustomTabFragment_ViewBinding(CustomTabFragment target, View source) {
    this.target = target;

    target.reactViewWrapper = Utils.findRequiredViewAsType(source, R.id.react_view_wrapper, "field 'reactViewWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CustomTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reactViewWrapper = null;
  }
}
