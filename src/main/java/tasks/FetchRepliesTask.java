/*
 * Loads one page of replies to a card and delivers them either to live CardRepliesEvent
 * subscribers or, when there are none, into the Realm store. The server returns card metadata.
 * Replies whose stored version under the replies tab is current are reused, and the rest are
 * fetched in one batch and built from JSON. minCardId carries the paging cursor in and the next
 * cursor out, and isFirstPage is fixed from the cursor given at construction. Failures are logged
 * and deliver nothing.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import android.os.Bundle;
import android.text.TextUtils;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import app.media.AppLogger;
import app.media.CardRepliesEvent;
import app.cards.services.ServiceHolder;

public class FetchRepliesTask extends BaseApiTask<Void> {

    @Inject
    public ServiceHolder apiClient;

    String cardId;
    String minCardId;
    boolean isFirstPage;
    int totalCount;

    public FetchRepliesTask(String cardId, String minCardId) {
        this.cardId = cardId;
        this.minCardId = minCardId;
        // An empty or null cursor marks the first page; this flag stays fixed even though
        // minCardId is overwritten later.
        this.isFirstPage = TextUtils.isEmpty(minCardId);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Case-insensitive match against the card whose replies this task fetches; a null argument
     * throws.
     */
    public boolean matchesCardId(String otherCard) {
        return otherCard.equalsIgnoreCase(cardId);
    }

    @Override
    public Void runInBackground() {

        try {

            retrofit2.Response<CardFeedResponse> cardFeedResponse = apiClient.getCardService().fetchRepliesForCard(
                    AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                    cardId, minCardId).execute();

            if (cardFeedResponse.isSuccessful()) {

                Gson adSettings = new Gson();
                ArrayList<GenericCard> genericCards = new ArrayList<>();
                CardFeedResponse response = cardFeedResponse.body();
                // Replaces the request cursor with the server's, so the event carries the cursor
                // for the next page.
                minCardId = response.getMinCardId();
                totalCount = response.getTotalCount();

                // A missing metadata list is treated as empty, so delivery still happens with no
                // cards.
                List<CardMeta> cardMetaInfoList = response.getCardMetaDataList() == null ?
                        new ArrayList<>() : response.getCardMetaDataList();

                Map<String, CardMeta> requiredIdList = new HashMap<>();
                List<String> cardIds = new ArrayList<>();
                for (CardMeta cardMetaData : cardMetaInfoList) {

                    // Reused from Realm only when the stored version under the REPLIES tab is
                    // current. These cards come first in the list, in server order.
                    if (RealmHelper.getInstance().isCardVersionCurrent(cardMetaData.getId(), cardMetaData.getVersion(), Constants.CategoryTab.REPLIES.name())) {
                        GenericCard card = RealmHelper.getInstance().getCard(cardMetaData.getId(), Constants.CategoryTab.REPLIES.name());
                        card.setMetaFields(cardMetaData);
                        card.setAbsoluteRank(cardMetaData.getRank());
                        card.setShowCard(true);
                        card.setBucket(0);
                        genericCards.add(card);
                    } else {
                        cardIds.add(cardMetaData.getId());
                        requiredIdList.put(cardMetaData.getId(), cardMetaData);
                    }

                }

                // Fetched cards are appended after the cached ones, in the order of the response
                // map's keys.
                if (!AppUtils.isCollectionEmpty(cardIds)) {
                    retrofit2.Response<CardMetadata> cardMetaDataResponse = apiClient.getCardService().getCards(AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                            new CardGroup(cardIds)).execute();

                    if (cardMetaDataResponse.isSuccessful()) {

                        Map<String, Object> genericCardMap = cardMetaDataResponse.body().getCardObjMap();
                        for (String key : genericCardMap.keySet()) {
                            GenericCard genericCard = GenericCard.getGenericCard(adSettings.toJson(genericCardMap.get(key)), Constants.CategoryTab.REPLIES.name());

                            // When either URL is empty, both are read from the nested "data"
                            // bundle.
                            if (TextUtils.isEmpty(genericCard.getVideoUrl()) || TextUtils.isEmpty(genericCard.getThumbnailUrl())) {
                                Bundle bundle = AppUtils.parseBundle(genericCard.getDataStr());
                                genericCard.setVideoUrl(bundle.getBundle("data").getString("video_url"));
                                genericCard.setThumbnailUrl(bundle.getBundle("data").getString("thumbnail_url"));
                            }

                            if (RealmHelper.getInstance().isCardInFeed(genericCard.getId())) {
                                genericCard.setLocalFields(RealmHelper.getInstance().getFeedCard(genericCard.getId()));
                            }

                            genericCard.setShowCard(true);
                            // Meta fields and rank come from the entry that requested this id. A
                            // returned id that was never requested gives null here, and the
                            // resulting exception is caught below, so nothing is delivered.
                            genericCard.setMetaFields(requiredIdList.get(genericCard.getId()));
                            genericCard.setAbsoluteRank(requiredIdList.get(genericCard.getId()).getRank());

                            genericCards.add(genericCard);
                        }

                    }
                }

                // With a subscriber present, the cards are posted and not saved. Otherwise they
                // are saved and no event is posted.
                if (EventBus.getDefault().hasSubscriberForEvent(CardRepliesEvent.class)) {
                    EventBus.getDefault().post(new CardRepliesEvent(cardId, genericCards, minCardId, totalCount, isFirstPage));
                } else {
                    RealmHelper.getInstance().saveCards(genericCards);
                }

            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return null;
    }
}
