/*
 * Binds DiscoverFragment's view fields to the views of an inflated layout and wires its two click
 * handlers, in ButterKnife's binding style. The constructor looks up each id in source, failing
 * when a required view is missing or of the wrong type, and installs DebouncingOnClickListener
 * wrappers that call onBackButtonClicked and onSearchBarClicked. unbind may run once: it nulls
 * every field the constructor set, detaches both click listeners and drops its fragment reference,
 * so a second call throws.
 */
package com.daltavex.video_public.ui.fragments.DiscoverFeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.SearchEditText;
import com.daltavex.video_public.ui.adapter.DiscoverGridView;
import com.daltavex.video_public.ui.adapter.LocalizationCardView;
import com.daltavex.video_public.ui.adapter.RateMonitorView;
import com.daltavex.video_public.ui.adapter.TrendingVideosView;
import com.daltavex.video_public.ui.customviews.DiscoverSearchView;
import com.daltavex.video_public.ui.customviews.PopularGroupsView;
import com.daltavex.video_public.ui.customviews.PopularHashTagsView;
import com.daltavex.video_public.ui.customviews.PopularUsersView;
import com.daltavex.video_public.ui.customviews.TrendingHashTagView;
import com.daltavex.video_public.ui.customviews.TrendingUserView;
import com.google.android.material.appbar.AppBarLayout;

public class DiscoverFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses its null state to detect a repeated
     * call.
     */
    private DiscoverFragment fragment;

    /**
     * These two views are kept so unbind can remove their click listeners after the fragment's own
     * fields are cleared.
     */
    private View backButtonView;
    private View searchBarClickView;

    /**
     * Each message string names the field and, where present, the method that needs the view;
     * ButterKnife puts it in the exception raised when a lookup fails.
     */
    public DiscoverFragment_ViewBinding(DiscoverFragment discoverFragment, View source) {
        this.fragment = discoverFragment;
        discoverFragment.appBarContentView = Utils.findRequiredViewAsType(source, R.id.app_bar_content, "field 'appBarContentView'", ConstraintLayout.class);
        View backButton = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onBackButtonClicked'");
        discoverFragment.backButton = Utils.castView(backButton, R.id.back_button, "field 'backButton'", ImageView.class);
        backButtonView = backButton;
        // The debouncing listener ignores a second click that arrives before it re-enables itself
        // on the main thread, so a double tap runs onBackButtonClicked once.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                discoverFragment.onBackButtonClicked();
            }
        });
        discoverFragment.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
        View searchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBarView' and method 'onSearchBarClicked'");
        discoverFragment.searchBarView = Utils.castView(searchBar, R.id.search_bar, "field 'searchBarView'", LinearLayout.class);
        searchBarClickView = searchBar;
        // Same debouncing as the back button, so a fast double tap opens the search panel once.
        searchBar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                discoverFragment.onSearchBarClicked();
            }
        });
        // The remaining fields have no click handlers and are only looked up and cast.
        discoverFragment.publicInshortsHeaderContainer = Utils.findRequiredViewAsType(source, R.id.public_inshorts_header_container, "field 'publicInshortsHeaderContainer'", LinearLayout.class);
        discoverFragment.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", SearchEditText.class);
        discoverFragment.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        discoverFragment.trendingHashTagView = Utils.findRequiredViewAsType(source, R.id.trending_hashtag_view, "field 'trendingHashTagView'", TrendingHashTagView.class);
        discoverFragment.trendingUserView = Utils.findRequiredViewAsType(source, R.id.trending_user_view, "field 'trendingUserView'", TrendingUserView.class);
        discoverFragment.localizationCardView = Utils.findRequiredViewAsType(source, R.id.localization_card_view, "field 'localizationCardView'", LocalizationCardView.class);
        discoverFragment.trendingVideosView = Utils.findRequiredViewAsType(source, R.id.trending_videos_view, "field 'trendingVideosView'", TrendingVideosView.class);
        discoverFragment.popularHashTagsView = Utils.findRequiredViewAsType(source, R.id.popular_hashtags_view, "field 'popularHashTagsView'", PopularHashTagsView.class);
        discoverFragment.popularUsersView = Utils.findRequiredViewAsType(source, R.id.popular_users_view, "field 'popularUsersView'", PopularUsersView.class);
        discoverFragment.popularGroupsView = Utils.findRequiredViewAsType(source, R.id.popular_groups_view, "field 'popularGroupsView'", PopularGroupsView.class);
        discoverFragment.discoverFeedView = Utils.findRequiredViewAsType(source, R.id.discover_feed_view, "field 'discoverFeedView'", DiscoverGridView.class);
        discoverFragment.discoverSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'discoverSearchView'", DiscoverSearchView.class);
        discoverFragment.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
        discoverFragment.rateMonitorView = Utils.findRequiredViewAsType(source, R.id.rate_monitor_view, "field 'rateMonitorView'", RateMonitorView.class);
    }

    /**
     * Fields are nulled first, then both stored views lose their click listeners, so the listeners
     * no longer hold the fragment.
     */
    @Override
    public void unbind() {
        DiscoverFragment discoverFragment = this.fragment;
        // A null fragment reference means unbind already ran, and a second call is reported as an
        // error rather than ignored.
        if (discoverFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        discoverFragment.appBarContentView = null;
        discoverFragment.backButton = null;
        discoverFragment.appBarLayout = null;
        discoverFragment.searchBarView = null;
        discoverFragment.publicInshortsHeaderContainer = null;
        discoverFragment.searchET = null;
        discoverFragment.nestedScrollView = null;
        discoverFragment.trendingHashTagView = null;
        discoverFragment.trendingUserView = null;
        discoverFragment.localizationCardView = null;
        discoverFragment.trendingVideosView = null;
        discoverFragment.popularHashTagsView = null;
        discoverFragment.popularUsersView = null;
        discoverFragment.popularGroupsView = null;
        discoverFragment.discoverFeedView = null;
        discoverFragment.discoverSearchView = null;
        discoverFragment.loadingView = null;
        discoverFragment.rateMonitorView = null;
        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;
        this.searchBarClickView.setOnClickListener(null);
        this.searchBarClickView = null;
    }
}
