/*
 * Wraps one BookingsModel. The field is package-private, so code in the same package can replace
 * it.
 */
package app.media;

import com.daltavex.video_public.networks.models.networks.BookingsModel;

public class BookingsHolder {
    BookingsModel bookings;

    public BookingsHolder(BookingsModel bookings) {
        this.bookings = bookings;
    }

    public BookingsModel getBookings() {
        return bookings;
    }
}
