/*
 * Binds SharerBottomSheet's loading indicator and app list from the inflated layout, the list as
 * an AppRecyclerView, and clears both on unbind; a second unbind throws IllegalStateException.
 */
package com.daltavex.video_public.ui.bottomsheet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

public class SharerBottomSheet_ViewBinding implements Unbinder {
  private SharerBottomSheet target;

  public SharerBottomSheet_ViewBinding(SharerBottomSheet target, View source) {
    this.target = target;

    // The indicator is bound as a plain View, since the sheet only fades it and hides it.
    target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    SharerBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingIndicator = null;
    target.list = null;
  }
}
