/*
 * Shows a feed of cards in a RecyclerView. Each GenericCard becomes a NewsCard, and ad cards are
 * woven in at the positions their BaseItem objects carry. setCards and appendCards rebuild the
 * card list and redraw everything, while updateAds rebuilds it with ads and lets DiffUtil dispatch
 * only the changes. cards, genericCards and cardIndexById are shared state: positions in cards
 * drive view types, stable ids and binding, and cardIndexById maps each news id or ad key to its
 * position. Playback and visibility calls reach the card item held by the view holder at the
 * recycler's current position.
 */
package com.daltavex.video_public.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.customviews.ClassifiedCardView;
import com.daltavex.video_public.ui.customviews.CustomCardAdView;
import com.daltavex.video_public.ui.customviews.CustomCardView;
import com.daltavex.video_public.ui.customviews.DFPAdTagCardView;
import com.daltavex.video_public.ui.customviews.DFPTheatreCardView;
import com.daltavex.video_public.ui.customviews.DfpTwoInOneAdTagCardView;
import com.daltavex.video_public.ui.customviews.FullPageBannerAdView;
import com.daltavex.video_public.ui.customviews.FullscreenVideoAdView;
import com.daltavex.video_public.ui.customviews.ImageAdView;
import com.daltavex.video_public.ui.customviews.TwoInOneAdView;
import com.daltavex.video_public.ui.customviews.UnifiedAdView;

import app.ads.AdManagerBaseItem;
import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.NativeBaseItem;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;

import app.media.AppLogger;
import app.media.FeedDimensions;

import viewholders.BaseCardViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CardFeedAdapter extends RecyclerView.Adapter<CardFeedAdapter.FeedCardViewHolder>
        implements ListFeedAdapter {

    /**
     * View type codes returned by getItemViewType and turned into card views by
     * onCreateViewHolder, so each value must stay distinct.
     */
    private static final int REPOST = 1;
    private static final int IMAGE = 2;
    private static final int TEXT = 3;
    private static final int VIDEO = 4;
    private static final int IMAGE_AD = 5;
    private static final int CUSTOM_CARD_AD = 6;
    private static final int FULLSCREEN_VIDEO_AD = 7;
    private static final int TWO_IN_ONE_AD = 8;
    private static final int SPONSORED_CARD = 9;
    private static final int HTML_BANNER = 10;
    private static final int THEATRE_AD = 11;
    private static final int DFP_2IN1 = 12;
    private static final int UNIFIED_AD = 13;
    private static final int FULL_PAGE_BANNER_AD = 14;
    private static final int DECK_EXPLORE = 15;
    private static final int DECK_MULTI = 16;
    private static final int FULL_VIDEO = 17;
    private static final int YOUTUBE = 18;
    private static final int CUSTOM_CARD = 19;
    private static final int CLASSIFIED = 20;
    private static final int VERTICAL_VIDEO = 21;
    private static final int OWN_WEBSITE_SNIPPET = 22;

    /**
     * Maps a news card id or an ad key to its index in cards, and is refilled by rebuildIndex and
     * indexAndUpdate.
     */
    private Map<String, Integer> cardIndexById = new HashMap<>();

    /**
     * Source cards from setCards and appendCards. rebuildCards wraps each one in order, so while
     * no ads are placed, its positions line up with cards.
     */
    private List<GenericCard> genericCards;
    /**
     * The list actually shown, holding news cards plus any ad cards; every adapter callback
     * indexes into it.
     */
    private List<Card> cards;
    /**
     * Reply lists keyed by parent card id, handed to holders at bind time.
     */
    private Map<String, List<GenericCard>> repliesByParent;

    /**
     * Ads with their target positions, replaced whole by updateAds and read by insertAds.
     */
    private List<BaseItem> adList = new ArrayList<>();

    private CardPlayerCallback listener;

    /**
     * Created from the activity here and replaceable through setAdManager; every view inflation
     * and bind receives it.
     */
    private FeedDimensions adManager;

    private final FeedRecyclerview recyclerView;

    public CardFeedAdapter(Activity activity, CardPlayerCallback listener, FeedRecyclerview recyclerView) {
        // Stable ids come from getItemId, the hash code of each card's id.
        setHasStableIds(true);
        this.listener = listener;
        this.recyclerView = recyclerView;
        adManager = new FeedDimensions(activity);
    }

    /**
     * Any ads placed earlier are dropped, because rebuildCards wraps only the generic cards.
     */
    private void updateFeed(List<GenericCard> genericCards, Map<String, List<GenericCard>> replies) {
        this.genericCards = genericCards;
        this.repliesByParent = replies;
        rebuildCards();
        rebuildIndex();
        notifyDataSetChanged();
    }

    private void rebuildCards() {
        if (this.cards != null) {
            this.cards.clear();
        }

        List<Card> newCards = new ArrayList<>();
        for (int i = 0; i < this.genericCards.size(); i++) {
            GenericCard genericCard = this.genericCards.get(i);
            newCards.add(new NewsCard(genericCard));
        }

        this.cards = newCards;
    }

    private RecyclerView.ViewHolder getViewHolderAt(int pos) {
        return this.recyclerView.getViewHolderAt(pos);
    }

    /**
     * Builds a fresh list from cardList without its ad cards, then inserts each ad from adList at
     * its own position, counted in the list as built so far. For example, cards [A, B, C] with ads
     * at 2 and then 0 give [A, B, ad, C]; the 0 then becomes 1, giving [A, ad, B, ad, C]. A
     * non-null card takes the slot whose ad position equals position, and otherwise it is inserted
     * at position afterwards if that index is in range.
     */
    private List<Card> insertAds(int position, AdCard card, List<Card> cardList) {
        boolean isAdPlacementTaken = false;

        List<Card> innerCardList = new ArrayList<>();
        for (int i = 0; i < cardList.size(); i++) {
            Card tmp = cardList.get(i);
            if (Card.Type.AD != tmp.getInternalType()) {
                innerCardList.add(tmp);
            }
        }

        // With a null card, position -1 means no adList entry can match it and the final insert is
        // skipped.
        if (card == null) {
            position = -1;
        }

        // an ad is never placed before the first card
        if (position == 0) {
            position = 1;
        }

        if (!AppUtils.isCollectionEmpty(adList)) {
            for (int j = 0; j < adList.size(); j++) {
                BaseItem item = adList.get(j);
                int adPosition = item.getPosition();
                if (adPosition == 0) {
                    adPosition = 1;
                }
                // size grows with each insert, so an ad position is checked against the list
                // including earlier ads; an ad out of range is skipped, not clamped.
                int size = innerCardList.size();
                if (adPosition < 0 || adPosition > size) {
                    continue;
                }
                AdCard adCard;
                if (adPosition == position && card != null) {
                    adCard = card;
                    isAdPlacementTaken = true;
                    innerCardList.add(position, adCard);
                    // Keeps adList in step with the ad that was actually placed at this slot.
                    adList.set(j, card.getAd());
                } else {
                    adCard = new AdCard(item);
                    innerCardList.add(adPosition, adCard);
                }
            }
        }

        // Reached when no adList entry claimed position. The card goes in at that index if it
        // fits; for example, position 3 in a three-item list appends it.
        if (!isAdPlacementTaken) {
            if (position >= 0 && position <= innerCardList.size())
                innerCardList.add(position, card);
        }

        return innerCardList;
    }

    /**
     * Places only the ads from adList, since a null card turns off the single-card insert.
     */
    private List<Card> withAds(List<Card> cardList) {
        return insertAds(-1, null, cardList);
    }


    /**
     * Records each news id or ad key with its index in cards, walking in order; other card types
     * get no entry, and a repeated id keeps its last index.
     */
    private void rebuildIndex() {
        this.cardIndexById.clear();

        if (this.cards == null || this.cards.size() == 0) {
            return;
        }

        int idx = -1;
        for (Card card : this.cards) {
            idx++;
            if (card.getInternalType() == Card.Type.NEWS) {
                NewsCard c = (NewsCard) card;
                String id = c.getCard().getId();
                cardIndexById.put(id, idx);
            } else if (card.getInternalType() == Card.Type.AD) {
                BaseItem ad = ((AdCard) card).getAd();
                String key = ad.getKey();
                cardIndexById.put(key, idx);
            }
        }
    }

    /**
     * Indexes the new list before diffing it in, so the index already matches the positions cards
     * will have once updateCards copies the list over.
     */
    private void indexAndUpdate(List<Card> cards) {
        this.cardIndexById.clear();

        int idx = -1;
        for (Card card : cards) {
            idx++;
            if (card.getInternalType() == Card.Type.NEWS) {
                NewsCard c = (NewsCard) card;
                String id = c.getCard().getId();
                cardIndexById.put(id, idx);
            } else if (card.getInternalType() == Card.Type.AD) {
                BaseItem ad = ((AdCard) card).getAd();
                String key = ad.getKey();
                cardIndexById.put(key, idx);
            }
        }

        updateCards(cards);
    }


    /**
     * Returns null when the recycler has no BaseCardViewHolder at that position.
     */
    @Override
    public BaseCardItem getPlayerAt(int position) {
        RecyclerView.ViewHolder vh = getViewHolderAt(position);
        if (vh instanceof BaseCardViewHolder) {
            return ((BaseCardViewHolder) vh).getCardItem();
        }
        return null;
    }

    @Override
    public int getCurrentPosition() {
        return recyclerView.getCurrentPos();
    }

    /**
     * Returns null while the recycler reports -1 as its current position or the feed has no items.
     */
    @Override
    public BaseCardItem getCurrentPlayer() {
        BaseCardItem item = null;

        if (recyclerView.getCurrentPos() != -1 && getItemCount() != 0) {
            item = getPlayerAt(getCurrentPosition());
        }

        return item;
    }

    /**
     * The diff is computed before the current list is cleared, because DiffUtil reads both lists
     * during calculateDiff. The same list object is then refilled, and the insert, remove, move
     * and change events are dispatched to this adapter.
     */
    public void updateCards(List<Card> cards) {
        List<Card> newCards = cards;
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CardDiffCallback(this.cards, newCards));
        this.cards.clear();
        this.cards.addAll(newCards);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedCardViewHolder holder, int position) {
        // Only news cards supply their own id to the replies lookup; a null reply map gives null
        // replies.
        Card card = this.cards.get(position);
        String cardId = "";
        if (card.getInternalType() == Card.Type.NEWS) {
            cardId = ((NewsCard) card).getCard().getId();
        }
        holder.bindCard(card,
                (this.repliesByParent == null) ? null : this.repliesByParent.get(cardId),
                adManager);

    }

    @NonNull
    @Override
    public FeedCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Picks one card view per view type. SPONSORED_CARD and HTML_BANNER share a view, as do
        // VERTICAL_VIDEO and OWN_WEBSITE_SNIPPET, while VIDEO and any unlisted type fall through
        // to VideoCardView.
        BaseCardItem cardItem;
        if (viewType == IMAGE_AD) {
            cardItem = new ImageAdView();
        } else if (viewType == CUSTOM_CARD_AD) {
            cardItem = new CustomCardAdView();
        } else if (viewType == UNIFIED_AD) {
            cardItem = new UnifiedAdView(true);
        } else if (viewType == FULL_PAGE_BANNER_AD) {
            cardItem = new FullPageBannerAdView(true);
        } else if (viewType == TWO_IN_ONE_AD) {
            cardItem = new TwoInOneAdView();
        } else if (viewType == DFP_2IN1) {
            cardItem = new DfpTwoInOneAdTagCardView();
        } else if (viewType == FULLSCREEN_VIDEO_AD) {
            cardItem = new FullscreenVideoAdView();
        } else if (viewType == SPONSORED_CARD || viewType == HTML_BANNER) {
            cardItem = new DFPAdTagCardView();
        } else if (viewType == THEATRE_AD) {
            cardItem = new DFPTheatreCardView();
        } else if (viewType == REPOST) {
            cardItem = new RepostCardView(true);
        } else if (viewType == IMAGE) {
            cardItem = new ImageCardView(true);
        } else if (viewType == YOUTUBE) {
            cardItem = new YoutubeVideoCardView(true);
        } else if (viewType == CUSTOM_CARD) {
            cardItem = new CustomCardView();
        } else if (viewType == TEXT) {
            cardItem = new TextCardView(true);
        } else if (viewType == DECK_EXPLORE) {
            cardItem = new DeckExploreCardView();
        } else if (viewType == DECK_MULTI) {
            cardItem = new DeckMultiCardView();
        } else if (viewType == FULL_VIDEO) {
            cardItem = new FullVideoCardView(true);
        } else if (viewType == CLASSIFIED) {
            cardItem = new ClassifiedCardView(true);
        } else if (viewType == VERTICAL_VIDEO || viewType == OWN_WEBSITE_SNIPPET) {
            cardItem = new VerticalCardView(true);
        } else {
            cardItem = new VideoCardView(true);
        }

        View view = cardItem.inflateView(parent, adManager);

        cardItem.setPlayerListener(listener);

        // Presenters resize their video views once, after inflation and before the holder is
        // created.
        if (cardItem instanceof BaseCardPresenter) {
            ((BaseCardPresenter) cardItem).resizeVideoViews();
        }
        return new FeedCardViewHolder(view, cardItem, listener);
    }

    @Override
    public void appendReplies(String cardId, List<GenericCard> replies) {
        // Appends in place to the parent's existing reply list; replies for a parent with no entry
        // are dropped. repliesByParent must already be set.
        if (repliesByParent.containsKey(cardId)) {
            List<GenericCard> genericCards = this.repliesByParent.get(cardId);
            genericCards.addAll(replies);
        }
    }

    @Override
    public void removeCard(String id, int pos) {
        // pos must name the same card in both cards and genericCards, which holds while no ad card
        // sits before it.
        this.cardIndexById.clear();
        this.cardIndexById.put(id, -1);

        this.cards.remove(pos);
        this.genericCards.remove(pos);
        notifyDataSetChanged();
        // Rebuilt once the pager has dropped its pages, so lookups by id work for the remaining cards.
        rebuildIndex();
    }

    @Override
    public void removeReply(CardWrapper wrapper, int pos) {
        // Removes the first reply under the wrapper's parent whose id matches, ignoring case. It
        // then lowers the reply count of the card at pos by one, rebinds any presenter at pos with
        // the shorter reply list, and prepares its player again.
        Iterator<GenericCard> iter = this.repliesByParent.get(wrapper.getParentId()).iterator();
        while (iter.hasNext()) {
            GenericCard card = iter.next();
            if (card.getId().equalsIgnoreCase(wrapper.getCardId())) {
                iter.remove();
                break;
            }
        }
        this.genericCards.get(pos).setReplyCount(this.genericCards.get(pos).getReplyCount() - 1);
        BaseCardItem cardItem = getPlayerAt(pos);
        if (cardItem instanceof BaseCardPresenter) {
            BaseCardPresenter presenter = (BaseCardPresenter) cardItem;
            presenter.onCardSelected(this.genericCards.get(pos), this.repliesByParent.get(wrapper.getParentId()), true);
            presenter.onPlayerPrepare();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void playCurrent() {
        BaseCardItem currItem = getCurrentPlayer();

        if (currItem instanceof BaseCardPresenter) {
            BaseCardPresenter holder = (BaseCardPresenter) currItem;
            holder.onPlayerPause();
        }
    }

    @Override
    public void updateAds(List<BaseItem> allBaseItems, int position) {
        // Stores the ad list. When position indexes the current cards, they are rebuilt with every
        // ad placed and diffed in; an out-of-range position leaves the ads stored but not shown.
        this.adList = allBaseItems;
        List<Card> newCardList = new ArrayList<>();
        boolean validPosition = position >= 0 && position < cards.size();
        if (validPosition) {
            if (cards.get(position).getInternalType() == Card.Type.AD) {
                newCardList = this.withAds(cards);
            } else {
                newCardList = this.withAds(cards);
            }
            indexAndUpdate(newCardList);
        }
    }

    @Override
    public int getItemCount() {
        // Zero until the first setCards or appendCards builds the card list.
        return this.cards == null ? 0 : this.cards.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns -1 outside the list, and otherwise the hash code of the card id, the same value
        // CardDiffCallback compares in areItemsTheSame.
        return (position < 0 || position >= getItemCount()) ? -1 : Card.getCardId(this.cards.get(position)).hashCode();
    }

    /**
     * Ad cards map by ad class, and custom-format ads further by template id; an unmatched ad ends
     * at FULL_PAGE_BANNER_AD. News cards map by type string, compared ignoring case, and an
     * unmatched one ends at VIDEO.
     */
    @Override
    public int getItemViewType(int position) {
        Card card = this.cards.get(position);
        if (this.cards.get(position).getInternalType() == Card.Type.AD) {
            BaseItem ad = ((AdCard) card).getAd();
            if (ad instanceof CustomFormatBaseItem) {
                String templateId = ((CustomFormatBaseItem) ad).getCustomFormatId();
                switch (templateId) {
                    case "11951815":
                        return IMAGE_AD;
                    case "12015730":
                        return FULLSCREEN_VIDEO_AD;
                    case "12026174":
                        return TWO_IN_ONE_AD;
                    case "12330957":
                        return DFP_2IN1;
                    case "11951509":
                        return CUSTOM_CARD_AD;
                    case "12277192":
                        return SPONSORED_CARD;
                    case "12277195":
                        return HTML_BANNER;
                    case "12276895":
                        return THEATRE_AD;
                    default:
                        // Logged rather than thrown, so the card still gets the banner ad view below.
                        AppLogger.logException(new IllegalArgumentException("illegal template id in full page ad"));
                        break;
                }
            } else if (ad instanceof NativeBaseItem) {
                return UNIFIED_AD;
            } else if (ad instanceof AdManagerBaseItem) {
                return FULL_PAGE_BANNER_AD;
            }
            return FULL_PAGE_BANNER_AD;
        }
        // Cards that are neither news nor ads skip this block and end at VIDEO.
        if (this.cards.get(position).getInternalType() == Card.Type.NEWS) {

            String stringType = null;
            if (card != null) {
                stringType = ((NewsCard) card).getCard().getType();
            }
            // A missing type string matches none of these tests and ends at VIDEO, and the three
            // video types also go straight to VIDEO.
            if (Constants.CardType.UGC_REPOST.toString().equalsIgnoreCase(stringType)) {
                return REPOST;
            } else if (!Constants.CardType.UGC_VIDEO.toString().equalsIgnoreCase(stringType) &&
                    !Constants.CardType.VIDEO_CARD.toString().equalsIgnoreCase(stringType) &&
                    !Constants.CardType.LIVE_VIDEO.toString().equalsIgnoreCase(stringType)) {
                if (Constants.CardType.UGC_TEXT.toString().equalsIgnoreCase(stringType)) {
                    return TEXT;
                } else if (Constants.CardType.IMAGE_CARD.toString().equalsIgnoreCase(stringType) ||
                        Constants.CardType.UGC_IMAGE.toString().equalsIgnoreCase(stringType)) {
                    return IMAGE;
                } else if (Constants.CardType.YOUTUBE_VIDEO.toString().equalsIgnoreCase(stringType)) {
                    return YOUTUBE;
                } else if (Constants.CardType.CUSTOM_CARD.toString().equalsIgnoreCase(stringType)) {
                    return CUSTOM_CARD;
                } else if (Constants.CardType.EXPLORE_DECK.toString().equalsIgnoreCase(stringType)) {
                    return DECK_EXPLORE;
                } else if (Constants.CardType.MULTI_DECK.toString().equalsIgnoreCase(stringType)) {
                    return DECK_MULTI;
                } else if (Constants.CardType.FULL_VIDEO.toString().equalsIgnoreCase(stringType)) {
                    return FULL_VIDEO;
                } else if (Constants.CardType.CLASSIFIED_VIEW.toString().equalsIgnoreCase(stringType)) {
                    return CLASSIFIED;
                } else if (Constants.CardType.VERTICAL_VIDEO.toString().equalsIgnoreCase(stringType)) {
                    return VERTICAL_VIDEO;
                } else if (Constants.CardType.WEB_MEDIA.toString().equalsIgnoreCase(stringType)) {
                    return OWN_WEBSITE_SNIPPET;
                }
            }
        }
        return VIDEO;
    }

    @Override
    public void stopCurrent() {
        // Ends playback only when the current item is a presenter; other items are left as they
        // are.
        BaseCardItem baseCardItem = getCurrentPlayer();

        if (baseCardItem instanceof BaseCardPresenter) {
            BaseCardPresenter holder = (BaseCardPresenter) baseCardItem;
            holder.onPlayerEnd();
        }
    }

    @Override
    public void setCards(List<GenericCard> cardList, Map<String, List<GenericCard>> replies) {
        updateFeed(cardList, replies);
    }

    @Override
    public void onPause() {
        // Hides every holder the recycler reports, not just the current one, and casts each of
        // them to BaseCardViewHolder.
        if (getItemCount() == 0) {
            return;
        }

        for (int i = 0; i < this.recyclerView.getViewHolderListForAdapterPos().size(); i++) {
            RecyclerView.ViewHolder holder = this.recyclerView.getViewHolderListForAdapterPos().get(i);
            BaseCardViewHolder cardHolder = (BaseCardViewHolder) holder;
            BaseCardItem processor = cardHolder.getCardItem();
            if (processor != null) {
                processor.onVisibilityChanged(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Marks only the card at the current position visible again.
        if (this.genericCards != null && this.genericCards.size() > 0) {
            BaseCardItem player = getPlayerAt(getCurrentPosition());
            if (player != null) {
                player.onVisibilityChanged(true);
            }
        }
    }

    @Override
    public int getPositionOfId(String id) {
        // Reads the index built by rebuildIndex or indexAndUpdate, so it reflects the list as of
        // the last such call.
        return this.cardIndexById.get(id);
    }

    @Override
    public Card getCard2(int position) {
        // Returns null when the list is missing or empty, or when the position is out of range.
        if (this.cards != null && this.cards.size() > 0 && position >= 0 && position < this.cards.size()) {
            return this.cards.get(position);
        }
        return null;
    }


    @Override
    public void setAdManager(FeedDimensions adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void appendCards(List<GenericCard> cardList, Map<String, List<GenericCard>> replies) {
        if (this.genericCards == null) {
            this.genericCards = new ArrayList<>();
        }
        this.genericCards.addAll(cardList);
        if (this.repliesByParent == null) {
            this.repliesByParent = replies;
        } else {
            this.repliesByParent.putAll(replies);
        }
        this.rebuildCards();
        notifyDataSetChanged();
    }

    /**
     * Keeps the card item built in onCreateViewHolder for the holder's whole life and rebinds it
     * to each new card.
     */
    public static class FeedCardViewHolder extends BaseCardViewHolder {

        private final BaseCardItem player;
        private CardPlayerCallback listener;

        public FeedCardViewHolder(View itemView, @NonNull BaseCardItem item, CardPlayerCallback listener) {
            super(itemView, item);
            this.player = item;
            this.listener = listener;
        }

        /**
         * Binds the item to the dimensions and resets it through prepareForBind before handing
         * over the card. Presenters get the listener again along with the replies, while other
         * items get only the card and its position.
         */
        public void bindCard(Card card,
                             List<GenericCard> replies,
                             FeedDimensions adManager) {
            this.card = card;

            player.bindItem(adManager);

            prepareForBind();
            needsRefresh = false;

            if (player instanceof BaseCardPresenter) {
                player.setPlayerListener(this.listener);
                ((BaseCardPresenter) player).onCardBound(card, getAdapterPosition(), replies);
            } else {
                player.bindCard(card, getAdapterPosition());
            }
        }
    }
}
