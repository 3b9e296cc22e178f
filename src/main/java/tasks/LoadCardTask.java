/*
 * Loads one card by id and delivers it the same way the meta loader does. It first tries a direct
 * CDN URL and falls back to the tenant's batch card endpoint when that yields no usable card. Each
 * loaded card gets the stored feed card's local fields, the default rank and the given show flag
 * and priority. The result is posted as a sticky CardListState for the feed tab when something
 * subscribes, and saved to Realm otherwise.
 */
package tasks;

import android.content.Context;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMetadata;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.CardListState;
import app.media.RemoteConfigManager;
import com.google.gson.Gson;
import retrofit2.Response;

public class LoadCardTask extends BaseApiTask<Void> {

    private Context context;
    private String cardId;
    private String cdnUrl;
    /**
     * For reply cards loaded through the batch fallback, this is overridden to true.
     */
    private boolean showCard;
    private int priority;

    public ServiceHolder apiService;

    public LoadCardTask(Context context, String cardId, int priority, String cdnUrl, boolean showCard) {
        this.context = context;
        this.cardId = cardId;
        this.priority = priority;
        this.cdnUrl = cdnUrl;
        this.showCard = showCard;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    public Void runInBackground() {

        try {
            ArrayList<GenericCard> genericCards = new ArrayList<>();

            // An empty or null id skips both requests and posts or saves an empty list.
            if (!TextUtils.isEmpty(cardId)) {
                List<String> cardIds = new ArrayList<>();
                cardIds.add(cardId);

                Gson adSettings = new Gson();

                // This is the rank for a freshly loaded card: with an update limit of 50 it is 51.
                int defaultRank = RemoteConfigManager.getInstance().getUpdateLimit() + 1;

                // This is looked up once and used for both paths; null means the card is not in
                // the feed yet.
                GenericCard feedCard = RealmHelper.getInstance().getFeedCard(cardId);


                // The CDN path is used only when a URL was given; the other checks compare against
                // the single-id list just built.
                if (!TextUtils.isEmpty(cdnUrl) && !AppUtils.isCollectionEmpty(cardIds) && cardIds.size() == 1 && cardIds.get(0).equalsIgnoreCase(cardId)) {

                    Response<Object> cardCdnResponse = apiService.getCardService().getCardFromCdn(cdnUrl).execute();

                    if (cardCdnResponse.isSuccessful()) {
                        GenericCard card = GenericCard.getGenericCard(adSettings.toJson(cardCdnResponse.body()));
                        // A card without an id is discarded, which leaves the list empty and
                        // triggers the batch fallback.
                        if (card != null && !TextUtils.isEmpty(card.getId())) {

                            card.setAbsoluteRank(defaultRank);
                            if (feedCard != null) {
                                card.setLocalFields(feedCard);
                            }
                            card.setShowCard(showCard);
                            card.setPriorityScore(priority);
                            genericCards.add(card);
                        }
                    }
                }

                // The fallback runs when there was no URL, the CDN call failed, or the CDN card
                // was unusable.
                if (AppUtils.isCollectionEmpty(genericCards)) {
                    Response<CardMetadata> cardCdnResponse = apiService.getCardService().getCards(
                            AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                            new CardGroup(cardIds)).execute();

                    if (cardCdnResponse.isSuccessful()) {
                        GenericCard card;
                        Map<String, Object> cardObjMap = cardCdnResponse.body().getCardObjMap();

                        // Each returned card gets the local fields from the feed card looked up
                        // for the requested id, whatever id the response key carries.
                        for (String responseCardId : cardObjMap.keySet()) {
                            card = GenericCard.getGenericCard(adSettings.toJson(cardObjMap.get(responseCardId)));

                            if (feedCard != null) {
                                card.setLocalFields(feedCard);
                            }

                            // These are set after the local fields are copied, so rank, show flag
                            // and priority from this task override the stored ones.
                            card.setAbsoluteRank(defaultRank);
                            card.setShowCard(showCard);
                            card.setPriorityScore(priority);

                            if (card.isReplyCard()) {
                                card.setShowCard(true);
                            }

                            genericCards.add(card);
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
            // Any exception is logged and neither posting nor saving happens.
            AppLogger.logException(e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) { }

    @Override
    protected void onCancelled(Void result) { }
}
