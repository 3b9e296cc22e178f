/*
 * Assigns the row's empty_note TextView to the holder's field at construction, failing if no view
 * of that type exists; unbind later clears that field.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class EmptyNoteViewHolder_ViewBinding implements Unbinder {
  private EmptyNoteViewHolder target;

  public EmptyNoteViewHolder_ViewBinding(EmptyNoteViewHolder target, View source) {
    this.target = target;

    target.emptyNoteTv = Utils.findRequiredViewAsType(source, R.id.empty_note, "field 'emptyNoteTv'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyNoteViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so clearing happens once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyNoteTv = null;
  }
}
