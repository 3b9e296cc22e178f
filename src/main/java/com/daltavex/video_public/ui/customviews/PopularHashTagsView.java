/*
 * Shows a titled, horizontally scrolling row of popular hashtags and loads more of them from the
 * network as the user scrolls. The constructor inflates the layout and wires up the list, adapter
 * and load-more listener. setData supplies the first page as a CardListHolder that both paths
 * share: the listener reads its reload flag, and the fetch callback writes the next offset and
 * flag back into it. Tapping a tag opens HashTagActivity.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.content.Intent;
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

import app.cards.callbacks.IndexCallback;
import app.cards.callbacks.PopularTagsCallback;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.adapter.PopularHashTagsAdapter;

import compat.resources.ResourceCompat;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;

import java.util.List;

import app.media.AppLogger;
import app.media.EdgeSpacingDecoration;

import tasks.FetchPopularTagsTask;

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class PopularHashTagsView extends FrameLayout implements IndexCallback<SearchTag> {
    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    PopularHashTagsAdapter adapter;

    private String offset;
    private FetchPopularTagsTask fetchTask;
    private EndlessScrollListener scrollRegistration;
    /**
     * Holds the current page and is null until setData runs, so a load-more event before then
     * throws inside onLoadMore and is only logged.
     */
    private CardListHolder<SearchTag, SearchTag> pageData;

    public PopularHashTagsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private boolean isListEmpty(CardListHolder<SearchTag, SearchTag> list) {
        return AppUtils.isCollectionEmpty(list.getList());
    }

    // Loads the next page; when isFiltered is set the adapter's items are replaced instead of appended.
    private void fetchPage(final boolean isFiltered) {
        // The callback reads pageData and adapter when the result arrives, not when the task is
        // built, so it updates whatever holder setData installed last.
        fetchTask = new FetchPopularTagsTask(pageData.getOffset(), new PopularTagsCallback() {
            @Override
            public void onPackagesResult(boolean success, List<SearchTag> list, String offset, boolean reloadRequired) {
                // The flag is lowered on failure as well as on success.
                scrollRegistration.isLoading = false;
                if (success) {
                    // The stored offset and flag drive the next onLoadMore; a false reloadRequired
                    // makes onLoadMore skip every later request, so paging stops there.
                    pageData.setOffset(offset);
                    pageData.setReloadRequired(reloadRequired);
                    if(isFiltered) {
                        adapter.setItems(list, isFiltered);
                    } else {
                        adapter.appendItems(list, reloadRequired);
                    }
                }
            }
        });
        fetchTask.executeOnNetworkIO();
    }

    private void initViews() {
        // With attachToRoot true the layout becomes a child of this FrameLayout, and the returned
        // view is this frame, which ButterKnife binds.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popular_hashtag_layout, this, true);
        ButterKnife.bind(this, view);
        titleTv.setCompoundDrawablesWithIntrinsicBounds(ResourceCompat.getDrawable(getContext(), R.drawable.ic_accent_hashtag), null, null, null);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        adapter = new PopularHashTagsAdapter(this);

        recyclerView.addItemDecoration(new EdgeSpacingDecoration(AppUtils.dpToPxInt(10), AppUtils.dpToPxInt(10)));
        // The decorator is not kept in a field; its constructor attaches the bounce effect to the
        // list.
        new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView), 3f, 1f, -5f);

        scrollRegistration = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object object) {
                try {
                    // Fetches only while the last response marked more pages; any running task is
                    // cancelled first, so at most one page request is pending.
                    if (pageData.isReloadRequired()) {
                        if (fetchTask != null) {
                            fetchTask.cancel(true);
                        }

                        scrollRegistration.isLoading = true;
                        fetchPage(false);
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
        });
        scrollRegistration.isLoading = false;

        recyclerView.setAdapter(adapter);
        // Keeps the horizontal row from taking part in nested scrolling with a scrolling parent.
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    private void hide() {
        setVisibility(GONE);
    }

    public void refresh() {
        // Only the adapter is emptied; pageData and its offset stay as they were.
        adapter.clearItems();
    }

    @Override
    public void onIndexed(SearchTag tag, int index) {
        if (tag != null) {
            Intent intent = new Intent(getContext(), HashTagActivity.class);
            intent.putExtra("hash_id", tag.getTag());
            intent.putExtra("hash_tag", tag.getTag());
            getContext().startActivity(intent);
            AnalyticsLogger.logHashtagClick(tag.getTag(), tag.getTag(), "popular_hash_tag");
        }
    }

    public void release() {
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        recyclerView.setAdapter(null);
        recyclerView.addPaginationListener(null);
    }

    /**
     * Cancels any running fetch before replacing pageData, since a late callback would write the
     * old offset into the new holder. An empty list hides the view and returns early, keeping the
     * adapter's previous items. Otherwise the view is shown and titled, and the adapter gets the
     * items with the holder's reload flag.
     */
    public void setData(CardListHolder<SearchTag, SearchTag> data) {
        scrollRegistration.isLoading = false;
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        pageData = data;

        if (isListEmpty(data)) {
            hide();
            return;
        }

        setVisibility(VISIBLE);
        offset = data.getOffset();

        titleTv.setText(AppUtils.getLocalizedString(getContext(), R.string.popular_hashtags));
        adapter.setItems(data.getList(), data.isReloadRequired());
    }
}
