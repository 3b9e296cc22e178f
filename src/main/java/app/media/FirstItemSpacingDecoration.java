/*
 * Sets vertical insets for a RecyclerView list. Every item gets the spacing above and below, and
 * the outer edges of the list get double spacing.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.helpers.AppUtils;

public class FirstItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public FirstItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // With spacing 8, middle items get 8 above and 8 below, so neighbours sit 16 apart. The
        // first item gets 16 on top, and the last item gets 16 below.
        int top = spacing, bottom = spacing;
        if(position == 0) {
            // a first item of view type 3 gets fixed insets instead of the spacing
            if(parent.getAdapter().getItemViewType(position) == 3) {
                top = AppUtils.dpToPxInt(14);
                // Subtracting spacing means that, once the next item adds its own top spacing, the
                // gap between them is exactly 18 dp.
                bottom = AppUtils.dpToPxInt(18) - spacing;
            } else {
                top = spacing * 2;
            }
        } else if(position == parent.getLayoutManager().getItemCount() - 1) {
            bottom = spacing * 2;
        }
        outRect.set(0, top, 0, bottom);
    }
}
