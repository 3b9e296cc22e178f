/*
 * Refreshes the main card feed. It asks the card service for feed metadata, reuses cards already
 * stored on the device at a matching version, and fetches the rest, sending ordinary and deck
 * cards in separate requests. It then attaches bottom-bar calls to action from ad bookings and
 * posts the cards as a sticky CardListState on the EventBus. A replaceFeed refresh skips the local
 * reuse and builds every card straight from the metadata. Results leave through the EventBus and
 * stored settings, not the return value, and the whole run is timed by a performance trace.
 */
package tasks;

import android.os.Bundle;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.BottomBarCta;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.networks.models.AdBookingIdsRequest;
import com.daltavex.video_public.networks.models.AdBookingInfo;
import com.daltavex.video_public.networks.models.AdBookingListResponse;
import com.daltavex.video_public.networks.models.CardFeedResponse;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.CardMetadata;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.CardListState;
import app.media.FeedLoadErrorEvent;
import app.media.RemoteConfigManager;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FeedRefreshTask extends BaseApiTask<Void> {

    /**
     * Set through FeedRefreshTaskApiInjector; runInBackground sends every request through it.
     */
    public ServiceHolder apiService;
    /**
     * Taken from the feed response; a non-empty value marks the main feed as needing a reload and
     * is stored as the realm min offset.
     */
    private String minCardId;
    /**
     * When true, the locally stored read-later card ids are sent with the feed request and marked
     * read once the server reports the sync done.
     */
    private boolean syncFeed;
    /**
     * Set from the isNotSubscribedTab argument; it is sent as a trace attribute and passed twice
     * into CardListState.
     */
    private boolean userRefresh;
    private Tenant tenant;
    private boolean refreshed;
    /**
     * When true, every card is built from the metadata's own card data, skipping the local cache
     * and the separate card fetches.
     */
    private boolean replaceFeed;
    /**
     * Holds the negation of the stored ONBOARDING_COMPLETED setting, read once when the task is
     * built, and is passed as a flag to getCardMetadata.
     */
    private boolean onboardingCompleted = !MainApplication.getSettings().getBooleanValue("ONBOARDING_COMPLETED", false);

    public FeedRefreshTask(boolean isTop, boolean syncFeed, Tenant tenant, boolean isNotSubscribedTab, boolean replaceFeed) {
        this.syncFeed = syncFeed;
        this.tenant = tenant;
        this.userRefresh = isNotSubscribedTab;
        this.refreshed = false;
        this.replaceFeed = replaceFeed;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    @Override
    public Void runInBackground() {
        // The trace is stopped after the try/catch, so it ends both on success and on any caught
        // exception.
        Trace sessionTrace = FirebasePerformance.getInstance().newTrace("feed_refresh");
        sessionTrace.start();
        try {

            sessionTrace.putAttribute("user_refresh", String.valueOf(userRefresh));
            sessionTrace.putAttribute("tenant", String.valueOf(tenant));
            // Cards ranked at or below this limit, twice the remote prefetch count, have their
            // video URLs collected; for example, a prefetch count of 3 gives a limit of 6.
            int maxPrefetch = RemoteConfigManager.getInstance().getPrefetchCount() * 2;
            int maxPrefetchReplies = RemoteConfigManager.getInstance().getReplyPrefetchCount();
            RemoteConfigManager.getInstance().getUpdateLimit();

            AppPreferences preference = MainApplication.getSettings();
            List<String> prefetchVideoUrl = new ArrayList<>();
            List<String> readIds = new ArrayList<>();
            // Maps each reply card id that must be fetched to its parent card id, so the parent
            // can be set on the reply after the fetch.
            Map<String, String> repliesParentMap = new HashMap<>();
            // Without syncFeed, readIds stays empty and an empty CardGroup is sent.
            if (syncFeed) {
                readIds = RealmHelper.getInstance().getReadLaterCardIds();
            }
            // The flag is cleared before the request, so it is reset even when the request fails
            // or throws.
            preference.putBooleanValue("FEED_INVALIDATED", false);

            // This is a blocking call; any exception from it or from the parsing below drops to
            // the catch block.
            Response<CardFeedResponse> feedResponseTemp = apiService.getCardService().getCardMetadata(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), onboardingCompleted, replaceFeed, null, new CardGroup(readIds)).execute();

            if (feedResponseTemp.isSuccessful()) {
                Gson settings = new Gson();
                final ArrayList<GenericCard> cardList = new ArrayList<>();
                CardFeedResponse feedResponse = feedResponseTemp.body();
                // An empty feed type leaves the stored one unchanged.
                if (!AppUtils.isNullOrEmpty(feedResponse.getFeedType())) {
                    preference.setCardMetaFeedType(feedResponse.getFeedType());
                }
                minCardId = feedResponse.getMinCardId();

                preference.setRealmMinOffset(minCardId);
                List<CardMeta> feedList = feedResponse.getCardMetaDataList();
                // A missing list is treated as empty, which still posts an empty CardListState and
                // logs a feed error.
                if (feedList == null) {
                    feedList = new ArrayList<>();
                }
                //==========================fetch CTA START================//

                HashSet<String> adBookingIds = new HashSet<>();
                // Maps each card id to its ad booking id, while the set holds each booking id
                // once. For example, three cards sharing booking B send the single id B.
                Map<String, String> tempAdBookingIdMap = new HashMap<>();
                for (CardMeta cardItem : feedList) {
                    if ((cardItem.getAdBookingId() != null) && (!cardItem.getAdBookingId().isEmpty())) {
                        tempAdBookingIdMap.put(cardItem.getId(), cardItem.getAdBookingId());
                        adBookingIds.add(cardItem.getAdBookingId());

                    }
                }
                List<String> bookingIdList = new ArrayList<>(adBookingIds);
                Map<String, BottomBarCta> bookingIdCtaMap = new HashMap<>();
                // The CTA request is skipped when no card carries a booking id.
                if (bookingIdList.size() > 0)
                    {
                    Response<AdBookingListResponse> responseAdBooking = apiService.getCardService().getCta(new AdBookingIdsRequest(bookingIdList)).execute();
                    // A failed or empty CTA response leaves the map empty, so no card gets a CTA.
                    if (responseAdBooking.isSuccessful() && (responseAdBooking.body() != null) && (responseAdBooking.body().getAdBookingList().size() > 0))
                        {
                        List<AdBookingInfo> ctaBookingInfoList = responseAdBooking.body().getAdBookingList();
                        for (AdBookingInfo book : ctaBookingInfoList) {
                            // A later entry with the same booking id overwrites an earlier one.
                            bookingIdCtaMap.put(book.getId(), book.getCta());
                        }
                    }
                }

                //==========================fetch CTA END================//

                if (replaceFeed) {
                    // Replace mode serializes each card's data to JSON and parses it into a
                    // GenericCard, with no reply handling and no prefetch URLs.
                    for (CardMeta card : feedList) {
                        GenericCard genericCard = GenericCard.getGenericCard(settings.toJson(card.getCardData()));
                        genericCard.setAbsoluteRank(card.getRank());
                        genericCard.setMetaFields(card);
                        genericCard.setAbsoluteRank(card.getRank());
                        cardList.add(genericCard);
                    }
                } else {
                    // Holds the metadata of every card and reply that must be fetched, keyed by
                    // id, so fetched cards can be matched back to their rank and meta fields.
                    Map<String, CardMeta> metaFields = new HashMap<>();
                    ArrayList<String> cardIdList = new ArrayList<>();
                    ArrayList<String> deckCardList = new ArrayList<>();
                    for (CardMeta card : feedList) {
                        // If card already on Device
                        if (RealmHelper.getInstance().hasCardVersion(card.getId(), card.getVersion())) {
                            // If the stored card cannot be read, the card is left out of this
                            // refresh and is not fetched either.
                            GenericCard genericCard = RealmHelper.getInstance().getFeedCard(card.getId());
                            if (genericCard != null) {
                                genericCard.setMetaFields(card);
                                genericCard.setAbsoluteRank(card.getRank());
                                genericCard.setShowCard(true);
                                genericCard.setBucket(0);
                                cardList.add(genericCard);
                                // Only reused cards ranked within maxPrefetch and flagged for
                                // prefetch add their video URL.
                                if (genericCard.getAbsoluteRank() <= maxPrefetch && genericCard.isDoPrefetch())
                                    prefetchVideoUrl.add(genericCard.getVideoUrl());
                            }
                        } else {
                            // Explore-deck, deck and multi-deck cards go to the deck request;
                            // every other type goes to the ordinary card request.
                            if (card.getCardType().equalsIgnoreCase(Constants.CardType.EXPLORE_DECK.toString()) || card.getCardType().equalsIgnoreCase(Constants.CardType.DECK_CARD.toString()) || card.getCardType().equalsIgnoreCase(Constants.CardType.MULTI_DECK.toString()))
                                deckCardList.add(card.getId());
                            else
                                cardIdList.add(card.getId());
                            metaFields.put(card.getId(), card);
                        }
                        // Additional loop for replies
                        if (card.getReplies() != null && card.getReplies().size() > 0) {
                            for (CardMeta replyCard : card.getReplies()) {
                                // Replies are checked against the REPLIES tab store, not the feed
                                // store.
                                if (RealmHelper.getInstance().isCardVersionCurrent(replyCard.getId(), replyCard.getVersion(), Constants.CategoryTab.REPLIES.toString())) {
                                    GenericCard genericCard = RealmHelper.getInstance().getCard(replyCard.getId(), Constants.CategoryTab.REPLIES.toString());
                                    if (genericCard != null) {
                                        genericCard.setMetaFields(replyCard);
                                        genericCard.setAbsoluteRank(replyCard.getRank());
                                        genericCard.setShowCard(true);
                                        genericCard.setBucket(0);
                                        genericCard.setParentId(card.getId());
                                        cardList.add(genericCard);
                                        if (genericCard.getAbsoluteRank() <= maxPrefetchReplies && genericCard.isDoPrefetch())
                                            prefetchVideoUrl.add(genericCard.getVideoUrl());
                                    }
                                } else {
                                    // A reply that needs a fetch always goes to the ordinary card
                                    // list, never the deck list, and its parent is remembered.
                                    repliesParentMap.put(replyCard.getId(), card.getId());
                                    cardIdList.add(replyCard.getId());
                                    metaFields.put(replyCard.getId(), replyCard);
                                }
                            }
                        }
                    }

                    // Both requests are sent when either cardIdList or deckCardList has ids to
                    // fetch.
                    if (!AppUtils.isCollectionEmpty(cardIdList) || !AppUtils.isCollectionEmpty(deckCardList)) {
                        // The two requests run one after the other on this thread.
                        Response<CardMetadata> response = apiService.getCardService().getCards(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), new CardGroup(cardIdList)).execute();
                        Response<CardMetadata> responseDeckCards = apiService.getCardService().getDeckCards(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), new CardGroup(deckCardList)).execute();

                        // If the ordinary request fails, no fetched card is added, even when the
                        // deck request succeeded.
                        if (response.isSuccessful()) {
                            Map<String, Object> cardInfoObjMap = response.body().getCardObjMap();
                            if (responseDeckCards.isSuccessful()) {
                                Map<String, Object> deckCardInfoObjMap = responseDeckCards.body().getCardObjMap();
                                // Deck entries are merged into the ordinary map, and a deck id
                                // equal to an ordinary id replaces that entry.
                                cardInfoObjMap.putAll(deckCardInfoObjMap);
                            }
                            Iterator<String> it = cardInfoObjMap.keySet().iterator();
                            while (it.hasNext()) {
                                String cardId = it.next();
                                GenericCard card = GenericCard.getGenericCard(settings.toJson(cardInfoObjMap.get(cardId)));
                                boolean isDeck = deckCardList.contains(cardId);
                                if (!isDeck) {
                                    // A non-deck card missing its video or thumbnail URL gets both
                                    // from the nested data bundle of its raw data string.
                                    if (TextUtils.isEmpty(card.getVideoUrl()) || TextUtils.isEmpty(card.getThumbnailUrl())) {
                                        Bundle b = AppUtils.parseBundle(card.getDataStr());
                                        card.setVideoUrl(b.getBundle("data").getString("video_url"));
                                        card.setThumbnailUrl(b.getBundle("data").getString("thumbnail_url"));
                                    }
                                }
                                // Deck cards take the map key as their id, because the store and
                                // metaFields lookups below use card.getId().
                                if (deckCardList.contains(cardId))
                                    card.setId(cardId);
                                // Local fields of a card already in the feed store are copied onto
                                // the fresh copy.
                                if (RealmHelper.getInstance().isCardInFeed(card.getId())) {
                                    card.setLocalFields(RealmHelper.getInstance().getFeedCard(card.getId()));
                                }
                                card.setMetaFields(metaFields.get(card.getId()));
                                card.setAbsoluteRank(metaFields.get(card.getId()).getRank());

                                // Replies get their parent from repliesParentMap and use the reply
                                // prefetch limit; other cards use maxPrefetch.
                                if (card.isReplyCard()) {
                                    String parentId = repliesParentMap.get(card.getId());
                                    if (!TextUtils.isEmpty(parentId))
                                        card.setParentId(parentId);
                                    cardList.add(card);
                                    if (card.getAbsoluteRank() <= maxPrefetchReplies && card.isDoPrefetch()) {
                                        prefetchVideoUrl.add(card.getVideoUrl());
                                    }
                                } else {
                                    if (card.getAbsoluteRank() <= maxPrefetch && card.isDoPrefetch())
                                        prefetchVideoUrl.add(card.getVideoUrl());
                                    cardList.add(card);
                                }

                            }

                        }
                    }
                }
                // These settings are written after any successful feed response, even one that
                // yields no cards.
                MainApplication.getSettings().setLastFeedLoadTime(System.currentTimeMillis());
                // A null or empty minCardId clears the reload flag, and any other id sets it.
                MainApplication.getSettings().setReloadRequiredForMainFeed(!TextUtils.isEmpty(minCardId));
                MainApplication.getSettings().setRealmMinOffset(minCardId);

                // This is a copy, so CardListState receives the same userRefresh value in both
                // positions.
                boolean userRefreshed = userRefresh;
                if (!AppUtils.isCollectionEmpty(cardList)) {
                    // Low-priority cards are hidden only when the refresh produced cards; an empty
                    // result logs a feed error instead and leaves the store as it is.
                    RealmHelper.getInstance().hideLowPriorityCards();
                } else {
                    AnalyticsLogger.logFeedError(true, null);
                }
                //==========================add CTA card level START================//

                for (GenericCard card : cardList) {
                    // The CTA is set on the same card objects before they are posted, so
                    // subscribers see it.
                    String adbookingId = tempAdBookingIdMap.get(card.getId());
                    BottomBarCta cta = bookingIdCtaMap.get(adbookingId);
                    if (cta != null)
                        card.setBottomBarCta(cta);
                }

                //==========================add CTA card level END================//


                // The new feed is out: this load no longer counts as loading, so a reload asked
                // for when the cards arrive (the feed tab's show clears them) is not dropped.
                MainApplication.getInstance().getAppComponent().getTaskManager().setLoadingNewFeed(false);
                // Posted sticky, so a subscriber that registers later still receives the latest
                // card list.
                EventBus.getDefault().postSticky(new CardListState(cardList, Constants.CategoryTab.FEED_TAB.toString(), userRefreshed, userRefresh));
                // Read-later ids are marked read only after the cards are posted, and only when
                // the server reports the sync done.
                if (syncFeed && feedResponse.isSyncDone()) {
                    RealmHelper.getInstance().markCardsRead(readIds);
                }


            } else {

                // Failure is signalled only when something listens for FeedLoadErrorEvent. The catch
                // block does the same.
                if (EventBus.getDefault().hasSubscriberForEvent(FeedLoadErrorEvent.class)) {
                    EventBus.getDefault().post(new FeedLoadErrorEvent(Constants.CategoryTab.FEED_TAB.toString()));
                }

            }

        } catch (Exception e) {
            // Any exception in the try ends here and skips the CardListState post; it is also
            // logged and sent to analytics with its message.
            if (EventBus.getDefault().hasSubscriberForEvent(FeedLoadErrorEvent.class)) {
                EventBus.getDefault().post(new FeedLoadErrorEvent(Constants.CategoryTab.FEED_TAB.toString()));
            }
            AppLogger.logException(e);
            AnalyticsLogger.logFeedError(false, e.getMessage());
        }
        sessionTrace.stop();
        return null;
    }
}
