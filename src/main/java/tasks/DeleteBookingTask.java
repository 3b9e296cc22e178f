/*
 * Sends a delete request for one booking and returns the outcome in a Holder. The same Holder goes
 * to the listener from both onPostExecute and onCancelled. The Holder's loading flag records
 * whether the HTTP response was successful. An HTTP failure also attaches a BookingResult that
 * carries the status code.
 */
package tasks;

import app.media.AppLogger;
import app.media.BookingResult;
import app.media.Holder;
import app.media.Listener;
import app.media.ValueHolder;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.BookingResponseFromApi;
import app.cards.services.ServiceHolder;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteBookingTask extends BaseApiTask<Holder> {
    @Inject
    public ServiceHolder apiProvider;
    Listener listener;
    String bookingId;

    public DeleteBookingTask(String bookingId, Listener listener) {
        this.listener = listener;
        this.bookingId = bookingId;
        MainApplication.getInstance().getAppComponent().inject(this);
    }


    @Override
    protected void onCancelled(Holder holder) {
        if (listener != null) {
            listener.onResult(holder);
        }
    }


    @Override
    protected void onPostExecute(Holder holder) {
        if (listener != null) {
            listener.onResult(holder);
        }
    }


    @Override
    public Holder runInBackground() {
        // Created before the request, so an I/O failure still returns a holder for the listener.
        Holder holder = new Holder<>();
        try {
            Call<?> bookingCall = apiProvider.getUserService().deleteBooking(bookingId);
            Response<?> response = bookingCall.execute();
            // The loading flag carries the success outcome, and later steps read it to tell a
            // deleted booking from a failed one.
            holder.setLoading(response.isSuccessful());
            holder.setSource(new ValueHolder<>(response.body()));
            // On an HTTP error, the result holds the status code and an empty response model, for
            // example 404 with a blank BookingResponseFromApi.
            if (!holder.isLoading()){
                BookingResponseFromApi bookingResponseFromApi = new BookingResponseFromApi();
                holder.setResult(new BookingResult(response.code(), bookingResponseFromApi));
            }
        } catch (IOException e) {
            AppLogger.logException(e);
            holder.setLoading(false);
            return holder;
        }
        return holder;
    }
}
