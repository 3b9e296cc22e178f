/*
 * Presents a feed card offering more decks to explore. createView inflates the layout and binds
 * the annotated views; then bindCard or onCardBound parses the bound NewsCard's data string into a
 * Bundle, rebuilds deckCards from its nested bundles and calls populateViews. populateViews fills
 * the localized labels and binds the host activity's deck data into rvExploreCompleted. It also
 * shows deckCards in a non-scrolling list and logs each deck as shown. createView must run before
 * any bind, because population uses the bound views and the context saved there. The playback
 * overrides do nothing or return null, zero or false, and the root view serves as both player view
 * and action view.
 */
package com.daltavex.video_public.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.DeckCardData;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.activity.DeckFeedActivity;
import com.daltavex.video_public.ui.adapter.DeckExploreItemView;
import com.daltavex.video_public.ui.adapter.DeckExploreListAdapter;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;

public class DeckExploreCardView extends BaseCardPresenter {
    @BindView(R.id.tvSwipeUp)
    TextView tvSwipeUp;

    @BindView(R.id.tvNotification)
    TextView tvNotification;

    @BindView(R.id.tvExploreMoreTitle)
    TextView tvExploreMoreTitle;

    @BindView(R.id.tvFeedback)
    TextView tvFeedback;

    @BindView(R.id.containerTvFeedback)
    CardView containerTvFeedback;

    @BindView(R.id.rvExploreMore)
    RecyclerView rvExploreMore;

    @BindView(R.id.cbNotification)
    AppCompatCheckBox cbNotification;

    /**
     * Filled in populateViews with the host activity's deck data, not with deckCards.
     */
    @BindView(R.id.rvExploreCompleted)
    DeckExploreItemView rvExploreCompleted;

    private View cardView;
    /**
     * Saved in createView from the parent; populateViews casts it to DeckFeedActivity, so any
     * other host makes that cast throw ClassCastException.
     */
    private Context context;
    private CardPlayerCallback cardListener;

    /**
     * Refilled on every bind and handed to the new adapter each time populateViews runs.
     */
    List<DeckCardData> deckCards = new ArrayList<>();

    /**
     * The GenericCard from the last bound NewsCard; getGenericCard returns null until the first
     * bind.
     */
    GenericCard genericCard;

    private void populateViews() {
        rvExploreCompleted.bind(((DeckFeedActivity) context).getDeckData(), true);

        tvExploreMoreTitle.setText(AppUtils.getLocalizedString(context, R.string.explore_more_decks));
        tvNotification.setText(AppUtils.getLocalizedString(context, R.string.deck_explore_more_notification_checkbox_text));
        tvFeedback.setText(AppUtils.getLocalizedString(context, R.string.feedback_pop_up_yes));
        tvSwipeUp.setText(AppUtils.getLocalizedString(context, R.string.swipe_up_to_continue));

        // A fresh adapter is built on each bind and replaces the previous one on the list.
        DeckExploreListAdapter deckExploreListAdapter = new DeckExploreListAdapter();
        deckExploreListAdapter.setItems(deckCards);
        rvExploreMore.setAdapter(deckExploreListAdapter);
        // Vertical scrolling is switched off so the list itself never consumes vertical scroll.
        rvExploreMore.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Logs one shown event per deck on every population, so binding the same card again logs
        // its decks again.
        for (DeckCardData deckCardData : deckCards) {
            AnalyticsLogger.logDeckShown(deckCardData.getDeckId(), "Explore More Item");
        }
    }

    /**
     * The card must be a NewsCard or the cast throws; every top-level key of the parsed bundle is
     * read as a nested bundle holding one deck, taken in keySet order.
     */
    private void bindCard(Card card) {
        NewsCard newsCard = (NewsCard) card;
        genericCard = newsCard.getCard();
        Bundle data = AppUtils.parseBundle(genericCard.getDataStr());
        // Clearing first keeps a rebind from appending onto the previous card's decks.
        deckCards.clear();
        for (String key : data.keySet()) {
            deckCards.add(new DeckCardData(data.getBundle(key)));
        }

        populateViews();
    }

    @Override
    public View createView(ViewGroup parent) {
        cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.deck_explore_more_card, parent, false);
        context = parent.getContext();

        // Fills the @BindView fields through DeckExploreCardView_ViewBinding; they stay null until
        // this runs.
        ButterKnife.bind(this, cardView);

        return cardView;
    }

    /**
     * The position is unused; this and onCardBound take the same path, so either call rebuilds and
     * relogs the list.
     */
    @Override
    public void bindCard(Card card, int pos) {
        bindCard(card);
    }

    @Override
    public void setPlayerListener(CardPlayerCallback listener) {
        cardListener = listener;
    }

    @Override
    public Rect getBounds() {
        return null;
    }

    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public GenericCard getGenericCard() {
        return genericCard;
    }

    @Override
    public void onCardBound(Card card, int position, List<GenericCard> currentlistCards) {
        bindCard(card);
    }

    @Override
    public void onCardUpdated(Card card, boolean updateDb) {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public void onCardSelected(GenericCard card, List<GenericCard> currentlistCards, boolean prefetch) {

    }

    /**
     * Returns the inflated root, the same view getActionView returns; null before createView.
     */
    @Override
    public View getPlayerView() {
        return cardView;
    }

    @Override
    public View getActionView() {
        return cardView;
    }

    /**
     * Reports the EXPLORE_DECK card type as the subtitle.
     */
    @Override
    public String getSubtitle() {
        return Constants.CardType.EXPLORE_DECK.toString();
    }

    @Override
    public VideoSize getCardMeta() {
        return null;
    }

    @Override
    public void onBind() {

    }

    @Override
    public void onVisibilityChanged(boolean visibilityChanged) {

    }

    @Override
    public void onRecycle() {

    }

    /**
     * The state getters below are fixed: unmuted, player not ready, and zero volume, duration and
     * position.
     */
    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void onPlayerAttach() {

    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return null;
    }

    @Override
    public VideoPlayer3 getVideoPlayer3() {
        return null;
    }

    @Override
    public boolean isPlayerReady() {
        return false;
    }

    @Override
    public void onPlayerInit() {

    }

    @Override
    public void onPlayerPrepare() {

    }

    @Override
    public void onPlayerStart() {

    }

    @Override
    public void onPlayerSeek() {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayerEnd() {

    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    protected void onPlayerBuffer() {

    }

    @Override
    public String getTitle3() {
        return null;
    }
}
