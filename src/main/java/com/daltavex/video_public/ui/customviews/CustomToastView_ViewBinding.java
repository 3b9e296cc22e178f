/*
 * Fills the toast view's three layout fields from a source view, failing if any id is missing or
 * has the wrong class. unbind() nulls them once and throws if called again.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class CustomToastView_ViewBinding implements Unbinder {
  private CustomToastView target;

  public CustomToastView_ViewBinding(CustomToastView target, View source) {
    this.target = target;

    target.toastLayoutRoot = Utils.findRequiredViewAsType(source, R.id.toast_layout_root, "field 'toastLayoutRoot'", LinearLayoutCompat.class);
    target.toastText = Utils.findRequiredViewAsType(source, R.id.toast_text, "field 'toastText'", TextView.class);
    target.toastLayoutBackground = Utils.findRequiredViewAsType(source, R.id.toast_layout_background, "field 'toastLayoutBackground'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    CustomToastView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first marks the binding as cleared, so any later call hits the check
    // above and throws.
    this.target = null;

    target.toastLayoutRoot = null;
    target.toastText = null;
    target.toastLayoutBackground = null;
  }
}
