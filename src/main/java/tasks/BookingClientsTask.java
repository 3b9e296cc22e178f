/*
 * Loads the promotional booking clients from the user service and reports them to a
 * PromotionalCallback. runInBackground makes the blocking call and keeps the list in the clients
 * field. onPostExecute then passes the success flag together with that field, so the callback gets
 * a null list whenever the call failed or threw.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.PromotionalClientsResponse;
import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;

import java.util.List;

import javax.inject.Inject;

import app.cards.callbacks.PromotionalCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import retrofit2.Response;

public class BookingClientsTask extends BaseApiTask<Boolean> {
    @Inject
    ServiceHolder apiService;
    private PromotionalCallback callback;
    private List<PromotionalClientModel> clients;

    public BookingClientsTask(PromotionalCallback callback) {
        this.callback = callback;
        // Injection fills apiService here, and it must happen before runInBackground uses that
        // field.
        MainApplication.getInstance().getAppComponent().inject(this);

    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null)
            callback.onPromotionsLoaded(result, clients);
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<PromotionalClientsResponse> response = apiService.getUserService().fetchBookingClients().execute();
            // A successful status with no body counts as failure, goes to handleErrorCode with
            // that status, and leaves clients null.
            if ((response.isSuccessful()) && (response.body() != null)) {
                clients = response.body().getClients();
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
