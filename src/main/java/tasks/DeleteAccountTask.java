/*
 * Requests deletion of the account for the stored user id. The outcome goes to a DoneCallback from
 * both onPostExecute and onCancelled.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;

import app.cards.callbacks.DoneCallback;
import app.media.AppLogger;
import app.media.UserDataHelper;
import retrofit2.Response;
import app.cards.services.ServiceHolder;

import java.io.IOException;

public class DeleteAccountTask extends BaseApiTask<Boolean> {

    public ServiceHolder api;

    private DoneCallback listener;

    public DeleteAccountTask(DoneCallback listener) {
        this.listener = listener;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onCancelled(Boolean result) {
        if(listener != null) {
            listener.done(result);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(listener != null) {
            listener.done(result);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // The id is sent as read, with no empty check before the call.
            String userId = UserDataHelper.getUserId();
            Response<Void> result = api.getUserService().deleteAccount(userId).execute();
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
