/*
 * Connects UserRecordActivity2 to its layout, which holds a camera preview, a gallery list with
 * tabs, and recording, flash, link and permission controls. The constructor looks up every
 * required view in source, casts each one to the field's type and stores it in the activity. For
 * the ten clickable views it also attaches a click listener that calls the matching activity
 * method. unbind clears the activity's fields, then detaches those listeners through the views
 * kept here.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserRecordActivity2_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it to null so a second unbind call can be
   * detected.
   */
  private UserRecordActivity2 target;

  /**
   * Each view* field keeps a click target so unbind can remove its listener independently of the
   * activity's fields.
   */
  private View viewToggleCamera;

  private View viewGalleryIcon;

  private View viewCancelIcon;

  private View viewFlash;

  private View viewGalleryShadow;

  private View viewCancelButton;

  private View viewPermissionSettings;

  private View viewAddLink;

  private View viewRecord;

  private View viewCrossButton;

  public UserRecordActivity2_ViewBinding(final UserRecordActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines lookup and cast; a missing id or a wrong type fails with the
    // quoted field name in the error.
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timer_tv, "field 'timerTv'", TextView.class);
    target.pugTextTv = Utils.findRequiredViewAsType(source, R.id.pug_text, "field 'pugTextTv'", TextView.class);
    // The camera preview is bound as the library's CameraView type, so the activity can call that
    // type's methods directly.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    // Click targets are looked up first as plain Views, then cast for the field, so one reference
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.toggle_camera_img, "field 'toggleCameraBt' and method 'onSwitchCameraBtClicked'");
    target.toggleCameraBt = Utils.castView(view, R.id.toggle_camera_img, "field 'toggleCameraBt'", ImageView.class);
    viewToggleCamera = view;
    // Each listener only forwards to the activity; the debouncing base class drops rapid repeat
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchCameraBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_icon, "field 'galleryIcon' and method 'onGalleryClicked'");
    target.galleryIcon = Utils.castView(view, R.id.gallery_icon, "field 'galleryIcon'", ImageView.class);
    viewGalleryIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGalleryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_icon, "field 'cancelIcon' and method 'onCancelIconClicked'");
    target.cancelIcon = Utils.castView(view, R.id.cancel_icon, "field 'cancelIcon'", ImageView.class);
    viewCancelIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelIconClicked();
      }
    });
    // A display-only view: it gets a field but no listener.
    target.minDurationAlert = Utils.findRequiredViewAsType(source, R.id.min_duration_alert, "field 'minDurationAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flash, "field 'flashIcon' and method 'onFlashClicked'");
    target.flashIcon = Utils.castView(view, R.id.flash, "field 'flashIcon'", ImageView.class);
    viewFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlashClicked();
      }
    });
    // Bound as a plain View with no cast, so any view type at this id satisfies the binding; the
    // same holds for opacityLayer, settingsView and the two covering areas.
    view = Utils.findRequiredView(source, R.id.gallery_shadow, "field 'galleryShadow' and method 'onGalleryShadowClicked'");
    target.galleryShadow = view;
    viewGalleryShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGalleryShadowClicked();
      }
    });
    target.opacityLayer = Utils.findRequiredView(source, R.id.opacity_layer, "field 'opacityLayer'");
    // The field name differs from the id here: cancel_button fills galleryViewCloseButton and
    // calls onCancelButtonClicked.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'galleryViewCloseButton' and method 'onCancelButtonClicked'");
    target.galleryViewCloseButton = Utils.castView(view, R.id.cancel_button, "field 'galleryViewCloseButton'", TextView.class);
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    target.galleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.gallery_recyclerview, "field 'galleryRecyclerView'", RecyclerView.class);
    target.settingsView = Utils.findRequiredView(source, R.id.settings_view, "field 'settingsView'");
    target.countDownTv = Utils.findRequiredViewAsType(source, R.id.countDownTv, "field 'countDownTv'", TextView.class);
    target.permissionTextTv = Utils.findRequiredViewAsType(source, R.id.permissionText, "field 'permissionTextTv'", TextView.class);
    // The id permissionSettings fills permissionSettingsTv as a TextView and routes taps to
    // onPermissionSettingsClicked.
    view = Utils.findRequiredView(source, R.id.permissionSettings, "field 'permissionSettingsTv' and method 'onPermissionSettingsClicked'");
    target.permissionSettingsTv = Utils.castView(view, R.id.permissionSettings, "field 'permissionSettingsTv'", TextView.class);
    viewPermissionSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPermissionSettingsClicked();
      }
    });
    target.uploadTv = Utils.findRequiredViewAsType(source, R.id.upload_tv, "field 'uploadTv'", TextView.class);
    // The root must be a ConstraintLayout; a different root type fails the cast.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.add_link_bt, "field 'addLinkBt' and method 'onAddLinkClicked'");
    // The add-link control is a LinearLayout, not a TextView; its label is bound separately as
    // addLinkText.
    target.addLinkBt = Utils.castView(view, R.id.add_link_bt, "field 'addLinkBt'", LinearLayout.class);
    viewAddLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddLinkClicked();
      }
    });
    target.topCoveringArea = Utils.findRequiredView(source, R.id.top_covering_area, "field 'topCoveringArea'");
    target.bottomCoveringArea = Utils.findRequiredView(source, R.id.bottom_covering_area, "field 'bottomCoveringArea'");
    // The tab strip is the Material TabLayout.
    target.galleryTabs = Utils.findRequiredViewAsType(source, R.id.gallery_tabs, "field 'galleryTabs'", TabLayout.class);
    // Tapping the record button calls recordClicked.
    view = Utils.findRequiredView(source, R.id.record_bt, "field 'recordBt' and method 'recordClicked'");
    target.recordBt = Utils.castView(view, R.id.record_bt, "field 'recordBt'", ImageView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recordClicked();
      }
    });
    target.addLinkText = Utils.findRequiredViewAsType(source, R.id.add_link_text, "field 'addLinkText'", TextView.class);
    // The cross button has a handler but no field in the activity, so viewCrossButton is its only
    // reference here.
    view = Utils.findRequiredView(source, R.id.crossButton, "method 'crossButtonClicked'");
    viewCrossButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.crossButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserRecordActivity2 target = this.target;
    // A second unbind call throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views.
    target.timerTv = null;
    target.pugTextTv = null;
    target.cameraView = null;
    target.toggleCameraBt = null;
    target.galleryIcon = null;
    target.cancelIcon = null;
    target.minDurationAlert = null;
    target.flashIcon = null;
    target.galleryShadow = null;
    target.opacityLayer = null;
    target.galleryViewCloseButton = null;
    target.galleryRecyclerView = null;
    target.settingsView = null;
    target.countDownTv = null;
    target.permissionTextTv = null;
    target.permissionSettingsTv = null;
    target.uploadTv = null;
    target.rootView = null;
    target.addLinkBt = null;
    target.topCoveringArea = null;
    target.bottomCoveringArea = null;
    target.galleryTabs = null;
    target.recordBt = null;
    target.addLinkText = null;

    // Detaching listeners stops taps from reaching the activity after unbind, including on
    // crossButton, which the activity never held.
    viewToggleCamera.setOnClickListener(null);
    viewToggleCamera = null;
    viewGalleryIcon.setOnClickListener(null);
    viewGalleryIcon = null;
    viewCancelIcon.setOnClickListener(null);
    viewCancelIcon = null;
    viewFlash.setOnClickListener(null);
    viewFlash = null;
    viewGalleryShadow.setOnClickListener(null);
    viewGalleryShadow = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
    viewPermissionSettings.setOnClickListener(null);
    viewPermissionSettings = null;
    viewAddLink.setOnClickListener(null);
    viewAddLink = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewCrossButton.setOnClickListener(null);
    viewCrossButton = null;
  }
}
