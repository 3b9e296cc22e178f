/*
 * Fetches a user's payment plans from a provider, "INPIX" unless another is given, and passes them
 * with a success flag to a ModelResultCallback. runInBackground stores the body in paymentPlans,
 * and onPostExecute reads it.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.PaymentPlansResponse;

import app.cards.callbacks.ModelResultCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import javax.inject.Inject;
import retrofit2.Response;

public class InpixPaymentPlansTask extends BaseApiTask<Boolean> {
    @Inject
    ServiceHolder apiService;
    private PaymentPlansResponse paymentPlans;
    private String userId;
    private String provider;
    private final ModelResultCallback callback;

    public InpixPaymentPlansTask(String userId, ModelResultCallback callback) {
        this.userId = userId;
        this.callback = callback;
        // The two-argument constructor fixes the provider to this literal, while the
        // three-argument one accepts any provider.
        provider = "INPIX";
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public InpixPaymentPlansTask(String userId, String provider, ModelResultCallback callback) {
        this.userId = userId;
        this.callback = callback;
        this.provider = provider;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null)
            callback.onModelResult(result, paymentPlans);
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<PaymentPlansResponse> response = apiService.getUserService().fetchInpixPaymentPlans(userId, provider).execute();
            // An HTTP failure is not passed to AppUtils.handleErrorCode here; the task just
            // returns false and paymentPlans stays null.
            if ((response.isSuccessful()) && (response.body() != null)) {
                paymentPlans = response.body();
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
