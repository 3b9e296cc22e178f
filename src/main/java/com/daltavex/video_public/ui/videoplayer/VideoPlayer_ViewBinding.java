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

import u1.b;
import u1.c;

/**
 * Binds VideoPlayer's views and the see-video click handler from source; b() undoes this exactly
 * once.
 */
public final class VideoPlayer_ViewBinding implements Unbinder {
  private VideoPlayer target;

  private View seeVideoView;

  public VideoPlayer_ViewBinding(VideoPlayer target, View source) {
    this.target = target;

    View view;
    target.textureView = c.c(source, R.id.textureView, "field 'textureView'", CustomTextureView.class);
    target.playerView = c.c(source, R.id.video_view, "field 'playerView'", PlayerView.class);
    target.thumb = c.c(source, R.id.thumb, "field 'thumb'", CustomImageView.class);
    target.progressBar = c.c(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.blackWindow = c.b(source, R.id.black_window, "field 'blackWindow'");
    target.playbackTimeTv = c.c(source, R.id.playbackTime, "field 'playbackTimeTv'", TextView.class);
    target.sensitiveOverlay = c.c(source, R.id.sensitive_overlay, "field 'sensitiveOverlay'", LinearLayout.class);
    view = c.b(source, R.id.see_video, "method 'onSensitiveVideoSeeClicked'");
    // Kept so that b() can detach the click listener.
    seeVideoView = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.onSensitiveVideoSeeClicked();
      }
    });
  }

  @Override
  public void b() {
    VideoPlayer target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;
    target.playerView = null;
    target.thumb = null;
    target.progressBar = null;
    target.blackWindow = null;
    target.playbackTimeTv = null;
    target.sensitiveOverlay = null;

    // Removing the listener drops the anonymous handler, which holds a reference to target.
    seeVideoView.setOnClickListener(null);
    seeVideoView = null;
  }
}
