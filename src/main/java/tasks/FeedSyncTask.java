/*
 * Syncs the main feed in the background. It requests card metadata from the card service starting
 * at the stored min offset, reuses locally stored cards whose version matches, and fetches full
 * data for the rest, with deck cards and other cards in separate calls. Cards that carry an ad
 * booking id get call-to-action data from one batched request. The merged list is posted as a
 * sticky CardListState on the EventBus, and the response's min card id becomes the next offset. A
 * failed metadata request or any exception resets the feed cards and logs the error.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import android.os.Bundle;
import android.text.TextUtils;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.CardListState;
import app.media.RemoteConfigManager;
import retrofit2.Response;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.BottomBarCta;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.AdBookingIdsRequest;
import com.daltavex.video_public.networks.models.AdBookingInfo;
import com.daltavex.video_public.networks.models.AdBookingListResponse;
import com.daltavex.video_public.networks.models.CardFeedResponse;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.CardMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedSyncTask extends BaseApiTask<Void> {

    /**
     * Set by the component injection in the constructor; every request in runInBackground goes
     * through it, so the task must not run before injection.
     */
    public ServiceHolder apiClient;

    public FeedSyncTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Void runInBackground() {
        try {
            // Feed cards with absolute rank up to twice the prefetch count get their video URL
            // queued; with a prefetch count of 3, ranks 1 to 6 qualify. Reply cards use the reply
            // prefetch count as is.
            int batchSize = 2 * RemoteConfigManager.getInstance().getPrefetchCount();
            int replyBatchSize = RemoteConfigManager.getInstance().getReplyPrefetchCount();
            List<String> urlsToPrefetch = new ArrayList<>();
            Map<String, String> batchFetchIds = new LinkedHashMap<>();
            RemoteConfigManager.getInstance().getUpdateLimit();
            String minId = MainApplication.getSettings().getRealmMinOffset();

            AppPreferences preferences = MainApplication.getSettings();

            // Clear a loading flag that was set more than 30 seconds ago
            if (!AppUtils.isWithin(preferences.getLastOldFeedTime(), 30000L)) {
                preferences.setIsLoadingOldFeed(false);
            }

            // Marks a feed load in progress and records its time; both the end of the try block
            // and the catch clear the flag again.
            preferences.setIsLoadingOldFeed(true);
            preferences.recordLastOldFeedTime();
            Map<String, String> replyIds = new HashMap<>();
            // Read-later card ids go to the server in the request body and are only marked read
            // locally once the response reports the sync is done.
            List<String> markReadIds = RealmHelper.getInstance().getReadLaterCardIds();
            Response<CardFeedResponse> response = apiClient.getCardService().getCardMetadata(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), false, false, minId, new CardGroup(markReadIds)).execute();
            if (response.isSuccessful()) {
                CardFeedResponse cardFeedResponseWrapper = response.body();
                String endId = cardFeedResponseWrapper.getMinCardId();
                List<CardMeta> cardMetaDataList = cardFeedResponseWrapper.getCardMetaDataList();
                Gson adSettings = new Gson();
                ArrayList<GenericCard> mergedCardList = new ArrayList<>();
                Map<String, Object> rankMapList = new HashMap<>();

                ArrayList<String> cardIds = new ArrayList<>();
                ArrayList<String> deckCardIds = new ArrayList<>();
                Map<String, CardMeta> cardMetaMap = new HashMap<>();

                // New cards land one bucket above the highest bucket already in the feed tab; with
                // a current maximum of 4 they get 5. Reply cards are later forced to bucket 0.
                int bucket = RealmHelper.getInstance().getMaxBucket(Constants.CategoryTab.FEED_TAB.toString()) + 1;

                // A set, so a booking id shared by several cards is requested only once;
                // cardBookingIdMap keeps the card-to-booking link used when CTAs are attached.
                Set<String> bookingIds = new HashSet<>();
                Map<String, String> cardBookingIdMap = new HashMap<>();


                for (CardMeta cardMeta : cardMetaDataList) {
                    if (cardMeta.getAdBookingId() != null && !cardMeta.getAdBookingId().isEmpty()) {
                        cardBookingIdMap.put(cardMeta.getId(), cardMeta.getAdBookingId());
                        bookingIds.add(cardMeta.getAdBookingId());
                    }

                    // A card stored at the same version is reused with refreshed meta fields
                    // instead of being fetched again; if it cannot be loaded it is neither merged
                    // nor fetched.
                    if (RealmHelper.getInstance().hasCardVersion(cardMeta.getId(), cardMeta.getVersion())) {
                        GenericCard genericCard = RealmHelper.getInstance().getFeedCard(cardMeta.getId());
                        if (genericCard != null) {
                            genericCard.setMetaFields(cardMeta);

                            // A hidden card, or any card when remote config allows duplicates, is
                            // shown again with the new bucket, rank and a fresh uid; otherwise it
                            // keeps its stored placement.
                            if (!genericCard.getShowCard() || RemoteConfigManager.getInstance().getShowDuplicatesInFeed()) {
                                genericCard.setShowCard(true);
                                genericCard.setBucket(bucket);
                                genericCard.setAbsoluteRank(cardMeta.getRank());
                                genericCard.setUid();
                            }
                            mergedCardList.add(genericCard);
                            if (genericCard.getAbsoluteRank() <= batchSize && genericCard.isDoPrefetch()) {
                                urlsToPrefetch.add(genericCard.getVideoUrl());
                            }
                        }

                    } else {
                        // Explore deck, deck and multi-deck cards are fetched through
                        // getDeckCards, all other types through getCards.
                        if (cardMeta.getCardType().equalsIgnoreCase(Constants.CardType.EXPLORE_DECK.toString()) || cardMeta.getCardType().equalsIgnoreCase(Constants.CardType.DECK_CARD.toString()) || cardMeta.getCardType().equalsIgnoreCase(Constants.CardType.MULTI_DECK.toString())) {
                            deckCardIds.add(cardMeta.getId());
                        } else {
                            cardIds.add(cardMeta.getId());
                        }

                        rankMapList.put(cardMeta.getId(), cardMeta.getRank());
                        cardMetaMap.put(cardMeta.getId(), cardMeta);
                    }

                    if (cardMeta.getReplies() != null && cardMeta.getReplies().size() > 0) {
                        for (CardMeta replyMeta : cardMeta.getReplies()) {
                            // Replies are checked against the REPLIES tab; a current one is reused
                            // under this parent with bucket 0, otherwise its id joins the regular
                            // fetch list and replyIds records its parent.
                            if (RealmHelper.getInstance().isCardVersionCurrent(replyMeta.getId(), replyMeta.getVersion(), Constants.CategoryTab.REPLIES.toString())) {
                                GenericCard genericCard = RealmHelper.getInstance().getCard(replyMeta.getId(), Constants.CategoryTab.REPLIES.toString());
                                if (genericCard != null) {
                                    genericCard.setMetaFields(replyMeta);
                                    genericCard.setAbsoluteRank(replyMeta.getRank());
                                    genericCard.setShowCard(true);
                                    genericCard.setParentId(cardMeta.getId());
                                    genericCard.setBucket(0);
                                    mergedCardList.add(genericCard);
                                    if (genericCard.getAbsoluteRank() <= replyBatchSize && genericCard.isDoPrefetch()) {
                                        urlsToPrefetch.add(genericCard.getVideoUrl());
                                    }
                                }
                            } else {
                                replyIds.put(replyMeta.getId(), cardMeta.getId());
                                cardIds.add(replyMeta.getId());
                                rankMapList.put(replyMeta.getId(), replyMeta.getRank());
                                cardMetaMap.put(replyMeta.getId(), replyMeta);
                            }
                        }
                    }
                }

                List<String> bookingIdList = new ArrayList<>(bookingIds);
                Map<String, BottomBarCta> bookingMap = new HashMap<>();
                // The CTA request is skipped when no card has a booking id; an unsuccessful or
                // empty reply leaves bookingMap empty and the sync continues.
                if(bookingIdList.size() > 0) {
                    Response<AdBookingListResponse> adBookingListApiResponse = apiClient.getCardService().getCta(new AdBookingIdsRequest(bookingIdList)).execute();
                    if (adBookingListApiResponse.isSuccessful() && adBookingListApiResponse.body() != null && adBookingListApiResponse.body().getAdBookingList().size() > 0) {
                        for (AdBookingInfo adBookingInfo : adBookingListApiResponse.body().getAdBookingList()) {
                            bookingMap.put(adBookingInfo.getId(), adBookingInfo.getCta());
                        }
                    }
                }

                // With nothing to fetch, only an analytics feed error is logged and the merged
                // list holds reused cards alone.
                if (!AppUtils.isCollectionEmpty(cardIds) || !AppUtils.isCollectionEmpty(deckCardIds)) {
                    Response<CardMetadata> cardMetaDataApiResponse = apiClient.getCardService().getCards(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), new CardGroup(cardIds)).execute();
                    // Both requests are sent whenever either list is non-empty, so one of them may
                    // carry an empty id list.
                    Response<CardMetadata> deckCardDataApiResponse = apiClient.getCardService().getDeckCards(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), new CardGroup(deckCardIds)).execute();
                    // A failed regular-card request aborts the sync through the exception below,
                    // while a failed deck request only drops the deck cards.
                    if (cardMetaDataApiResponse.isSuccessful()) {
                        Map<String, Object> cardObjMap = cardMetaDataApiResponse.body().getCardObjMap();
                        if (deckCardDataApiResponse.isSuccessful()) {
                            // Deck entries are merged into the same map; a key present in both
                            // responses takes the deck value.
                            cardObjMap.putAll(deckCardDataApiResponse.body().getCardObjMap());
                        }
                        for (String key : cardObjMap.keySet()) {
                            GenericCard genericCard = GenericCard.getGenericCard(adSettings.toJson(cardObjMap.get(key)));
                            // A non-deck card missing its video or thumbnail URL takes both from
                            // the data bundle nested in its data string.
                            if (!deckCardIds.contains(key) && (TextUtils.isEmpty(genericCard.getVideoUrl()) || TextUtils.isEmpty(genericCard.getThumbnailUrl()))) {
                                Bundle parsedBundle = AppUtils.parseBundle(genericCard.getDataStr());
                                genericCard.setVideoUrl(parsedBundle.getBundle("data").getString("video_url"));
                                genericCard.setThumbnailUrl(parsedBundle.getBundle("data").getString("thumbnail_url"));
                            }
                            if(deckCardIds.contains(key)) {
                                // Deck cards take their id from the map key so the rank and
                                // metadata lookups below find them.
                                genericCard.setId(key);
                            }
                            if (RealmHelper.getInstance().isCardInFeed(genericCard.getId())) {
                                GenericCard cardSeenMap = RealmHelper.getInstance().getFeedCard(genericCard.getId());
                                genericCard.setLocalFields(cardSeenMap);
                            }

                            genericCard.setMetaFields(cardMetaMap.get(genericCard.getId()));
                            genericCard.setAbsoluteRank((int) rankMapList.get(genericCard.getId()));
                            genericCard.setBucket(bucket);
                            genericCard.setUid();
                            // Reply cards get their parent id from replyIds, are moved to bucket 0
                            // over the bucket set just above, and use the reply prefetch limit.
                            if (genericCard.isReplyCard()) {
                                String parentId = replyIds.get(genericCard.getId());
                                if (!TextUtils.isEmpty(parentId)) {
                                    genericCard.setParentId(parentId);
                                }
                                genericCard.setBucket(0);
                                mergedCardList.add(genericCard);
                                if (genericCard.getAbsoluteRank() <= replyBatchSize && genericCard.isDoPrefetch()) {
                                    urlsToPrefetch.add(genericCard.getVideoUrl());
                                }
                            } else {
                                mergedCardList.add(genericCard);
                                if (genericCard.getAbsoluteRank() <= batchSize && genericCard.isDoPrefetch()) {
                                    urlsToPrefetch.add(genericCard.getVideoUrl());
                                }
                            }
                        }
                    } else {
                        throw new Exception(cardMetaDataApiResponse.message());
                    }

                } else {
                    AnalyticsLogger.logFeedError(true, null);
                }

                for(GenericCard genericCard : mergedCardList) {
                    // Two lookups: card id to booking id, then booking id to CTA; a card without a
                    // booking id looks up null and gets none. Reused cards are included.
                    BottomBarCta ctaData = bookingMap.get(cardBookingIdMap.get(genericCard.getId()));

                    if(ctaData != null) {

                        genericCard.setBottomBarCta(ctaData);
                    }
                }
                // A non-empty end id flags the main feed for reload and becomes the min offset for
                // the next run.
                MainApplication.getSettings().setReloadRequiredForMainFeed(!TextUtils.isEmpty(endId));
                MainApplication.getSettings().setRealmMinOffset(endId);
                // Posted sticky, so a subscriber that registers after this post still receives the
                // latest list.
                EventBus.getDefault().postSticky(new CardListState(mergedCardList, Constants.CategoryTab.FEED_TAB.toString()));

                if (cardFeedResponseWrapper.isSyncDone()) {
                    RealmHelper.getInstance().markCardsRead(markReadIds);
                }
            } else {
                // An unsuccessful metadata response resets the stored feed cards and logs the
                // message; the loading flag is still cleared below.
                RealmHelper.getInstance().resetFeedCards();
                AppLogger.logException(new Throwable(response.message()));
            }
            preferences.setIsLoadingOldFeed(false);
        } catch (Exception e) {
            // Any exception, including the one thrown for a failed card request, resets feed
            // cards, clears the loading flag and is logged to both loggers.
            RealmHelper.getInstance().resetFeedCards();
            MainApplication.getSettings().setIsLoadingOldFeed(false);
            AppLogger.logException(e);
            AnalyticsLogger.logFeedError(false, e.getMessage());
        }
        return null;
    }
}
