/*
 * Connects ClassifiedPreviewItemView to its layout. Both required views are looked up and assigned
 * to the target's fields, and taps on the card container are forwarded to onImageClick. unbind
 * clears those fields, detaches the listener and may be called only once per binder.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.ClassifiedCardItemView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClassifiedPreviewItemView_ViewBinding implements Unbinder {
    private ClassifiedPreviewItemView target;

    /**
     * Retained only so unbind can remove the click listener that captures the target.
     */
    private View previewContainer;

    public ClassifiedPreviewItemView_ViewBinding(final ClassifiedPreviewItemView target, View source) {
        this.target = target;

        View view;
        target.classifiedCardItemViewPreviewText = Utils.findRequiredViewAsType(source, R.id.classified_card_item_view_preview_text, "field 'classifiedCardItemViewPreviewText'", TextView.class);
        target.classifiedCardItemView = Utils.findRequiredViewAsType(source, R.id.classified_card_item_view, "field 'classifiedCardItemView'", ClassifiedCardItemView.class);
        view = Utils.findRequiredView(source, R.id.classified_card_item_view_container, "method 'onImageClick'");
        previewContainer = view;
        // Debouncing drops extra clicks until the re-enable posted after the first click runs, so
        // rapid taps rebuild the preview once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onImageClick();
            }
        });
    }

    @Override
    public void unbind() {
        ClassifiedPreviewItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.classifiedCardItemViewPreviewText = null;
        target.classifiedCardItemView = null;

        previewContainer.setOnClickListener(null);
        previewContainer = null;
    }
}
