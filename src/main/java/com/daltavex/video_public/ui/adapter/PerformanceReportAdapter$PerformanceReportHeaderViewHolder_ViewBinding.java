/*
 * Binds the performance report header's three TextViews from the inflated row by view id, and
 * clears them again on unbind. The constructor fills every field at once, so a single object
 * serves one holder for one bind and unbind cycle.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class PerformanceReportAdapter$PerformanceReportHeaderViewHolder_ViewBinding implements Unbinder {
  private PerformanceReportAdapter.PerformanceReportHeaderViewHolder target;

  public PerformanceReportAdapter$PerformanceReportHeaderViewHolder_ViewBinding(
      PerformanceReportAdapter.PerformanceReportHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once when the id is missing or the view has another type, so
    // the holder never holds a null label.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'countTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PerformanceReportAdapter.PerformanceReportHeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.countTv = null;
    target.scoreTv = null;
  }
}
