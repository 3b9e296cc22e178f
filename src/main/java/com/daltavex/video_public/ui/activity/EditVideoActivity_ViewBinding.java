/*
 * Connects EditVideoActivity's annotated fields to views in the source layout by id, and routes
 * clicks on nine views to its handler methods. Views that are both fields and click targets are
 * looked up once, cast to their declared type, and stored in a private reference for unbinding.
 * close_preview is bound only for its click, which calls onBackArrowClicked. The constructor must
 * run before the activity uses any bound field. unbind nulls all eighteen fields, detaches all
 * nine listeners, and throws if it is called twice.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditVideoActivity_ViewBinding implements Unbinder {
  private EditVideoActivity target;

  /**
   * Holds each clickable view separately from the activity fields, so unbind can still reach it
   * after the fields are cleared. close_preview is held only here.
   */
  private View viewShadow;

  private View viewBottom;

  private View viewSave;

  private View viewRetry;

  private View viewDiscard;

  private View viewCancel;

  private View viewPlayer;

  private View viewPlayPause;

  private View viewClosePreview;

  /**
   * Each required lookup fails with its description string if the id is missing, so a layout
   * without any of these ids cannot be bound.
   */
  public EditVideoActivity_ViewBinding(final EditVideoActivity target, View source) {
    this.target = target;

    View view;
    // shadowView is a plain View field, so no cast step is needed.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'shadowOnClicked'");
    target.shadowView = view;
    viewShadow = view;
    // Every click listener is a debouncing listener, so repeated taps in quick succession reach
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shadowOnClicked();
      }
    });
    // bottomView is cast to LinearLayout; a different view type with this id fails here.
    view = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(view, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    viewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewClicked();
      }
    });
    // These views are bound without click handlers. blackBar, recordBg and recordFg stay plain
    // Views, and the others are cast to the shown types.
    target.blackBar = Utils.findRequiredView(source, R.id.black_bar, "field 'blackBar'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircleProgressBar.class);
    target.minDurationAlert = Utils.findRequiredViewAsType(source, R.id.min_duration_alert, "field 'minDurationAlert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveButton' and method 'onSaveClicked'");
    target.saveButton = Utils.castView(view, R.id.save_bt, "field 'saveButton'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.retry_bt, "field 'retryButton' and method 'onRetryClicked'");
    target.retryButton = Utils.castView(view, R.id.retry_bt, "field 'retryButton'", TextView.class);
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClicked();
      }
    });
    target.discardWarning = Utils.findRequiredViewAsType(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discard_bt, "field 'discardButton' and method 'onDiscardButtonClicked'");
    target.discardButton = Utils.castView(view, R.id.discard_bt, "field 'discardButton'", TextView.class);
    viewDiscard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    target.pugText = Utils.findRequiredViewAsType(source, R.id.pug_text, "field 'pugText'", TextView.class);
    target.recordActionView = Utils.findRequiredViewAsType(source, R.id.record_action_layout, "field 'recordActionView'", FrameLayout.class);
    target.recordBg = Utils.findRequiredView(source, R.id.record_bg, "field 'recordBg'");
    target.recordFg = Utils.findRequiredView(source, R.id.record_fg, "field 'recordFg'");
    // The player view is cast to VideoPlayer, and a click on it calls onClickViewClicked.
    view = Utils.findRequiredView(source, R.id.player_view, "field 'videoPlayer' and method 'onClickViewClicked'");
    target.videoPlayer = Utils.castView(view, R.id.player_view, "field 'videoPlayer'", VideoPlayer.class);
    viewPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewClicked();
      }
    });
    target.pugmarkView = Utils.findRequiredViewAsType(source, R.id.pugmark_view, "field 'pugmarkView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    viewPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    target.processingLoader = Utils.findRequiredViewAsType(source, R.id.processing_loader, "field 'processingLoader'", ProgressBar.class);
    // No field receives close_preview; only its click is wired, to onBackArrowClicked.
    view = Utils.findRequiredView(source, R.id.close_preview, "method 'onBackArrowClicked'");
    viewClosePreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditVideoActivity target = this.target;
    // Clearing target first makes any later call throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Each stored view has its listener removed before the reference is dropped, so none of the
    // nine views keeps a callback into the activity.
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
