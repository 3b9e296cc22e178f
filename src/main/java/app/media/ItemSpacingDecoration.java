/*
 * Sets vertical spacing for RecyclerView items. The first item gets firstSpacing above it, the
 * last gets lastSpacing below it, and every other edge gets middleSpacing.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int firstSpacing;
    private int lastSpacing;
    private int middleSpacing;

    public ItemSpacingDecoration(int firstSpacing, int middleSpacing, int lastSpacing) {
        this.firstSpacing = firstSpacing;
        this.lastSpacing = lastSpacing;
        this.middleSpacing = middleSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        int left = 0;
        int right = 0;
        // Two neighbouring items each add middleSpacing, so the gap between them is twice
        // middleSpacing. A single item uses firstSpacing on top and lastSpacing below.
        int top = position == 0 ? this.firstSpacing : this.middleSpacing;
        int bottom = position == parent.getLayoutManager().getItemCount() - 1 ? this.lastSpacing : this.middleSpacing;

        outRect.set(left, top, right, bottom);
    }
}
