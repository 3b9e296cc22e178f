package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.DropdownSelectGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * A drop-down field of the booking form, shown by DropdownSelectItemView.
 */
public class DropdownSelectItem extends CardItem<DropdownSelectGroup> {

    public DropdownSelectItem(@Nullable DropdownSelectGroup data) {
        super(data, R.layout.dropdown_select_layout);
    }
}
