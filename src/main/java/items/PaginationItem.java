package items;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.recyclerViewCardLists.CardItem;

/**
 * The row at the end of a paged list that stands for the next page while it loads; it is shown
 * by a {@link LoadingItemView}.
 */
public class PaginationItem extends CardItem<Object> {

    public PaginationItem(@Nullable Object data) {
        super(data, R.layout.comment_loading_view);
    }
}
