/*
 * ButterKnife binding for a district report item row: the constructor looks up item_text and
 * number_tv in the source view and assigns both as TextViews on the holder, and unbind nulls both
 * fields.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class DistrictPerformanceAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DistrictPerformanceAdapter.ItemViewHolder target;

  public DistrictPerformanceAdapter$ItemViewHolder_ViewBinding(DistrictPerformanceAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.itemTextTv = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'itemTextTv'", TextView.class);
    target.numberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'numberTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DistrictPerformanceAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTextTv = null;
    target.numberTv = null;
  }
}
