/*
 * Shows a paged list of the accounts that follow the user whose id arrives in the "user_id" intent
 * extra. onCreate binds the views, attaches a pagination listener and starts the first load. Each
 * FollowersFetchTask reports back through a UserListCallback, which stores the paging flag and
 * cursor, records each user's row position and fills the adapter. Reaching the end of the list
 * starts the next page from the saved cursor. FollowStatusChangedEvent posts from EventBus redraw
 * the matching row through the recorded positions.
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

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.adapter.FollowersAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;

import tasks.FollowersFetchTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.UserListCallback;

import app.media.AppLogger;
import app.media.FirstItemSpacingDecoration;
import app.media.FollowStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowersListActivity extends AppCompatActivity {
    private FollowersAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Set from each successful page; onLoadMore asks for another page only while this is true.
     */
    private boolean hasMore;
    /**
     * Cursor returned with the last successful page and handed to the next FollowersFetchTask; it
     * stays null until a page arrives, so the first request passes null.
     */
    private String nextCursor;
    /**
     * The task currently in flight, kept so a newer page request or onDestroy can cancel it.
     */
    private FollowersFetchTask followersLoader;
    String userId;
    // User id -> adapter position, used to refresh a row when its follow status changes
    private Map<String, Integer> userIndexMap = new HashMap<>();

    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;

    @BindView(R.id.followers_header)
    TextView header;

    @BindView(R.id.loading_view)
    RelativeLayout loadingView;

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Starts one fetch for the current userId and nextCursor; refresh true replaces the adapter
     * contents and false appends to them.
     */
    private void setupLoader(boolean refresh) {
        followersLoader = new FollowersFetchTask(userId, nextCursor, new UserListCallback() {
            @Override
            public void onBookingListLoaded(boolean isSuccess, boolean hasMore, List<UserProfile> userEntities, String nextCursor, boolean hasServerMore) {
                // Cleared on success and failure alike, so the scroll listener can ask again after
                // either outcome.
                scrollListener.isLoading = false;
                if (isSuccess) {
                    showList();
                    FollowersListActivity.this.hasMore = hasMore;
                    FollowersListActivity.this.nextCursor = nextCursor;

                    if (adapter != null) {
                        // Positions are recorded before the adapter changes, because indexUsers
                        // reads the old item count when appending.
                        indexUsers(userEntities, refresh);
                        if (refresh) {
                            // The adapter is told that more may follow when either the client flag
                            // or the server flag is true.
                            adapter.setUsers(userEntities, hasMore || hasServerMore);
                        } else {
                            adapter.addUsers(userEntities, hasMore || hasServerMore);
                        }
                    }
                } else {
                    if (adapter != null && adapter.getItemCount() == 0) {
                        onEmptyResult();
                    }
                }
            }
        });
        followersLoader.execute();
    }

    private void onEmptyResult() {
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back_icon)
    public void onBackIconCliked() {
        FollowersListActivity.this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);

        recyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6)));
        adapter = new FollowersAdapter();

        scrollListener = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object item) {
                try {
                    if (hasMore) {
                        if (followersLoader != null) {
                            // The older request is cancelled so it is not left running next to the
                            // new one that uses the same cursor.
                            followersLoader.cancel(true);
                        }

                        // Marked busy before the request starts; the loader callback clears the
                        // flag.
                        scrollListener.isLoading = true;
                        setupLoader(false);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        // Starts idle; the first page comes from setupLoader(true) below, not from this listener.
        scrollListener.isLoading = false;

        recyclerView.setAdapter(adapter);

        // Read before the first load, because setupLoader hands userId to the task.
        userId = getIntent().getStringExtra("user_id");
        header.setText(AppUtils.getLocalizedString(this, R.string.followers));

        // The list stays hidden behind the loading view until showList runs on a successful page.
        showLoading();

        setupLoader(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no further events are delivered to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (followersLoader != null) {
            followersLoader.cancel(true);
        }
    }

    private void indexUsers(List<UserProfile> userEntityList, boolean refresh) {
        if (userEntityList == null || userEntityList.size() == 0) {
            return;
        }

        // On refresh, positions start at 0, so each id maps to its index in the new list.
        // A next page is asked for only while the loading row shows: the page takes its place.
        int startIndex = refresh ? 0 : adapter.getItemCount() - 1;

        for (int index = 0; index < userEntityList.size(); index++) {
            // Example when appending with 11 items counted: a 5-user page maps its ids to
            // positions 10 through 14. An id that appears again keeps only its newest position.
            userIndexMap.put(userEntityList.get(index).getId(), startIndex + index);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is cleared while paused and set again in onResume, so the followers screen holds
        // it only while in the foreground.
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.FOLLOWERS_SCREEN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusChanged(FollowStatusChangedEvent event) {
        if (event != null) {
            // getText carries the user id; ids that were never loaded are ignored.
            if (userIndexMap.containsKey(event.getText())) {
                int index = userIndexMap.get(event.getText());
                adapter.notifyItemChanged(index);
            }
        }
    }
}
