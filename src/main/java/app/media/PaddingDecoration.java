/*
 * Gives every RecyclerView item padding pixels on its right and bottom and none on its left or
 * top. Neighbouring items are therefore separated by exactly one padding.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PaddingDecoration extends RecyclerView.ItemDecoration {

    private int padding;

    public PaddingDecoration(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        parent.getChildAdapterPosition(view);
        outRect.set(0 , 0, this.padding, this.padding );
    }
}
