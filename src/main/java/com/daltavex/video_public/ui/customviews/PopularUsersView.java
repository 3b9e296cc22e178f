/*
 * Shows a titled, horizontally scrolling row of popular user profiles and loads more of them from
 * the network as the user scrolls. The constructor inflates the layout and wires up the list,
 * adapter and load-more listener. setData installs the first page as a CardListHolder that the
 * listener and the fetch callback share: the listener reads its reload flag, and the callback
 * writes the next offset and flag back into it. Tapping a profile opens OtherPersonProfileActivity
 * with that user's id and name and logs the click.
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
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.cards.callbacks.PopularUsersCallback;
import app.cards.callbacks.IndexCallback;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.adapter.PopularUsersAdapter;

import compat.resources.ResourceCompat;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;

import java.util.List;

import app.media.AppLogger;
import app.media.HorizontalSpacingDecoration;

import tasks.FetchPopularUsersTask;

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class PopularUsersView extends FrameLayout implements IndexCallback<UserProfile> {
    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    PopularUsersAdapter adapter;

    private String offset;
    private FetchPopularUsersTask fetchTask;
    /**
     * Holds the current page and is null until setData runs, so a load-more event before then
     * throws inside onLoadMore and is caught and logged there.
     */
    private CardListHolder<UserProfile, UserProfile> data;
    private EndlessScrollListener scrollRegistration;

    public PopularUsersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private boolean isListEmpty(CardListHolder<UserProfile, UserProfile> list) {
        return AppUtils.isCollectionEmpty(list.getList());
    }

    // Loads the next page; when isFiltered is set loading starts from the beginning and the adapter's items are replaced.
    private void fetchPage(final boolean isFiltered) {
        // The callback reads data and adapter when the result arrives rather than when the task is
        // built, so it updates whichever holder setData installed last.
        fetchTask = new FetchPopularUsersTask(isFiltered ? "" : data.getOffset(), new PopularUsersCallback() {
            @Override
            public void onBookingsResult(boolean success, List<UserProfile> list, String offset, boolean reloadRequired) {
                // The flag is lowered whether or not the request succeeded.
                scrollRegistration.isLoading = false;
                if (success) {
                    // Saving the returned offset and flag drives paging: if the response has
                    // reloadRequired false, the next onLoadMore skips the fetch, and no more pages
                    // are requested.
                    data.setOffset(offset);
                    data.setReloadRequired(reloadRequired);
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
        // With attachToRoot true the layout is added as a child of this FrameLayout, and the
        // returned view is this frame, which ButterKnife binds.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popular_users_layout, this, true);
        ButterKnife.bind(this, view);
        titleTv.setCompoundDrawablesWithIntrinsicBounds(ResourceCompat.getDrawable(getContext(), R.drawable.ic_accent_user_underscore), null, null, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Clearing the animator makes added or replaced items appear without change animations.
        recyclerView.setItemAnimator(null);
        adapter = new PopularUsersAdapter(this);

        recyclerView.addItemDecoration(new HorizontalSpacingDecoration(AppUtils.dpToPxInt(10)));
        // The decorator is not stored; its constructor attaches the bounce effect to the list.
        new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView), 3f, 1f, -5f);

        scrollRegistration = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object object) {
                try {
                    // Requests a page only while the last response marked more available; any
                    // running task is cancelled first, so at most one page request is pending.
                    if (data.isReloadRequired()) {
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
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    private void hide() {
        setVisibility(GONE);
    }

    public void refresh() {
        // Only the adapter is emptied; the holder's offset and reload flag are unchanged.
        adapter.clearItems();
    }

    @Override
    public void onIndexed(UserProfile userProfile, int index) {
        // A null profile is ignored.
        if (userProfile != null) {
            Intent intent = new Intent(getContext(), OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userProfile.getId());
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, userProfile.getUserName());
            getContext().startActivity(intent);
            AnalyticsLogger.logUsernameClick(userProfile.getId(), userProfile.getUserName(), "popular_user");
        }
    }

    public void release() {
        // Stops any pending fetch, then detaches the adapter and pagination listener from the
        // list.
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        recyclerView.setAdapter(null);
        recyclerView.addPaginationListener(null);
    }

    /**
     * Any running fetch is cancelled before data is replaced, since a late callback would write
     * the old offset into the new holder. An empty list hides the view and returns early, keeping
     * the adapter's previous items. Otherwise the view is shown and titled, and the adapter gets
     * the items with the holder's reload flag.
     */
    public void setData(CardListHolder<UserProfile, UserProfile> users) {
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        scrollRegistration.isLoading = false;
        this.data = users;

        if (isListEmpty(users)) {
            hide();
            return;
        }

        setVisibility(VISIBLE);
        offset = users.getOffset();

        titleTv.setText(AppUtils.getLocalizedString(getContext(), R.string.popular_users));
        adapter.setItems(users.getList(), users.isReloadRequired());
    }
}
