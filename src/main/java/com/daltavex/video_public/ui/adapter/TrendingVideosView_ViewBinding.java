/*
 * Looks up the title text and the recycler list by id in the given root and assigns them to the
 * view's fields. unbind clears them again.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

import butterknife.internal.Utils;

public class TrendingVideosView_ViewBinding implements Unbinder {
  private TrendingVideosView target;

  public TrendingVideosView_ViewBinding(TrendingVideosView target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or belongs to
    // another widget type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    TrendingVideosView target = this.target;
    // The target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.recyclerView = null;
  }
}
