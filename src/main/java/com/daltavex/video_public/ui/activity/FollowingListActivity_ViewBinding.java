/*
 * Connects FollowingListActivity to its inflated layout. The constructor finds the pager, tab bar,
 * progress bar, both recycler views, the header and the list container by id, casts each one to
 * its expected type and stores it in the activity's field. It also routes debounced clicks on the
 * back icon to onBackIconCliked. unbind reverses all of this once, nulling every field it set so
 * the views can be released with the activity.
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

public class FollowingListActivity_ViewBinding implements Unbinder {
  private FollowingListActivity target;

  private View backIconView;

  public FollowingListActivity_ViewBinding(final FollowingListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an IllegalStateException that quotes the given description
    // if a view id is missing or has the wrong type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    target.usersRecyclerView = Utils.findRequiredViewAsType(source, R.id.users_recyclerview, "field 'usersRecyclerView'", AppRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.following_header, "field 'header'", TextView.class);
    target.hashTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.hashtags_recyclerview, "field 'hashTagsRecyclerView'", AppRecyclerView.class);
    target.listRootView = Utils.findRequiredViewAsType(source, R.id.list_root_view, "field 'listRootView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconCliked'");
    backIconView = view;
    // The debouncing listener drops clicks that follow too closely after one another, so a quick
    // double tap calls onBackIconCliked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackIconCliked();
      }
    });
  }

  @Override
  public void unbind() {
    FollowingListActivity target = this.target;
    // Checking target first makes a second unbind fail loudly instead of running on an already
    // cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.loadingView = null;
    target.usersRecyclerView = null;
    target.header = null;
    target.hashTagsRecyclerView = null;
    target.listRootView = null;

    // The listener is removed so the back icon no longer holds a reference to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
