/*
 * Fetches rate-monitor widgets from the card service and passes the outcome and list to the
 * callback. runInBackground stores the list for onPostExecute, so after a failure or exception the
 * callback gets false with a null list.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.Placeholder;
import com.daltavex.video_public.networks.models.RateCardWidget;
import com.daltavex.video_public.networks.models.RateMonitorResponse;

import java.util.List;

import javax.inject.Inject;

import app.cards.callbacks.CardListCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import retrofit2.Response;

public class RateMonitorTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private List<RateCardWidget> rateMonitors;
    /**
     * Package-visible, unlike the list field, so code in the package can swap the callback.
     */
    CardListCallback callback;

    public RateMonitorTask(CardListCallback callback) {
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onCardsLoaded(result, rateMonitors);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // A new Placeholder object is sent as the request argument.
            Response<RateMonitorResponse> call = apiClient.getCardService().fetchRateMonitorWidgetData(new Placeholder()).execute();
            // A null body counts as failure even when call.isSuccessful() is true.
            if(call.isSuccessful() && call.body() != null){
                rateMonitors = call.body().getRateMonitors();
                return true;
            }
        } catch (Exception e){
            AppLogger.logException(e);
        }

        return false;
    }
}
