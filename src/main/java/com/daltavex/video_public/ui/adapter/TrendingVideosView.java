/*
 * Shows a horizontal, paged strip of trending video cards inside a frame layout. setData stamps
 * the first page's cards with the trending feed id, hides the view when that page is empty and
 * otherwise hands the list to the adapter. From then on feedData carries the offset, the reload
 * flag, the card list and the reply map for later steps. When scrolling reaches the end, the
 * pagination listener fetches the next page from the stored offset and appends it. Tapping a card
 * opens the video feed screen at that index with the whole list and reply map. feedData is set
 * only in setData, so scrolling and taps rely on it having run first.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;

import app.cards.callbacks.GenericMapCallback;
import app.cards.callbacks.IndexCallback;

import app.media.AppLogger;
import app.media.CardGroups;
import app.media.HorizontalSpacingDecoration;

import java.util.List;
import java.util.Map;

import tasks.TrendingVideosTask;
import org.greenrobot.eventbus.EventBus;
import androidx.appcompat.content.res.AppCompatResources;

public class TrendingVideosView extends FrameLayout implements IndexCallback<GenericCard> {
    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;
    @BindView(R.id.title)
    TextView titleTv;

    TrendingVideosAdapter adapter;

    /**
     * Shared paging state, read for the next offset and the reload flag and updated by each
     * fetched page.
     */
    private CardListHolder<GenericCard, Object> feedData;
    private TrendingVideosTask feedFetchTask;
    private String offset;
    /**
     * Its isLoading flag is raised before a fetch and lowered when a page comes back or new data
     * is set.
     */
    private EndlessScrollListener pagingHandle;

    public TrendingVideosView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private boolean isFeedEmpty(CardListHolder<GenericCard, Object> feedData) {
        return AppUtils.isCollectionEmpty(feedData.getList());
    }

    /**
     * Builds a task for the stored offset. On a result it saves the new offset and reload flag,
     * then either replaces the adapter's items and the reply map (reset) or appends the cards and
     * merges their replies into the map.
     */
    private void fetchPage(boolean reset) {
        feedFetchTask = new TrendingVideosTask(feedData.getOffset(), new GenericMapCallback<Object>() {
            @Override
            public void onGenericMapLoaded(boolean hasResult, List<GenericCard> cardList, String feedOffset, boolean isReloadRequired, Object meta, Map<String, List<GenericCard>> replyMap) {
                // This is cleared before the result check, so a page that comes back without a
                // result does not leave paging stuck in the loading state.
                pagingHandle.isLoading = false;
                if (hasResult) {
                    feedData.setOffset(feedOffset);
                    feedData.setReloadRequired(isReloadRequired);
                    if (reset) {
                        adapter.setItems(cardList, reset);
                        feedData.clearReplyMap();
                        feedData.setReplyMap(replyMap);
                    } else {
                        // The reload flag goes in as the adapter's second argument, and it is the
                        // same flag onLoadMore checks before fetching again.
                        adapter.appendItems(cardList, isReloadRequired);
                        feedData.addAllReplyMap(replyMap);
                    }
                }
            }
        });
        feedFetchTask.executeOnNetworkIO();
    }

    private void initViews() {
        // Inflates the layout, attaches it to this view and binds titleTv and recyclerView. Every
        // later step here uses those fields.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.trending_videos_layout, this, true));

        Drawable trendingDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_trending_up);
        titleTv.setCompoundDrawablesWithIntrinsicBounds(trendingDrawable, null, null, null);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, appended pages appear without change animations.
        recyclerView.setItemAnimator(null);
        // Adds a 10 dp gap between cards, converted to pixels.
        recyclerView.addItemDecoration(new HorizontalSpacingDecoration(AppUtils.dpToPxInt(10)));
        new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(recyclerView), 3.0F, 1.0F, -5.0F);
        adapter = new TrendingVideosAdapter(this);
        // Returns the handle whose isLoading flag gates repeated load-more calls.
        pagingHandle = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object currentItem) {
                try {
                    // A fetch starts only when the last page reported more to load. Otherwise
                    // reaching the end does nothing. Any earlier fetch is cancelled first.
                    if (feedData.isReloadRequired()) {
                        if (feedFetchTask != null) {
                            feedFetchTask.cancel(true);
                        }
                        pagingHandle.isLoading = true;
                        fetchPage(false);
                    }
                } catch (Exception e) {
                    // Failures while starting a fetch are logged, not thrown, so scrolling carries
                    // on.
                    AppLogger.logException(e);
                }
            }
        });
        // The list starts idle so the first scroll to the end can trigger a fetch.
        pagingHandle.isLoading = false;
        recyclerView.setAdapter(adapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    private void hideView() {
        setVisibility(View.GONE);
    }

    public void clearItems() {
        adapter.clearItems();
    }

    @Override
    public void onIndexed(GenericCard item, int index) {
        // Passes the tapped index plus the strip's offset and reload flag as they stand at the
        // moment of the tap.
        Intent intent = new Intent(getContext(), VideoFeedActivity.class);
        intent.putExtra("current_pos", index);
        intent.putExtra("user_name", AppUtils.getLocalizedString(getContext(), R.string.trending_videos));
        intent.putExtra("is_reload_required", feedData.isReloadRequired());
        intent.putExtra("offset", feedData.getOffset());
        intent.putExtra("feed_tab", Constants.CategoryTab.TRENDING_VIDEOS.name());
        // The event is posted sticky before the activity starts, because EventBus keeps a sticky
        // event for subscribers that register later.
        EventBus.getDefault().postSticky(new CardGroups(feedData.getList(), feedData.getReplyMap()));
        getContext().startActivity(intent);
        // A null card is logged with a null id.
        AnalyticsLogger.logTrendingVideoClick(item != null ? item.getId() : null, "trending_videos", null);
    }

    /**
     * Cancels a pending fetch and detaches both the adapter and the pagination listener from the
     * list.
     */
    public void detach() {
        if (feedFetchTask != null) {
            feedFetchTask.cancel(true);
        }
        recyclerView.setAdapter(null);
        recyclerView.addPaginationListener(null);
    }

    /**
     * Each call replaces the strip's data. An empty list hides the view and returns before the
     * title or the adapter change, so the adapter keeps its previous rows.
     */
    public void setData(CardListHolder<GenericCard, Object> holder) {

        if (!AppUtils.isCollectionEmpty(holder.getList())) {
            // Cards are stamped in place, so the holder's own list carries the feed id afterwards.
            for (GenericCard c : holder.getList()) {
                c.setFeedId(Constants.CategoryTab.TRENDING_VIDEOS.toString());
                c.setUid();
            }
        }

        // The fetch is cancelled before feedData is swapped, because a running fetch's callback
        // writes into whatever holder feedData points to at that time.
        if (feedFetchTask != null) {
            feedFetchTask.cancel(true);
        }
        pagingHandle.isLoading = false;
        feedData = holder;
        if (isFeedEmpty(holder)) {
            hideView();
            return;
        } else {
            setVisibility(View.VISIBLE);
        }
        offset = holder.getOffset();
        titleTv.setText(AppUtils.getLocalizedString(getContext(), R.string.trending_videos));
        // The holder's reload flag goes to the adapter alongside the first page.
        adapter.setItems(holder.getList(), holder.isReloadRequired());
    }
}
