/*
 * Connects VipPackageSummaryActivity's annotated text-view fields and its back-icon click to views
 * found under a given root view, and undoes this on unbind. The constructor looks up each id with
 * Utils.findRequiredViewAsType, which fails if a view is missing or has the wrong type. It keeps
 * the back icon so that the icon's listener can be removed later. unbind may be called only once.
 */
package com.daltavex.video_public.ui.activity.VIPPackageSummary;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

public class VipPackageSummaryActivity_ViewBinding implements Unbinder {
  private VipPackageSummaryActivity target;

  private View backIconView;

  public VipPackageSummaryActivity_ViewBinding(final VipPackageSummaryActivity target, View source) {
    this.target = target;

    View view;
    target.activeNowValue = Utils.findRequiredViewAsType(source, R.id.tv_value_active_now, "field 'activeNowValue'", TextView.class);
    target.purchasedOnValue = Utils.findRequiredViewAsType(source, R.id.tv_value_purchased_on, "field 'purchasedOnValue'", TextView.class);
    target.bookingID = Utils.findRequiredViewAsType(source, R.id.tv_value_booking_id, "field 'bookingID'", TextView.class);
    target.validTill = Utils.findRequiredViewAsType(source, R.id.tv_value_valid_till, "field 'validTill'", TextView.class);
    target.supportTitle = Utils.findRequiredViewAsType(source, R.id.support_title, "field 'supportTitle'", TextView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconPressed'");
    backIconView = view;
    // DebouncingOnClickListener lets rapid repeated taps through only once, so finish is not
    // triggered several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconPressed();
      }
    });
  }

  @Override
  public void unbind() {
    VipPackageSummaryActivity target = this.target;
    // The first unbind sets target to null, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeNowValue = null;
    target.purchasedOnValue = null;
    target.bookingID = null;
    target.validTill = null;
    target.supportTitle = null;
    target.emailText = null;

    // Removing the listener drops the anonymous class that holds target, so the view no longer
    // keeps the activity reachable.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
