/*
 * Presents a feed card listing several decks. createView inflates the multi-deck layout and binds
 * its two views. Each bind parses the NewsCard's data string into a Bundle and rebuilds deckCards
 * from its nested bundles; it then sets the localized title and shows the decks in a non-scrolling
 * list, logging each one as shown. A bind must follow createView, because population needs the
 * bound views and the saved context. Unlike DeckExploreCardView, it does not use the host
 * activity, and its adapter has setFinishOnOpen(false). The playback-related overrides do nothing
 * or return null, zero or false.
 */
package com.daltavex.video_public.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.daltavex.video_public.ui.adapter.DeckExploreListAdapter;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;

public class DeckMultiCardView extends BaseCardPresenter {
    @BindView(R.id.rvDecks)
    RecyclerView rvDecks;

    @BindView(R.id.deckCoverTitle)
    TextView deckCoverTitle;

    /**
     * Inflated root; returned by both getPlayerView and getActionView, and null until createView
     * runs.
     */
    private View cardView;
    /**
     * The parent's context from createView, used for the localized title and the layout manager.
     */
    private Context context;
    private CardPlayerCallback cardListener;

    /**
     * Cleared and refilled on each bind, then passed to the adapter built in populateViews.
     */
    List<DeckCardData> deckCards = new ArrayList<>();

    /**
     * Taken from the last bound NewsCard; null before the first bind.
     */
    GenericCard genericCard;

    private void populateViews() {
        deckCoverTitle.setText(AppUtils.getLocalizedString(context, R.string.deck_cover_2_title));

        DeckExploreListAdapter deckExploreListAdapter = new DeckExploreListAdapter();
        // Set to false here, whereas the adapter in DeckExploreCardView keeps its default setting.
        deckExploreListAdapter.setFinishOnOpen(false);
        deckExploreListAdapter.setItems(deckCards);
        rvDecks.setAdapter(deckExploreListAdapter);
        // Vertical scrolling is disabled so the list itself never consumes vertical scroll.
        rvDecks.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Logs every deck on each population under the same label DeckExploreCardView uses, so a
        // rebind logs the decks again.
        for (DeckCardData deckCardData : deckCards) {
            AnalyticsLogger.logDeckShown(deckCardData.getDeckId(), "Explore More Item");
        }
    }

    /**
     * The card must be a NewsCard or the cast throws; each top-level key of the parsed bundle must
     * map to a nested bundle describing one deck.
     */
    private void bindCard(Card card) {
        NewsCard newsCard = (NewsCard) card;
        genericCard = newsCard.getCard();
        Bundle data = AppUtils.parseBundle(genericCard.getDataStr());
        // Clearing first stops a rebind from adding to the previous card's decks.
        deckCards.clear();
        for (String key : data.keySet()) {
            deckCards.add(new DeckCardData(data.getBundle(key)));
        }

        populateViews();
    }

    @Override
    public View createView(ViewGroup parent) {
        cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_deck_card, parent, false);
        context = parent.getContext();

        // Assigns rvDecks and deckCoverTitle through DeckMultiCardView_ViewBinding; both are null
        // before this.
        ButterKnife.bind(this, cardView);

        return cardView;
    }

    /**
     * The position is ignored; onCardBound takes the same path, so either call rebuilds and relogs
     * the list.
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

    @Override
    public View getPlayerView() {
        return cardView;
    }

    @Override
    public View getActionView() {
        return cardView;
    }

    /**
     * Identifies this card as MULTI_DECK through the subtitle.
     */
    @Override
    public String getSubtitle() {
        return Constants.CardType.MULTI_DECK.toString();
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
     * The state getters below are constant: unmuted, player not ready, and zero volume, duration
     * and position.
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
