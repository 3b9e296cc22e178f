/*
 * Adds horizontal insets to a RecyclerView row: double spacing before the first item, single
 * spacing before the others, and a double right inset only after the last item. There are no
 * vertical insets.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public HorizontalSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        int offset = position == 0 ? spacing*2 : spacing;
        outRect.set(offset, 0, position == parent.getAdapter().getItemCount() - 1 ? spacing*2 : 0, 0);
    }
}
