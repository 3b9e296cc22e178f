/*
 * Drives one of two feed surfaces, a FeedRecyclerview or a VerticalViewPagerFixed, and sends each
 * call to the one chosen by displayMode. Call createAdapter before setupAdapter,
 * getCurrentPosition, getItemCount2 or updateData, since these read the stored adapter. destroy
 * pauses playback, tears down the active surface and disposes the CompositeDisposable that was
 * lent to the blur decoration.
 */
package com.daltavex.video_public.ui;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.daltavex.video_public.ui.CardFeedAdapter;
import app.adapter.CardPagerAdapter2;
import adapter.FeedPagerAdapter;
import app.cards.callbacks.CardPlayerCallback;
import app.media.BlurOverlayDecoration;
import app.media.FeedDimensions;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;

import pagetransform.ZoomOutTransformer;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class SharedImageSaver {

    protected FeedRecyclerview recyclerView;
    protected VerticalViewPagerFixed viewPager;
    protected final CardPlayerCallback feedCallback;
    protected final Activity activity;
    private final int displayMode;
    private BaseFeedAdapter adapter;
    /**
     * Shared with BlurOverlayDecoration and disposed in destroy. After that, RxJava disposes
     * anything added to it immediately.
     */
    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    public SharedImageSaver(FeedRecyclerview recyclerView, VerticalViewPagerFixed viewPager, Activity activity, CardPlayerCallback feedCallback, int displayMode) {
        this.recyclerView = recyclerView;
        this.viewPager = viewPager;
        this.displayMode = displayMode;
        this.activity = activity;
        // Only the chosen surface is made visible; the other keeps the visibility set by its
        // layout. Any mode other than 0 takes the pager branch here and in most other methods.
        if (isRecyclerMode()) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
        }
        this.feedCallback = feedCallback;
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (isRecyclerMode()) {
            recyclerView.addVideoPlayer(player);
        } else {
            viewPager.addVideoPlayer(player);
        }
    }

    public boolean isPlaying() {
        // In recycler mode this reports the list's scrolling state; pager mode always reports
        // false.
        return isRecyclerMode() ? recyclerView.isScrolling() : false;
    }

    public void pausePlayback() {
        if (isRecyclerMode()) {
            recyclerView.x();
        } else {
            viewPager.pausePlayback();
        }
    }

    /**
     * Each call builds a new adapter with its own FeedDimensions and replaces the stored one.
     */
    public FeedAdapter createAdapter() {
        if (isRecyclerMode()) {
            adapter = new CardFeedAdapter(activity, feedCallback, recyclerView, new FeedDimensions(activity));
        } else {
            adapter = new CardPagerAdapter(activity, feedCallback, new FeedDimensions(activity));
        }
        return adapter;
    }

    public FeedAdapter getAdapter() {
        return adapter;
    }

    public int getChildCount2() {
        return isRecyclerMode() ? recyclerView.getChildCount() : viewPager.getChildCount();
    }

    public int getCurrentPosition() {
        if (isPagerMode()) {
            return viewPager.getCurrentItem();
        }

        // Only mode 1 asks the pager. Every other mode reads the position from the stored adapter,
        // so that adapter must already exist.
        return getAdapter().getCurrentPosition();
    }

    public int getItemCount2() {
        return getAdapter().getItemCount();
    }

    public int getVisibility2() {
        return isRecyclerMode() ? recyclerView.getVisibility() : viewPager.getVisibility();
    }

    /**
     * T and V exist only to cast the stored adapter to the type each surface's setAdapter expects;
     * the casts are unchecked. The listener, and in recycler mode the optional blur decoration,
     * are set before the adapter is attached.
     */
    public  <T extends RecyclerView.Adapter, V extends PagerAdapter> void setupAdapter(PageChangeListener pageychangeListener) {
        if (isRecyclerMode()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setPageListener(pageychangeListener);
            if (MainApplication.getSettings().isBlurOverlayEnabled()) {
                recyclerView.k(new BlurOverlayDecoration(disposables));
            }
            recyclerView.setAdapter((T) getAdapter());
        } else {
            viewPager.setPagingHardwareAccelerated(false);
            viewPager.setPageListener(pageychangeListener);
            viewPager.setAdapter((V) getAdapter());
            viewPager.applyPageTransformer(true, new ZoomOutTransformer());
        }
    }

    // Display mode 0 shows the recycler list
    protected boolean isRecyclerMode() {
        return displayMode == 0;
    }

    // Display mode 1 shows the vertical pager
    protected boolean isPagerMode() {
        return displayMode == 1;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        if (isRecyclerMode()) {
            recyclerView.setFlingEnabled(scrollEnabled);
        } else {
            viewPager.setScrollEnabled(scrollEnabled);
        }
    }

    /**
     * In pager mode the pager is prepared before playback pauses, and the adapter's onDestroyView
     * runs before the pager itself is destroyed. The disposables go last, after both surfaces are
     * done.
     */
    public void destroy() {
        if(isPagerMode()){
            viewPager.prepareForDestroy();
        }
        pausePlayback();
        if(isRecyclerMode()) {
            recyclerView.destroy();
            }else{
            getAdapter().onDestroyView();
            viewPager.destroy();
        }
        disposables.dispose();
    }

    public void onResume2() {
        if(isRecyclerMode())
        {
            recyclerView.dispatchIdleScroll();
            }
    }

    public void notifyItemVisible(int position) {
        if (isRecyclerMode()) {
            // Returns null when that position is not laid out. The instanceof test then fails, so
            // nothing is notified.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof FeedCardHolders.FeedCardViewHolder)
            {
                ((FeedCardHolders.FeedCardViewHolder) holder).onItemVisible();
            }
        }else{
            // In pager mode only the two adapter types listed here learn about the selection; any
            // other adapter is skipped.
            if(getAdapter() instanceof ListFeedAdapter)
            {
                ((ListFeedAdapter)getAdapter()).onPageSelected(position);
            }else if(getAdapter() instanceof GroupFeedAdapter)
                {
                ((GroupFeedAdapter)getAdapter()).onPageSelected(position);
                }
            }
    }

    public void onStop() {
        if(isRecyclerMode())
        {
            recyclerView.resetCurrentPos();
            }
    }

    /**
     * In recycler mode the flag picks between the view's own jump and a smooth scroll. In pager
     * mode the scroll runs first, and the adapter's onResume is posted so it runs on a later pass
     * of the message queue, after the move has been applied.
     */
    public void scrollTo(int currentPosition, boolean isSameIndex) {
        if (isRecyclerMode()) {
            if(isSameIndex) {
                recyclerView.F1(currentPosition);
                }else{
                recyclerView.smoothScrollToPosition(currentPosition);
                }
        }else{
            viewPager.scrollToItem(currentPosition, isSameIndex);
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if(viewPager == null ) return;
                    ((FeedAdapter)viewPager.getAdapter()).onResume();
                    }
            });
        }
    }

    /**
     * Gives the new dimensions to the adapter and refreshes every item. In pager mode the matching
     * adapter type also receives them, and the pager scrolls back to the adapter's current
     * position, which in turn posts onResume.
     */
    public void updateData(FeedDimensions adManger) {
        FeedAdapter a = getAdapter();
        a.setAdManager(adManger);
        a.notifyDataSetChanged();
        if (isRecyclerMode()) {
            recyclerView.updateVideoDimens(adManger);
        } else {
            if (a instanceof CardPagerAdapter)
                ((CardPagerAdapter) a).updateAdManager(adManger);
            else if(a instanceof CardPagerAdapter2)
                 ((CardPagerAdapter2) a).propagateAdManager(adManger);
            else if(a instanceof FeedPagerAdapter){
                ((FeedPagerAdapter)a).updateInteractionHandler(adManger);
                }
            scrollTo(a.getCurrentPosition(), false);
        }

        }

    public void setVisibility(int visibility) {
        if (isRecyclerMode()) {
            recyclerView.setVisibility(visibility);
        }else{
            viewPager.setVisibility(visibility);
        }
    }
}
