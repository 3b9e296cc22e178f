/*
 * Fetches the substitute reporters list and publishes the outcome as a FlaggedResult on the
 * default EventBus: true with the response body on success, false otherwise.
 */
package tasks;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.ReportersResponse;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.FlaggedResult;

public class SubstituteReportersTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiService;
    /**
     * Holds the last successful body; failure events carry whatever it holds, which is null if no
     * earlier run of this instance succeeded.
     */
    ReportersResponse substituteReporters;

    public SubstituteReportersTask(){
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {
        try {
            retrofit2.Response<ReportersResponse> apiResponse = apiService.getUserService().fetchSubstituteReporters().execute();

            if (apiResponse.isSuccessful()) {
                substituteReporters  = apiResponse.body();
                EventBus.getDefault().post(new FlaggedResult(true, substituteReporters));
                return true;
            }else{
                EventBus.getDefault().post(new FlaggedResult(false, substituteReporters));
            }
        } catch (Exception e) {
            // Failures post an event too, so subscribers hear about every run that gets a response
            // or throws.
            EventBus.getDefault().post(new FlaggedResult(false, substituteReporters));
            AppLogger.logException(e);
        }
        return false;
    }
}
