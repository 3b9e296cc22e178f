package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.VideoShowGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * A read-only video of the booking form, shown by VideoShowItemView.
 */
public class VideoShowItem extends CardItem<VideoShowGroup> {

    public VideoShowItem(@Nullable VideoShowGroup data) {
        super(data, R.layout.video_show_layout);
    }
}
