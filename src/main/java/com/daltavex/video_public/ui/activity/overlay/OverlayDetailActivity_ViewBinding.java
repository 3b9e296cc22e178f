/*
 * Wires the two views of OverlayDetailActivity's layout into its fields from a source view, and
 * nulls them again on unbind. Each lookup fails when the id is missing or the view has a different
 * type.
 */
package com.daltavex.video_public.ui.activity.overlay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public final class OverlayDetailActivity_ViewBinding implements Unbinder {
  private OverlayDetailActivity target;

  public OverlayDetailActivity_ViewBinding(OverlayDetailActivity target, View source) {
    this.target = target;

    target.containerCustomCard = Utils.findRequiredViewAsType(source, R.id.containerCustomCard, "field 'containerCustomCard'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    OverlayDetailActivity target = this.target;
    // A second unbind is rejected instead of ignored, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerCustomCard = null;
    target.ivClose = null;
  }
}
