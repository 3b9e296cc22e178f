/*
 * Sets NotificationTabHeaderViewHolder's headerTv field to the required R.id.header_tv view of the
 * source, and nulls it on unbind.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class NotificationTabHeaderViewHolder_ViewBinding implements Unbinder {
  private NotificationTabHeaderViewHolder target;

  public NotificationTabHeaderViewHolder_ViewBinding(NotificationTabHeaderViewHolder target,
      View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationTabHeaderViewHolder target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
  }
}
