/*
 * Wires CameraFragment's eight view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CircleProgressBar;
import com.otaliastudios.cameraview.CameraView;

import butterknife.internal.Utils;

/** Binds CameraFragment views. */
public class CameraFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null value marks the binding as already released.
   */
  private CameraFragment target;

  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type;
    // the quoted field name appears in that message.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", ImageView.class);
    target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.cameraContainer, "field 'cameraContainer'", FrameLayout.class);
    target.switchCameraButton = Utils.findRequiredViewAsType(source, R.id.switchCameraButton, "field 'switchCameraButton'", ImageView.class);
    target.captureButton = Utils.findRequiredViewAsType(source, R.id.captureButton, "field 'captureButton'", ImageView.class);
    target.timerText = Utils.findRequiredViewAsType(source, R.id.timerText, "field 'timerText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressBar.class);
    target.captureContainer = Utils.findRequiredViewAsType(source, R.id.capture_container, "field 'captureContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CameraFragment target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so it no longer holds the
    // old hierarchy.
    target.cameraView = null;
    target.crossButton = null;
    target.cameraContainer = null;
    target.switchCameraButton = null;
    target.captureButton = null;
    target.timerText = null;
    target.progressBar = null;
    target.captureContainer = null;
  }
}
