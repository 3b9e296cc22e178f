/*
 * Backs a ViewPager of full-page cards, turning a list of feed cards plus a list of ad items into
 * pages. setCards or appendCards wrap each feed card as a news card and rebuild the id-to-position
 * index; updateAds later splices ad cards into the same list at each ad item's position. The pager
 * then asks for pages. instantiateItem reuses a pooled view of a matching type or creates one,
 * binds it, and records it by position. destroyItem returns views to the pool, and setPrimaryItem
 * moves the active and inactive state between pages, which the play, pause and resume calls act
 * on.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.DeckCoverCardView;
import com.daltavex.video_public.ui.DeckExploreCardView;
import com.daltavex.video_public.ui.DeckMultiCardView;
import com.daltavex.video_public.ui.FullVideoCardView;
import com.daltavex.video_public.ui.ImageCardView;
import com.daltavex.video_public.ui.LiveCardView;
import com.daltavex.video_public.ui.ListFeedAdapter;
import com.daltavex.video_public.ui.RepostCardView;
import com.daltavex.video_public.ui.TextCardView;
import com.daltavex.video_public.ui.VerticalCardView;
import com.daltavex.video_public.ui.VideoCardView;
import com.daltavex.video_public.ui.YoutubeVideoCardView;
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
import com.daltavex.video_public.ui.customviews.UpdateCardView;

import app.ads.AdManagerBaseItem;
import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.NativeBaseItem;
import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.media.AppLogger;
import app.media.FeedDimensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Pages are BaseCardItem objects rather than Android views, so the pager compares each one with
 * its getActionView() result, and getItemPosition finds its position by card id through indexById.
 */
public class CardPagerAdapter2 extends PagerAdapter implements ListFeedAdapter{

    /**
     * Pager order: news cards wrapping genericCards, mixed with any ad cards spliced in by
     * insertAds; all positions the pager uses index this list.
     */
    private List<Card> cardList;
    /**
     * Parent card id to its reply cards; the map is shared with the caller, and appendReplies and
     * removeReply change its lists in place.
     */
    private Map<String, List<GenericCard>> childCards;
    /**
     * Live pages only, keyed by pager position; entries are added in instantiateItem and removed
     * in destroyItem.
     */
    private HashMap<Integer, BaseCardItem> viewsByPosition;
    /**
     * Views given back by destroyItem, reused by obtainRecycledView when their subtitle matches a
     * card type.
     */
    private Stack<BaseCardItem> recycledViews;
    /**
     * Position of the primary page, or -1 when none has been set or after removeCard.
     */
    private int currentIndex = -1;
    private boolean autoPlayEnabled;
    private final boolean isFullPage;
    private final LayoutInflater inflater;
    private CardPlayerCallback listener;
    private FeedDimensions adManager;
    private List<GenericCard> genericCards;
    /**
     * News card id or ad key to position in cardList; removeCard briefly stores POSITION_NONE
     * here.
     */
    private Map<String, Integer> indexById = new HashMap<>();
    /**
     * Ad items in the order insertAds places them; each item's getPosition() is read against the
     * list as it grows.
     */
    private List<BaseItem> adItems = new ArrayList<>();
    
    public CardPagerAdapter2(Activity activity, CardPlayerCallback listener, boolean isFullPage) {
        viewsByPosition = new HashMap<>();
        recycledViews = new Stack<>();
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
        this.isFullPage = isFullPage;
        this.adManager = new FeedDimensions(activity);
        // The auto-play setting is read once here, so later changes to the setting are not seen by
        // this adapter.
        autoPlayEnabled = MainApplication.getSettings().isAutoPlayEnabled();
    }

    private boolean isVideoType(String type) {
        return type.equalsIgnoreCase(Constants.CardType.UGC_VIDEO.toString()) ||
               type.equalsIgnoreCase(Constants.CardType.VIDEO_CARD.toString()) ||
               type.equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString());
    }

    /**
     * Runs insertAds with no new ad, so the existing ad cards are dropped and one AdCard is
     * re-added for each in-range entry of adItems.
     */
    private void clearAds() {
        insertAds(-1, null);
    }

    /**
     * Builds a new list without ad cards, then inserts the ads in adItems order. Example with news
     * cards N0 N1 N2 and ad positions 0 and 2: 0 becomes 1, giving N0 A N1 N2, then 2 gives N0 A
     * A2 N1 N2. Each position is checked against the size at that moment, so earlier ads shift
     * later ones.
     */
    private void insertAds(int position, AdCard adCard) {
        ArrayList<Card> newCardList = new ArrayList<>();
        boolean adInserted = false;
        for (int i = 0; i < cardList.size(); i++) {
            Card itemCard = cardList.get(i);
            if (Card.Type.AD != itemCard.getInternalType()) {
                newCardList.add(itemCard);
            }
        }
        // With no ad card, position -1 keeps both the match inside the loop and the final insert
        // from running.
        if (adCard == null) {
            position = -1;
        }
        // Position 0 is moved to 1, so an ad is never placed before the first card.
        if(position == 0) {
            position = 1;
        }
        if (!AppUtils.isCollectionEmpty(adItems)) {
            for (int j = 0; j < adItems.size(); j++) {
                BaseItem baseItem = adItems.get(j);
                int pos = baseItem.getPosition();
                if(pos == 0) {
                    pos = 1;
                }
                // The size is read again on each pass because inserts made earlier in the loop
                // grow the list.
                int size = newCardList.size();
                // Ad items whose position is negative or past the current end are skipped and get
                // no page.
                if (pos >= 0 && pos <= size) {
                    // When the new ad card claims this slot, it is inserted in place of the stored
                    // item, and adItems is updated to hold its ad.
                    if (pos == position && adCard != null) {
                        newCardList.add(position, adCard);
                        adItems.set(j, adCard.getAd());
                        adInserted = true;
                    } else {
                        newCardList.add(pos, new AdCard(baseItem));
                    }
                }
            }
        }
        // If no stored ad item had the same position, the new ad card is still inserted, provided
        // the position is within range.
        if (!adInserted && (position >= 0 && position <= newCardList.size())) {
            newCardList.add(position, adCard);
        }
        cardList = newCardList;
    }

    /**
     * Build the indexById map of card and ad positions for quick lookup
     */
    private void buildIndex() {
        indexById.clear();
        if (cardList != null && cardList.size() != 0) {
            int pos = -1;
            String id;
            // pos counts every card, so ad cards take up positions too; if an id appears twice,
            // the later position wins.
            for (Card card : cardList) {
                pos++;
                if(card.getInternalType() == Card.Type.NEWS) {
                    id = ((NewsCard) card).getCard().getId();
                    indexById.put(id, pos);
                } else if(card.getInternalType() == Card.Type.AD) {
                    id = ((AdCard) card).getAd().getKey();
                    indexById.put(id, pos);
                }
            }
        }
    }

    /**
     * Sets the data source to a preexisting one. Does not make a full copy.
     * @param genericCards List of cards
     * @param childCards Map of parent card id to the list of its child cards
     */
    private void applyData(List<GenericCard> genericCards, Map<String, List<GenericCard>> childCards) {
        // The caller's list and map are kept by reference, so changes made here, such as
        // removeCard or appendReplies, show up in the caller's collections.
        this.genericCards = genericCards;
        this.childCards = childCards;
        wrapCards();
        // Build map of indexById
        buildIndex();
        notifyDataSetChanged();
    }

    // Maintain pool of views that are available to be reused
    private void recycle(BaseCardItem view) {
        recycledViews.push(view);
    }

    private void wrapCards() {
        // The old list is emptied, not just replaced, and every call drops any ad cards; ads come
        // back only after a later updateAds with an in-range position.
        if (cardList != null) cardList.clear();
        List<Card> cardList = new ArrayList<>();
        for(int i = 0; i < genericCards.size(); i++) {
            GenericCard card = genericCards.get(i);
            cardList.add(new NewsCard(card));
        }
        this.cardList = cardList;
    }

    /**
     * Creates the view associated with the given card type
     * @param cardItem the card whose content it represents
     * @return the created card view
     */
    private BaseCardItem createView(Card cardItem) {
        // Ad views are chosen by the ad item's class, and for custom-format items by format id. An
        // unknown id, or another item class, gets the banner ad view.
        if(cardItem != null && Card.Type.AD == cardItem.getInternalType()) {
            BaseCardItem view = null;
            AdCard adCard = (AdCard) cardItem;
            BaseItem baseItem = adCard.getAd();
            if(baseItem instanceof CustomFormatBaseItem) {
                String id = ((CustomFormatBaseItem) baseItem).getCustomFormatId();
                switch (id) {
                    case "12015730":
                        view = new FullscreenVideoAdView();
                        break;
                    case "12026174":
                        view = new TwoInOneAdView();
                        break;
                    case "12276895":
                        view = new DFPTheatreCardView();
                        break;
                    case "12277192":
                    case "12277195":
                        view = new DFPAdTagCardView();
                        break;
                    case "12330957":
                        view = new DfpTwoInOneAdTagCardView();
                        break;
                    case "11951509":
                        view = new CustomCardAdView();
                        break;
                    case "11951815":
                        view = new ImageAdView();
                        break;
                    default:
                        AppLogger.logException(new IllegalArgumentException("illegal template id in full page ad"));
                        break;
                }
            } else if(baseItem instanceof NativeBaseItem){
                view = new UnifiedAdView(false);
            } else if(baseItem instanceof AdManagerBaseItem) {
                view = new FullPageBannerAdView(false);
            }
            // Even when no branch picks a view, a page is still returned, so instantiateItem never
            // gets null for an ad.
            return view != null ? view : new FullPageBannerAdView(false);
        } else if(cardItem != null && Card.Type.NEWS == cardItem.getInternalType()) {
            // The feed card's type string is compared case-insensitively in this order; a type
            // that matches none of them falls through to UpdateCardView.
            String cardType = ((NewsCard) cardItem).getCard().getType();
            if (Constants.CardType.UGC_REPOST.toString().equalsIgnoreCase(cardType)) {
                return new RepostCardView(false);
            } else if (Constants.CardType.UGC_TEXT.toString().equalsIgnoreCase(cardType)) {
                return new TextCardView(false);
            } else if (Constants.CardType.IMAGE_CARD.toString().equalsIgnoreCase(cardType) ||
                    Constants.CardType.UGC_IMAGE.toString().equalsIgnoreCase(cardType)) {
                return new ImageCardView(false);
            } else if (Constants.CardType.LIVE_VIDEO.toString().equalsIgnoreCase(cardType)) {
                return new LiveCardView(false);
            } else if (Constants.CardType.YOUTUBE_VIDEO.toString().equalsIgnoreCase(cardType)) {
                return new YoutubeVideoCardView(false);
            } else if (Constants.CardType.DECK_CARD.toString().equalsIgnoreCase(cardType)) {
                return new DeckCoverCardView();
            } else if (Constants.CardType.CLASSIFIED_VIEW.toString().equalsIgnoreCase(cardType)) {
                return new ClassifiedCardView(false);
            } else if (Constants.CardType.EXPLORE_DECK.toString().equalsIgnoreCase(cardType)) {
                return new DeckExploreCardView();
            } else if (Constants.CardType.MULTI_DECK.toString().equalsIgnoreCase(cardType)) {
                return new DeckMultiCardView();
            } else if (Constants.CardType.FULL_VIDEO.toString().equalsIgnoreCase(cardType)) {
                return new FullVideoCardView(false);
            } else if(Constants.CardType.VERTICAL_VIDEO.toString().equalsIgnoreCase(cardType) ||
                    Constants.CardType.WEB_MEDIA.toString().equalsIgnoreCase(cardType)) {
                return new VerticalCardView(false);
            } else if (Constants.CardType.CUSTOM_CARD.toString().equalsIgnoreCase(cardType)) {
                return new CustomCardView();
            } else if(Constants.CardType.VIDEO_CARD.toString().equalsIgnoreCase(cardType) ||
                      Constants.CardType.UGC_VIDEO.toString().equalsIgnoreCase(cardType)) {
                return new VideoCardView(false);
            } else {
                return new UpdateCardView();
            }
        } else {
            // A null card, or a card that is neither an ad nor a news card, gets a plain video
            // view.
            return new VideoCardView(false);
        }
    }

    /**
     * If a card type of the same type is in the view pool, remove it and return it.
     * Else return null
     * @param type the card type
     * @return The recycled view, or null if no matching recycled view found
     */
    private BaseCardItem obtainRecycledView(String type) {
        BaseCardItem view = null;
        if (!recycledViews.isEmpty()) {
            // Video types can share a view
            for (BaseCardItem baseCardItem : recycledViews) {
                if ((isVideoType(baseCardItem.getSubtitle()) && isVideoType(type)) ||
                        type.equalsIgnoreCase(baseCardItem.getSubtitle())) {
                    view = baseCardItem;
                    break;
                }
            }
            // When nothing matches, view is still null, and removing null leaves the pool
            // unchanged.
            recycledViews.remove(view);
        }
        return view;
    }

    @Override
    public BaseCardItem getPlayerAt(int adapterPosition) {
        return viewsByPosition.get(adapterPosition);
    }

    @Override
    public int getCurrentPosition() {
        return currentIndex;
    }

    // Notify the card view at the index that it became active or inactive
    protected void setItemActive(int index, boolean isActive) {
        // Making position 0 active first asks the listener to release its player, before the page
        // itself is told.
        if (index == 0 && isActive) listener.onPlayerRelease();
        BaseCardItem newVideoCard = viewsByPosition.get(index);
        if (newVideoCard != null) {
            newVideoCard.onVisibilityChanged(isActive);
        }
    }

    /**
     * Only pages that are alive right now are rebound; pages created later use the manager set by
     * setAdManager.
     */
    public void propagateAdManager(FeedDimensions adManager) {
        for (BaseCardItem baseCardItem : viewsByPosition.values()) {
            baseCardItem.bindItem(adManager);
        }
    }

    @Override
    public BaseCardItem getCurrentPlayer() {
        if (currentIndex == -1) return null;
        return getPlayerAt(currentIndex);
    }

    /**
     * Append child cards to the list of adapter cards
     * @param threadId Parent card id of the child cards
     * @param children New children
     */
    @Override
    public void appendReplies(String threadId, List<GenericCard> children) {
        // Replies for a thread id with no entry in childCards are dropped, and the caller's list
        // is extended in place.
        if (childCards.containsKey(threadId)) {
            List<GenericCard> copy = childCards.get(threadId);
            copy.addAll(children);
        }
    }

    @Override
    public void removeCard(String id, int pos) {
        // Clearing the views, the pool and the index makes the coming notifyDataSetChanged treat
        // every page as stale.
        viewsByPosition.clear();
        recycledViews.clear();
        indexById.clear();
        currentIndex = -1;
        // During notifyDataSetChanged the index holds only this id, mapped to a negative value, so
        // getItemPosition returns POSITION_NONE for every page and the pager rebuilds all of them.
        indexById.put(id, POSITION_NONE);
        // pos indexes cardList; the matching generic card is removed by reference, so ad cards
        // before it do not shift which card is removed.
        Card removedCard = cardList.remove(pos);
        if (removedCard != null && removedCard.getInternalType() == Card.Type.NEWS) {
            genericCards.remove(((NewsCard) removedCard).getCard());
        }
        notifyDataSetChanged();
        // Rebuilt once the pager has dropped its pages, so lookups by id work for the remaining cards.
        buildIndex();
    }

    @Override
    public void removeReply(CardWrapper cardWrapper, int pos) {
        // The first reply whose id matches, ignoring case, is removed; the walk stops there, so
        // duplicate ids keep the rest.
        List<GenericCard> subCards = childCards.get(cardWrapper.getParentId());
        for (Iterator<GenericCard> iterator = subCards.iterator();
             iterator.hasNext();) {
            GenericCard card = iterator.next();
            if (card.getId().equalsIgnoreCase(cardWrapper.getCardId())) {
                iterator.remove();
                break;
            }
        }
        // pos is used as an index into genericCards here, and as a pager position in the view
        // lookup below.
        genericCards.get(pos).setReplyCount(genericCards.get(pos).getReplyCount() - 1);
        BaseCardItem view = viewsByPosition.get(pos);
        if (view instanceof BaseCardPresenter) {
            BaseCardPresenter videoCard = (BaseCardPresenter) view;
            // The presenter is rebound with the shortened reply list, and its player is then
            // prepared again.
            videoCard.onCardSelected(genericCards.get(pos), childCards.get(cardWrapper.getParentId()), true);
            videoCard.onPlayerPrepare();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        BaseCardItem view = (BaseCardItem) object;
        // onBind is called before the view goes into the pool, then it is unmapped and detached
        // from the container.
        view.onBind();
        recycle(view);
        viewsByPosition.remove(position);
        container.removeView(view.getActionView());
    }

    @Override
    public void playCurrent() {
        BaseCardItem playerCard = getCurrentPlayer();
        if(playerCard instanceof BaseCardPresenter) {
            ((BaseCardPresenter) playerCard).onPlayerPause();
        }
    }

    @Override
    public void updateAds(List<BaseItem> adItems, int position) {
        this.adItems = adItems;
        // The card list is rebuilt only for a position inside the current list; for example, with
        // 5 cards, position 5 only stores the items and reindexes.
        if (position >= 0 && position < cardList.size()) {
            // Rebuild the card list with the current ad items
            clearAds();
        }
        buildIndex();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cardList == null ? 0 : cardList.size();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Views whose card is no longer indexed get recreated
        BaseCardItem view = (BaseCardItem) object;
        // getTitle3() is used as the view's card id; a page keeps its slot only if that id is
        // indexed at a position of zero or more.
        String viewCardId = view.getTitle3();
        Integer pos = indexById.get(viewCardId);
        if (pos != null && pos >= 0) return pos;
        return POSITION_NONE;
    }

    @Override
    public void onPageSelected(int position) {
        // Calls onBind on the page shown at this position, if it is still alive.
        BaseCardItem view = viewsByPosition.get(position);
        if (view != null) {
            view.onBind();
        }
    }

    @Override
    public void stopCurrent() {
        BaseCardItem playerCard = getCurrentPlayer();
        if(playerCard instanceof BaseCardPresenter) {
            ((BaseCardPresenter) playerCard).onPlayerEnd();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // If there is a reusable view, return that instead. Otherwise create a new card
        // based on the current card's cardType
        Card card = getCard2(position);
        // Ad cards never take views from the pool; only news cards look for a recycled view of
        // their type.
        BaseCardItem view = null;
        // The card id
        String id = "";
        if (card != null && card.getInternalType() == Card.Type.NEWS) {
            GenericCard genericCard = ((NewsCard)card).getCard();
            if (genericCard != null) {
                view = obtainRecycledView(genericCard.getType());
            }
        }
        if (view == null) {
            view = createView(card);
            // The player listener is set only on newly made views, since recycled ones already
            // have it.
            view.setPlayerListener(listener);
        }
        // Each card view will implement what to do with the given data object
        view.bindItem(adManager);
        view.createView(container);
        // For ad cards id stays empty, so the child-card lookup below uses the empty key.
        if (card.getInternalType() == Card.Type.NEWS) {
            id = ((NewsCard) card).getCard().getId();
        }
        if (view instanceof BaseCardPresenter) {
            BaseCardPresenter videoCard = (BaseCardPresenter) view;
            // Presenters also get the reply cards for this card's id, while other views get only
            // the card and its position.
            videoCard.onCardBound(card, position, childCards != null ? childCards.get(id) : null);
        } else {
            view.bindCard(card, position);
        }
        // The position is recorded before the view is attached, so getPlayerAt and setItemActive
        // can find the page from now on.
        viewsByPosition.put(position, view);
        container.addView(view.getActionView());
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((BaseCardItem) object).getActionView();
    }

    /**
     * Set the data for this adapter
     * @param cards List of all viable cards
     */
    @Override
    public void setCards(List<GenericCard> cards, Map<String, List<GenericCard>> childCards) {
        applyData(cards, childCards);
    }

    @Override
    public void onDestroyView() {
        // Each live page gets onBind, then the first player found is reset; the second player is
        // released only when the first one is null.
        for (BaseCardItem item : getViews().values()) {
            item.onBind();
            if (item instanceof BaseCardPresenter && ((BaseCardPresenter) item).getVideoPlayer() != null) {
                ((BaseCardPresenter) item).getVideoPlayer().resetPlayer();
            } else if (item instanceof BaseCardPresenter && ((BaseCardPresenter) item).getVideoPlayer3() != null) {
                ((BaseCardPresenter) item).getVideoPlayer3().release();
            }
        }
    }

    @Override
    public void onPause() {
        BaseCardItem current = getPlayerAt(currentIndex);
        if (current != null) current.onVisibilityChanged(false);
    }

    @Override
    public void onResume() {
        // Resuming with no feed cards loaded does not touch any page, even when a position is
        // recorded.
        if (genericCards != null && genericCards.size() > 0) {
            BaseCardItem current = getPlayerAt(currentIndex);
            if (current != null) current.onVisibilityChanged(true);
        }
    }

    // Looks up the position saved by buildIndex
    @Override
    public int getPositionOfId(String id) {
        // The result comes from the last buildIndex or removeCard, so it goes stale between an
        // edit to the list and the next reindex.
        return indexById.get(id);
    }

    @Override
    public Card getCard2(int position) {
        // Only an empty list or a negative position gives null, which instantiateItem then passes
        // to createView.
        if(cardList != null && cardList.size() > 0 && position >= 0) {
            return cardList.get(position);
        }
        return null;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if(cardList != null && cardList.size() > 0) {
            // The pager calls this often with the same page, so the active state changes only when
            // the position differs: the old page becomes inactive, then the new one active.
            if (currentIndex != position) {
                if (currentIndex != -1) setItemActive(currentIndex, false);
                currentIndex = position;
                setItemActive(currentIndex, true);
            }
        }
    }

    @Override
    public void setAdManager(FeedDimensions adManager) {
        // Stored for pages created from now on; call propagateAdManager to rebind the pages
        // already alive.
        this.adManager = adManager;
    }

    /**
     * Append cards to the list of adapter cards
     * @param cards New cards
     * @param childCards All new child cards
     */
    @Override
    public void appendCards(List<GenericCard> cards, Map<String, List<GenericCard>> childCards) {
        if (this.genericCards == null) {
            this.genericCards = new ArrayList<>();
        }
        this.genericCards.addAll(cards);
        if (this.childCards == null) {
            this.childCards = childCards;
        } else {
            // New child lists replace any existing list stored under the same parent id.
            this.childCards.putAll(childCards);
        }
        // All cards are wrapped again, so positions shift only by removing ads, and the index is
        // rebuilt to match before the pager is notified.
        wrapCards();
        buildIndex();
        notifyDataSetChanged();
    }

    public HashMap<Integer, BaseCardItem> getViews() {
        return viewsByPosition;
    }
}
