/*
 * A four-tab search screen: top results, videos, people and hashtags, each a RecyclerView paged by
 * a ViewPager and labelled by a TabLayout. search() strips a leading '#' or '@', creates a fresh
 * UUID as searchId and starts a SearchTask on network IO. Results come back as FeedItemState
 * events over EventBus on the main thread. A result is dropped unless its caption matches the
 * current searchId; otherwise its booking flags route it to one or all of the per-tab update
 * methods. The videos, people and hashtag lists each have a load-more listener that requests only
 * its own category when paginationState reports a reload is needed. paginationState is shared by
 * every SearchTask and by the update methods. Results only arrive after registerEventBus().
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FixedPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.GlobalSearchState;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.RecentSearchModel;
import com.daltavex.video_public.models.SearchRequest;
import com.daltavex.video_public.networks.models.HeaderItem;
import com.daltavex.video_public.ui.adapter.GlobalSearchAdapter;
import com.google.android.material.tabs.TabLayout;

import app.cards.callbacks.SearchTypeProvider;

import app.media.AppLogger;
import app.media.FeedItemState;

import tasks.SearchTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class DiscoverSearchView extends LinearLayout
{
    @BindView(R.id.top_search_recyclerview)
    RecyclerView topSearchRecyclerView;

    @BindView(R.id.hashtags_recyclerview)
    AppRecyclerView hashTagsRecyclerView;

    @BindView(R.id.users_recyclerview)
    AppRecyclerView usersRecyclerview;

    @BindView(R.id.videos_recyclerview)
    AppRecyclerView videosRecyclerview;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Each flag is set to true when its list requests another page, and resetLoadMoreFlags clears
     * all three on every search callback.
     */
    private EndlessScrollListener hashTagsLoadMore, usersLoadMore, videosLoadMore;
    private String query;
    /**
     * Identifies the current search. It is null until the first search, and onSearchApiCallback
     * drops responses whose caption differs from it.
     */
    private String searchId;
    private GlobalSearchAdapter topSearchAdapter, hashTagsAdapter, usersAdapter, videosAdapter;
    /**
     * Handed to every SearchTask and read by the update methods to pick the list state shown
     * outside the loading case.
     */
    private GlobalSearchResults paginationState = new GlobalSearchResults();
    /**
     * Only the most recently started task is kept, so cancelPendingSearch can reach that one
     * alone.
     */
    private SearchTask searchTask;

    public DiscoverSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Page requests pass false as the task's isClearSearch argument.
     */
    private void startSearchFor(SearchRequest searchRequest) {
        this.executeSearch(searchRequest, false);
    }

    private void executeSearch(SearchRequest searchRequest, boolean isClearSearch) {
        // The task is given the current searchId, which onSearchApiCallback later compares against
        // each response's caption.
        searchTask = new SearchTask(searchId, searchRequest, paginationState, isClearSearch);
        searchTask.executeOnNetworkIO();
    }

    private void cancelPendingSearch() {
        // The null check covers the time before any search has been started.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    private void init() {
        // With attachToRoot true, inflate returns this view, so the bound source is the
        // DiscoverSearchView itself.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.discover_search_view, this, true));
        setupViewPager();
        setupRecyclerViews();
        setOrientation(VERTICAL);
    }

    private void setupRecyclerViews() {
        setupTopSearchRecyclerView();
        setupHashTagsRecyclerView();
        setupUsersRecyclerView();
        setupVideosRecyclerView();
    }

    private void setupHashTagsRecyclerView() {
        hashTagsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        hashTagsRecyclerView.setItemAnimator(null);
        hashTagsAdapter = new GlobalSearchAdapter();
        // On load-more, the hashtag list checks paginationState's user results. Only when those
        // need a reload does it cancel the pending task, mark itself loading, and request a search
        // with just the first category flag set. Exceptions are logged instead of escaping the
        // scroll callback.
        hashTagsLoadMore = hashTagsRecyclerView.addPaginationListener(new LoadMoreListener()
        {
            @Override
            public void onLoadMore(Object object)
            {
                try {
                    if (paginationState.getUserResults().isReloadRequired()) {
                        cancelPendingSearch();
                        hashTagsLoadMore.isLoading = true;
                        startSearchFor(new SearchRequest(query, true, false, false, false));
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        // Starts cleared; afterwards it is cleared again on each search callback.
        hashTagsLoadMore.isLoading = false;
        hashTagsRecyclerView.setAdapter(hashTagsAdapter);
    }

    private void setupTopSearchRecyclerView() {
        topSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        topSearchRecyclerView.setItemAnimator(null);
        topSearchAdapter = new GlobalSearchAdapter();
        topSearchRecyclerView.setAdapter(topSearchAdapter);
    }

    private void setupUsersRecyclerView() {
        usersRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        usersRecyclerview.setItemAnimator(null);
        usersAdapter = new GlobalSearchAdapter();
        // The people list checks the card results and requests a search with only the second
        // category flag set.
        usersLoadMore = usersRecyclerview.addPaginationListener(new LoadMoreListener()
        {
            @Override
            public void onLoadMore(Object object)
            {
                try {
                    if (paginationState.getCardResults().isReloadRequired()) {
                        cancelPendingSearch();
                        usersLoadMore.isLoading = true;
                        startSearchFor(new SearchRequest(query, false, true, false, false));
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        usersLoadMore.isLoading = false;
        usersRecyclerview.setAdapter(usersAdapter);
    }

    private void setupVideosRecyclerView() {
        videosRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        videosRecyclerview.setItemAnimator(null);
        videosAdapter = new GlobalSearchAdapter();
        // The video list checks the video results and requests a search with only the fourth
        // category flag set.
        videosLoadMore = videosRecyclerview.addPaginationListener(new LoadMoreListener()
        {
            @Override
            public void onLoadMore(Object object)
            {
                try {
                    if (paginationState.getVideoResults().isReloadRequired()) {
                        cancelPendingSearch();
                        videosLoadMore.isLoading = true;
                        startSearchFor(new SearchRequest(query, false, false, false, true));
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        videosLoadMore.isLoading = false;
        videosRecyclerview.setAdapter(videosAdapter);
    }

    private void setupViewPager() {
        // With four pages, a limit of four keeps every page alive, so no list is torn down when
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FixedPagerAdapter() {
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return AppUtils.getLocalizedString(getContext(), R.string.top);
                }
                if (position == 1) {
                    return AppUtils.getLocalizedString(getContext(), R.string.videos);
                }
                if (position == 2) {
                    return AppUtils.getLocalizedString(getContext(), R.string.people);
                }
                return AppUtils.getLocalizedString(getContext(), R.string.hash_tags);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                if (position == 0) {
                    return topSearchRecyclerView;
                }
                if (position == 1) {
                    return videosRecyclerview;
                }
                if (position == 2) {
                    return usersRecyclerview;
                }
                return hashTagsRecyclerView;
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent));
        // A 1dp indicator, converted to pixels.
        tabLayout.setSelectedTabIndicatorHeight(AppUtils.dpToPxInt(1));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    /**
     * In the loading state, the list is built from recent hashtag searches under a recent header,
     * then top items that are hashtags under a single suggested header. For example, recents [user
     * A, tag B] and top items [tag C, video D, tag E] give [recent header, B, suggested header, C,
     * E]. An empty list shows EMPTY_RESULT. Otherwise the response's hashtags are shown with
     * paginationState's user state.
     */
    private void updateHashTagResults(FeedItemState itemState) {
        if (itemState.isLoading()) {
            // Recent hashtag searches first, then the suggested ones
            List<SearchTypeProvider> items = new ArrayList<>(itemState.getItemView().getTopItems());
            List<SearchTypeProvider> resultsToDisplay = new ArrayList<>();
            boolean shouldInsertSuggestedSearchHeader = true;
            for (SearchTypeProvider searchTypeProvider: getRecentTopSearch()) {
                if (searchTypeProvider instanceof RecentSearchModel) {
                    RecentSearchModel recentSearchModel = (RecentSearchModel) searchTypeProvider;
                    if (recentSearchModel.isHashTagObject()) {
                        recentSearchModel.setShowDeleteBtn(true);
                        resultsToDisplay.add(searchTypeProvider);
                    }
                }
            }
            if (resultsToDisplay.size() > 0) {
                resultsToDisplay.add(0, new HeaderItem(AppUtils.getLocalizedString(getContext(), R.string.recent_search_header)));
            }
            if (items.size() > 0) {
                for (SearchTypeProvider searchTypeProvider: items) {
                    // The cast is unchecked, so every top item must be a RecentSearchModel or this
                    // throws.
                    RecentSearchModel searchModel = (RecentSearchModel) searchTypeProvider;
                    if (searchModel.isHashTagObject()) {
                        // The flag makes the suggested header appear once, and only if at least
                        // one top item matches.
                        if (shouldInsertSuggestedSearchHeader) {
                            resultsToDisplay.add(new HeaderItem(AppUtils.getLocalizedString(getContext(), R.string.suggested)));
                            shouldInsertSuggestedSearchHeader = false;
                        }
                        resultsToDisplay.add(searchTypeProvider);
                    }
                }
            }
            hashTagsAdapter.updateResults(itemState.isMuted(), itemState.isVisible(), resultsToDisplay, resultsToDisplay.size() > 0 ? GlobalSearchState.RESULTS : GlobalSearchState.EMPTY_RESULT);
        } else {
            hashTagsAdapter.updateResults(itemState.isMuted(), itemState.isVisible(), itemState.getItemView().getHashTags(), paginationState.userState());
        }
    }


    /**
     * Unlike the other tabs, this keeps every recent search regardless of type and appends all top
     * items unfiltered. Recents [A, B] with top items [C] give [recent header, A, B, suggested
     * header, C]. Outside the loading state it shows the top items with paginationState's recent
     * state.
     */
    private void updateTopSearchResults(FeedItemState itemState) {
        if (itemState.isLoading()) {
            // Recent searches first, then the suggested ones
            List<SearchTypeProvider> items = new ArrayList<>(itemState.getItemView().getTopItems());
            List<SearchTypeProvider> recentSearchModels = getRecentTopSearch();
            for (SearchTypeProvider searchTypeProvider: recentSearchModels) {
                if (searchTypeProvider instanceof RecentSearchModel) {
                    RecentSearchModel recentSearchModel = (RecentSearchModel) searchTypeProvider;
                    recentSearchModel.setShowDeleteBtn(true);
                }
            }
            if (recentSearchModels.size() > 0) {
                recentSearchModels.add(0, new HeaderItem(AppUtils.getLocalizedString(getContext(), R.string.recent_search_header)));
            }
            if (items.size() > 0) {
                recentSearchModels.add(new HeaderItem(AppUtils.getLocalizedString(getContext(), R.string.suggested)));
                recentSearchModels.addAll(items);
            }
            topSearchAdapter.updateResults(itemState.isMuted(), itemState.isVisible(), recentSearchModels,
                    recentSearchModels.size() > 0 ? GlobalSearchState.RESULTS : GlobalSearchState.EMPTY_RESULT);
        } else {
            topSearchAdapter.updateResults(itemState.isMuted(), itemState.isVisible(), itemState.getItemView().getTopItems(), paginationState.recentState());
        }
    }

    /**
     * Builds the list the same way as the hashtag tab, filtered with isUserObject. Outside the
     * loading state it shows the response's users with paginationState's card state.
     */
    private void updateUserResults(FeedItemState itemState) {
        if (itemState.isLoading()) {
            // Recent user searches first, then the suggested ones
            List<SearchTypeProvider> items = new ArrayList<>(itemState.getItemView().getTopItems());
            List<SearchTypeProvider> resultsToDisplay = new ArrayList<>();
            boolean shouldInsertSuggestedSearchHeader = true;
            for (SearchTypeProvider searchTypeProvider: getRecentTopSearch()) {
                if (searchTypeProvider instanceof RecentSearchModel) {
                    RecentSearchModel recentSearchModel = (RecentSearchModel) searchTypeProvider;
                    if (recentSearchModel.isUserObject()) {
                        recentSearchModel.setShowDeleteBtn(true);
                        resultsToDisplay.add(searchTypeProvider);
                    }
                }
            }
            if (resultsToDisplay.size() > 0) {
                resultsToDisplay.add(0, new HeaderItem(AppUtils.getLocalizedString(getContext(), R.string.recent_search_header)));
            }
            if (items.size() > 0) {
                for (SearchTypeProvider searchTypeProvider: items) {
                    RecentSearchModel searchModel = (RecentSearchModel) searchTypeProvider;
                    if (searchModel.isUserObject()) {
                        if (shouldInsertSuggestedSearchHeader) {
                            resultsToDisplay.add(new HeaderItem(AppUtils.getLocalizedString(getContext(), R.string.suggested)));
                            shouldInsertSuggestedSearchHeader = false;
                        }
                        resultsToDisplay.add(searchTypeProvider);
                    }
                }
            }
            usersAdapter.updateResults(itemState.isMuted(), itemState.isVisible(), resultsToDisplay, resultsToDisplay.size() > 0 ? GlobalSearchState.RESULTS : GlobalSearchState.EMPTY_RESULT);
        } else {
            usersAdapter.updateResults(itemState.isMuted(), itemState.isVisible(), itemState.getItemView().getUsers(), paginationState.cardState());
        }
    }

    /**
     * Builds the list the same way as the hashtag tab, filtered with isVideoObject. Outside the
     * loading state it shows the response's videos with paginationState's video state.
     */
    private void updateVideoResults(FeedItemState itemState) {
        if (itemState.isLoading()) {
            // Recent video searches first, then the suggested ones
            List<SearchTypeProvider> items = new ArrayList<>(itemState.getItemView().getTopItems());
            List<SearchTypeProvider> resultsToDisplay = new ArrayList<>();
            boolean shouldInsertSuggestedSearchHeader = true;
            for (SearchTypeProvider searchTypeProvider: getRecentTopSearch()) {
                if (searchTypeProvider instanceof RecentSearchModel) {
                    RecentSearchModel recentSearchModel = (RecentSearchModel) searchTypeProvider;
                    if (recentSearchModel.isVideoObject()) {
                        recentSearchModel.setShowDeleteBtn(true);
                        resultsToDisplay.add(searchTypeProvider);
                    }
                }
            }
            if (resultsToDisplay.size() > 0) {
                resultsToDisplay.add(0, new HeaderItem(AppUtils.getLocalizedString(getContext(), R.string.recent_search_header)));
            }
            if (items.size() > 0) {
                for (SearchTypeProvider searchTypeProvider: items) {
                    RecentSearchModel searchModel = (RecentSearchModel) searchTypeProvider;
                    if (searchModel.isVideoObject()) {
                        if (shouldInsertSuggestedSearchHeader) {
                            resultsToDisplay.add(new HeaderItem(AppUtils.getLocalizedString(getContext(), R.string.suggested)));
                            shouldInsertSuggestedSearchHeader = false;
                        }
                        resultsToDisplay.add(searchTypeProvider);
                    }
                }
            }
            videosAdapter.updateResults(itemState.isMuted(), itemState.isVisible(), resultsToDisplay, resultsToDisplay.size() > 0 ? GlobalSearchState.RESULTS : GlobalSearchState.EMPTY_RESULT);
        } else {
            videosAdapter.updateResults(itemState.isMuted(), itemState.isVisible(), itemState.getItemView().getVideos(), paginationState.videoState());
        }
    }

    private void resetLoadMoreFlags() {
        hashTagsLoadMore.isLoading = false;
        usersLoadMore.isLoading = false;
        videosLoadMore.isLoading = false;
    }

    /**
     * Only the request uses the stripped query; the adapters receive the original. For "#cats",
     * the request carries "cats" and the adapters get "#cats". An empty query skips the prefix
     * check. When trackKissMetrics is false the pagination state is cleared, and trackKissMetrics
     * itself is passed to the task as isClearSearch.
     */
    public void search(String query, boolean clearSearch, boolean trackKissMetrics) {
        this.query = query;
        // The request is sent without a leading '#' or '@'
        if (query.length() > 0) {
            char firstChar = query.charAt(0);
            if (firstChar == '#') {
                this.query = query.substring(1);
            } else if (firstChar == '@') {
                this.query = query.substring(1);
            }
        }
        if (!trackKissMetrics) {
            this.paginationState.clearAll();
        }
        cancelPendingSearch();
        // The new id is created after cancelling, so a late response from the old task fails the
        // caption check.
        this.searchId = UUID.randomUUID().toString();
        hashTagsAdapter.search(query, clearSearch);
        usersAdapter.search(query, clearSearch);
        videosAdapter.search(query, clearSearch);
        topSearchAdapter.search(query, clearSearch);
        executeSearch(new SearchRequest(this.query, clearSearch), trackKissMetrics);
    }

    public void clearSearch() {
        // Passing true for trackKissMetrics keeps paginationState and sends an empty query.
        search("", false, true);
    }

    public void resetToTopTab() {
        // Adapters and pagination are reset before the pager returns to the top tab.
        resetAll();
        viewPager.setCurrentItem(0);
    }

    public void resetSearch() {
        clearSearch();
    }

    public List<SearchTypeProvider> getRecentTopSearch() {
        // Read from the RealmHelper singleton on every call, so each update sees the current
        // recent searches.
        return RealmHelper.getInstance().getRecentSearches();
    }

    public void resetAll() {
        // The load-more flags are cleared first so no list stays stuck in a loading state after
        // the reset.
        resetLoadMoreFlags();
        cancelPendingSearch();
        paginationState.clearAll();
        hashTagsAdapter.reset();
        videosAdapter.reset();
        usersAdapter.reset();
        topSearchAdapter.reset();
    }

    public void scrollToTop() {
        topSearchRecyclerView.scrollToPosition(0);
        hashTagsRecyclerView.scrollToPosition(0);
        usersRecyclerview.scrollToPosition(0);
        videosRecyclerview.scrollToPosition(0);
        // Also resets this view's own scroll offset, not just its lists.
        scrollTo(0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchApiCallback(FeedItemState itemState) {
        // This runs before the id check, so even a stale response frees the load-more listeners.
        resetLoadMoreFlags();
        // Responses belonging to an older search are ignored
        if (searchId == null || !searchId.equalsIgnoreCase(itemState.getCaption())) {
            return;
        }
        // A search-all response updates every tab. Otherwise the first matching single-category
        // flag picks one tab, and a response with no flag set changes nothing.
        if (itemState.getBookings().isSearchAll()) {
            updateUserResults(itemState);
            updateHashTagResults(itemState);
            updateTopSearchResults(itemState);
            updateVideoResults(itemState);
        } else if (itemState.getBookings().isOnlyTagSearch()) {
            updateHashTagResults(itemState);
        } else if (itemState.getBookings().isOnlyUserSearch()) {
            updateUserResults(itemState);
        } else if (itemState.getBookings().isOnlyVideoSearch()) {
            updateVideoResults(itemState);
        }
    }

    public void unregisterEventBus() {
        resetLoadMoreFlags();
        // Checking registration first avoids EventBus's exception when a subscriber is registered
        // twice, and makes repeated calls harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
