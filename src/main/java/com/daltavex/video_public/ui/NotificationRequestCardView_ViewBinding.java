/*
 * Connects the card's views and click handlers to an inflated root when ButterKnife.bind is called
 * on it. The constructor looks up each required view, throwing if an id is missing or has the
 * wrong type, and installs debounced listeners that call back into the card. unbind undoes all of
 * this exactly once.
 */
package com.daltavex.video_public.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class NotificationRequestCardView_ViewBinding implements Unbinder {
  private NotificationRequestCardView target;

  /**
   * Kept so unbind can detach the listener; the same applies to notNowView.
   */
  private View submitOkView;

  private View notNowView;

  public NotificationRequestCardView_ViewBinding(NotificationRequestCardView target, View source) {
    this.target = target;

    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", ConstraintLayout.class);
    View view = Utils.findRequiredView(source, R.id.submit_ok, "method 'askForPermission'");
    submitOkView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // so a fast double tap triggers one permission request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.askForPermission();
      }
    });
    view = Utils.findRequiredView(source, R.id.not_now, "method 'notNowClicked'");
    notNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.notNowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationRequestCardView target = this.target;
    // A second unbind throws instead of silently passing, because the references have already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;

    // Removing the listeners drops the anonymous classes that still hold the card, so the views no
    // longer keep it reachable.
    submitOkView.setOnClickListener(null);
    submitOkView = null;
    notNowView.setOnClickListener(null);
    notNowView = null;
  }
}
