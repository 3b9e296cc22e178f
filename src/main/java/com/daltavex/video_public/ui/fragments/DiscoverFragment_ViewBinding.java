/*
 * Connects a DiscoverFragment to its inflated layout. The constructor looks up each bound view by
 * id, casts it to the field's type and assigns it. It also attaches debouncing click listeners
 * that call onBackButtonClicked and onSearchBarClicked. unbind reverses this, nulling every field
 * and detaching both listeners, and it may run only once per binding.
 */
package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.SearchEditText;
import com.daltavex.video_public.ui.adapter.DiscoverGridView;
import com.daltavex.video_public.ui.adapter.RateMonitorView;
import com.daltavex.video_public.ui.adapter.TrendingVideosView;
import com.daltavex.video_public.ui.customviews.DiscoverSearchView;
import com.daltavex.video_public.ui.customviews.PopularGroupsView;
import com.daltavex.video_public.ui.customviews.PopularHashTagsView;
import com.daltavex.video_public.ui.customviews.PopularUsersView;
import com.daltavex.video_public.ui.customviews.TrendingHashTagView;
import com.daltavex.video_public.ui.customviews.TrendingUserView;
import com.google.android.material.appbar.AppBarLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View backButtonClickView;

  private View searchBarClickView;

  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong type throws, and the quoted
    // text names the field, and any method, in that error.
    target.appBarContentView = Utils.findRequiredViewAsType(source, R.id.animateToEnd, "field 'appBarContentView'", ConstraintLayout.class);
    View view;
    // The back button is both bound and clickable, so it is found once as a plain View, cast for
    // the field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.automatic, "field 'backButton' and method 'onBackButtonClicked'");
    target.backButton = Utils.castView(view, R.id.automatic, "field 'backButton'", ImageView.class);
    backButtonClickView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread's next pass, so a burst of taps runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.androidx_window_activity_scope, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.right_gradient, "field 'searchBarView' and method 'onSearchBarClicked'");
    target.searchBarView = Utils.castView(view, R.id.right_gradient, "field 'searchBarView'", LinearLayout.class);
    searchBarClickView = view;
    // The search bar gets the same debounced handling, calling onSearchBarClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBarClicked();
      }
    });
    target.publicInshortsHeaderContainer = Utils.findRequiredViewAsType(source, R.id.post_button, "field 'publicInshortsHeaderContainer'", LinearLayout.class);
    target.searchET = Utils.findRequiredViewAsType(source, R.id.right_wrapper, "field 'searchET'", SearchEditText.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.mtrl_calendar_text_input_frame, "field 'nestedScrollView'", NestedScrollView.class);
    target.trendingHashTagView = Utils.findRequiredViewAsType(source, R.id.textinput_helper_text, "field 'trendingHashTagView'", TrendingHashTagView.class);
    target.trendingUserView = Utils.findRequiredViewAsType(source, R.id.textinput_placeholder, "field 'trendingUserView'", TrendingUserView.class);
    target.trendingVideosView = Utils.findRequiredViewAsType(source, R.id.textinput_prefix_text, "field 'trendingVideosView'", TrendingVideosView.class);
    target.popularHashTagsView = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'popularHashTagsView'", PopularHashTagsView.class);
    target.popularUsersView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'popularUsersView'", PopularUsersView.class);
    target.popularGroupsView = Utils.findRequiredViewAsType(source, R.id.phone_number_container, "field 'popularGroupsView'", PopularGroupsView.class);
    target.discoverFeedView = Utils.findRequiredViewAsType(source, R.id.deviceDefault, "field 'discoverFeedView'", DiscoverGridView.class);
    target.discoverSearchView = Utils.findRequiredViewAsType(source, R.id.root_upload_images, "field 'discoverSearchView'", DiscoverSearchView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.left_guideline2, "field 'loadingView'", RelativeLayout.class);
    target.rateMonitorView = Utils.findRequiredViewAsType(source, R.id.posts_count, "field 'rateMonitorView'", RateMonitorView.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind throws instead of silently doing nothing. Nulling target first marks the
    // binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarContentView = null;
    target.backButton = null;
    target.appBarLayout = null;
    target.searchBarView = null;
    target.publicInshortsHeaderContainer = null;
    target.searchET = null;
    target.nestedScrollView = null;
    target.trendingHashTagView = null;
    target.trendingUserView = null;
    target.trendingVideosView = null;
    target.popularHashTagsView = null;
    target.popularUsersView = null;
    target.popularGroupsView = null;
    target.discoverFeedView = null;
    target.discoverSearchView = null;
    target.loadingView = null;
    target.rateMonitorView = null;

    // Detaching the listeners stops the views from holding the fragment through them.
    backButtonClickView.setOnClickListener(null);
    backButtonClickView = null;
    searchBarClickView.setOnClickListener(null);
    searchBarClickView = null;
  }
}
