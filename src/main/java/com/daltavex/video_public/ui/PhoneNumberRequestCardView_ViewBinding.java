/*
 * Connects the phone card's views and click handlers to an inflated root when ButterKnife.bind is
 * called on it. The constructor fills the five view fields, throwing if an id is missing or has
 * the wrong type, and installs debounced listeners that call askForPhoneNumber and notNowClicked.
 * unbind clears the fields and listeners exactly once.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class PhoneNumberRequestCardView_ViewBinding implements Unbinder {
  private PhoneNumberRequestCardView target;

  private View submitOkView;

  private View notNowView;

  public PhoneNumberRequestCardView_ViewBinding(PhoneNumberRequestCardView target, View source) {
    this.target = target;

    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    // A single lookup serves both the submitButton field and the click method, so the same view is
    // cast and then given the listener.
    View view = Utils.findRequiredView(source, R.id.submit_ok, "field 'submitButton' and method 'askForPhoneNumber'");
    // castView checks that the found view really is a TextView before assigning it, and throws
    // with the field description if it is not.
    target.submitButton = Utils.castView(view, R.id.submit_ok, "field 'submitButton'", TextView.class);
    submitOkView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // so a fast double tap starts one verification flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.askForPhoneNumber();
      }
    });
    // The dismiss button is bound the same way, feeding both the cancel field and notNowClicked.
    view = Utils.findRequiredView(source, R.id.not_now, "field 'cancel' and method 'notNowClicked'");
    target.cancel = Utils.castView(view, R.id.not_now, "field 'cancel'", TextView.class);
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
    PhoneNumberRequestCardView target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the card no longer holds views from the released layout.
    target.mainContainer = null;
    target.title = null;
    target.subTitle = null;
    target.submitButton = null;
    target.cancel = null;

    // Removing the listeners drops the anonymous classes that still hold the card.
    submitOkView.setOnClickListener(null);
    submitOkView = null;
    notNowView.setOnClickListener(null);
    notNowView = null;
  }
}
