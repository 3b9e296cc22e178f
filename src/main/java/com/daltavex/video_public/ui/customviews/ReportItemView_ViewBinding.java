/*
 * Binds ReportItemView's icon and title to views in its inflated layout, and unbind clears them
 * once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ReportItemView_ViewBinding implements Unbinder {
  private ReportItemView target;

  /**
   * The icon is kept as a plain View, and the title must be a TextView; the lookup fails if either
   * id is missing.
   */
  public ReportItemView_ViewBinding(ReportItemView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredView(source, R.id.report_selection_icon, "field 'icon'");
    target.title = Utils.findRequiredViewAsType(source, R.id.report_title, "field 'title'", TextView.class);
  }

  /**
   * The target is set to null first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ReportItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
  }
}
