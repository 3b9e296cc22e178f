/*
 * Looks up each view of the earning header row by id, casts it to its declared type and stores it
 * in the matching field of the header holder. It then wires two debounced click listeners that
 * forward to the holder's request-payment and back-icon methods. The constructor needs the row
 * layout already inflated, since every lookup is required and fails when an id is absent. unbind
 * reverses this once: it clears the holder's fields and detaches both listeners, and a second call
 * throws.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EarningAdapter$EarningHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; set to null by unbind, which also marks the binding as
   * cleared.
   */
  private EarningAdapter.EarningHeaderViewHolder target;

  /**
   * Kept only so unbind can detach the click listener from the request container.
   */
  private View requestContainerView;

  private View backIconView;

  public EarningAdapter$EarningHeaderViewHolder_ViewBinding(EarningAdapter.EarningHeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The same view is both a field and a click target, so it is looked up once, then cast and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.request_payment_container, "field 'requestContainer' and method 'onRequestPaymentClicked'");
    target.requestContainer = Utils.castView(view, R.id.request_payment_container, "field 'requestContainer'", RelativeLayout.class);
    requestContainerView = view;
    // The debouncing listener ignores a click that follows too closely on an earlier one, so a
    // quick double tap reaches onRequestPaymentClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestPaymentClicked();
      }
    });
    target.totalEarnings = Utils.findRequiredViewAsType(source, R.id.total_earnings, "field 'totalEarnings'", TextView.class);
    target.totalEarningsText = Utils.findRequiredViewAsType(source, R.id.total_earnings_text, "field 'totalEarningsText'", TextView.class);
    target.totalEarningsSubText = Utils.findRequiredViewAsType(source, R.id.total_earnings_sub_text, "field 'totalEarningsSubText'", TextView.class);
    target.remainingText = Utils.findRequiredViewAsType(source, R.id.remaining_text, "field 'remainingText'", TextView.class);
    target.bonusText = Utils.findRequiredViewAsType(source, R.id.bonus_text, "field 'bonusText'", TextView.class);
    target.paymentHeader = Utils.findRequiredViewAsType(source, R.id.payment_header, "field 'paymentHeader'", TextView.class);
    target.remainingEarnings = Utils.findRequiredViewAsType(source, R.id.remaining_earnings, "field 'remainingEarnings'", TextView.class);
    target.requestImage = Utils.findRequiredViewAsType(source, R.id.request_image, "field 'requestImage'", ImageView.class);
    target.requestheading = Utils.findRequiredViewAsType(source, R.id.request_heading, "field 'requestheading'", TextView.class);
    target.requestSubHeading = Utils.findRequiredViewAsType(source, R.id.request_sub_heading, "field 'requestSubHeading'", TextView.class);
    target.bonusEarnings = Utils.findRequiredViewAsType(source, R.id.bonus_earnings, "field 'bonusEarnings'", TextView.class);
    target.paymentHistory = Utils.findRequiredViewAsType(source, R.id.payment_history, "field 'paymentHistory'", TextView.class);
    // The back icon has no field on the holder; only its click is bound, so the view is kept here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EarningAdapter.EarningHeaderViewHolder target = this.target;
    // After the first call target is null, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.requestContainer = null;
    target.totalEarnings = null;
    target.totalEarningsText = null;
    target.totalEarningsSubText = null;
    target.remainingText = null;
    target.bonusText = null;
    target.paymentHeader = null;
    target.remainingEarnings = null;
    target.requestImage = null;
    target.requestheading = null;
    target.requestSubHeading = null;
    target.bonusEarnings = null;
    target.paymentHistory = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which reference
    // the holder.
    requestContainerView.setOnClickListener(null);
    requestContainerView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
