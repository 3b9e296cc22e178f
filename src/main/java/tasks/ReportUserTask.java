/*
 * Sends a user report and publishes the outcome as a ReportUserResultEvent on the default EventBus
 * instead of calling a listener.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.ReportUserRequest;

import app.media.AppLogger;
import media.ReportUserResultEvent;
import retrofit2.Response;
import app.cards.services.ServiceHolder;

import java.io.IOException;

public class ReportUserTask extends BaseApiTask<Boolean> {

    public ServiceHolder api;

    private ReportUserRequest report;

    public ReportUserTask(ReportUserRequest report) {
        this.report = report;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Posted whether or not the report succeeded. Subscribers registered on the default bus
        // read the boolean from the event.
        EventBus.getDefault().post(new ReportUserResultEvent(result));
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<Object> result = api.getUserService().reportUser(report).execute();
            if(result.isSuccessful()) {
                return true;
            } else {
                AppUtils.handleErrorCode(result.code(), null);
            }
        } catch (IOException e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
