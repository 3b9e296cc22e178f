package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.LeaveStatus;

import javax.inject.Inject;

import app.media.AppLogger;
import app.media.StatusResult;
import app.cards.services.ServiceHolder;

/**
 * Fetches all leave requests and always posts a StatusResult event, on success, failure or
 * exception.
 */
public class FetchLeaveRequestsTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    LeaveStatus leaveRequests;

    public FetchLeaveRequestsTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {

        try {

            mm.r_2<LeaveStatus> leaveStatusResponse = apiClient.getUserService().fetchAllLeaveRequests()
                    .execute();

            if(leaveStatusResponse.e()) {
                leaveRequests = leaveStatusResponse.a();
                im.c.d().n(new StatusResult(true, leaveRequests));
                return true;
            }

            // Failure events carry whatever leaveRequests holds, which is null unless it was
            // assigned above.
            im.c.d().n(new StatusResult(false, leaveRequests));
        } catch (Exception e) {
            im.c.d().n(new StatusResult(false, leaveRequests));
            AppLogger.logException(e);
        }


        return false;
    }
}
