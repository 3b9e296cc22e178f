/*
 * Sends one leave request built elsewhere. The success event carries the response body, and both
 * failure events carry whatever response held, normally null.
 */
package tasks;

import org.greenrobot.eventbus.EventBus;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.LeaveInfo;
import com.daltavex.video_public.models.LeaveStatus;

import javax.inject.Inject;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.StatusResult;
import retrofit2.Response;

/**
 * Submits the leave request. Every path, including exceptions, ends by passing a StatusResult to
 * EventBus.getDefault().n.
 */
public class LeaveRequestTask extends BaseApiTask<Boolean> {
    @Inject
    ServiceHolder apiClient;
    /**
     * Package-visible, like response, so code in the package can read or replace it.
     */
    LeaveInfo request;
    LeaveStatus response;

    public LeaveRequestTask(LeaveInfo request) {
        MainApplication.getInstance().getAppComponent().inject(this);
        this.request = request;
    }

    @Override
    public Boolean runInBackground() {
        try{
            Response<LeaveStatus> call = apiClient.getUserService().createNewLeaveRequest(request).execute();
            if(call.isSuccessful()){
                response = call.body();
                EventBus.getDefault().post(new StatusResult(true, response));
                return true;
            }
            // An unsuccessful response does not store its body, so response is still null here.
            EventBus.getDefault().post(new StatusResult(false, response));
        } catch (Exception e){
            // If posting the success event throws, this posts a second StatusResult with false and
            // the stored body.
            EventBus.getDefault().post(new StatusResult(false, response));
            AppLogger.logException(e);
        }
        return false;
    }
}
