/*
 * Binding class that ButterKnife.bind(this) in TopBarView resolves: the constructor fills ctaText,
 * image and divider from the inflated views and routes clicks on top_bar_container to
 * topBarClicked, and unbind undoes both.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class TopBarView_ViewBinding implements Unbinder {
    private TopBarView target;

    private View topBarContainerView;

    public TopBarView_ViewBinding(TopBarView target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw IllegalStateException naming the field when the id is
        // absent from the layout, so a missing view fails at bind time rather than at first use.
        target.ctaText = Utils.findRequiredViewAsType(source, R.id.cta_text, "field 'ctaText'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        view = Utils.findRequiredView(source, R.id.top_bar_container, "method 'topBarClicked'");
        topBarContainerView = view;
        // Debouncing drops further clicks until a posted reset runs on the main thread, so a fast
        // double tap runs the CTA once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.topBarClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TopBarView target = this.target;
        // Clearing target first makes a second unbind throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctaText = null;
        target.image = null;
        target.divider = null;

        topBarContainerView.setOnClickListener(null);
        topBarContainerView = null;
    }
}
