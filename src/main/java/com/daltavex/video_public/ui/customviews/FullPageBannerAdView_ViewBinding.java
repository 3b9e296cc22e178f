/*
 * Looks up the error view and both frame layouts of a FullPageBannerAdView by id and stores them
 * on its fields. unbind clears those fields and throws if it is called twice.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class FullPageBannerAdView_ViewBinding implements Unbinder {
  private FullPageBannerAdView target;

  /**
   * Each lookup throws if the id is absent or the view has a different type.
   */
  public FullPageBannerAdView_ViewBinding(FullPageBannerAdView target, View source) {
    this.target = target;

    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FullPageBannerAdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.mainContainer = null;
    target.container = null;
  }
}
