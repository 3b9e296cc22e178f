/*
 * Hosts a two-column staggered grid of discover feed items, requests pages through the app's task
 * manager and receives each result in setData. setData tags every item with its section's listing
 * status and inserts it ahead of the placeholder loader cells. When scrolling stops,
 * handleVisibleItems sorts the attached children by visibility and starts autoplay. If a loader
 * cell is fully visible, the next page is requested with the three offsets kept from the last
 * response. Autoplay shares visibleHolder, handler and scrollRunnable: playVideoInRange selects a
 * holder and schedules a step to the next cell, and stopAutoScroll cancels it. Taps come back
 * through onIndexed only after setThreadCommunicator has made this view the adapter's event
 * listener.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.FeedResponse;
import com.daltavex.video_public.models.DiscoverFeedItem;
import com.daltavex.video_public.networks.models.TrendingQueryParams;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.CardCacheSet;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.IndexCallback;
import app.cards.callbacks.VideoPlayerFactory;

import com.google.android.exoplayer2.trackselection.TrackSelector;

import app.media.CardGroups;
import app.media.CardHolder;

import com.google.android.exoplayer2.LoadControl;

public class DiscoverGridView extends FrameLayout implements IndexCallback<DiscoverFeedItem>, VideoPlayerFactory {

    /**
     * Assigned by ButterKnife.bind in setupRecyclerView, so it is null until that inflate has run.
     */
    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    StaggeredGridLayoutManager layoutManager;
    DiscoverFeedAdapter adapter;

    Handler handler;
    Runnable scrollRunnable;

    /**
     * Holder chosen by playVideoInRange for autoplay; releaseActiveHolder calls playVideo on it
     * and clears it.
     */
    DiscoverFeedAdapter.DiscoverFeedViewHolder visibleHolder = null;
    CardCacheSet listingHelper = new CardCacheSet();
    /**
     * Stored here and handed to the adapter as its player listener in setThreadCommunicator.
     */
    CardPlayerCallback threadCommunicator;

    /**
     * Last response received; null until the first setData, so scrolling to the end does not
     * paginate before then.
     */
    FeedResponse feedData;
    /**
     * Largest child index, not adapter position, ever seen fully visible; it only grows.
     */
    int maxItemIdx = 0;

    boolean isLoading = false;
    /**
     * Cleared by the first setData so the delayed visibility check is scheduled once, or again
     * whenever the adapter list is empty.
     */
    boolean isFirstLoad = true;

    /**
     * Inflation and grid setup run right here, and that setup also sends the first feed request.
     */
    public DiscoverGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupRecyclerView();
    }

    /**
     * Sets the shared listing-status object on each item of getFeedListing by type and returns
     * that list; checks run in order, so an item whose type is "TRENDING_TAG" gets only the tags
     * status even if it is also a video, and items matching none are left as they are.
     */
    private List<DiscoverFeedItem> attachListingStatuses(FeedResponse data) {
        List<DiscoverFeedItem> items = data.getFeedListing();
        for (DiscoverFeedItem item : items) {
            if (item.getFeedType().equals("TRENDING_TAG")) {
                item.setTagsModel(data.getTagsListingStatus());
            } else if (item.getFeedType().equals("TRENDING_USER")) {
                item.setUserModel(data.getUsersListingStatus());
            } else if (item.isVideoObject()) {
                item.setTrendingVideoModel(data.getTrendingVideosStatus());
            }
        }
        return items;
    }

    /**
     * Only starts the fetch task; nothing is returned here.
     */
    private void requestFeed(TrendingQueryParams params) {
        MainApplication.getInstance().getAppComponent().getTaskManager().startFetchDiscoverFeedTask(params);
    }

    /**
     * Order matters: the adapter must exist before refresh(), because refreshFeed does nothing
     * while adapter is null.
     */
    private void setupRecyclerView() {

        // Inflates into this FrameLayout (attach true) and binds recyclerView from the result.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.discover_grid_layout, this, true));

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setSpanCount(2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, inserted pages and placeholder replacements appear without
        // animation.
        recyclerView.setItemAnimator(null);
        adapter = new DiscoverFeedAdapter(this);
        refresh();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Every state change first hands the autoplay holder back before any new
                // selection.
                releaseActiveHolder();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // reset the handler and start timer again.
                    if (handleVisibleItems()) {
                        if (feedData != null) {
                            // Next page parameters come from the last response's offsets in the
                            // order trending videos, tags, users.
                            TrendingQueryParams params = new TrendingQueryParams(feedData.getTrendingVideosStatus().getOffset(), feedData.getTagsListingStatus().getOffset(), feedData.getUsersListingStatus().getOffset());
                            requestFeed(params);
                        }
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // With false, only children that have no visible rect get playVideo.
                    pauseVisibleVideos(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        recyclerView.setAdapter(adapter);

        // With prefill on, loaderCount placeholder items fill the grid before the first response.
        // setData inserts real items ahead of them. Off, there are none, and the list starts empty.
        if(!MainApplication.getSettings().isPrefillEnabled())
            adapter.loaderCount = 0;

        // Placeholder items are built with the loader flag set.
        List<DiscoverFeedItem> placeHolders = new ArrayList<>();
        for (int i = 0; i < adapter.loaderCount; i++) {
            placeHolders.add(new DiscoverFeedItem(true));
        }
        adapter.appendItems(placeHolders, false);
    }

    /**
     * Resumes the autoplay search at the child after pos; for pos 2 and last 5 it searches
     * children 3 to 5.
     */
    private void autoScrollNext(int pos, int lastVisiblePos) {
        playVideoInRange(pos + 1, lastVisiblePos);
    }

    /**
     * Walks the attached children and splits them by how much of each is on screen. Fully visible
     * cells get pauseVideo(); the rest get playVideo(). Autoplay then restarts over the fully
     * visible span. Returns true when one of the last loaderCount children (at least one) is fully
     * visible, which the caller uses to fetch the next page.
     */
    public boolean handleVisibleItems() {
        int visibleRange = recyclerView.getChildCount();
        int lastVisiblePos = -1;
        int firstVisiblePos = -1;
        boolean isLastItemVisible = false;

        for (int j = 0; j < visibleRange; j++) {
            View v = recyclerView.getChildAt(j);
            // A fresh Rect for each child, filled by getGlobalVisibleRect.
            Rect bounds = new Rect();
            if (v != null && recyclerView.getChildViewHolder(v) != null && recyclerView.getChildViewHolder(v) instanceof DiscoverFeedAdapter.DiscoverFeedViewHolder) {
                DiscoverFeedAdapter.DiscoverFeedViewHolder holder = (DiscoverFeedAdapter.DiscoverFeedViewHolder) recyclerView.getChildViewHolder(v);
                // False means no part of the child is on screen, so it goes to the playVideo
                // branch.
                if (v.getGlobalVisibleRect(bounds)) {
                    float ratio = 0;
                    float total = v.getWidth() * v.getHeight();
                    float visi = bounds.height() * bounds.width();
                    // A zero-area view counts as fully visible, which also avoids dividing by
                    // zero; for a 300x400 cell with a 300x200 visible part, ratio is 0.5 and it
                    // gets playVideo.
                    if (total > 0) {
                        ratio = visi / total;
                    } else {
                        ratio = 1;
                    }
                    // only fully visible items count as visible
                    boolean isHolderVisible = ratio >= 1;
                    if (isHolderVisible) {
                        if (firstVisiblePos == -1) {
                            firstVisiblePos = j;
                        }
                        // Example: with 10 children and loaderCount 2, children 8 and 9 satisfy j >=
                        // 8.
                        if (j >= visibleRange - Math.max(adapter.loaderCount, 1)) isLastItemVisible = true;
                        holder.pauseVideo();
                        lastVisiblePos = Math.max(lastVisiblePos, j);
                        maxItemIdx = Math.max(maxItemIdx, j);
                    } else {
                        holder.playVideo();
                    }
                } else {
                    holder.playVideo();
                }
            }
        }
        // Cancels any pending autoplay step before starting again over the new visible span.
        stopAutoScroll();
        // When no child is fully visible, both indices stay -1 and this call does nothing.
        playVideoInRange(firstVisiblePos, lastVisiblePos);
        return isLastItemVisible;
    }


    /**
     * pauseVisibleVideos(true) calls playVideo on every attached feed holder, whether visible or
     * not.
     */
    public void pauseAllVideos() {
        pauseVisibleVideos(true);
    }

    public int getMaxItemIdxReached() {
        return maxItemIdx;
    }

    @Override
    public SimpleExoPlayer createPlayer(TrackSelector adOptions, LoadControl defaultBandwidthMeter) {
        return new SimpleExoPlayer.Builder(this.getContext()).setTrackSelector(adOptions).setLoadControl(defaultBandwidthMeter).build();
    }

    /**
     * No-op: player readiness needs no handling in this view.
     */
    @Override
    public void onReady() {

    }

    /**
     * No-op: playback progress is not tracked here.
     */
    @Override
    public void onProgressUpdate(long duration, int position) {
    }

    /**
     * Opens a screen for a tapped item; null items and loader placeholders are ignored, and types
     * are checked in the order user, hashtag, video.
     */
    @Override
    public void onIndexed(DiscoverFeedItem entity, int position) {

        if (entity != null && !entity.isLoader()) {

            if (entity.isUserObject()) {
                Intent i = new Intent(getContext(), OtherPersonProfileActivity.class);
                i.putExtra(OtherPersonProfileActivity.USER_ID_KEY, entity.getId());
                i.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, entity.getTitle());
                AnalyticsLogger.logUsernameClick(entity.getId(), entity.getTitle(), "popular_user");
                getContext().startActivity(i);
            } else if (entity.isHashTagObject()) {
                if(entity.getGenericCard()!= null) {
                    Intent i = new Intent(getContext(), VideoFeedActivity.class);
                    i.putExtra("user_id", entity.getTitle());
                    i.putExtra("user_name", "#" + entity.getTitle());
                    i.putExtra("show_loading", true);
                    i.putExtra("feed_tab", Constants.CategoryTab.HASH_TAG_TAB.name());
                    // Sticky posting keeps the card available for the next screen if it subscribes
                    // after startActivity.
                    EventBus.getDefault().postSticky(new CardHolder(entity.getGenericCard()));
                    AnalyticsLogger.logHashtagClick(entity.getId(), entity.getTitle(), "popular_hash_tag");
                    getContext().startActivity(i);
                } else {
                    // Without a generic card, the tag title is passed as both the id and, with a
                    // leading "#", the tag.
                    Intent intent = new Intent(getContext(), HashTagActivity.class);
                    intent.putExtra("hash_id", entity.getTitle());
                    intent.putExtra("hash_tag", "#" + entity.getTitle());
                    AnalyticsLogger.logHashtagClick(entity.getId(), entity.getTitle(), "popular_hash_tag");
                    getContext().startActivity(intent);
                }
            } else if (entity.isVideoObject()) {
                Intent i = new Intent(getContext(), VideoFeedActivity.class);
                i.putExtra("current_pos", adapter.findTrendingPosition(entity.getId()));
                i.putExtra("user_name", AppUtils.getLocalizedString(getContext(), R.string.trending_videos));
                // This offset comes from the model that attachListingStatuses set on the item.
                i.putExtra("offset", entity.getTrendingVideoModel().getOffset());
                i.putExtra("is_reload_required", false);
                i.putExtra("feed_tab", Constants.CategoryTab.TRENDING_VIDEOS.name());
                // The whole trending card list is posted, and current_pos locates the tapped card
                // inside it.
                EventBus.getDefault().postSticky(new CardGroups(adapter.getTrendingCards(), null));
                AnalyticsLogger.logTrendingVideoClick(entity.getId(), "trending_videos", null);
                getContext().startActivity(i);
            }
        }
    }

    /**
     * No-op: this view shows no volume control.
     */
    @Override
    public void setVolumeIconStatus(boolean volumeEnabled) {

    }

    @Override
    public void setVolumeBtVisibility(boolean visible) {
    }

    /**
     * Reloads without the go-top check in refreshFeed.
     */
    public void refresh() {
        refreshFeed(false);
    }

    /**
     * A go-top refresh on an empty adapter sends nothing; otherwise playback and autoplay are
     * stopped before the request goes out with three empty offsets.
     */
    public void refreshFeed(boolean fromGoTop) {
        if (adapter != null) {
            if (fromGoTop && adapter.getItemCount() == 0) return;
            pauseAllVideos();
            stopAutoScroll();
            requestFeed(new TrendingQueryParams("", "", ""));
        }
    }

    /**
     * Detaches adapter and layout manager after the feed holders have had playVideo called.
     */
    public void release() {
        pauseVisibleVideos(true);
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
    }

    /**
     * Reads the field into a local, then removes only the runnable posted on the most recent
     * handler.
     */
    public void stopAutoScroll() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        releaseActiveHolder();
    }

    /**
     * true calls playVideo on every attached feed holder; false does so only for children that are
     * fully off screen.
     */
    public void pauseVisibleVideos(boolean isRemove) {
        int visibleRange = recyclerView.getChildCount();
        for (int j = 0; j < visibleRange; j++) {

            View v = recyclerView.getChildAt(j);
            Rect bounds = new Rect();
            if (isRemove) {

                if (recyclerView != null && v != null
                        && recyclerView.getChildViewHolder(v) instanceof DiscoverFeedAdapter.DiscoverFeedViewHolder) {
                    DiscoverFeedAdapter.DiscoverFeedViewHolder holder = (DiscoverFeedAdapter.DiscoverFeedViewHolder) recyclerView.getChildViewHolder(v);
                    holder.playVideo();
                }

            } else if (!v.getGlobalVisibleRect(bounds)) {
                if (recyclerView != null && v != null
                        && recyclerView.getChildViewHolder(v) instanceof DiscoverFeedAdapter.DiscoverFeedViewHolder) {
                    DiscoverFeedAdapter.DiscoverFeedViewHolder holder = (DiscoverFeedAdapter.DiscoverFeedViewHolder) recyclerView.getChildViewHolder(v);
                    holder.playVideo();
                }
            }
        }
    }

    /**
     * Calling it twice is harmless, because the second call finds the field null.
     */
    public void releaseActiveHolder() {

        if (visibleHolder != null) {
            visibleHolder.playVideo();
        }
        visibleHolder = null;
    }

    /**
     * Schedules the first visibility check 1.5 s later so the inserted cells can be laid out
     * before they are measured; new Handler() binds to the calling thread's looper.
     */
    public void setData(FeedResponse data) {
        if (isFirstLoad || adapter.items ==null || adapter.items.size() == 0) {
            new Handler().postDelayed(this::handleVisibleItems,1500);
            isFirstLoad = false;
        }
        adapter.insertBeforeLoaders(attachListingStatuses(data));
        // Saved after insertion; its offsets feed the next page request.
        feedData = data;
    }

    public void setThreadCommunicator(CardPlayerCallback threadCommunicator) {
        this.threadCommunicator = threadCommunicator;
        // Before this call the adapter has no event listener pointing back here, so onIndexed is
        // not reached.
        adapter.setEventListener(this);
        adapter.setPlayerListener(threadCommunicator);
    }

    /**
     * Both bounds are child indices and inclusive; every child in range is cast to
     * DiscoverFeedViewHolder.
     */
    public void playVideoInRange(int firstVisiblePos, int lastVisiblePos) {
        if (firstVisiblePos != -1 && lastVisiblePos != -1) {
            // The previous autoplay holder gets playVideo, but the field is kept until a new one
            // is chosen.
            if (visibleHolder != null) visibleHolder.playVideo();
            for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                View v = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = null;
                if (recyclerView == null || v == null) return;
                holder = recyclerView.getChildViewHolder(v);
                DiscoverFeedAdapter.DiscoverFeedViewHolder vh = (DiscoverFeedAdapter.DiscoverFeedViewHolder) holder;
                // The first candidate found wins: releaseVideo is called on it, it becomes
                // visibleHolder, and the next step is scheduled 6 s later before the method
                // returns.
                if (vh.shouldAutoplay()) {
                    vh.releaseVideo();
                    visibleHolder = vh;
                    final int pos = i;
                    handler = new Handler();
                    scrollRunnable = () -> autoScrollNext(pos, lastVisiblePos);
                    handler.postDelayed(scrollRunnable, 6000);
                    return;
                }
            }
            // When the chain runs off the end (for pos 5 and last 5 the loop runs from 6 to 5 and
            // finds nothing), handleVisibleItems restarts from the first visible cell; that call
            // clears visibleHolder first, so a span without candidates does not recurse.
            if (visibleHolder != null) handleVisibleItems();
        }

    }

    /**
     * Updates only attached children whose card id matches key, ignoring case, so "Abc" matches
     * "abc"; holders that are off screen are not touched here.
     */
    public void updateHolderByKey(String key, boolean isFollowing) {
        int visibleRange = recyclerView.getChildCount();
        for (int j = 0; j < visibleRange; j++) {
            View v = recyclerView.getChildAt(j);
            DiscoverFeedAdapter.DiscoverFeedViewHolder holder = (DiscoverFeedAdapter.DiscoverFeedViewHolder) recyclerView.getChildViewHolder(v);
            if (holder.getCardId().equalsIgnoreCase(key)) {
                holder.setFollowing(isFollowing);
            }
        }
    }
}
