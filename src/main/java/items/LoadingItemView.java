package items;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;

/**
 * The loading row of a paged list (comment_loading_view); it shows no data.
 */
public class LoadingItemView extends FrameLayout implements CardFormatter<Object> {

    public LoadingItemView(Context context) {
        super(context);
        inflate(context, R.layout.comment_loading_view, this);
    }

    @Override
    public void formatData(@Nullable Object data) {
    }
}
