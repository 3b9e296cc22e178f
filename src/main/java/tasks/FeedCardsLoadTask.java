/*
 * Refreshes a given set of feed cards and their replies from the server in two calls. The first
 * call fetches the cards' metas. Every listed card is queued for a full fetch, while each reply is
 * taken from the local Realm store when its version is current and queued otherwise. The second
 * call fetches all queued cards, which get local fields, a rank and the task's priority. The
 * combined list is posted as a sticky CardListState for the feed tab when something subscribes,
 * and is saved to Realm directly otherwise.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import android.content.Context;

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
import app.media.AppLogger;
import app.media.CardListState;
import app.media.RemoteConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FeedCardsLoadTask extends BaseApiTask<Void> {

    /**
     * Ids of the top-level cards to refresh; they also tell top-level cards apart from replies
     * when meta fields are set.
     */
    private List<String> cardIds;
    private Context context;
    /**
     * Set as the priority score on every card this task returns.
     */
    private int priority;

    @Inject
    public ServiceHolder apiService;

    public FeedCardsLoadTask(Context context, List<String> cardIds, int priority) {
        this.context = context;
        this.cardIds = cardIds;
        this.priority = priority;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Nothing is done before or after the background work; results leave only through the event or
     * the store.
     */
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onCancelled(Void result) {
    }

    @Override
    protected void onPostExecute(Void result) {

    }

    @Override
    public Void runInBackground() {
        try {
            ArrayList<GenericCard> genericCardsList = new ArrayList<>();
            // get meta data for Cards
            Map<String, CardMeta> metaInfoMap = new HashMap<>();
            List<String> idList = new ArrayList<>();

            // With no ids, both requests are skipped and an empty list is still posted or saved.
            if(!AppUtils.isCollectionEmpty(cardIds)) {
                retrofit2.Response<CardFeedResponse> cardMetaApiResponse;
                cardMetaApiResponse = apiService.getCardService().getCardMetaFields(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), new CardGroup(cardIds)).execute();

                if (cardMetaApiResponse.isSuccessful()) {
                    CardFeedResponse response = cardMetaApiResponse.body();
                    List<CardMeta> metaInfoList = response.getCardMetaDataList();

                    // A missing meta list is treated as empty, which also leaves idList empty.
                    if(metaInfoList == null) {
                        metaInfoList = new ArrayList<>();
                    }

                    for (CardMeta info : metaInfoList) {
                        // Top-level cards are always queued, whatever their local version; only
                        // replies can be served from Realm.
                        idList.add(info.getId());

                        metaInfoMap.put(info.getId(), info);

                        if(info.getReplies() != null && info.getReplies().size() > 0) {
                            for(CardMeta reply: info.getReplies()) {
                                if(RealmHelper.getInstance().hasCardVersionInFeed(reply.getId(), reply.getVersion(), Constants.CategoryTab.REPLIES.toString())) {
                                    GenericCard replyCard = RealmHelper.getInstance().getCard(reply.getId(), Constants.CategoryTab.REPLIES.toString());
                                    replyCard.setMetaFields(reply);
                                    replyCard.setAbsoluteRank(reply.getRank());
                                    replyCard.setShowCard(true);
                                    replyCard.setPriorityScore(priority);
                                    replyCard.setBucket(0);

                                    genericCardsList.add(replyCard);
                                } else {
                                    idList.add(reply.getId());
                                    metaInfoMap.put(reply.getId(), reply);
                                }
                            }
                        }
                    }
                }
            }

            if(!AppUtils.isCollectionEmpty(idList)) {
                Gson converter = new Gson();
                retrofit2.Response<CardMetadata> cardInfoResponse = apiService.getCardService().getCards(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), new CardGroup(idList)).execute();

                if(cardInfoResponse.isSuccessful()) {
                    Map<String, Object> map = cardInfoResponse.body().getCardObjMap();
                    Map<String, GenericCard> genericCards = new HashMap<>();
                    for (String k : map.keySet()) {
                        final GenericCard pushCard = GenericCard.getGenericCard(converter.toJson(map.get(k)));
                        // Example: if getUpdateLimit returns 50, a card with no local copy gets
                        // rank 51, one past that limit; a card stored locally keeps its stored
                        // rank and uid.
                        int rank = RemoteConfigManager.getInstance().getUpdateLimit()+1;
                        final GenericCard localCard = RealmHelper.getInstance().getFeedCard(pushCard.getId());

                        if (localCard != null) {
                            rank = localCard.getAbsoluteRank();
                            pushCard.setLocalFields(localCard);
                            pushCard.setUid(localCard.getUid());
                        }

                        // The flag is true only for ids from cardIds, which marks replies apart
                        // from top-level cards. cardIds is non-empty here, since idList is filled
                        // only from its meta response.
                        pushCard.setMetaFields(metaInfoMap.get(pushCard.getId()), cardIds.contains(pushCard.getId()));
                        pushCard.setAbsoluteRank(rank);
                        pushCard.setPriorityScore(priority);

                        if(pushCard.isReplyCard()) {
                            pushCard.setShowCard(true);
                            pushCard.setBucket(0);
                        }

                        genericCardsList.add(pushCard);
                    }
                }
            }

            // EventBus keeps a sticky event for subscribers that register later; with no
            // subscriber the cards go straight to Realm instead, so exactly one of the two
            // happens.
            if(EventBus.getDefault().hasSubscriberForEvent(CardListState.class)) {
                EventBus.getDefault().postSticky(new CardListState(genericCardsList, Constants.CategoryTab.FEED_TAB.toString(), true, false));
            } else {
                RealmHelper.getInstance().saveCards(genericCardsList);
            }
        } catch (Exception e) {
            // An exception in either request or in parsing ends the run without posting or saving
            // anything; an unsuccessful response instead falls through with whatever was
            // collected.
            AppLogger.logException(e);
        }

        return null;
    }
}
