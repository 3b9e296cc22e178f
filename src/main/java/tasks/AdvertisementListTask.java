/*
 * Loads one page of advertisement bookings and reports them, with a sales target and paging flags,
 * to a BookingsResultCallback. runInBackground makes a blocking request and sorts the bookings by
 * ascending rank. It then saves the list, target, next offset, reload flag and loader flag in
 * fields that onPostExecute passes on together with the success flag.
 */
package tasks;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.BookingsResponse;
import com.daltavex.video_public.networks.models.networks.AgentSalesStats;
import com.daltavex.video_public.networks.models.networks.BookingsModel;

import app.cards.callbacks.BookingsResultCallback;
import app.media.AppLogger;
import retrofit2.Response;
import app.cards.services.ServiceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdvertisementListTask extends BaseApiTask<Boolean> {

    /**
     * Must be set before runInBackground runs; a null value is caught and logged, and the task
     * reports false.
     */
    ServiceHolder api;

    private List<BookingsModel> bookings;

    private BookingsResultCallback listener;

    private String offset;

    private boolean reloadRequired;

    private boolean showLoader;

    private AgentSalesStats target;

    public AdvertisementListTask(String offset, BookingsResultCallback listener) {
        this.listener = listener;
        this.offset = offset;
        showLoader = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(listener != null) {
            // The fourth argument is always an empty string. The other values are whatever
            // runInBackground last stored, or their initial values if it failed before setting
            // them.
            listener.onBookingsResult(result, reloadRequired, bookings, "", offset, showLoader, target);
        }
    }

    @Override
    public Boolean runInBackground() {
        try {
            Response<BookingsResponse> result = api.getUserService().fetchAdvertisementList(offset).execute();
            if(result.isSuccessful() && result.body() != null) {
                bookings = result.body().getBookingList();
                if(bookings != null) {
                    Collections.sort(bookings, new Comparator<BookingsModel>() {
                        @Override
                        public int compare(BookingsModel o1, BookingsModel o2) {
                            return Integer.valueOf(o1.getRank()).compareTo(o2.getRank());
                        }
                    });
                } else {
                    // A null list from the server becomes an empty list, so a successful result
                    // never reaches the listener with null bookings.
                    bookings = new ArrayList<>();
                }
                target = result.body().getTarget();
                offset = result.body().getOffset();
                // A missing flag in the response counts as false, and the same unboxing guard
                // applies to showLoader below.
                reloadRequired = result.body().isReloadRequired() != null ? result.body().isReloadRequired() : false;
                showLoader = result.body().isShowLoader() != null ? result.body().isShowLoader() : false;
                return true;
            } else {
                // On failure, bookings and target stay null and offset keeps the caller's value.
                AppUtils.handleErrorCode(result.code(), null);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }
}
