/*
 * Wires GroupMembersListActivity to its layout. The constructor finds the list, header and loading
 * view by id, checks each type and stores them on the activity. It also gives the back icon a
 * debounced click listener that calls onBackIconCliked. unbind nulls those fields and removes the
 * listener, and throws IllegalStateException if called again.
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

public class GroupMembersListActivity_ViewBinding implements Unbinder {
  private GroupMembersListActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View backIconView;

  public GroupMembersListActivity_ViewBinding(final GroupMembersListActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field, when the id is missing or the view is of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconCliked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconCliked();
      }
    });
  }

  @Override
  public void unbind() {
    GroupMembersListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the check above.
    this.target = null;

    target.recyclerView = null;
    target.header = null;
    target.loadingView = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
