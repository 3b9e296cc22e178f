/*
 * Binds NewsReportActivity's list, header and back icon in the ButterKnife style. The constructor
 * assigns the required views to the activity's fields and routes back-icon clicks to
 * onBackIconClicked. unbind may run only once: it nulls the fields and detaches the click listener
 * through the stored view.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewsReportActivity_ViewBinding implements Unbinder {
    private NewsReportActivity target;

    private View backIconClickView;

    public NewsReportActivity_ViewBinding(final NewsReportActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.news_target_rv, "field 'recyclerView'", RecyclerView.class);
        target.newsTargetHeader = Utils.findRequiredViewAsType(source, R.id.news_target_header, "field 'newsTargetHeader'", TextView.class);
        // back_icon has no field; it is looked up only for its click handler.
        View view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
        backIconClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackIconClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NewsReportActivity target = this.target;
        // A second unbind call fails here because the target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.newsTargetHeader = null;

        backIconClickView.setOnClickListener(null);
        backIconClickView = null;
    }
}
