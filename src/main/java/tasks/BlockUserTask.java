package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.BlockUpdateRequest;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.helpers.AppUtils;
import listeners.DoneCallback;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Sends a block update and reports true only when response.e() is true.
 */
public class BlockUserTask extends BaseApiTask<Boolean> {

    @Inject
    public ServiceHolder apiClient;

    private BlockUpdateRequest request;
    private DoneCallback callback;

    public BlockUserTask(BlockUpdateRequest request, DoneCallback callback) {
        this.request = request;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().injectBlockUserTask(this);
    }

    @Override
    public Boolean runInBackground() {

        try {
            mm.b<Void> updateCall =
                    apiClient.getUserService().blockUser(request);
            mm.r_2<Void> response = updateCall.execute();
            if (response.e()) {
                return true;
            } else {
                AppUtils.handleErrorCode(response.b(), null);
            }
        } catch (IOException ex) {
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
        // Cancellation passes aBoolean straight to done.
        if (callback != null) {
            callback.done(aBoolean);
        }
    }
}
