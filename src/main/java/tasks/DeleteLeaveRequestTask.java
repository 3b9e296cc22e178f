package tasks;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.FlagHolder;
import com.daltavex.video_public.application.MainApplication;

/**
 * Deletes one leave request and posts the outcome as a FlagHolder event instead of calling a
 * callback.
 */
public class DeleteLeaveRequestTask extends BaseApiTask<Boolean> {

  ServiceHolder api;
  String requestId;

  public DeleteLeaveRequestTask(String requestId) {
    MainApplication.getInstance().getAppComponent().injectDeleteLeaveRequestTask(this);
    this.requestId = requestId;
  }

  @Override
  public Boolean runInBackground() {
    try {
      mm.b<Void> call = api.getUserService().deleteLeaveRequest(requestId);
      mm.r_2<Void> response = call.execute();
      im.c.d().n(new FlagHolder(response.e()));
      return response.e();
    } catch (Exception e) {
      // An exception still posts a FlagHolder with false, so listeners always receive one event.
      im.c.d().n(new FlagHolder(false));
      AppLogger.logException(e);
    }
    return false;
  }
}
