/*
 * Loads all of the user's leave requests and announces the outcome as a StatusResult on the
 * default EventBus; the boolean return mirrors success.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.LeaveStatus;

import javax.inject.Inject;

import app.media.AppLogger;
import app.media.StatusResult;
import app.cards.services.ServiceHolder;

public class FetchLeaveRequestsTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    /**
     * Holds the body of a successful response. Failure events carry its current value, which is
     * null unless the body was already read.
     */
    LeaveStatus leaveRequests;

    public FetchLeaveRequestsTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {

        try {

            retrofit2.Response<LeaveStatus> leaveStatusResponse = apiClient.getUserService().fetchAllLeaveRequests()
                    .execute();

            if(leaveStatusResponse.isSuccessful()) {
                leaveRequests = leaveStatusResponse.body();
                EventBus.getDefault().post(new StatusResult(true, leaveRequests));
                return true;
            }

            // A non-2xx response and an exception each post one failure event and return false.
            EventBus.getDefault().post(new StatusResult(false, leaveRequests));
        } catch (Exception e) {
            EventBus.getDefault().post(new StatusResult(false, leaveRequests));
            AppLogger.logException(e);
        }


        return false;
    }
}
