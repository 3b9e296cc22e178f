/*
 * Binds the views of a PlanSummaryActivity layout to the activity's fields, routes back-icon
 * clicks to onBackIconPressed, and reverses both in unbind. Each required lookup throws if its id
 * is missing from the source tree or the view is of another class, so the layout must contain all
 * of them. unbind may run only once per binding.
 */
package com.daltavex.video_public.ui.activity.PlanSummary;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlanSummaryActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private PlanSummaryActivity target;

  /**
   * The only view that gets a listener, kept so unbind can remove it.
   */
  private View backIconView;

  /**
   * Assigns each bound field of the activity in turn; the final target parameter is also captured
   * by the click listener below.
   */
  public PlanSummaryActivity_ViewBinding(final PlanSummaryActivity target, View source) {
    this.target = target;

    target.planName = Utils.findRequiredViewAsType(source, R.id.plan_name, "field 'planName'", TextView.class);
    target.planValidity = Utils.findRequiredViewAsType(source, R.id.plan_validity, "field 'planValidity'", TextView.class);
    target.paymentInfo = Utils.findRequiredViewAsType(source, R.id.payment_info, "field 'paymentInfo'", TextView.class);
    target.paymentMethod = Utils.findRequiredViewAsType(source, R.id.payment_method, "field 'paymentMethod'", TextView.class);
    target.supportTitle = Utils.findRequiredViewAsType(source, R.id.support_title, "field 'supportTitle'", TextView.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.planInfoContainer = Utils.findRequiredViewAsType(source, R.id.plan_info_container, "field 'planInfoContainer'", LinearLayout.class);
    target.reasonContainer = Utils.findRequiredViewAsType(source, R.id.reason_container, "field 'reasonContainer'", LinearLayout.class);
    target.cbReason1 = Utils.findRequiredViewAsType(source, R.id.cb_reason1, "field 'cbReason1'", CheckBox.class);
    target.cbReason2 = Utils.findRequiredViewAsType(source, R.id.cb_reason2, "field 'cbReason2'", CheckBox.class);
    target.cbReason3 = Utils.findRequiredViewAsType(source, R.id.cb_reason3, "field 'cbReason3'", CheckBox.class);
    target.cbReason4 = Utils.findRequiredViewAsType(source, R.id.cb_reason4, "field 'cbReason4'", CheckBox.class);
    target.cbReason5 = Utils.findRequiredViewAsType(source, R.id.cb_reason5, "field 'cbReason5'", CheckBox.class);
    target.cbReason6 = Utils.findRequiredViewAsType(source, R.id.cb_reason6, "field 'cbReason6'", CheckBox.class);
    target.cbReason7 = Utils.findRequiredViewAsType(source, R.id.cb_reason7, "field 'cbReason7'", CheckBox.class);
    target.cbReasonOther = Utils.findRequiredViewAsType(source, R.id.cb_others, "field 'cbReasonOther'", CheckBox.class);
    target.textOtherReason = Utils.findRequiredViewAsType(source, R.id.et_others_reason, "field 'textOtherReason'", EditText.class);
    target.cancelCallBtn = Utils.findRequiredViewAsType(source, R.id.cancel_call_btn, "field 'cancelCallBtn'", LinearLayout.class);
    target.cancelReasonHeading = Utils.findRequiredViewAsType(source, R.id.cancel_reason_heading, "field 'cancelReasonHeading'", TextView.class);
    target.cancelReasonSubHeading = Utils.findRequiredViewAsType(source, R.id.cancel_reason_subheading, "field 'cancelReasonSubHeading'", TextView.class);
    target.cancelCallBtnText = Utils.findRequiredViewAsType(source, R.id.cancel_call_btn_text, "field 'cancelCallBtnText'", TextView.class);
    // The back icon has no field in the activity, only a click method, so it is looked up as a
    // plain View with no cast, and its reference is kept only in backIconView.
    View view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconPressed'");
    backIconView = view;
    // The debouncing listener's doClick forwards to the activity's onBackIconPressed, which
    // finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and then cleared first, so a second call throws instead of nulling the
    // fields twice.
    PlanSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields the constructor set; cancelReasons and cancelRequest are not views and
    // are left unchanged.
    target.planName = null;
    target.planValidity = null;
    target.paymentInfo = null;
    target.paymentMethod = null;
    target.supportTitle = null;
    target.emailText = null;
    target.cancelBtn = null;
    target.planInfoContainer = null;
    target.reasonContainer = null;
    target.cbReason1 = null;
    target.cbReason2 = null;
    target.cbReason3 = null;
    target.cbReason4 = null;
    target.cbReason5 = null;
    target.cbReason6 = null;
    target.cbReason7 = null;
    target.cbReasonOther = null;
    target.textOtherReason = null;
    target.cancelCallBtn = null;
    target.cancelReasonHeading = null;
    target.cancelReasonSubHeading = null;
    target.cancelCallBtnText = null;

    // Removing the listener drops the view's reference to the listener and, through it, to the
    // activity, before the view reference itself is released.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
