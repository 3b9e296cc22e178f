/*
 * Binds VipCouponBottomSheet's code field, apply button, error text and close button from a root
 * view, and routes close-button clicks to onCrossBtnClicked. The apply button is bound only as a
 * field; its click handler is set by the sheet itself.
 */
package com.daltavex.video_public.ui.activity.VipPayment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

public class VipCouponBottomSheet_ViewBinding implements Unbinder {
  private VipCouponBottomSheet target;

  private View crossBtnView;

  public VipCouponBottomSheet_ViewBinding(final VipCouponBottomSheet target, View source) {
    this.target = target;

    View view;
    target.etCoupon = Utils.findRequiredViewAsType(source, R.id.et_coupon, "field 'etCoupon'", EditText.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", Button.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    // One lookup serves both the crossBtn field and the click method; castView then checks that
    // the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.cross_btn, "field 'crossBtn' and method 'onCrossBtnClicked'");
    target.crossBtn = Utils.castView(view, R.id.cross_btn, "field 'crossBtn'", ImageView.class);
    crossBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrossBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VipCouponBottomSheet target = this.target;
    // target is cleared first, so a repeated unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCoupon = null;
    target.btnApply = null;
    target.errorText = null;
    target.crossBtn = null;

    // crossBtnView is kept only so that its listener, which captures target, can be removed here.
    crossBtnView.setOnClickListener(null);
    crossBtnView = null;
  }
}
