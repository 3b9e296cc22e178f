package app.media;

import com.daltavex.video_public.models.BookingTemplateInfo;

/**
 * Posted sticky on the event bus to hand the chosen booking template to the booking form.
 */
public class BookingTemplateHolder {
    private final BookingTemplateInfo bookingTemplate;

    public BookingTemplateHolder(BookingTemplateInfo bookingTemplate) {
        this.bookingTemplate = bookingTemplate;
    }

    public BookingTemplateInfo getBookingTemplate() {
        return bookingTemplate;
    }
}
