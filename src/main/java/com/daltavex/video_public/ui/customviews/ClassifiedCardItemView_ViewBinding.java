/*
 * Wires ClassifiedCardItemView's child view fields and its wrapper click handler to the inflated
 * layout, and undoes this on unbind. The constructor looks up each id under source and fails if
 * one is missing or has the wrong type. unbind clears the fields and the listener, and it may run
 * only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class ClassifiedCardItemView_ViewBinding implements Unbinder {
    private ClassifiedCardItemView target;

    private View wrapperView;

    public ClassifiedCardItemView_ViewBinding(final ClassifiedCardItemView target, View source) {
        this.target = target;

        View view;
        target.image = Utils.findRequiredViewAsType(source, R.id.classified_card_image, "field 'image'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.classified_card_title_text, "field 'titleText'", TextView.class);
        target.typeTitle = Utils.findRequiredViewAsType(source, R.id.classified_card_type_title, "field 'typeTitle'", TextView.class);
        target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.classified_card_shimmer_layout, "field 'shimmerLayout'", LinearLayout.class);
        target.classifiedLinkIcon = Utils.findRequiredViewAsType(source, R.id.classified_link_icon, "field 'classifiedLinkIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.classified_card_item_view_wrapper, "method 'onClick'");
        wrapperView = view;
        // The debouncing listener ignores a click that follows another in quick succession, so a
        // rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ClassifiedCardItemView target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.image = null;
        target.titleText = null;
        target.typeTitle = null;
        target.shimmerLayout = null;
        target.classifiedLinkIcon = null;

        // The wrapper is kept in a field only so its listener can be removed here, which drops the
        // listener's reference to target.
        wrapperView.setOnClickListener(null);
        wrapperView = null;
    }
}
