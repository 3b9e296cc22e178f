package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.helpers.AppUtils;

/**
 * Even gaps around the cells of a grid: each side of an item gets half of a 5dp gutter, so two
 * neighbours are a full gutter apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfGap = AppUtils.dpToPxFromInt(5) / 2;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(halfGap, halfGap, halfGap, halfGap);
    }
}
