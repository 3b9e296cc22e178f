/*
 * Sets LocalizationCardView's recyclerView field to the required R.id.recycler_view child of the
 * source view, and clears that field on unbind.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

public class LocalizationCardView_ViewBinding implements Unbinder {
  private LocalizationCardView target;

  public LocalizationCardView_ViewBinding(LocalizationCardView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    LocalizationCardView target = this.target;
    // unbind may be called only once; the target is nulled on the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
