/*
 * Shows a feed of cards in a ViewPager, built from a Realm ordered collection with ad cards mixed
 * in. Data moves in a fixed order. Each GenericCard becomes a NewsCard in displayCards. Ad items
 * are then gathered from several app-wide sources and placed as AdCards at each item's own
 * position. Next an id-to-index map is rebuilt, the live views are refreshed, and
 * notifyDataSetChanged runs. Every data entry point repeats that order: setRealmCards,
 * refreshData, the Realm change listener and updateAds. Pages are BaseCardItem objects.
 * instantiateItem builds or reuses one per card type and keeps it in viewsByPosition, and
 * setPrimaryItem switches which page is visible.
 */
package com.daltavex.video_public.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.customviews.ClassifiedCardView;
import com.daltavex.video_public.ui.customviews.CustomCardAdView;
import com.daltavex.video_public.ui.customviews.CustomCardView;
import com.daltavex.video_public.ui.customviews.DFPAdTagCardView;
import com.daltavex.video_public.ui.customviews.DFPRoadBlockCardView;
import com.daltavex.video_public.ui.customviews.DFPTheatreCardView;
import com.daltavex.video_public.ui.customviews.DfpTwoInOneAdTagCardView;
import com.daltavex.video_public.ui.customviews.FullPageBannerAdView;
import com.daltavex.video_public.ui.customviews.FullscreenVideoAdView;
import com.daltavex.video_public.ui.customviews.GroupSuggestionCardView;
import com.daltavex.video_public.ui.customviews.ImageAdView;
import com.daltavex.video_public.ui.customviews.InfluencerCardView;
import com.daltavex.video_public.ui.customviews.MultiInfluencerCardView;
import com.daltavex.video_public.ui.customviews.TwoInOneAdView;
import com.daltavex.video_public.ui.customviews.UnifiedAdView;
import com.daltavex.video_public.ui.customviews.UpdateCardView;
import com.daltavex.video_public.ui.customviews.UserStarCriteriaView;
import com.daltavex.video_public.ui.customviews.UserStarView;
import com.daltavex.video_public.ui.customviews.VerifiedPollCardView;

import app.ads.AdManagerBaseItem;
import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.FeedBaseItem;
import app.ads.NativeBaseItem;
import app.ads.ProviderBaseItem;
import app.ads.ProviderCustomItem;
import app.ads.PubMaticBannerAd;
import app.ads.PubMaticNativeAd;
import app.ads.ViewBaseItem;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.HomeTabController;

import app.media.AppLogger;
import app.media.CardRepliesEvent;
import app.media.FeedDimensions;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each page object handed to the ViewPager is the BaseCardItem itself. isViewFromObject matches it
 * to its Android view through getActionView.
 */
public class CardPagerAdapter extends PagerAdapter implements RealmFeedAdapter {

    /**
     * Maps a page index to its live view. destroyItem keeps the entry whose index belongs to the
     * last-seen card, and refreshViews moves that view to the card's new index.
     */
    private HashMap<Integer, BaseCardItem> viewsByPosition = new HashMap<>();
    /**
     * Pool of detached news views. destroyItem adds to it, findReusableView takes from it, and
     * onDestroyView empties it.
     */
    private HashSet<BaseCardItem> recycledViews = new HashSet<>();
    /**
     * The Realm source of the news cards; realmListener is registered on it.
     */
    private OrderedRealmCollection<GenericCard> collection;
    /**
     * Stays null until bindRealmData creates it. After that, applyData moves the same instance
     * from one collection to the next.
     */
    private RealmChangeListener<RealmResults<GenericCard>> realmListener;
    /**
     * -1 means no page has become primary yet, so getCurrentPlayer returns null.
     */
    private int currentPosition = -1;
    /**
     * Passed to each view through bindItem when the view is instantiated; setAdManager replaces
     * it.
     */
    private FeedDimensions playbackState;
    /**
     * active is set only by setLoading and is read by the Realm listener to decide between
     * switching tabs and refreshing in place.
     */
    private boolean autoPlay, active;
    private final LayoutInflater inflater;
    private CardPlayerCallback controller;
    /**
     * Card id or ad key mapped to its index in displayCards, rebuilt by rebuildIdIndex. A
     * duplicate key keeps the last index, because put overwrites.
     */
    private Map<String, Integer> positionsById = new HashMap<>();
    /**
     * The list the pager shows; getCount and getCard2 read it. Rebuilding steps replace it with a
     * new list rather than editing it in place.
     */
    private ArrayList<Card> displayCards = new ArrayList<>();
    /**
     * Ads to place. Each item's getPosition is the index it is inserted at.
     */
    private List<BaseItem> adItems = new ArrayList<>();
    private HomeTabController callback;
    /**
     * Set by setCardSource and consumed at most once, by refreshViews, when its card id matches
     * the view that is kept.
     */
    private CardRepliesEvent pendingScroll;

    @SuppressWarnings("ConstantConditions")
    public CardPagerAdapter(Activity activity, CardPlayerCallback controller, FeedDimensions playbackState) {
        inflater = LayoutInflater.from(activity);
        this.controller = controller;
        // The controller must also implement HomeTabController, or this cast throws
        // ClassCastException.
        setCallback((HomeTabController) controller);
        // A null listener sends the first applyData call through bindRealmData.
        this.realmListener = null;
        this.playbackState = playbackState;
        autoPlay = MainApplication.getSettings().isAutoPlay();
        currentPosition = -1;
    }

    /**
     * Only RealmResults and RealmList are accepted; any other collection type throws
     * IllegalArgumentException.
     */
    private void addListener(OrderedRealmCollection<GenericCard> collection) {
        if (collection instanceof RealmResults) {
            ((RealmResults<GenericCard>) collection).addChangeListener((RealmChangeListener) realmListener);
        } else if (collection instanceof RealmList) {
            ((RealmList<GenericCard>) collection).addChangeListener((RealmChangeListener) realmListener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + collection.getClass());
        }
    }

    /**
     * Unlike addListener, an unsupported collection type is ignored here without an error.
     */
    private void removeListener(OrderedRealmCollection<GenericCard> collection) {
        if (collection instanceof RealmResults) {
            ((RealmResults<GenericCard>) collection).removeChangeListener((RealmChangeListener) realmListener);
        } else if (collection instanceof RealmList) {
            ((RealmList<GenericCard>) collection).removeChangeListener((RealmChangeListener) realmListener);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void applyData(OrderedRealmCollection<GenericCard> collection) {
        // The first call has no listener yet, so bindRealmData creates and registers it. Later
        // calls move the same listener from the old collection to the new one.
        if (realmListener == null) {
            bindRealmData(collection);
        } else {
            removeListener(this.collection);
            this.collection = collection;
            rebuildCards();
            addListener(collection);
        }
        // The order matters: ads go into displayCards before the index is built, and refreshViews
        // looks up positions in that index.
        rebuildAdSlots();
        insertAds();
        rebuildIdIndex();
        refreshViews();
        notifyDataSetChanged();
    }

    /**
     * Stored in a HashSet, so recycling the same view twice keeps one entry.
     */
    private void recycleView(BaseCardItem view) {
        recycledViews.add(view);
    }

    /**
     * Drops every ad card. Until insertAds runs, displayCards holds only news cards in collection
     * order, each wrapping a GenericCard built from the Realm object.
     */
    private void rebuildCards() {
        // Clearing first also empties any list a caller got earlier from getCards.
        if (displayCards != null) displayCards.clear();
        ArrayList<Card> result = new ArrayList<>();
        for (int i = 0; i < collection.size(); i++) {
            GenericCard card = collection.get(i);
            NewsCard newsCard = new NewsCard(new GenericCard(card));
            result.add(newsCard);
        }
        displayCards = result;
    }

    /**
     * Non-ad cards are matched by the GenericCard type string, case-insensitively, against
     * Constants.CardType names. A non-empty type with no match gets UpdateCardView. Ad cards are
     * matched by the class of their ad item and, for custom formats, by the format id string.
     */
    private BaseCardItem createView(Card card) {
        if (card == null || card.getInternalType() != Card.Type.AD) {
            // Any card that is not an AD is assumed to be a NewsCard.
            final String templateId = card == null ? null : ((NewsCard) card).getCard().getType();
            // A null card gives a null templateId and falls through to the VideoCardView below.
            if (!TextUtils.isEmpty(templateId)) {
                if (templateId.equalsIgnoreCase(Constants.CardType.VIDEO_CARD.toString()) || templateId.equalsIgnoreCase(Constants.CardType.UGC_VIDEO.toString()) || templateId.equalsIgnoreCase(Constants.CardType.UGC_REPLY.toString())) {
                    return new VideoCardView(false);
                } else if (templateId.equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
                    return new LiveCardView(false);
                } else if (templateId.equalsIgnoreCase(Constants.CardType.USER_STAR_VIEW.toString())) {
                    return new UserStarView();
                } else if (templateId.equalsIgnoreCase(Constants.CardType.STAR_CRITERIA_VIEW.toString())) {
                    return new UserStarCriteriaView();
                } else if (templateId.equalsIgnoreCase(Constants.CardType.INFLUENCER_VIEW.toString())) {
                    return new InfluencerCardView();
                } else if (templateId.equalsIgnoreCase(Constants.CardType.MULTI_INFLUENCER_VIEW.toString())) {
                    return new MultiInfluencerCardView(false);
                } else if (templateId.equalsIgnoreCase(Constants.CardType.CLASSIFIED_VIEW.toString())) {
                    return new ClassifiedCardView(false);
                } else if (templateId.equalsIgnoreCase(Constants.CardType.POLL_CARD.toString())) {
                    return new VerifiedPollCardView();
                } else if (templateId.equalsIgnoreCase(Constants.CardType.CUSTOM_CARD.toString())) {
                    return new CustomCardView();
                } else if (templateId.equalsIgnoreCase(Constants.CardType.UGC_REPOST.toString())) {
                    return new RepostCardView(false);
                } else if (templateId.equalsIgnoreCase(Constants.CardType.GROUP_SUGGESTION_CARD.toString())) {
                    return new GroupSuggestionCardView();
                } else if (templateId.equalsIgnoreCase(Constants.CardType.DFP_ROADBLOCK_AD.toString())) {
                    return new DFPRoadBlockCardView();
                } else if (templateId.equalsIgnoreCase(Constants.CardType.UGC_TEXT.toString())) {
                    return new TextCardView(false);
                } else if (templateId.equalsIgnoreCase(Constants.CardType.IMAGE_CARD.toString()) || templateId.equalsIgnoreCase(Constants.CardType.UGC_IMAGE.toString())) {
                    return new ImageCardView(false);
                } else if (templateId.equalsIgnoreCase(Constants.CardType.YOUTUBE_VIDEO.toString())) {
                    return new YoutubeVideoCardView(false);
                } else if (templateId.equalsIgnoreCase(Constants.CardType.NOTIFICATION_PERMISSION.toString())) {
                    return new NotificationRequestCardView(false);
                } else if (templateId.equalsIgnoreCase(Constants.CardType.DECK_CARD.toString())) {
                    return new DeckCoverCardView();
                } else if (templateId.equalsIgnoreCase(Constants.CardType.EXPLORE_DECK.toString())) {
                    return new DeckExploreCardView();
                } else if (templateId.equalsIgnoreCase(Constants.CardType.MULTI_DECK.toString())) {
                    return new DeckMultiCardView();
                } else if (templateId.equalsIgnoreCase(Constants.CardType.FULL_VIDEO.toString())) {
                    return new FullVideoCardView(false);
                } else if (templateId.equalsIgnoreCase(Constants.CardType.VERTICAL_VIDEO.toString()) || templateId.equalsIgnoreCase(Constants.CardType.WEB_MEDIA.toString())) {
                    return new VerticalCardView(false);
                } else {
                    return new UpdateCardView();
                }
            }
            // cards without a type are shown as video cards
            return new VideoCardView(false);
        } else {
            BaseItem item = ((AdCard) card).getAd();
            // The first matching instanceof branch wins, so the order of these checks decides the
            // view for an item that is an instance of more than one of these types.
            if (item instanceof CustomFormatBaseItem) {
                // Unknown custom format ids are logged and fall through to the banner ad view.
                switch (((CustomFormatBaseItem) item).getCustomFormatId()) {
                    case "12015730":
                        return new FullscreenVideoAdView();
                    case "11951509":
                        return new CustomCardAdView();
                    case "11951815":
                        return new ImageAdView();
                    case "12026174":
                        return new TwoInOneAdView();
                    case "12276895":
                        return new DFPTheatreCardView();
                    case "12277192":
                    case "12277195":
                        return new DFPAdTagCardView();
                    case "12330957":
                        return new DfpTwoInOneAdTagCardView();
                    default:
                        // After logging, control leaves the switch and ends at the banner fallback
                        // at the end of the method.
                        AppLogger.logException(new IllegalArgumentException("illegal template id in full page ad"));
                }
            } else if (item instanceof NativeBaseItem) {
                return new UnifiedAdView(false);
            } else if (item instanceof AdManagerBaseItem) {
                return new FullPageBannerAdView(false);
            } else if (item instanceof ProviderCustomItem) {
                // Uses the same format-id-to-view mapping as the CustomFormatBaseItem branch
                // above.
                switch (((ProviderCustomItem) item).getCustomFormatId()) {
                    case "12015730":
                        return new FullscreenVideoAdView();
                    case "11951509":
                        return new CustomCardAdView();
                    case "11951815":
                        return new ImageAdView();
                    case "12026174":
                        return new TwoInOneAdView();
                    case "12276895":
                        return new DFPTheatreCardView();
                    case "12277192":
                    case "12277195":
                        return new DFPAdTagCardView();
                    case "12330957":
                        return new DfpTwoInOneAdTagCardView();
                    default:
                        AppLogger.logException(new IllegalArgumentException("illegal template id in full page ad"));
                }
            } else if (item instanceof FeedBaseItem) {
                return new UnifiedAdView(false);
            } else if (item instanceof ProviderBaseItem) {
                return new FullPageBannerAdView(false);
            } else if (item instanceof ViewBaseItem) {
                return new FullPageBannerAdView(false);
            } else if (item instanceof PubMaticBannerAd) {
                return new FullPageBannerAdView(false);
            } else if (item instanceof PubMaticNativeAd) {
                return new UnifiedAdView(false);
            }
        }
        // Reached by unknown format ids, by ad items of none of the listed classes, and by a null
        // ad.
        return new FullPageBannerAdView(false);
    }

    /**
     * VIDEO_CARD and UGC_VIDEO count as one family, matched against each cached view's
     * getSubtitle. Other types need an exact, case-insensitive match. A cached video view of the
     * same card id is returned as is and unmuted. Any other match is the first one in HashSet
     * iteration order, which is not fixed, and it gets onRecycle before it is returned.
     */
    private BaseCardItem findReusableView(String type, String id) {
        // With no pooled views or a null type, null is returned and the caller creates a new view.
        if (recycledViews.isEmpty() || type == null) return null;
        BaseCardItem cachedView = null;
        for (BaseCardItem iCacheView : recycledViews) {
            if ((type.equalsIgnoreCase(Constants.CardType.VIDEO_CARD.toString()) ||
                    type.equalsIgnoreCase(Constants.CardType.UGC_VIDEO.toString())) &&
                    (iCacheView.getSubtitle().equalsIgnoreCase(Constants.CardType.VIDEO_CARD.toString())
                            || iCacheView.getSubtitle().equalsIgnoreCase(Constants.CardType.UGC_VIDEO.toString()))) {
                BaseCardPresenter card = (BaseCardPresenter) iCacheView;
                // Requires a bound card with version 0 or more whose id equals the requested id,
                // ignoring case.
                if (card.getGenericCard() != null && card.getGenericCard().getVersion() >= 0 && card.getGenericCard().getId().equalsIgnoreCase(id)) {
                    // the same card's view is reused as it is
                    card.setMuted(false);
                    // Removing during the for-each is followed at once by a return, so the
                    // iterator is never advanced again and no ConcurrentModificationException
                    // arises.
                    recycledViews.remove(iCacheView);
                    return card;
                }
            } else if (!type.equalsIgnoreCase(iCacheView.getSubtitle())) {
                continue;
            }
            cachedView = iCacheView;
            break;
        }
        // Only a view taken for a different card is recycled here; the same-card path has already
        // returned.
        if (cachedView != null) {
            cachedView.onRecycle();
        }
        // When nothing matched, cachedView is null, and removing null from the HashSet changes
        // nothing.
        recycledViews.remove(cachedView);
        return cachedView;
    }

    /**
     * Used by getItemPosition for news pages. After a data change, a news view moves to its card's
     * new index. If its id (getTitle3) is gone, the view gets POSITION_NONE and the ViewPager
     * destroys and recreates that page.
     */
    private Integer positionFor(BaseCardItem view) {
        Integer pos = positionsById.get(view.getTitle3());
        return pos != null && pos >= 0
                ? pos
                : POSITION_NONE;
    }

    /**
     * Gathers ads from five sources in a fixed order, adding each only when non-empty. The order
     * matters because insertAdAt inserts them one by one, and each insert shifts the cards after
     * it.
     */
    private void rebuildAdSlots() {
        adItems.clear();
        if (!AppUtils.isCollectionEmpty(MainApplication.getInstance().getUserRepo().collectPlacements())) {
            adItems.addAll(MainApplication.getInstance().getUserRepo().collectPlacements());
        }
        if (!AppUtils.isCollectionEmpty(MainApplication.getInstance().getPrefsHelper().collectAssignedAds())) {
            adItems.addAll(MainApplication.getInstance().getPrefsHelper().collectAssignedAds());
        }
        if (!AppUtils.isCollectionEmpty(MainApplication.getInstance().getServerApi().collectActiveAds())) {
            adItems.addAll(MainApplication.getInstance().getServerApi().collectActiveAds());
        }
        if (!AppUtils.isCollectionEmpty(MainApplication.getInstance().getFeedRepository().collectAdsToShow())) {
            adItems.addAll(MainApplication.getInstance().getFeedRepository().collectAdsToShow());
        }
        if (!AppUtils.isCollectionEmpty(MainApplication.getInstance().getSharedHelper().getAdsToShow())) {
            adItems.addAll(MainApplication.getInstance().getSharedHelper().getAdsToShow());
        }
    }

    /**
     * With no initial card, every ad item is placed only at its own position.
     */
    private void insertAds() {
        insertAdAt(-1, null);
    }

    /**
     * Starts from the non-ad cards and inserts each ad item at its position if that position is
     * between 0 and the current list size; otherwise the item is skipped. Positions count the ads
     * inserted before them. With news A,B,C and ads at 1 then 2, the result is [A,ad1,ad2,B,C].
     * With the order 2 then 1, the result is [A,ad1,B,ad2,C].
     */
    private void insertAdAt(int adPosition, AdCard initialCard) {

        // A first card with priority score 1 stays on top: ads aimed at position 0 are moved to 1.
        boolean hasPriority = false;
        if (collection != null && collection.size() > 0) {
            hasPriority = collection.get(0).getPriorityScore() == 1;
        }
        ArrayList<Card> newsCards = new ArrayList<>();
        for (int i = 0; i < displayCards.size(); i++) {
            Card cardData = displayCards.get(i);
            if (Card.Type.AD != cardData.getInternalType()) {
                newsCards.add(cardData);
            }
        }
        boolean adPositionFound = false;
        if (initialCard == null) {
            // A null initialCard forces -1, so neither initialCard insertion below can run.
            adPosition = -1;
        }
        adPosition = adPosition == 0 && hasPriority ? 1 : adPosition;
        if (!AppUtils.isCollectionEmpty(adItems)) {
            for (int i = 0; i < adItems.size(); i++) {
                BaseItem baseItem = adItems.get(i);
                int position = baseItem.getPosition();
                position = position == 0 && hasPriority ? 1 : position;
                int currentSize = newsCards.size();
                // The bound is the size at this moment, so position 3 in a 3-card list appends,
                // and position 4 is skipped.
                if (position >= 0 && position <= currentSize) {
                    // The given card takes the slot instead of a new AdCard, and its ad replaces
                    // the item in adItems.
                    if (position == adPosition && initialCard != null) {
                        newsCards.add(adPosition, initialCard);
                        adItems.set(i, initialCard.getAd());
                        adPositionFound = true;
                    } else {
                        AdCard adCard = new AdCard(baseItem);
                        newsCards.add(position, adCard);
                    }
                }
            }
        }
        // If no ad item claimed adPosition, the given card is still inserted there when the index
        // is in range.
        if (!adPositionFound && adPosition >= 0 && adPosition <= newsCards.size()) {
            newsCards.add(adPosition, initialCard);
        }
        displayCards = newsCards;
    }

    /**
     * Builds a fresh NewsCard for each collection card and keeps only the non-news cards that lead
     * the old list. pos stops at the first old news card and never moves past it. Old
     * [ad,N1,ad2,N2] becomes [ad,N1',N2']. The kept cards are dropped again when insertAdAt
     * rebuilds from news cards, and an empty collection yields an empty list.
     */
    private void mergeCards() {
        ArrayList<Card> mergedCards = new ArrayList<>();
        int pos = 0;
        for (int i = 0; i < collection.size(); i++) {
            // A null entry also stops copying.
            while (!AppUtils.isCollectionEmpty(displayCards) && pos < displayCards.size() && displayCards.get(pos) != null && displayCards.get(pos).getInternalType() != Card.Type.NEWS) {
                mergedCards.add(displayCards.get(pos));
                pos++;
            }
            GenericCard genericCard = collection.get(i);
            NewsCard newsCard = new NewsCard(new GenericCard(genericCard));
            mergedCards.add(newsCard);
        }
        displayCards = mergedCards;
    }

    /**
     * Keeps the view of the last-seen card (the id stored in settings) across a data change and
     * detaches the others. Detached views keep their map entries until destroyItem removes them.
     */
    private void refreshViews() {
        String lastId = MainApplication.getSettings().getLastCardId();
        int lastPos = getPositionOfId(lastId);
        // An id no longer in displayCards is nulled, so no view matches below, because
        // equalsIgnoreCase(null) is false.
        if (lastPos < 0) {
            lastId = null;
        }
        if (collection != null && collection.size() != 0) {
            BaseCardItem playingView = null;
            for (Iterator<BaseCardItem> it = viewsByPosition.values().iterator(); it.hasNext(); ) {
                BaseCardItem iBaseItem = it.next();
                if (iBaseItem instanceof BaseCardPresenter) {
                    BaseCardPresenter item = (BaseCardPresenter) iBaseItem;
                    // Only a presenter with a bound card of version 0 or more is updated in place.
                    if (item.getTitle3() != null && item.getGenericCard() != null && item.getGenericCard().getVersion() >= 0 && item.getTitle3().equalsIgnoreCase(lastId)) {
                        // we have the item
                        boolean detached = false;
                        // A pending scroll for this card decides whether onCardUpdated replaces
                        // the view's content, and is then cleared.
                        if (pendingScroll != null && pendingScroll.getCardId().equalsIgnoreCase(item.getTitle3())) {
                            detached = pendingScroll.shouldReplace();
                            pendingScroll = null;
                        }
                        // The view gets the card now at lastId's new index, which may differ from
                        // its old page.
                        item.onCardUpdated(getCard2(getPositionOfId(lastId)), detached);
                        playingView = iBaseItem;
                        // Removed through the iterator and put back after the loop, under lastPos,
                        // so the map is not changed while it is being iterated.
                        it.remove();
                    } else {
                        iBaseItem.onVisibilityChanged(false);
                        iBaseItem.onDetach();
                    }
                } else {
                    if (iBaseItem.getTitle3() != null && iBaseItem.getTitle3().equalsIgnoreCase(lastId)) {
                        playingView = iBaseItem;
                    }
                    iBaseItem.onDetach();
                }
            }
            if (playingView != null) {
                // Re-keys the kept view to the card's current index so getPlayerAt finds it there.
                viewsByPosition.put(lastPos, playingView);
            }
        }
    }

    /**
     * Indexes every card by position. News cards use their GenericCard id and ads use their key.
     * Other card types take an index but get no key.
     */
    private void rebuildIdIndex() {
        positionsById.clear();
        int pos = -1;
        for (Card card : displayCards) {
            pos++;
            if (card.getInternalType() == Card.Type.NEWS) {
                String id = ((NewsCard) card).getCard().getId();
                positionsById.put(id, pos);
            } else if (card.getInternalType() == Card.Type.AD) {
                String id = ((AdCard) card).getAd().getKey();
                positionsById.put(id, pos);
            }
        }
    }

    /**
     * Keeps leading ad cards through mergeCards, then repeats the same rebuild order as applyData.
     */
    @Override
    public void refreshData() {
        mergeCards();
        rebuildAdSlots();
        insertAds();
        rebuildIdIndex();
        refreshViews();
        notifyDataSetChanged();
    }

    /**
     * Returns null for an index that has no live view.
     */
    @Override
    public BaseCardItem getPlayerAt(int position) {
        return viewsByPosition.get(position);
    }

    @Override
    public void setCardSource(CardRepliesEvent event) {
        this.pendingScroll = event;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public RealmChangeListener<RealmResults<GenericCard>> getChangeListener() {
        return realmListener;
    }

    /**
     * Sets the collection and builds news cards before creating the listener. Ads and the index
     * are left to the caller; applyData runs them next.
     */
    @Override
    public void bindRealmData(OrderedRealmCollection<GenericCard> data) {
        this.collection = data;
        rebuildCards();
        realmListener = new RealmChangeListener<RealmResults<GenericCard>>() {
            @Override
            public void onChange(RealmResults<GenericCard> results) {
                // Empty or null results are ignored, so the current pages stay.
                if (results != null && results.size() > 0) {
                    // While loading (active) and on a tab other than the feed, the tab controller
                    // is told instead of refreshing in place.
                    if (callback.getCurrentTab() != HomeActivity.ViewTab.FEED_TAB && active) {
                        callback.onTabChanged();
                    } else {
                        mergeCards();
                        rebuildAdSlots();
                        insertAds();
                        rebuildIdIndex();
                        refreshViews();
                        notifyDataSetChanged();
                    }
                }
            }
        };
        // With null data, no listener is registered.
        if (data != null) {
            addListener(data);
        }
    }

    /**
     * Returns the live list, not a copy. The next rebuild replaces it, so a held reference goes
     * stale.
     */
    @Override
    public List<Card> getCards() {
        return displayCards;
    }

    @Override
    public BaseCardItem getCurrentPlayer() {
        if (currentPosition == -1) return null;
        return getPlayerAt(currentPosition);
    }

    /**
     * Page 0 becoming active first makes the controller release its player, and then the view is
     * told it is visible.
     */
    protected void setViewActive(int position, boolean active) {
        if (position == 0 && active) {
            controller.onPlayerRelease();
        }
        BaseCardItem view = viewsByPosition.get(position);
        if (view != null) {
            view.onVisibilityChanged(active);
        }
    }

    /**
     * Rebinds only the views alive now; the stored playbackState is not changed, so pages created
     * later still get the old one.
     */
    public void updateDimensions(FeedDimensions playbackState) {
        for (BaseCardItem item : viewsByPosition.values()) {
            item.bindItem(playbackState);
        }
    }

    public void setCallback(HomeTabController callback) {
        this.callback = callback;
    }

    /**
     * Only news views are pooled for reuse; ad views are dropped. The map entry is kept when this
     * index belongs to the last-seen card, so refreshViews can still find that view.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        BaseCardItem item = (BaseCardItem) object;
        if (item.getCardType() == Card.Type.NEWS) {
            recycleView(item);
        }
        if (getPositionOfId(MainApplication.getSettings().getLastCardId()) != position) {
            viewsByPosition.remove(position);
        }
        item.onBind();
        container.removeView(item.getActionView());
    }

    /**
     * Stores the caller's list as adItems, so insertAdAt may write into it. An adPosition outside
     * displayCards skips ad insertion, but the index, views and notify still run.
     */
    @Override
    public void updateAds(List<BaseItem> list, int adPosition) {
        adItems = list;
        if (adPosition >= 0 && adPosition < displayCards.size()) {
            Card card = displayCards.get(adPosition);
            if (card.getInternalType() == Card.Type.AD) {
                insertAds();
            } else {
                insertAds();
            }
        }
        rebuildIdIndex();
        refreshViews();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayCards == null ? 0 : displayCards.size();
    }

    @Override
    public OrderedRealmCollection<GenericCard> getData() {
        return collection;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }


    /**
     * Ads return POSITION_UNCHANGED, so their pages stay where they are. News pages follow
     * positionFor. Other types return POSITION_NONE and are recreated.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        BaseCardItem view = (BaseCardItem) object;
        return view.getCardType() == Card.Type.NEWS ? positionFor(view) : view.getCardType() == Card.Type.AD ? POSITION_UNCHANGED : POSITION_NONE;
    }

    /**
     * The order matters: state binding, view creation in the container, card binding, map entry,
     * then attachment. Only news cards try the recycle pool.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseCardItem view;
        Card card = getCard2(position);

        if (card != null && card.getInternalType() == Card.Type.NEWS) {
            GenericCard object = ((NewsCard) card).getCard();
            view = object == null ? null : findReusableView(object.getType(), object.getId());
        } else {
            view = null;
        }
        // A null card, from an index out of range, gets a VideoCardView. Only new views get the
        // player listener; reused ones keep theirs.
        if (view == null) {
            view = createView(card);
            view.setPlayerListener(controller);
        }
        view.bindItem(playbackState);
        view.createView(container);
        view.bindCard(card, position);
        viewsByPosition.put(position, view);
        container.addView(view.getActionView());
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((BaseCardItem) object).getActionView();
    }

    /**
     * Sets the flag the Realm listener reads to decide whether to switch tabs.
     */
    @Override
    @SuppressWarnings("SameParameterValue")
    public void setLoading(boolean loading) {
        active = loading;
    }

    /**
     * Ends playback only when the current page shows the card with this id.
     */
    @Override
    public void setCategory(String categoryId) {
        BaseCardItem item = getCurrentPlayer();
        if (!TextUtils.isEmpty(categoryId) && item instanceof BaseCardPresenter) {
            BaseCardPresenter newsItem = (BaseCardPresenter) item;
            if (newsItem.getGenericCard() != null && categoryId.equalsIgnoreCase(newsItem.getGenericCard().getId())) {
                newsItem.onPlayerEnd();
            }
        }
    }

    @Override
    public void setRealmCards(OrderedRealmCollection<GenericCard> updatedCards) {
        applyData(updatedCards);
    }

    /**
     * Releases each view, detaches it from its parent if it has one, and empties both the map and
     * the pool.
     */
    @Override
    public void onDestroyView() {
        for (Iterator<BaseCardItem> it = viewsByPosition.values().iterator(); it.hasNext(); ) {
            BaseCardItem iBaseItem = it.next();
            ViewGroup parent = (ViewGroup) iBaseItem.getActionView().getParent();
            iBaseItem.onBind();
            if (parent != null) {
                parent.removeView(iBaseItem.getActionView());
            }
            it.remove();
        }
        recycledViews.clear();
    }

    @Override
    public void onPause() {
        BaseCardItem item = getCurrentPlayer();
        if (item != null) {
            item.onVisibilityChanged(false);
        }
    }

    /**
     * Unmutes and shows the current page, only when there are cards.
     */
    @Override
    public void onResume() {
        if (displayCards != null && displayCards.size() > 0) {
            BaseCardItem view = getCurrentPlayer();
            if (view instanceof BaseCardPresenter) {
                ((BaseCardPresenter) view).setMuted(false);
            }
            if (view != null) {
                view.onVisibilityChanged(true);
            }
        }
    }

    /**
     * Returns -1 for an empty id, an empty list, an unknown id, or an index that falls outside the
     * current list.
     */
    @Override
    public int getPositionOfId(String id) {
        if (TextUtils.isEmpty(id) ||
                displayCards == null ||
                displayCards.size() == 0) return -1;
        Integer position = positionsById.get(id);
        if (position == null || position < 0 || position >= displayCards.size()) {
            return -1;
        }
        return position;
    }

    /**
     * Returns null for any index outside displayCards.
     */
    @Override
    public Card getCard2(int position) {
        return displayCards != null && displayCards.size() > 0 && position >= 0 && position < displayCards.size() ? displayCards.get(position) : null;
    }

    /**
     * The ViewPager calls this repeatedly, but it only acts when the primary index changes: it
     * hides the old page, then shows the new one.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (displayCards != null && displayCards.size() > 0 && currentPosition != position) {
            if (currentPosition != -1) {
                setViewActive(currentPosition, false);
            }
            currentPosition = position;
            setViewActive(position, true);
        }
    }

    /**
     * Affects only views instantiated after this call; existing views need updateDimensions.
     */
    @Override
    public void setAdManager(FeedDimensions state) {
        playbackState = state;
    }

    /**
     * Pauses playback only when the current page shows the card with this id.
     */
    @Override
    public void setParentId(String categoryId) {
        BaseCardItem item = getCurrentPlayer();
        if (!TextUtils.isEmpty(categoryId) && item instanceof BaseCardPresenter) {
            BaseCardPresenter progressItem = (BaseCardPresenter) item;
            if (progressItem.getGenericCard() != null && categoryId.equalsIgnoreCase(progressItem.getGenericCard().getId())) {
                progressItem.onPlayerPause();
            }
        }
    }

    /**
     * Checks only that the index is within the current page count.
     */
    @Override
    public boolean isVisibleAt(int position) {
        return position >= 0 && position < getCount();
    }

    /**
     * Deletes the card with this id through RealmHelper.
     */
    @Override
    public void setKeyword(String id) {
        RealmHelper.getInstance().deleteCard(id);
    }
}
