/*
 * Binds ImageAdView's error, image, container and loading views from a source view and sends
 * clicks on the image to onImageClick. Clicks go through DebouncingOnClickListener, which drops
 * repeat taps that come too close together. The clickable view is kept in its own field so unbind
 * can remove its listener after nulling the target's fields.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ImageAdView_ViewBinding implements Unbinder {
  private ImageAdView target;

  /**
   * Held only so unbind can clear the click listener; it is null after unbind.
   */
  private View clickableImageView;

  public ImageAdView_ViewBinding(final ImageAdView target, View source) {
    this.target = target;

    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
    // One lookup serves both the field and the click handler, so the id image_ad must exist and
    // hold a CustomImageView.
    View imageViewHolder = Utils.findRequiredView(source, R.id.image_ad, "field 'image' and method 'onImageClick'");
    target.image = Utils.castView(imageViewHolder, R.id.image_ad, "field 'image'", CustomImageView.class);
    clickableImageView = imageViewHolder;
    imageViewHolder.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImageAdView target = this.target;
    // A repeated unbind throws here; without this check it would fail on clickableImageView, which
    // the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorView = null;
    target.image = null;
    target.container = null;
    target.loadingView = null;

    // Removing the listener stops a late tap from calling onImageClick on a released target.
    clickableImageView.setOnClickListener(null);
    clickableImageView = null;
  }
}
