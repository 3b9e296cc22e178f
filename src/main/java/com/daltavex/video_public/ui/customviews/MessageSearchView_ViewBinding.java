/*
 * ButterKnife binding for MessageSearchView: the constructor finds the users list in the source
 * view and stores it in the target's field, and unbind() clears that field again.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;

public class MessageSearchView_ViewBinding implements Unbinder {
  private MessageSearchView target;

  public MessageSearchView_ViewBinding(MessageSearchView target, View source) {
    this.target = target;

    target.usersRecyclerview = Utils.findRequiredViewAsType(source, R.id.users_recyclerview, "field 'usersRecyclerview'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    MessageSearchView target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usersRecyclerview = null;
  }
}
