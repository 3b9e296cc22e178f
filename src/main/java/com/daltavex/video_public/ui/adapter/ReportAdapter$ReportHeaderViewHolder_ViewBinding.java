/*
 * Binds a header row holder to its layout by finding its public note and title text views by id in
 * the given view; unbind later clears the holder reference and both fields.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class ReportAdapter$ReportHeaderViewHolder_ViewBinding implements Unbinder {
  private ReportAdapter.ReportHeaderViewHolder target;

  public ReportAdapter$ReportHeaderViewHolder_ViewBinding(ReportAdapter.ReportHeaderViewHolder target,
      View source) {
    this.target = target;

    target.topPublicNoteTv = Utils.findRequiredViewAsType(source, R.id.top_public_note, "field 'topPublicNoteTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportAdapter.ReportHeaderViewHolder target = this.target;
    // A second unbind throws here, since the first one already set the holder reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topPublicNoteTv = null;
    target.titleTv = null;
  }
}
