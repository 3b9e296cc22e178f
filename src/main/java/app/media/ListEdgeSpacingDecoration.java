/*
 * Sets each item's offsets to the child view's own padding. The first item's top offset and the
 * last item's bottom offset become edgeSpacing instead.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ListEdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpacing;

    public ListEdgeSpacingDecoration(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View child,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state
    ) {
        super.getItemOffsets(outRect, child, parent, state);

        final int itemCount = state.getItemCount();
        final int position = parent.getChildAdapterPosition(child);
        // A child with no adapter position keeps the zero offsets the superclass set.
        if (position == RecyclerView.NO_POSITION) return;

        // Checked before the last-item case, so a single-item list gets only the top edgeSpacing.
        if (position == 0) {
            outRect.set(child.getPaddingLeft(), edgeSpacing, child.getPaddingRight(), child.getPaddingBottom());
            return;
        }

        // With 5 items lastIndex is 4; an empty count gives 0, which the position-0 case has
        // already handled.
        final int lastIndex = itemCount > 0 ? itemCount - 1 : 0;
        if (position == lastIndex) {
            outRect.set(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), edgeSpacing);
            return;
        }

        outRect.set(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
    }
}
