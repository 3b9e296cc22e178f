/*
 * Drives a discover screen: a scrolling page of trending and popular sections filled from a shared
 * CardCacheSet, a grid feed, and a search panel that opens over the top bar. A DiscoverFeedTask
 * fills contentStore on network IO, and the fragment learns the result through an EventBus
 * DiscoverFeedLoadedEvent on the main thread, then records the refresh time and hands each store
 * slice to its section view. onStop2 runs when the view is created and whenever the fragment is
 * unhidden, reloading only once the remote-configured interval has passed; onPause2 runs when it
 * is hidden. Section data and the loading view apply only when the user is logged out; for
 * logged-in users the sections are hidden and the grid is filled from AdStatus events.
 */
package com.daltavex.video_public.ui.fragments.DiscoverFeed;

import android.content.Context;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import app.activity.ActivityConfig;
import app.activity.ActivityHolder;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.LifecycleCallback;
import app.media.AdStatus;
import app.media.DebouncedTextWatcher;
import media.DiscoverFeedLoadedEvent;
import app.media.RemoteConfigManager;
import app.media.FollowStatusChangedEvent;
import app.ui.base.ViewModelFragment;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.SearchEditText;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.adapter.DiscoverGridView;
import com.daltavex.video_public.ui.adapter.LocalizationCardView;
import com.daltavex.video_public.ui.adapter.RateMonitorView;
import com.daltavex.video_public.ui.adapter.TrendingVideosView;
import com.daltavex.video_public.ui.customviews.DiscoverSearchView;
import com.daltavex.video_public.ui.customviews.PopularGroupsView;
import com.daltavex.video_public.ui.customviews.PopularHashTagsView;
import com.daltavex.video_public.ui.customviews.PopularUsersView;
import com.daltavex.video_public.ui.customviews.TrendingHashTagView;
import com.daltavex.video_public.ui.customviews.TrendingUserView;
import com.daltavex.video_public.ui.customviews.CardCacheSet;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.appbar.AppBarLayout;

import tasks.DiscoverFeedTask;
import tasks.TaskManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends ViewModelFragment<ActivityHolder> implements LifecycleCallback, CardPlayerCallback, ActivityConfig {

    static {
        // Runs once when the class loads, letting AppCompat inflate vector drawables from
        // resources, such as the search icon set as a compound drawable, before any instance
        // exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The view fields below are assigned by DiscoverFragment_ViewBinding from the inflated layout
     * and set back to null by its unbind, so they are usable only between those two points.
     */
    @BindView(R.id.back_button)
    ImageView backButton;;;;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;;;;

    @BindView(R.id.app_bar_content)
    ConstraintLayout appBarContentView;;;;

    @BindView(R.id.search_bar)
    LinearLayout searchBarView;;;;

    @BindView(R.id.search_et)
    SearchEditText searchET;;;;

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;;;;

    @BindView(R.id.trending_hashtag_view)
    TrendingHashTagView trendingHashTagView;;;;

    @BindView(R.id.trending_user_view)
    TrendingUserView trendingUserView;;;;

    @BindView(R.id.localization_card_view)
    LocalizationCardView localizationCardView;;;;

    @BindView(R.id.trending_videos_view)
    TrendingVideosView trendingVideosView;;;;

    @BindView(R.id.popular_hashtags_view)
    PopularHashTagsView popularHashTagsView;;;;

    @BindView(R.id.popular_users_view)
    PopularUsersView popularUsersView;;;;

    @BindView(R.id.popular_groups_view)
    PopularGroupsView popularGroupsView;;;;

    @BindView(R.id.public_inshorts_header_container)
    LinearLayout publicInshortsHeaderContainer;;;;

    @BindView(R.id.discover_feed_view)
    DiscoverGridView discoverFeedView;;;;

    @BindView(R.id.search_view)
    DiscoverSearchView discoverSearchView;;;;

    @BindView(R.id.loading_view)
    RelativeLayout loadingView;;;;

    @BindView(R.id.rate_monitor_view)
    RateMonitorView rateMonitorView;;;;

    /**
     * Last feed task started; loadContent checks it to avoid overlapping loads, and onDestroyView
     * cancels it.
     */
    private DiscoverFeedTask loadTask;

    boolean firstLoad = true;
    /**
     * Created once per fragment instance, so cached cards survive view recreation; onViewCreated
     * binds from it directly unless it reports isBalanceZero.
     */
    CardCacheSet contentStore;
    /**
     * Handle from attaching the debounced watcher in setupSearch; onDestroyView unbinds it, so
     * setupSearch must have run first.
     */
    private DebouncedTextWatcher searchSubscription;
    /**
     * Holds the last non-empty query sent to the search panel; empty text leaves it unchanged.
     */
    private String searchQuery;

    public DiscoverFragment() {
        contentStore = new CardCacheSet();
    }

    /**
     * Receives text from the debounced watcher and from onText. Non-empty text runs a search;
     * empty text resets the panel and clears shown results only while the panel is visible, so
     * typing "ab" and deleting both characters ends in resetAll plus clearSearch if the panel is
     * open.
     */
    DebouncedTextWatcher.TextCallback searchListener = new DebouncedTextWatcher.TextCallback() {
        @Override
        public void onText(@NonNull String searchTxt) {
            if (!TextUtils.isEmpty(searchTxt)) {
                searchQuery = searchTxt;
                discoverSearchView.search(searchTxt, true, false);
            } else {
                discoverSearchView.resetAll();
                if (discoverSearchView.getVisibility() == View.VISIBLE) {
                    discoverSearchView.clearSearch();
                }
            }
        }
    };

    /**
     * Empties the shared store first, then has each section refresh or clear and pauses grid
     * videos, so no section keeps showing cards from the previous load.
     */
    private void resetContent() {
        contentStore.clearAll();
        trendingHashTagView.refresh();
        trendingUserView.reload();
        localizationCardView.refresh();
        trendingVideosView.clearItems();
        popularHashTagsView.refresh();
        popularUsersView.refresh();
        popularGroupsView.clearItems();
        discoverFeedView.pauseAllVideos();
    }

    /**
     * Returns early while the previous task still runs, so repeated calls cannot start parallel
     * loads or wipe the store mid-load. Section data is bound later, when feedApiCallback receives
     * the task's result.
     */
    private void loadContent() {
        if (TaskManager.isRunning(loadTask)) {
            return;
        }

        resetContent();
        loadTask = new DiscoverFeedTask(contentStore);
        loadTask.executeOnNetworkIO();
        discoverFeedView.refresh();
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently has focus in the
     * activity; with no focused view nothing happens.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null &&
                getActivity() != null && getActivity().getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Swaps the loading view for the scroll content only for logged-out users; otherwise
     * visibility is left as it is.
     */
    private void showContent() {
        if (!MainApplication.getSettings().isLoggedIn()) {
            nestedScrollView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Used for logged-in users, where all seven section views are removed from the layout and only
     * the grid remains.
     */
    private void hideTrendingViews() {
        trendingHashTagView.setVisibility(View.GONE);
        trendingUserView.setVisibility(View.GONE);
        localizationCardView.setVisibility(View.GONE);
        trendingVideosView.setVisibility(View.GONE);
        popularHashTagsView.setVisibility(View.GONE);
        popularUsersView.setVisibility(View.GONE);
        popularGroupsView.setVisibility(View.GONE);
    }

    /**
     * Restores the search icon at the start of the field and attaches a single-line debounced
     * watcher that calls searchListener with a 200 ms delay.
     */
    private void setupSearch() {
        Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.ic_search_app_bar);
        searchET.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        searchSubscription = DebouncedTextWatcher.attach(searchET)
                .setMaxLines(1)
                .setListenerWithDelay(searchListener, 200);
    }

    /**
     * The hint comes from AppUtils.getLocalizedString and is set again on every onStop2, not only
     * at view creation.
     */
    private void setSearchHint() {
        searchET.setHint(AppUtils.getLocalizedString(getActivity(), R.string.discover_search_hint));
    }

    private boolean isSearchVisible() {
        return discoverSearchView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the loading view for logged-out users and asks the grid to reload; onStart2 schedules
     * this after scrolling to the top.
     */
    private void refreshFeed() {
        showLoading();
        discoverFeedView.refreshFeed(true);
    }

    /**
     * Each store slice goes to one section by position, e.g. getCardPayloads to the trending
     * hashtags and getMetaStore to popular groups; skipped for logged-in users, whose sections are
     * hidden.
     */
    private void bindContent() {
        if (!MainApplication.getSettings().isLoggedIn()) {
            trendingHashTagView.setData(contentStore.getCardPayloads());
            trendingUserView.setData(contentStore.getCardInfluencers());
            localizationCardView.setData(contentStore.getCardExtras());
            trendingVideosView.setData(contentStore.getCardTags());
            popularHashTagsView.setData(contentStore.getPayloadStore());
            popularUsersView.setData(contentStore.getInfluencerStore());
            popularGroupsView.setData(contentStore.getMetaStore());
        }
    }

    private void showLoading() {
        if (!MainApplication.getSettings().isLoggedIn()) {
            loadingView.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
        }
    }

    /** Search text typed into the fragment goes to the same handler as the debounced watcher. */
    @Override
    public void onText(@NonNull String searchTxt) {
        searchListener.onText(searchTxt);
    }

    /**
     * Gives the same answer as isSearchVisible, for callers outside the fragment.
     */
    public boolean isSearchShowing() {
        if (isSearchVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Passes the fragment and its activity twice to ActivityHolder, so getActivity() must be
     * non-null when this runs.
     */
    @Override
    public ActivityHolder createViewModel() {
        return new ActivityHolder(
                this,
                getActivity(),
                getActivity()
        );
    }

    // Stretches the back button's touch area over the full height of the app bar.
    Runnable updateBackButtonTouchArea = new Runnable() {
        @Override
        public void run() {
            Rect backButtonRect = new Rect();
            Rect parentBarRect = new Rect();

            backButton.getHitRect(backButtonRect);
            appBarContentView.getHitRect(parentBarRect);

            // Example: on a 2x-density screen 18 dp is 36 px, so a back button whose hit rect ends
            // at x = 40 reaches x = 76, starts at 0 and spans the app bar content's full height.
            int extraSpace = AppUtils.dpToPxInt(18);

            backButtonRect.top = parentBarRect.top;
            backButtonRect.bottom = parentBarRect.bottom;
            backButtonRect.left = 0;
            backButtonRect.right += extraSpace;

            // A parent keeps one TouchDelegate, so each run replaces the previous one.
            appBarContentView.setTouchDelegate(new TouchDelegate(backButtonRect, backButton));
        }
    };

    /**
     * Posting defers reading the hit rects until the width, margin and gravity changes from
     * onSearchBarClicked can be laid out; onDestroyView removes any pending post.
     */
    public void postTouchDelegateUpdate() {
        searchBarView.post(updateBackButtonTouchArea);
    }

    /**
     * The player callbacks below keep this fragment out of playback: they do nothing, report
     * nothing playing, return null players and allow every seek.
     */
    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlayerRelease() {

    }

    @Override
    public void onItemPlay(CardWrapper cardWrapper, boolean playerReady, int position) {

    }

    @Override
    public boolean isSeekAllowed(long seekPosition) {
        return true;
    }

    @Override
    public void onMuteChanged(boolean muteOn) {

    }

    @Override
    public void setAdVideoPlayer(SimpleExoPlayer player) {

    }

    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onItemPause(CardWrapper cardWrapper, int position) {

    }

    @Override
    public void onCardChanged(int swipeDirection, boolean removeItem, Card refreshedCard) {

    }

    @Override
    public void onCardPlay(GenericCard card, int index, String cardId) {

    }

    @Override
    public void onItemChanged(boolean isVisible, CardWrapper dataWrapper, int cardInnerIndex, boolean immediate) {

    }

    @Override
    public boolean isPlayingAt(int cardInnerIndex) {
        return false;
    }

    @Override
    public SimpleExoPlayer getAdVideoPlayer() {
        return null;
    }

    @Override
    public YoutubeNativeVideoView getYoutubePlayer() {
        return null;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover;
    }

    /**
     * Returns when there is no view. With the search panel open it scrolls results to the top;
     * with the grid visible it expands the app bar and, only if the page is not at the top,
     * scrolls up over 600 ms and reloads the grid 700 ms later, once the scroll has finished;
     * otherwise it jumps to the top.
     */
    @Override
    public void onStart2() {
        if (getView() == null) {
            return;
        }

        if (discoverSearchView.getVisibility() == View.VISIBLE) {
            discoverSearchView.scrollToTop();
        } else if (discoverFeedView.getVisibility() == View.VISIBLE) {
            appBarLayout.setExpanded(true, true);

            // canScrollVertically(-1) is true only while content can still move up, i.e. the page
            // is not at its top.
            if (nestedScrollView.canScrollVertically(-1)) {
                nestedScrollView.smoothScrollTo(0, 0, 600);
                new Handler().postDelayed(() -> refreshFeed(), 700L);
            }
        } else {
            nestedScrollView.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * Success shows content, stamps the current time and binds sections; a null or failed event
     * sets the stored time to 0, so the next interval check in onStop2 measures from the epoch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void feedApiCallback(DiscoverFeedLoadedEvent callback) {
        if (callback != null && callback.isSuccess()) {
            showContent();
            MainApplication.getSettings().setLastFeedRefreshTime(System.currentTimeMillis());

            bindContent();
        } else {
            MainApplication.getSettings().setLastFeedRefreshTime(0);
        }
    }

    /**
     * Called from onViewCreated and when the fragment is unhidden. With a remote setting of 5 the
     * window is 5 × 60000 = 300000 ms, and a reload starts only when the last refresh is older
     * than that; it then records the grid's scroll depth, refreshes hint and rates, and reports
     * which screen has focus.
     */
    @Override
    public void onStop2() {
        // The configured refresh interval is in minutes.
        if (AppUtils.isNotWithin(MainApplication.getSettings().getLastFeedRefreshTime(), RemoteConfigManager.getInstance()
                .getDiscoverFeedRefreshTime() * 60000L)) {
            loadContent();
        }

        Bundle bundle = new Bundle();
        if (MainApplication.getSettings().isLoggedIn()) {
            discoverFeedView.handleVisibleItems();
            // For logged-out users the bundle sent with the focus stays empty.
            bundle.putInt("max_scroll_count", discoverFeedView.getMaxItemIdxReached());
        }

        setSearchHint();

        rateMonitorView.loadRates();

        // Keeps the window from resizing for the keyboard while shown; onPause2 restores resize
        // mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        FocusHelper.getInstance().setFocusWithExtras(getActivity(), isSearchVisible() ?
                FocusHelper.FocusType.DISCOVER_SEARCH_SCREEN : FocusHelper.FocusType.DISCOVER_SCREEN, bundle);
    }

    /**
     * Called when the fragment is hidden; stops grid playback and auto-scroll for logged-in users
     * and undoes onStop2's soft-input mode.
     */
    @Override
    public void onPause2() {
        if (MainApplication.getSettings().isLoggedIn()) {
            discoverFeedView.pauseVisibleVideos(true);
            discoverFeedView.stopAutoScroll();
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Reverses onSearchBarClicked: empties the field, resets and hides the panel, restores the
     * search icon and shrinks the bar back to a centred, wrap-content layout with a 20 dp margin.
     */
    @OnClick(R.id.back_button)
    public void onBackButtonClicked() {
        searchET.setText("");
        discoverSearchView.resetToTopTab();
        backButton.setVisibility(View.GONE);
        discoverSearchView.setVisibility(View.GONE);

        FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.DISCOVER_SCREEN);

        Drawable drawable = AppCompatResources.getDrawable(getActivity(), R.drawable.ic_search_app_bar);
        searchET.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        searchET.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) searchBarView.getLayoutParams();
        params.leftMargin = AppUtils.dpToPxInt(20);
        searchBarView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // Keyboard is hidden before focus is cleared, while the field still holds focus and its
        // window token.
        hideKeyboard();
        searchET.clearFocus();
    }

    /**
     * With the panel already open only the keyboard is shown. Otherwise the panel opens and the
     * field stretches full width with an 18 dp margin, 16 dp left padding and start alignment.
     */
    @OnClick(R.id.search_bar)
    public void onSearchBarClicked() {
        if (discoverSearchView.getVisibility() == View.VISIBLE) {
            ActivityUtils.showKeyboard(searchET, getActivity(), null);
            return;
        }

        backButton.setVisibility(View.VISIBLE);
        // Swaps out the loading view for logged-out users before the panel is shown.
        showContent();

        discoverSearchView.resetSearch();
        discoverSearchView.setVisibility(View.VISIBLE);
        FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.DISCOVER_SEARCH_SCREEN);

        searchET.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        searchET.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) searchBarView.getLayoutParams();
        params.leftMargin = AppUtils.dpToPxInt(18);
        searchET.setPadding(AppUtils.dpToPxInt(16), 0, 0, 0);
        searchBarView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // The bar just changed size, so the back button's enlarged touch area is recomputed after
        // layout.
        postTouchDelegateUpdate();
        ActivityUtils.showKeyboard(searchET, getActivity(), null);
    }

    /**
     * The base class inflates the layout into rootView; this override only returns it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null outline provider gives the app bar no outline, so it casts no elevation shadow.
        appBarLayout.setOutlineProvider(null);

        // Registration comes before onStop2 may start a load, so the load's completion event
        // reaches feedApiCallback.
        EventBus.getDefault().register(this);

        setupSearch();
        setSearchHint();

        // While the store reports isBalanceZero the loading view stays until feedApiCallback binds
        // data; otherwise cached cards are bound at once.
        if (contentStore.isBalanceZero()) {
            showLoading();
        } else {
            bindContent();
        }

        discoverSearchView.registerEventBus();

        onStop2();

        // Runs after onStop2, so logged-in users never see the sections.
        if (MainApplication.getSettings().isLoggedIn()) {
            hideTrendingViews();
        }

        // The header container follows the public inshorts setting each time the view is created.
        publicInshortsHeaderContainer.setVisibility(MainApplication.getSettings().isPublicInshortsEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Tears down what onViewCreated and setupSearch set up, cancels any load task and releases
     * each section's adapter; contentStore itself is kept for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchSubscription.unbind();
        discoverSearchView.unregisterEventBus();
        searchBarView.removeCallbacks(updateBackButtonTouchArea);
        EventBus.getDefault().unregister(this);

        if (loadTask != null) {
            loadTask.cancel(true);
        }

        trendingHashTagView.releaseAdapter();
        trendingUserView.clearAdapter();
        localizationCardView.clear();
        trendingVideosView.detach();
        popularHashTagsView.release();
        popularUsersView.release();
        popularGroupsView.releaseAdapter();
        discoverFeedView.release();
    }

    /**
     * For logged-in users with an enabled AdStatus, the grid gets this fragment as its thread
     * communicator and the event's data, and showContent runs 300 ms later; the event must be
     * non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchApiCallback(AdStatus callback) {
        if (callback.isEnabled() && MainApplication.getSettings().isLoggedIn()) {
            discoverFeedView.setThreadCommunicator(this);
            discoverFeedView.setData(callback.getAd());
            new Handler().postDelayed(() -> showContent(), 300);
        }
    }

    /**
     * Updates grid holders keyed by the event's text with its flag; a null event or text is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollowStatusChanged(FollowStatusChangedEvent eventData) {
        if (eventData != null && eventData.getText() != null) {
            discoverFeedView.updateHolderByKey(eventData.getText(), eventData.isFlag());
        }
    }

    /**
     * Hiding maps to onPause2 and showing to onStop2, so switching away and back pauses and
     * resumes the screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            onPause2();
        } else {
            onStop2();
        }
    }
}
