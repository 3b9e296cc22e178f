/*
 * Connects a PopularFeedTagsView to its layout by assigning the title text and the AppRecyclerView
 * found by id, and fails if either id is missing; unbind() nulls both fields and throws if called
 * a second time.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

public class PopularFeedTagsView_ViewBinding implements Unbinder {
  private PopularFeedTagsView target;

  public PopularFeedTagsView_ViewBinding(PopularFeedTagsView target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    PopularFeedTagsView target = this.target;
    // Target is set to null right after this check, so any repeated unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.recyclerView = null;
  }
}
