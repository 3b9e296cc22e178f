package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CircleProgressBar;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import u1.b;
import u1.c;

/**
 * Connects EditVideoActivity's fields and its nine click handlers to the layout. Each clickable
 * view is kept in its own field so its listener can be removed in unbind.
 */
public class EditVideoActivity_ViewBinding implements Unbinder {
  private EditVideoActivity target;

  private View viewShadow;

  private View viewBottom;

  private View viewSave;

  private View viewRetry;

  private View viewDiscard;

  private View viewCancel;

  private View viewPlayer;

  private View viewPlayPause;

  private View viewClosePreview;

  public EditVideoActivity_ViewBinding(final EditVideoActivity target, View source) {
    this.target = target;

    View view;
    // The shadow is bound as a plain View with no cast, and a click on it calls shadowOnClicked.
    view = c.b(source, R.id.shadow, "field 'shadowView' and method 'shadowOnClicked'");
    target.shadowView = view;
    viewShadow = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.shadowOnClicked();
      }
    });
    view = c.b(source, R.id.bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = c.a(view, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    viewBottom = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.onBottomViewClicked();
      }
    });
    // blackBar, recordBg and recordFg are also bound as plain Views, so any view type in the
    // layout is accepted.
    target.blackBar = c.b(source, R.id.black_bar, "field 'blackBar'");
    target.progressBar = c.c(source, R.id.progressBar, "field 'progressBar'", CircleProgressBar.class);
    target.minDurationAlert = c.c(source, R.id.min_duration_alert, "field 'minDurationAlert'", TextView.class);
    view = c.b(source, R.id.save_bt, "field 'saveButton' and method 'onSaveClicked'");
    target.saveButton = c.a(view, R.id.save_bt, "field 'saveButton'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.onSaveClicked();
      }
    });
    view = c.b(source, R.id.retry_bt, "field 'retryButton' and method 'onRetryClicked'");
    target.retryButton = c.a(view, R.id.retry_bt, "field 'retryButton'", TextView.class);
    viewRetry = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.onRetryClicked();
      }
    });
    target.discardWarning = c.c(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
    view = c.b(source, R.id.discard_bt, "field 'discardButton' and method 'onDiscardButtonClicked'");
    target.discardButton = c.a(view, R.id.discard_bt, "field 'discardButton'", TextView.class);
    viewDiscard = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.onDiscardButtonClicked();
      }
    });
    view = c.b(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = c.a(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.onCancelButtonClicked();
      }
    });
    target.pugText = c.c(source, R.id.pug_text, "field 'pugText'", TextView.class);
    target.recordActionView = c.c(source, R.id.record_action_layout, "field 'recordActionView'", FrameLayout.class);
    target.recordBg = c.b(source, R.id.record_bg, "field 'recordBg'");
    target.recordFg = c.b(source, R.id.record_fg, "field 'recordFg'");
    // A tap on the player view calls onClickViewClicked, separately from the play/pause button
    // handled below.
    view = c.b(source, R.id.player_view, "field 'videoPlayer' and method 'onClickViewClicked'");
    target.videoPlayer = c.a(view, R.id.player_view, "field 'videoPlayer'", VideoPlayer.class);
    viewPlayer = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.onClickViewClicked();
      }
    });
    target.pugmarkView = c.c(source, R.id.pugmark_view, "field 'pugmarkView'", RelativeLayout.class);
    view = c.b(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = c.a(view, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    viewPlayPause = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    target.processingLoader = c.c(source, R.id.processing_loader, "field 'processingLoader'", ProgressBar.class);
    // close_preview is a click target only, with no field, and a tap on it calls
    // onBackArrowClicked.
    view = c.b(source, R.id.close_preview, "method 'onBackArrowClicked'");
    viewClosePreview = view;
    view.setOnClickListener(new b() {
      @Override
      public void b(View v) {
        target.onBackArrowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditVideoActivity target = this.target;
    // Bindings can be cleared only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null so the activity holds no view references after unbind.
    target.shadowView = null;
    target.bottomView = null;
    target.blackBar = null;
    target.progressBar = null;
    target.minDurationAlert = null;
    target.saveButton = null;
    target.retryButton = null;
    target.discardWarning = null;
    target.discardButton = null;
    target.cancelButton = null;
    target.pugText = null;
    target.recordActionView = null;
    target.recordBg = null;
    target.recordFg = null;
    target.videoPlayer = null;
    target.pugmarkView = null;
    target.playPauseBt = null;
    target.processingLoader = null;

    // The listeners are removed so the views no longer call into the activity once unbound.
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewBottom.setOnClickListener(null);
    viewBottom = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewDiscard.setOnClickListener(null);
    viewDiscard = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewPlayer.setOnClickListener(null);
    viewPlayer = null;
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewClosePreview.setOnClickListener(null);
    viewClosePreview = null;
  }
}
