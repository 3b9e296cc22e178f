package adbooking;

import com.daltavex.video_public.networks.models.networks.BookingsModel;

import java.util.List;

/**
 * The advertisement picker, as its presenter sees it.
 */
public interface SelectAdvertisementView {

    void showBookings(boolean isSuccess, boolean hasMoreAsync, List<BookingsModel> bookings, boolean shouldReset);
}
