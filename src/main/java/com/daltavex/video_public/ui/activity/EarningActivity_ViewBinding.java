package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.CustomErrorView;

import u1.b;
import u1.c;

/**
 * Binds EarningActivity's views by id and sends clicks on the help container to onHelpClicked.
 * unbind reverses both.
 */
public class EarningActivity_ViewBinding implements Unbinder {
    private EarningActivity target;

    /**
     * Held so unbind can remove the click listener it set.
     */
    private View helpView;

    public EarningActivity_ViewBinding(final EarningActivity target, View source) {
        this.target = target;

        target.recyclerView = c.c(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
        target.helpText = c.c(source, R.id.help, "field 'helpText'", TextView.class);
        target.container = c.c(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.errorView = c.c(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
        target.loader = c.c(source, R.id.spinner_container, "field 'loader'", FrameLayout.class);
        View view = c.b(source, R.id.help_container, "field 'helpContainer' and method 'onHelpClicked'");
        target.helpContainer = c.a(view, R.id.help_container, "field 'helpContainer'", RelativeLayout.class);
        helpView = view;
        view.setOnClickListener(new b() {
            @Override
            public void b(View v) {
                target.onHelpClicked();
            }
        });

        target.fullStoryContainer = c.c(source, R.id.full_story_container, "field 'fullStoryContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        EarningActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first makes any later unbind call fail.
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
