/*
 * Sends a deactivate request carrying one boolean and reports the outcome to a DoneCallback. The
 * listener is called from both onPostExecute and onCancelled with the result passed to them.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.DeactivateRequest;

import app.cards.callbacks.DoneCallback;
import app.media.AppLogger;
import retrofit2.Response;
import app.cards.services.ServiceHolder;

import java.io.IOException;

public class DeactivateAccountTask extends BaseApiTask<Boolean> {

    public ServiceHolder api;

    private DoneCallback listener;

    private boolean value;

    /**
     * The Boolean is unboxed into the field, so passing null throws NullPointerException here.
     */
    public DeactivateAccountTask(Boolean value, DoneCallback listener) {
        this.listener = listener;
        this.value = value;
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
            Response<Void> result = api.getUserService().deactivateAccount(new DeactivateRequest(value)).execute();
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
