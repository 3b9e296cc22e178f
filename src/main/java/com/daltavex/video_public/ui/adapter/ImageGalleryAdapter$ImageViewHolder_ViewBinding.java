/*
 * Wires the gallery holder's imageView field to the row's imageView view and throws if that view
 * is missing or is not an ImageView. unbind nulls the field, and a second unbind throws because
 * target is already cleared.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class ImageGalleryAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  private ImageGalleryAdapter.ImageViewHolder target;

  public ImageGalleryAdapter$ImageViewHolder_ViewBinding(
      ImageGalleryAdapter.ImageViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageGalleryAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
