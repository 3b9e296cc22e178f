/*
 * Looks up the header TextView in a HeaderViewHolder's row and stores it in headerTv. unbind
 * clears the field once and throws on a repeated call.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class GlobalSearchAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private GlobalSearchAdapter.HeaderViewHolder target;

  public GlobalSearchAdapter$HeaderViewHolder_ViewBinding(
      GlobalSearchAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no R.id.header view of type TextView.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GlobalSearchAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
  }
}
