package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.CheckboxSelectGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * A multiple-choice field of the booking form, shown by CheckboxSelectItemView.
 */
public class CheckboxSelectItem extends CardItem<CheckboxSelectGroup> {

    public CheckboxSelectItem(@Nullable CheckboxSelectGroup data) {
        super(data, R.layout.checkbox_select_layout);
    }
}
