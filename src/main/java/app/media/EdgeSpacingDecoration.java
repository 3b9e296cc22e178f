/*
 * Sets horizontal insets for the items of a RecyclerView row. The first item gets double spacing
 * on its left and every other item gets single spacing; only the last item gets a right inset,
 * which is also double.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing, verticalSpacing;

    public EdgeSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // With spacing 8 and three items, the left insets are 16, 8 and 8 and the right insets are
        // 0, 0 and 16. A single item gets 16 on both sides.
        int offset = position == 0 ? horizontalSpacing*2 : horizontalSpacing;
        outRect.set(offset, 0,
                position == parent.getAdapter().getItemCount() - 1 ? horizontalSpacing*2 : 0,
                horizontalSpacing);
    }
}
