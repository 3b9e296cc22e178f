/*
 * Holds a single BookingsModel passed to the constructor and returns it unchanged from its getter.
 */
package app.media;

import com.daltavex.video_public.networks.models.networks.BookingsModel;

public class BookingsWrapper {
    BookingsModel bookings;

    public BookingsWrapper(BookingsModel bookings) {
        this.bookings = bookings;
    }

    public BookingsModel getBookings() {
        return bookings;
    }
}
