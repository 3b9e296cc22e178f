/*
 * Wraps one BookingAdCreativeInfo given to the constructor and returns it unchanged from
 * getCreativeInfo; nothing checks it for null.
 */
package app.media;

import com.daltavex.video_public.models.BookingAdCreativeInfo;

public class AdCreativeHolder {
    BookingAdCreativeInfo creativeInfo;

    public AdCreativeHolder(BookingAdCreativeInfo creativeInfo) {
        this.creativeInfo = creativeInfo;
    }

    public BookingAdCreativeInfo getCreativeInfo() {
        return creativeInfo;
    }
}
