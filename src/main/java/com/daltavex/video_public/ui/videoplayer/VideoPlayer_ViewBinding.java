/*
 * Wires a VideoPlayer to views found under a source view: seven fields are set, and taps on
 * see_video call onSensitiveVideoSeeClicked. Each lookup throws if its id is missing or, for typed
 * fields, if the view has another class, so the layout must hold all eight views. unbind nulls the
 * seven fields and detaches the click listener.
 */
package com.daltavex.video_public.ui.videoplayer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.daltavex.video_public.ui.customviews.CustomTextureView;
import com.google.android.exoplayer2.ui.PlayerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds VideoPlayer's views and the see-video click handler from source; unbind() undoes this exactly
 * once.
 */
public final class VideoPlayer_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind, which makes a second call fail.
   */
  private VideoPlayer target;

  private View seeVideoView;

  public VideoPlayer_ViewBinding(VideoPlayer target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method in the error thrown when the lookup fails.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", CustomTextureView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", PlayerView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", CustomImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // Bound as a plain View, so no type check is made.
    target.blackWindow = Utils.findRequiredView(source, R.id.black_window, "field 'blackWindow'");
    target.playbackTimeTv = Utils.findRequiredViewAsType(source, R.id.playbackTime, "field 'playbackTimeTv'", TextView.class);
    target.sensitiveOverlay = Utils.findRequiredViewAsType(source, R.id.sensitive_overlay, "field 'sensitiveOverlay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.see_video, "method 'onSensitiveVideoSeeClicked'");
    // Kept so that unbind() can detach the click listener.
    seeVideoView = view;
    // DebouncingOnClickListener drops further clicks until a re-enable task, which it posts after
    // this click, has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSensitiveVideoSeeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;
    target.playerView = null;
    target.thumb = null;
    target.progressBar = null;
    target.blackWindow = null;
    target.playbackTimeTv = null;
    target.sensitiveOverlay = null;

    // The listener captures the target, so detaching it drops that reference too.
    seeVideoView.setOnClickListener(null);
    seeVideoView = null;
  }
}
