/*
 * Sends one ad booking to the user service with a blocking call in runInBackground and keeps the
 * id the server returns. onPostExecute or onCancelled then reports the success flag and that id to
 * the callback.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.AdBooking;
import com.daltavex.video_public.models.IdHolder;

import java.io.IOException;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.cards.callbacks.ResultCallback;
import retrofit2.Response;

public class CreateAdBookingTask extends BaseApiTask<Boolean> {

    AdBooking booking;
    ResultCallback listener;
    /**
     * This stays empty when the call fails or when a successful reply has no body, so a listener
     * can get true with an empty id.
     */
    String bookingId = "";

    public ServiceHolder apiService;

    public CreateAdBookingTask(AdBooking booking, ResultCallback listener) {
        this.booking = booking;
        this.listener = listener;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onResult(result, bookingId);
        }
    }

    @Override
    protected void onCancelled(Boolean result) {
        // Cancellation reports the same result and id that completion would.
        if (listener != null) {
            listener.onResult(result, bookingId);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<IdHolder> response = apiService.getUserService().createAdBooking(booking).execute();

            // Success depends only on the HTTP status; a null body still returns true.
            if (response.isSuccessful()) {

                if (response.body() != null) {
                    bookingId = response.body().getId();
                }

                return true;
            }
        } catch (IOException e) {
            // Only IOException is caught, so any other exception propagates out of
            // runInBackground.
            AppLogger.logException(e);
        }

        return false;
    }
}
