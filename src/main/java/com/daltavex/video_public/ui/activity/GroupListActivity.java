/*
 * Shows two paged lists of groups in a tabbed ViewPager: the user's own groups on page 0 and
 * suggested groups on page 1. onCreate shows a progress view and starts the task manager's
 * join-groups task, handing it this activity as a ToggleCallback. An onToggle(true) loads the
 * first page of both lists. Later pages load as each list scrolls to its end, each request sending
 * the cursor returned with the page before. Each list keeps a map from group id to adapter
 * position, so a GroupStatusChangedEvent redraws only the affected rows and flags the suggestions
 * tab to rerun the join-groups task.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FixedPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.cards.callbacks.GroupListCallback;
import app.cards.callbacks.ToggleCallback;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.ui.adapter.GroupAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.AppLogger;
import app.media.FirstItemSpacingDecoration;
import app.media.GroupStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tasks.FetchGroupsSuggestionsTask;
import tasks.GroupsForUserTask;

/**
 * Implements ToggleCallback so the task manager can tell it when both lists should load from their
 * first page.
 */
public class GroupListActivity extends AppCompatActivity implements ToggleCallback {
    @BindView(R.id.groups_recyclerview)
    AppRecyclerView groupsRecyclerView;
    @BindView(R.id.suggestion_recyclerview)
    AppRecyclerView suggestionRecyclerView;
    @BindView(R.id.header)
    TextView header;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.loading_view)
    ProgressBar loadingView;
    @BindView(R.id.list_root_view)
    LinearLayout listRootView;
    /**
     * Returned by addPaginationListener; its isLoading flag is set while a page request runs and
     * cleared in every load callback.
     */
    private EndlessScrollListener suggestionsLoader;
    private EndlessScrollListener groupsLoader;
    private GroupsForUserTask groupsRequest;
    private FetchGroupsSuggestionsTask suggestionsRequest;
    /**
     * The has-more flags gate onLoadMore. needsRefresh is set by every status event and cleared
     * only by a successful groups load.
     */
    private boolean groupsHasMore, suggestionsHasMore, needsRefresh;
    /**
     * Cursors returned with the last page of each list and sent with the next append request.
     */
    private String groupsCursor, suggestionsCursor;
    private GroupAdapter groupsAdapter;
    private GroupAdapter suggestionsAdapter;

    /**
     * Group id to adapter position for each list, filled as pages arrive. An id seen again
     * overwrites its earlier position.
     */
    private Map<String, Integer> groupPositions = new HashMap<>();
    private Map<String, Integer> suggestionPositions = new HashMap<>();
    String userId;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources; runs once when the
        // class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * On refresh the cursor is sent as an empty string to get the first page; otherwise the cursor
     * saved from the previous page is sent.
     */
    private void loadSuggestions(boolean refresh) {
        suggestionsRequest = new FetchGroupsSuggestionsTask(userId, (refresh ? "" : suggestionsCursor), new GroupListCallback() {
            @Override
            public void onOffersLoaded(boolean success, boolean reset, @Nullable List<SearchGroup> groups, String cursor) {
                // Cleared before looking at the result, so the scroll listener can ask again after
                // a failure as well as a success.
                suggestionsLoader.isLoading = false;
                if (success) {
                    showContent();
                    // The callback's reset argument is what onLoadMore later reads as "more pages
                    // remain".
                    suggestionsHasMore = reset;
                    suggestionsCursor = cursor;
                    if (suggestionsAdapter != null) {
                        // Indexed before the adapter changes, so getItemCount still gives the size
                        // from before this page.
                        indexSuggestions(groups, refresh);
                        if(refresh)
                        suggestionsAdapter.setGroups(groups, suggestionsHasMore);
                        else suggestionsAdapter.appendGroups(groups, suggestionsHasMore);

                    }
                } else if (suggestionsAdapter != null && suggestionsAdapter.getItemCount() == 0) {
                    // A failure with nothing in the list goes to the empty state; a failure after
                    // earlier pages keeps the current rows visible.
                    showEmptyState();
                } else {
                    showContent();
                }
            }
        });
        suggestionsRequest.executeOnNetworkIO();
    }

    private void loadGroups(boolean refresh) {
        // Same flow as loadSuggestions, but for the user's own groups and their cursor.
        groupsRequest = new GroupsForUserTask(userId, (refresh ? "" : groupsCursor), new GroupListCallback() {
            @Override
            public void onOffersLoaded(boolean success, boolean reset, @Nullable List<SearchGroup> groups, String cursor) {
                groupsLoader.isLoading = false;
                if (success) {
                    showContent();
                    groupsHasMore = reset;
                    groupsCursor = cursor;
                    // With this flag cleared, selecting the suggestions tab no longer reruns the
                    // join-groups task.
                    needsRefresh = false;
                    if (groupsAdapter != null) {
                        indexGroups(groups, refresh);
                        if (refresh) groupsAdapter.setGroups(groups, groupsHasMore);
                        else groupsAdapter.appendGroups(groups, groupsHasMore);

                    }
                } else if (groupsAdapter != null && groupsAdapter.getItemCount() == 0) {
                    showEmptyState();
                } else {
                    showContent();
                }
            }
        });
        groupsRequest.executeOnNetworkIO();
    }

    private void showEmptyState() {
    }

    private void setupGroupsRecyclerView() {
        groupsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No item animator, so notifyItemChanged from status events redraws rows without a change
        // animation.
        groupsRecyclerView.setItemAnimator(null);
        // Adds 6 dp of space before the first row.
        groupsRecyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6)));
        groupsAdapter = new GroupAdapter();
        // Called when the list nears its end. It does nothing unless the last page reported more.
        groupsLoader = groupsRecyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object footerView) {
                try {
                    if (groupsHasMore) {
                        if (groupsRequest != null) {
                            // A request still running is cancelled before the next one starts, so
                            // two callbacks do not both append.
                            groupsRequest.cancel(true);
                        }
                        groupsLoader.isLoading = true;
                        loadGroups(false);
                    }
                } catch (Exception ex) {
                    // Errors raised while starting a load are logged instead of escaping the
                    // scroll callback.
                    AppLogger.logException(ex);
                }
            }
        });
        // Starts idle, so the first scroll to the end can trigger a load.
        groupsLoader.isLoading = false;
        groupsRecyclerView.setAdapter(groupsAdapter);
    }

    /**
     * Same setup as the groups list, bound to the suggestions adapter, loader and has-more flag.
     */
    private void setupSuggestionsRecyclerView() {
        suggestionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        suggestionRecyclerView.setItemAnimator(null);
        suggestionRecyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6)));
        suggestionsAdapter = new GroupAdapter();
        suggestionsLoader = suggestionRecyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object footerView) {
                try {
                    if (suggestionsHasMore) {
                        if (suggestionsRequest != null) {
                            suggestionsRequest.cancel(true);
                        }
                        suggestionsLoader.isLoading = true;
                        loadSuggestions(false);
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
        });
        suggestionsLoader.isLoading = false;
        suggestionRecyclerView.setAdapter(suggestionsAdapter);
    }

    private void setupViewPager(){
        // A limit of 2 keeps both pages attached, so switching tabs does not detach either list.
        viewPager.setOffscreenPageLimit(2);
        FixedPagerAdapter pagerAdapter = new FixedPagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pages are the two recycler views bound from the layout. Position 0 gets the
                // groups list and any other position gets the suggestions list.
                if (position == 0) return groupsRecyclerView;
                else return suggestionRecyclerView;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) return AppUtils.getLocalizedString(GroupListActivity.this, R.string.my_groups);
                else return AppUtils.getLocalizedString(GroupListActivity.this, R.string.group_suggestion);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the second tab after a status change shows the progress view and
                // reruns the join-groups task with this activity as callback.
                if (tab != null && tab.getPosition() == 1 && needsRefresh) {
                    showLoading();
                    MainApplication.getInstance().getAppComponent().getTaskManager().startJoinGroupsTask(GroupListActivity.this, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent));
        tabLayout.setSelectedTabIndicatorHeight(AppUtils.dpToPxFromInt(1));
        // Linking the tabs to the pager builds them from getPageTitle; the selection listener was
        // added before this.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        listRootView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        listRootView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps each group id in a page to the adapter position it is expected to take. Empty or null
     * pages change nothing.
     */
    private void indexGroups(List<SearchGroup> groupsList, boolean refresh) {
        if (groupsList == null || groupsList.size() == 0)
            return;
        int lastIndex = groupsAdapter.getItemCount() - 1;
        // A refresh numbers from 0. An append starts at the current item count minus one: with 5
        // items, the new page's ids map to 4, 5, 6 and so on.
        int startIndex = refresh ? 0 : lastIndex;
        for (int i = 0; i < groupsList.size(); i++) {
            SearchGroup group = groupsList.get(i);
            groupPositions.put(group.getId(), startIndex + i);
        }
    }

    /**
     * Same indexing as indexGroups, for the suggestions adapter and its map.
     */
    private void indexSuggestions(List<SearchGroup> groupsList, boolean refresh) {
        if (groupsList == null || groupsList.size() == 0)
            return;
        int lastIndex = suggestionsAdapter.getItemCount() - 1;
        int startIndex = refresh ? 0 : lastIndex;
        for (int i = 0; i < groupsList.size(); i++) {
            SearchGroup group = groupsList.get(i);
            suggestionPositions.put(group.getId(), startIndex + i);
        }
    }

    @Override
    public void onToggle(boolean toggleStatus) {
        if (toggleStatus) {
            loadGroups(true);
            loadSuggestions(true);
        }
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        // Binding must come before any bound view is used below.
        ButterKnife.bind(this);
        // Matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        needsRefresh = false;
        // getStringExtra returns null when the extra is absent; the value is passed to both page
        // requests as it is.
        userId = getIntent().getStringExtra("user_id");
        // The progress view stays up until a load callback calls showContent.
        showLoading();
        MainApplication.getInstance().getAppComponent().getTaskManager().startJoinGroupsTask(this, false);
        header.setText(AppUtils.getLocalizedString(this, R.string.groups));
        // The loaders and adapters created here are the ones the load callbacks read and update.
        setupGroupsRecyclerView();
        setupSuggestionsRecyclerView();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the join-groups task and any page requests still running before leaving the
        // EventBus.
        MainApplication.getInstance().getAppComponent().getTaskManager().cancelJoinGroupsTask();
        if (groupsRequest != null) {
            groupsRequest.cancel(true);
        }
        if (suggestionsRequest != null) {
            suggestionsRequest.cancel(true);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it notifies adapters. The event's text is looked up as
     * a group id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent changedGroup) {
        // Set before the null checks, so even an event without text flags the suggestions tab for
        // a rerun.
        needsRefresh = true;
        if(changedGroup == null || changedGroup.getText()==null)return;
        // An id can appear in both lists; each list where it was indexed redraws that row.
        if(groupPositions.containsKey(changedGroup.getText())) {
            int startIndex = groupPositions.get(changedGroup.getText());
            groupsAdapter.notifyItemChanged(startIndex);
        }
        if(suggestionPositions.containsKey(changedGroup.getText())) {
            int startIndex = suggestionPositions.get(changedGroup.getText());
            suggestionsAdapter.notifyItemChanged(startIndex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the screen mark set in onResume while the activity is not in the foreground.
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.GROUPS_LIST_SCREEN);
    }
}
