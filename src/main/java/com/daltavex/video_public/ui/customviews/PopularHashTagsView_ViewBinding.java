/*
 * ButterKnife binder for PopularHashTagsView: the constructor finds the title and list views in
 * the inflated layout and assigns them to the view's fields. unbind clears them.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

public class PopularHashTagsView_ViewBinding implements Unbinder {
    private PopularHashTagsView target;

    public PopularHashTagsView_ViewBinding(PopularHashTagsView target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title,
                "field 'titleTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'recyclerView'", AppRecyclerView.class);
    }

    @Override
    public void unbind() {
        PopularHashTagsView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.recyclerView = null;
    }
}
