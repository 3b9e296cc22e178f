package tasks;

import org.greenrobot.eventbus.EventBus;
import javax.inject.Inject;
import retrofit2.Call;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.LeaveRequestDeletedEvent;
import com.daltavex.video_public.application.MainApplication;

/**
 * Deletes one leave request and posts the outcome as a LeaveRequestDeletedEvent event instead of calling a
 * callback.
 */
public class DeleteLeaveRequestTask extends BaseApiTask<Boolean> {

  @Inject
  ServiceHolder api;
  String requestId;

  public DeleteLeaveRequestTask(String requestId) {
    MainApplication.getInstance().getAppComponent().inject(this);
    this.requestId = requestId;
  }

  @Override
  public Boolean runInBackground() {
    try {
      Call<Void> call = api.getUserService().deleteLeaveRequest(requestId);
      retrofit2.Response<Void> response = call.execute();
      EventBus.getDefault().post(new LeaveRequestDeletedEvent(response.isSuccessful()));
      return response.isSuccessful();
    } catch (Exception e) {
      // An exception still posts a LeaveRequestDeletedEvent with false, so listeners always receive one event.
      EventBus.getDefault().post(new LeaveRequestDeletedEvent(false));
      AppLogger.logException(e);
    }
    return false;
  }
}
