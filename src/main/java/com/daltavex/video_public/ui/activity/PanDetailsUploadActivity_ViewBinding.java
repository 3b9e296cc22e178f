/*
 * Binds the PAN upload screen's layout into its activity. The constructor looks up each required
 * view in source by id and stores it in the matching activity field. It also attaches debounced
 * click listeners that forward the save button to onSaveBtClicked and the back icon to
 * onBackClicked. Both clickable views are kept here so unbind can detach their listeners. unbind
 * clears every bound field and listener, and a second call throws.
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

public class PanDetailsUploadActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private PanDetailsUploadActivity target;

  private View backIconView;

  private View saveBtView;

  public PanDetailsUploadActivity_ViewBinding(final PanDetailsUploadActivity target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view is not of the
    // given class; the quoted string names the field in that error message.
    target.permissionView = Utils.findRequiredViewAsType(source, R.id.permissionView, "field 'permissionView'", RelativeLayout.class);
    target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", ImageView.class);
    target.permissionText = Utils.findRequiredViewAsType(source, R.id.permissionText, "field 'permissionText'", TextView.class);
    target.permissionSettings = Utils.findRequiredViewAsType(source, R.id.permissionSettings, "field 'permissionSettings'", TextView.class);
    // save_bt is both a field and a click target, so the raw view is found once, cast for the
    // field, then reused for the listener.
    view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
    target.saveBt = Utils.castView(view, R.id.save_bt, "field 'saveBt'", TextView.class);
    saveBtView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
    // call onSaveBtClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtClicked();
      }
    });
    target.panNumberTitleTv = Utils.findRequiredViewAsType(source, R.id.pan_number_title, "field 'panNumberTitleTv'", TextView.class);
    target.panTitleTv = Utils.findRequiredViewAsType(source, R.id.pan_title, "field 'panTitleTv'", TextView.class);
    target.panNumberEt = Utils.findRequiredViewAsType(source, R.id.pan_number_text, "field 'panNumberEt'", AppCompatEditText.class);
    target.panEt = Utils.findRequiredViewAsType(source, R.id.pan_text, "field 'panEt'", AppCompatEditText.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.panIdView = Utils.findRequiredViewAsType(source, R.id.pan_id_view, "field 'panIdView'", DocumentUploadCustomView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", TextView.class);
    // back_icon is bound only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PanDetailsUploadActivity target = this.target;
    // Copying the target to a local and nulling the field first makes any later unbind fail fast
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionView = null;
    target.crossButton = null;
    target.permissionText = null;
    target.permissionSettings = null;
    target.saveBt = null;
    target.panNumberTitleTv = null;
    target.panTitleTv = null;
    target.panNumberEt = null;
    target.panEt = null;
    target.headerTv = null;
    target.panIdView = null;
    target.errorView = null;

    // Detaching the listeners releases the anonymous classes that refer to the activity.
    saveBtView.setOnClickListener(null);
    saveBtView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
