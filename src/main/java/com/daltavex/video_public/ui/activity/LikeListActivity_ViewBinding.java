/*
 * Binds the like list's recycler view, header and loading view from the source view into the
 * activity, and makes the back icon call onBackIconCliked through a debounced listener. unbind
 * nulls those fields and detaches the back icon's listener.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LikeListActivity_ViewBinding implements Unbinder {
  private LikeListActivity target;

  private View viewBackIcon;

  public LikeListActivity_ViewBinding(final LikeListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.like_header, "field 'header'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconCliked'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconCliked();
      }
    });
  }

  @Override
  public void unbind() {
    LikeListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.header = null;
    target.loadingView = null;

    // The listener is detached before the stored view is dropped, so the old view no longer calls
    // into the activity.
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
