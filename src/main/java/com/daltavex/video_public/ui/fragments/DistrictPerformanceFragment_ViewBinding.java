package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

/**
 * ButterKnife.bind in onCreateView creates this. bindReport relies on these fields being set.
 */
public class DistrictPerformanceFragment_ViewBinding implements Unbinder {
  private DistrictPerformanceFragment target;

  public DistrictPerformanceFragment_ViewBinding(DistrictPerformanceFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.districtName = Utils.findRequiredViewAsType(source, R.id.district_name, "field 'districtName'", TextView.class);
    target.subText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'subText'", TextView.class);
    target.districtScore = Utils.findRequiredViewAsType(source, R.id.district_score, "field 'districtScore'", TextView.class);
    target.scoreView = Utils.findRequiredView(source, R.id.district_score_view, "field 'scoreView'");
  }

  @Override
  public void unbind() {
    DistrictPerformanceFragment target = this.target;
    // Unbinding twice throws. After the first call every view field is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.districtName = null;
    target.subText = null;
    target.districtScore = null;
    target.scoreView = null;
  }
}
