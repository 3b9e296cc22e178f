/*
 * Connects a CustomAlertDialog to its inflated layout. The constructor looks up each required view
 * by id, casts it, stores it in the dialog's fields, and routes clicks on the two buttons to
 * onNoButtonClicked and onYesButtonClicked. The button views are kept here so unbind can remove
 * their listeners, and unbind may run only once.
 */
package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomAlertDialog_ViewBinding implements Unbinder {
  private CustomAlertDialog target;

  private View noButtonView;

  private View yesButtonView;

  public CustomAlertDialog_ViewBinding(final CustomAlertDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view has another type, so a layout missing any of these views fails at bind
    // time.
    target.chatAlertTitleTv = Utils.findRequiredViewAsType(source, R.id.chat_alert_title, "field 'chatAlertTitleTv'", TextView.class);
    target.chatAlertSubTextTv = Utils.findRequiredViewAsType(source, R.id.chat_alert_sub_text, "field 'chatAlertSubTextTv'", TextView.class);
    // The no button is both a field and a click target, so it is looked up once as a plain View,
    // then cast into the field, then given a listener.
    view = Utils.findRequiredView(source, R.id.no_bt, "field 'noButton' and method 'onNoButtonClicked'");
    target.noButton = Utils.castView(view, R.id.no_bt, "field 'noButton'", TextView.class);
    noButtonView = view;
    // The debouncing listener drops quick repeat taps, so one tap reaches the dialog's handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNoButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_bt, "field 'yesButton' and method 'onYesButtonClicked'");
    target.yesButton = Utils.castView(view, R.id.yes_bt, "field 'yesButton'", TextView.class);
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onYesButtonClicked();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomAlertDialog target = this.target;
    // A second unbind throws instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatAlertTitleTv = null;
    target.chatAlertSubTextTv = null;
    target.noButton = null;
    target.yesButton = null;
    target.loadingView = null;
    target.contentContainer = null;

    // Clearing the listeners releases the anonymous listeners that capture the dialog.
    noButtonView.setOnClickListener(null);
    noButtonView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
  }
}
