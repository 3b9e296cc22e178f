/*
 * Connects LocationChangeActivity's two text fields to the layout and routes clicks on the new and
 * previous location buttons to its handlers. The constructor needs every id to be present in
 * source and throws otherwise. unbind may run only once: it nulls the fields, removes both
 * listeners and drops the activity.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationChangeActivity_ViewBinding implements Unbinder {
    private LocationChangeActivity target;

    /**
     * Kept only so unbind can detach the listener; the activity has no field for either button.
     */
    private View viewNewLocation;

    private View viewPreviousLocation;

    public LocationChangeActivity_ViewBinding(final LocationChangeActivity target, View source) {
        this.target = target;

        View view;
        target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
        target.languageText = Utils.findRequiredViewAsType(source, R.id.language_text, "field 'languageText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.new_location, "method 'newLocationClick'");
        viewNewLocation = view;
        // The debouncing listener ignores a click that arrives before the previous click's reset
        // has run, so a double tap starts the update task and calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newLocationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.previous_location, "method 'previousLocationClick'");
        viewPreviousLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.previousLocationClick();
            }
        });
    }

    @Override
    public void unbind() {
        LocationChangeActivity target = this.target;
        // target was nulled by the first unbind, so a repeat call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.locationText = null;
        target.languageText = null;

        // Removing the listeners stops a late click from calling a handler on the activity
        // captured by the constructor.
        viewNewLocation.setOnClickListener(null);
        viewNewLocation = null;
        viewPreviousLocation.setOnClickListener(null);
        viewPreviousLocation = null;
    }
}
