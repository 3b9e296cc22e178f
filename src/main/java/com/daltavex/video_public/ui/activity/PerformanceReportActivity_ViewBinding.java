/*
 * Binds the performance report screen's date and header text views, tab layout and view pager into
 * the activity's fields. Debounced clicks on the back icon are routed to onBackIconClicked. unbind
 * clears those fields and the listener, and a second call throws IllegalStateException.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.google.android.material.tabs.TabLayout;

public class PerformanceReportActivity_ViewBinding implements Unbinder {
  private PerformanceReportActivity target;

  private View backIconView;

  public PerformanceReportActivity_ViewBinding(final PerformanceReportActivity target,
      View source) {
    this.target = target;

    View view;
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTv'", TextView.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The back icon has no field in the activity, so its view is kept only here, where unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PerformanceReportActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTv = null;
    target.headerTv = null;
    target.tabLayout = null;
    target.viewPager = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
