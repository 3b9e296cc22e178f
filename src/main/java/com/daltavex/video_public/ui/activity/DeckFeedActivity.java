package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.DeckCardData;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media.EmptyEvent;
import tasks.DeckCardsTask;

/**
 * A deck's cards: the deck named by "deck_id" is fetched when the screen opens, and the progress
 * bar shows how far into the deck the current card is. The action sheet works on the card at the
 * current position.
 */
public class DeckFeedActivity extends FeedScreenActivity {

    @BindView(R.id.header_tv)
    TextView headerTv;
    @BindView(R.id.deckProgressText)
    TextView deckProgressText;
    @BindView(R.id.deckProgressBar)
    ProgressBar deckProgressBar;
    @BindView(R.id.back_bt)
    ImageView backButton;
    @BindView(R.id.deckProgressBarWrapper)
    ConstraintLayout deckProgressBarWrapper;

    private DeckCardData deckData;

    public DeckFeedActivity() {
        super(R.layout.activity_deck_feed, "deck");
    }

    @Override
    protected void onIntent(Intent intent) {
        currentPos = 0;
        deckData = (DeckCardData) intent.getSerializableExtra("deck_data");
        headerTv.setText(deckData != null && deckData.getTitle() != null ? deckData.getTitle() : "");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deckId = getIntent().getStringExtra("deck_id");
        new DeckCardsTask(deckId, (success, list, cursor, flag, extra, cardsByKey) -> {
            if (success) {
                showCards(list, true);
            } else {
                showLoadError();
            }
        }).executeOnNetworkIO();
    }

    /**
     * The deck this screen shows, as passed in the "deck_data" extra (null when none was passed).
     */
    public DeckCardData getDeckData() {
        return deckData;
    }

    /**
     * "3/10" with the bar at 30 for the third card of ten; hidden while the deck is empty.
     */
    @Override
    protected void onCardsShown() {
        deckProgressBarWrapper.setVisibility(cards.isEmpty() ? View.GONE : View.VISIBLE);
        if (cards.isEmpty()) {
            return;
        }
        deckProgressText.setText((currentPos + 1) + "/" + cards.size());
        deckProgressBar.setMax(cards.size());
        deckProgressBar.setProgress(currentPos + 1);
    }

    /**
     * The ad slots finished loading: the feed is laid out again with what it holds.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyEvent event) {
        showStickyCards(event, null, false);
    }
}
