/*
 * Receives a single BookingsModel along with a success flag.
 */
package app.cards.callbacks;

import com.daltavex.video_public.networks.models.networks.BookingsModel;

public interface BookingsCallback {
    void onBookingsLoaded(boolean success, BookingsModel bookingsModel);
}
