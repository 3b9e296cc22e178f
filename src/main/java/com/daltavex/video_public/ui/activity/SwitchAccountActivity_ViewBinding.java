/*
 * Connects a SwitchAccountActivity to its inflated layout by finding its four required views and
 * routing clicks on the back icon to onBackIconCliked. unbind clears those fields and the
 * listener.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.CustomErrorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SwitchAccountActivity_ViewBinding implements Unbinder {
  private SwitchAccountActivity target;

  /**
   * Held separately because the back icon has no activity field, and unbind needs this reference
   * to remove the listener.
   */
  private View backIconTarget;

  public SwitchAccountActivity_ViewBinding(final SwitchAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the expected class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.switch_account_header, "field 'header'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'loader'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconCliked'");
    backIconTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconCliked();
      }
    });
  }

  @Override
  public void unbind() {
    SwitchAccountActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.header = null;
    target.errorView = null;
    target.loader = null;

    backIconTarget.setOnClickListener(null);
    backIconTarget = null;
  }
}
