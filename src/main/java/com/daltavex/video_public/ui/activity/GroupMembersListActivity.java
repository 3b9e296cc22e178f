/*
 * Shows the paged member list of one group, whose id comes from the group_id intent extra.
 * onCreate sets up the list, adapter and end-of-list listener, shows a progress view and requests
 * the first page. Each further page is requested while the has-more flag is set, sending the
 * cursor returned with the previous page. Member ids are mapped to adapter positions, so a
 * FollowStatusChangedEvent redraws only that member's row.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.cards.callbacks.UserListCallback;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.adapter.FollowersAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.AppLogger;
import app.media.FirstItemSpacingDecoration;
import app.media.FollowStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tasks.MembersListTask;

public class GroupMembersListActivity extends AppCompatActivity {
    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;
    @BindView(R.id.header)
    TextView header;
    @BindView(R.id.loading_view)
    RelativeLayout loadingView;
    String groupId;
    private EndlessScrollListener membersLoader;
    private boolean membersHasMore;
    private FollowersAdapter membersAdapter;
    private MembersListTask membersRequest;
    /**
     * Member id to adapter position, filled as pages arrive. An id seen again overwrites its
     * earlier position.
     */
    private Map<String, Integer> memberPositions = new HashMap<>();
    /**
     * Null until the first page returns. Unlike the group lists, it is sent as it is on every
     * request, refresh included.
     */
    private String membersCursor;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void loadMembers(boolean refresh) {
        membersRequest = new MembersListTask(groupId, membersCursor, new UserListCallback() {
            @Override
            public void onBookingListLoaded(boolean success, boolean reset, List<UserProfile> users, String nextCursor, boolean isLast) {
                // Cleared before checking the result, so a later scroll can retry after a failure.
                membersLoader.isLoading = false;
                if (success) {
                    showRecyclerView();
                    // The callback's reset argument becomes the flag that onLoadMore checks.
                    membersHasMore = reset;
                    membersCursor = nextCursor;
                    if (membersAdapter != null) {
                        // Indexed before the adapter changes, so getItemCount still gives the size
                        // from before this page.
                        indexMembers(users, refresh);
                        // The adapter's flag is true when more pages remain or the callback
                        // reports isLast.
                        if (refresh)
                            membersAdapter.setUsers(users, membersHasMore || isLast);
                        else membersAdapter.addUsers(users, membersHasMore || isLast);
                    }
                } else if (membersAdapter != null &&
                        membersAdapter.getItemCount() == 0) {
                    // A failure with rows already shown changes no view.
                    showEmptyState();
                }
            }
        });
        membersRequest.executeOnNetworkIO();
    }

    private void showEmptyState() {
    }

    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Empty or null pages change nothing. A refresh numbers from 0; an append starts at item count
     * minus one, so with 4 items the new ids map to 3, 4 and so on.
     */
    private void indexMembers(List<UserProfile> family, boolean refresh) {
        if (family == null || family.size() == 0)
            return;
        int lastIndex = membersAdapter.getItemCount() - 1;
        int startIndex = refresh ? 0 : lastIndex;
        for (int i = 0; i < family.size(); i++) {
            UserProfile child = family.get(i);
            memberPositions.put(child.getId(), startIndex + i);
        }
    }

    @OnClick(R.id.back_icon)
    public void onBackIconCliked() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6)));
        membersAdapter = new FollowersAdapter();
        // Cancels any request still running before asking for the next page, and logs errors
        // instead of throwing from the scroll callback.
        membersLoader = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object footerView) {
                try {
                    if (membersHasMore) {
                        if (membersRequest != null) {
                            membersRequest.cancel(true);
                        }
                        membersLoader.isLoading = true;
                        loadMembers(false);
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
        });
        // Starts idle, so the first scroll to the end can trigger a load.
        membersLoader.isLoading = false;
        recyclerView.setAdapter(membersAdapter);
        // Read before loadMembers below, which sends it with the request.
        groupId = getIntent().getStringExtra("group_id");
        header.setText(AppUtils.getLocalizedString(this, R.string.groups_members));
        showLoadingView();
        // The progress view stays up until a successful callback calls showRecyclerView.
        loadMembers(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen while it is in the foreground; onPause clears the mark.
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.GROUP_MEMBERS_SCREEN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusChanged(FollowStatusChangedEvent changedUser) {
        // The event's text is looked up as a member id; a member not yet indexed causes no redraw.
        if (changedUser == null) return;
        if (memberPositions.containsKey(changedUser.getText())) {
            int startIndex = memberPositions.get(changedUser.getText());
            membersAdapter.notifyItemChanged(startIndex);
        }
    }
}
