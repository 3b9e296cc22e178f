package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.ReportUserRequest;

import app.media.AppLogger;
import media.ReportUserResultEvent;
import mm.r_2;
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
        // The outcome is published as a ReportUserResultEvent, not passed to a callback.
        im.c.d().n(new ReportUserResultEvent(result));
    }

    @Override
    public Boolean runInBackground() {
        try {
            r_2<Object> result = api.getUserService().reportUser(report).execute();
            if(result.e()) {
                return true;
            } else {
                AppUtils.handleErrorCode(result.b(), null);
            }
        } catch (IOException e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
