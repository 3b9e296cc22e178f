/*
 * Fetches small widget cards for a list of card ids in a single request. onPostExecute gives the
 * result and the returned list to a ClipListCallback.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.WeatherCard;
import com.daltavex.video_public.networks.models.SmallCardsResponse;
import com.daltavex.video_public.networks.models.WidgetIdsRequest;

import java.util.List;

import javax.inject.Inject;

import app.cards.services.ServiceHolder;
import app.cards.callbacks.ClipListCallback;
import app.media.AppLogger;
import retrofit2.Response;

public class FetchWidgetsTask extends BaseApiTask<Boolean> {

    private String tag;
    private ClipListCallback listener;
    private List<String> cardIds;
    /**
     * This stays null unless a successful response with a body arrived, so the listener receives
     * null on failure.
     */
    private List<WeatherCard> smallCardInfos;

    @Inject
    ServiceHolder apiService;

    public FetchWidgetsTask(String tag, ClipListCallback listener, List<String> cardIds) {
        this.listener = listener;
        this.tag = tag;
        this.cardIds = cardIds;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onClipsLoaded(result, smallCardInfos);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // A null or empty id list returns false without making a network call.
            if (!AppUtils.isCollectionEmpty(cardIds)) {
                Response<SmallCardsResponse> response = apiService.getCardService().getWidgets(
                        new WidgetIdsRequest(cardIds)).execute();

                if (response.isSuccessful() && response.body() != null) {

                    // The returned list may itself be null or empty and still counts as success.
                    smallCardInfos = response.body().getSmallCardInfoModels();

                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the task returns false.
            AppLogger.logException(e);
        }

        return false;
    }
}
