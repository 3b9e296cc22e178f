/*
 * Refreshes a set of feed cards in two rounds. First it asks for each card's meta fields and
 * reuses any card, or reply under it, whose stored version is current. Then it fetches full cards
 * in one batch for the rest and merges in stored local fields, rank and priority. The combined
 * list is posted as a sticky CardListState for the feed tab when something subscribes to that
 * event, and is saved to Realm otherwise. Any exception is only logged, and nothing is posted or
 * saved when one occurs.
 */
package tasks;

import android.content.Context;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.CardFeedResponse;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.CardMetadata;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.CardListState;
import app.media.RemoteConfigManager;
import com.google.gson.Gson;
import retrofit2.Response;

public class LoadCardMetaTask extends BaseApiTask<Void> {

    private Context context;
    private List<String> cardIds;

    public ServiceHolder apiService;

    public LoadCardMetaTask(Context context, List<String> cardIds) {
        this.context = context;
        this.cardIds = cardIds;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    public Void runInBackground() {

        try {
            ArrayList<GenericCard> genericCards = new ArrayList<>();

            // These ids collect cards and replies whose stored version is missing or out of date;
            // metaMap keeps their meta so it can be applied after the full fetch.
            List<String> nonCachedCardIds = new ArrayList<>();
            Map<String, CardMeta> metaMap = new HashMap<>();

            // With a null or empty id list, no request is made and an empty list is posted or
            // saved below.
            if (!AppUtils.isCollectionEmpty(cardIds)) {

                Response<CardFeedResponse> cardFeedResponse = apiService.getCardService().getCardMetaFields(
                        AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                        new CardGroup(cardIds)).execute();

                // If the meta call fails, nothing is queued, the batch fetch is skipped and an
                // empty list goes out.
                if (cardFeedResponse.isSuccessful()) {

                    List<CardMeta> metaDataList = cardFeedResponse.body().getCardMetaDataList();

                    // A null meta list is treated as empty.
                    if (metaDataList == null) {
                        metaDataList = new ArrayList<>();
                    }

                    for (CardMeta cardMeta : metaDataList) {
                        // When the stored version matches, the cached feed card is reused with the
                        // fresh meta applied, and no download is needed.
                        if (RealmHelper.getInstance().hasCardVersion(cardMeta.getId(), cardMeta.getVersion())) {
                            GenericCard genericCard = RealmHelper.getInstance().getFeedCard(cardMeta.getId());
                            // The id check guards against the lookup returning a card with a
                            // different id; if it fails, the card is dropped, not queued.
                            if (genericCard != null && genericCard.getId().equalsIgnoreCase(cardMeta.getId())) {
                                genericCard.setMetaFields(cardMeta, true);
                                genericCards.add(genericCard);
                            }
                        } else {
                            nonCachedCardIds.add(cardMeta.getId());
                            metaMap.put(cardMeta.getId(), cardMeta);
                        }

                        // Replies are checked against the REPLIES tab, not the feed, and each one
                        // is handled independently of its parent's cache state.
                        if (cardMeta.getReplies() != null && cardMeta.getReplies().size() > 0) {
                            for (CardMeta replyMeta : cardMeta.getReplies()) {
                                if (RealmHelper.getInstance()
                                        .isCardVersionCurrent(
                                                replyMeta.getId(), replyMeta.getVersion(), Constants.CategoryTab.REPLIES.toString())) {
                                    GenericCard genericCard = RealmHelper.getInstance()
                                            .getCard(replyMeta.getId(), Constants.CategoryTab.REPLIES.toString());
                                    // A cached reply is always shown, with bucket 0, priority 1
                                    // and the rank from its meta.
                                    genericCard.setMetaFields(replyMeta);
                                    genericCard.setAbsoluteRank(replyMeta.getRank());
                                    genericCard.setShowCard(true);
                                    genericCard.setBucket(0);
                                    genericCard.setPriorityScore(1);
                                    genericCards.add(genericCard);
                                } else {
                                    nonCachedCardIds.add(replyMeta.getId());
                                    metaMap.put(replyMeta.getId(), replyMeta);
                                }
                            }
                        }
                    }
                }

                // This is the rank for cards without a known one: with an update limit of 50 it is
                // 51, which sorts after ranks 1 to 50.
                int defaultRank = RemoteConfigManager.getInstance().getUpdateLimit() + 1;

                Gson adSettings = new Gson();

                if (!AppUtils.isCollectionEmpty(nonCachedCardIds)) {

                    Response<CardMetadata> cardMetaResponse = apiService.getCardService().getCards(
                            AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                            new CardGroup(nonCachedCardIds)).execute();

                    if (cardMetaResponse.isSuccessful()) {
                        GenericCard genericCard;
                        Map<String, Object> cardObjMap = cardMetaResponse.body().getCardObjMap();
                        // Cards are taken in the order of the response map's keys, not the order
                        // of the requested ids.
                        for (String cardId : cardObjMap.keySet()) {
                            genericCard = GenericCard.getGenericCard(adSettings.toJson(cardObjMap.get(cardId)));

                            GenericCard feedCard = null;

                            // If the card is already in the feed, its stored local fields are
                            // copied onto the new copy, and that stored card supplies rank and
                            // priority below.
                            if (RealmHelper.getInstance().isCardInFeed(genericCard.getId())) {
                                feedCard = RealmHelper.getInstance().getFeedCard(genericCard.getId());
                                genericCard.setLocalFields(feedCard);
                            }

                            // requestedCard is true only for ids passed to this task directly, not
                            // for replies found under a parent.
                            boolean requestedCard = !AppUtils.isCollectionEmpty(cardIds) && cardIds.contains(genericCard.getId());

                            genericCard.setMetaFields(metaMap.get(genericCard.getId()), requestedCard);
                            if (genericCard.isReplyCard()) {
                                genericCard.setShowCard(true);
                                genericCard.setPriorityScore(1);
                                genericCard.setBucket(0);
                                // A reply that was requested directly gets defaultRank, while one
                                // found under a parent keeps the rank from its meta. For example,
                                // with an update limit of 50, a directly requested reply gets 51.
                                genericCard.setAbsoluteRank(requestedCard ? defaultRank : metaMap.get(genericCard.getId()).getRank());
                            } else {
                                // A non-reply card keeps its stored rank and priority when it is
                                // in the feed; otherwise it gets defaultRank and priority 1.
                                genericCard.setAbsoluteRank(feedCard == null ? defaultRank : feedCard.getAbsoluteRank());
                                genericCard.setPriorityScore(feedCard == null ? 1 : feedCard.getPriorityScore());
                            }
                            genericCards.add(genericCard);
                        }
                    }
                }

            }

            // If something is subscribed, the list goes out as a sticky event and is not saved
            // here; saving to Realm happens only when there is no subscriber.
            if (EventBus.getDefault().hasSubscriberForEvent(CardListState.class)) {
                EventBus.getDefault().postSticky(new CardListState(genericCards, Constants.CategoryTab.FEED_TAB.toString()));
            } else {
                RealmHelper.getInstance().saveCards(genericCards);
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

    }

    @Override
    protected void onCancelled(Void result) {

    }
}
