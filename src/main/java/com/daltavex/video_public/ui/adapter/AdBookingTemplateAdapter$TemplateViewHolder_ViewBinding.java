/*
 * Fills a TemplateViewHolder's image and label fields from the row's view tree, throwing if either
 * id is missing or has another type; unbind clears both fields and throws if it is called twice.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

public class AdBookingTemplateAdapter$TemplateViewHolder_ViewBinding implements Unbinder {
    private AdBookingTemplateAdapter.TemplateViewHolder target;

    public AdBookingTemplateAdapter$TemplateViewHolder_ViewBinding(AdBookingTemplateAdapter.TemplateViewHolder target,
            View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundedImageView.class);
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    }

    @Override
    public void unbind() {
        AdBookingTemplateAdapter.TemplateViewHolder target = this.target;
        // Nulling target first marks this binding as released, so a second unbind is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.label = null;
    }
}
