/*
 * Creates a booking, or updates an existing one when a booking id is given, and delivers the
 * outcome in a Holder to a Listener. runInBackground fills the Holder: its loading flag carries
 * success, its source wraps the response body, and on an HTTP failure its result carries the
 * status code and the parsed error body. The same Holder reaches the listener through
 * onPostExecute, or through onCancelled when the task is cancelled.
 */
package tasks;

import android.text.TextUtils;

import com.google.gson.Gson;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.ServiceBooking;
import com.daltavex.video_public.networks.models.BookingResponseFromApi;

import java.io.IOException;

import javax.inject.Inject;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.BookingResult;
import app.media.Holder;
import app.media.Listener;
import app.media.ValueHolder;
import retrofit2.Response;

public class BookingTask extends BaseApiTask<Holder> {
    @Inject
    public ServiceHolder apiService;

    Listener callback;
    ServiceBooking booking;
    String bookingType;
    String bookingId;

    public BookingTask(String bookingId, String bookingType, ServiceBooking booking, Listener callback) {
        this.booking = booking;
        this.callback = callback;
        this.bookingId = bookingId;
        this.bookingType = bookingType;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onCancelled(Holder result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    protected void onPostExecute(Holder result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }



    @Override
    public Holder runInBackground() {
        Holder holder = new Holder();
        try {
            Response<BookingResponseFromApi> response;
            // A null or empty bookingId selects create; any other id selects an update of that
            // booking.
            if(TextUtils.isEmpty(bookingId)) {
                response = apiService.getUserService().createBooking(booking).execute();
            } else {
                response = apiService.getUserService().updateBooking(bookingId, booking).execute();
            }
            // The loading flag is reused as the success flag, and the failure branch below tests
            // it.
            holder.setLoading(response.isSuccessful());
            holder.setSource(new ValueHolder<BookingResponseFromApi>(response.body()));
            // On failure the result carries the HTTP code with the booking of the error body (a 409 holds
            // the server's current amount), or an empty response object when the body holds none.
            if (!holder.isLoading()) {
                BookingResponseFromApi failed = null;
                // A parse failure is logged and leaves failed null, so the fallback below still
                // produces a BookingResult.
                try { failed = new Gson().fromJson(response.errorBody().charStream(), BookingResponseFromApi.class); } catch (RuntimeException e) { AppLogger.logException(e); }
                holder.setResult(new BookingResult(response.code(), failed != null ? failed : new BookingResponseFromApi()));
            }
        } catch (IOException e) {
            // On a network error no source or BookingResult is attached, so the listener gets a
            // Holder with only loading set to false.
            AppLogger.logException(e);
            holder.setLoading(false);
        }
        return holder;
    }
}
