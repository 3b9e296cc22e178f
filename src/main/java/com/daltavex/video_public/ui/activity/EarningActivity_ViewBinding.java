/*
 * Looks up each view the activity needs in the source hierarchy, casts it to its field type and
 * assigns it, and wires a debounced click on help_container to onHelpClicked. unbind reverses this
 * once: it clears the fields and the click listener, and a second call throws
 * IllegalStateException.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.CustomErrorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EarningActivity_ViewBinding implements Unbinder {
    private EarningActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view after the target's fields
     * are nulled.
     */
    private View helpView;

    /**
     * Each required lookup throws if the id is missing from the layout or has another type, so a
     * layout that drops one of these views fails at bind time; the description strings name the
     * field in that error.
     */
    public EarningActivity_ViewBinding(final EarningActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
        target.helpText = Utils.findRequiredViewAsType(source, R.id.help, "field 'helpText'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'loader'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.help_container, "field 'helpContainer' and method 'onHelpClicked'");
        target.helpContainer = Utils.castView(view, R.id.help_container, "field 'helpContainer'", RelativeLayout.class);
        helpView = view;
        // The debouncing listener filters rapid repeated taps so onHelpClicked does not run
        // several times for one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpClicked();
            }
        });

        target.fullStoryContainer = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'fullStoryContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        EarningActivity target = this.target;
        // A null target means unbind already ran.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.helpText = null;
            target.container = null;
            target.errorView = null;
            target.loader = null;
            target.helpContainer = null;
            target.fullStoryContainer = null;
            helpView.setOnClickListener(null);
            helpView = null;
        }
    }
}
