/*
 * Fetches the user's document status and passes it, with a success flag, to a ResultCallback.
 * runInBackground keeps the parsed body in documentStatus, and onPostExecute reads that field. As
 * a result, the callback gets a null status when the request failed or threw.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.KycDocumentStatus;

import app.cards.callbacks.ResultCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import javax.inject.Inject;
import retrofit2.Response;

public class DocumentStatusTask extends BaseApiTask<Boolean> {
    @Inject
    ServiceHolder apiService;

    private ResultCallback<KycDocumentStatus> callback;
    private KycDocumentStatus documentStatus;

    public DocumentStatusTask(ResultCallback<KycDocumentStatus> callback) {
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null)
            callback.onResult(result, documentStatus);
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<KycDocumentStatus> response = apiService.getUserService().getDocumentStatus().execute();
            // A successful response with no body still returns true, so the callback can get true
            // with a null status.
            if (response.isSuccessful()) {
                documentStatus = response.body();
                return true;
            } else {
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
