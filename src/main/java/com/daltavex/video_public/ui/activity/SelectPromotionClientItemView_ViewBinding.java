/*
 * Connects SelectPromotionClientItemView's three view fields to the views under a given root, and
 * can clear them again. The constructor looks up each id in source and casts it, and fails if a
 * view is missing or has the wrong type.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class SelectPromotionClientItemView_ViewBinding implements Unbinder {
  private SelectPromotionClientItemView target;

  public SelectPromotionClientItemView_ViewBinding(SelectPromotionClientItemView target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when this id is not found.
    target.clientTitleText = Utils.findRequiredViewAsType(source, R.id.client_text_title, "field 'clientTitleText'", TextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerLayout'", ConstraintLayout.class);
    target.selectedTick = Utils.findRequiredViewAsType(source, R.id.selectedTick, "field 'selectedTick'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectPromotionClientItemView target = this.target;
    // unbind may run only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clientTitleText = null;
    target.containerLayout = null;
    target.selectedTick = null;
  }
}
