package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

import app.media.CardBundle;
import app.media.CardBundle2;
import app.media.CardGroups;
import app.media.CardHolder;
import app.media.EmptyEvent;
import app.media.FeedLoadErrorEvent;

/**
 * Full-screen feed of the cards another screen hands over (a user's posts or replies, a hashtag,
 * one booking's card). The cards arrive as sticky events posted before the screen starts; the
 * intent carries the tab, the position to open at and the paging state. The action sheet works on
 * the card at the current position.
 */
public class VideoFeedActivity extends FeedScreenActivity {

    @BindView(R.id.header_tv)
    TextView headerTv;
    @BindView(R.id.share_bt)
    TextView shareBt;

    private String feedTab;

    public VideoFeedActivity() {
        super(R.layout.activity_video_feed, "video");
    }

    @Override
    protected void onIntent(Intent intent) {
        feedTab = intent.getStringExtra("feed_tab");
        String userName = intent.getStringExtra("user_name");
        headerTv.setText(TextUtils.isEmpty(userName) ? "" : userName);
        // One booking's card (BookingListActivity) is fetched by id; it arrives as a CardBundle.
        if (intent.getBooleanExtra("initial_fetch_enabled", false)) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startLoadCardDataTask(Collections.singletonList(intent.getStringExtra("single_card_id")));
        }
    }

    /**
     * True when this feed shows the user's replies rather than posts.
     */
    public boolean isUserRepliesTab() {
        return Constants.CategoryTab.USER_REPLIES_TAB.name().equals(feedTab);
    }

    /**
     * The card views hide their reply button in the replies feed (RepostCardView asks
     * isReplyFeed, LiveCardView isReplyHidden).
     */
    public boolean isReplyFeed() {
        return isUserRepliesTab();
    }

    public boolean isReplyHidden() {
        return isUserRepliesTab();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardGroups event) {
        showStickyCards(event, event.getCards(), true);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardBundle2 event) {
        showStickyCards(event, event.getCards(), true);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardHolder event) {
        showSingleCard(event, event.getCard());
    }

    /**
     * The ad slots finished loading: the feed is laid out again with what it holds.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyEvent event) {
        showStickyCards(event, null, false);
    }

    /**
     * A further page of the same feed: its cards are added after the ones shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuidelineApiTask(CardBundle event) {
        showCards(event.getCards(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorInLoadingFeed(FeedLoadErrorEvent event) {
        showLoadError();
    }

    @OnClick(R.id.share_bt)
    public void onShareButtonClicked() {
        GenericCard card = currentCard();
        if (card == null) {
            return;
        }
        AnalyticsLogger.logLabelButtonClick("SHARE_BUTTON");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, card.getShareText());
        startActivity(Intent.createChooser(share, AppUtils.getLocalizedString(this, R.string.share)));
        closeBottomView();
    }
}
