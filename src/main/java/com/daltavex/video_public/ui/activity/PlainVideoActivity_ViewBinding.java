/*
 * Connects a PlainVideoActivity to its layout. The constructor finds each required view in the
 * source view, stores the player, the two buttons and the progress bar on the activity's fields,
 * and routes clicks on four views to the activity's handlers through debouncing listeners. unbind
 * reverses this once: it nulls the activity's fields and detaches every listener, so the bound
 * views no longer call back into the activity.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlainVideoActivity_ViewBinding implements Unbinder {
  private PlainVideoActivity target;

  /**
   * Clicked views are kept here only so unbind can detach their listeners. close_bt and container
   * have no matching activity field.
   */
  private View playPauseClickView;

  private View volumeClickView;

  private View closeClickView;

  private View containerClickView;

  public PlainVideoActivity_ViewBinding(final PlainVideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayer'", VideoPlayer.class);
    // findRequiredView throws if the id is absent from the source, so a layout lacking any of
    // these views fails at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    playPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_bt, "field 'volumeBt' and method 'onVolumeClick'");
    target.volumeBt = Utils.castView(view, R.id.volume_bt, "field 'volumeBt'", ImageView.class);
    volumeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, onVolumeClick receives the clicked view.
        target.onVolumeClick(v);
      }
    });
    target.progessBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progessBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.close_bt, "method 'closeButton'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.container, "method 'onClickViewClicked'");
    containerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlainVideoActivity target = this.target;
    // A second call throws. target is cleared before anything else, which makes that check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.playPauseBt = null;
    target.volumeBt = null;
    target.progessBar = null;

    playPauseClickView.setOnClickListener(null);
    playPauseClickView = null;
    volumeClickView.setOnClickListener(null);
    volumeClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    containerClickView.setOnClickListener(null);
    containerClickView = null;
  }
}
