package com.daltavex.video_public.ui;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.feed.FeedView;
import app.media.FeedDimensions;

/**
 * Holds the feed's cards in one of two layouts: a list (the recycler view, feed type 0) or pages
 * (the vertical pager, any other type). The screen scrolls, plays and stops the feed through it
 * without minding which layout is shown. Subclasses pick their own adapter.
 */
public class FeedContainer {

    protected final FeedRecyclerview recyclerView;
    protected final VerticalViewPagerFixed viewPager;
    protected final Activity activity;
    protected final CardPlayerCallback feedCallback;
    protected final int viewMode;
    private FeedAdapter feedAdapter;
    private SimpleExoPlayer adPlayer;

    public FeedContainer(FeedRecyclerview recyclerView, VerticalViewPagerFixed viewPager, Activity activity, CardPlayerCallback callback, int viewMode) {
        this.recyclerView = recyclerView;
        this.viewPager = viewPager;
        this.activity = activity;
        this.feedCallback = callback;
        this.viewMode = viewMode;
    }

    public boolean isListMode() {
        return viewMode == 0;
    }

    /** The feed's own adapter, kept by the Realm feed cards (the feed screen's open Realm). */
    public FeedAdapter createAdapter() {
        adapter.FeedAdapter realmAdapter = new adapter.FeedAdapter(activity, feedCallback, recyclerView, new FeedDimensions(activity));
        realmAdapter.setRealmCards(RealmHelper.getInstance().getFeedCards(((FeedView) feedCallback).getRealm()));
        feedAdapter = realmAdapter;
        return feedAdapter;
    }

    public FeedAdapter getAdapter() {
        return feedAdapter;
    }

    public View getActiveView() {
        return isListMode() ? recyclerView : viewPager;
    }

    /** Puts the adapter in the shown layout and passes its page changes to the listener. */
    public void setupAdapter(final PageChangeListener listener) {
        FeedAdapter adapter = getAdapter();
        if (isListMode()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            if (adapter instanceof RecyclerView.Adapter) {
                recyclerView.setAdapter((RecyclerView.Adapter<?>) adapter);
            }
            recyclerView.setPageListener(listener);
            return;
        }
        if (adapter instanceof PagerAdapter) {
            viewPager.setAdapter((PagerAdapter) adapter);
        }
        if (listener != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    listener.setPageSelected(position, true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    listener.onPageScrollStateChanged(state);
                }
            });
        }
    }

    public void scrollTo(int position, boolean smooth) {
        if (isListMode()) {
            if (smooth) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                recyclerView.scrollToPosition(position);
            }
        } else {
            viewPager.setCurrentItem(position, smooth);
        }
    }

    /** The shown card's position, -1 with no adapter. */
    public int getCurrentPosition() {
        if (!isListMode()) {
            return viewPager.getCurrentItem();
        }
        return getAdapter() != null ? getAdapter().getCurrentPosition() : -1;
    }

    /** How many cards the feed holds. */
    public int getChildCount2() {
        return getAdapter() != null ? getAdapter().getItemCount() : 0;
    }

    public int getVisibility2() {
        return getActiveView().getVisibility();
    }

    public void setVisibility(int visibility) {
        getActiveView().setVisibility(visibility);
    }

    /** Tells the shown card it is the visible one, so it starts its player. */
    public void setPlayer(boolean userAction) {
        BaseCardItem current = getAdapter() != null ? getAdapter().getCurrentPlayer() : null;
        if (current != null) {
            current.onVisibilityChanged(true);
        }
    }

    public void resumePlayer() {
        if (getAdapter() != null) {
            getAdapter().onResume();
        }
    }

    /** Whether the shown card's player is ready and the card is on screen. */
    public boolean isPlaying() {
        BaseCardItem current = getAdapter() != null ? getAdapter().getCurrentPlayer() : null;
        return current instanceof BaseCardPresenter
                && ((BaseCardPresenter) current).isPlayerReady() && ((BaseCardPresenter) current).isVisibleNow();
    }

    /** The player the ads play in, shared with the list's cards. */
    public void setAdPlayer(SimpleExoPlayer player) {
        adPlayer = player;
        if (isListMode() && player != null) {
            recyclerView.addVideoPlayer(player);
        }
    }

    /** The screen's dimensions changed: the cards and their players are laid out again. */
    public void updateData(FeedDimensions feedDimensions) {
        if (getAdapter() != null) {
            getAdapter().setAdManager(feedDimensions);
        }
        if (isListMode()) {
            recyclerView.updateVideoDimens(feedDimensions);
        }
    }

    /** Pauses the cards' players. */
    public void onStop() {
        if (getAdapter() != null) {
            getAdapter().onPause();
        }
        if (isListMode()) {
            recyclerView.pauseVisibleHolders(recyclerView);
        }
    }

    public void destroy() {
        if (getAdapter() != null) {
            getAdapter().onDestroyView();
        }
        if (isListMode()) {
            recyclerView.releaseVideoPlayers();
        }
        adPlayer = null;
    }
}
