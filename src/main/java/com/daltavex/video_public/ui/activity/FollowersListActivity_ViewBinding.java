/*
 * Connects FollowersListActivity to its inflated layout. The constructor finds the list, header
 * and loading views by id, casts them to the expected types and stores them in the activity's
 * fields. It also routes debounced clicks on the back icon to onBackIconCliked. unbind reverses
 * all of this once.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

public class FollowersListActivity_ViewBinding implements Unbinder {
  private FollowersListActivity target;

  private View backIconView;

  public FollowersListActivity_ViewBinding(final FollowersListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an IllegalStateException that quotes the given description
    // if the id is missing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.followers_header, "field 'header'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconCliked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackIconCliked();
      }
    });
  }

  @Override
  public void unbind() {
    FollowersListActivity target = this.target;
    // A second unbind is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.header = null;
    target.loadingView = null;

    // The listener is removed so the view no longer holds a reference to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
