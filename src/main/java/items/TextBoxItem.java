package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.TextBoxGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * A text field of the booking form, shown by TextBoxItemView.
 */
public class TextBoxItem extends CardItem<TextBoxGroup> {

    public TextBoxItem(@Nullable TextBoxGroup data) {
        super(data, R.layout.text_box_layout);
    }
}
