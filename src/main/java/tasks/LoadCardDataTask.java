/*
 * Loads cards for a list of ids in two network stages and posts them on the EventBus as a
 * CardBundle, with replies grouped by parent id. The first call fetches metadata. Cards and
 * replies whose version is already stored locally are taken from RealmHelper, and the rest are
 * collected for fetching. A second call fetches the full objects for the collected ids. Each is
 * parsed into a GenericCard and placed in cards or repliesByParent, using the metadata kept from
 * the first stage. complete becomes true only if the whole run finishes without an exception.
 */
package tasks;

import com.google.gson.Gson;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.media.CardBundle;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.CardFeedResponse;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.CardMetadata;
import app.cards.services.ServiceHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class LoadCardDataTask extends BaseApiTask<Void> {

    //Inject
    @Inject
    public ServiceHolder apiProvider;
    private boolean complete;
    /**
     * Top-level cards in the order they were added: cached ones while the metadata is walked, then
     * fetched ones in the second stage.
     */
    ArrayList<GenericCard> cards;

    private List<String> ids;


    /**
     * Keyed by parent card id. The LinkedHashMap keeps parents in the order they were first seen.
     */
    Map<String, ArrayList<GenericCard>> repliesByParent = new LinkedHashMap<>();


    public LoadCardDataTask(List<String> ids) {
        this.ids = ids;
        cards = new ArrayList<>();
        // complete is set to true only once the whole load finishes without an exception.
        complete = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(Void avoid) {

        // Posts only when something subscribes to CardBundle, so with no subscriber the loaded
        // cards are not delivered.
        if (EventBus.getDefault().hasSubscriberForEvent(CardBundle.class)) {
            EventBus.getDefault().post(new CardBundle(complete, cards, repliesByParent));
        }
    }

    @Override
    protected void onCancelled(Void aVoid) {

    }

    @Override
    public Void runInBackground() {

        try {
            // A null or empty id list skips both calls, and complete still becomes true with empty
            // results.
            if (!AppUtils.isCollectionEmpty(ids)) {
                List<CardMeta> listMeta;
                // Collects the ids of both top-level cards and replies whose local copy is missing
                // or out of date, so all of them go out in one second request.
                ArrayList<String> pendingReplies = new ArrayList<>();

                // Maps each parent id to the metadata of its replies that need fetching, keyed by
                // reply id. The second stage uses it to attach metadata to fetched replies.
                Map<String, Map<String, CardMeta>> replyMetaByParent = new LinkedHashMap<>();
                // Metadata of the top-level cards that must be fetched, keyed by card id, for use
                // when their objects arrive.
                Map<String, CardMeta> cardMetaById = new HashMap<>();

                Call<CardFeedResponse> prefetchCall = apiProvider.getCardService().getCardMetaFields(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), new CardGroup(ids));
                Response<CardFeedResponse> prefetchResponse = prefetchCall.execute();

                if (prefetchResponse.isSuccessful()) {
                    Map<String, CardMeta> replyCardMetaById = new HashMap<>();

                    // A successful response with a null body throws here, and the catch then
                    // leaves complete false.
                    List<CardMeta> prefetchMetaList = prefetchResponse.body().getCardMetaDataList();

                    // A null metadata list is treated as empty.
                    listMeta = prefetchMetaList == null ? new ArrayList<>() : prefetchMetaList;
                    for (CardMeta cardMeta : listMeta) {
                        // A locally stored card with the same version is reused instead of
                        // fetched. The server's metadata still overwrites its meta fields and
                        // rank, and it is placed in bucket 0 under the user posts tab.
                        if (RealmHelper.getInstance().hasCardVersion(cardMeta.getId(), cardMeta.getVersion())) {
                            GenericCard card = RealmHelper.getInstance().getFeedCard(cardMeta.getId());
                            card.setFeedId(Constants.CategoryTab.USER_POSTS_TAB.toString());
                            card.setUid();
                            card.setShowCard(true);
                            card.setMetaFields(cardMeta);
                            card.setAbsoluteRank(cardMeta.getRank());
                            card.setBucket(0);
                            cards.add(card);
                        } else {
                            pendingReplies.add(cardMeta.getId());
                            cardMetaById.put(cardMeta.getId(), cardMeta);
                        }
                        // Replies are checked whether or not the parent itself came from the local
                        // store.
                        if (cardMeta.getReplies() != null && cardMeta.getReplies().size() > 0) {
                            Map<String, CardMeta> latestMetaMap = new LinkedHashMap<>();

                            for (CardMeta parentCardMeta : cardMeta.getReplies()) {
                                // Replies are looked up in the replies tab store, not in the feed
                                // store.
                                if (RealmHelper.getInstance().isCardVersionCurrent(parentCardMeta.getId(), parentCardMeta.getVersion(), Constants.CategoryTab.REPLIES.toString())) {
                                    GenericCard card = RealmHelper.getInstance().getCard(parentCardMeta.getId(), Constants.CategoryTab.REPLIES.toString());
                                    card.setMetaFields(parentCardMeta);
                                    card.setAbsoluteRank(parentCardMeta.getRank());
                                    card.setShowCard(true);
                                    card.setBucket(0);
                                    // Appends to the parent's reply list, creating the list on the
                                    // first reply.
                                    if (repliesByParent.containsKey(cardMeta.getId())) {
                                        repliesByParent.get(cardMeta.getId()).add(card);
                                    } else {
                                        ArrayList<GenericCard> parentReplies = new ArrayList<>();
                                        parentReplies.add(card);
                                        repliesByParent.put(cardMeta.getId(), parentReplies);
                                    }

                                } else {
                                    pendingReplies.add(parentCardMeta.getId());
                                    latestMetaMap.put(parentCardMeta.getId(), parentCardMeta);
                                }
                            }

                            // Stored even when empty, which happens when every reply was served
                            // locally.
                            replyMetaByParent.put(cardMeta.getId(), latestMetaMap);
                        }
                    }

                }


                // The second stage runs only when something needs fetching. A failed first call
                // leaves this list empty, so no second call is made.
                if (!AppUtils.isCollectionEmpty(pendingReplies)) {
                    // Used only to turn each returned object back into JSON for
                    // GenericCard.getGenericCard.
                    Gson adSettings = new Gson();


                    Call<CardMetadata> repliesCall = apiProvider.getCardService().getCards(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), new CardGroup(pendingReplies));
                    Response<CardMetadata> replyResponse = repliesCall.execute();
                    if (replyResponse.isSuccessful()) {
                        Map<String, Object> cardObjMap = replyResponse.body().getCardObjMap();

                        // Loops over the ids the server returned, so a requested id that is
                        // missing from the response is simply absent from the result.
                        for (String id:cardObjMap.keySet()) {


                            GenericCard card = GenericCard.getGenericCard(adSettings.toJson(cardObjMap.get(id)), Constants.CategoryTab.USER_POSTS_TAB.toString());

                            // If either URL is empty, both are read from the "data" bundle inside
                            // the card's raw data string.
                            if (TextUtils.isEmpty(card.getVideoUrl()) || TextUtils.isEmpty(card.getThumbnailUrl())) {
                                final Bundle mainBundle = AppUtils.parseBundle(card.getDataStr());
                                card.setVideoUrl(mainBundle.getBundle("data").getString("video_url"));
                                card.setThumbnailUrl(mainBundle.getBundle("data").getString("thumbnail_url"));
                            }

                            // Copies local fields onto cards that are already stored in the feed.
                            if (RealmHelper.getInstance().isCardInFeed(card.getId())) {
                                card.setLocalFields(RealmHelper.getInstance().getFeedCard(card.getId()));
                            }
                            // A reply's metadata is found by parent id and then by its own id. For
                            // example, reply r1 of parent p1 uses replyMetaByParent[p1][r1].
                            if (card.isReplyCard()) {
                                CardMeta replyMeta = replyMetaByParent.get(card.getParentId()).get(card.getId());
                                card.setMetaFields(replyMeta);
                                card.setAbsoluteRank(replyMeta.getRank());
                                if (repliesByParent.containsKey(card.getParentId())) {
                                    repliesByParent.get(card.getParentId()).add(card);
                                } else {
                                    ArrayList<GenericCard> parentReplies = new ArrayList<>();
                                    parentReplies.add(card);
                                    repliesByParent.put(card.getParentId(), parentReplies);
                                }
                            } else {
                                // Top-level cards take the metadata saved in cardMetaById during
                                // the first stage.
                                card.setMetaFields(cardMetaById.get(card.getId()));
                                card.setAbsoluteRank(cardMetaById.get(card.getId()).getRank());
                                cards.add(card);
                            }
                        }

                    }
                }
            }
            // Reached only when no exception occurred, including when both stages were skipped.
            complete = true;
        } catch (Exception e) {
            // Any failure leaves complete false, and cards collected before it are still posted.
            Log.e("LoadCardDataTask", "exception in Loading ", e);
        }
        return null;

    }

}
