/*
 * Fetches a payment order for a subscription request and passes it, with the success flag, to a
 * ModelCallback.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.PaymentOrder;
import com.daltavex.video_public.models.SubscriptionRequest;

import app.cards.callbacks.ModelCallback;
import app.media.AppLogger;
import retrofit2.Response;
import app.cards.services.ServiceHolder;

import javax.inject.Inject;

public class SubscriptionInfoTask extends BaseApiTask<Boolean> {

    /**
     * Filled by the component's inject call in the constructor.
     */
    @Inject
    ServiceHolder api;

    private SubscriptionRequest subscriptionRequest;

    private PaymentOrder subscription;

    private final ModelCallback listener;

    public SubscriptionInfoTask(SubscriptionRequest subscriptionRequest, ModelCallback listener) {
        this.subscriptionRequest = subscriptionRequest;
        this.listener = listener;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(listener != null) {
            listener.onModelLoaded(result, subscription);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<PaymentOrder> result = api.getUserService().fetchSubscriptionInfo(subscriptionRequest).execute();
            // A non-success status or an empty body returns false without calling handleErrorCode,
            // and subscription then stays null for the listener.
            if(result.isSuccessful() && result.body() != null) {
                subscription = result.body();
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
