package media;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The feed's divider between cards. On a group's page the first item is the group header, which
 * gets no divider below it.
 */
public class FeedItemDecoration extends DividerItemDecoration {
    private boolean groupPage;

    public FeedItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public void setGroupPage(boolean groupPage) {
        this.groupPage = groupPage;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (groupPage && parent.getChildAdapterPosition(view) == 0) {
            outRect.setEmpty();
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
