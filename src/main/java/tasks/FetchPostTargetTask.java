/*
 * Fetches the user's post target summary and reports it through the default EventBus. The
 * SuccessResult is posted from runInBackground itself, carrying true and the summary on success,
 * or false otherwise.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.TargetSummary;

import org.greenrobot.eventbus.EventBus;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.SuccessResult;
import javax.inject.Inject;
import retrofit2.Response;

public class FetchPostTargetTask extends BaseApiTask<Boolean> {

    TargetSummary postTarget;

    @Inject
    ServiceHolder apiService;

    public FetchPostTargetTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<TargetSummary> response = apiService.getUserService().fetchPostTarget().execute();

            // The body is posted as it is, even if it is null.
            if (response.isSuccessful()) {
                this.postTarget = response.body();
                EventBus.getDefault().post(new SuccessResult(true, this.postTarget));
                return true;
            } else {
                // postTarget has not been set on this path, so the event carries whatever value
                // the field already held.
                EventBus.getDefault().post(new SuccessResult(false, postTarget));
            }
        } catch (Exception e) {
            // This also covers a throw from posting the success event; in that case a false event
            // follows the true one.
            EventBus.getDefault().post(new SuccessResult(false, postTarget));
            AppLogger.logException(e);
        }
        return false;
    }
}
