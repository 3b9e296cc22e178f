/*
 * Builds the list of bookmarked cards and their replies. The bookmark ids are first sent to one
 * metadata request. For each returned entry, a locally stored card of the same version is reused;
 * otherwise its id is queued. Replies go through the same version check and are grouped by parent
 * id. All queued ids are fetched together in a second request, parsed, and merged with local
 * fields. The metadata is then saved and the cards are sorted. The cards and repliesByParentId
 * fields are filled in runInBackground, and onPostExecute hands them to the callback.
 */
package tasks;

import android.os.Bundle;
import android.text.TextUtils;

import app.cards.callbacks.CardsMapCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.BookmarkCard;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.CardFeedResponse;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.CardMetadata;
import retrofit2.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BookmarkLoadTask extends BaseApiTask<Boolean> {

    List<String> cardIds = new ArrayList<>();
    List<BookmarkCard> bookmarks;

    /**
     * A LinkedHashMap keeps parents in the order the metadata listed them.
     */
    private Map<String, List<GenericCard>> repliesByParentId = new LinkedHashMap<>();
    private List<GenericCard> cards = new ArrayList<>();
    private CardsMapCallback callback;
    /**
     * Set by the component injection in the constructor; BookmarkApiInjector can replace it. It
     * must be non-null before runInBackground.
     */
    @Inject
    public ServiceHolder apiService;

    public BookmarkLoadTask(List<BookmarkCard> bookmarks, CardsMapCallback callback) {
        this.bookmarks = bookmarks;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(BookmarkLoadTask.this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // After an exception, result is false but cards may already hold the entries added before
        // the failure.
        if (callback != null) {
            callback.onCardsMapLoaded(result, cards, null, false, null, repliesByParentId);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // A null or empty list returns false without any network call.
            if (AppUtils.isCollectionEmpty(bookmarks)) {
                return false;
            }
            Gson gson = new Gson();

            // With duplicate bookmark ids, the later entry's time wins. allBookmarkIds keeps the
            // duplicates in the request.
            Map<String,Long> bookmarkCardTimes = new HashMap<>();
            ArrayList<String> notLoadedBookmarks = new ArrayList<>();
            List<String> allBookmarkIds = new ArrayList<>();
            for (BookmarkCard bookmarkCard : bookmarks) {
                bookmarkCardTimes.put(bookmarkCard.getId(), bookmarkCard.getTime());
                allBookmarkIds.add(bookmarkCard.getId());
            }

            Map<String, CardMeta> cardMetaMap = new HashMap<>();
            Map<String, Map<String, CardMeta>> replyMetaMap = new LinkedHashMap<>();

            // A synchronous execute, so this runs on the task's background thread and blocks it.
            Response<CardFeedResponse> response = apiService.getCardService()
                    .getCardMetaFields(AppUtils.getTenantString(MainApplication.getPrefs().getTenant()), new CardGroup(allBookmarkIds)).execute();
            if (response.isSuccessful()) {
                CardFeedResponse feedResponse = response.body();
                List<CardMeta> cardMetaList =  feedResponse.getCardMetaDataList();
                if (cardMetaList == null) {
                    cardMetaList = new ArrayList<>();
                }
                for (CardMeta cardMeta : cardMetaList) {
                    // Cards already stored locally with the current version are reused, the rest are fetched below
                    if (!RealmHelper.getInstance().hasCardVersion(cardMeta.getId(), cardMeta.getVersion())) {
                        notLoadedBookmarks.add(cardMeta.getId());
                        // Kept so the metadata can be attached to the card once the second request
                        // returns it.
                        cardMetaMap.put(cardMeta.getId(), cardMeta);
                    } else {
                        GenericCard card = RealmHelper.getInstance().getFeedCard(cardMeta.getId());
                        card.setShowCard(true);
                        card.setMetaFields(cardMeta);
                        card.setAbsoluteRank(cardMeta.getRank());
                        card.setBookmarkTime(bookmarkCardTimes.get(card.getId()));
                        card.setBucket(0);
                        cards.add(card);
                    }

                    // Current replies go straight into repliesByParentId. Stale reply ids join the
                    // same notLoadedBookmarks list, so a single request fetches missing cards and
                    // missing replies together.
                    if (cardMeta.getReplies() != null && cardMeta.getReplies().size() > 0) {
                        Map<String, CardMeta> replyMetaIds = new LinkedHashMap<>();
                        for (CardMeta replyMeta : cardMeta.getReplies()) {
                            if (RealmHelper.getInstance().isCardVersionCurrent(replyMeta.getId(), replyMeta.getVersion(), Constants.CategoryTab.REPLIES.name())) {
                                GenericCard card = RealmHelper.getInstance().getCard(replyMeta.getId(), Constants.CategoryTab.REPLIES.toString());
                                card.setMetaFields(replyMeta);
                                card.setAbsoluteRank(replyMeta.getRank());
                                card.setShowCard(true);
                                card.setBucket(0);
                                if (repliesByParentId.containsKey(cardMeta.getId())) {
                                    repliesByParentId.get(cardMeta.getId()).add(card);
                                } else {
                                    ArrayList<GenericCard> replyList = new ArrayList<>();
                                    replyList.add(card);
                                    repliesByParentId.put(cardMeta.getId(), replyList);
                                }
                            } else {
                                notLoadedBookmarks.add(replyMeta.getId());
                                replyMetaIds.put(replyMeta.getId(), replyMeta);
                            }
                        }
                        // Recorded for every parent that has replies, even when all of them were
                        // current and the inner map is empty.
                        replyMetaMap.put(cardMeta.getId(), replyMetaIds);
                    }
                }

                // The second request is skipped when every card and reply was reused locally.
                if (!AppUtils.isCollectionEmpty(notLoadedBookmarks)) {
                    Response<CardMetadata> cardsRepliesResponse = apiService.getCardService()
                            .getCards(AppUtils.getTenantString(MainApplication.getPrefs().getTenant()), new CardGroup(notLoadedBookmarks)).execute();
                    if (cardsRepliesResponse.isSuccessful()) {
                        CardMetadata metadata = cardsRepliesResponse.body();
                        Map<String, Object> cardObjMap = metadata.getCardObjMap();
                        for (String cardId : cardObjMap.keySet()) {
                            // Each map value is serialized back to JSON with Gson and parsed as a
                            // GenericCard under the USER_POSTS_TAB category.
                            GenericCard card = GenericCard.getGenericCard(gson.toJson(cardObjMap.get(cardId)), Constants.CategoryTab.USER_POSTS_TAB.toString());

                            if (TextUtils.isEmpty(card.getVideoUrl()) || TextUtils.isEmpty(card.getThumbnailUrl())) {
                                // If either URL is missing, both are read again from the "data"
                                // sub-bundle of the card's data string.
                                Bundle cardBundle = AppUtils.parseBundle(card.getDataStr());
                                card.setVideoUrl(cardBundle.getBundle("data").getString("video_url"));
                                card.setThumbnailUrl(cardBundle.getBundle("data").getString("thumbnail_url"));
                            }

                            // Local fields are copied only when the card already exists in the
                            // feed store.
                            if (RealmHelper.getInstance().isCardInFeed(card.getId())) {
                                card.setLocalFields(RealmHelper.getInstance().getFeedCard(card.getId()));
                            }

                            if (card.isReplyCard()) {
                                // Looks the reply up first by parent, then by id. This needs the
                                // reply's parentId to match the card whose metadata listed it.
                                CardMeta replyMeta = replyMetaMap.get(card.getParentId()).get(card.getId());
                                card.setMetaFields(replyMeta);
                                card.setAbsoluteRank(replyMeta.getRank());
                                if (repliesByParentId.containsKey(card.getParentId())) {
                                    repliesByParentId.get(card.getParentId()).add(card);
                                } else {
                                    ArrayList<GenericCard> replyList = new ArrayList<>();
                                    replyList.add(card);
                                    repliesByParentId.put(card.getParentId(), replyList);
                                }
                            } else {
                                card.setMetaFields(cardMetaMap.get(card.getId()));
                                card.setAbsoluteRank(cardMetaMap.get(card.getId()).getRank());
                                card.setBookmarkTime(bookmarkCardTimes.get(card.getId()));
                                cards.add(card);
                            }
                        }
                    }
                }

                // Saves the whole metadata list, covering reused cards as well as fetched ones.
                RealmHelper.getInstance().updateCardMeta(cardMetaList);

                // When any top-level card was collected, the method returns after this sort. Reply
                // lists then stay in the order they were added.
                if (cards.size() > 0) {
                    // Newest bookmarks first
                    Collections.sort(cards, new Comparator<GenericCard>() {
                        @Override
                        public int compare(GenericCard o1, GenericCard o2) {
                            // Descending by bookmark time: a card bookmarked at 200 sorts before
                            // one bookmarked at 100.
                            return Long.valueOf(o2.getBoomarkTime()).compareTo(o1.getBoomarkTime());
                        }
                    });
                    return true;
                } else if (repliesByParentId.size() > 0) {
                    Iterator iterator = repliesByParentId.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        List<GenericCard> replies = repliesByParentId.get(key);
                        if (replies != null && replies.size() > 0) {
                            // Orders by GenericCard's own compareTo, placing null entries last.
                            Collections.sort(replies, new Comparator<GenericCard>() {
                                @Override
                                public int compare(GenericCard o1, GenericCard o2) {
                                    if (o1 == null && o2 == null) {
                                        return 0;
                                    } else if (o1 == null) {
                                        return 1;
                                    } else if (o2 == null){
                                        return -1;
                                    }
                                    return o1.compareTo(o2);
                                }
                            });

                            repliesByParentId.put(key, replies);
                        }
                    }
                }

                // Returns true whenever the first request succeeded, even if no cards or replies
                // were collected.
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            return false;
        }
        // Reached only when the metadata request was unsuccessful.
        return false;
    }
}
