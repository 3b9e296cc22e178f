/*
 * Shows the users who liked one card, loading them a page at a time through LikeListTask. onCreate
 * wires the list, its adapter and a load-more listener, reads the card id, then starts the first
 * reset load. Each successful page stores the next cursor and the has-more flag for the following
 * load, and records each user's row position in positionById. Follow-status events from EventBus
 * use that map to refresh only the affected row, so the activity registers with the bus in
 * onCreate and unregisters in onDestroy.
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

import tasks.LikeListTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.UserListCallback;

import app.media.FirstItemSpacingDecoration;
import app.media.FollowStatusChangedEvent;
import app.media.AppLogger;

import org.greenrobot.eventbus.ThreadMode;

public class LikeListActivity extends AppCompatActivity {
  /**
   * Set from each successful page and checked before any further page is requested.
   */
  private boolean hasMore;
  String cardId;
  /**
   * Cursor passed to the next LikeListTask; it is null for the first request and then holds the
   * lastId of the latest page.
   */
  private String nextCursor;
  /**
   * Maps a user id to its adapter position, filled by indexItems and read by onUserStatusChanged.
   */
  private Map<String, Integer> positionById = new HashMap<>();

  @BindView(R.id.loading_view) RelativeLayout loadingView;
  @BindView(R.id.recyclerview) AppRecyclerView recyclerView;
  @BindView(R.id.like_header) TextView header;

  static {
    // Runs once when the class loads, before any layout of this activity is inflated.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  private FollowersAdapter adapter;
  private EndlessScrollListener pagingHelper;
  private LikeListTask likeLoader;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_likes);
    ButterKnife.bind(this);
    EventBus.getDefault().register(this);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setItemAnimator(null);
    FirstItemSpacingDecoration itemDecoration = new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6));
    recyclerView.addItemDecoration(itemDecoration);

    adapter = new FollowersAdapter();
    pagingHelper = recyclerView.addPaginationListener(new LoadMoreListener() {
      @Override
      public void onLoadMore(Object item) {
        try {
          if (hasMore) {
            // Any request still running is cancelled first, so only the newest page delivers
            // results.
            if (likeLoader != null) likeLoader.cancel(true);
            // The flag is raised before the request starts and is cleared again at the top of the
            // load callback.
            pagingHelper.isLoading = true;
            loadLikes(false);
          }
        } catch (Exception e) {
          AppLogger.logException(e);
        }
      }
    });
    pagingHelper.isLoading = false;
    recyclerView.setAdapter(adapter);

    // The card id is read before loadLikes below, which passes it to the task.
    cardId = getIntent().getStringExtra("card_id");
    header.setText(AppUtils.getLocalizedString(this, R.string.likes));

    showLoading();
    // A reset load replaces the adapter's contents instead of appending to them.
    loadLikes(true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Cancelling the outstanding task keeps its callback from touching views after the activity is
    // gone.
    if (likeLoader != null) likeLoader.cancel(true);
  }

  @Override
  protected void onPause() {
    super.onPause();

    FocusHelper.getInstance().clearFocus();
  }

  @Override
  protected void onResume() {
    super.onResume();

    FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.LIKES_SCREEN);
  }

  private void loadLikes(boolean reset) {
    // Each call builds a new task from the current cardId and nextCursor and keeps it in
    // likeLoader so it can be cancelled later.
    likeLoader = new LikeListTask(cardId, nextCursor, new UserListCallback() {
      @Override
      public void onBookingListLoaded(boolean success, boolean hasMore, List<UserProfile> userList, String lastId, boolean hasMoreMatches) {
        // Loading is cleared on both success and failure, so the scroll listener can ask again.
        pagingHelper.isLoading = false;

        if (success) {
          showResults();
          // The outer field is set explicitly because the callback parameter of the same name
          // shadows it.
          LikeListActivity.this.hasMore = hasMore;
          reloadLikes(lastId);
          if (adapter != null) {
            // Positions are indexed before the users are handed to the adapter, so getItemCount
            // still reflects the rows shown before this page.
            indexItems(userList, reset);
            if (reset) {
              // The adapter is told more can follow when either hasMore or hasMoreMatches is true.
              adapter.setUsers(userList, LikeListActivity.this.hasMore || hasMoreMatches);
            } else {
              adapter.addUsers(userList, LikeListActivity.this.hasMore || hasMoreMatches);
            }
          }
        } else {
          // On failure the list is left as it is whenever it already has rows.
          if (adapter != null && adapter.getItemCount() == 0) {
            showEmpty();
          }
        }
      }
    });
    likeLoader.executeOnNetworkIO();
  }

  private void showResults() {
    recyclerView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
  }

  private void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.GONE);
  }

  private void showEmpty() {

  }

  // Remembers each user's list position so status changes can refresh that row.
  private void indexItems(List<UserProfile> cards, boolean reset){
    if (cards != null && cards.size() != 0) {
      int startIndex = adapter.getItemCount() - 1;
      for (int i = 0; i < cards.size(); i++) {
        positionById.put(cards.get(i).getId(), Integer.valueOf((reset ? 0 : startIndex) + i));
      }
    }
  }

  private void reloadLikes(String lastId) {
    // Saving lastId makes the next loadLikes continue after this page.
    nextCursor = lastId;
  }

  @OnClick(R.id.back_icon)
  public void onBackIconCliked() {
    finish();
  }

  /**
   * Delivered on the main thread, so the adapter can be notified directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserStatusChanged(FollowStatusChangedEvent event) {
    if (event != null) {
      // The event's text is used as the user id key; users not shown here are ignored.
      if (positionById.containsKey(event.getText())) {
        int position = positionById.get(event.getText());
        adapter.notifyItemChanged(position);
      }
    }
  }
}
