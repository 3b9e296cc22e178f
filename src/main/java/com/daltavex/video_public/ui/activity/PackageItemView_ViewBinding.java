/*
 * Binds PackageItemView's container, amount text and add button in ButterKnife style, and routes
 * add-button taps through a debounced listener to PackageItemView.onClick. unbind clears those
 * fields and the listener, and it may be called only once per binding.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PackageItemView_ViewBinding implements Unbinder {
    private PackageItemView target;

    /**
     * Keeps the add button itself so unbind can remove its listener after the target's field is
     * cleared.
     */
    private View viewAddButton;

    public PackageItemView_ViewBinding(final PackageItemView target, View source) {
        this.target = target;

        View view;
        target.pointContainer = Utils.findRequiredViewAsType(source, R.id.point_container, "field 'pointContainer'", LinearLayout.class);
        target.amountView = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'amountView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'onClick'");
        target.addButton = Utils.castView(view, R.id.add_button, "field 'addButton'", TextView.class);
        viewAddButton = view;
        // The debouncer drops repeated taps until it re-enables on a later main-thread post, so a
        // fast double tap starts the booking screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        PackageItemView target = this.target;
        // A second unbind throws because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pointContainer = null;
        target.amountView = null;
        target.addButton = null;

        // Removing the listener drops its captured reference to the card view.
        viewAddButton.setOnClickListener(null);
        viewAddButton = null;
    }
}
