/*
 * Wires ProfileTabCustomView's two views by id: the constructor finds the recycler and state-info
 * views in source and assigns them to the target's fields, and unbind clears those fields again.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.ScrollRecyclerView;

public class ProfileTabCustomView_ViewBinding implements Unbinder {
  private ProfileTabCustomView target;

  public ProfileTabCustomView_ViewBinding(ProfileTabCustomView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.profile_recyclerview, "field 'recyclerView'", ScrollRecyclerView.class);
    target.stateInfoView = Utils.findRequiredViewAsType(source, R.id.state_info_view, "field 'stateInfoView'", StateInfoView.class);
  }

  @Override
  public void unbind() {
    ProfileTabCustomView target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.stateInfoView = null;
  }
}
