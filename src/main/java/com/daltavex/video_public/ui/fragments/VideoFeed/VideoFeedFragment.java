package com.daltavex.video_public.ui.fragments.VideoFeed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.ui.base.ViewModelFragment;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.data.OverlayDataRepository;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.CardViewTracker;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.EventBusEvents;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.overlay.ImageOverlay;
import com.daltavex.video_public.ui.FeedContainer;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.PageChangeListener;
import com.daltavex.video_public.ui.RealmFeedAdapter;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.customviews.InpixCardView;
import com.daltavex.video_public.ui.customviews.PopularFeedTagsView;
import com.daltavex.video_public.ui.customviews.StateInfoView;
import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;

import tasks.TaskManager;
import tasks.DynamicHeaderFeedTask;

import io.realm.Realm;

import app.feed.VideoFeedPresenter;
import app.feed.FeedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.callbacks.CardListPresenter;
import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.LifecycleCallback;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.GenericMapCallback;
import app.cards.callbacks.UrlCallback;
import app.cards.callbacks.HomeTabController;

import app.media.EmptyHolder;
import app.media.RemoteConfigManager;
import app.media.DetailStub;
import app.media.CardRepliesEvent;
import app.media.LayoutStub;
import app.media.AppPreferences;
import app.media.ImagePreloader;
import app.media.NetworkUtils;
import app.media.FeedDimensions;
import app.media.IdTextPair;
import app.media.UploadEvent;
import app.media.UploadResult;
import app.media.FeedLoadErrorEvent;
import app.media.NetworkAvailableEvent;
import app.media.TagHolder;
import app.media.CardListState;
import adapter.FeedAdapter;
import app.ads.BaseItem;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the callback target for the cards, the container, the header view and the
 * presenter, so all feed state lives in its fields. feedContainer and adapter are built only while
 * feedContainer is null, and most methods read adapter without a null check. Those methods assume
 * onCreateView has already run.
 */
public class VideoFeedFragment extends ViewModelFragment<VideoFeedPresenter> implements LifecycleCallback, CardPlayerCallback, CardListPresenter, HomeTabController, FeedView, UrlCallback {
    @BindView(R.id.error_image)
    ImageView errorImage;;

    @BindView(R.id.error_group)
    Group errorGroup;;

    @BindView(R.id.pager_shimmer)
    LinearLayout viewPagerShimmer;;

    @BindView(R.id.parent_control_container)
    FrameLayout parentControlContainer;;

    @BindView(R.id.logo)
    ImageView logoIcon;;

    @BindView(R.id.state_info_view)
    StateInfoView stateInfoView;;

    @BindView(R.id.logo_group)
    Group logoLoadingGroup;;

    @BindView(R.id.loadingText)
    TextView loadingText;;

    /**
     * The loading shimmer is shown by setShimmerLoading(true) and stopped and hidden by
     * hideLoader.
     */
    @BindView(R.id.parent_shimmer_loader)
    ShimmerFrameLayout parentShimmerLoader;;

    @BindView(R.id.pull_refresh_layout)
    SwipeRefreshLayout swipeToRefreshView;;

    /**
     * The tag header row is set up only when dynamicHeaderEnabled is true. onMuteChanged shows it
     * only while the card is muted and onUrlReady last reported true.
     */
    @BindView(R.id.dynamic_header_container)
    PopularFeedTagsView dynamicHeaderContainer;;

    /**
     * The upload banner container. showUploadResult animates its width out to nearly the screen
     * width, and hideUploadView hides it together with the uploadView group.
     */
    @BindView(R.id.upload_view_root)
    View uploadViewRoot;;

    @BindView(R.id.upload_view)
    Group uploadView;;

    @BindView(R.id.preparing_progress)
    ProgressBar preparingProgress;;

    @BindView(R.id.upload_percentage)
    TextView uploadPercentage;;

    @BindView(R.id.upload_progress_bar)
    ProgressBar uploadProgressBar;;

    @BindView(R.id.upload_review_message)
    TextView uploadReviewMessage;;

    @BindView(R.id.upload_thumb)
    ImageView uploadThumb;;

    @BindView(R.id.shadow)
    View uploadThumbShadow;;

    @BindView(R.id.share_options_recyclerview)
    RecyclerView shareOptionsRecyclerView;;

    @BindView(R.id.share_title)
    TextView shareTitle;;

    /**
     * Kept as a field so onDestroyView can detach it from the refresh layout and drop it.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * A single listener shared by both fade-outs in hideLoader. Whichever fade ends first hides
     * both the error and logo groups; onDestroyView clears it.
     */
    Animator.AnimatorListener animatorListener;
    /**
     * Set by onTabChanged and consumed once by the next onStop2, which then calls
     * adapter.refreshData.
     */
    private boolean refreshPending;
    /**
     * True from onPause2 until the next onStop2. isSeekAllowed refuses while paused outside
     * picture-in-picture, and onExitPip pauses the adapter when this is set.
     */
    private boolean paused;
    private AppPreferences appPreferences;
    private TaskManager taskManager;
    private CardViewTracker cardViewTracker;
    /**
     * The latest header-feed load. onUrlDetails replaces it on each header request, and onDestroy
     * cancels it.
     */
    private DynamicHeaderFeedTask feedTask;
    /**
     * Opened in onCreate and closed in onDestroy. If setRealm replaces it, the replacement is the
     * instance that gets closed.
     */
    private Realm realm;
    /**
     * Wraps whichever paging view onCreateView built, and stays null until the first onCreateView.
     */
    FeedContainer feedContainer;
    private FeedItem feedItem;
    /**
     * True from an UploadEvent until an error or completed result arrives. While true, page
     * changes and onPause2 leave the upload banner on screen.
     */
    private boolean uploadInProgress;
    /**
     * Maps an upload id to whether it is a reply. The result handler reads this to choose between
     * reply and post texts; a missing id yields null, which showUploadResult treats as a post.
     */
    private Map<String, Boolean> uploadStatusMap = new HashMap<>();
    /**
     * Passed into the next DynamicHeaderFeedTask and reset to false in that task's callback, so it
     * applies to one request only.
     */
    private boolean headerSelected;
    OverlayDataRepository overlayRepository;

    /**
     * Holds only the latest player from getAdVideoPlayer, which builds a new one on every call.
     * onDestroyView releases whichever is held.
     */
    private SimpleExoPlayer adVideoPlayer;
    RealmFeedAdapter adapter;
    YoutubeNativeVideoView youtubePlayer;
    /**
     * Counts forward page moves only; see setPageSelected.
     */
    int pageChangeCount = 0;
    /**
     * A value of 0 selects the FeedRecyclerview layout, and any other value selects the
     * VerticalViewPagerFixed layout.
     */
    private int feedType;
    /**
     * The last value given to onUrlReady. onMuteChanged shows the header only while this is true.
     */
    private boolean visible;
    private String fragmentTag = "VideoFragment";

    /**
     * Whether onMuteChanged last showed the header. The page listener only notifies the main-feed
     * helpers while this is false, unless the other conditions hold.
     */
    private boolean headerVisible = false;
    /**
     * Read once from settings in the first onCreateView.
     */
    private boolean dynamicHeaderEnabled = false;

    /**
     * Handed to feedContainer.setupAdapter in onViewCreated, and called for every page selection.
     */
    PageChangeListener pageChangeListener = new PageChangeListener() {
        // -1 means no page has been selected since the listener was created.
        int lastPosition = -1;

        @Override
        public void setPageSelected(int position, boolean isPlayAction) {
            ((HomeActivity) getActivity()).hideCommentView();

            // Closes out watch stats for the card being left, using the player at lastPosition.
            // getVideoPlayer is preferred over getVideoPlayer3. A presenter that has neither
            // player records nothing. A non-presenter card, or the very first selection, records
            // all zeros.
            if (lastPosition > -1) {
                BaseCardItem cardItem = adapter.getPlayerAt(lastPosition);
                if (cardItem instanceof BaseCardPresenter) {
                    BaseCardPresenter baseCardPresenter = (BaseCardPresenter) cardItem;

                    if (baseCardPresenter.getVideoPlayer() != null) {
                        cardViewTracker.setWatchStats(baseCardPresenter.getVolume(), baseCardPresenter.getPosition(), baseCardPresenter.getDuration(), baseCardPresenter.getVideoPlayer().getLoopCounter());
                    } else if (baseCardPresenter.getVideoPlayer3() != null) {
                        cardViewTracker.setWatchStats(baseCardPresenter.getVolume(), baseCardPresenter.getPosition(), baseCardPresenter.getDuration(), baseCardPresenter.getVideoPlayer3().getLoopCounter());
                    }
                } else {
                    cardViewTracker.setWatchStats(0, 0, 0, 0);
                }
            } else {
                cardViewTracker.setWatchStats(0, 0, 0, 0);
            }

            // Only forward moves count. For example, 3 to 4 adds one, while 4 to 3 or reselecting
            // 4 adds nothing.
            if (lastPosition != position && position > lastPosition) {
                pageChangeCount++;
            }

            if (!uploadInProgress) hideUploadView();

            ((HomeActivity) getActivity()).closeBottomOverlaysIfShown();

            // The first selection only stores the position. A play action moving backwards to a
            // position above 0 records a session visit with fromBottom true; for example,
            // lastPosition 5 to position 3 does this. Every other move records false.
            if (lastPosition == -1) {
                lastPosition = position;
            } else if (isPlayAction && position != 0 && position < lastPosition) {
                recordSession(true);
            } else {
                recordSession(false);
            }

            lastPosition = position;

            // The last flag tells the tracker that a header feed other than "For you" is open.
            Card currentCard = getCardAt(position);
            cardViewTracker.onCardPageChanged(position, isPlayAction, currentCard, isInPip(), !AppUtils.isNullOrEmpty(MainApplication.getSettings().getLastOpenFeedHashId()) && !MainApplication.getSettings().getLastOpenFeedHashId().equalsIgnoreCase("For you"));

            // The new position is pushed into each of these ten application-wide helpers on every
            // selection, including the first one.
            MainApplication.getInstance().getFeedRepository().setCurrentPosition(position);
            MainApplication.getInstance().getUserRepo().setCurrentPosition(position);
            MainApplication.getInstance().getPrefsHelper().setRequestedPosition(position);
            MainApplication.getInstance().getServerApi().setCurrentPosition(position);
            MainApplication.getInstance().getCacheStore().setOffset(position);
            MainApplication.getInstance().getDataStore().onPageSelected(position);
            MainApplication.getInstance().getAnalyticsHelper().setPosition(position);
            MainApplication.getInstance().getNotificationHelper().setRequestedPosition(position);
            MainApplication.getInstance().getPlayerHelper().setPlayerPosition(position);
            MainApplication.getInstance().getSharedHelper().setCurrentPosition(position);

            // These five helpers hear about the page change only on the main feed: no header id,
            // "For you", the header feature disabled, or the header not currently shown.
            if (MainApplication.getSettings().getLastOpenFeedHashId().isEmpty() || MainApplication.getSettings().getLastOpenFeedHashId().equalsIgnoreCase("For you") || !dynamicHeaderEnabled || !headerVisible) {
                MainApplication.getInstance().getContentRepo().onPageChanged(position, isPlayAction);
                MainApplication.getInstance().getLogHelper().onPageChanged(position, isPlayAction);
                MainApplication.getInstance().getFeatureFlags().onPositionChanged(position, isPlayAction);
                MainApplication.getInstance().getSessionHelper().onPageChanged(position, isPlayAction);
                MainApplication.getInstance().getUploadHelper().onSwipe(position, isPlayAction);
            }

            // A discover mode of -1 turns this off. Otherwise it is a position threshold; for
            // example, with mode 3, selecting position 3 or any later one shows the bottom bar at
            // once.
            if (((HomeActivity) getActivity()).getDiscoverDisplayMode() != -1) {
                if (position >= ((HomeActivity) getActivity()).getDiscoverDisplayMode()) {
                    ((HomeActivity) getActivity()).showBottomBarNow();
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Cards of the open header feed. onUrlDetails appends each page here and replaces the list
     * when a request asks to clear.
     */
    List<Card> cards = new ArrayList<>();
    /**
     * Paging cursor returned by the last header-feed callback and sent with the next request; it
     * is reset to empty when the list is cleared.
     */
    private String cursor = "";

    /**
     * Sticky ad-placement update. It merges the ad items from five sources and gives them to the
     * adapter along with the current position.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final DetailStub response) {
        // With the "IPX" header feed open, the event is left sticky, so it is delivered again when
        // the fragment next registers in onStop2.
        if (!MainApplication.getSettings().getLastOpenFeedHashId().isEmpty() && MainApplication.getSettings().getLastOpenFeedHashId().equalsIgnoreCase("IPX"))
            return;

        List<BaseItem> combinedItems = new ArrayList<>();

        if (!AppUtils.isCollectionEmpty(MainApplication.getInstance().getUserRepo().collectPlacements())) {
            combinedItems.addAll(MainApplication.getInstance().getUserRepo().collectPlacements());
        }
        if (!AppUtils.isCollectionEmpty(MainApplication.getInstance().getPrefsHelper().collectAssignedAds())) {
            combinedItems.addAll(MainApplication.getInstance().getPrefsHelper().collectAssignedAds());
        }
        if (!AppUtils.isCollectionEmpty(MainApplication.getInstance().getServerApi().collectActiveAds())) {
            combinedItems.addAll(MainApplication.getInstance().getServerApi().collectActiveAds());
        }
        if (!AppUtils.isCollectionEmpty(MainApplication.getInstance().getFeedRepository().collectAdsToShow())) {
            combinedItems.addAll(MainApplication.getInstance().getFeedRepository().collectAdsToShow());
        }
        if (!AppUtils.isCollectionEmpty(MainApplication.getInstance().getSharedHelper().getAdsToShow())) {
            combinedItems.addAll(MainApplication.getInstance().getSharedHelper().getAdsToShow());
        }

        if (adapter != null && !AppUtils.isCollectionEmpty(combinedItems)) {
            // -1 stands for no position when the container has not been built yet.
            int currentPosition = feedContainer != null ? feedContainer.getCurrentPosition() : -1;
            adapter.updateAds(combinedItems, currentPosition);
            // Inserting ads moves card positions, so the overlay positions are recomputed against
            // the adapter's new card list.
            overlayRepository.resetOverlayPositions(adapter.getCards());
        }
        // The presenter is told the feed changed even when no ads were merged. Removing the sticky
        // event stops a redelivery on the next register.
        viewModel.notifyFeedChanged(false);
        EventBus.getDefault().removeStickyEvent(response);
    }

    /**
     * Reloads the overlay data, then places the overlays against the adapter's current cards. The
     * adapter must already exist here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EmptyHolder emptyHolder) {
        overlayRepository.refresh();
        overlayRepository.resetOverlayPositions(adapter.getCards());
    }

    /**
     * Result of a main-feed load. The refresh spinner stops and the presenter learns whether more
     * pages exist before the cards are handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final CardListState state) {
        swipeToRefreshView.setRefreshing(false);
        viewModel.updateLoadState(state.isHasMore());
        if (!AppUtils.isCollectionEmpty(state.getCards())) {
            ArrayList<GenericCard> cardList = new ArrayList<>();
            cardList.addAll(state.getCards());
            hideLoader();
            viewModel.onFeedReceived();
            RealmHelper.getInstance().saveCards(cardList);
            // restoreScrollPosition first returns to the last open card. When the state asks to
            // show the header, the later scroll to 0 wins, so the order of these two steps decides
            // the final position.
            boolean scrollToTop = state.isShowHeader();
            restoreScrollPosition();
            if (scrollToTop) {
                if (feedContainer != null && feedContainer.getChildCount2() > 0) {
                    feedContainer.scrollTo(0, false);
                }
            }
            overlayRepository.resetOverlayPositions(adapter.getCards());
        } else {
            // An empty result shows the error screen only when nothing is loaded yet; otherwise
            // the cards already shown are kept.
            if (adapter != null && adapter.getItemCount() == 0) {
                viewModel.showError();
            } else hideLoader();
        }
        // Runs for both empty and non-empty results. The sticky state is removed so it is not
        // replayed on the next register.
        viewModel.notifyFeedChanged(state.isHasMore());
        EventBus.getDefault().removeStickyEvent(state);
    }

    /**
     * Has no MAIN thread mode, so it runs on the posting thread.
     */
    @Subscribe
    public void onNetworkAvailableEvent(final NetworkAvailableEvent event) {
        if (adapter != null) {
            GenericCard card = getGenericCardAt(0);
            // When the first card has a negative version, the feed state is reset, any running
            // card-data load is cancelled, and only that card is reloaded with its priority score.
            if (card != null && card.getVersion() < 0) {
                List<String> cardIds = new ArrayList<>();
                cardIds.add(card.getId());
                MainApplication.getSettings().resetFeedState();
                MainApplication.getInstance().getAppComponent().getTaskManager().cancelLoadCardDataTask();
                MainApplication.getInstance().getAppComponent().getTaskManager().startFeedCardsLoadTask(getActivity(), cardIds, card.getPriorityScore());
            }
        }
    }

    /**
     * In picture-in-picture the current card is prepared again and the pip window parameters are
     * refreshed. scrollToNext in that mode jumps straight to the next playable video.
     */
    @Override
    public void onPlayerReady() {
        if (isInPip()) seekCurrent();
        scrollToNext();
        if (isInPip()) ((HomeActivity) getActivity()).updatePipParams();
    }

    /**
     * When the tracker holds no current card (index -1), it is seeded with card 0 as a non-play
     * change.
     */
    @Override
    public void onPlayerRelease() {
        if (cardViewTracker.getCurrentIndex() == -1) {
            Card card = getCardAt(0);
            cardViewTracker.onCardChanged(0, false, card, isInPip());
        }
    }

    /**
     * Sticky scroll-to-top request. It is consumed so it does not replay on the next register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void scrollToTopFromNotification(final LayoutStub response) {
        scrollToTop();
        EventBus.getDefault().removeStickyEvent(response);
    }

    /**
     * Called at the end of the feed to fetch more cards.
     */
    @Override
    public void onScrollEnd() {
        // Clears the old-feed loading flag once the last old-feed load is outside the 30000 ms
        // window, so a stuck flag cannot block the sync below indefinitely.
        if (!AppUtils.isWithin(appPreferences.getLastOldFeedTime(), 30000L)) {
            appPreferences.setIsLoadingOldFeed(false);
        }

        // In a header feed, this asks for the next page: no clear, no loader, the same hashtag and
        // the stored cursor. On the main feed, a sync starts only when a reload is flagged and no
        // old-feed load is running.
        if (!MainApplication.getSettings().getLastOpenFeedHashId().isEmpty() && !MainApplication.getSettings().getLastOpenFeedHashId().equalsIgnoreCase("For you")) {
            onUrlDetails(MainApplication.getSettings().getLastOpenFeedHashId(), MainApplication.getSettings().getLastOpenFeedHashTag(), MainApplication.getSettings().getLastOpenFeedId(), false, false, false, "");
        } else if (MainApplication.getSettings().getReloadRequiredForMainFeed() && !appPreferences.getIsLoadingOldFeed()) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startFeedSyncTask();
        }
    }

    /**
     * This callback only prefetches thumbnails. Pull-to-refresh reloads through refreshListener
     * from setupRefresh instead.
     */
    @Override
    public void onRefresh() {
        preloadThumbnails();
    }

    /**
     * Binds the card's actions in HomeActivity and marks the container's player as a user action,
     * but only when hosted by HomeActivity.
     */
    @Override
    public void onItemPlay(final CardWrapper cellWrapper, final boolean isFromShare, final int position) {
        feedItem = new FeedItem(true, cellWrapper, position, isFromShare);
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).bindCardActions(feedItem);
            feedContainer.setPlayer(true);
        }
    }

    /**
     * Sends the tracker's pending card views; the tracker must exist.
     */
    public void stopCardTracking() {
        if (cardViewTracker != null) {
            cardViewTracker.flushPendingCards();
        }
    }

    /**
     * Ad cards are reported as "AD_CARD"; other cards report their subtitle. The result is null
     * when there is no adapter or no current player.
     */
    public String getCurrentCardType() {
        if (adapter != null && adapter.getCurrentPlayer() != null) {
            if (Constants.CardType.AD_VIEW.toString().equalsIgnoreCase(adapter.getCurrentPlayer().getSubtitle())) {
                return "AD_CARD";
            }
            return adapter.getCurrentPlayer().getSubtitle();
        }
        return null;
    }

    /**
     * A null wrapper gives a FeedItem with a non-editable flag and an empty location name.
     */
    @Override
    public void onItemChanged(final boolean isFromShare, final CardWrapper cellWrapper, final int position, boolean isEditable) {
        feedItem = new FeedItem(isFromShare, cellWrapper, position, isEditable, cellWrapper != null ? cellWrapper.isEditable() : false, cellWrapper != null ? cellWrapper.getLocationName() : "");
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).bindCardActions(feedItem);
            feedContainer.setPlayer(true);
        }
    }

    /**
     * A disabled header is always hidden.
     */
    @Override
    public void onMuteChanged(boolean isMute) {
        if (!dynamicHeaderEnabled) {
            dynamicHeaderContainer.setVisibility(View.GONE);
            return;
        }
        // The header shows only while the card is muted and onUrlReady last reported true. In the
        // other branches headerVisible keeps its last value.
        if (visible && dynamicHeaderContainer != null) {
            dynamicHeaderContainer.setVisibility(isMute ? View.VISIBLE : View.GONE);
            headerVisible = isMute;
        } else {
            dynamicHeaderContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getTotalCardsInMemory() {
        return adapter.getItemCount();
    }

    private boolean isStateInfoVisible() {
        return stateInfoView != null && stateInfoView.getVisibility() == View.VISIBLE;
    }

    /**
     * True only for the last loaded card; for example, with 10 items, index 9.
     */
    @Override
    public boolean isPlayingAt(int currentIndex) {
        return adapter.getItemCount() - 1 == currentIndex;
    }

    /**
     * True when the state info panel is showing or the feed is scrolled past its first card.
     */
    public boolean isOverlayOrScrolled() {
        return isStateInfoVisible() || (adapter != null && adapter.getCurrentPosition() > 0);
    }

    public void showFeedInfo(final String errorMessage) {
        viewModel.showInfo(errorMessage);
    }

    public void loadHeaderTags(String hashTagId, String selectedId) {
        dynamicHeaderContainer.loadTags(hashTagId, selectedId);
    }

    /**
     * The flag is sent with the next header-feed request and cleared in its callback.
     * insertAfterTag then marks the given tag in the header row.
     */
    public void selectHeader(String cardListType, boolean allow) {
        for (SearchTag tag : dynamicHeaderContainer.getTempFinalList()) {
            if (tag.getId().equals(cardListType))
                break;
        }
        headerSelected = allow;
        dynamicHeaderContainer.insertAfterTag(cardListType, null);
    }

    public void clearLoading() {
        if (adapter != null)
            adapter.setLoading(false);
    }

    /**
     * Replies go to removeReply, which also lowers the parent's reply count; other cards go to
     * removeCardAt.
     */
    public void removeCard(CardWrapper cellWrapper, int position) {
        if (cellWrapper.isReply()) removeReply(cellWrapper, position);
        else removeCardAt(cellWrapper.getCardId(), position);
    }

    /**
     * Before the id is handed to the adapter through setKeyword, the tracker is told the following
     * card becomes current, as a play action.
     */
    public void removeCardAt(String cardId, int position) {
        if (adapter != null) {
            if (position < adapter.getItemCount()) {
                Card nextCard = getCardAt(position + 1);
                cardViewTracker.onCardChanged(position, true, nextCard, isInPip());
            }
            adapter.setKeyword(cardId);
        }
    }

    /**
     * Only InpixCardView cards share; any other card at the index is ignored.
     */
    public void stopShareAt(int currentIndex) {
        BaseCardItem currentPlayer = adapter.getPlayerAt(currentIndex);
        if (currentPlayer instanceof InpixCardView) {
            ((InpixCardView) currentPlayer).performShare(false);
        }
    }

    /**
     * Walks backwards to the nearest UGC, regular or live video that does not sit directly after a
     * visible info card. If none is found, currentIndex comes back unchanged. For example, from 5:
     * card 3 is a video after a visible poll at 2, so it is skipped; card 1 is a plain video, so
     * the result is 1.
     */
    private int findPreviousVideoIndex(int currentIndex) {
        for (int i = currentIndex - 1; i >= 0; i--) {
            GenericCard card = getGenericCardAt(i);
            if (card != null &&
                    (card.getType().equalsIgnoreCase(Constants.CardType.UGC_VIDEO.toString())
                            || card.getType().equalsIgnoreCase(Constants.CardType.VIDEO_CARD.toString()) ||
                            card.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()))
            ) {
                if (!isInfoCardBefore(i))
                    return i;
            }
        }
        return currentIndex;
    }

    /**
     * Same rule as findPreviousVideoIndex going forwards, and bounded by the adapter's item count.
     * If no video qualifies, the caller stays on currentIndex.
     */
    private int findNextVideoIndex(int currentIndex) {
        for (int i = currentIndex + 1; i < adapter.getItemCount(); i++) {
            GenericCard card = getGenericCardAt(i);
            if (card != null &&
                    (card.getType().equalsIgnoreCase(Constants.CardType.UGC_VIDEO.toString())
                            || card.getType().equalsIgnoreCase(Constants.CardType.VIDEO_CARD.toString()) ||
                            card.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()))
            ) {
                if (!isInfoCardBefore(i))
                    return i;
            }
        }
        return currentIndex;
    }

    /**
     * True when the card just before the index is visible in the adapter and is one of the seven
     * listed info-style types. Videos placed right after such cards are passed over by the video
     * search and by isFeedReady.
     */
    private boolean isInfoCardBefore(int currentIndex) {
        GenericCard card = getGenericCardAt(currentIndex - 1);
        return adapter.isVisibleAt(currentIndex - 1) && card != null &&
                (card.getType().equalsIgnoreCase(Constants.CardType.INFLUENCER_VIEW.toString())
                        || card.getType().equalsIgnoreCase(Constants.CardType.MULTI_INFLUENCER_VIEW.toString())
                        || card.getType().equalsIgnoreCase(Constants.CardType.CLASSIFIED_VIEW.toString())
                        || card.getType().equalsIgnoreCase(Constants.CardType.CUSTOM_CARD.toString())
                        || card.getType().equalsIgnoreCase(Constants.CardType.POLL_CARD.toString())
                        || card.getType().equalsIgnoreCase(Constants.CardType.USER_STAR_VIEW.toString())
                        || card.getType().equalsIgnoreCase(Constants.CardType.STAR_CRITERIA_VIEW.toString()));
    }

    /**
     * Runs after a card is removed through a report. The profile feed is marked stale, the dialog
     * is dismissed, a success toast is shown, the bottom view is closed and playback resumes. A
     * null payload skips only the removal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePostEvent(final IdTextPair idTextPair) {
        if (idTextPair != null)
            removeCardAt(idTextPair.getCardId(), idTextPair.getPosition());
        MainApplication.getSettings().setInvalidateProfileFeed(true);
        ActivityUtils.dismissDialogFragment((AppCompatActivity) getActivity());
        ActivityUtils.showToast(getActivity(), AppUtils.getString(getActivity(), R.string.reported_succesfully));
        ((HomeActivity) getActivity()).closeBottomView();
        getCurrentPlayer();
    }

    /**
     * Failure path: the dialog is dismissed, an error toast is shown and playback resumes; the
     * card stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void failedToDeletePost(final TagHolder response) {
        ActivityUtils.dismissDialogFragment((AppCompatActivity) getActivity());
        ActivityUtils.showToast(getActivity(), AppUtils.getString(getActivity(), R.string.report_fail_msg));
        getCurrentPlayer();
    }

    /**
     * Resumes playback after a sheet or dialog closes: the container player is marked as a
     * non-user action and resumed, then the current card's presenter is attached. With no current
     * position (-1), only the container steps run.
     */
    public void getCurrentPlayer() {
        feedContainer.setPlayer(false);
        feedContainer.resumePlayer();
        if (adapter != null) {
            if (adapter.getCurrentPosition() == -1) {
                return;
            }
            BaseCardItem item = adapter.getPlayerAt(adapter.getCurrentPosition());
            if (item instanceof BaseCardPresenter) {
                ((BaseCardPresenter) item).onPlayerAttach();
            }
        }
    }

    /**
     * Deletes the reply from Realm by its id and parent id, then lowers the reply count of the
     * card at the position. That card must be a NewsCard, since it is cast directly.
     */
    public void removeReply(CardWrapper cellWrapper, int position) {
        RealmHelper.getInstance().deleteCardsById(cellWrapper.getCardId(), cellWrapper.getParentId());
        if (adapter != null) {
            NewsCard newsCard = (NewsCard) getCardAt(position);
            GenericCard genericCard = newsCard.getCard();
            // For example, 4 replies become 3. The presenter is refreshed, then the new count is
            // written back to Realm.
            genericCard.setReplyCount(genericCard.getReplyCount() - 1);
            BaseCardItem item = adapter.getPlayerAt(position);
            if (item instanceof BaseCardPresenter) {
                BaseCardPresenter baseCardPresenter = (BaseCardPresenter) item;
                baseCardPresenter.onCardUpdated(newsCard, true);
                baseCardPresenter.refreshReplyCount();
            }
            RealmHelper.getInstance().updateReplyCount(genericCard);
        }
    }

    /** A card going to picture-in-picture tells the feed, which refreshes the window's parameters. */
    @Override
    public void onPlayerStop() {
        if (isInPip()) onPipParamsChanged();
    }

    /** Cards ask for their state info (the profile options) through this callback. */
    @Override
    public void onItemPause(CardWrapper cellWrapper, int position) {
        showStateInfo(cellWrapper, position);
    }

    /**
     * Shows the panel with a slide-up animation. The close listener starts the slide-down and
     * hides the panel in the same step.
     */
    @Override
    public void showStateInfo(final CardWrapper cellWrapper, final int position) {
        stateInfoView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
        stateInfoView.startAnimation(animation);
        stateInfoView.bindState(cellWrapper.getCard(), cellWrapper.getBundle(), position, new StateInfoView.CloseListener() {
            @Override
            public void close() {
                Animation slideDown = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_down);
                stateInfoView.startAnimation(slideDown);
                stateInfoView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Created once and reused until onDestroyView releases it and sets it to null.
     */
    @Override
    public YoutubeNativeVideoView getYoutubePlayer() {
        if (youtubePlayer != null) {
            return youtubePlayer;
        }
        return youtubePlayer = new YoutubeNativeVideoView(getContext());
    }

    /**
     * Every call builds and returns a fresh player, and the field keeps only the newest.
     */
    @Override
    public SimpleExoPlayer getAdVideoPlayer() {
        return adVideoPlayer = new SimpleExoPlayer.Builder(getActivity()).build();
    }

    /**
     * Hands playback back to the feed when another screen closes over it: the shown card is told it
     * is visible again (userAction as for setPlayer), optionally reloaded from its start, and the
     * adapter resumes, as getCurrentPlayer does after the card sheets close.
     */
    public void resumePlayback(boolean userAction, boolean restart) {
        if (feedContainer == null || adapter == null) return;
        feedContainer.setPlayer(userAction);
        if (restart) seekCurrent();
        feedContainer.resumePlayer();
    }

    /**
     * Needs the adapter to exist.
     */
    public void pauseFeed() {
        adapter.onPause();
    }

    /**
     * Skips resuming until the adapter has data.
     */
    public void resumeFeed() {
        if (adapter != null && adapter.getData() != null) {
            adapter.onResume();
        }
    }

    /**
     * Swaps the loading state for the feed: the container and paging host are shown and the
     * shimmer is stopped.
     */
    @Override
    public void hideLoader() {
        feedContainer.setVisibility(View.VISIBLE);
        parentShimmerLoader.stopShimmer();
        parentShimmerLoader.setVisibility(View.GONE);
        parentControlContainer.setVisibility(View.VISIBLE);
        // Both handlers hide both groups and reset alpha to 1, so the next time either group is
        // shown it starts opaque.
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                errorGroup.setVisibility(View.GONE);
                logoLoadingGroup.setVisibility(View.GONE);
                errorImage.setAlpha(1.0f);
                logoIcon.setAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                errorGroup.setVisibility(View.GONE);
                logoLoadingGroup.setVisibility(View.GONE);
                errorImage.setAlpha(1.0f);
                logoIcon.setAlpha(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        // Only groups that are currently visible fade out over 350 ms. If neither is visible, no
        // listener fires and both groups stay as they are.
        if (errorGroup.getVisibility() == View.VISIBLE) {
            errorImage.animate().alpha(0f).setDuration(350).setInterpolator(new DecelerateInterpolator()).setListener(animatorListener);
        }
        if (logoLoadingGroup.getVisibility() == View.VISIBLE) {
            logoIcon.animate().alpha(0f).setDuration(350).setInterpolator(new DecelerateInterpolator()).setListener(animatorListener);
        }

        // The bottom bar stays hidden while a comment card is open or when the current card is a
        // tag card.
        boolean isTagCard = false;
        if (adapter != null) {
            isTagCard = adapter.getCurrentPlayer() instanceof BaseCardPresenter && ((BaseCardPresenter) adapter.getCurrentPlayer()).isTagCard();
        }

        if (getActivity() != null && TextUtils.isEmpty(MainApplication.getSettings().getOpenCommentCardId()) && !isTagCard)
            ((HomeActivity) getActivity()).showBottomBar();
    }

    /**
     * A true argument shows the shimmer loader and hides the error group. A false argument shows
     * the error group with the no-internet text and hides the plus actions. In both cases the logo
     * group and the feed container are hidden.
     */
    @Override
    public void setShimmerLoading(boolean isError) {
        errorImage.setAlpha(1.0f);
        logoIcon.setAlpha(1.0f);
        loadingText.setText(AppUtils.getString(getActivity(), R.string.no_internet_msg));
        errorGroup.setVisibility(isError ? View.GONE : View.VISIBLE);
        parentShimmerLoader.setVisibility(isError ? View.VISIBLE : View.GONE);
        if (isError) {
            viewPagerShimmer.setVisibility(View.VISIBLE);
            parentShimmerLoader.startShimmer();
            parentControlContainer.setVisibility(View.GONE);
        }
        logoLoadingGroup.setVisibility(View.GONE);
        feedContainer.setVisibility(View.GONE);
        if (!isError && getActivity() != null) {
            ((HomeActivity) getActivity()).hidePlusActions();
        }
    }

    /**
     * Reads readiness from getVideoPlayer when present, otherwise from getVideoPlayer3. The result
     * is false for non-presenter cards or cards without a player.
     */
    public boolean isCurrentVideoReady() {
        BaseCardItem player = adapter.getCurrentPlayer();
        if (player instanceof BaseCardPresenter) {
            if (((BaseCardPresenter) player).getVideoPlayer() != null)
                return ((BaseCardPresenter) player).getVideoPlayer().isReadyNow();
            else if (((BaseCardPresenter) player).getVideoPlayer3() != null)
                return ((BaseCardPresenter) player).getVideoPlayer3().isReady();
        }
        return false;
    }

    @Override
    public CardViewTracker getCardViewTracker() {
        return cardViewTracker;
    }

    public void startCurrentPlayer() {
        BaseCardItem player = adapter.getCurrentPlayer();
        if (player instanceof BaseCardPresenter) {
            ((BaseCardPresenter) player).onPlayerAttach();
        }
    }

    public void initCurrentPlayer() {
        if (adapter != null) {
            BaseCardItem player = adapter.getPlayerAt(adapter.getCurrentPosition());
            if (player instanceof BaseCardPresenter) {
                ((BaseCardPresenter) player).onPlayerInit();
            }
        }
    }

    /**
     * Pull-to-refresh: the refresh is logged and the first card is saved as the last open card, so
     * a later restoreScrollPosition returns to the top card.
     */
    public void setupRefresh() {
        swipeToRefreshView.setColorSchemeResources(R.color.colorAccent);
        swipeToRefreshView.setProgressBackgroundColorSchemeResource(R.color.swipe_to_refresh_bg_color);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AnalyticsLogger.logManualRefresh();
                GenericCard genericCard = getGenericCardAt(0);
                if (genericCard != null) {
                    MainApplication.getSettings().setLastOpenCard(genericCard.getId());
                }
                // In a header feed, the last-open card id is cleared and page one is reloaded with
                // the loader shown. On the main feed, a refresh load starts instead.
                if (!AppUtils.isNullOrEmpty(MainApplication.getSettings().getLastOpenFeedHashId()) && !MainApplication.getSettings().getLastOpenFeedHashId().equalsIgnoreCase("For you")) {
                    MainApplication.getSettings().setLastOpenFeedCardId("");
                    onUrlDetails(MainApplication.getSettings().getLastOpenFeedHashId(), MainApplication.getSettings().getLastOpenFeedHashTag(), MainApplication.getSettings().getLastOpenFeedId(), true, true, false, "");
                } else {
                    loadFeed(true, true);
                }
            }
        };
        swipeToRefreshView.setOnRefreshListener(refreshListener);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        swipeToRefreshView.setRefreshing(isRefreshing);
    }

    @Override
    public boolean isPlayableAt(int currentIndex) {
        if (adapter != null) {
            BaseCardItem item = adapter.getPlayerAt(currentIndex);
            if (item instanceof BaseCardPresenter) {
                return ((BaseCardPresenter) item).isVisibleNow();
            }
        }
        return false;
    }

    @Override
    public String getCaptionAt(int currentIndex) {
        if (adapter != null) {
            BaseCardItem item = adapter.getPlayerAt(currentIndex);
            if (item instanceof BaseCardPresenter) {
                return ((BaseCardPresenter) item).getSubtitle2();
            }
        }
        return null;
    }

    public List<String> getCurrentTags() {
        if (adapter != null) {
            BaseCardItem currentPlayer = adapter.getPlayerAt(adapter.getCurrentPosition());
            if (currentPlayer instanceof BaseCardPresenter) {
                return ((BaseCardPresenter) currentPlayer).getTags();
            }
        }
        return null;
    }

    /**
     * Refuses when the container is missing or gone, when paused outside picture-in-picture, when
     * the hash is -1, while the container is playing, or without an adapter.
     */
    @Override
    public boolean isSeekAllowed(long hashCode) {
        if (feedContainer == null || feedContainer.getVisibility2() == View.GONE || (paused && !isInPip()) || hashCode == -1
                || feedContainer.isPlaying() || adapter == null)
            return false;
        // Otherwise, seeking is allowed only when the hash of the current card's reply flag, id,
        // parent id and feed id equals the given hash.
        GenericCard genericCard = getGenericCardAt(feedContainer.getCurrentPosition());
        return genericCard != null
                && (AppUtils.hashForTab(genericCard.isReplyCard(), genericCard.getId(), genericCard.getParentId(), genericCard.getFeedId()) == hashCode);
    }

    /**
     * Requires a visible container, a presenter card that is not right after an info card, and a
     * player that reports ready.
     */
    public boolean isFeedReady() {
        return feedContainer != null && adapter != null && feedContainer.getVisibility2() == View.VISIBLE
                && adapter.getCurrentPlayer() instanceof BaseCardPresenter && !isInfoCardBefore(adapter.getCurrentPosition())
                && ((BaseCardPresenter) adapter.getCurrentPlayer()).isPlayerReady();
    }

    /**
     * Acts as a close step: an open state info panel is closed and true is returned. Otherwise the
     * activity closes any bottom overlay and reports whether it did. Without an activity, the
     * result is false.
     */
    @Override
    public boolean isPlaying() {
        if (getActivity() == null)
            return false;
        if (isStateInfoVisible()) {
            stateInfoView.onCloseClicked();
            return true;
        }
        return ((HomeActivity) getActivity()).closeBottomOverlaysIfShown();
    }

    /**
     * Injection runs before super.onAttach, so injected fields are set before onCreate uses them.
     */
    @Override
    public void onAttach(final Context context) {
        MainApplication.getInstance().getAppComponent().inject(this);
        super.onAttach(context);
    }

    /**
     * Replies are saved only when the event carries any. When it asks to replace, older replies of
     * that card in the REPLIES tab are hidden first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRepliesReceivedEvent(final CardRepliesEvent event) {
        if (event.getReplies() != null && event.getReplies().size() > 0) {
            if (event.shouldReplace()) {
                RealmHelper.getInstance().hideStaleCards(Constants.CategoryTab.REPLIES.name(), event.getCardId());
            }
            RealmHelper.getInstance().saveCards(event.getReplies());
        }
        if (adapter != null)
            adapter.setCardSource(event);
        // The stored reply count and offset are updated even when the event carries no replies.
        RealmHelper.getInstance().updateReplies(event.getCardId(), event.getReplyCount(), event.getReplyOffset());
    }

    /**
     * Rebuilds the container's dimensions for the new configuration and returns to the last open
     * card.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FeedDimensions feedDimensions = new FeedDimensions(getActivity());
        feedContainer.updateData(feedDimensions);
        restoreScrollPosition();
    }

    /**
     * Does nothing when the feed is empty or already at 0. The cleared last-open card makes a
     * later restoreScrollPosition also land on 0.
     */
    public void scrollToTop() {
        if (feedContainer != null && feedContainer.getChildCount2() > 0 && feedContainer.getCurrentPosition() != 0) {
            MainApplication.getSettings().clearLastOpenCard();
            feedContainer.scrollTo(0, false);
            viewModel.notifyFeedChanged(true);
        }
    }

    /**
     * Scrolls to the card with this id when the feed holds it; an unknown or empty id leaves the
     * feed where it is.
     */
    public void scrollToCard(String cardId, boolean smooth) {
        if (feedContainer != null && adapter != null && !TextUtils.isEmpty(cardId)) {
            int position = adapter.getPositionOfId(cardId);
            if (position >= 0) feedContainer.scrollTo(position, smooth);
        }
    }

    /** Stores the open card as the last open card, which restoreScrollPosition returns to. */
    public void saveFeedPosition() {
        GenericCard genericCard = adapter != null ? getGenericCardAt(adapter.getCurrentPosition()) : null;
        if (genericCard != null) {
            MainApplication.getSettings().setLastOpenCard(genericCard.getId());
        }
    }

    /**
     * Drops the stored "For you" cards; the next show of the tab (onStop2) reloads them because
     * the refresh flag is set and the load time reset.
     */
    public void clearForYouCards() {
        RealmHelper.getInstance().clearFeedCards();
        MainApplication.getSettings().setLastFeedLoadTime(0L);
        MainApplication.getInstance().setFeedRefreshRequired(true);
    }

    /** The small window shows only the video: the header and pull-to-refresh are taken off. */
    public void onEnterPip() {
        swipeToRefreshView.setEnabled(false);
        dynamicHeaderContainer.setVisibility(View.GONE);
    }

    /**
     * onPause2 leaves the adapter playing while in picture-in-picture; when the window closes with
     * the tab paused, playback is paused here.
     */
    public void onExitPip() {
        swipeToRefreshView.setEnabled(true);
        if (paused && adapter != null) {
            adapter.onPause();
        }
    }

    /**
     * Marks "For you" in the header row with the same call selectHeader uses.
     */
    public void selectForYouHeader() {
        dynamicHeaderContainer.insertAfterTag("For you", null);
    }

    /**
     * Enters picture-in-picture only when the current card is a presenter card.
     */
    public void enterPip() {
        if (adapter.getCurrentPlayer() instanceof BaseCardPresenter) {
            getActivity().enterPictureInPictureMode();
        }
    }

    /**
     * The Realm instance opened here is closed in onDestroy. The eight helper inits come before
     * anything reads those helpers through MainApplication.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = RealmHelper.getInstance().openRealm();
        MainApplication.getInstance().initFeedRepository();
        MainApplication.getInstance().initUserRepo();
        MainApplication.getInstance().initPrefsHelper();
        MainApplication.getInstance().initServerApi();
        MainApplication.getInstance().initCacheStore();
        MainApplication.getInstance().initDataStore();
        MainApplication.getInstance().initAnalyticsHelper();
        MainApplication.getInstance().initNotificationHelper();
        RemoteConfigManager.getInstance().setConfigLoaded(false);
        cardViewTracker = new CardViewTracker(getActivity(), this, true);
        appPreferences = MainApplication.getSettings();
        taskManager = MainApplication.getInstance().getAppComponent().getTaskManager();
        // The first feed refresh starts only when online. Offline, onStop2 and loadFeed show the
        // error or the cached cards.
        if (NetworkUtils.isConnected(getActivity())) {
            taskManager.startFeedRefreshTask(false, false, false);
        }
        // These five helpers hold the activity until onDestroy clears it in the same set.
        MainApplication.getInstance().getContentRepo().attachActivity(getActivity());
        MainApplication.getInstance().getLogHelper().attachActivity(getActivity());
        MainApplication.getInstance().getFeatureFlags().setActivity(getActivity());
        MainApplication.getInstance().getSessionHelper().setActivity(getActivity());
        MainApplication.getInstance().getUploadHelper().setActivity(getActivity());
        overlayRepository.refreshOverlayData();
    }

    /**
     * Shares through the tracker with the last flag false; onCardPlay uses the same call with
     * true.
     */
    public void shareCardAt(String url, int currentIndex, String feedShare) {
        if (cardViewTracker != null) {
            cardViewTracker.shareCard(getActivity(), getGenericCardAt(currentIndex), currentIndex, feedShare, false);
        }
    }

    public void downloadInpixCard(int currentIndex) {
        BaseCardItem currentPlayer = adapter.getPlayerAt(currentIndex);
        if (currentPlayer instanceof InpixCardView) {
            ((InpixCardView) currentPlayer).performDownload();
        }
    }

    public void showRewardedAdAt(int position, boolean isChecked) {
        BaseCardItem currentPlayer = adapter.getPlayerAt(position);
        if (currentPlayer instanceof InpixCardView) {
            ((InpixCardView) currentPlayer).showRewardedAd(isChecked);
        }
    }

    @Override
    @Nullable
    public ImageOverlay getOverlayAt(int currentIndex) {
        return overlayRepository.getPlacedOverlay(currentIndex);
    }

    public void showFeedMessage(final String message) {
        viewModel.showMessage(message);
    }

    /**
     * A no-op on the last card. Otherwise the current card is prepared and the feed jumps, without
     * animation, to the next playable video, or stays where it is if none is found.
     */
    public void scrollToNextNoEvents() {
        int currentIndex = adapter.getCurrentPosition();
        if (currentIndex == adapter.getItemCount() - 1) {
            return;
        }
        seekCurrent();
        final int index = findNextVideoIndex(currentIndex);
        feedContainer.scrollTo(index, false);
    }

    /**
     * Moves one card with animation normally. In picture-in-picture it jumps without animation to
     * the next playable video, so non-video cards are skipped in the small window.
     */
    public void scrollToNext() {
        if (feedContainer != null && adapter != null) {
            final int currentIndex = feedContainer.getCurrentPosition();
            if (currentIndex < adapter.getItemCount() - 1) {
                // The PiP API-level check comes first, so isInPictureInPictureMode is called only
                // where it exists.
                if (AppUtils.hasPictureInPicture() && getActivity().isInPictureInPictureMode()) {
                    feedContainer.scrollTo(findNextVideoIndex(currentIndex), false);
                } else feedContainer.scrollTo(currentIndex + 1, true);
            }
        }
    }

    /**
     * A no-op on card 0. Otherwise the current card is prepared and the feed jumps back to the
     * previous playable video without animation.
     */
    public void scrollToPreviousNoEvents() {
        int currentIndex = adapter.getCurrentPosition();
        if (currentIndex == 0) {
            return;
        }
        seekCurrent();
        final int index = findPreviousVideoIndex(currentIndex);
        feedContainer.scrollTo(index, false);
    }

    public void scrollToPrevious() {
        if (feedContainer != null) {
            final int currentIndex = feedContainer.getCurrentPosition();
            if (currentIndex > 0)
                feedContainer.scrollTo(currentIndex - 1, true);
        }
    }

    /**
     * Needs the adapter to exist; there is no null check here.
     */
    public Card getCardAt(int index) {
        return adapter.getCard2(index);
    }

    /**
     * Only NEWS cards unwrap to a GenericCard; any other card, or a missing card, gives null.
     * Every type and id lookup in this class goes through here.
     */
    public GenericCard getGenericCardAt(int index) {
        Card card = getCardAt(index);
        if (card != null && card.getInternalType() == Card.Type.NEWS) {
            return ((NewsCard) card).getCard();
        }
        return null;
    }

    /**
     * Returns -1 when there is no adapter or the card is not a presenter; getRankAt below follows
     * the same rule.
     */
    @Override
    public int getIndexAt(int currentIndex) {
        if (adapter != null) {
            BaseCardItem item = adapter.getPlayerAt(currentIndex);
            if (item instanceof BaseCardPresenter) {
                return ((BaseCardPresenter) item).getIndex();
            }
        }
        return -1;
    }

    @Override
    public int getRankAt(int currentIndex) {
        if (adapter != null) {
            BaseCardItem item = adapter.getPlayerAt(currentIndex);
            if (item instanceof BaseCardPresenter) {
                return ((BaseCardPresenter) item).getRank();
            }
        }
        return -1;
    }

    /**
     * Returns an empty Rect for non-presenter cards.
     */
    public Rect getCurrentBounds() {
        BaseCardItem item = adapter.getCurrentPlayer();
        if (item instanceof BaseCardPresenter) {
            return ((BaseCardPresenter) item).getBounds();
        }
        return new Rect();
    }

    public VideoSize getCurrentCardMeta() {
        BaseCardItem currentPlayer = adapter.getCurrentPlayer();
        if (currentPlayer instanceof BaseCardPresenter) {
            return ((BaseCardPresenter) currentPlayer).getCardMeta();
        }
        return null;
    }

    @Override
    public String getUrlAt(int currentIndex) {
        if (adapter != null) {
            BaseCardItem item = adapter.getPlayerAt(currentIndex);
            if (item instanceof BaseCardPresenter) {
                return ((BaseCardPresenter) item).getTitle2();
            }
        }
        return null;
    }

    /**
     * Hiding runs the fragment's pause path and showing runs its resume path (onStop2), whatever
     * their names suggest.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            onPause2();
        } else {
            onStop2();
        }
    }

    /**
     * Defers the data refresh until the fragment is next shown.
     */
    @Override
    public void onTabChanged() {
        refreshPending = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_videofeed;
    }

    @Override
    public VideoFeedPresenter createViewModel() {
        return new VideoFeedPresenter(this, getActivity(), getActivity());
    }

    /**
     * Scrolls without animation to the stored last-open card.
     */
    private void restoreScrollPosition() {
        String itemId = MainApplication.getSettings().getLastOpenCard();
        if (feedContainer != null && adapter != null) {
            // An unknown or cleared id gives a negative position, which is clamped to 0; for
            // example, -1 scrolls to the first card.
            int position = Math.max(adapter.getPositionOfId(itemId), 0);
            feedContainer.scrollTo(position, false);
        }
    }

    /**
     * Runs whenever the fragment is shown again, and undoes what onPause2 did.
     */
    @Override
    public void onStop2() {
        // Reverses the loading flag that onPause2 set.
        adapter.setLoading(false);

        // Registering again delivers any sticky events posted while hidden, such as load results,
        // ad updates and upload progress.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The screen is kept on only while the feed is shown; onPause2 clears the flag.
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        viewModel.updateLoadState(false);
        paused = false;
        // Recently active: a full restart. Stored cards, container state, load time, Realm offset,
        // tracker views and the last open card are all reset, then a load starts with
        // shouldRefresh false and isRefresh true.
        if (AppUtils.isRecentlyActive()) {
            ((HomeActivity) getActivity()).closeBottomView();
            if (MainApplication.getInstance().isFeedRefreshRequired()) {
                setShimmerLoading(true);
            } else {
                hideLoader();
            }
            RealmHelper.getInstance().clearFeedCards();
            feedContainer.onStop();
            MainApplication.getSettings().setLastFeedLoadTime(0L);
            MainApplication.getSettings().setRealmMinOffset(null);
            if (cardViewTracker != null) {
                cardViewTracker.flushPendingCards();
                cardViewTracker.resetCardView();
            }
            MainApplication.getSettings().clearLastOpenCard();
            loadFeed(false, true);
        } else {
            // A required refresh is a lighter reset: the Realm offset and last open card are kept,
            // and the load runs with both flags false.
            if (MainApplication.getInstance().isFeedRefreshRequired()) {
                ((HomeActivity) getActivity()).closeBottomView();
                setShimmerLoading(true);
                RealmHelper.getInstance().clearFeedCards();
                feedContainer.onStop();
                if (cardViewTracker != null) {
                    cardViewTracker.flushPendingCards();
                    cardViewTracker.resetCardView();
                }
                MainApplication.getSettings().setLastFeedLoadTime(0L);
                loadFeed(false, false);
            } else {
                // Without a reload, the error shows only when nothing is loaded.
                if (adapter != null && adapter.getItemCount() == 0) {
                    viewModel.showError();
                } else hideLoader();
            }
        }
        // Consumes the refresh request so it runs only once.
        MainApplication.getInstance().setFeedRefreshRequired(false);

        if (refreshPending) {
            refreshPending = false;
            adapter.refreshData();
        }

        // A position outside the adapter's range resets the container; for example, position 12
        // with 10 items.
        if (feedContainer.getCurrentPosition() < 0 || feedContainer.getCurrentPosition() >= feedContainer.getAdapter().getItemCount()) {
            feedContainer.onStop();
        }

        adapter.onResume();
        if (cardViewTracker != null) {
            cardViewTracker.resumeCardView();
        }
        // Marks the home feed as focused. A comment message saved for opening is shown once and
        // then cleared.
        FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.HOME_FEED);
        if (!TextUtils.isEmpty(MainApplication.getSettings().getOpenComment())) {
            showFeedMessage(MainApplication.getSettings().getOpenComment());
            MainApplication.getSettings().setOpenComment(null);
        }
        markOnboardingCompleted();
    }

    /**
     * Marks onboarding done once and logs it, but only after the welcome is no longer due and the
     * location has been captured.
     */
    private boolean markOnboardingCompleted() {
        if (MainApplication.getSettings().getBooleanValue("ONBOARDING_COMPLETED", false) || AppUtils.shouldShowWelcome() || !MainApplication.getSettings().getLocationCaptured()) {
            return false;
        }
        MainApplication.getSettings().putBooleanValue("ONBOARDING_COMPLETED", true);
        AnalyticsLogger.logOnboardingComplete();
        return true;
    }

    /**
     * Forwards the player to the container without keeping it in adVideoPlayer.
     */
    @Override
    public void setAdVideoPlayer(SimpleExoPlayer adVideoPlayer) {
        feedContainer.setAdPlayer(adVideoPlayer);
    }

    @Override
    public void onPipParamsChanged() {
        ((HomeActivity) getActivity()).updatePipParams();
    }

    public void recordSession(boolean fromBottom) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).recordSessionVisit(fromBottom);
        }
    }

    /**
     * Collects thumbnail URLs for the next prefetchCount cards, stopping at the end of the list.
     * Only NEWS cards with a non-empty URL count.
     */
    private void preloadThumbnails() {
        int currentPosition = adapter.getCurrentPosition();
        int prefetchCount = RemoteConfigManager.getInstance().getThumbnailPrefetchCount();
        List<String> thumbnailUrls = new ArrayList<>();

        // For example, current 4 with a count of 3 and 6 items checks only position 5, because 6
        // and 7 are past the end.
        for (int i = 1; i <= prefetchCount; i++) {
            int prefetchPosition = currentPosition + i;

            if (prefetchPosition < adapter.getItemCount()) {
                GenericCard card = getGenericCardAt(prefetchPosition);
                if (card != null && !TextUtils.isEmpty(card.getThumbnailUrl())) {
                    thumbnailUrls.add(card.getThumbnailUrl());
                }
            }
        }

        if (!AppUtils.isCollectionEmpty(thumbnailUrls)) {
            ImagePreloader.getInstance().preload(thumbnailUrls, MainApplication.getInstance());
        }
    }

    /**
     * The flag is stored before the isAdded check, so onMuteChanged sees it even when the layout
     * is not changed.
     */
    @Override
    public void onUrlReady(boolean isUrl) {
        this.visible = isUrl;
        if (!isAdded())
            return;
        if (!isUrl) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) swipeToRefreshView.getLayoutParams();
            params.topMargin = 0;
            swipeToRefreshView.setLayoutParams(params);
            ViewGroup.MarginLayoutParams shimmerParams = (ViewGroup.MarginLayoutParams) parentShimmerLoader.getLayoutParams();
            shimmerParams.topMargin = 0;
            parentShimmerLoader.setLayoutParams(shimmerParams);
        } else {
            // The dp values are converted to pixels rounded to nearest. At density 2.625, 42 dp
            // becomes 110 px and 70 dp becomes 184 px; without the URL bar, both margins are 0.
            float density = requireContext().getResources().getDisplayMetrics().density;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) swipeToRefreshView.getLayoutParams();
            params.topMargin = (int) (42 * density + 0.5f);
            swipeToRefreshView.setLayoutParams(params);
            ViewGroup.MarginLayoutParams shimmerParams = (ViewGroup.MarginLayoutParams) parentShimmerLoader.getLayoutParams();
            shimmerParams.topMargin = (int) (70 * density + 0.5f);
            parentShimmerLoader.setLayoutParams(shimmerParams);
        }
    }

    /**
     * Replaces the instance that onDestroy will close.
     */
    @Override
    public void setRealm(Realm realm) {
        this.realm = realm;
    }

    @Override
    public Realm getRealm() {
        return realm;
    }

    /**
     * The paging view and adapter are built only once, while feedContainer is null; later calls
     * only redo the header setup.
     */
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (feedContainer == null) {
            feedType = MainApplication.getSettings().getFeedType();
            MainApplication.getSettings().setFeedTypeInt(feedType);
            dynamicHeaderEnabled = MainApplication.getSettings().getIsEnabledPublicInshortsHeader();
            FeedRecyclerview layoutRecyclerView = null;
            VerticalViewPagerFixed layoutRecyclerViewForAd = null;
            // Type 0 adds a FeedRecyclerview with the host's layout params and enables the state
            // info view. Other types add a vertical pager with overscroll turned off and disable
            // it.
            if (feedType == 0) {
                layoutRecyclerView = new FeedRecyclerview(getActivity());
                layoutRecyclerView.setLayoutParams(parentControlContainer.getLayoutParams());
                layoutRecyclerView.setPadding(0, AppUtils.toDensityPixels(4), 0, 0);
                layoutRecyclerView.setClipChildren(false);
                layoutRecyclerView.setClipToPadding(false);
                layoutRecyclerView.setPadding(0, AppUtils.dpToPx(2), 0, 0);
                layoutRecyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_sky_blue));
                parentControlContainer.addView(layoutRecyclerView);
                stateInfoView.setEnabled(true);
            } else {
                layoutRecyclerViewForAd = new VerticalViewPagerFixed(getActivity());
                layoutRecyclerViewForAd.setClipChildren(false);
                layoutRecyclerViewForAd.setOverScrollMode(View.OVER_SCROLL_NEVER);
                layoutRecyclerViewForAd.setLayoutParams(parentControlContainer.getLayoutParams());
                parentControlContainer.addView(layoutRecyclerViewForAd);
                stateInfoView.setEnabled(false);
            }
            feedContainer = new FeedContainer(layoutRecyclerView, layoutRecyclerViewForAd, getActivity(), this, feedType);
            adapter = (RealmFeedAdapter) feedContainer.createAdapter();
        }
        // With arguments, the shimmer is shown and the header starts from the given notification
        // card and header ids.
        if (dynamicHeaderEnabled) {
            if (getArguments() != null) {
                String notificationCardID = getArguments().getString("notificationCardID");
                String headerID = getArguments().getString("headerID");
                setShimmerLoading(true);
                dynamicHeaderContainer.setup(this, notificationCardID, headerID);
            } else dynamicHeaderContainer.setup(this, null, null);
        }
        return rootView;
    }

    /**
     * A forced refresh first flushes tracked views and clears the last open card, so the reloaded
     * feed restores to the top.
     */
    private void requestFeed(final boolean isRefresh, final boolean shouldRefresh) {
        if (shouldRefresh) {
            cardViewTracker.flushPendingCards();
            MainApplication.getSettings().clearLastOpenCard();
        }

        taskManager.startFeedRefreshTask(false, isRefresh, shouldRefresh);
    }

    @Override
    public void onStart2() {
        scrollToTop();
    }

    /**
     * Back handling: an open panel is closed first. Otherwise, when scrolled past card 0, the feed
     * returns to the top, and on the main feed a spinner is shown and a forced refresh load
     * starts.
     */
    public void handleBackNavigation() {
        if (isStateInfoVisible()) {
            stateInfoView.onCloseClicked();
        } else {
            if (adapter != null && adapter.getCurrentPosition() > 0) {
                refreshFeed();
                if (TextUtils.isEmpty(MainApplication.getSettings().getLastOpenFeedHashId()) || MainApplication.getSettings().getLastOpenFeedHashId().equalsIgnoreCase("For you")) {
                    swipeToRefreshView.setRefreshing(true);
                    loadFeed(true, true);
                }
            }
        }
    }

    /**
     * With more than one card the feed only scrolls to the top; with one card or none, the feed is
     * reloaded with the spinner shown.
     */
    public void refreshFeed() {
        if (adapter != null && adapter.getItemCount() > 1) {
            scrollToTop();
        } else {
            swipeToRefreshView.setRefreshing(true);
            loadFeed(false, true);
        }
    }

    /**
     * Offline, no request is made: an empty feed shows the error, otherwise the cached cards are
     * shown again at the last open card. Note that the argument order is swapped when passed to
     * requestFeed.
     */
    private void loadFeed(final boolean shouldRefresh, boolean isRefresh) {
        if (!NetworkUtils.isConnected(getActivity())) {
            if (adapter.getItemCount() == 0) {
                viewModel.showError();
            } else {
                hideLoader();
                swipeToRefreshView.setRefreshing(false);
                restoreScrollPosition();
            }
            return;
        }
        requestFeed(isRefresh, shouldRefresh);
    }

    /**
     * The pending header-feed task is cancelled and tracked views are sent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedTask != null) feedTask.cancel(true);
        if (cardViewTracker != null) {
            cardViewTracker.flushPendingCards();
        }
        // These clears pair with the attach calls in onCreate. The Realm instance is closed only
        // after that.
        MainApplication.getInstance().getContentRepo().clearActivity();
        MainApplication.getInstance().getLogHelper().clearActivity();
        MainApplication.getInstance().getFeatureFlags().clearActivity();
        MainApplication.getInstance().getSessionHelper().clearActivity();
        MainApplication.getInstance().getUploadHelper().clearActivity();
        RealmHelper.getInstance().closeRealm(realm);
        overlayRepository.refreshOverlayData();
    }

    /**
     * Detaches the listeners and releases the players before super.onDestroyView, so no callbacks
     * reach the views after they go.
     */
    @Override
    public void onDestroyView() {
        swipeToRefreshView.setOnRefreshListener(null);
        refreshListener = null;
        errorImage.animate().setListener(null);
        logoIcon.animate().setListener(null);
        feedContainer.destroy();
        animatorListener = null;
        dynamicHeaderContainer.releaseAdapter();
        if (youtubePlayer != null) {
            youtubePlayer.release();
            youtubePlayer = null;
        }
        if (adVideoPlayer != null) {
            adVideoPlayer.release();
            adVideoPlayer = null;
        }
        super.onDestroyView();
    }

    /**
     * A failed load keeps the cards already loaded and returns to the last open card; the error
     * screen shows only when nothing is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorInLoadingFeed(final FeedLoadErrorEvent response) {
        swipeToRefreshView.setRefreshing(false);
        if (adapter != null && adapter.getItemCount() > 0) {
            hideLoader();
            restoreScrollPosition();
        } else viewModel.showError();
    }

    /**
     * Wires the page listener and pull-to-refresh once the views exist.
     */
    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feedContainer.setupAdapter(pageChangeListener);
        setupRefresh();
        // Clears the header-feed selection, so a newly created view starts on the main feed.
        MainApplication.getSettings().setLastOpenFeedHashId("");
        MainApplication.getSettings().setLastOpenFeedHashTag("");
        MainApplication.getSettings().setLastOpenFeedId("");
    }

    /**
     * Runs whenever the fragment is hidden.
     */
    @Override
    public void onPause2() {
        // While unregistered, sticky events wait for the next onStop2, and other events are
        // missed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        adapter.setLoading(true);
        swipeToRefreshView.setRefreshing(false);

        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The shown card is queued in the tracker before playback stops.
        if (cardViewTracker != null && adapter != null && adapter.getCurrentPosition() != -1) {
            cardViewTracker.addPendingCard(getGenericCardAt(adapter.getCurrentPosition()));
        }
        if (!uploadInProgress) {
            hideUploadView();
        }
        paused = true;
        // In picture-in-picture the adapter keeps playing; onExitPip pauses it later if the
        // fragment is still paused.
        if (!isInPip()) {
            adapter.onPause();
        }
        cardViewTracker.stopCardView(isInPip());
        overlayRepository.refreshOverlayData();
        MainApplication.getInstance().getAppComponent().getTaskManager().setLoadingNewFeed(false);
        MainApplication.getInstance().getAppComponent().getTaskManager().setLoadingOldFeed(false);
    }

    private void hideUploadView() {
        uploadView.setVisibility(View.GONE);
        uploadViewRoot.setVisibility(View.GONE);
    }

    /**
     * Starts the upload banner with an indeterminate preparing spinner. The upload's reply flag is
     * recorded for when its result arrives.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoUpload(final UploadEvent event) {
        uploadInProgress = true;
        String thumb = event.getThumbnailUrl();
        event.getFilePath();
        uploadStatusMap.put(event.getId(), event.isReply());
        // The thumbnail is decoded at 46 by 81 dp and center-cropped into the banner.
        Glide.with(getActivity()).load(thumb).override(AppUtils.dpToPx(46), AppUtils.dpToPx(81)).centerCrop().into(uploadThumb);
        uploadView.setVisibility(View.VISIBLE);
        uploadThumbShadow.setVisibility(View.VISIBLE);
        preparingProgress.setVisibility(View.VISIBLE);
        preparingProgress.setIndeterminate(true);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Every result clears the uploading flag and removes any leftover sticky UploadEvent, so the
     * start banner is not replayed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoUploadProgress(final UploadResult result) {
        MainApplication.getSettings().setIsVideoUploading(false);
        EventBus.getDefault().removeStickyEvent(UploadEvent.class);
        // An error hides the banner and all its progress parts and shows a retry toast.
        if (result.getStatus() == EventBusEvents.UploadStatus.ERROR) {
            hideUploadView();
            preparingProgress.setVisibility(View.GONE);
            uploadPercentage.setVisibility(View.GONE);
            uploadProgressBar.setVisibility(View.GONE);
            uploadThumbShadow.setVisibility(View.GONE);
            ActivityUtils.showToast(getActivity(), AppUtils.getString(getActivity(), R.string.error_upload_try_again));
            EventBus.getDefault().removeStickyEvent(result);
            uploadInProgress = false;
            return;
        }

        // A completed result at 100 shows the success banner unless the review message is already
        // visible, so the result is not animated twice.
        if (result.getStatus() == EventBusEvents.UploadStatus.COMPLETED && result.getProgress() == 100) {
            EventBus.getDefault().removeStickyEvent(result);
            if (uploadReviewMessage.getVisibility() != View.VISIBLE) {
                showUploadResult(uploadStatusMap.get(result.getId()));
            }
            uploadInProgress = false;
            return;
        }
        // If only one of the two conditions holds (100 percent, or completed), the success banner
        // is shown.
        if (result.getProgress() == 100 || result.getStatus() == EventBusEvents.UploadStatus.COMPLETED) {
            showUploadResult(uploadStatusMap.get(result.getId()));
            EventBus.getDefault().removeStickyEvent(result);
            uploadInProgress = false;
        } else {
            preparingProgress.setVisibility(View.GONE);
            uploadPercentage.setVisibility(View.VISIBLE);
            uploadProgressBar.setVisibility(View.VISIBLE);
            uploadPercentage.setText(String.valueOf(result.getProgress()) + "%");
            uploadProgressBar.setProgress(result.getProgress());
            EventBus.getDefault().removeStickyEvent(result);
        }
    }

    /**
     * A null reply flag selects the post texts, not the reply texts.
     */
    private void showUploadResult(Boolean isReply) {
        preparingProgress.setVisibility(View.GONE);
        uploadPercentage.setVisibility(View.GONE);
        uploadProgressBar.setVisibility(View.GONE);
        uploadThumbShadow.setVisibility(View.GONE);
        shareTitle.setText((isReply != null && isReply) ? AppUtils.getString(getActivity(), R.string.reply_submitted_succesfully) :
                AppUtils.getString(getActivity(), R.string.opinion_uploaded_succesfully));
        uploadViewRoot.setVisibility(View.VISIBLE);
        uploadReviewMessage.setText((isReply != null && isReply) ? AppUtils.getString(getActivity(), R.string.reply_success_sub_text) :
                AppUtils.getString(getActivity(), R.string.upload_success_sub_text));

        uploadReviewMessage.setVisibility(View.VISIBLE);
        // The pivot sits on the right edge, so scaling around it keeps the right side fixed.
        uploadViewRoot.setPivotX(uploadViewRoot.getRight());
        // The animation is posted so that it reads the banner width after the visibility change
        // has been laid out.
        uploadViewRoot.post(new Runnable() {
            int screenWidth = MainApplication.getScreenMinPx();

            @Override
            public void run() {
                // Grows the width over 500 ms from the current width to the screen's smaller side
                // minus 12 dp.
                ValueAnimator valueAnimator = ValueAnimator.ofInt(uploadViewRoot.getWidth(), screenWidth - (AppUtils.dpToPx(12)));
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame changes only the width in the layout params and asks for a
                        // layout pass.
                        if (uploadViewRoot != null) {
                            uploadViewRoot.getLayoutParams().width = (int) animation.getAnimatedValue();
                            uploadViewRoot.requestLayout();
                        }
                    }
                });
                valueAnimator.start();
            }
        });
    }

    @Override
    public RealmFeedAdapter getAdapter() {
        return adapter;
    }

    @Override
    public FeedContainer getFeedContainer() {
        return feedContainer;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Returns null when the fragment has no activity.
     */
    @Override
    public HomeActivity.ViewTab getCurrentTab() {
        return getActivity() == null ? null : ((HomeActivity) getActivity()).getCurrentTab();
    }

    /**
     * Returns false on devices without picture-in-picture or when detached.
     */
    @Override
    public boolean isInPip() {
        if (AppUtils.hasPictureInPicture() && getActivity() != null) {
            return getActivity().isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Re-prepares the current presenter card; other cards are ignored.
     */
    public void seekCurrent() {
        BaseCardItem player = adapter.getCurrentPlayer();
        if (player instanceof BaseCardPresenter) {
            ((BaseCardPresenter) player).onPlayerPrepare();
        }
    }

    /**
     * Shares through the tracker with the last flag true, unlike shareCardAt.
     */
    @Override
    public void onCardPlay(final GenericCard genericCard, final int position, final String feedName) {
        if (cardViewTracker != null) {
            cardViewTracker.shareCard(getActivity(), genericCard, position, feedName, true);
        }
    }

    @Override
    public void onCardChanged(final int position, final boolean isPlayAction, final Card card) {
        if (cardViewTracker != null) {
            cardViewTracker.onCardChanged(position, isPlayAction, card, isInPip());
        }
    }

    /**
     * Loads one page of a header feed, or the main feed for "For you". The feed ids are stored in
     * settings first, and the page, refresh and scroll paths read them back from there.
     */
    @Override
    public void onUrlDetails(final String hashtag, final String hashTagName, final String id, final boolean shouldClear, final boolean shouldShowLoader, final boolean shouldRefresh, final String cardId) {
        // An array so that the callback can write it. It defaults to the index the first appended
        // card will take; for example, with 20 cards held, it is 20.
        final int[] selectedIndex = {cards.size()};
        if (shouldClear) {
            cursor = "";
            cards = new ArrayList<>();
            selectedIndex[0] = 0;
        }
        MainApplication.getSettings().setLastOpenFeedHashId(hashtag);
        MainApplication.getSettings().setLastOpenFeedHashTag(hashTagName);
        MainApplication.getSettings().setLastOpenFeedId(id);
        if (shouldShowLoader) {
            setShimmerLoading(true);
        }
        // "For you" leaves the header path and starts a main-feed load with both flags true.
        if (hashtag != null && hashtag.equals("For you")) {
            loadFeed(true, true);
        } else {
            // The request carries the stored cursor, a copy of the read card ids, the target card
            // id and the one-shot headerSelected flag.
            feedTask = new DynamicHeaderFeedTask(hashtag, cursor, hashTagName, id,
                    new ArrayList<>(MainApplication.getSettings().getInpixReadCardIdList()), cardId, headerSelected, new GenericMapCallback<SearchTag>() {
                @Override
                public void onGenericMapLoaded(boolean hasNetworkCallSucceeded, final List<GenericCard> feedCardList, String cursor, boolean hasMore, SearchTag hashTagWithChild, Map<String, List<GenericCard>> childHashMap) {
                    // The new cursor is stored so that the next onScrollEnd asks for the following
                    // page.
                    headerSelected = false;
                    VideoFeedFragment.this.cursor = cursor;
                    // With a target card id, that card gets priority 1 and every other card on the
                    // page gets 0.
                    if (!TextUtils.isEmpty(cardId)) {
                        for (GenericCard genericCard : feedCardList) {
                            if (genericCard.getId().equals(cardId)) {
                                genericCard.setPriorityScore(1);
                            } else {
                                genericCard.setPriorityScore(0);
                            }
                        }
                    }
                    // Only a non-empty page hides the loader and appends. Other cards in the list
                    // are kept, so pages add up until a clear.
                    if (!AppUtils.isCollectionEmpty(feedCardList)) {
                        hideLoader();
                        for (final GenericCard card : feedCardList) {
                            // Rank is 1-based, so a last-open card of rank 5 is selected at index
                            // 4.
                            if (card.getId().equals(MainApplication.getSettings().getLastOpenFeedCardId()))
                                selectedIndex[0] = card.getRank() - 1;
                            NewsCard newsCard = new NewsCard(card);
                            cards.add(newsCard);
                        }

                        // The diff is applied only when the adapter is a FeedAdapter.
                        if (adapter instanceof FeedAdapter) {
                            ((FeedAdapter) adapter).applyDiff(cards);
                        }
                    }
                    // These steps run for empty pages too: the read list is cleared, the spinner
                    // stops and the tracker is pointed at the selected card.
                    appPreferences.clearInpixReadCardIdList();
                    swipeToRefreshView.setRefreshing(false);
                    cardViewTracker.onCardChanged(selectedIndex[0], true, getCardAt(selectedIndex[0]), isInPip());
                    MainApplication.getSettings().setLastOpenFeedCardId("");
                }
            });
            feedTask.executeOnNetworkIO();
        }
    }
}
