/*
 * Binds the phone number request screen's container, title, subtitle, submit and not-now views
 * into the activity's fields. It attaches debounced click listeners that call askForPhoneNumber
 * and notNowClicked. Both clickable views are kept here so unbind can remove their listeners after
 * clearing the activity's fields. After the first unbind the target is null, and a second call
 * throws.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class PhoneNumberRequestActivity_ViewBinding implements Unbinder {
  private PhoneNumberRequestActivity target;

  private View submitButtonView;

  private View notNowView;

  public PhoneNumberRequestActivity_ViewBinding(final PhoneNumberRequestActivity target,
      View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    // The submit view is found once, cast into the activity's field, and reused for the listener,
    // so the field and the click target are the same view.
    view = Utils.findRequiredView(source, R.id.submit_ok, "field 'submitButton' and method 'askForPhoneNumber'");
    target.submitButton = Utils.castView(view, R.id.submit_ok, "field 'submitButton'", TextView.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askForPhoneNumber();
      }
    });
    // The not-now listener is attached even though the activity hides this view in onCreate; it
    // can only fire if the view becomes visible.
    view = Utils.findRequiredView(source, R.id.not_now, "field 'cancel' and method 'notNowClicked'");
    target.cancel = Utils.castView(view, R.id.not_now, "field 'cancel'", TextView.class);
    notNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notNowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneNumberRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.title = null;
    target.subTitle = null;
    target.submitButton = null;
    target.cancel = null;

    // Clearing the listeners releases the anonymous classes that refer to the activity.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    notNowView.setOnClickListener(null);
    notNowView = null;
  }
}
