/*
 * Shows a paged list of blocked users. onCreate binds the views, sets up the recycler with a
 * pagination listener, shows the loading view and requests the first page. fetchPage starts a
 * BlockedListTask with the stored cursor. Its callback switches to the list, saves the end flag
 * and the next cursor, and records each user's adapter position by id. It then either replaces or
 * appends the adapter's rows. The running task is cancelled in onDestroy, and FocusHelper marks
 * this screen as focused between onResume and onPause.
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
import com.daltavex.video_public.ui.adapter.BlockedUsersAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;

import tasks.BlockedListTask;

import app.cards.callbacks.UserListCallback;

import app.media.AppLogger;
import app.media.FirstItemSpacingDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockedAccountActivity extends AppCompatActivity {

	@BindView(R.id.header)
	TextView header;
	@BindView(R.id.loading_view)
	RelativeLayout loadingView;
	@BindView(R.id.recyclerview)
	AppRecyclerView recyclerView;

	private EndlessScrollListener paginationHelper;
	private BlockedUsersAdapter adapter;
	private BlockedListTask usersLoader;
	private boolean endReached;
	private String nextCursor;
	/**
	 * Maps a user id to that user's row index in the adapter and is filled by indexPositions.
	 */
	private Map<String, Integer> positionById = new HashMap<>();

	static {
		// Runs once when the class loads and lets AppCompat inflate vector drawables from
		// resources.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@OnClick(R.id.back_icon)
	public void onBackIconClicked() {
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blocked_users);
		ButterKnife.bind(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(null);
		recyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6)));
		adapter = new BlockedUsersAdapter();
		paginationHelper = recyclerView.addPaginationListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(@Nullable Object data) {
				try {
					if (endReached) {
						if (usersLoader != null) {
							// Any task still in flight is cancelled before fetchPage replaces
							// usersLoader with a new one.
							usersLoader.cancel(true);
						}
						paginationHelper.isLoading = true;
						fetchPage(false);
					}
				} catch (Exception e) {
					AppLogger.logException(e);
				}

			}
		});
		// Reset after setup; each response in fetchPage also sets this back to false.
		paginationHelper.isLoading = false;
		recyclerView.setAdapter(adapter);
		header.setText(AppUtils.getLocalizedString(this, R.string.blocked_account));
		showLoading();
		// A refresh replaces the adapter's rows. nextCursor is still null here, so the request
		// starts at the beginning.
		fetchPage(true);
	}

	private void fetchPage(boolean isRefresh) {
		// The cursor is read when the task is built, so each request goes on from the cursor of
		// the last successful response.
		usersLoader = new BlockedListTask(nextCursor, new UserListCallback() {
			@Override
			public void onBookingListLoaded(boolean success, boolean hasEndReached, List<UserProfile> users, String nextCursor, boolean hasHeader) {
				// Cleared on every response, whether it succeeded or failed, so pagination can
				// fire again.
				paginationHelper.isLoading = false;
				if (success) {
					showRecycler();
					endReached = hasEndReached;
					BlockedAccountActivity.this.nextCursor = nextCursor;
					if (adapter != null) {
						// Positions are indexed before the adapter changes, because an append
						// takes its starting index from the current item count.
						indexPositions(users, isRefresh);
						if (isRefresh) {
							// The flag passed is true when either the end of the list was reached
							// or the response reports a header.
							adapter.setUsers(users, endReached || hasHeader);
						} else {
							adapter.appendUsers(users, endReached || hasHeader);
						}

					}
				} else if (adapter != null && adapter.getItemCount() == 0) {
					showEmptyState();
				}
			}
		});
		usersLoader.execute();
	}

	private void showRecycler() {
		recyclerView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	private void showEmptyState() {

	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	}

	private void indexPositions(List<UserProfile> users, boolean isRefresh) {
		// A null or empty page leaves the map unchanged.
		if (users == null || users.size() == 0) {
			return;
		}
		// A refresh starts at index 0, and an append starts at the current item count. For
		// example, with 20 rows and 5 new users, the new ids map to positions 20 through 24.
		int start = isRefresh ? 0 : adapter.getItemCount() - 1 + 1;
		for (int i = 0; i < users.size(); i++) {
			positionById.put(users.get(i).getId(), start + i);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the loader that may still be running before the activity is torn down.
		if (usersLoader != null) {
			usersLoader.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FocusHelper.getInstance().clearFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as focused while it is in front; onPause clears it again.
		FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.BLOCKED_ACCOUNTS_SCREEN);
	}
}
