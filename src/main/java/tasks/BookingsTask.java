/*
 * Loads one page of bookings in the background and sorts it by rank. It keeps the server's next
 * offset, tutorial card id, sales target and loader flags in fields. onPostExecute then passes the
 * boolean result and all of those fields to the optional callback in a single call. The background
 * step and the callback share state only through these fields.
 */
package tasks;

import retrofit2.Call;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.BookingsResponse;
import com.daltavex.video_public.networks.models.networks.AgentSalesStats;
import com.daltavex.video_public.networks.models.networks.BookingsModel;

import app.cards.callbacks.BookingsResultCallback;
import app.cards.services.ServiceHolder;
import app.media.AppLogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * Fetches one page of bookings from the given offset and passes the list, the next offset and the
 * server flags to the callback. The result is true only when response.isSuccessful() is true and the body is
 * non-null.
 */
public class BookingsTask extends BaseApiTask<Boolean> {

    @Inject
    ServiceHolder apiClient;

    private List<BookingsModel> bookings;
    private BookingsResultCallback callback;
    String tutorialCardId;
    /**
     * Holds the caller's offset until a successful response replaces it with the server's next
     * offset, so after a failure the callback gets the original value back.
     */
    private String offset;
    private boolean reloadRequired;
    private boolean showLoader;
    private AgentSalesStats target;

    public BookingsTask(String offset, BookingsResultCallback callback) {
        this.callback = callback;
        this.offset = offset;
        this.showLoader = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Boolean runInBackground() {
        try {
            Call<BookingsResponse> call = apiClient.getUserService().fetchBookings(offset);
            retrofit2.Response<BookingsResponse> response = call.execute();

            if (response.isSuccessful() && response.body() != null) {
                bookings = response.body().getBookingList();
                tutorialCardId = response.body().getTutorialCardId();
                if (!AppUtils.isCollectionEmpty(bookings)) {
                    // Sorts ascending by rank, so ranks 3, 1, 2 come out as 1, 2, 3. An empty or
                    // null list is skipped.
                    Collections.sort(bookings, new Comparator<BookingsModel>() {
                        @Override
                        public int compare(BookingsModel task1, BookingsModel task2) {
                            return Integer.valueOf(task1.getRank()).compareTo(task2.getRank());
                        }
                    });
                }
                target = response.body().getTarget();
                offset = response.body().getOffset();
                // A flag missing from the body counts as false, which also avoids unboxing a null
                // Boolean.
                reloadRequired = response.body().isReloadRequired() != null ? response.body().isReloadRequired() : false;
                showLoader = response.body().isShowLoader() != null ? response.body().isShowLoader() : false;
                return true;
            } else {
                // Non-2xx statuses go to the shared error handler and the method returns false, so
                // the callback receives the fields as they were before the request.
                AppUtils.handleErrorCode(response.code(), null);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean bookingFetched) {
        if (callback != null) {
            callback.onBookingsResult(bookingFetched, reloadRequired, bookings, tutorialCardId, offset, showLoader, target);
        }
    }
}
