/*
 * List card that holds a text option group, which may be null.
 */
package app.support;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.TextOptionGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

public class TextOptionCard extends CardItem<TextOptionGroup> {

    public TextOptionCard(@Nullable TextOptionGroup group) {
        super(group);
        // The layout resource ID is also used as this card's view type.
        setViewType(R.layout.text_option_layout);
    }
}
