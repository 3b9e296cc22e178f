/*
 * Binds the VIP payment screen's views to fields of VipPaymentActivity and wires click handlers
 * for the back icon and the coupon container. unbind undoes both. The constructor must run before
 * the activity reads any of these fields. unbind may be called only once per binding.
 */
package com.daltavex.video_public.ui.activity.VipPayment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

/**
 * The target is held between construction and unbind; a null target marks the bindings as already
 * cleared.
 */
public class VipPaymentActivity_ViewBinding implements Unbinder {
  private VipPaymentActivity target;

  /**
   * Kept only so unbind can remove the back icon's click listener; the activity's own backIcon
   * field is nulled separately.
   */
  private View backIconView;

  /**
   * Kept for the same reason for the coupon container, which has no field on the activity and is
   * reachable only through this reference.
   */
  private View couponContainerView;

  public VipPaymentActivity_ViewBinding(final VipPaymentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field from the description string, when
    // the id is absent from source or the view is not of the given class. A layout that drops or
    // retypes one of these views therefore fails here, at bind time, rather than later as a null
    // or cast error.
    target.planSelectionTitle = Utils.findRequiredViewAsType(source, R.id.plan_selection_title, "field 'planSelectionTitle'", TextView.class);
    target.iconContainer = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'iconContainer'", LinearLayout.class);
    target.annualPlanLayout = Utils.findRequiredViewAsType(source, R.id.annualPlanLayout, "field 'annualPlanLayout'", LinearLayout.class);
    target.monthlyPlanLayout = Utils.findRequiredViewAsType(source, R.id.monthlyPlanLayout, "field 'monthlyPlanLayout'", LinearLayout.class);
    target.dailyPlanLayout = Utils.findRequiredViewAsType(source, R.id.dailyPlanLayout, "field 'dailyPlanLayout'", LinearLayout.class);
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
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
    target.paymentBtn = Utils.findRequiredViewAsType(source, R.id.payment_btn, "field 'paymentBtn'", LinearLayout.class);
    target.paymentBtnText = Utils.findRequiredViewAsType(source, R.id.payment_btn_text, "field 'paymentBtnText'", TextView.class);
    target.successText = Utils.findRequiredViewAsType(source, R.id.success_text, "field 'successText'", TextView.class);
    // The back icon is both a field and a click source, so it is found once as a plain View, cast
    // for the field, then reused for the listener.
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'backIcon' and method 'onBackIconPressed'");
    target.backIcon = Utils.castView(view, R.id.back_icon, "field 'backIcon'", ImageView.class);
    backIconView = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a burst of taps
    // calls onBackIconPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconPressed();
      }
    });
    target.countDownOffer = Utils.findRequiredViewAsType(source, R.id.countDownOffer, "field 'countDownOffer'", TextView.class);
    target.paymentSuccessContainer = Utils.findRequiredViewAsType(source, R.id.payment_success_container, "field 'paymentSuccessContainer'", RelativeLayout.class);
    target.finishPaymentCta = Utils.findRequiredViewAsType(source, R.id.finish_payment_cta, "field 'finishPaymentCta'", LinearLayout.class);
    target.waitTimeText = Utils.findRequiredViewAsType(source, R.id.wait_time_text, "field 'waitTimeText'", TextView.class);
    // Only the click handler is bound here; the description names a method and no field because
    // the activity keeps no reference to this view.
    view = Utils.findRequiredView(source, R.id.coupon_container, "method 'onCouponRequest'");
    couponContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCouponRequest();
      }
    });
  }

  @Override
  public void unbind() {
    VipPaymentActivity target = this.target;
    // A second unbind call fails here, because the first call clears this.target before anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once the binding is
    // released.
    target.planSelectionTitle = null;
    target.iconContainer = null;
    target.annualPlanLayout = null;
    target.monthlyPlanLayout = null;
    target.dailyPlanLayout = null;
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
    target.loadingView = null;
    target.mainContainer = null;
    target.paymentBtn = null;
    target.paymentBtnText = null;
    target.successText = null;
    target.backIcon = null;
    target.countDownOffer = null;
    target.paymentSuccessContainer = null;
    target.finishPaymentCta = null;
    target.waitTimeText = null;

    // The anonymous listeners capture target, so removing them breaks the link from each view back
    // to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
    couponContainerView.setOnClickListener(null);
    couponContainerView = null;
  }
}
