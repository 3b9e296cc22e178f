package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.ImageShowGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * A read-only image of the booking form, shown by ImageShowItemView.
 */
public class ImageShowItem extends CardItem<ImageShowGroup> {

    public ImageShowItem(@Nullable ImageShowGroup data) {
        super(data, R.layout.image_show_layout);
    }
}
