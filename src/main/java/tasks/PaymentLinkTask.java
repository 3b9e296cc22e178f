/*
 * Requests payment information for a payment request id in the background and reports it through
 * the optional SettingsCallback. The outcome lives in the paymentSuccess and paymentLink fields,
 * because runInBackground returns no value.
 */
package tasks;

import retrofit2.Call;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.PaymentInfoResponse;

import app.cards.callbacks.SettingsCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.helpers.AppUtils;

import javax.inject.Inject;

public class PaymentLinkTask extends BaseApiTask<Void> {

    @Inject
    public ServiceHolder apiClient;
    private PaymentInfoResponse paymentLink;
    private String paymentRequestId;
    private boolean paymentSuccess;
    private SettingsCallback callback;

    public PaymentLinkTask(String paymentRequestId, SettingsCallback callback) {
        this.callback = callback;
        this.paymentRequestId = paymentRequestId;
        this.paymentSuccess = false;
        this.paymentLink = null;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    public Void runInBackground() {
        try {
            Call<PaymentInfoResponse> settingsCall =
                    apiClient.getUserService().getPaymentLink(paymentRequestId);
            retrofit2.Response<PaymentInfoResponse> response = settingsCall.execute();
            if (response.isSuccessful()) {
                // Success follows the status alone, so a 2xx reply with an empty body reports true
                // with a null payment link.
                paymentSuccess = true;
                if(response.body() != null){
                    paymentLink = response.body();
                }
            } else {
                // Non-2xx statuses go to the shared error handler, leaving paymentSuccess false as
                // the constructor set it.
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (Exception e) {
            // Any exception is logged, and the fields keep their constructor values.
            AppLogger.logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (callback != null) {
            callback.onSettingsLoaded(paymentSuccess, paymentLink);
        }
    }

    @Override
    protected void onCancelled(Void aVoid) {

    }
}
