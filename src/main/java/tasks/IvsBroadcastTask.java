/*
 * Requests stream details for the given IVS type, stores the server, key and card id in settings,
 * and reports success to the callback. The request is built once in the constructor and sent by
 * runInBackground; onPostExecute passes only the boolean on.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.IvsBroadCastRequest;
import com.daltavex.video_public.models.IvsBroadCastResponse;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Inject;

import app.cards.callbacks.DoneCallback;
import app.cards.services.ServiceHolder;
import retrofit2.Response;

public class IvsBroadcastTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private DoneCallback callback;
    private IvsBroadCastRequest request;
    private IvsBroadCastResponse response;

    public IvsBroadcastTask(String ivsType, DoneCallback callback) {
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);

        request = new IvsBroadCastRequest(ivsType);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.done(result);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            // Clearing all three first means a failed or thrown request leaves them empty rather
            // than holding an earlier stream's values.
            MainApplication.getSettings().setIvsStreamServer("");
            MainApplication.getSettings().setIvsStreamKey("");
            MainApplication.getSettings().setIvsStreamCardId("");

            Response<IvsBroadCastResponse> call = apiClient.getUserService().fetchIvsBroadCastInfo(request).execute();
            if (call.isSuccessful() && call.body() != null) {
                response = call.body();
                MainApplication.getSettings().setIvsStreamServer(response.getStreamServer());
                MainApplication.getSettings().setIvsStreamKey(response.getStreamKey());
                MainApplication.getSettings().setIvsStreamCardId(response.getCardId());
                // The response is also kept in a field, though only the boolean reaches the
                // callback.
                return true;
            }
            // Reached when call.isSuccessful() is false or the body is null. The code is handled with no
            // callback.
            AppUtils.handleErrorCode(call.code(), null);
        } catch (Exception e) {
            // Any exception, including ones from the settings writes, is reported to Crashlytics
            // rather than the app logger.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
}
