/*
 * Looks up ChatQueryActivity's query box, send button and title from the source view and routes
 * clicks on the send button and back icon to the activity's handlers through ButterKnife
 * debouncing listeners. unbind() undoes this by nulling the activity's view fields and detaching
 * both listeners, and it can succeed only once per binding.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ChatQueryActivity_ViewBinding implements Unbinder {
  private ChatQueryActivity target;

  /**
   * Kept here so unbind() can still reach the send button to detach its listener after
   * target.sendButton has been nulled.
   */
  private View sendButtonView;

  private View backIconView;

  public ChatQueryActivity_ViewBinding(final ChatQueryActivity target, View source) {
    this.target = target;

    View view;
    target.queryEt = Utils.findRequiredViewAsType(source, R.id.query_box, "field 'queryEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onSendButtonClicked'");
    target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", TextView.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendButtonClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    // The back icon has no field on the activity, so this binding's reference is the only one used
    // to clear its listener later.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChatQueryActivity target = this.target;
    // Nulling target right after this check makes any second unbind() throw here instead of
    // dereferencing view references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queryEt = null;
    target.sendButton = null;
    target.titleTv = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
