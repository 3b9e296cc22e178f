/*
 * Loads the discover feed for the current tenant, then fetches the full cards for its trending
 * video and hash tag items in a second batch call and attaches each card to its item in place.
 * runInBackground fills feedResponse, and collectFeedIds gathers the ids and sets ranks.
 * onPostExecute or onCancelled posts an AdStatus carrying the result and the response on the
 * default EventBus, but only when something subscribes to it. The feed counts as loaded even if
 * the card call fails or returns nothing.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.DiscoverFeedItem;
import com.daltavex.video_public.models.FeedResponse;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.networks.models.CardGroup;
import com.daltavex.video_public.networks.models.CardMetadata;
import com.daltavex.video_public.networks.models.TrendingQueryParams;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import app.cards.services.ServiceHolder;
import app.media.AdStatus;
import app.media.AppLogger;
import com.google.gson.Gson;
import retrofit2.Response;

public class FetchDiscoverFeedTask extends BaseApiTask<Boolean> {

    TrendingQueryParams request;
    /**
     * This is set as soon as a successful response arrives, so an exception in the card step can
     * post false together with a non-null feed.
     */
    FeedResponse feedResponse;
    /**
     * This is an insertion-ordered map from item id to that item's index in the full listing,
     * filled by collectFeedIds; if an id repeats, the later index wins.
     */
    Map<String, Integer> positions = new LinkedHashMap<>();

    @Inject
    ServiceHolder apiService;

    public FetchDiscoverFeedTask(TrendingQueryParams request) {
        this.request = request;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Checking first means no AdStatus event is posted when nobody listens for it.
        if (EventBus.getDefault().hasSubscriberForEvent(AdStatus.class)) {
            EventBus.getDefault().post(new AdStatus(result, feedResponse));
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        if (EventBus.getDefault().hasSubscriberForEvent(AdStatus.class)) {
            EventBus.getDefault().post(new AdStatus(aBoolean, feedResponse));
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<FeedResponse> response = apiService.getCardService().fetchNewDiscoverFeed(
                    AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                    request).execute();


            if (response.isSuccessful() && response.body() != null) {
                this.feedResponse = response.body();

                List<String> cardIds = collectFeedIds(feedResponse.getFeedListing());

                // The second request is skipped when the listing holds no trending video or hash
                // tag item.
                if (!AppUtils.isCollectionEmpty(cardIds)) {
                    Response<CardMetadata> cardCdnResponse = apiService.getCardService().getCards(
                            AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                            new CardGroup(cardIds)).execute();

                    if (cardCdnResponse.isSuccessful()) {
                        // Each card object in the map is turned back into JSON with Gson and then
                        // parsed by GenericCard.getGenericCard.
                        Gson adSettings = new Gson();

                        GenericCard genericCard;
                        Map<String, Object> cardObjMap = cardCdnResponse.body().getCardObjMap();

                        DiscoverFeedItem item;
                        // Walks the whole listing again so each card is attached to its own item.
                        // Other item types, and items the answer holds no card for (a hash tag
                        // opens its tag page then), are skipped.
                        for (int pos = 0; pos < feedResponse.getFeedListing().size(); pos++) {
                            item = feedResponse.getFeedListing().get(pos);
                            if ((!item.isTrendingVideo() && !item.isHashTagObject()) || cardObjMap.get(item.getId()) == null) continue;
                            genericCard = GenericCard.getGenericCard(adSettings.toJson(cardObjMap.get(item.getId())));
                            item.setGenericCard(genericCard);
                        }

                    }
                }

                // This returns true once the feed itself has arrived, whether or not any cards
                // were attached.
                return true;
            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    // Records each trending video or hash tag item's index in the whole listing
    private List<String> collectFeedIds(List<DiscoverFeedItem> feedListing) {
        List<String> cardIds = new ArrayList<>();
        DiscoverFeedItem item;
        int position = 0;
        // rank counts only trending videos, and hash tag items always get 0. For example, the
        // listing [video A, other X, tag H, video B] gives ids [A, H, B], positions A→0, H→2, B→3
        // and ranks A=0, H=0, B=1.
        int rank = 0;
        for (int pos = 0; pos < feedListing.size(); pos++) {
            item = feedListing.get(pos);
            if (item.isTrendingVideo() || item.isHashTagObject()) {
                cardIds.add(item.getId());
                positions.put(item.getId(), position);
                if (item.isHashTagObject()) {
                    item.setVideoFeedRank(0);
                } else {
                    item.setVideoFeedRank(rank);
                    rank++;
                }
            }
            // position advances for every item, including the skipped types, so it always equals
            // the listing index.
            position++;
        }
        return cardIds;
    }
}
