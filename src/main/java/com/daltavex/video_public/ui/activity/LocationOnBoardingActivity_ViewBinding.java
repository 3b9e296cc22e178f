/*
 * Binding for LocationOnBoardingActivity that sets no fields and only wires clicks. It finds the
 * OK and skip views by id, attaches debounced listeners that call the activity's handlers, and
 * keeps both views so unbind can detach them. A second unbind throws, because the first one clears
 * target.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationOnBoardingActivity_ViewBinding implements Unbinder {
  private LocationOnBoardingActivity target;

  private View submitOkView;

  private View skipButtonView;

  public LocationOnBoardingActivity_ViewBinding(LocationOnBoardingActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted text only labels the error that is thrown when this id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.submit_ok, "method 'onSubmitOkClicked'");
    submitOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_bt, "method 'onSkipBtClicked'");
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipBtClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LocationOnBoardingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    submitOkView.setOnClickListener(null);
    submitOkView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
