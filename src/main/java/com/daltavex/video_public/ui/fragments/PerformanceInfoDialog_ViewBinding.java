/*
 * Binds PerformanceInfoDialog's text views from its layout and sends done-button clicks to
 * onDoneClicked. The done button is looked up once as a View, cast into the doneBt field and given
 * a debounced click listener. That view is kept so unbind can remove the listener. unbind clears
 * every bound field and the listener, and throws if it is called a second time.
 */
package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PerformanceInfoDialog_ViewBinding implements Unbinder {
  private PerformanceInfoDialog target;

  private View doneButtonView;

  public PerformanceInfoDialog_ViewBinding(final PerformanceInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when an id is missing or the view
    // has another type, so the layout must contain all nine views.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.firstColorTv = Utils.findRequiredViewAsType(source, R.id.perf_color_title, "field 'firstColorTv'", TextView.class);
    target.firstColorInfoTv = Utils.findRequiredViewAsType(source, R.id.perf_color_info, "field 'firstColorInfoTv'", TextView.class);
    target.secondColorTv = Utils.findRequiredViewAsType(source, R.id.perf_color_title_2, "field 'secondColorTv'", TextView.class);
    target.secondColorInfoTv = Utils.findRequiredViewAsType(source, R.id.perf_color_info_2, "field 'secondColorInfoTv'", TextView.class);
    target.thirdColorTv = Utils.findRequiredViewAsType(source, R.id.perf_color_title_3, "field 'thirdColorTv'", TextView.class);
    target.thirdColorInfoTv = Utils.findRequiredViewAsType(source, R.id.perf_color_info_3, "field 'thirdColorInfoTv'", TextView.class);
    target.perfBottomTextTv = Utils.findRequiredViewAsType(source, R.id.perf_bottom_text, "field 'perfBottomTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.done_bt, "field 'doneBt' and method 'onDoneClicked'");
    target.doneBt = Utils.castView(view, R.id.done_bt, "field 'doneBt'", TextView.class);
    doneButtonView = view;
    // Quick repeat taps are filtered, so a burst of taps runs onDoneClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PerformanceInfoDialog target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.firstColorTv = null;
    target.firstColorInfoTv = null;
    target.secondColorTv = null;
    target.secondColorInfoTv = null;
    target.thirdColorTv = null;
    target.thirdColorInfoTv = null;
    target.perfBottomTextTv = null;
    target.doneBt = null;

    // Removing the listener drops its reference to the dialog.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
  }
}
