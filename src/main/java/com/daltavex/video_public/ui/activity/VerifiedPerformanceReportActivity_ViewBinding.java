/*
 * Connects VerifiedPerformanceReportActivity to its layout: the header text, the list and the
 * loading spinner go into the activity's fields, and a tap on back_icon calls onBackIconClicked.
 * unbind clears those fields and removes the back-icon listener.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerifiedPerformanceReportActivity_ViewBinding implements Unbinder {
  private VerifiedPerformanceReportActivity target;

  private View viewBackIcon;

  public VerifiedPerformanceReportActivity_ViewBinding(final VerifiedPerformanceReportActivity target,
      View source) {
    this.target = target;

    View view;
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    // The back icon has a handler but no field in the activity, so viewBackIcon is kept here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VerifiedPerformanceReportActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.recyclerView = null;
    target.loadingView = null;

    // The listener is removed through the stored view, since the activity has no reference to it.
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
