/*
 * Fills the bottomViewText field of a BottomViewItemViewHolder from its item view and clears the
 * field again on unbind. The lookup throws if the layout lacks the id or the view is not a
 * TextView. unbind may be called only once.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class BottomViewItemsAdapter$BottomViewItemViewHolder_ViewBinding implements Unbinder {
  private BottomViewItemsAdapter.BottomViewItemViewHolder target;

  public BottomViewItemsAdapter$BottomViewItemViewHolder_ViewBinding(
      BottomViewItemsAdapter.BottomViewItemViewHolder target, View source) {
    this.target = target;

    target.bottomViewText = Utils.findRequiredViewAsType(source, R.id.bottom_view_text, "field 'bottomViewText'", TextView.class);
  }

  @Override
  public void unbind() {
    BottomViewItemsAdapter.BottomViewItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's reference to the text view so the holder no longer points at the old view
    // hierarchy.
    target.bottomViewText = null;
  }
}
