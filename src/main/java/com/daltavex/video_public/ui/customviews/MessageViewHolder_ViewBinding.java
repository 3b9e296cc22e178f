/*
 * ButterKnife binding for MessageViewHolder: the constructor finds the empty-note text view in the
 * source view and assigns it to the holder, failing if it is missing or of another type; unbind()
 * nulls it.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;

public class MessageViewHolder_ViewBinding implements Unbinder {
  private MessageViewHolder target;

  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    this.target = target;

    target.emptyNoteTv = Utils.findRequiredViewAsType(source, R.id.empty_note, "field 'emptyNoteTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyNoteTv = null;
  }
}
