/*
 * Connects the bank-details upload screen's views to the activity's fields and click methods, then
 * undoes that connection on unbind. The constructor looks up each view by id in the given source
 * view and casts it to the field's type. ButterKnife's Utils throws if a required view is missing
 * or has the wrong type. The save button and back icon get debouncing click listeners that call
 * into the activity. Those two views are also kept in private fields, so unbind can detach their
 * listeners after it has nulled the activity's fields. unbind works once per binding; a second
 * call throws.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.DocumentUploadCustomView;

public class BankDetailsUploadActivity_ViewBinding implements Unbinder {

    private BankDetailsUploadActivity target;

    public BankDetailsUploadActivity_ViewBinding(final BankDetailsUploadActivity target, View source) {
        this.target = target;

        target.permissionView = Utils.findRequiredViewAsType(source, R.id.permissionView, "field 'permissionView'", RelativeLayout.class);
        target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", ImageView.class);
        target.permissionText = Utils.findRequiredViewAsType(source, R.id.permissionText, "field 'permissionText'", TextView.class);
        target.permissionSettings = Utils.findRequiredViewAsType(source, R.id.permissionSettings, "field 'permissionSettings'", TextView.class);
        // The save view backs both a field and a click method, so it is found as a plain View
        // first and cast in a separate step, and the lookup message names both uses.
        View saveBt = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
        target.saveBt = Utils.castView(saveBt, R.id.save_bt, "field 'saveBt'", TextView.class);
        // Kept here because unbind nulls target.saveBt before it removes this listener.
        saveBtView = saveBt;
        // The debouncing listener ignores rapid repeat taps, so one burst of taps triggers
        // onSaveBtClicked only once.
        saveBt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onSaveBtClicked();
            }
        });
        target.bankIfscTitleTv = Utils.findRequiredViewAsType(source, R.id.bank_ifsc_title, "field 'bankIfscTitleTv'", TextView.class);
        target.bankAccTitleTv = Utils.findRequiredViewAsType(source, R.id.bank_acc_title, "field 'bankAccTitleTv'", TextView.class);
        target.bankIfscEt = Utils.findRequiredViewAsType(source, R.id.bank_ifsc_text, "field 'bankIfscEt'", AppCompatEditText.class);
        target.bankAccEt = Utils.findRequiredViewAsType(source, R.id.bank_acc_text, "field 'bankAccEt'", AppCompatEditText.class);
        target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
        target.bankIdView = Utils.findRequiredViewAsType(source, R.id.bank_id_view, "field 'bankIdView'", DocumentUploadCustomView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", TextView.class);
        View view;
        // The back icon has no field in the activity, only a click method, so backIconView is the
        // only reference to it.
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
        backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local and then nulling the field makes a second unbind call fail
        // at the null check instead of clearing the activity again.
        BankDetailsUploadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.permissionView = null;
        target.crossButton = null;
        target.permissionText = null;
        target.permissionSettings = null;
        target.saveBt = null;
        target.bankIfscTitleTv = null;
        target.bankAccTitleTv = null;
        target.bankIfscEt = null;
        target.bankAccEt = null;
        target.headerTv = null;
        target.bankIdView = null;
        target.errorView = null;

        // Listeners are removed so the views no longer hold the anonymous listeners, which capture
        // the activity.
        saveBtView.setOnClickListener(null);
        saveBtView = null;
        backIconView.setOnClickListener(null);
        backIconView = null;
    }

    private android.view.View saveBtView;

    private android.view.View backIconView;
}
