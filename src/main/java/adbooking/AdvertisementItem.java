package adbooking;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;
import com.daltavex.video_public.networks.models.networks.BookingsModel;

/**
 * A booking row of the advertisement picker, shown by SelectAdvertisementItemView.
 */
public class AdvertisementItem extends CardItem<BookingsModel> {

    public AdvertisementItem(@Nullable BookingsModel booking) {
        super(booking, R.layout.list_item_select_advertisement);
    }
}
