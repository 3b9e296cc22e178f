/*
 * ButterKnife binding for DiscoverGridView: the constructor finds recycler_view in the source view
 * and assigns it as an AppRecyclerView, and unbind nulls it again.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

import butterknife.internal.Utils;

public class DiscoverGridView_ViewBinding implements Unbinder {
  private DiscoverGridView target;

  public DiscoverGridView_ViewBinding(DiscoverGridView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    DiscoverGridView target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
