package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.DeckCardData;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.customviews.StateInfoView;
import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.media.CardRepliesEvent;
import app.media.EmptyEvent;
import app.media.IdTextPair;
import app.media.LabelHolder2;
import app.media.TagHolder;
import app.media.UserDataHelper;
import tasks.DeckCardsTask;
import tasks.DeletePostTask;

/**
 * A deck's cards: the deck named by "deck_id" is fetched when the screen opens, and the progress
 * bar shows how far into the deck the current card is. The action sheet works on the card at the
 * current position.
 */
public class DeckFeedActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    FeedRecyclerview recyclerView;
    @BindView(R.id.vertical_pager1)
    VerticalViewPagerFixed viewPager;
    @BindView(R.id.empty_note)
    TextView emptyNote;
    @BindView(R.id.deckProgressText)
    TextView deckProgressText;
    @BindView(R.id.deckProgressBar)
    ProgressBar deckProgressBar;
    @BindView(R.id.back_bt)
    ImageView backButton;
    @BindView(R.id.deckProgressBarWrapper)
    ConstraintLayout deckProgressBarWrapper;
    @BindView(R.id.loading_container)
    LinearLayout loadingContainer;
    @BindView(R.id.header_tv)
    TextView headerTv;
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

    private final List<GenericCard> cards = new ArrayList<>();
    private int currentPos;
    private DeckCardData deckData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deck_feed);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        currentPos = 0;
        deckData = (DeckCardData) intent.getSerializableExtra("deck_data");
        headerTv.setText(deckData != null && deckData.getTitle() != null ? deckData.getTitle() : "");
        loadingContainer.setVisibility(intent.getBooleanExtra("show_loading", false) ? View.VISIBLE : View.GONE);
        bottomView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);

        EventBus.getDefault().register(this);

        String deckId = intent.getStringExtra("deck_id");
        new DeckCardsTask(deckId, (success, list, cursor, flag, extra, cardsByKey) -> {
            if (success) {
                showCards(list, true);
            } else {
                onErrorInLoadingFeed(null);
            }
        }).execute2();
    }

    /**
     * The deck this screen shows, as passed in the "deck_data" extra (null when none was passed).
     */
    public DeckCardData getDeckData() {
        return deckData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void showCards(List<GenericCard> newCards, boolean replace) {
        if (replace) {
            cards.clear();
        }
        if (newCards != null) {
            cards.addAll(newCards);
        }
        loadingContainer.setVisibility(View.GONE);
        emptyNote.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        if (currentPos >= cards.size()) {
            currentPos = Math.max(cards.size() - 1, 0);
        }
        updateDeckProgress();
    }

    /**
     * "3/10" with the bar at 30 for the third card of ten; hidden while the deck is empty.
     */
    private void updateDeckProgress() {
        deckProgressBarWrapper.setVisibility(cards.isEmpty() ? View.GONE : View.VISIBLE);
        if (cards.isEmpty()) {
            return;
        }
        deckProgressText.setText((currentPos + 1) + "/" + cards.size());
        deckProgressBar.setMax(cards.size());
        deckProgressBar.setProgress(currentPos + 1);
    }

    @Nullable
    private GenericCard currentCard() {
        return currentPos >= 0 && currentPos < cards.size() ? cards.get(currentPos) : null;
    }




    /**
     * The ad slots finished loading: the feed is laid out again with what it holds.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        showCards(null, false);
    }


    private void onErrorInLoadingFeed(LabelHolder2 event) {
        loadingContainer.setVisibility(View.GONE);
        if (cards.isEmpty()) {
            emptyNote.setVisibility(View.VISIBLE);
        }
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.api_failed_text));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRepliesReceivedEvent(CardRepliesEvent event) {
        for (GenericCard card : cards) {
            if (card.getId() != null && card.getId().equals(event.getCardId())) {
                card.setReplyOffset(event.getReplyOffset());
                card.setReplyCount(event.getReplyCount());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePostEvent(IdTextPair status) {
        ActivityUtils.dismissDialogFragment(this);
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId() != null && cards.get(i).getId().equals(status.getCardId())) {
                cards.remove(i);
                break;
            }
        }
        showCards(null, false);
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
        boolean isSaved = RealmHelper.getInstance().isBookmarked(card.getId());
        deleteBt.setVisibility(card.isUserPost() ? View.VISIBLE : View.GONE);
        editBt.setVisibility(card.isUserPost() ? View.VISIBLE : View.GONE);
        saveBt.setText(AppUtils.getLocalizedString(this, isSaved ? R.string.unsave : R.string.save));
        shadowView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

    private void closeBottomView() {
        shadowView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    @OnClick(R.id.report_bt)
    public void onReportClicked() {
        GenericCard card = currentCard();
        if (card == null || card.getId() == null) {
            return;
        }
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_REPORT");
            AppUtils.startLoginFlow(this, UserAction.REPORT.getString());
        } else {
            AnalyticsLogger.logLabelButtonClick("REPORT_BUTTON");
            ActivityUtils.showChatReport(this, card.getId(), currentPos, "deck");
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
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.delete_opinion));
        new DeletePostTask(new CardWrapper(card), currentPos, (success, cardWrapper, position) -> {
            if (!success) {
                failedToDeletePost(new TagHolder("delete"));
            }
        }).execute2();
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
        boolean saved = !RealmHelper.getInstance().isBookmarked(card.getId());
        RealmHelper.getInstance().setBookmark(card.getId(), saved);
        AnalyticsLogger.logSaveToGallery(card.getId(), saved);
        closeBottomView();
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    @OnClick(R.id.back_bt)
    public void onBackClicked() {
        finish();
    }
}
