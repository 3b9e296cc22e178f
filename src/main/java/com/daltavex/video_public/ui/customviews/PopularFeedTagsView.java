/*
 * Shows a horizontal strip of popular tags under a hashtag title, loaded page by page through
 * HeaderTask. setup() or loadTags() fetches the first page from an empty offset and prepends a
 * synthetic 'For you' entry for the adapter, while keeping the raw tags in a separate list; it
 * then tells the UrlCallback whether loading worked. The shared CardListHolder stores the next
 * offset and whether another page may be fetched; the pagination listener reads it and loadPage
 * appends later pages. Tag taps are logged and forwarded to the same callback, so setup() must run
 * before results or taps arrive.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.ui.adapter.PopularFeedTagsAdapter;

import app.cards.callbacks.IndexCallback;
import app.cards.callbacks.PopularTagsCallback;
import app.cards.callbacks.UrlCallback;
import app.media.AppLogger;
import app.media.EdgeSpacingDecoration;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import compat.resources.ResourceCompat;
import tasks.HeaderTask;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopularFeedTagsView extends FrameLayout implements IndexCallback<SearchTag> {

    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;
    /**
     * Holds only the paging cursor here: the offset for the next request and whether onLoadMore
     * may fetch another page.
     */
    private CardListHolder<SearchTag, SearchTag> pagedList = new CardListHolder<>();

    /**
     * The latest task, kept so a newer page request can cancel one still running.
     */
    private HeaderTask loader;

    PopularFeedTagsAdapter adapter;

    private UrlCallback listener;

    /**
     * Tags from the first page without the 'For you' entry, so index i here is index i + 1 in the
     * adapter; later pages are not added.
     */
    List<SearchTag> tags = new ArrayList<>();

    private EndlessScrollListener scrollListener;

    public PopularFeedTagsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Requests the page at the stored offset. On success it stores the returned offset and paging
     * flag, then replaces the adapter items when isReload is set or appends them otherwise. The
     * loading flag is cleared first, so the next scroll can trigger another page.
     */
    private void loadPage(final boolean isReload) {
        loader = new HeaderTask(pagedList.getOffset(), new PopularTagsCallback() {
            @Override
            public void onPackagesResult(boolean status, List<SearchTag> tagList, String offset, boolean reloadRequired) {
                scrollListener.isLoading = false;
                if (status) {
                    pagedList.setOffset(offset);
                    pagedList.setReloadRequired(reloadRequired);
                    if (isReload) {
                        adapter.setItems(tagList, isReload);
                    } else {
                        adapter.appendItems(tagList, reloadRequired);
                    }
                }
            }
        });
        loader.executeOnNetworkIO();
    }

    private void initViews() {
        // attachToRoot true makes the inflated layout a child of this view before the fields are
        // bound.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.popular_feedtag_layout, this, true);
        ButterKnife.bind(this, rootView);

        Drawable accentHashTagDrawable = ResourceCompat.getDrawable(getContext(), R.drawable.ic_accent_hashtag);
        titleTv.setCompoundDrawablesWithIntrinsicBounds(accentHashTagDrawable, null, null, null);

        // A one-span staggered grid laid out horizontally puts tags of different widths side by
        // side in a single row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        adapter = new PopularFeedTagsAdapter(PopularFeedTagsView.this);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(AppUtils.dpToPxInt(4), AppUtils.dpToPxInt(4)));
        new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView), 3f, 1f, -5);

        // Another page is requested only while the holder allows one. Any running task is
        // cancelled first, and the loading flag is set until the result clears it.
        scrollListener = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object rscrollView) {
                try {
                    if (pagedList.isReloadRequired()) {
                        if (loader != null) {
                            loader.cancel(true);
                        }
                        scrollListener.isLoading = true;
                        loadPage(false);
                    }
                } catch (Exception e) {
                    // Errors while starting a page load are logged rather than thrown out of the
                    // scroll callback.
                    AppLogger.logException(e);
                }
            }
        });
        scrollListener.isLoading = false;

        recyclerView.setAdapter(adapter);
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    /**
     * Returns the live list rather than a copy; it excludes the 'For you' entry.
     */
    public List<SearchTag> getTempFinalList() {
        return this.tags;
    }

    /**
     * Logs the tap and forwards the tag's ids and type to the listener with an empty feed topic.
     */
    @Override
    public void onIndexed(SearchTag tag, int index) {
        AnalyticsLogger.logHeaderTopicClick(tag.getInternalId(), tag.getId(), tag.getType());
        listener.onUrlDetails(tag.getInternalId(), tag.getType(), tag.getId(), true, true, true, "");
    }

    /**
     * Detaches the adapter and passes null to the RecyclerView's pagination setter.
     */
    public void releaseAdapter() {
        recyclerView.setAdapter(null);
        recyclerView.addPaginationListener(null);
    }

    /**
     * Finds currentId in tags and selects the matching adapter row with feedTopic; an absent id
     * changes nothing. Example: a match at tags index 2 selects adapter position 3.
     */
    public void insertAfterTag(String currentId, String feedTopic) {
        for (int index = 0; index < tags.size(); index++) {
            if (tags.get(index).getId().equals(currentId)) {
                // the adapter list starts with the extra 'For you' entry
                this.adapter.selectTag(index + 1, feedTopic);
                break;
            }
        }
    }

    /**
     * Loads the first page afresh and clears the adapter before filling it. When currentId and
     * feedTopic are both given, it also selects and opens the matching tag. An empty or failed
     * result only reports false to the listener.
     */
    public void loadTags(@Nullable String currentId, @Nullable String feedTopic) {
        loader = new HeaderTask("", new PopularTagsCallback() {
            @Override
            public void onPackagesResult(boolean status, List<SearchTag> tagList, String offset, boolean reloadRequired) {
                if (status && tagList != null && !tagList.isEmpty()) {
                    pagedList.setOffset(offset);
                    pagedList.setReloadRequired(reloadRequired);
                    List<SearchTag> combinedList = new ArrayList<>();

                    // Prepend the 'For you' topic
                    tags = new ArrayList<>();
                    // Built fresh on each load, so the adapter sees 'For you' at position 0 and
                    // the server tags from position 1.
                    combinedList.add(new SearchTag("For you", "TAG", "For you", "For you"));
                    combinedList.addAll(tagList);
                    tags.addAll(tagList);

                    adapter.clearItems();
                    adapter.appendItems(combinedList, reloadRequired);
                    listener.onUrlReady(true);
                    // The matching tag is also logged and reported to the listener as a tap would
                    // be, but with feedTopic in place of an empty string.
                    if (!TextUtils.isEmpty(currentId) && !TextUtils.isEmpty(feedTopic)) {
                        for (SearchTag tag: combinedList) {
                            if (tag.getId().equals(currentId)) {
                                insertAfterTag(currentId, feedTopic);
                                AnalyticsLogger.logHeaderTopicClick(tag.getInternalId(), tag.getId(), tag.getType());
                                listener.onUrlDetails(tag.getInternalId(), tag.getType(), tag.getId(), true, true, true, feedTopic);
                                break;
                            }
                        }
                    }
                } else {
                    listener.onUrlReady(false);
                }
            }
        });
        loader.executeOnNetworkIO();
    }

    /**
     * Stores the listener, resets the loading flag and loads the first page. With both feedTopic
     * and currentId present it goes through loadTags so the matching tag is preselected. Otherwise
     * the tags are appended to the adapter without clearing it first.
     */
    public void setup(final UrlCallback listener, @Nullable String feedTopic, @Nullable String currentId) {
        this.listener = listener;
        scrollListener.isLoading = false;
        if (!TextUtils.isEmpty(feedTopic) && !TextUtils.isEmpty(currentId)) {
            loadTags(currentId, feedTopic);
        } else {
            loader = new HeaderTask("", new PopularTagsCallback() {
                @Override
                public void onPackagesResult(boolean status, List<SearchTag> tagList, String offset, boolean reloadRequired) {
                    scrollListener.isLoading = false;
                    if (status && tagList != null && !tagList.isEmpty()) {
                        pagedList.setOffset(offset);
                        pagedList.setReloadRequired(reloadRequired);
                        List<SearchTag> combinedList = new ArrayList<>();

                        // Prepend the 'For you' topic
                        tags = new ArrayList<>();
                        combinedList.add(new SearchTag("For you", "TAG", "For you", "For you"));
                        combinedList.addAll(tagList);
                        tags.addAll(tagList);

                        adapter.appendItems(combinedList, reloadRequired);
                        listener.onUrlReady(true);
                    } else {
                        listener.onUrlReady(false);
                    }
                }
            });
            loader.executeOnNetworkIO();
        }
    }
}
