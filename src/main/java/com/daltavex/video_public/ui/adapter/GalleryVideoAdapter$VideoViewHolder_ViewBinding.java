/*
 * Assigns the thumbnail and duration views of a GalleryVideoAdapter.VideoViewHolder by id from the
 * item's root view, and sets them back to null in unbind.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class GalleryVideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private GalleryVideoAdapter.VideoViewHolder target;

  public GalleryVideoAdapter$VideoViewHolder_ViewBinding(GalleryVideoAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'thumbnail'", ImageView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.durationTv, "field 'durationTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryVideoAdapter.VideoViewHolder target = this.target;
    // unbind works once per binding: the first call clears target, so a second call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.durationTv = null;
  }
}
