/*
 * Shows a paged list of suggested groups for the user id passed in the launching intent. onCreate
 * sets up the list, adapter and pagination listener, shows the loading view and fetches the first
 * page. Later pages are requested with the saved nextOffset, and only while the last response
 * reported more data. Each group id is mapped to its adapter position, so a
 * GroupStatusChangedEvent from EventBus redraws just that row. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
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
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.ui.adapter.GroupAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;

import tasks.FetchGroupsSuggestionsTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.GroupListCallback;

import app.media.AppLogger;
import app.media.FirstItemSpacingDecoration;
import app.media.GroupStatusChangedEvent;

import org.greenrobot.eventbus.ThreadMode;

public class GroupSuggestionActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawable resources for
        // this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.recyclerview)
    AppRecyclerView recyclerView;

    @BindView(R.id.header)
    TextView header;

    @BindView(R.id.loading_view)
    RelativeLayout loadingView;

    /**
     * Group id to adapter position, filled by indexGroups; entries from earlier pages stay, and a
     * repeated id is overwritten with its newest position.
     */
    private Map<String, Integer> positionByGroupId = new HashMap<>();

    /**
     * Paging cursor from the last successful response, sent with the next request; null until a
     * response sets it.
     */
    private String nextOffset;
    /**
     * Whether the last response said more pages exist; onLoadMore does nothing while this is
     * false.
     */
    private boolean loadingMore;
    private FetchGroupsSuggestionsTask suggestionRequest;
    private GroupAdapter adapter;
    private EndlessScrollListener scrollListener;

    /**
     * forceUpdate true replaces the adapter contents and false appends. The callback clears the
     * listener's loading flag first, so paging can be triggered again even after a failed request.
     */
    private void loadGroups(final boolean forceUpdate) {
        suggestionRequest = new FetchGroupsSuggestionsTask(userId, nextOffset, new GroupListCallback() {
            @Override
            public void onOffersLoaded(boolean success, boolean isLoadingMore, List<SearchGroup> offers,
                                       String nextOffset) {
                GroupSuggestionActivity.this.scrollListener.isLoading = false;
                if (success) {
                    showRecyclerView();
                    loadingMore = isLoadingMore;
                    GroupSuggestionActivity.this.nextOffset = nextOffset;
                    // indexGroups runs before setGroups/appendGroups, so it reads the item count
                    // from before the new groups are added.
                    if (adapter != null) {
                        indexGroups(offers, forceUpdate);
                        if (forceUpdate) {
                            adapter.setGroups(offers, loadingMore);
                        } else {
                            adapter.appendGroups(offers, loadingMore);
                        }
                    }
                } else if (adapter != null && adapter.getItemCount() == 0) {
                    onNoResults();
                }
            }
        });
        suggestionRequest.executeOnNetworkIO();
    }
    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void onNoResults() {
    }

    /**
     * Appending to an adapter with 10 items gives a base of 9, so new groups map to 9, 10, 11 and
     * so on. A forced load maps them to 0, 1, 2. A null or empty list leaves the map unchanged.
     */
    private void indexGroups(List<SearchGroup> groups, boolean forceUpdate) {
        if (groups == null || groups.size() == 0) {
            return;
        }
        int basePosition = adapter.getItemCount() - 1;
        if (forceUpdate) {
            basePosition = 0;
        }
        for (int j = 0; j < groups.size(); j++) {
            positionByGroupId.put(groups.get(j).getId(), basePosition + j);
        }
    }

    /**
     * Read from the "user_id" extra in onCreate before the first loadGroups call, which sends it
     * with every request.
     */
    String userId;

    @OnClick(R.id.back_icon)
    public void onBackIconCliked() {
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_suggestions);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6)));

        adapter = new GroupAdapter();
        // Cancels any request still held before starting the next page, and sets the loading flag
        // so the listener does not ask again meanwhile. Exceptions are logged, not thrown.
        scrollListener = recyclerView.addPaginationListener(new LoadMoreListener() {

            @Override
            public void onLoadMore(Object object) {
                try {
                    if (loadingMore) {
                        if (suggestionRequest != null) {
                            suggestionRequest.cancel(true);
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
        userId = getIntent().getStringExtra("user_id");
        header.setText(AppUtils.getLocalizedString(this, R.string.group_suggestion));
        // The loading view stays until the first successful response calls showRecyclerView.
        showLoadingView();
        loadGroups(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The event text is looked up as a group id, and only a known id
     * redraws its row; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent textFlag) {
        if (textFlag == null) {
            return;
        }
        if(positionByGroupId.containsKey(textFlag.getText())) {
            int position = (int)positionByGroupId.get(textFlag.getText());
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as focused while visible; onPause clears it.
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.GROUPS_SUGGESTION_SCREEN);
    }
}
