/*
 * Binds the views of a PaymentActivity layout to the activity's fields, wires the back icon's
 * click to onBackIconPressed, and undoes all of it in unbind. The constructor looks up each view
 * in the source tree by resource id and writes it straight into the activity's fields, so those
 * fields must not be private and the layout must contain every id listed. unbind nulls the same
 * fields and removes the back icon's listener, and it may run only once per binding.
 */
package com.daltavex.video_public.ui.activity.Payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private PaymentActivity target;

  /**
   * Kept apart from target.backIcon so unbind can still reach the view and remove its click
   * listener after the activity's field has been nulled.
   */
  private View backIconView;

  /**
   * Each lookup goes through ButterKnife's Utils, which throws if the id is absent from source or
   * the view is not of the requested class, and the quoted string names the field in that error. A
   * layout missing any of these ids therefore fails here at bind time rather than later through a
   * null field.
   */
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    target.planSelectionTitle = Utils.findRequiredViewAsType(source, R.id.plan_selection_title, "field 'planSelectionTitle'", TextView.class);
    target.iconContainer = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'iconContainer'", LinearLayout.class);
    target.annualPlanLayout = Utils.findRequiredViewAsType(source, R.id.annualPlanLayout, "field 'annualPlanLayout'", LinearLayout.class);
    target.monthlyPlanLayout = Utils.findRequiredViewAsType(source, R.id.monthlyPlanLayout, "field 'monthlyPlanLayout'", LinearLayout.class);
    target.dailyPlanLayout = Utils.findRequiredViewAsType(source, R.id.dailyPlanLayout, "field 'dailyPlanLayout'", LinearLayout.class);
    target.radioAnnual = Utils.findRequiredViewAsType(source, R.id.radioAnnual, "field 'radioAnnual'", RadioButton.class);
    target.radioMonthly = Utils.findRequiredViewAsType(source, R.id.radioMonthly, "field 'radioMonthly'", RadioButton.class);
    target.radioDaily = Utils.findRequiredViewAsType(source, R.id.radioDaily, "field 'radioDaily'", RadioButton.class);
    target.tvAnnualPlan = Utils.findRequiredViewAsType(source, R.id.tvAnnualPlan, "field 'tvAnnualPlan'", TextView.class);
    target.tvMonthlyPlan = Utils.findRequiredViewAsType(source, R.id.tvMonthlyPlan, "field 'tvMonthlyPlan'", TextView.class);
    target.tvDailyPlan = Utils.findRequiredViewAsType(source, R.id.tvDailyPlan, "field 'tvDailyPlan'", TextView.class);
    target.priceAnnualy = Utils.findRequiredViewAsType(source, R.id.price_annualy, "field 'priceAnnualy'", TextView.class);
    target.priceMonthly = Utils.findRequiredViewAsType(source, R.id.price_monthly, "field 'priceMonthly'", TextView.class);
    target.priceDaily = Utils.findRequiredViewAsType(source, R.id.price_daily, "field 'priceDaily'", TextView.class);
    target.perPlanAnnual = Utils.findRequiredViewAsType(source, R.id.per_plan_annual, "field 'perPlanAnnual'", TextView.class);
    target.perPlanMonthly = Utils.findRequiredViewAsType(source, R.id.per_plan_monthly, "field 'perPlanMonthly'", TextView.class);
    target.perPlanDaily = Utils.findRequiredViewAsType(source, R.id.per_plan_daily, "field 'perPlanDaily'", TextView.class);
    target.actualPriceAnnualy = Utils.findRequiredViewAsType(source, R.id.actual_price_anually, "field 'actualPriceAnnualy'", TextView.class);
    target.actualPriceMonthly = Utils.findRequiredViewAsType(source, R.id.actual_price_monthly, "field 'actualPriceMonthly'", TextView.class);
    target.actualPriceDaily = Utils.findRequiredViewAsType(source, R.id.actual_price_daily, "field 'actualPriceDaily'", TextView.class);
    target.discountAnually = Utils.findRequiredViewAsType(source, R.id.discount_anually, "field 'discountAnually'", TextView.class);
    target.discountMonthly = Utils.findRequiredViewAsType(source, R.id.discount_monthly, "field 'discountMonthly'", TextView.class);
    target.discountDaily = Utils.findRequiredViewAsType(source, R.id.discount_daily, "field 'discountDaily'", TextView.class);
    target.bottomBarBanner = Utils.findRequiredViewAsType(source, R.id.bottom_bar_banner, "field 'bottomBarBanner'", ImageView.class);
    target.supportContainer = Utils.findRequiredViewAsType(source, R.id.support_container, "field 'supportContainer'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
    target.paymentBtn = Utils.findRequiredViewAsType(source, R.id.payment_btn, "field 'paymentBtn'", LinearLayout.class);
    target.paymentBtnText = Utils.findRequiredViewAsType(source, R.id.payment_btn_text, "field 'paymentBtnText'", TextView.class);
    target.successText = Utils.findRequiredViewAsType(source, R.id.success_text, "field 'successText'", TextView.class);
    // The back icon is both a field and a click target, so it is found once as a plain View, then
    // cast for the field, and that same instance gets the listener; the description string covers
    // both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onBackIconPressed'");
    target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", ImageView.class);
    backIconView = view;
    // ButterKnife's debouncing listener calls doClick, which forwards to the activity; the closure
    // captures the final target parameter, not the this.target field that unbind clears.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconPressed();
      }
    });
    target.supportText = Utils.findRequiredViewAsType(source, R.id.support_text, "field 'supportText'", TextView.class);
    target.supportIcon = Utils.findRequiredViewAsType(source, R.id.support_icon, "field 'supportIcon'", ImageView.class);
    target.countDownOffer = Utils.findRequiredViewAsType(source, R.id.countDownOffer, "field 'countDownOffer'", TextView.class);
    target.paymentSuccessContainer = Utils.findRequiredViewAsType(source, R.id.payment_success_container, "field 'paymentSuccessContainer'", RelativeLayout.class);
    target.finishPaymentCta = Utils.findRequiredViewAsType(source, R.id.finish_payment_cta, "field 'finishPaymentCta'", LinearLayout.class);
    target.waitTimeText = Utils.findRequiredViewAsType(source, R.id.wait_time_text, "field 'waitTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and cleared before the views are nulled, so a repeated call
    // finds null and throws instead of running twice.
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, in the same order, so the activity holds no view
    // references after unbinding; any field added to the constructor needs a matching line here.
    target.planSelectionTitle = null;
    target.iconContainer = null;
    target.annualPlanLayout = null;
    target.monthlyPlanLayout = null;
    target.dailyPlanLayout = null;
    target.radioAnnual = null;
    target.radioMonthly = null;
    target.radioDaily = null;
    target.tvAnnualPlan = null;
    target.tvMonthlyPlan = null;
    target.tvDailyPlan = null;
    target.priceAnnualy = null;
    target.priceMonthly = null;
    target.priceDaily = null;
    target.perPlanAnnual = null;
    target.perPlanMonthly = null;
    target.perPlanDaily = null;
    target.actualPriceAnnualy = null;
    target.actualPriceMonthly = null;
    target.actualPriceDaily = null;
    target.discountAnually = null;
    target.discountMonthly = null;
    target.discountDaily = null;
    target.bottomBarBanner = null;
    target.supportContainer = null;
    target.loadingView = null;
    target.mainContainer = null;
    target.paymentBtn = null;
    target.paymentBtnText = null;
    target.successText = null;
    target.backIcon = null;
    target.supportText = null;
    target.supportIcon = null;
    target.countDownOffer = null;
    target.paymentSuccessContainer = null;
    target.finishPaymentCta = null;
    target.waitTimeText = null;

    // Removing the listener drops the view's reference to the anonymous listener and, through it,
    // to the activity; backIconView is then cleared so this binding holds no view either.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
