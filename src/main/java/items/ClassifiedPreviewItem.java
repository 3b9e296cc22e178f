package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.ClassifiedPreviewGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * The classified-ad preview of the booking form, shown by ClassifiedPreviewItemView.
 */
public class ClassifiedPreviewItem extends CardItem<ClassifiedPreviewGroup> {

    public ClassifiedPreviewItem(@Nullable ClassifiedPreviewGroup data) {
        super(data, R.layout.classified_preview_layout);
    }
}
