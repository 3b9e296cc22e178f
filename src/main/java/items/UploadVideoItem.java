package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.UploadVideoGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * A video upload field of the booking form, shown by UploadVideoItemView.
 */
public class UploadVideoItem extends CardItem<UploadVideoGroup> {

    public UploadVideoItem(@Nullable UploadVideoGroup data) {
        super(data, R.layout.upload_video_layout);
    }
}
