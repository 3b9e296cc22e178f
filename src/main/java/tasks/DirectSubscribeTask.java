/*
 * Sends a direct subscription body through the user service in the background and hands the
 * outcome to a ModelCallback2 on the main thread. The constructor's inject call fills api, so it
 * has to happen before the task executes. runInBackground keeps the returned PaymentOrder in
 * result and returns true only for a successful response that has a body. onPostExecute then
 * passes both to the listener.
 */
package tasks;

import app.cards.callbacks.ModelCallback2;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.DirectSubscribeBody;
import com.daltavex.video_public.models.PaymentOrder;
import retrofit2.Response;

import javax.inject.Inject;

public class DirectSubscribeTask extends BaseApiTask<Boolean> {

    private final ModelCallback2 listener;

    private DirectSubscribeBody subscription;
    private PaymentOrder result;

    public DirectSubscribeTask(DirectSubscribeBody subscription, ModelCallback2 listener) {
        this.subscription = subscription;
        this.listener = listener;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {

        try {
            Response<PaymentOrder> response = api.getUserService().DirectSubscribe(subscription).execute();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    this.result = response.body();
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, from the network or from reading the body, is logged and turns into
            // false.
            AppLogger.logException(e);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            // Here result is the success flag. this.result is the PaymentOrder, which stays null
            // unless the call succeeded.
            listener.onModelResult(result, this.result);
        }
    }

    @Inject
    ServiceHolder api;
}
