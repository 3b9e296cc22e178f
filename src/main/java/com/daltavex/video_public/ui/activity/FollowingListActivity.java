/*
 * Shows two tabbed lists for the user in the "user_id" intent extra: the accounts that user
 * follows, and the hashtags that user follows. onCreate only binds views, shows the spinner and
 * asks the task manager to start a follow-users task with this activity as its callback target.
 * When onToggle receives true, both lists and the pager are built, and each list loads its first
 * page. Each list keeps its own adapter, cursor, more-flag, loader and position map. EventBus
 * posts about follow changes redraw the matching row in the matching list.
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

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.adapter.FollowersAdapter;
import com.daltavex.video_public.ui.adapter.HashTagsListAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;
import com.google.android.material.tabs.TabLayout;

import tasks.FollowingHashtagsTask;
import tasks.FollowingListTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.BooleanCallback;
import app.cards.callbacks.UserListCallback;
import app.cards.callbacks.FollowedHashtagsCallback;
import app.cards.callbacks.VisibilityCallback;

import app.media.AppLogger;
import app.media.FirstItemSpacingDecoration;
import app.media.FollowStatusChangedEvent;
import app.media.HashTagFollowStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowingListActivity extends AppCompatActivity implements VisibilityCallback, BooleanCallback {
    private FollowersAdapter usersAdapter;
    private EndlessScrollListener usersScrollListener;
    /**
     * Cursor of the last successful people page; it stays null until one arrives, so the first
     * request passes null.
     */
    private String nextUsersCursor;
    private boolean usersHasMore;
    private FollowingListTask usersLoader;
    String userId;
    // User id / tag -> adapter position, used to refresh a row when its follow status changes
    private Map<String, Integer> userIndexMap = new HashMap<>();
    /**
     * Keyed by tag text rather than by id; filled only from successful hashtag pages.
     */
    private Map<String, Integer> hashTagIndexMap = new HashMap<>();

    private HashTagsListAdapter hashTagsAdapter;
    private EndlessScrollListener hashTagsScrollListener;
    /**
     * Same role as nextUsersCursor, for the hashtag list.
     */
    private String nextHashTagsCursor;
    private boolean hashTagsHasMore;
    private FollowingHashtagsTask hashTagsLoader;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.users_recyclerview)
    AppRecyclerView usersRecyclerView;

    @BindView(R.id.hashtags_recyclerview)
    AppRecyclerView hashTagsRecyclerView;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.loading_view)
    ProgressBar loadingView;

    @BindView(R.id.list_root_view)
    LinearLayout listRootView;

    @BindView(R.id.following_header)
    TextView header;

    static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Starts one people fetch; refresh true replaces the adapter contents and false appends.
     * usersScrollListener must already exist, because the callback writes to it.
     */
    private void setupUsersLoader(boolean refresh) {
        usersLoader = new FollowingListTask(userId, nextUsersCursor, new UserListCallback() {
            @Override
            public void onBookingListLoaded(boolean isSuccess, boolean hasMore, List<UserProfile> userEntities, String nextCursor, boolean hasServerMore) {
                usersScrollListener.isLoading = false;
                if (isSuccess) {
                    showContent();
                    usersHasMore = hasMore;
                    nextUsersCursor = nextCursor;
                    if (usersAdapter != null) {
                        // Indices are mapped before the adapter grows, since mapUserIndices reads
                        // the old item count when appending.
                        mapUserIndices(userEntities, refresh);
                        if (refresh) {
                            // The adapter is told that more may follow when either the client flag
                            // or the server flag is true.
                            usersAdapter.setUsers(userEntities, usersHasMore || hasServerMore);
                        } else {
                            usersAdapter.addUsers(userEntities, usersHasMore || hasServerMore);
                        }
                    }
                } else {
                    if (usersAdapter != null && usersAdapter.getItemCount() == 0) {
                        onEmptyResult();
                    }
                }
            }
        });
        usersLoader.execute();
    }

    private void onEmptyResult() {
    }

    /**
     * Builds the people list and then loads its first page; the listener is attached before
     * setupUsersLoader runs because the callback clears its flag.
     */
    private void setupUsersList() {
        usersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        usersRecyclerView.setItemAnimator(null);

        usersRecyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6)));
        usersAdapter = new FollowersAdapter();

        usersScrollListener = usersRecyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object item) {
                try {
                    if (usersHasMore) {
                        if (usersLoader != null) {
                            // The older request is cancelled so it is not left running next to the
                            // new one that uses the same cursor.
                            usersLoader.cancel(true);
                        }

                        // Marked busy before the request starts; the loader callback clears it
                        // after success or failure.
                        usersScrollListener.isLoading = true;
                        setupUsersLoader(false);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        usersScrollListener.isLoading = false;

        usersRecyclerView.setAdapter(usersAdapter);
        setupUsersLoader(true);
    }

    /**
     * Hashtag version of setupUsersLoader; this callback has no server flag, and the adapter calls
     * take no more-flag.
     */
    private void setupHashTagsLoader(boolean refresh) {
        hashTagsLoader = new FollowingHashtagsTask(userId, nextHashTagsCursor, new FollowedHashtagsCallback() {
            @Override
            public void onPackagesLoaded(boolean isSuccess, boolean hasMore, List<SearchTag> packageList, String nextCursor) {
                hashTagsScrollListener.isLoading = false;
                if (isSuccess) {
                    // Either list's first success reveals the whole content area, including the
                    // tab that may still be loading.
                    showContent();
                    hashTagsHasMore = hasMore;
                    nextHashTagsCursor = nextCursor;
                    if (hashTagsAdapter != null) {
                        mapHashTagIndices(packageList, refresh);
                        if (refresh) {
                            hashTagsAdapter.setHashTags(packageList);
                        } else {
                            hashTagsAdapter.addHashTags(packageList);
                        }
                    }
                } else {
                    if (hashTagsAdapter != null && hashTagsAdapter.getItemCount() == 0) {
                        onEmptyResult();
                    }
                }
            }
        });
        hashTagsLoader.execute();
    }

    /**
     * Builds the hashtag list the same way as the people list and then loads its first page.
     */
    private void setupHashTagsList() {
        hashTagsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        hashTagsRecyclerView.setItemAnimator(null);

        hashTagsRecyclerView.addItemDecoration(new FirstItemSpacingDecoration(AppUtils.dpToPxFromInt(6)));
        hashTagsAdapter = new HashTagsListAdapter();

        hashTagsScrollListener = hashTagsRecyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object item) {
                try {
                    if (hashTagsHasMore) {
                        if (hashTagsLoader != null) {
                            hashTagsLoader.cancel(true);
                        }

                        hashTagsScrollListener.isLoading = true;
                        setupHashTagsLoader(false);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        hashTagsScrollListener.isLoading = false;

        hashTagsRecyclerView.setAdapter(hashTagsAdapter);
        setupHashTagsLoader(true);
    }

    private void setupViewPager() {
        ViewPager viewPager = this.viewPager;
        // A limit of 2 keeps the neighbouring page alive on each side, so neither list view is
        // torn down when the tab changes.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setAdapter(new FixedPagerAdapter() {

            @Override
            @Nullable
            public CharSequence getPageTitle(int index) {
                // Index 0 is the people tab; any other index is treated as the hashtag tab.
                if (index == 0) {
                    return AppUtils.getLocalizedString(FollowingListActivity.this, R.string.people);
                } else {
                    return AppUtils.getLocalizedString(FollowingListActivity.this, R.string.hash_tags);
                }
            }

            @Override
            public Object instantiateItem(ViewGroup viewGroup, int index) {
                if (index == 0) {
                    // The pages are the existing recycler views from the layout, not newly
                    // inflated views.
                    return usersRecyclerView;
                } else {
                    return hashTagsRecyclerView;
                }
            }

        });
        TabLayout tabLayout = this.tabLayout;
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorAccent));
        tabLayout.setSelectedTabIndicatorHeight(AppUtils.dpToPxFromInt(1));
        // Builds the tabs from the pager's page titles and keeps tab selection and paging in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Called on any successful page from either list.
     */
    private void showContent() {
        loadingView.setVisibility(View.GONE);
        listRootView.setVisibility(View.VISIBLE);
    }

    private void mapHashTagIndices(List<SearchTag> packageList, boolean refresh) {
        if (packageList == null || packageList.size() == 0) {
            return;
        }

        // Appending starts at the current item count: with 10 tags already shown, a 3-tag page
        // maps to positions 10, 11 and 12.
        int startIndex = refresh ? 0 : hashTagsAdapter.getItemCount() - 1 + 1;

        for (int index = 0; index < packageList.size(); index++) {
            hashTagIndexMap.put(packageList.get(index).getTag(), startIndex + index);
        }
    }

    private void mapUserIndices(List<UserProfile> userEntityList, boolean refresh) {
        if (userEntityList == null || userEntityList.size() == 0) {
            return;
        }

        // Appending starts one below the item count: with 11 items counted, a 5-user page maps to
        // positions 10 through 14.
        int startIndex = refresh ? 0 : usersAdapter.getItemCount() - 1;

        for (int index = 0; index < userEntityList.size(); index++) {
            userIndexMap.put(userEntityList.get(index).getId(), startIndex + index);
        }
    }

    @Override
    public void onToggle(boolean state) {
        // Nothing is built when state is false, so the lists and pager exist only after a true
        // toggle.
        if (state) {
            setupUsersList();
            setupHashTagsList();
            setupViewPager();
        }
    }

    @OnClick(R.id.back_icon)
    public void onBackIconCliked() {
        FollowingListActivity.this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_following);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Read before any loader can run, because both loaders take userId.
        userId = getIntent().getStringExtra("user_id");

        listRootView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // Only the spinner shows until a list page loads successfully.
        MainApplication.getInstance().getAppComponent().getTaskManager().startFollowUsersTask(this, false);

        header.setText(AppUtils.getLocalizedString(this, R.string.following));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the follow-users task started in onCreate and matches the EventBus register call.
        MainApplication.getInstance().getAppComponent().getTaskManager().cancelFollowUsersTask();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent event) {
        // The maps are filled only after an adapter exists, so a key found here means usersAdapter
        // is set.
        if (event != null && event.getText() != null && userIndexMap.containsKey(event.getText())) {
            int index = userIndexMap.get(event.getText());
            usersAdapter.notifyItemChanged(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHashTagFollowStatusChanged(HashTagFollowStatusChangedEvent namedFlag) {
        // getName carries the tag text used as the key in hashTagIndexMap.
        if (namedFlag != null && namedFlag.getName() != null && hashTagIndexMap.containsKey(namedFlag.getName())) {
            int index = hashTagIndexMap.get(namedFlag.getName());
            hashTagsAdapter.notifyItemChanged(index);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is cleared while paused and set again in onResume, so the following screen holds
        // it only while in the foreground.
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.FOLLOWING_SCREEN);
    }

    @Override
    public void onVisibility(boolean isVisible) {
        // Starts the follow-hashtags task for either value of isVisible.
        MainApplication.getInstance().getAppComponent().getTaskManager().startFollowHashTagsTask(this, false);
    }
}
