/*
 * Wires GroupListActivity to its layout. The constructor finds each bound view by id in the source
 * view, checks its type and stores it on the activity. It also gives the back icon a debounced
 * click listener that calls onBackIconClicked. unbind reverses this: it nulls the view fields and
 * removes the listener, and a second call throws IllegalStateException.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.google.android.material.tabs.TabLayout;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View backIconView;

  public GroupListActivity_ViewBinding(final GroupListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // is of another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    target.groupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.groups_recyclerview, "field 'groupsRecyclerView'", AppRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.suggestionRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggestion_recyclerview, "field 'suggestionRecyclerView'", AppRecyclerView.class);
    target.listRootView = Utils.findRequiredViewAsType(source, R.id.list_root_view, "field 'listRootView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so finish is not run
    // repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GroupListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the check above.
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.loadingView = null;
    target.groupsRecyclerView = null;
    target.header = null;
    target.suggestionRecyclerView = null;
    target.listRootView = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
