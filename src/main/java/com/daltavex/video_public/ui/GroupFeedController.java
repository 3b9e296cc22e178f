/*
 * Chooses and holds the group feed adapter for the view mode. List mode pairs a
 * GroupFeedAdapterForRecyclerview with the recycler view; otherwise a CardPagerAdapter drives the
 * vertical pager. getAdapter returns null until createAdapter has run, and getActiveView and
 * isPagerMode both follow the same isListMode test.
 */
package com.daltavex.video_public.ui;

import android.app.Activity;
import android.view.View;

import adapter.CardPagerAdapter;

import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;

import app.cards.callbacks.CardPlayerCallback;

public class GroupFeedController extends FeedContainer {

    private GroupFeedAdapter feedAdapter;

    public GroupFeedController(FeedRecyclerview recyclerView, VerticalViewPagerFixed viewPager, Activity activity, CardPlayerCallback callback, int viewMode) {
        super(recyclerView, viewPager, activity, callback, viewMode);
    }

    @Override
    public FeedAdapter createAdapter() {
        if (isListMode()) {
            feedAdapter = new GroupFeedAdapterForRecyclerview(activity, feedCallback, recyclerView);
        } else {
            feedAdapter = new CardPagerAdapter(activity, feedCallback, false);
        }
        return feedAdapter;
    }

    /**
     * Narrows the return type so callers get the group operations without a cast.
     */
    @Override
    public GroupFeedAdapter getAdapter() {
        return feedAdapter;
    }

    public View getActiveView() {
        if (isListMode())
            return recyclerView;
        else
            return viewPager;
    }

    public boolean isPagerMode() {
        return !isListMode();
    }

}
