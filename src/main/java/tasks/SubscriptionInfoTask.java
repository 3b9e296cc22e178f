package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.PaymentOrder;
import com.daltavex.video_public.models.SubscriptionRequest;

import app.cards.callbacks.ModelCallback;
import app.media.AppLogger;
import mm.r_2;
import app.cards.services.ServiceHolder;

public class SubscriptionInfoTask extends BaseApiTask<Boolean> {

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
            // Also called on failure, with subscription still null.
            listener.onModelLoaded(result, subscription);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            r_2<PaymentOrder> result = api.getUserService().fetchSubscriptionInfo(subscriptionRequest).execute();
            // A response without a body counts as failure, and subscription stays null. Unlike the
            // other tasks, failures are not passed to AppUtils.handleErrorCode.
            if(result.e() && result.a() != null) {
                subscription = result.a();
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
