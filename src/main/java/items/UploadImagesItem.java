package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.UploadImagesGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * An image upload field of the booking form, shown by UploadImagesItemView.
 */
public class UploadImagesItem extends CardItem<UploadImagesGroup> {

    public UploadImagesItem(@Nullable UploadImagesGroup data) {
        super(data, R.layout.upload_images_layout);
    }
}
