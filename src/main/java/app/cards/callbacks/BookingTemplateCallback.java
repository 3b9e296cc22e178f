/*
 * Receives a BookingTemplateInfo list after a success flag and another boolean.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.BookingTemplateInfo;

import java.util.List;

public interface BookingTemplateCallback {
    void onTemplatesLoaded(boolean success, boolean flag, List<BookingTemplateInfo> templates);
}
