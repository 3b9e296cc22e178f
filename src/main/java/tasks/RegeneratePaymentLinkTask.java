/*
 * Asks the user service to regenerate the payment link of one booking and passes the returned
 * BookingsModel, with a success flag, to a BookingsCallback. runInBackground keeps the body in a
 * field that onPostExecute reads, so a failed call reports false with null bookings.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.networks.BookingsModel;

import app.cards.callbacks.BookingsCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import retrofit2.Response;

public class RegeneratePaymentLinkTask extends BaseApiTask<Boolean> {
    ServiceHolder apiService;
    private String bookingId;
    private BookingsCallback callback;
    private BookingsModel bookings;

    public RegeneratePaymentLinkTask(String bookingId, BookingsCallback callback) {
        this.bookingId = bookingId;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (callback != null)
            callback.onBookingsLoaded(result, bookings);
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<BookingsModel> response = apiService.getUserService().regeneratePaymentLink(bookingId).execute();
            // A successful status with no body also counts as failure and reaches handleErrorCode
            // with that status; for example, a 204 gives handleErrorCode(204, null).
            if ((response.isSuccessful()) && (response.body() != null)) {
                bookings = response.body();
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
