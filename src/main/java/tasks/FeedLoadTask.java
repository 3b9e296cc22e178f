/*
 * Loads one page of a card feed in the background and returns the cards and their replies to a
 * GenericMapCallback. Subclasses supply the request, feed id, cursor and flags through abstract
 * hooks. runInBackground runs the request and takes cards whose version RealmHelper already holds
 * from local storage. It fetches the rest in one card batch and one deck batch, unless meta-only
 * mode builds cards straight from the meta, and merges each meta's fields and rank into its card.
 * Top-level cards collect in cards and replies per parent id in repliesByParent. Both are sorted
 * before onPostExecute passes them, with minCardId, reloadRequired and the subclass result, to the
 * callback.
 */
package tasks;

import com.google.gson.Gson;
import retrofit2.Call;
import android.os.Bundle;
import android.text.TextUtils;

import app.cards.callbacks.GenericMapCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.CardFeedResponse;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.CardMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FeedLoadTask<T extends CardFeedResponse, M> extends BaseApiTask<Boolean> {

   public ServiceHolder api;
   ArrayList<GenericCard> cards = new ArrayList<>();
   /**
    * Maps a parent card id to its reply cards; the LinkedHashMap keeps parents in first-added
    * order, which is the order the callback iterates.
    */
   Map<String, List<GenericCard>> repliesByParent = new LinkedHashMap<>();
   M result;
   private GenericMapCallback<M> callback;
   private String minCardId;
   private boolean reloadRequired;
   private boolean syncDone;
   /**
    * Taken from the component's eventLogger accessor; used to turn card payload objects back into
    * JSON for GenericCard.getGenericCard.
    */
   Gson gson;

   public FeedLoadTask(GenericMapCallback callback) {
      this.callback = callback;
      // api is read from the component in the base constructor, so it is set before any subclass
      // hook such as buildRequest uses it.
      this.api = MainApplication.getInstance().getAppComponent().getServiceHolder();
      this.gson = MainApplication.getInstance().getAppComponent().eventLogger();
   }

   @Override
   protected void onPostExecute(Boolean status) {
      if (callback != null) {
         // A null status, returned when the first request fails or throws, is reported as false;
         // the lists are still passed and may be empty or partly filled.
         callback.onGenericMapLoaded(status == null ? false : status, cards,
             minCardId, reloadRequired, result, repliesByParent);
      }
   }

   /**
    * Feed id stamped onto cards, through setFeedId for stored cards and the two-argument
    * getGenericCard for fetched ones.
    */
   protected abstract String getFeedId();

   /**
    * The returned call is executed synchronously on the background thread.
    */
   protected abstract Call<T> buildRequest();

   /**
    * Extracts the subclass-specific extra value that reaches the callback as result.
    */
   protected abstract M toResult(T feedResponse);


   /**
    * When false, runInBackground returns false before any network call.
    */
   protected abstract boolean isEnabled();

   /**
    * When true, each meta's replies are resolved into repliesByParent.
    */
   protected abstract boolean includeReplies();

   /**
    * A non-empty value is added as an extra id to the card batch, and the card with that id is
    * kept even without a matching meta; an empty string disables this.
    */
   protected abstract String getCursor();

   /**
    * When true, cards are built directly from each meta's embedded card data, with no store
    * lookups and no batch fetches.
    */
   protected abstract boolean isMetaOnly();

   @Override
   public Boolean runInBackground() {
      if(!isEnabled()) {
         return false;
      }
      try {
         retrofit2.Response<T> response = buildRequest().execute();
         if (response.isSuccessful()) {
            List<String> cardsRequired = new ArrayList<>();
            Map<String, CardMeta> cardMetaMap = new HashMap<>();
            List<String> decksRequired = new ArrayList<>();
            Map<String, Map<String, CardMeta>> replyMetaMap = new LinkedHashMap<>();
            // The body is read once as CardFeedResponse for the shared fields and passed as T to
            // toResult; a null body throws and ends in the catch with a null return.
            CardFeedResponse feedResponse = response.body();
            reloadRequired = feedResponse.isReloadRequired();
            minCardId = feedResponse.getMinCardId();
            syncDone = feedResponse.isSyncDone();
            result = toResult(response.body());
            List<CardMeta> list = feedResponse.getCardMetaDataList();
            // A missing meta list is treated as empty, so the task still succeeds with no cards.
            if (list == null) {
               list = new ArrayList<>();
            }
            if (isMetaOnly()) {
               for (CardMeta cardMeta : list) {
                  // Meta-only cards use the one-argument getGenericCard, so no feed id is stamped
                  // on them here.
                  GenericCard card = GenericCard.getGenericCard(
                      gson.toJson(cardMeta.getCardData()));
                  card.setMetaFields(cardMeta);
                  card.setAbsoluteRank(cardMeta.getRank());
                  cards.add(card);
                  cardsRequired.add(card.getId());
               }
            } else {
               // Cards missing from the local store are collected and fetched in one batch, decks separately
               for (CardMeta cardMeta : list) {
                  // When hasCardVersion is false for the meta's id and version, the id joins a
                  // fetch list, and its meta is kept in cardMetaMap for merging after the fetch.
                  if (!RealmHelper.getInstance().hasCardVersion(cardMeta.getId(), cardMeta.getVersion())) {
                     // Explore deck, deck card and multi deck types, compared ignoring case, are
                     // fetched through getDeckCards; every other type goes through getCards.
                     if (cardMeta.getCardType()
                         .equalsIgnoreCase(Constants.CardType.EXPLORE_DECK.toString()) || cardMeta
                         .getCardType().equalsIgnoreCase(Constants.CardType.DECK_CARD.toString()
                         ) || cardMeta.getCardType()
                         .equalsIgnoreCase(Constants.CardType.MULTI_DECK.toString())) {
                        decksRequired.add(cardMeta.getId());
                     } else {
                        cardsRequired.add(cardMeta.getId());
                     }
                     cardMetaMap.put(cardMeta.getId(), cardMeta);
                  } else {
                     // Stored cards get the feed id, a fresh uid, visibility, the current meta and
                     // its rank before joining the result list.
                     GenericCard card = RealmHelper.getInstance().getFeedCard(cardMeta.getId());
                     card.setFeedId(getFeedId());
                     card.setUid();
                     card.setShowCard(true);
                     card.setMetaFields(cardMeta);
                     card.setAbsoluteRank(cardMeta.getRank());
                     cards.add(card);
                  }
                  // Replies are handled whether or not the parent was stored. Example: a parent
                  // with replies r1 and r2 where only r1 is current gives repliesByParent {parent:
                  // [r1]} now, while r2 is queued in cardsRequired and its meta is kept under the
                  // parent in replyMetaMap.
                  if (includeReplies() && cardMeta.getReplies() != null
                      && cardMeta.getReplies().size() > 0) {
                     Map<String, CardMeta> replies = new LinkedHashMap<>();
                     for (CardMeta replyMeta : cardMeta.getReplies()) {
                        if (RealmHelper.getInstance().isCardVersionCurrent(replyMeta.getId(), replyMeta.getVersion(), Constants.CategoryTab.REPLIES.toString(
                            ))) {
                           GenericCard card = RealmHelper.getInstance().getCard(replyMeta.getId(), Constants.CategoryTab.REPLIES.toString());
                           card.setMetaFields(replyMeta);
                           card.setAbsoluteRank(replyMeta.getRank());
                           card.setShowCard(true);
                           card.setBucket(0);
                           if (repliesByParent.containsKey(cardMeta.getId())) {
                              repliesByParent.get(cardMeta.getId()).add(card);
                           } else {
                              List<GenericCard> parentCards = new ArrayList<>();
                              parentCards.add(card);
                              repliesByParent.put(cardMeta.getId(), parentCards);
                           }
                        } else {
                           cardsRequired.add(replyMeta.getId());
                           replies.put(replyMeta.getId(), replyMeta);
                        }
                     }
                     // An entry is stored for every parent that has replies, even when all of them
                     // were current and the inner map is empty.
                     replyMetaMap.put(cardMeta.getId(), replies);
                  }
               }
               // The batch requests run only when at least one card or deck is missing locally.
               if (!AppUtils.isCollectionEmpty(cardsRequired) || !AppUtils.isCollectionEmpty(decksRequired)) {
                  if (!TextUtils.isEmpty(getCursor())) {
                     // The cursor id rides along with the missing card ids, so its card returns in
                     // the same batch.
                     cardsRequired.add(getCursor());
                  }
                  // Both batches are requested once either list is non-empty, even if the other is
                  // empty; each call blocks this thread.
                  retrofit2.Response<CardMetadata> cardMetadataResponse = api.getCardService()
                      .getCards(
                          AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                          new CardGroup(cardsRequired)).execute();
                  retrofit2.Response<CardMetadata> deckMetadataResponse = api.getCardService()
                      .getDeckCards(
                          AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                          new CardGroup(decksRequired)).execute();
                  // Deck results are merged only when the card batch succeeded. A failed card
                  // batch discards both, yet the task still returns true.
                  if (cardMetadataResponse.isSuccessful()) {
                     Map<String, Object> cardObjMap = cardMetadataResponse.body().getCardObjMap();
                     if (deckMetadataResponse.isSuccessful()) {
                        // putAll lets a deck entry replace a card entry under the same key.
                        cardObjMap.putAll(deckMetadataResponse.body().getCardObjMap());
                     }
                     for (String cardId : cardObjMap.keySet()) {
                        GenericCard card = GenericCard.getGenericCard(
                            gson.toJson(cardObjMap.get(cardId)), getFeedId());
                        // For a non-deck card missing either its video or its thumbnail URL, both
                        // URLs are re-read from the nested data bundle of its data string,
                        // overwriting any value already set.
                        if (!decksRequired.contains(cardId) && (
                            TextUtils.isEmpty(card.getVideoUrl()) || TextUtils.isEmpty(
                                card.getThumbnailUrl()))) {
                           Bundle cardExtra = AppUtils.parseBundle(card.getDataStr());
                           card.setVideoUrl(
                               cardExtra.getBundle("data").getString("video_url"));
                           card.setThumbnailUrl(
                               cardExtra.getBundle("data").getString("thumbnail_url"));
                        }
                        if (decksRequired.contains(cardId)) {
                           // Deck cards take the requested map key as their id, so the cardMetaMap
                           // lookups below match the id that was asked for.
                           card.setId(cardId);
                        }
                        if (RealmHelper.getInstance().isCardInFeed(card.getId())) {
                           // Cards already in the feed store get their local fields copied from
                           // the stored feed card.
                           card.setLocalFields(
                               RealmHelper.getInstance().getFeedCard(card.getId()));
                        }
                        // Cards that match a top-level meta or the cursor join cards; the cursor
                        // card is added without any meta or rank.
                        if (cardMetaMap.containsKey(card.getId()) || getCursor().equals(
                            card.getId())) {
                           if (cardMetaMap.containsKey(card.getId())) {
                              card.setMetaFields(cardMetaMap.get(card.getId()));
                              card.setAbsoluteRank(cardMetaMap.get(card.getId()).getRank());
                           }
                           cards.add(card);
                        } else if (card.isReplyCard()) {
                           CardMeta cardMeta = replyMetaMap.get(card.getParentId()).get(card.getId());
                           card.setMetaFields(cardMeta);
                           card.setAbsoluteRank(cardMeta.getRank());
                           if (repliesByParent.containsKey(card.getParentId())) {
                              repliesByParent.get(card.getParentId()).add(card);
                           } else {
                              List<GenericCard> parentCards = new ArrayList<>();
                              parentCards.add(card);
                              repliesByParent.put(card.getParentId(), parentCards);
                           }
                        }
                     }
                  }
               }
            }
            // Nulls sort last and all other cards are ordered by GenericCard.compareTo, so the
            // callback sees that order rather than the response order.
            Collections.sort(cards, new Comparator<GenericCard>() {
               @Override
               public int compare(GenericCard a, GenericCard b) {
                  if (a == null && b == null) {
                     return 0;
                  } else if (a == null) {
                     return 1;
                  } else if (b == null) {
                     return -1;
                  } else {
                     return a.compareTo(b);
                  }
               }
            });
            // Each parent's reply list is sorted the same way; putting the list back under an
            // existing key leaves the map's iteration order unchanged.
            if (repliesByParent.size() > 0) {
               for (String parentId : repliesByParent.keySet()) {
                  List<GenericCard> parentReplies = repliesByParent.get(parentId);
                  if(parentReplies != null && parentReplies.size() > 0) {
                     Collections.sort(parentReplies, new Comparator<GenericCard>() {
                        @Override
                        public int compare(GenericCard a, GenericCard b) {
                           if (a == null && b == null) {
                              return 0;
                           } else if (a == null) {
                              return 1;
                           } else if (b == null) {
                              return -1;
                           } else {
                              return a.compareTo(b);
                           }
                        }
                     });
                     repliesByParent.put(parentId, parentReplies);
                  }
               }
            }
            // Reaching here only needs the first request to succeed, even if the batch fetches
            // failed.
            return true;
         }
      } catch (Exception e) {
         AppLogger.logException(e);
      }
      // A failed first request or a logged exception returns null rather than false; onPostExecute
      // reports it as false.
      return null;
   }
}
