/*
 * ButterKnife binding for the district report header row: the constructor finds header_tv in the
 * source view and stores it as a TextView on the holder, and unbind clears that field.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class DistrictPerformanceAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private DistrictPerformanceAdapter.HeaderViewHolder target;

  public DistrictPerformanceAdapter$HeaderViewHolder_ViewBinding(DistrictPerformanceAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DistrictPerformanceAdapter.HeaderViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
  }
}
