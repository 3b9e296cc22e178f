/*
 * Sends a block request as a blocking call in runInBackground and hands the boolean outcome to an
 * optional DoneCallback. The callback is reached from onPostExecute and also from onCancelled.
 */
package tasks;

import retrofit2.Call;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.BlockUpdateRequest;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.helpers.AppUtils;
import app.cards.callbacks.DoneCallback;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Sends a block update and reports true only when response.isSuccessful() is true.
 */
public class BlockUserTask extends BaseApiTask<Boolean> {

    @Inject
    public ServiceHolder apiClient;

    private BlockUpdateRequest request;
    private DoneCallback callback;

    public BlockUserTask(BlockUpdateRequest request, DoneCallback callback) {
        this.request = request;
        this.callback = callback;
        // Injection runs in the constructor so that apiClient is filled before runInBackground
        // reads it.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {

        try {
            Call<Void> updateCall =
                    apiClient.getUserService().blockUser(request);
            retrofit2.Response<Void> response = updateCall.execute();
            if (response.isSuccessful()) {
                return true;
            } else {
                // A non-2xx status goes to the shared error handler, and the method then falls
                // through to return false.
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (IOException ex) {
            // A network failure is logged and turned into a false result rather than thrown.
            AppLogger.logException(ex);
            return false;
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.done(result);
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        if (callback != null) {
            // Cancellation still notifies the callback and forwards whatever value the
            // cancellation supplies.
            callback.done(aBoolean);
        }
    }
}
