/*
 * Chooses and holds the feed adapter for the display mode. In list mode a CardFeedAdapter drives
 * the recycler view; otherwise a CardPagerAdapter2 drives the vertical pager. getAdapter returns
 * null until createAdapter has run, and getActiveView uses the same isListMode test to return the
 * matching view.
 */
package com.daltavex.video_public.ui;

import android.app.Activity;
import android.view.View;

import app.adapter.CardPagerAdapter2;

import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;

import app.cards.callbacks.CardPlayerCallback;

public class FeedPagerController extends FeedContainer {

    private ListFeedAdapter feedAdapter;

    public FeedPagerController(FeedRecyclerview recyclerView, VerticalViewPagerFixed viewPager, Activity activity, CardPlayerCallback callback, int displayMode) {
        super(recyclerView, viewPager, activity, callback, displayMode);
    }

    @Override
    public FeedAdapter createAdapter() {
        if (isListMode()) {
            feedAdapter = new CardFeedAdapter(activity, feedCallback, recyclerView);
        } else {
            feedAdapter = new CardPagerAdapter2(activity, feedCallback, false);
        }
        return feedAdapter;
    }

    @Override
    public FeedAdapter getAdapter() {
        return this.feedAdapter;
    }

    public View getActiveView() {
        if (isListMode())
            return recyclerView;
        else
            return viewPager;
    }

}
