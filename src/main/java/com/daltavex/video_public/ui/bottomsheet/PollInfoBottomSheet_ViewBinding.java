/*
 * Binds PollInfoBottomSheet's state view field from the inflated layout and clears it on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.daltavex.video_public.ui.bottomsheet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.PollStateView;

public class PollInfoBottomSheet_ViewBinding implements Unbinder {
  private PollInfoBottomSheet target;

  public PollInfoBottomSheet_ViewBinding(PollInfoBottomSheet target, View source) {
    this.target = target;

    // Fails when the layout lacks the id or the view is not a PollStateView.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.sate_view, "field 'stateView'", PollStateView.class);
  }

  @Override
  public void unbind() {
    PollInfoBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
  }
}
