/*
 * Sends a CancellationStatus for targetId through the user service's PostSubscribed call and
 * reports the result to a ModelCallback3. The constructor's inject call fills api before the task
 * can run. runInBackground keeps the returned PaymentOrder in result and returns true only for a
 * successful response that has a body. Any exception is logged and yields false. onPostExecute
 * hands the flag and the order, null unless the call succeeded, to onModelLoaded.
 */
package tasks;

import app.cards.callbacks.ModelCallback3;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.CancellationStatus;
import com.daltavex.video_public.models.PaymentOrder;
import retrofit2.Response;

import javax.inject.Inject;

public class PostSubscribedTask extends BaseApiTask<Boolean> {

    private final ModelCallback3 listener;

    private CancellationStatus subscription;
    private String targetId;
    private PaymentOrder result;

    public PostSubscribedTask(String targetId, CancellationStatus subscription, ModelCallback3 listener) {
        this.subscription = subscription;
        this.listener = listener;
        this.targetId = targetId;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {

        try {
            Response<PaymentOrder> response = api.getUserService().PostSubscribed(targetId, subscription).execute();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    this.result = response.body();
                    return true;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Not reached for a cancelled task, since AsyncTask then calls onCancelled instead and the
        // listener hears nothing.
        if (listener != null) {
            listener.onModelLoaded(result, this.result);
        }
    }

    @Inject
    ServiceHolder api;
}
