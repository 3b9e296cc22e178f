package app.media;

import com.daltavex.video_public.models.BookingTemplateGroups;

import java.util.List;

/**
 * Posted (sticky) when the user picks an ad template: the whole list of template groups and the
 * index of the one picked, for the booking screen that opens next.
 */
public class TemplateChosenEvent {

    private final List<BookingTemplateGroups.BookingGroup> groups;
    private final int selectedIndex;

    public TemplateChosenEvent(List<BookingTemplateGroups.BookingGroup> groups, int selectedIndex) {
        this.groups = groups;
        this.selectedIndex = selectedIndex;
    }

    public List<BookingTemplateGroups.BookingGroup> getGroups() {
        return groups;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
