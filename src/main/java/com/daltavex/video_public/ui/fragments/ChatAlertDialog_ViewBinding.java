/*
 * Wires ChatAlertDialog's four text views, connects the Yes and No buttons to their click methods,
 * and undoes all of it on unbind.
 */
package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** Binds ChatAlertDialog views and click handlers. */
public class ChatAlertDialog_ViewBinding implements Unbinder {
  private ChatAlertDialog target;

  /**
   * The button views are kept separately so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View noButtonView;

  private View yesButtonView;

  public ChatAlertDialog_ViewBinding(final ChatAlertDialog target, View source) {
    this.target = target;

    target.chatAlertTitleTv = Utils.findRequiredViewAsType(source, R.id.chat_alert_title, "field 'chatAlertTitleTv'", TextView.class);
    target.chatAlertSubTextTv = Utils.findRequiredViewAsType(source, R.id.chat_alert_sub_text, "field 'chatAlertSubTextTv'", TextView.class);
    // Each button is fetched as a plain View and then cast, so one lookup serves both the field
    // and the click listener.
    View noButton = Utils.findRequiredView(source, R.id.no_bt, "field 'noButton' and method 'onNoButtonClicked'");
    target.noButton = Utils.castView(noButton, R.id.no_bt, "field 'noButton'", TextView.class);
    this.noButtonView = noButton;
    // DebouncingOnClickListener ignores clicks that follow too quickly, so a fast double tap does
    // not run a handler twice.
    noButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoButtonClicked();
      }
    });
    View yesButton = Utils.findRequiredView(source, R.id.yes_bt, "field 'yesButton' and method 'onYesButtonClicked'");
    target.yesButton = Utils.castView(yesButton, R.id.yes_bt, "field 'yesButton'", TextView.class);
    this.yesButtonView = yesButton;
    yesButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChatAlertDialog target = this.target;
    // Unbinding twice throws here rather than failing later on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatAlertTitleTv = null;
    target.chatAlertSubTextTv = null;
    target.noButton = null;
    target.yesButton = null;

    // The listeners are removed before the references are dropped, so the buttons no longer call
    // back into the dialog.
    noButtonView.setOnClickListener(null);
    noButtonView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
  }
}
