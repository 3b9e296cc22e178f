/*
 * Butter Knife binding for DocumentUploadActivity. The constructor looks up every @BindView field
 * in the source view and attaches debounced click listeners that call the activity's @OnClick
 * methods for the PAN, bank and back views. It keeps those three views so unbind can detach the
 * listeners and null every field.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.DocumentUploadCustomView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocumentUploadActivity_ViewBinding implements Unbinder {
   /**
    * Cleared on the first unbind; a second call finds it null and throws.
    */
   private DocumentUploadActivity target;
   private View viewPanId;
   private View viewBankId;
   private View viewBackIcon;

   public DocumentUploadActivity_ViewBinding(final DocumentUploadActivity target, View source) {
      this.target = target;
      target.pressIDView = Utils.findRequiredViewAsType(source, R.id.press_id_view, "field 'pressIDView'", DocumentUploadCustomView.class);
      // Looked up with a description naming both the field and the method, then cast, so a missing
      // or wrongly typed view fails with a message naming what needed it.
      View view = Utils.findRequiredView(source, R.id.pan_id_view, "field 'panIDView' and method 'onPanViewClicked'");
      target.panIDView = Utils.castView(view, R.id.pan_id_view, "field 'panIDView'", DocumentUploadCustomView.class);
      this.viewPanId = view;
      // Debouncing collapses rapid repeated taps into one call to onPanViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onPanViewClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.bank_id_view, "field 'bankIDView' and method 'onBankAccViewClicked'");
      target.bankIDView = Utils.castView(view, R.id.bank_id_view, "field 'bankIDView'", DocumentUploadCustomView.class);
      this.viewBankId = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onBankAccViewClicked();
         }
      });
      // The permission panel, cross button and settings text get no listeners here; onCreate
      // attaches the activity's own onClick to them.
      target.permissionView = Utils.findRequiredViewAsType(source, R.id.permissionView, "field 'permissionView'", RelativeLayout.class);
      target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", ImageView.class);
      target.permissionText = Utils.findRequiredViewAsType(source, R.id.permissionText, "field 'permissionText'", TextView.class);
      target.permissionSettings = Utils.findRequiredViewAsType(source, R.id.permissionSettings, "field 'permissionSettings'", TextView.class);
      target.documentUploadHeaderTv = Utils.findRequiredViewAsType(source, R.id.document_upload_header, "field 'documentUploadHeaderTv'", TextView.class);
      // The back icon has no activity field; it is bound only for its click method, so this
      // binding holds the only reference to it.
      View backIcon = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
      this.viewBackIcon = backIcon;
      backIcon.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onBackClicked();
         }
      });
   }

   @Override
   public void unbind() {
      DocumentUploadActivity target = this.target;
      if(target != null) {
         this.target = null;
         target.pressIDView = null;
         target.panIDView = null;
         target.bankIDView = null;
         target.permissionView = null;
         target.crossButton = null;
         target.permissionText = null;
         target.permissionSettings = null;
         target.documentUploadHeaderTv = null;
         // Each stored view loses its listener before its reference is dropped, so none of them
         // can call into the activity after unbind.
         this.viewPanId.setOnClickListener(null);
         this.viewPanId = null;
         this.viewBankId.setOnClickListener(null);
         this.viewBankId = null;
         this.viewBackIcon.setOnClickListener(null);
         this.viewBackIcon = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
