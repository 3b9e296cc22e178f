/*
 * Binds a RateMonitorView to its layout: both rate tiles, the heading, the CTA text, the logo and
 * the clickable root. A tap on the root runs the view's onClick through a debouncing listener.
 * unbind nulls the fields, removes the listener and may run only once.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RateMonitorView_ViewBinding implements Unbinder {
    private RateMonitorView target;

    /**
     * The root view is kept so unbind can detach its click listener.
     */
    private View rootClickView;

    public RateMonitorView_ViewBinding(final RateMonitorView target, View source) {
        this.target = target;

        // The tile ids must resolve to RateMonitorItemView instances, otherwise the lookup fails.
        target.leftWrapper = Utils.findRequiredViewAsType(source, R.id.left_wrapper, "field 'leftWrapper'", RateMonitorItemView.class);
        target.rightWrapper = Utils.findRequiredViewAsType(source, R.id.right_wrapper, "field 'rightWrapper'", RateMonitorItemView.class);
        target.companyTitle = Utils.findRequiredViewAsType(source, R.id.company_title, "field 'companyTitle'", TextView.class);
        target.ctaUrl = Utils.findRequiredViewAsType(source, R.id.cta_url, "field 'ctaUrl'", TextView.class);
        target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        // The root is looked up only for its click handler; no field is assigned from it.
        View view = Utils.findRequiredView(source, R.id.root_view, "method 'onClick'");
        rootClickView = view;
        // Debouncing drops rapid repeat taps, so one burst of taps starts the link or card screen
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is null after the first unbind, so a second unbind throws.
        RateMonitorView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftWrapper = null;
        target.rightWrapper = null;
        target.companyTitle = null;
        target.ctaUrl = null;
        target.companyLogo = null;

        // Removing the listener drops the anonymous class's reference to the view.
        rootClickView.setOnClickListener(null);
        rootClickView = null;
    }
}
