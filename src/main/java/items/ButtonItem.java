package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.ButtonGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * A button field of the booking form, shown by ButtonItemView.
 */
public class ButtonItem extends CardItem<ButtonGroup> {

    public ButtonItem(@Nullable ButtonGroup data) {
        super(data, R.layout.ad_button_layout);
    }
}
