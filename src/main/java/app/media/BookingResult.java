/*
 * Pairs an int position with a booking API response. Both fields are final, set once in the
 * constructor and not validated.
 */
package app.media;

import com.daltavex.video_public.networks.models.BookingResponseFromApi;

public class BookingResult {
    private final int position;
    private final BookingResponseFromApi bookingResponse;

    public BookingResult(int position, BookingResponseFromApi bookingResponse) {
        this.position = position;
        this.bookingResponse = bookingResponse;
    }

    public int getPosition() {
        return position;
    }

    public BookingResponseFromApi getBookingResponse() {
        return bookingResponse;
    }
}
