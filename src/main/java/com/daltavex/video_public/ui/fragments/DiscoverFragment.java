/*
 * Drives the Discover tab. In list mode it shows six trending and popular sections filled from a
 * DiscoverDataHolder. When the discover grid preference is on, it shows a single DiscoverGridView
 * filled from successful search events instead. A FeedLoadTask is handed the holder, and bus
 * events handled on the main thread bind the results. onTabShown compares the stored last fetch
 * time with a remote-config window to decide whether to load again. A search panel opens from the
 * search bar and closes through the back button, and the two click handlers reshape the bar in
 * mirror order.
 */
package com.daltavex.video_public.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.SearchEditText;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.adapter.DiscoverGridView;
import com.daltavex.video_public.ui.adapter.RateMonitorView;
import com.daltavex.video_public.ui.adapter.TrendingVideosView;
import com.daltavex.video_public.ui.customviews.DiscoverSearchView;
import com.daltavex.video_public.ui.customviews.PopularGroupsView;
import com.daltavex.video_public.ui.customviews.PopularHashTagsView;
import com.daltavex.video_public.ui.customviews.PopularUsersView;
import com.daltavex.video_public.ui.customviews.TrendingHashTagView;
import com.daltavex.video_public.ui.customviews.TrendingUserView;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.google.android.material.appbar.AppBarLayout;

import d.a_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tasks.FeedLoadTask;
import tasks.TaskUtils;

import cards.CardPresenter;
import listeners.FeedTab;

import org.greenrobot.eventbus.ThreadMode;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.media.RemoteConfigManager;
import core.FeedEvent;
import app.media.FollowStatusChangedEvent;
import core.SearchEvent;
import core.SearchTextWatcher;

/**
 * FeedTab lets the host report when the tab is shown, hidden or reselected. The CardPresenter
 * callbacks do nothing or give fixed answers: canShowCard accepts every card, isItemVisible and
 * isPaused answer false, and both player getters return null.
 */
public class DiscoverFragment extends Fragment implements FeedTab, CardPresenter {
    // Allows vector drawables to be loaded from resources, e.g. as compound drawables
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.automatic)
    ImageView backButton;

    @BindView(R.id.right_gradient)
    LinearLayout searchBarView;

    @BindView(R.id.post_button)
    LinearLayout publicInshortsHeaderContainer;

    @BindView(R.id.right_wrapper)
    SearchEditText searchET;

    @BindView(R.id.androidx_window_activity_scope)
    AppBarLayout appBarLayout;

    @BindView(R.id.animateToEnd)
    ConstraintLayout appBarContentView;

    @BindView(R.id.mtrl_calendar_text_input_frame)
    NestedScrollView nestedScrollView;

    @BindView(R.id.deviceDefault)
    DiscoverGridView discoverFeedView;

    @BindView(R.id.root_upload_images)
    DiscoverSearchView discoverSearchView;

    @BindView(R.id.textinput_helper_text)
    TrendingHashTagView trendingHashTagView;

    @BindView(R.id.textinput_placeholder)
    TrendingUserView trendingUserView;

    @BindView(R.id.textinput_prefix_text)
    TrendingVideosView trendingVideosView;

    @BindView(R.id.phone_text)
    PopularHashTagsView popularHashTagsView;

    @BindView(R.id.picture)
    PopularUsersView popularUsersView;

    @BindView(R.id.phone_number_container)
    PopularGroupsView popularGroupsView;

    @BindView(R.id.left_guideline2)
    RelativeLayout loadingView;

    @BindView(R.id.posts_count)
    RateMonitorView rateMonitorView;

    private Unbinder unbinder;
    /**
     * The holder is a field of the fragment, not of the view, so it outlives onDestroyView. A
     * recreated view can then bind its data at once instead of showing the loader.
     */
    com.daltavex.video_public.ui.customviews.DiscoverDataHolder dataSource = new com.daltavex.video_public.ui.customviews.DiscoverDataHolder();
    /**
     * The load in flight, if any. startFeedLoad does not start another while TaskUtils reports
     * this one running, and onDestroyView cancels it.
     */
    private FeedLoadTask feedTask;

    private SearchTextWatcher searchWatcher;

    /**
     * The last non-empty text searched. Empty text leaves it unchanged.
     */
    private String searchQuery;

    // Stretches the back button's touch area over the full height of the app bar content
    Runnable touchDelegateUpdater = new Runnable() {
        @Override
        public void run() {
            // Takes the button's hit rect and stretches it to the app bar content's full height,
            // from a left edge of 0 to 18 dp past the button's right edge. Example: a button at
            // (40,30)-(88,78), content at (0,0)-(1080,140), and 18 dp as 54 px give a delegate
            // area of (0,0)-(142,140).
            Rect searchButtonRect = new Rect();
            Rect appBarContentRect = new Rect();
            backButton.getHitRect(searchButtonRect);
            appBarContentView.getHitRect(appBarContentRect);

            int padding = AppUtils.dpToPx(18);

            searchButtonRect.top = appBarContentRect.top;
            searchButtonRect.bottom = appBarContentRect.bottom;
            searchButtonRect.left = 0;
            searchButtonRect.right = searchButtonRect.right + padding;

            // A view holds one touch delegate, so each run replaces the previous one instead of
            // stacking.
            TouchDelegate touchDelegate = new TouchDelegate(searchButtonRect, backButton);
            appBarContentView.setTouchDelegate(touchDelegate);
        }
    };

    SearchTextWatcher.Listener searchTextListener = new SearchTextWatcher.Listener() {
        @Override
        public void onTextChanged(@NonNull String searchText) {
            // Non-empty text is remembered and searched. Empty text, such as after
            // onBackButtonClicked clears the field, drops the results and falls back to
            // suggestions, but only while the search panel is still visible.
            if(!TextUtils.isEmpty(searchText)) {
                searchQuery = searchText;
                discoverSearchView.search(searchText, true, false);
            } else {
                discoverSearchView.clearResults();

                if(discoverSearchView.getVisibility() == View.VISIBLE) {
                    discoverSearchView.showSuggestions();
                }

            }
        }
    };

    boolean pendingLoad = true;

    /**
     * Kept as one instance so removeCallbacks in onTabReselected and onDestroyView can match the
     * object that was posted. A fresh this::reloadFeed is not guaranteed to be the same object.
     */
    private final Runnable reloadFeedRunnable = this::reloadFeed;

    @Override
    public void onTabReselected() {
        // Before onCreateView or after onDestroyView the bound fields cannot be used, so a
        // reselect at those times does nothing.
        if(getView() == null) {
            return;
        }

        // The search panel takes priority: reselecting while it is open only scrolls its results
        // to the top.
        if(discoverSearchView.getVisibility() == View.VISIBLE) {
            discoverSearchView.scrollToTop();
            return;
        }

        if(discoverFeedView.getVisibility() == View.VISIBLE) {
            appBarLayout.setExpanded(true, true);
            // Direction -1 asks whether the view can still scroll up, that is, whether it is not
            // already at the top; at the top, no scroll and no reload happen. Otherwise the scroll
            // runs for 600 ms and the reload is posted for 700 ms, just after the scroll ends. Any
            // pending reload is removed first, so repeated taps leave a single reload.
            if(nestedScrollView.canScrollVertically(-1)) {
                nestedScrollView.smoothScrollTo(0, 0, 600);
                nestedScrollView.removeCallbacks(reloadFeedRunnable);
                nestedScrollView.postDelayed(reloadFeedRunnable, 700);
            }
            return;
        }

        nestedScrollView.v(33);
    }

    private void showLoading() {
        // In grid mode the loader and scroll view are left untouched; only list mode swaps them.
        if(MainApplication.getPreferences().isDiscoverGridEnabled()) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        nestedScrollView.setVisibility(View.GONE);
    }

    private void showContent() {
        // The inverse of showLoading, with the same exemption for grid mode.
        if(MainApplication.getPreferences().isDiscoverGridEnabled()) {
            return;
        }

        nestedScrollView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void updateSearchHint() {
        searchET.setHint(AppUtils.getLocalizedString(getActivity(), R.string.detailed_feedback_unoriginal_2_mr));
    }

    private void setupSearch() {
        // Sets the closed-state icon at the start of the field; onBackButtonClicked restores the
        // same icon.
        Drawable drawable = a_2.b(getActivity(), R.drawable.ic_question_red);
        searchET.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Text changes of at least one character reach searchTextListener. The watcher is kept so
        // onDestroyView can release it.
        searchWatcher = SearchTextWatcher.create(searchET)
                .setMinLength(1)
                .setListener(searchTextListener, 200);
    }

    public void scheduleTouchDelegate() {
        // Posted rather than run inline, so the hit rects are read on a later main-loop pass, not
        // in the same call that changed the bar's margins and gravity.
        searchBarView.post(touchDelegateUpdater);
    }

    private void bindDiscoverData() {
        // Only list mode has section views to fill. Each of the six gets its own slice of the
        // holder.
        if(MainApplication.getPreferences().isDiscoverGridEnabled()) {
            return;
        }

        trendingHashTagView.setData(dataSource.getTrendingHashTags());
        trendingUserView.setData(dataSource.getTrendingUsers());
        trendingVideosView.setData(dataSource.getTrendingVideos());
        popularHashTagsView.setData(dataSource.getPopularHashTags());
        popularUsersView.setData(dataSource.getPopularUsers());
        popularGroupsView.setData(dataSource.getPopularGroups());
    }

    private void refreshSections() {
        // Empties the holder and every section, the grid included, so old items are not shown
        // while a new load runs.
        dataSource.clear();

        trendingHashTagView.clearData();
        trendingUserView.clearData();
        trendingVideosView.clearData();
        popularHashTagsView.clearData();
        popularUsersView.clearData();
        popularGroupsView.clearData();
        discoverFeedView.clearData();
    }

    private boolean isSearchVisible() {
        return discoverSearchView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onFollowStatusChanged(GenericCard card, int position, String followStatus) {

    }

    @Override
    public void onCardsChanged() {

    }

    @Override
    public void setAutoRate(boolean rateAuto) {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void onCardItemSelected(CardWrapper cardItem, int position) {

    }

    @Override
    public void onOrientationChanged(int position, boolean landscape, Card card) {

    }

    @Override
    public void onCardItemUpdated(boolean isLandscape, CardWrapper cardItem, int pos, boolean added) {

    }

    @Override
    public boolean isItemVisible(int itemIndex) {
        return false;
    }

    private void startFeedLoad() {
        // A running load is left alone and no second task is created. Otherwise the sections are
        // cleared before the task starts, because the task is given the same holder the sections
        // are bound from.
        if(TaskUtils.isRunning(feedTask)) {
            return;
        }

        refreshSections();

        feedTask = new FeedLoadTask(dataSource);
        feedTask.start();
        discoverFeedView.showLoadingState();
    }

    public boolean isSearchActive() {
        if(isSearchVisible()) {
            return true;
        }

        return false;
    }

    private void reloadFeed() {
        // In list mode the loader replaces the scroll view until a successful FeedEvent calls
        // showContent. The grid view is asked to refresh in both modes.
        showLoading();
        discoverFeedView.refresh(true);
    }

    @Override
    public void setAdVideoPlayer(SimpleExoPlayer adVideoPlayer) {

    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public YoutubeNativeVideoView getYoutubePlayer() {
        return null;
    }

    @Override
    public SimpleExoPlayer getAdVideoPlayer() {
        return null;
    }

    @Override
    public boolean canShowCard(long cardId) {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.exo_player_view, container, false);
        // The Unbinder is kept for onDestroyView, which must call unbind exactly once, since a
        // second call throws.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchApiCallback(SearchEvent searchEvent) {
        // Only successful results in grid mode are used. Failed events, and every event in list
        // mode, are ignored.
        if(searchEvent.isSuccess() && MainApplication.getPreferences().isDiscoverGridEnabled()) {
            discoverFeedView.setThreadCommunicator(this);
            discoverFeedView.setData(searchEvent.getResults());
            new Handler().postDelayed(this::showContent, 300);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void feedApiCallback(FeedEvent feedEvent) {
        // On success, the current time is recorded as the last fetch; onTabShown compares this
        // time with the refresh window. A null or failed event resets it to 0, so the next check
        // measures from time 0 instead of from the last success.
        if(feedEvent != null && feedEvent.isSuccess()) {
            showContent();
            MainApplication.getPreferences().setDiscoverLastFetchTime(System.currentTimeMillis());
            bindDiscoverData();
            return;
        }

        MainApplication.getPreferences().setDiscoverLastFetchTime(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollowStatusChanged(FollowStatusChangedEvent followStatusEvent) {
        // Events without text are dropped. Otherwise the grid updates the follow state for that
        // text using the event's flag.
        if (followStatusEvent != null && followStatusEvent.getText() != null) {
            discoverFeedView.updateFollowStatus(followStatusEvent.getText(), followStatusEvent.isFlag());
        }
    }

    /**
     * Everything that touches bound views must come before unbinder.unbind(), which nulls every
     * bound field. Unregistering stops events from reaching a destroyed view. removeCallbacks
     * drops a pending touch delegate update and a pending feed reload.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchWatcher.release();
        discoverSearchView.release();
        searchBarView.removeCallbacks(touchDelegateUpdater);
        nestedScrollView.removeCallbacks(reloadFeedRunnable);
        EventBus.getDefault().unregister(this);

        if(feedTask != null) {
            feedTask.cancel(true);
        }

        trendingHashTagView.release();
        trendingUserView.release();
        trendingVideosView.release();
        popularHashTagsView.release();
        popularUsersView.release();
        popularGroupsView.release();
        discoverFeedView.release();

        unbinder.unbind();
    }

    private void hideTrendingViews() {
        trendingHashTagView.setVisibility(View.GONE);
        trendingUserView.setVisibility(View.GONE);
        trendingVideosView.setVisibility(View.GONE);
        popularHashTagsView.setVisibility(View.GONE);
        popularUsersView.setVisibility(View.GONE);
        popularGroupsView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null outline provider gives the app bar no outline, so it casts no elevation shadow.
        appBarLayout.setOutlineProvider(null);
        // Registered here and unregistered in onDestroyView, so bus events are handled only while
        // the bound views exist.
        EventBus.getDefault().register(this);

        setupSearch();
        updateSearchHint();

        // A holder kept from an earlier view is bound straight away. An empty holder shows the
        // loader until a load succeeds.
        if(dataSource.isEmpty()) {
            showLoading();
        } else {
            bindDiscoverData();
        }

        discoverSearchView.init();
        // Called here because onHiddenChanged fires only on later hide and show changes, not when
        // the fragment is first created.
        onTabShown();

        // Grid mode uses only the grid view, so the six section views are hidden.
        if(MainApplication.getPreferences().isDiscoverGridEnabled()) {
            hideTrendingViews();
        }

        publicInshortsHeaderContainer.setVisibility(MainApplication.getPreferences().isPublicHeaderEnabled() ? View.VISIBLE: View.GONE);
    }


    @OnClick(R.id.right_gradient)
    public void onSearchBarClicked() {
        // If search is already open, a tap only brings the keyboard back.
        if(discoverSearchView.getVisibility() == View.VISIBLE) {
            ActivityUtils.showKeyboard(searchET, getActivity(), null);
            return;
        }

        // Opening mirrors onBackButtonClicked step for step: the back button is shown, the icon
        // removed, the field widened to MATCH_PARENT, the margin set to 18 dp instead of 20, and
        // the gravity set to START instead of CENTER. showContent swaps the loader out in list
        // mode.
        backButton.setVisibility(View.VISIBLE);
        showContent();
        discoverSearchView.onOpen();
        discoverSearchView.setVisibility(View.VISIBLE);

        FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.DISCOVER_SEARCH_SCREEN);
        searchET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null );
        ViewGroup.LayoutParams params = searchET.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((ConstraintLayout.LayoutParams) searchBarView.getLayoutParams()).leftMargin = AppUtils.dpToPx(18);
        searchET.setPadding(AppUtils.dpToPx(16), 0, 0, 0);
        searchBarView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The touch delegate is set up only once search is open, when the back button is visible.
        scheduleTouchDelegate();

        ActivityUtils.showKeyboard(searchET, getActivity(), null);
    }

    @OnClick(R.id.automatic)
    public void onBackButtonClicked() {
        // Clearing the text sends the empty case to searchTextListener. The panel is then hidden
        // and the bar goes back to its closed shape.
        searchET.setText("");
        discoverSearchView.onClose();
        backButton.setVisibility(View.GONE);
        discoverSearchView.setVisibility(View.GONE);

        FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.DISCOVER_SCREEN);

        Drawable drawable = a_2.b(getActivity(), R.drawable.ic_question_red);
        searchET.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        ViewGroup.LayoutParams params = searchET.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((ConstraintLayout.LayoutParams) searchBarView.getLayoutParams()).leftMargin = AppUtils.dpToPx(20);

        searchBarView.setGravity(Gravity.CENTER);
        // The keyboard is hidden while the field still has focus, because hideKeyboard takes its
        // window token from the focused view. Clearing focus first could leave getCurrentFocus
        // with nothing to return.
        hideKeyboard();

        searchET.clearFocus();
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Any focused view's window token is enough to hide the keyboard. With no focused view,
        // nothing is done.
        if (inputMethodManager != null && getActivity() != null && getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),  0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding and showing the fragment map onto the two tab callbacks.
        if(hidden) {
            onTabHidden();
        } else {
            onTabShown();
        }
    }

    @Override
    public void onTabShown() {
        // The refresh window comes from remote config in minutes. It is cast to long before
        // multiplying, so 30 becomes 1,800,000 ms without int overflow. A load starts when the
        // last fetch time falls outside this window.
        if(AppUtils.isNotWithin(MainApplication.getPreferences().getDiscoverLastFetchTime(), (long) RemoteConfigManager.getInstance().getDiscoverFeedRefreshTime() * 60 * 1000)) {
            startFeedLoad();
        }
        Bundle args = new Bundle();
        // In grid mode, the deepest item index reached is passed to FocusHelper along with the
        // focus change below.
        if(MainApplication.getPreferences().isDiscoverGridEnabled()) {
            discoverFeedView.onShown();
            args.putInt("max_scroll_count", discoverFeedView.getMaxItemIdxReached());
        }
        updateSearchHint();
        rateMonitorView.refresh();

        // While this tab is shown, the window does not resize for the keyboard; onTabHidden
        // restores ADJUST_RESIZE.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        FocusHelper.getInstance().setFocusWithData(getActivity(), isSearchVisible() ? FocusHelper.FocusType.DISCOVER_SEARCH_SCREEN : FocusHelper.FocusType.DISCOVER_SCREEN, args);
    }

    @Override
    public void onTabHidden() {
        if(MainApplication.getPreferences().isDiscoverGridEnabled()) {
            // Grid mode pauses the grid before telling it that it is hidden.
            discoverFeedView.setPaused(true);
            discoverFeedView.onHidden();
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
