/*
 * Receives booking groups with a success flag, another boolean, a cursor string and a trailing
 * boolean.
 */
package app.cards.callbacks;

import com.daltavex.video_public.models.BookingTemplateGroups;

import java.util.List;

public interface BookingGroupCallback {
    void onBookingGroupsLoaded(boolean success, boolean flag, List<BookingTemplateGroups.BookingGroup> groups, String cursor, boolean otherFlag);
}
