/*
 * Fills the four TextView fields of a RateMonitorItemView from its inflated layout and clears them
 * again in unbind. There are no click bindings, so unbind only nulls fields.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class RateMonitorItemView_ViewBinding implements Unbinder {
    private RateMonitorItemView target;

    /**
     * Each lookup fails if the id is missing or is not a TextView.
     */
    public RateMonitorItemView_ViewBinding(RateMonitorItemView target, View source) {
        this.target = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.quantityText = Utils.findRequiredViewAsType(source, R.id.quantity_text, "field 'quantityText'", TextView.class);
        target.valueText = Utils.findRequiredViewAsType(source, R.id.value_text, "field 'valueText'", TextView.class);
        target.changeText = Utils.findRequiredViewAsType(source, R.id.change_text, "field 'changeText'", TextView.class);
    }

    @Override
    public void unbind() {
        RateMonitorItemView target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.quantityText = null;
        target.valueText = null;
        target.changeText = null;
    }
}
