/*
 * Fills the sheet's recycler view field from the given view by id, cast to AppRecyclerView, and
 * clears it again in unbind, which may run only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class OptionSelectorBottomSheet_ViewBinding implements Unbinder {

    private OptionSelectorBottomSheet target;

    public OptionSelectorBottomSheet_ViewBinding(OptionSelectorBottomSheet target, View view) {
        this.target = target;
        target.recyclerViewOptionItem = Utils.findRequiredViewAsType(view, R.id.recycler_view_option_item, "field 'recyclerViewOptionItem'", AppRecyclerView.class);
    }

    @Override
    public void unbind() {
        OptionSelectorBottomSheet target = this.target;
        // A null target means unbind already ran, so the call throws IllegalStateException.
        if (target != null) {
            this.target = null;
            target.recyclerViewOptionItem = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
