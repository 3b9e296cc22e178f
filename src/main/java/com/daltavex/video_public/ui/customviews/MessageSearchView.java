/*
 * A vertical search panel for messaging that shows user search results and, when no search is
 * running, recent searches plus suggested users, all in one RecyclerView. search() stores the
 * query, empties the pager, cancels any running SearchTask, tags the request with a fresh UUID and
 * starts a new task. Results arrive on the main thread through EventBus in onSearchApiCallback,
 * which drops any whose caption doesn't match the current request id. Scrolling to the end reruns
 * the task for the same query when the pager reports a reload is needed. registerEventBus must be
 * called before searching, or no results reach the view.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.GlobalSearchState;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.RecentSearchModel;
import com.daltavex.video_public.models.SearchRequest;
import com.daltavex.video_public.networks.models.HeaderItem;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.adapter.GlobalSearchAdapter;

import app.cards.callbacks.SearchTypeProvider;
import app.media.AppLogger;
import app.media.FeedItemState;
import org.greenrobot.eventbus.Subscribe;

import tasks.SearchTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MessageSearchView extends LinearLayout {
    @BindView(R.id.users_recyclerview)
    AppRecyclerView usersRecyclerview;

    private GlobalSearchAdapter adapter;
    private EndlessScrollListener loadMoreListener;
    /**
     * Shared with every SearchTask this view starts and read again by onLoadMore and
     * showSearchResults; search and clearSearch empty it.
     */
    private GlobalSearchResults searchPager = new GlobalSearchResults();
    private SearchTask searchTask;
    private String searchQuery;
    /**
     * Id of the latest search; results whose caption differs are ignored, so replies to a replaced
     * query can't overwrite newer ones. It is null until the first search, and while null every
     * callback is dropped.
     */
    private String requestId;

    /**
     * Suggested users that loadRecentSearches appends under the suggested header; setPopularUsers
     * replaces the whole list.
     */
    List<UserProfile> popularUsers = new ArrayList<>();

    public MessageSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Each task gets the current requestId, so a load-more run reuses the id of the search it
     * continues.
     */
    private void startSearch(SearchRequest searchRequest) {
        searchTask = new SearchTask(requestId, searchRequest, searchPager, false);
        searchTask.execute();
    }

    /**
     * Interrupts the task in flight, if any; the field keeps the cancelled task until the next
     * start replaces it.
     */
    private void cancelSearch() {
        if(searchTask != null) {
            searchTask.cancel(true);
        }
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.message_search_view, this, true);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        setOrientation(VERTICAL);
    }

    private void setupRecyclerView() {
        usersRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        usersRecyclerview.setItemAnimator(null);

        adapter = new GlobalSearchAdapter();
        adapter.setSource("message");
        // Load-more callback: it starts another page only when the pager says a reload is
        // required, cancelling the current task first. isLoading is set so no second page starts
        // while this one runs, and resetLoadMore clears it when any callback arrives.
        loadMoreListener = usersRecyclerview.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object lastItem) {
                try {
                    if(searchPager.getCardResults().isReloadRequired()) {
                        cancelSearch();
                        loadMoreListener.isLoading = true;
                        startSearch(new SearchRequest(searchQuery, false, true, false, false));
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        // Starts unlocked so the first scroll to the end can trigger paging.
        loadMoreListener.isLoading = false;

        usersRecyclerview.setAdapter(adapter);
    }

    /**
     * Passes the result's flags and users to the adapter together with the pager's current card
     * state.
     */
    private void showSearchResults(FeedItemState currentSearchResult) {
        adapter.updateResults(currentSearchResult.isMuted(), currentSearchResult.isVisible(), currentSearchResult.getItemView().getUsers(), searchPager.cardState());
    }

    private void resetLoadMore() {
        loadMoreListener.isLoading = false;
    }

    /**
     * The running task is cancelled before the pager it writes into is emptied, then the adapter
     * rows are dropped.
     */
    public void clearSearch() {
        resetLoadMore();
        cancelSearch();
        searchPager.clearAll();
        adapter.reset();
    }

    public void unregisterEventBus() {
        // Clears the loading flag too, so paging isn't left locked while no callbacks can arrive.
        resetLoadMore();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void registerEventBus() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void search(String searchString) {
        searchQuery = searchString;
        searchPager.clearAll();
        cancelSearch();
        requestId = UUID.randomUUID().toString();
        // Clears the adapter for the new query before the task starts, so old rows don't stay on
        // screen while it runs.
        adapter.searchWithClear(searchQuery);

        SearchRequest searchRequest = new SearchRequest(searchQuery, false, true, false, false);
        startSearch(searchRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchApiCallback(FeedItemState result) {
        // Unlocks paging on every callback, including ones dropped below as stale.
        resetLoadMore();
        if(requestId == null || !requestId.equalsIgnoreCase(result.getCaption())) {
            return;
        }

        // Only results flagged as a full search or a user-only search are shown; any other kind is
        // ignored.
        if (result.getBookings().isSearchAll()) {
            showSearchResults(result);
        } else if (result.getBookings().isOnlyUserSearch()) {
            showSearchResults(result);
        }
    }

    /**
     * Builds the idle list: an optional recent-search header, the stored recent searches with
     * delete buttons enabled, then the suggested header and popular users. Example: two stored
     * searches and three popular users give seven rows, with the recent header first.
     */
    public void loadRecentSearches() {
        List<SearchTypeProvider> models =  RealmHelper.getInstance().getRecentUserSearches();
        // The recent header is added only when stored searches exist; the suggested header below
        // is added regardless.
        if (models.size() > 0) {
            models.add(0, new HeaderItem(AppUtils.getLocalizedString(getContext(), R.string.recent_search_header)));
        }

        for(SearchTypeProvider data : models) {
            if (data instanceof RecentSearchModel) {
                ((RecentSearchModel) data).setShowDeleteBtn(true);
            }
        }

        models.add(new HeaderItem(AppUtils.getLocalizedString(getContext(), R.string.suggested)));
        if(!AppUtils.isCollectionEmpty(popularUsers)) {
            models.addAll(popularUsers);
        }

        if(models.size() > 0) {
            adapter.updateResults(true, true, models, GlobalSearchState.RESULTS);
        } else {
            adapter.reset();
        }
    }

    public void resetState() {
        clearSearch();
    }

    public void showDefaultResults() {
        loadRecentSearches();
    }

    public void setPopularUsers(List<UserProfile> userProfiles) {
        this.popularUsers = userProfiles;
    }
}
