/*
 * Adds spacing on the right of every item, and on the left only for the first spanCount adapter
 * positions.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

public class HorizontalGridSpacingDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public HorizontalGridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull androidx.recyclerview.widget.RecyclerView parent, @NonNull androidx.recyclerview.widget.RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 2, positions 0 and 1 get spacing on both sides and position 2 only on the
        // right. NO_POSITION (-1) divides to 0, so it also gets the left gap.
        outRect.set(position / spanCount == 0 ? spacing : 0, 0, spacing, 0);
    }


}
