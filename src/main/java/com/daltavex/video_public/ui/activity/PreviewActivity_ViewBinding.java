/*
 * Connects a PreviewActivity to its layout. The constructor looks up each required view in source,
 * assigns the eight view fields the activity reads, and routes clicks on six views to its
 * handlers, including the close_preview arrow that has no field of its own. Every listener is a
 * debouncing one, so a second tap that arrives before the main thread re-enables clicks is
 * ignored. unbind may run once; it clears those fields and detaches the listeners.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  /**
   * Clicked views are kept only so unbind can detach their listeners.
   */
  private View shadowClickView;

  private View bottomClickView;

  private View discardClickView;

  private View cancelClickView;

  private View submitReplyClickView;

  private View closePreviewClickView;

  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    // shadow is stored as a plain View, so no cast is needed. bottom_view and the text buttons go
    // through castView, which throws if the layout's view is of another type.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'shadowOnClicked'");
    target.shadowView = view;
    shadowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shadowOnClicked();
      }
    });
    // Setting a listener makes the sheet clickable even though onBottomViewClicked does nothing,
    // so taps on it are consumed there instead of passing to views beneath it.
    view = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(view, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    bottomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewClicked();
      }
    });
    target.blackBar = Utils.findRequiredView(source, R.id.black_bar, "field 'blackBar'");
    target.discardWarning = Utils.findRequiredViewAsType(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discard_bt, "field 'discardButton' and method 'onDiscardButtonClicked'");
    target.discardButton = Utils.castView(view, R.id.discard_bt, "field 'discardButton'", TextView.class);
    discardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_reply_bt, "field 'submitReplyBt' and method 'onSubmitReplyButtonClicked'");
    target.submitReplyBt = Utils.castView(view, R.id.submit_reply_bt, "field 'submitReplyBt'", TextView.class);
    submitReplyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitReplyButtonClicked();
      }
    });
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'videoPlayer'", VideoPlayer.class);
    // The back arrow is only wired to onBackArrowClicked and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.close_preview, "method 'onBackArrowClicked'");
    closePreviewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // Throws on a second call. target is nulled before the fields and listeners are cleared, which
    // is what makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shadowView = null;
    target.bottomView = null;
    target.blackBar = null;
    target.discardWarning = null;
    target.discardButton = null;
    target.cancelButton = null;
    target.submitReplyBt = null;
    target.videoPlayer = null;

    shadowClickView.setOnClickListener(null);
    shadowClickView = null;
    bottomClickView.setOnClickListener(null);
    bottomClickView = null;
    discardClickView.setOnClickListener(null);
    discardClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    submitReplyClickView.setOnClickListener(null);
    submitReplyClickView = null;
    closePreviewClickView.setOnClickListener(null);
    closePreviewClickView = null;
  }
}
