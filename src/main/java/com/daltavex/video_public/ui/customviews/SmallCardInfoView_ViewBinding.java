/*
 * Connects SmallCardInfoView's list field to its view in the inflated layout, and unbind later
 * clears that reference.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;

public class SmallCardInfoView_ViewBinding implements Unbinder {
  private SmallCardInfoView target;

  public SmallCardInfoView_ViewBinding(SmallCardInfoView target, View source) {
    this.target = target;

    // Fails at once if the layout has no small_card_rv view of type AppRecyclerView.
    target.smallCardRv = Utils.findRequiredViewAsType(source, R.id.small_card_rv, "field 'smallCardRv'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    SmallCardInfoView target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallCardRv = null;
  }
}
