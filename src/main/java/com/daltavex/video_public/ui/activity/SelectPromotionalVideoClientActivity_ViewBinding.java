/*
 * Wires SelectPromotionalVideoClientActivity's views and click handlers to a root view, and undoes
 * this in unbind. Required lookups fail on a missing or wrongly typed view. The skip button and
 * the cross icon each get a debounced listener that calls onSkipClick or onBackIconClicked, and
 * both views are kept in fields so unbind can detach those listeners.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

public class SelectPromotionalVideoClientActivity_ViewBinding implements Unbinder {
  private SelectPromotionalVideoClientActivity target;

  private View viewSkipBtn;

  private View viewCrossIcon;

  public SelectPromotionalVideoClientActivity_ViewBinding(
      final SelectPromotionalVideoClientActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
    target.selectPromotionalHeading = Utils.findRequiredViewAsType(source, R.id.select_promotional_client_heading, "field 'selectPromotionalHeading'", TextView.class);
    target.noInternetMsg = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'noInternetMsg'", TextView.class);
    // The skip button is both a field and a click target, so it is looked up once, cast for the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.skip_btn, "field 'skipBtn' and method 'onSkipClick'");
    target.skipBtn = Utils.castView(view, R.id.skip_btn, "field 'skipBtn'", TextView.class);
    viewSkipBtn = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself after the
    // first one, so rapid taps do not open several warning dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    // The cross icon has a handler but no field, so only viewCrossIcon and its listener refer to
    // it.
    view = Utils.findRequiredView(source, R.id.cross_icon, "method 'onBackIconClicked'");
    viewCrossIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectPromotionalVideoClientActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.selectPromotionalHeading = null;
    target.noInternetMsg = null;
    target.skipBtn = null;
    target.loadingView = null;

    // Listeners are removed so the two views stop referring to the activity once it is unbound.
    viewSkipBtn.setOnClickListener(null);
    viewSkipBtn = null;
    viewCrossIcon.setOnClickListener(null);
    viewCrossIcon = null;
  }
}
