/*
 * Shows a bottom sheet where the user enters a coupon code to apply to the VIP package plans.
 * Apply trims the input and flags an empty code on the field. Otherwise it starts an
 * InpixPaymentPlansTask for "VIP_PACKAGE". On success with no alert, the callback passes the plans
 * to the CouponAppliedListener and closes the sheet. On success with an alert, it shows that alert
 * as an error. Any edit hides the error again. newInstance is what sets the presenter and the
 * listener.
 */
package com.daltavex.video_public.ui.activity.VipPayment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseBottomSheet;

import butterknife.BindView;
import butterknife.OnClick;

import app.cards.callbacks.ModelResultCallback;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.PaymentPlansResponse;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import tasks.InpixPaymentPlansTask;

import vipcoupon.VipCouponPresenter;

public class VipCouponBottomSheet extends BaseBottomSheet<VipCouponPresenter> {

    public interface CouponAppliedListener {
        void onCouponApplied(PaymentPlansResponse paymentPlansResponse);
    }

    @BindView(R.id.et_coupon)
    EditText etCoupon;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.cross_btn)
    ImageView crossBtn;

    private CouponAppliedListener listener;
    /**
     * Holds the most recently started task; each apply overwrites it.
     */
    private InpixPaymentPlansTask couponRequest;

    public static VipCouponBottomSheet newInstance(Activity activity , CouponAppliedListener listener){
        VipCouponBottomSheet bottomSheet = new VipCouponBottomSheet();
        // The listener may be null; the callback checks for that before using it.
        bottomSheet.viewModel = new VipCouponPresenter(activity);
        bottomSheet.listener = listener;
        return bottomSheet;
    }

    /**
     * Runs when the dialog is shown. It looks up the Material sheet container by id and clears its
     * background, so only the layout's own background shows. If the container is not found,
     * nothing is changed.
     */
    private static void clearSheetBackground(final DialogInterface di) {
        FrameLayout sheet = ((BottomSheetDialog) di).findViewById(R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        sheet.setBackground(null);
    }


    @Override
    public int getLayoutId() {
        return R.layout.bottom_sheet_vip_coupon;
    }

    private void onApplyClicked ( View view) {
        // Trimming makes input of only spaces count as empty, so it is rejected without a request.
        String cuponCode = etCoupon.getText().toString().trim();
        if (cuponCode.isEmpty()) {
            etCoupon.setError("कृपया कोड दर्ज करें");
        }
        else {
            applyCoupon(cuponCode);
        }
    }

    private void applyCoupon( String cuponCode) {
        couponRequest = new InpixPaymentPlansTask(cuponCode, "VIP_PACKAGE", new ModelResultCallback() {
             @Override
             public void onModelResult(boolean success, PaymentPlansResponse result) {
                 // Success without an alert accepts the coupon, and success with an alert marks
                 // the field as wrong. A failed request changes nothing here and leaves the sheet
                 // open.
                 if (success && result.getDiscountAlert() == null) {
                     if (listener != null) {
                         listener.onCouponApplied(result);
                     }
                     // Dismissal comes after the listener call, so the listener receives the
                     // result while the sheet is still showing.
                     dismiss();
                 } else if (success && result.getDiscountAlert() != null) {
                     errorText.setVisibility(View.VISIBLE);
                     errorText.setText(result.getDiscountAlert().getAlertText());
                     etCoupon.setBackgroundResource(R.drawable.bg_wrong_coupon_edit_text);
                 }
             }
         });
        couponRequest.execute();
    }

    @OnClick(R.id.cross_btn)
    public void onCrossBtnClicked() {
       dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(VipCouponBottomSheet::clearSheetBackground);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etCoupon.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the alert and restores the normal field background, undoing what
                // a rejected coupon set.
                errorText.setVisibility(View.GONE);
                etCoupon.setBackgroundResource(R.drawable.bg_coupon_edit_text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Apply is wired here in code, while the close button is wired through @OnClick in the
        // binding class.
        btnApply.setOnClickListener(this::onApplyClicked);

    }
}
