/*
 * Spaces a three-column grid and leaves adapter position 0 without any insets.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        if(position == 0) {
            return;
        }
        // Position 4 is column 1, row 1, so it gets spacing on all four sides. Position 5 is
        // column 2, so its right inset is 0. Row 0 never gets a top inset.
        int column = position % 3;
        int row = position / 3;

        outRect.set(
                column == 0 ? 0 : spacing,
                row == 0 ? 0 : spacing,
                column == 2 ? 0 : spacing,
                spacing
        );
    }
}
