/*
 * Loads the current user's poll cards in two steps. It first fetches a metadata list, then fetches
 * full cards only for ids without a matching stored version. Reused and newly fetched cards
 * collect in the cards field and are sorted, then the metadata is saved locally. onPostExecute
 * posts a CardListResult with the success flag, the cards and the user info, but only when
 * something subscribes to it, and it does so after failures as well.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import retrofit2.Call;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMeta;
import com.daltavex.video_public.networks.models.CardMetadata;
import com.daltavex.video_public.networks.models.UserInfoWrapperResponse;
import com.daltavex.video_public.networks.models.UserProfile;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.CardListResult;
import app.media.PollsCardFoundEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class UserPollsTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private UserProfile userInfo;
    /**
     * Filled in runInBackground and read in onPostExecute, so after an exception it may hold only
     * the cards gathered so far.
     */
    ArrayList<GenericCard> cards = new ArrayList<>();

    public UserPollsTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {
        try {
            // The first request sends the tenant string with an empty CardGroup and returns the
            // user info plus card metadata.
            Call<UserInfoWrapperResponse> call = apiClient.getCardService().fetchUserPolls(AppUtils.getTenantString(MainApplication.getPrefs().getTenant()), new CardGroup(new ArrayList<String>()));
            retrofit2.Response<UserInfoWrapperResponse> response = call.execute();
            if (response.isSuccessful()) {
                Gson gson = new Gson();
                // Maps each id that needs a full fetch to its metadata, so fetched cards can later
                // get their meta fields and rank.
                Map<String, CardMeta> metaMap = new HashMap<>();
                ArrayList<String> newCardIds = new ArrayList<>();
                UserInfoWrapperResponse config = response.body();
                userInfo = config.getUserInfo();

                List<CardMeta> allCards = config.getCardMetaDataList();
                // A null list from the server is treated as empty, so the loop and
                // updateCardMeta always receive a list.
                List<CardMeta> validCards = allCards;
                if(allCards == null){
                    validCards = new ArrayList<>();
                }

                for (CardMeta cardMeta : validCards) {
                    // Cards already stored locally in the same version are reused
                    if(RealmHelper.getInstance().hasCardVersion(cardMeta.getId(), cardMeta.getVersion())) {
                        // The stored card is retagged for the user posts tab, made visible, given
                        // the fresh metadata and rank, and placed in bucket 0.
                        GenericCard card = RealmHelper.getInstance().getFeedCard(cardMeta.getId());
                        card.setFeedId(Constants.CategoryTab.USER_POSTS_TAB.toString());
                        card.setUid();
                        card.setShowCard(true);
                        card.setMetaFields(cardMeta);
                        card.setAbsoluteRank(cardMeta.getRank());
                        card.setBucket(0);

                        cards.add(card);
                    } else {
                        // Ids whose version is not stored locally are queued for the second
                        // request.
                        newCardIds.add(cardMeta.getId());
                        metaMap.put(cardMeta.getId(), cardMeta);
                    }
                }
                // The second request is skipped when every card was reused.
                if(!AppUtils.isCollectionEmpty(newCardIds)){
                    Call<CardMetadata> fetchCardCall = apiClient.getCardService().getCards(AppUtils.getTenantString(MainApplication.getPrefs().getTenant()), new CardGroup(newCardIds));
                    retrofit2.Response<CardMetadata> cardResponse = fetchCardCall.execute();
                    // If this request fails, the new cards are left out and the task still returns
                    // true with only the reused cards.
                    if(cardResponse.isSuccessful()){
                        Map<String, Object> cardObjMap = cardResponse.body().getCardObjMap();
                        for (String cardId: cardObjMap.keySet()){
                            // Each raw card object is turned back into JSON with Gson and parsed
                            // into a GenericCard for the user posts tab.
                            GenericCard card = GenericCard.getGenericCard(gson.toJson(cardObjMap.get(cardId)), Constants.CategoryTab.USER_POSTS_TAB.toString());
                            if (RealmHelper.getInstance().isCardInFeed(card.getId())) {
                                GenericCard localFields = RealmHelper.getInstance().getFeedCard(card.getId());
                                // A card already in the local feed keeps its local fields.
                                card.setLocalFields(localFields);
                            }
                            card.setMetaFields(metaMap.get(card.getId()));
                            card.setAbsoluteRank(metaMap.get(card.getId()).getRank());
                            cards.add(card);
                        }
                    }
                }

                Collections.sort(cards, new Comparator<GenericCard>() {
                    @Override
                    public int compare(GenericCard o1, GenericCard o2) {
                        // Null entries sort last, so [null, A] becomes [A, null]. Other pairs use
                        // GenericCard's own ordering.
                        if (o1 == null && o2 == null) {
                            return 0;
                        } else if (o1 == null) {
                            return 1;
                        } else if (o2 == null) {
                            return -1;
                        }
                        return o1.compareTo(o2);
                    }
                });
                // All server metadata, reused and new, is saved only after the cards are built and
                // sorted, and only on this success path.
                RealmHelper.getInstance().updateCardMeta(validCards);
                return true;
            } else {
                // A PollsCardFoundEvent is posted here and in the catch block, but only when
                // EventBus.getDefault().hasSubscriberForEvent(...) is true for that class.
                if (EventBus.getDefault().hasSubscriberForEvent(PollsCardFoundEvent.class)) {
                    EventBus.getDefault().post(new PollsCardFoundEvent());
                }
            }
        } catch (Exception e) {
            if (EventBus.getDefault().hasSubscriberForEvent(PollsCardFoundEvent.class)) {
                EventBus.getDefault().post(new PollsCardFoundEvent());
            }
            AppLogger.logException(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // On a failure, success is false, the list holds whatever was gathered, and the user info
        // may be null.
        if(EventBus.getDefault().hasSubscriberForEvent(CardListResult.class)) {
            EventBus.getDefault().post(new CardListResult(success, cards, userInfo));
        }
    }
}
