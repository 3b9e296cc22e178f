package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.GridVideoListGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * A filter (video grid) field of the booking form, shown by GridVideoListItemView.
 */
public class GridVideoListItem extends CardItem<GridVideoListGroup> {

    public GridVideoListItem(@Nullable GridVideoListGroup data) {
        super(data, R.layout.grid_video_list_layout);
    }
}
