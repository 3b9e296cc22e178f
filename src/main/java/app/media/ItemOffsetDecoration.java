/*
 * Adds horizontal gaps only at the ends of a RecyclerView list: firstSpacing pixels left of the
 * first item, 11dp right of the last, and nothing elsewhere.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.helpers.AppUtils;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int firstSpacing;

    public ItemOffsetDecoration(int firstSpacing) {
        this.firstSpacing = firstSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        int left = 0;
        int bottom = 0;
        int right = 0;
        int top = 0;

        int itemCount = parent.getAdapter().getItemCount();

        // A one-item list matches both checks, so its single item gets both gaps.
        if( position == 0 ) left = firstSpacing;
        if( position == itemCount-1 ) right = AppUtils.dpToPxInt(11);

        outRect.set(left, bottom, right, top);
    }
}
