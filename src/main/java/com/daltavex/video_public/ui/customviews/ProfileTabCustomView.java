/*
 * Shows a user's profile feed in a three-column grid with an optional header row, and switches
 * between posts, mentions, replies and saved-bookmark tabs. Each tab's card list lives in a shared
 * ProfileCardState supplied through setDataLayer, which must be called before resume or any load
 * because most methods dereference it. resume registers for EventBus events and starts background
 * tasks, and their callbacks all go through onTabLoaded, which stores results in the tab's
 * CardListState and, only when that tab is current, pushes them to the adapter through
 * applyTabResult. onPause unregisters and stops card tracking, while release cancels the feed
 * tasks and nulls the state so late callbacks return early. Adapter position 0 is the header row,
 * so card index i sits at adapter position i + 1.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ProfileFeedAdapter;
import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardListPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.CardsMapCallback;
import app.cards.callbacks.GenericMapCallback;
import app.cards.callbacks.ProfileTabCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.CardViewTracker;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ProfileHeaderViewHolder;
import com.daltavex.video_public.helpers.ProfileTab;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.BookmarkCard;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.CardFeedAdapter;
import com.daltavex.video_public.ui.CardListState;
import com.daltavex.video_public.ui.PageChangeListener;
import com.daltavex.video_public.ui.ScrollRecyclerView;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.media.AppPreferences;
import app.media.AdStub;
import app.media.CardRepliesEvent;
import app.media.FollowStatusChangedEvent;
import app.media.FollowingCountChangedEvent;
import app.media.IdTextPair;
import app.media.IndexHolder;
import app.media.NetworkUtils;
import app.media.ProfileCardState;
import app.media.RemoteConfigManager;
import app.media.TagHolder;
import app.media.UserDataHelper;
import app.media.AppLogger;

import tasks.BookmarkLoadTask;
import tasks.UserMentionsLoader;
import tasks.UserPostsTask;
import tasks.UserRepliesTask;

import org.greenrobot.eventbus.ThreadMode;

public class ProfileTabCustomView extends FrameLayout implements ProfileTabCallback, CardListPresenter, CardPlayerCallback {

    /**
     * Grid adapter whose position 0 is the header row, followed by the cards of the current tab.
     */
    ProfileFeedAdapter adapter;
    /**
     * Created on first request by getYoutubePlayer and released in release.
     */
    YoutubeNativeVideoView youtubeVideoView;
    @BindView(R.id.profile_recyclerview)
    ScrollRecyclerView recyclerView;
    /**
     * Read from index 0 of the view's styleable attributes, defaulting to false; it gates
     * header-only work such as saves, load-time stamping and the logged-out check.
     */
    private boolean headerEnabled;
    private GridLayoutManager gridLayoutManager;

    @BindView(R.id.state_info_view)
    StateInfoView stateInfoView;

    /**
     * Shared per-tab state; release sets it to null, and every load callback checks for that
     * before touching it.
     */
    private ProfileCardState dataLayer;
    /**
     * Each load task field holds the latest task for its tab so the next load of that tab can
     * cancel it first.
     */
    private UserPostsTask postsTask;
    private UserMentionsLoader mentionsTask;
    private UserRepliesTask repliesTask;
    private String userId;
    private BookmarkLoadTask savesTask;

    /**
     * Set by onPause and cleared at the end of resume; isSeekAllowed refuses while it is true.
     */
    private boolean paused;
    /**
     * Last FeedItem built by onItemChanged and handed to the host activity.
     */
    private FeedItem cardDetails;
    private CardViewTracker cardActionHelper;

    /**
     * Page selection closes any bottom overlay of whichever host activity owns the view, then
     * reports the newly selected card to the tracker.
     */
    PageChangeListener scrollListener = new PageChangeListener() {
        @Override
        public void setPageSelected(int i, boolean isUserScrolled) {

            if (getContext() instanceof HomeActivity) {
                ((HomeActivity) getContext()).closeBottomOverlaysIfShown();
            }

            if (getContext() instanceof OtherPersonProfileActivity) {
                ((OtherPersonProfileActivity) getContext()).dismissBottomViewIfShown();
            }

            // getCardAt subtracts one for the header, so page 1 maps to the first card.
            cardActionHelper.onCardChanged(i, isUserScrolled, getCardAt(i), false);

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }
    };

    /**
     * All inflation, binding and adapter setup happen in readAttributes; the user id and data
     * layer stay unset until their setters run.
     */
    public ProfileTabCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);

    }

    /**
     * Always returns false.
     */
    public boolean getPublicInshortsHeaderEnabled() {
        return false;
    }

    /**
     * Without the header every resume reloads. With it, a reload happens when the invalidate flag
     * is set, when the last load is older than the remote-config refresh time, or when an error
     * message is stored as query text. Example: a refresh time of 5 gives 5 * 60 * 1000 = 300000
     * ms as the window passed to isNotWithin.
     */
    private boolean needsRefresh() {
        if (!headerEnabled) {
            return true;
        }

        boolean dataUpdateNeeded = false;
        if (MainApplication.getSettings().getInvalidateProfileFeed()) {
            // The flag is consumed here, so one invalidation (as set by deletePostEvent) causes
            // exactly one forced reload.
            MainApplication.getSettings().setInvalidateProfileFeed(false);
            dataUpdateNeeded = true;
        }

        if (!dataUpdateNeeded) {
            boolean timeReached = AppUtils.isNotWithin(MainApplication.getSettings().getLastProfileFeedLoadTime(), RemoteConfigManager.getInstance().getProfileFeedRefreshTime() * 60 * 1000L);
            // onTabLoaded stores error text as the query, so a failed or blocked state is retried
            // on the next resume.
            boolean querySet = dataLayer.hasQueryText();
            dataUpdateNeeded = timeReached || querySet;
        }

        return dataUpdateNeeded;
    }

    /**
     * The stored saves list and the database bookmarks are compared by size and by id membership,
     * ignoring order. Either list being empty counts as outdated, so an empty bookmark set still
     * reaches the clearing branch of refreshSavedCards. Example: saved ids [a, b] against
     * bookmarks [a, c] have equal size, but c is missing from the set, so the result is true.
     */
    private boolean isBookmarksOutdated(List<BookmarkCard> bookmarks) {
        List<Card> savedCards = dataLayer.getSavesList().getCards();
        if (AppUtils.isCollectionEmpty(savedCards) || AppUtils.isCollectionEmpty(bookmarks) || savedCards.size() != bookmarks.size()) {
            return true;
        }

        Set<String> cardIds = new HashSet<>();
        for (Card card: savedCards) {
            cardIds.add(Card.getCardId(card));
        }

        for (BookmarkCard card: bookmarks) {
            if (!cardIds.contains(card.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Precedence is error text first (title refreshed), then an empty list (localized empty
     * message for the current tab), then real cards, which are pushed only when no load is in
     * flight. A toPosition of 1 means a full reload; otherwise only the appended range is
     * announced. Example: 10 stored cards plus 5 loaded gives toPosition 11 and a count of 15 + 1
     * - 11 = 5, covering adapter positions 11 to 15.
     */
    private void applyTabResult(int toPosition, CardListState cardListState) {

        if (dataLayer.hasQueryText()) {
            adapter.refreshTitle();
        } else if (AppUtils.isCollectionEmpty(cardListState.getCards())) {
            adapter.setEmptyMessage(AppUtils.getLocalizedString(getContext(), AppUtils.getEmptyTabText(getCurrentTab())));
        } else if (!cardListState.isRefreshing()) {
            adapter.setCards(cardListState.getCards());
            if (toPosition == 1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(toPosition, (cardListState.getCards().size() + 1) - toPosition);
            }

            recyclerView.dispatchIdleScroll();
        }
    }

    /**
     * Does nothing while the stored saves match the database bookmarks. An empty bookmark set
     * clears the saves list and rebinds the header, while a non-empty one is reloaded as cards.
     */
    private void refreshSavedCards() {
        List<BookmarkCard> bookmarkCardList = RealmHelper.getInstance().getBookmarks();
        if (!isBookmarksOutdated(bookmarkCardList)) {
            return;
        }

        if (AppUtils.isCollectionEmpty(bookmarkCardList)) {
            dataLayer.getSavesList().clear();
            // The empty message is set only when saves is the visible tab, because the adapter
            // shows the current tab only.
            if (getCurrentTab().isSaves()) {
                adapter.setEmptyMessage(AppUtils.getLocalizedString(getContext(), AppUtils.getEmptyTabText(getCurrentTab())));
            }
            adapter.notifyItemChanged(0);
        } else {
            loadSaves(true, bookmarkCardList);
        }
    }

    /**
     * Cancels the posts, mentions and replies loads.
     */
    private void cancelTasks() {
        cancelTask(postsTask);
        cancelTask(mentionsTask);
        cancelTask(repliesTask);
    }

    /**
     * Null-safe for tasks never started; cancel(true) allows a running task to be interrupted.
     */
    private void cancelTask(AsyncTask task) {
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * A refresh fetches from an empty category, and a follow-up load passes back the category
     * stored by the previous result. An empty stored category therefore ends paging, and
     * non-refresh calls return without loading.
     */
    private void loadMentions(final boolean refresh) {
        String category = dataLayer.getMentionsList().getCategory();

        boolean shouldLoad = refresh || !TextUtils.isEmpty(category);

        if (!shouldLoad) {
            return;
        }

        // Marked refreshing before the task starts so applyTabResult won't push a partial list;
        // onTabLoaded clears the flag.
        dataLayer.getMentionsList().setRefreshing(true);

        // The previous mentions task is cancelled before its field is replaced.
        cancelTask(mentionsTask);
        mentionsTask = new UserMentionsLoader(userId, refresh ? "" : category, new GenericMapCallback<UserProfile>() {
            @Override
            public void onGenericMapLoaded(boolean success, List<GenericCard> result, String category, boolean skip, UserProfile userInfo, Map<String, List<GenericCard>> replies) {

                // After release the state is gone, so a result arriving late is dropped.
                if (dataLayer == null) {
                    return;
                }

                onTabLoaded(ProfileTab.MENTIONS, success, dataLayer.getMentionsList(), result, refresh, replies, category, skip, userInfo);
            }
        });

        mentionsTask.executeOnNetworkIO();
    }

    private void loadPosts(final boolean refresh) {

        String category = dataLayer.getPostsList().getCategory();

        boolean shouldLoad = refresh || !TextUtils.isEmpty(category);

        if (!shouldLoad) {
            return;
        }

        // A posts refresh restarts the list at its first card, so the scroll position tracker is
        // reset too.
        if (refresh) {
            recyclerView.resetCurrentPos();
        }

        dataLayer.getPostsList().setRefreshing(true);

        cancelTask(postsTask);
        postsTask = new UserPostsTask(userId, refresh ? "" : category, new GenericMapCallback<UserProfile>() {
            @Override
            public void onGenericMapLoaded(boolean success, List<GenericCard> result, String category, boolean skip, UserProfile userInfo, Map<String, List<GenericCard>> ads) {

                if (dataLayer == null) {
                    return;
                }

                // Only own-profile loads stamp the time that needsRefresh later compares against.
                if (headerEnabled) {
                    MainApplication.getSettings().setLastProfileFeedLoadTime(System.currentTimeMillis());
                }

                // Filed as FULL_VIEW_POSTS here; onTabLoaded remaps it to POSTS when the profile
                // has grid view enabled.
                onTabLoaded(ProfileTab.FULL_VIEW_POSTS, success, dataLayer.getPostsList(), result, refresh, ads, category, skip, userInfo);
            }
        });

        postsTask.executeOnNetworkIO();
    }

    /**
     * Resolves the given database bookmarks into cards; unlike the other loads it takes no
     * category, so saves have no further pages.
     */
    private void loadSaves(final boolean refresh, List<BookmarkCard> bookmarkCardList) {
        dataLayer.getSavesList().setRefreshing(true);
        savesTask = new BookmarkLoadTask(bookmarkCardList, new CardsMapCallback() {
            @Override
            public void onCardsMapLoaded(Boolean success, List<GenericCard> result, String category, boolean skip, UserProfile userInfo, Map<String, List<GenericCard>> replies) {
                if (dataLayer == null) {
                    return;
                }

                // Each saved card is tagged with the saved-content feed id before storing, which
                // feeds into the hash that isSeekAllowed compares.
                for (GenericCard card: result) {
                    card.setFeedId(Constants.CategoryTab.SAVED_CONTENT_TAB.toString());
                    card.setUid();
                }

                // Passes null user info so a bookmark load never touches the profile or header
                // data.
                onTabLoaded(ProfileTab.SAVES, success, dataLayer.getSavesList(), result, refresh, replies, category, skip, null);
                adapter.notifyItemChanged(0);
            }
        });

        savesTask.executeOnNetworkIO();
    }

    private void loadReplies(final boolean refresh) {

        String category = dataLayer.getRepliesList().getCategory();

        boolean shouldLoad = refresh || !TextUtils.isEmpty(category);

        if (!shouldLoad) {
            return;
        }

        dataLayer.getRepliesList().setRefreshing(true);

        cancelTask(repliesTask);
        repliesTask = new UserRepliesTask(userId, refresh ? "" : category, new GenericMapCallback<UserProfile>() {
            @Override
            public void onGenericMapLoaded(boolean success, List<GenericCard> result, String category, boolean skip, UserProfile userInfo, Map<String, List<GenericCard>> replies) {
                if (dataLayer == null) {
                    return;
                }

                onTabLoaded(ProfileTab.REPLIES, success, dataLayer.getRepliesList(), result, refresh, replies, category, skip, userInfo);
            }
        });

        repliesTask.executeOnNetworkIO();
    }

    /**
     * Order matters: attributes are read first, the layout is inflated and bound so recyclerView
     * exists, and only then are the tracker and adapter built. The context is cast to Activity, so
     * the view must be inflated with an Activity context.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProfileTabCustomView);
        headerEnabled = typeArray.getBoolean(0, false);
        typeArray.recycle();

        LayoutInflater.from(getContext()).inflate(R.layout.profile_tab_customview, this, true);
        ButterKnife.bind(this);

        if (!headerEnabled) {
            // Without the header the feed's own padding is removed.
            recyclerView.setPadding(0, 0, 0, 0);
        }

        cardActionHelper = new CardViewTracker((Activity) getContext(), this, false);
        adapter = new ProfileFeedAdapter(recyclerView, this, headerEnabled, getContext(), this);
        adapter.setHasStableIds(true);
        // Three spans: a profile post tile takes one column, and every other row, header and
        // messages included, spans all three.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == ProfileFeedAdapter.TYPE_PROFILE_POST) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setPageListener(scrollListener);
        recyclerView.setAdapter(adapter);
    }

    private boolean isStateInfoVisible() {
        return stateInfoView != null && stateInfoView.getVisibility() == VISIBLE;
    }

    public void resume() {

        // EventBus throws when an already registered subscriber registers again, so registration
        // is guarded.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        AppPreferences settings = MainApplication.getSettings();

        // A logged-out own profile cancels loads and clears cards, returning before paused is
        // cleared or card tracking resumes.
        if (!UserDataHelper.isLoggedIn() && headerEnabled) {
            cancelTasks();
            adapter.clearCards();
            return;
        } else {
            notifyHeaderChanged();
        }

        boolean needsRefresh = needsRefresh();

        // Posts also reload when the profile details changed, and that flag is consumed here.
        if ( (needsRefresh) || settings.getProfileDetailsChanged()) {
            settings.setProfileDetailsChanged(false);
            loadPosts(true);
        }

        // Mentions and replies reload only on a full refresh, not for a profile-details change.
        if (needsRefresh) {
            loadMentions(true);
            loadReplies(true);
        }

        // Saved bookmarks exist only for the own profile, which is the header-enabled case.
        if (headerEnabled) {
            refreshSavedCards();
        }

        paused = false;
        cardActionHelper.resumeCardView();
        adapter.onResume();
    }

    /**
     * Enables header data in the adapter and rebinds the header row.
     */
    public void reloadFeed() {
        if (adapter != null) {
            adapter.enableHeaderData();
            adapter.notifyItemChanged(0);
        }
    }

    public void notifyHeaderChanged() {
        if (adapter != null) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Only applies on the saves tab; the event index is a card index, so the adapter row is index
     * + 1 (index 0 removes row 1).
     */
    public void onCardRemoved(IndexHolder cardRemovedEvent) {
        if (adapter != null && dataLayer != null && getCurrentTab().isSaves()) {
            dataLayer.getSavesList().getCards().remove(cardRemovedEvent.getIndex());
            adapter.notifyItemRemoved(cardRemovedEvent.getIndex() + 1);
        }
    }

    /**
     * Clears every tab's list, the header's user info and the adapter's cards.
     */
    public void reset() {
        if (adapter != null) {
            dataLayer.clear();
            adapter.setCurrencyInfo(null);
            adapter.clearCards();
        }

    }

    /**
     * Slides in the state panel bound to the paused card; its close listener slides it out and
     * hides it.
     */
    @Override
    public void onItemPause(CardWrapper card, int index) {
        stateInfoView.setVisibility(VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        stateInfoView.startAnimation(slideUp);
        stateInfoView.bindState(card.getCard(), card.getBundle(), index, new StateInfoView.CloseListener() {
            @Override
            public void close() {
                Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
                stateInfoView.startAnimation(slideDown);
                stateInfoView.setVisibility(GONE);
            }
        });
    }

    @Override
    public void onItemPlay(CardWrapper card, boolean reverse, int index) {

    }

    /**
     * A ready player advances the feed by one card.
     */
    @Override
    public void onPlayerReady() {
        scrollToNextCard();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMuteChanged(boolean muted) {

    }

    @Override
    public void onPlayerStop() {

    }

    /**
     * Passes the card, index and view name on to the tracker's shareCard with the host activity.
     */
    @Override
    public void onCardPlay(GenericCard genericCard, int i, String view) {
        if (cardActionHelper != null) {
            cardActionHelper.shareCard((Activity) getContext(), genericCard, i, view, true);
        }
    }

    /**
     * Only affects a header row that is currently bound; an off-screen header yields no view
     * holder and nothing is shown.
     */
    public void refreshHeader() {
        if (!headerEnabled) {
            return;
        }

        if (adapter != null && adapter.getItemCount() > 0) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof ProfileHeaderViewHolder) {
                ((ProfileHeaderViewHolder) viewHolder).showPollCreatedAlert();
            }
        }
    }

    /**
     * Stops at the last adapter position; with 6 items and the current position at 5, nothing
     * scrolls.
     */
    public void scrollToNextCard() {
        if (recyclerView == null || adapter == null) {
            return;
        }

        int currentPos = recyclerView.getCurrentPos();
        if (currentPos < adapter.getItemCount() - 1) {
            recyclerView.scrollToPosition(currentPos + 1);
        }
    }

    @Override
    public void onPlayerRelease() {

    }

    /**
     * Handles every tab's load result. User info updates the grid and analytics flags, an error or
     * blocked user is stored as query text, and a failure with cached cards changes nothing.
     * Otherwise cards are wrapped, stored with their category and loaded flag, and shown only if
     * the tab is current.
     */
    public void onTabLoaded(ProfileTab tab, boolean success, CardListState cardListState, List<GenericCard> result, boolean refresh, Map<String, List<GenericCard>> replies, String category, boolean loadMore, UserProfile userInfo) {

        if (headerEnabled) {

            if (userInfo != null) {
                // The grid-view flag decides whether posts are filed under POSTS or
                // FULL_VIEW_POSTS, both here and for firstTab below.
                dataLayer.setHasPosts(userInfo.getEnableProfileGridView());
                dataLayer.setLoading(userInfo.getAnalyticsData() != null && userInfo.getAnalyticsData().isShow());
            }

            if (tab == ProfileTab.FULL_VIEW_POSTS) {
                tab = dataLayer.hasPosts() ? ProfileTab.POSTS : tab;
            }
        }

        // Cleared before anything else so the applyTabResult call below can push cards.
        cardListState.setRefreshing(false);

        int errorMsg = 0;
        // An error is shown only when nothing is cached. A failed load with cards already
        // present is dropped below and the stored cards stay.
        if (!success && AppUtils.isCollectionEmpty(cardListState.getCards())) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                errorMsg = R.string.api_failed_text;
            } else {
                errorMsg = R.string.no_internet_msg;
            }
        }

        // A blocked user overrides every other outcome, including success.
        if (userInfo != null && userInfo.isBlocked()) {
            errorMsg = R.string.user_not_found;
        }

        int toPosition = 1;

        // The error text replaces the title only if this tab is showing; stored cards are left
        // untouched.
        if (errorMsg != 0) {
            dataLayer.setQuery(AppUtils.getLocalizedString(getContext(), errorMsg));
            if (tab == getCurrentTab()) {
                adapter.refreshTitle();
            }

            return;
        } else {
            // Any successful or cached outcome clears a previous error.
            dataLayer.setQuery(null);
        }

        if (!success) {
            return;
        }

        if (refresh) {

            // Update user info only when first tab is loaded again
            ProfileTab firstTab = dataLayer.hasPosts() ? ProfileTab.POSTS : ProfileTab.FULL_VIEW_POSTS;
            if (tab == firstTab) {
                dataLayer.setUserProfile(userInfo);
                setUserInfo(userInfo);
            }
        }

        // A follow-up load appends, so toPosition becomes the first new adapter row: one past the
        // header plus the existing card count.
        if (!refresh && !AppUtils.isCollectionEmpty(cardListState.getCards())) {
            toPosition += cardListState.getCards().size();
        }

        List<Card> cards = new LinkedList<>();
        for (GenericCard card: result) {
            cards.add(new NewsCard(card));
        }

        cardListState.updateCards(refresh, cards, replies);
        cardListState.setCategory(category);
        // The task's flag is stored as the loaded state that onScrollEnd checks before requesting
        // another page.
        cardListState.setLoaded(loadMore);

        // Results for a background tab are only stored and appear when onTabSelected switches to
        // it.
        if (getCurrentTab() == tab) {
            applyTabResult(toPosition, cardListState);
        }
    }

    /**
     * Forwards the new follow state to the header only when header row 0 is currently bound.
     */
    public void updateHeader(FollowingCountChangedEvent followRequestAction) {
        if (!headerEnabled) {
            return;
        }

        if (adapter != null && adapter.getItemCount() > 0) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
            if (viewHolder instanceof ProfileHeaderViewHolder) {
                ((ProfileHeaderViewHolder) viewHolder).updateFollowingCount(new FollowStatusChangedEvent(null, followRequestAction.isEnabled()));
            }
        }
    }

    /**
     * Clears all data, then shows the not-found text through the same query-text path used for
     * load errors.
     */
    public void showUserNotFound() {
        reset();
        String errorMsg = AppUtils.getLocalizedString(getContext(), R.string.user_not_found);
        dataLayer.setQuery(errorMsg);
        adapter.refreshTitle();
    }

    /**
     * Refuses while the list is hidden, paused, scrolling or given id -1. Otherwise it allows only
     * the card at the current position, whose tab hash must equal cardId.
     */
    @Override
    public boolean isSeekAllowed(long cardId) {
        if (recyclerView == null || recyclerView.getVisibility() == GONE || paused || cardId == -1 || recyclerView.isScrolling() || adapter == null) {
            return false;
        }

        GenericCard currentCard = getNewsCardAt(recyclerView.getCurrentPos());
        return currentCard != null && AppUtils.hashForTab(currentCard.isReplyCard(), currentCard.getId(), currentCard.getParentId(), currentCard.getFeedId()) == cardId;
    }

    /**
     * The player is handed to the recycler, yet getAdVideoPlayer below always returns null.
     */
    @Override
    public void setAdVideoPlayer(SimpleExoPlayer exoPlayer) {
        recyclerView.addVideoPlayer(exoPlayer);
    }

    @Nullable
    @Override
    public SimpleExoPlayer getAdVideoPlayer() {
        return null;
    }

    /**
     * Switching tabs loads nothing from the network: it pauses the adapter, resets position and
     * redraws from the stored list with toPosition 1, which triggers a full notifyDataSetChanged.
     */
    @Override
    public void onTabSelected(ProfileTab tab) {
        if (getCurrentTab() == tab) {
            return;
        }

        adapter.onPause();
        recyclerView.resetCurrentPos();
        dataLayer.setCurrentTab(tab);
        applyTabResult(1, dataLayer.getListForTab(tab));
        recyclerView.dispatchIdleScroll();
    }

    /**
     * Marks the profile feed invalid so the next own-profile resume reloads, closes the dialog and
     * bottom view, and shows a success toast. The context must be an AppCompatActivity for the
     * dialog dismissal cast.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePostEvent(IdTextPair event){
        MainApplication.getSettings().setInvalidateProfileFeed(true);
        ActivityUtils.dismissDialogFragment((androidx.appcompat.app.AppCompatActivity) getContext());
        ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.reported_succesfully));
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity) getContext()).closeBottomView();
        } else if (getContext() instanceof OtherPersonProfileActivity) {
            ((OtherPersonProfileActivity) getContext()).closeBottomView();
        }

        refreshAfterDelete();
    }

    /**
     * True only for the last adapter row; with 4 items that is position 3.
     */
    @Override
    public boolean isPlayingAt(int position) {
        return adapter.getItemCount() - 1 == position;
    }

    /**
     * Same cleanup as deletePostEvent but with a failure toast and without invalidating the feed.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void failedToDeletePost(TagHolder event){
        ActivityUtils.dismissDialogFragment((androidx.appcompat.app.AppCompatActivity) getContext());
        ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.report_fail_msg));
        if (getContext() instanceof HomeActivity) {
            ((HomeActivity) getContext()).closeBottomView();
        } else if (getContext() instanceof OtherPersonProfileActivity) {
            ((OtherPersonProfileActivity) getContext()).closeBottomView();
        }

        refreshAfterDelete();
    }

    /**
     * Fling stays off until onItemChanged turns it back on. The reattach is posted so it runs
     * after the pending layout, and a current position of -1 means there is no card to reattach.
     */
    public void refreshAfterDelete() {
        recyclerView.setFlingEnabled(false);
        recyclerView.dispatchIdleScroll();

        if (adapter != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getCurrentPos() == -1) {
                        return;
                    }
                    BaseCardItem currentCardView = adapter.getCardView(recyclerView.getCurrentPos());
                    if (currentCardView instanceof BaseCardPresenter) {
                        ((BaseCardPresenter) currentCardView).onPlayerAttach();
                    }
                }
            });
        }
    }

    /**
     * Requires the data layer to be set.
     */
    @Override
    public ProfileTab getCurrentTab() {
        return dataLayer.getCurrentTab();
    }

    @Override
    public int getTotalCardsInMemory() {
        return adapter.getCardCount();
    }

    /**
     * Reuses one player per view, creating it on first use.
     */
    @Override
    public YoutubeNativeVideoView getYoutubePlayer() {
        if (youtubeVideoView != null) {
            return youtubeVideoView;
        }

        youtubeVideoView = new YoutubeNativeVideoView(getContext());
        return youtubeVideoView;
    }

    public boolean isStateInfoShowing() {
        if (adapter != null) {
            if (isStateInfoVisible()) {
                return true;
            }
        }

        return false;
    }

    // OtherPersonProfileActivity calls the feed view by these names.
    public void removeCard(CardWrapper card, int index) {
        playCard(card, index);
    }

    /**
     * True once the current tab's list has loaded; false after release.
     */
    public boolean isDataLoaded() {
        return dataLayer != null && dataLayer.getListForTab(getCurrentTab()).isLoaded();
    }

    /**
     * The card view stopped while a bottom sheet covered the feed resumes.
     */
    public void onBottomViewClosed() {
        cardActionHelper.resumeCardView();
    }

    /**
     * Removal depends on the tab: saves drop the card from state by id, a reply card outside the
     * replies tab goes through removeReply, and anything else unfocuses the current row before the
     * adapter removes the card.
     */
    public void playCard(CardWrapper card, int index) {
        if (getCurrentTab().isSaves()) {
            dataLayer.removeCard(card.getCardId());
            return;
        }

        // A reply card but current tab is not replies tab
        if (!getCurrentTab().isReplies() && card.isReply()) {
            adapter.removeReply(card, index);
            return;
        }

        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(recyclerView.getCurrentPos());
        if (viewHolder instanceof CardFeedAdapter.FeedCardViewHolder) {
            ((CardFeedAdapter.FeedCardViewHolder) viewHolder).setFocused(false);
        }

        adapter.removeCard(card.getCardId(), index);
    }

    /**
     * Requests the next page only once the current list reports loaded; saves have no case and
     * never page.
     */
    @Override
    public void onScrollEnd() {
        CardListState cardListState = dataLayer.getListForTab(getCurrentTab());
        if (!cardListState.isLoaded()) {
            return;
        }

        switch (getCurrentTab()) {
            case POSTS:
                loadPosts(false);
                break;

            case FULL_VIEW_POSTS:
                loadPosts(false);
                break;
            case MENTIONS:
                loadMentions(false);
                break;
            case REPLIES:
                loadReplies(false);
                break;
        }
    }

    @Override
    public void onCardChanged(int index, boolean isUserScrolled, Card card) {
        if (cardActionHelper != null) {
            cardActionHelper.onCardChanged(index, isUserScrolled, card, false);
        }
    }

    /**
     * A null card yields a FeedItem with editable false and an empty location. The item goes to
     * whichever host activity is present, and fling is re-enabled after refreshAfterDelete turned
     * it off.
     */
    @Override
    public void onItemChanged(boolean reverse, CardWrapper card, int index, boolean userScrolled) {
        cardDetails = new FeedItem(reverse, card, index, userScrolled, card != null ? card.isEditable() : false, card != null ? card.getLocationName() : "");
        if (getContext() instanceof  HomeActivity) {
            ((HomeActivity) getContext()).bindCardActions(cardDetails);
        }

        if (getContext() instanceof OtherPersonProfileActivity) {
            ((OtherPersonProfileActivity) getContext()).showCardOptions(cardDetails);
        }

        recyclerView.setFlingEnabled(true);
    }

    /**
     * Returns true when something was dismissed: the state panel first, otherwise the host
     * activity's bottom overlays. Any host other than HomeActivity is cast to
     * OtherPersonProfileActivity.
     */
    @Override
    public boolean isPlaying() {

        if (getContext() == null) {
            return false;
        }

        if (isStateInfoVisible()) {
            stateInfoView.onCloseClicked();
            return true;
        }

        if (getContext() instanceof HomeActivity) {
           return ((HomeActivity) getContext()).closeBottomOverlaysIfShown();
        } else {
            return ((OtherPersonProfileActivity) getContext()).dismissBottomViewIfShown();
        }
    }

    /**
     * Finds the card's adapter row by id and updates its reply offset and count. Non-empty replies
     * are appended to the state, and the row's presenter, if bound, is notified.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRepliesReceivedEvent(CardRepliesEvent event) {
        int position = adapter.getCardPosition(event.getCardId());
        GenericCard card = getNewsCardAt(position);
        if (card != null) {
            card.setReplyOffset(event.getReplyOffset());
            card.setReplyCount(event.getReplyCount());
        }

        if (event.getReplies() != null && event.getReplies().size() > 0) {
            dataLayer.appendCards(event.getCardId(), event.getReplies());
        }

        BaseCardItem currentCardView = adapter.getCardView(position);
        if (currentCardView instanceof BaseCardPresenter) {
            ((BaseCardPresenter) currentCardView).onCardSelected(card, event.getReplies(), event.shouldReplace());
        }
    }

    /**
     * An AdStub event only triggers a resync of saved bookmarks.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedListUpdated(AdStub stub) {
        refreshSavedCards();
    }

    /**
     * Maps an adapter row to a card index by subtracting the header row.
     */
    public Card getCardAt(int position) {
        return adapter.getCardItem(position - 1);
    }

    /**
     * Returns the wrapped card only for news cards; any other type or a missing card gives null.
     */
    public GenericCard getNewsCardAt(int position) {
        Card card = getCardAt(position);
        if (card != null && card.getInternalType() == Card.Type.NEWS) {
            return ((NewsCard) card).getCard();
        } else {
            return null;
        }
    }

    /**
     * Also hands the state to the adapter; must run before resume or any load.
     */
    public void setDataLayer(ProfileCardState dataLayer) {
        this.dataLayer = dataLayer;
        adapter.setProfileStore(dataLayer);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A null profile is logged but still passed to the adapter, which clears the header info.
     */
    public void setUserInfo(UserProfile userInfo) {
        if (adapter != null) {
            if (userInfo == null) {
                AppLogger.logError("UserInfo NULL, user ID " + userId);
            }
            adapter.setCurrencyInfo(userInfo);
        }
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public void closeStateInfo() {
        if (adapter != null) {
            stateInfoView.onCloseClicked();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Cancels feed loads, releases players and detaches the adapter, then nulls the state so
     * pending callbacks stop early. Most methods cannot be used afterwards.
     */
    public void release() {
        cancelTasks();
        recyclerView.releaseVideoPlayers();
        recyclerView.setAdapter(null);
        if (youtubeVideoView != null) {
            youtubeVideoView.release();
        }

        dataLayer = null;
    }

    /**
     * Unregisters from events, marks the view paused, lets the screen sleep again, and stops card
     * tracking and adapter playback.
     */
    public void onPause() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        paused = true;
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cardActionHelper.stopCardView(false);
        adapter.onPause();
    }
}
