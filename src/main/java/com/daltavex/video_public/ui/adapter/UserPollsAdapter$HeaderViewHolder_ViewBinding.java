/*
 * Finds the header text by id and assigns it to the header holder. unbind nulls that field and the
 * held target, and a second unbind throws.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class UserPollsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private UserPollsAdapter.HeaderViewHolder target;

  public UserPollsAdapter$HeaderViewHolder_ViewBinding(UserPollsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Fails with an error naming headerTv if the layout lacks the id or the view there is not a
    // TextView.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserPollsAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
  }
}
