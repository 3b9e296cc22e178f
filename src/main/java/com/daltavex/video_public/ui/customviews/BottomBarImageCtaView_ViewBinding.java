/*
 * Generated view binding that finds the image view by id, casts it, assigns it to the CTA view's
 * field, and wires a click on it to onClicked. unbind clears the field and the listener, and
 * throws if it is called again.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.BottomBarCtaDrawable;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class BottomBarImageCtaView_ViewBinding implements Unbinder {
  private BottomBarImageCtaView target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view;

  public BottomBarImageCtaView_ViewBinding(BottomBarImageCtaView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'onClicked'");
    target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", BottomBarCtaDrawable.class);
    this.view = view;
    // The debouncing listener collapses clicks that arrive in quick succession into one call to
    // onClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BottomBarImageCtaView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // Removing the listener keeps a later click from calling into a target whose fields are
    // already cleared.
    view.setOnClickListener(null);
    view = null;
  }
}
