/*
 * Each screen binds its layout, builds one FeedAdapter on recycler_view, and keeps its own card
 * list and cursor, currentPos. showCards copies that whole list into the adapter whenever cards
 * arrive, are removed or a sticky event asks for a fresh layout. The page listener moves
 * currentPos as the user scrolls, and a card's menu can set it too. Every action-sheet button then
 * works on the card at currentPos. The delete task's callback calls the same handlers the bus
 * events use, so a delete ends in the same way whichever path reports it.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.PageChangeListener;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.customviews.StateInfoView;
import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import adapter.FeedAdapter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.HomeTabController;
import app.media.CardRepliesEvent;
import app.media.FeedDimensions;
import app.media.IdTextPair;
import app.media.TagHolder;
import app.media.UserDataHelper;
import io.realm.RealmList;
import tasks.DeletePostTask;

/**
 * What the full-screen card feeds (VideoFeedActivity, GroupPageActivity, DeckFeedActivity,
 * SavedContentActivity) share: the cards they hold and the current position, the views of their
 * layouts' common part, the card action sheet (report, delete, edit, save, cancel) working on the
 * card at the current position, and the EventBus events every one of them hears. Each screen reads
 * its own extras in onIntent, before it registers for the sticky events that bring its cards.
 */
public abstract class FeedScreenActivity extends AppCompatActivity implements CardPlayerCallback, HomeTabController {

    @BindView(R.id.recycler_view)
    FeedRecyclerview recyclerView;
    @BindView(R.id.vertical_pager1)
    VerticalViewPagerFixed viewPager;
    @BindView(R.id.empty_note)
    TextView emptyNote;
    @BindView(R.id.loading_container)
    LinearLayout loadingContainer;
    @BindView(R.id.report_bt)
    TextView reportBt;
    @BindView(R.id.shadow)
    View shadowView;
    @BindView(R.id.delete_bt)
    TextView deleteBt;
    @BindView(R.id.edit_bt)
    TextView editBt;
    @BindView(R.id.home_bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.state_info_view)
    StateInfoView stateInfoView;
    @BindView(R.id.save_bt)
    TextView saveBt;
    @BindView(R.id.cancel_bt)
    TextView cancelBt;

    /**
     * The screen's own copy of what is shown. The adapter only sees changes after showCards copies
     * this list into it again.
     */
    protected final List<GenericCard> cards = new ArrayList<>();
    /**
     * Index into cards. It can fall out of range between updates, which is why showCards clamps it
     * and currentCard checks its bounds.
     */
    protected int currentPos;
    /** Lays the cards out in recycler_view as the home feed does. */
    private FeedAdapter adapter;
    /**
     * Created on first request by getYoutubePlayer and reused after that.
     */
    private YoutubeNativeVideoView youtubePlayer;
    private final int layoutId;
    /** The screen named in a report ("video", "group", ...). */
    private final String reportSource;

    protected FeedScreenActivity(int layoutId, String reportSource) {
        this.layoutId = layoutId;
        this.reportSource = reportSource;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding finds the annotated
        // views by id in that layout. The adapter below needs the bound recyclerView.
        setContentView(layoutId);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedAdapter(this, this, recyclerView, new FeedDimensions(this));
        // Selecting a page moves the cursor and lets the subclass redraw anything tied to it, such
        // as the deck progress. The scroll callbacks are ignored.
        recyclerView.setPageListener(new PageChangeListener() {
            @Override
            public void setPageSelected(int position, boolean userInteractionTriggered) {
                currentPos = position;
                FeedScreenActivity.this.onCardsShown();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        // Negative extras become 0, so -3 starts at the first card. A position past the end is
        // clamped later, in showCards, once the card count is known.
        currentPos = Math.max(intent.getIntExtra("current_pos", 0), 0);
        // The spinner shows only when the caller asks for it. showCards and showLoadError hide it
        // again.
        loadingContainer.setVisibility(intent.getBooleanExtra("show_loading", false) ? View.VISIBLE : View.GONE);
        // The action sheet always starts hidden, whatever the layout's default is.
        closeBottomView();
        onIntent(intent);

        // Registration comes last because EventBus hands over sticky events during register. Their
        // handlers touch the adapter, the views and the subclass's extras, so all of these must be
        // ready first.
        EventBus.getDefault().register(this);
    }

    /** The screen's own extras; runs before the sticky events are delivered. */
    protected void onIntent(Intent intent) {
    }

    /** The shown card stops while another screen is on top, as the home feed's does. */
    @Override
    protected void onPause() {
        super.onPause();
        adapter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list's video players are freed before unregistering, so no bus event reaches the
        // screen once it is torn down.
        recyclerView.releaseVideoPlayers();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With replace true the list is cleared first; with false the new cards are appended. Null
     * adds nothing, so showCards(null, false) just lays out the current list again.
     */
    protected void showCards(List<GenericCard> newCards, boolean replace) {
        if (replace) {
            cards.clear();
        }
        if (newCards != null) {
            cards.addAll(newCards);
        }
        loadingContainer.setVisibility(View.GONE);
        emptyNote.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        // Keeps the cursor on a real card. With 5 cards and currentPos 7 it becomes 4. With no
        // cards it becomes 0, not -1, and the empty note is visible.
        if (currentPos >= cards.size()) {
            currentPos = Math.max(cards.size() - 1, 0);
        }
        // The adapter gets a new RealmList built from an array copy of cards on every call, not
        // the list itself.
        adapter.setRealmCards(new RealmList<>(cards.toArray(new GenericCard[0])));
        recyclerView.scrollToPosition(currentPos);
        onCardsShown();
    }

    /** After every change of the cards shown. */
    protected void onCardsShown() {
    }

    /** Takes a sticky event and its cards (null: none, the feed is laid out again). */
    protected void showStickyCards(Object event, @Nullable List<GenericCard> newCards, boolean replace) {
        // Removing the sticky event stops EventBus from handing it out again on a later register,
        // which would apply the same cards twice.
        EventBus.getDefault().removeStickyEvent(event);
        showCards(newCards, replace);
    }

    /** One card handed over alone: it is shown, at position 0. */
    protected void showSingleCard(Object event, @Nullable GenericCard card) {
        EventBus.getDefault().removeStickyEvent(event);
        List<GenericCard> single = new ArrayList<>();
        if (card != null) {
            single.add(card);
        }
        // The cursor is reset before showCards, so the single card sits at 0. A null card leaves
        // the list empty, and the empty note shows.
        currentPos = 0;
        showCards(single, true);
    }

    protected void showLoadError() {
        loadingContainer.setVisibility(View.GONE);
        // Cards already shown stay up after a failed load. The empty note appears only when there
        // is nothing to show.
        if (cards.isEmpty()) {
            emptyNote.setVisibility(View.VISIBLE);
        }
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.api_failed_text));
    }

    /** Removes the card with this id, if shown. */
    protected void removeCard(String cardId) {
        // Only the first card with a matching, non-null id is removed. The re-layout then clamps
        // the cursor: removing the last of 3 cards while on index 2 moves currentPos to 1.
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId() != null && cards.get(i).getId().equals(cardId)) {
                cards.remove(i);
                break;
            }
        }
        showCards(null, false);
    }

    @Nullable
    protected GenericCard currentCard() {
        // Returns null for an empty list or an out-of-range cursor. Every button handler checks
        // for that before acting.
        return currentPos >= 0 && currentPos < cards.size() ? cards.get(currentPos) : null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRepliesReceivedEvent(CardRepliesEvent event) {
        // Every card with the id is updated, not just the first. No re-layout is triggered here.
        for (GenericCard card : cards) {
            if (card.getId() != null && card.getId().equals(event.getCardId())) {
                card.setReplyOffset(event.getReplyOffset());
                card.setReplyCount(event.getReplyCount());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePostEvent(IdTextPair status) {
        // Closes the progress dialog that onDeleteClicked opened.
        ActivityUtils.dismissDialogFragment(this);
        removeCard(status.getCardId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void failedToDeletePost(TagHolder msg) {
        ActivityUtils.dismissDialogFragment(this);
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.report_fail_msg));
    }

    /**
     * Opens the action sheet for the current card; delete and edit show only on the user's own
     * posts.
     */
    public void showBottomView() {
        GenericCard card = currentCard();
        if (card == null) {
            return;
        }
        // The save label reflects the bookmark state stored when the sheet opens. onSaveBtClicked
        // reads it again before toggling.
        boolean isSaved = RealmHelper.getInstance().isBookmarked(card.getId());
        deleteBt.setVisibility(card.isUserPost() ? View.VISIBLE : View.GONE);
        editBt.setVisibility(card.isUserPost() ? View.VISIBLE : View.GONE);
        saveBt.setText(AppUtils.getLocalizedString(this, isSaved ? R.string.unsave : R.string.save));
        shadowView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

    protected void closeBottomView() {
        shadowView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    @OnClick(R.id.report_bt)
    public void onReportClicked() {
        GenericCard card = currentCard();
        if (card == null || card.getId() == null) {
            return;
        }
        // Logged-out users go to the login flow instead of reporting. The sheet closes in both
        // cases.
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_REPORT");
            AppUtils.startLoginFlow(this, UserAction.REPORT.getString());
        } else {
            AnalyticsLogger.logLabelButtonClick("REPORT_BUTTON");
            ActivityUtils.showChatReport(this, card.getId(), currentPos, reportSource);
        }
        closeBottomView();
    }

    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        closeBottomView();
    }

    @OnClick(R.id.delete_bt)
    public void onDeleteClicked() {
        GenericCard card = currentCard();
        if (card == null || card.getId() == null) {
            return;
        }
        // The dialog opens before the task starts. Both callback branches close it, through
        // deletePostEvent or failedToDeletePost. The card is later removed by id, so cards
        // shifting during the request do not change which one goes.
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.delete_opinion));
        new DeletePostTask(new CardWrapper(card), currentPos, (success, cardWrapper, position) -> {
            if (success) {
                deletePostEvent(new IdTextPair(position, cardWrapper.getCardId(), "delete"));
            } else {
                failedToDeletePost(new TagHolder("delete"));
            }
        }).executeOnNetworkIO();
        closeBottomView();
    }

    @OnClick(R.id.edit_bt)
    public void onEditClicked() {
        GenericCard card = currentCard();
        if (card == null) {
            return;
        }
        AnalyticsLogger.logLabelButtonClick("EDIT_VIDEO");
        CardWrapper wrapper = new CardWrapper(card);
        AppUtils.openEditPostScreen(this, wrapper.getVideoUrl(), wrapper.getLocationName(), card.getId(), wrapper.getTitle(), wrapper.getThumbUrl(), wrapper.getCard().getHwRatio(), wrapper.getCard().getPromotionalClientId(), wrapper.getCard().getPromotionalClientName(), wrapper.getCard().isInterviewNews(), wrapper.getCard().getSummary());
        closeBottomView();
    }

    @OnClick(R.id.home_bottom_view)
    public void onBottomViewClicked() {
    }

    @OnClick(R.id.save_bt)
    public void onSaveBtClicked() {
        GenericCard card = currentCard();
        if (card == null || card.getId() == null) {
            return;
        }
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow(this, UserAction.REPORT.getString());
            return;
        }
        // saved is the new state, the opposite of what is stored. An unsaved card becomes saved
        // and a saved one is unsaved.
        boolean saved = !RealmHelper.getInstance().isBookmarked(card.getId());
        RealmHelper.getInstance().setBookmark(card.getId(), saved);
        AnalyticsLogger.logSaveToGallery(card.getId(), saved);
        onBookmarkChanged(card, saved);
        closeBottomView();
    }

    /** After the save button saved (or unsaved) the card. */
    protected void onBookmarkChanged(GenericCard card, boolean saved) {
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    @OnClick(R.id.back_bt)
    public void onBackClicked() {
        finish();
    }

    // The feed adapter's host: a card's menu opens the action sheet here.

    @Override
    public void onCardChanged(int position, boolean isSwipeUp, Card card) {
    }

    /** A card's menu: the action sheet for that card. */
    @Override
    public void onItemChanged(boolean isEditable, CardWrapper item, int position, boolean isUserPost) {
        // The cursor moves to the tapped card's position first, so the sheet and its buttons act
        // on that card and not on the one that was current before.
        currentPos = position;
        showBottomView();
    }

    @Override
    public void onPlayerReady() {
    }

    @Override
    public void onPlayerStop() {
    }

    @Override
    public void onCardPlay(GenericCard card, int position, String analyticsClickType) {
    }

    @Override
    public void onItemPlay(CardWrapper item, boolean isEditable, int position) {
    }

    @Override
    public void onItemPause(CardWrapper item, int position) {
    }

    @Override
    public void onPlayerRelease() {
    }

    /**
     * The player callbacks on this host are no-ops. It always reports that nothing is playing and
     * allows a seek to any position.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isSeekAllowed(long position) {
        return true;
    }

    @Override
    public void setAdVideoPlayer(SimpleExoPlayer exoPlayer) {
    }

    @Override
    public void onMuteChanged(boolean muted) {
    }

    @Override
    public boolean isPlayingAt(int position) {
        return false;
    }

    @Override
    public SimpleExoPlayer getAdVideoPlayer() {
        return null;
    }

    @Override
    public YoutubeNativeVideoView getYoutubePlayer() {
        if (youtubePlayer == null) {
            youtubePlayer = new YoutubeNativeVideoView(this);
        }
        return youtubePlayer;
    }

    @Override
    public HomeActivity.ViewTab getCurrentTab() {
        // Always reports the feed tab, whichever full-screen feed is open.
        return HomeActivity.ViewTab.FEED_TAB;
    }

    @Override
    public void onTabChanged() {
    }
}
