/*
 * Butter Knife binding for the report list. It finds the required RecyclerView and ProgressBar in
 * the source view, fails if either id is missing, and assigns them to the fragment's fields.
 * unbind nulls both fields.
 */
package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class PerformanceReportListFragment_ViewBinding implements Unbinder {
    private PerformanceReportListFragment target;

    public PerformanceReportListFragment_ViewBinding(PerformanceReportListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.report_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PerformanceReportListFragment target = this.target;
        // target is cleared on the first unbind, so calling it twice throws instead of nulling
        // fields of a released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.loadingView = null;
    }
}
