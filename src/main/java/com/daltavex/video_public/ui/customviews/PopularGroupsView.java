/*
 * Shows a horizontal row of suggested groups under a titled header. The caller supplies the first
 * page through setData, which hides the whole view when the list is empty. Later pages come from
 * PopularGroupsTask through the pagination listener, using the offset and paging flag stored in
 * the shared CardListHolder. A tapped group is posted as a sticky event, and GroupPageActivity is
 * started to show it. setData must run before scrolling can request a page, because pagedList
 * starts as null.
 */
package com.daltavex.video_public.ui.customviews;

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
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.adapter.PopularGroupsAdapter;

import app.cards.callbacks.IndexCallback;
import app.cards.callbacks.PopularGroupsCallback;
import app.media.AppLogger;
import app.media.ContentHolder;
import app.media.HorizontalSpacingDecoration;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import compat.resources.ResourceCompat;
import org.greenrobot.eventbus.EventBus;
import tasks.PopularGroupsTask;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import java.util.List;

public class PopularGroupsView extends FrameLayout implements IndexCallback<SearchGroup> {

    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    PopularGroupsAdapter adapter;

    /**
     * Set by setData and shared with the caller; page results write the next offset and paging
     * flag back into it.
     */
    private CardListHolder<SearchGroup, SearchGroup> pagedList;
    private EndlessScrollListener scrollListener;

    private PopularGroupsTask loader;

    private String offset;

    public PopularGroupsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private boolean isHolderEmpty(CardListHolder<SearchGroup, SearchGroup> pagedList) {
        return AppUtils.isCollectionEmpty(pagedList.getList());
    }

    /**
     * A reload starts again from an empty offset and replaces the adapter items; otherwise the
     * stored offset is used and the new groups are appended. The loading flag is cleared as soon
     * as a result arrives, whether or not it succeeded.
     */
    private void loadGroups(final boolean isReload) {
        String suggestionOffset = isReload ? "" : pagedList.getOffset();
        loader = new PopularGroupsTask(suggestionOffset, new PopularGroupsCallback() {
            @Override
            public void onOfferListLoaded(boolean status, List<SearchGroup> groupList, String offset, boolean reloadRequired) {
                scrollListener.isLoading = false;
                if (status) {
                    pagedList.setOffset(offset);
                    pagedList.setReloadRequired(reloadRequired);
                    if (isReload) {
                        adapter.setItems(groupList, isReload);
                    } else {
                        adapter.appendItems(groupList, reloadRequired);
                    }
                }
            }
        });
        loader.executeOnNetworkIO();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.popular_users_layout, this, true);
        ButterKnife.bind(this, rootView);

        Drawable groupIcon = ResourceCompat.getDrawable(getContext(), R.drawable.ic_group_accent);
        titleTv.setCompoundDrawablesWithIntrinsicBounds(groupIcon, null, null, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, appended or replaced items appear without change animations.
        recyclerView.setItemAnimator(null);

        adapter = new PopularGroupsAdapter(PopularGroupsView.this);

        recyclerView.addItemDecoration(new HorizontalSpacingDecoration(AppUtils.dpToPxInt(10)));
        new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView), 3f, 1f, -5);


        // Fetches another page only when the holder allows one, cancelling any running task and
        // setting the loading flag until the result clears it.
        scrollListener = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object rscrollView) {
                try {
                    if (pagedList.isReloadRequired()) {
                        if (loader != null) {
                            loader.cancel(true);
                        }
                        scrollListener.isLoading = true;
                        loadGroups(false);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        scrollListener.isLoading = false;

        recyclerView.setAdapter(adapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }


    private void hideView() {
        this.setVisibility(GONE);
    }


    public void clearItems() {
        adapter.clearItems();
    }

    /**
     * Null groups are ignored. The group travels as a sticky EventBus event posted before
     * startActivity, so the new activity can still receive it after it registers.
     */
    @Override
    public void onIndexed(SearchGroup group, int index) {
        if (group != null) {
            Intent groupDetailsIntent = new Intent(getContext(), GroupPageActivity.class);
            EventBus.getDefault().postSticky(new ContentHolder(group));
            getContext().startActivity(groupDetailsIntent);
            AnalyticsLogger.logGroupNameClick(group.getId(), group.getUserName(), "popular_groups");
        }
    }

    /**
     * Removes the adapter and passes null to the RecyclerView's pagination setter.
     */
    public void releaseAdapter() {
        recyclerView.setAdapter(null);
        recyclerView.addPaginationListener(null);
    }

    /**
     * Replaces the holder, resets the loading flag and shows the list; when the holder's list is
     * empty the view is hidden and the adapter is left as it was.
     */
    public void setData(CardListHolder<SearchGroup, SearchGroup> pagedList) {
        this.scrollListener.isLoading = false;
        this.pagedList = pagedList;
        if (isHolderEmpty(pagedList)) {
            hideView();
            return;
        }
        this.setVisibility(VISIBLE);
        this.offset = pagedList.getOffset();
        // The title is set on each call from a localized string.
        titleTv.setText(AppUtils.getLocalizedString(getContext(), R.string.group_suggestion));
        adapter.setItems(pagedList.getList(), this.pagedList.isReloadRequired());
    }
}
