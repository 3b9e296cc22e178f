/*
 * Attaches DropdownSelectItemView's title and selected-value text views and forwards debounced
 * taps on the root row to openSelectionScreen. unbind nulls those fields, removes the listener and
 * throws if called again.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DropdownSelectItemView_ViewBinding implements Unbinder {
    private DropdownSelectItemView target;

    /**
     * Held so unbind can clear the listener; until then the row's listener references the target
     * view.
     */
    private View rootDropdown;

    public DropdownSelectItemView_ViewBinding(final DropdownSelectItemView target, View source) {
        this.target = target;

        View view;
        // Both lookups throw, naming the field, if the layout lacks the id or holds a view of
        // another type.
        target.dropdownTitle = Utils.findRequiredViewAsType(source, R.id.dropdown_title, "field 'dropdownTitle'", TextView.class);
        target.dropdownSelected = Utils.findRequiredViewAsType(source, R.id.dropdown_selected, "field 'dropdownSelected'", TextView.class);
        view = Utils.findRequiredView(source, R.id.root_dropdown, "method 'openSelectionScreen'");
        rootDropdown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openSelectionScreen();
            }
        });
    }

    @Override
    public void unbind() {
        DropdownSelectItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dropdownTitle = null;
        target.dropdownSelected = null;

        rootDropdown.setOnClickListener(null);
        rootDropdown = null;
    }
}
