package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.BookingTemplateGroups;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * A template group row of the booking screen, shown by BookingGroupNameItemView.
 */
public class BookingGroupItem extends CardItem<BookingTemplateGroups.BookingGroup> {

    public BookingGroupItem(@Nullable BookingTemplateGroups.BookingGroup data) {
        super(data, R.layout.ad_booking_group_list_item);
    }
}
