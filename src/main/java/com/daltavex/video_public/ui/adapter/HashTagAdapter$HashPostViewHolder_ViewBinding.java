/*
 * Binds the single image view of a HashPostViewHolder by id, and clears it again on unbind, which
 * throws if run twice.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class HashTagAdapter$HashPostViewHolder_ViewBinding implements Unbinder {
  private HashTagAdapter.HashPostViewHolder target;

  @UiThread
  public HashTagAdapter$HashPostViewHolder_ViewBinding(HashTagAdapter.HashPostViewHolder target,
      View source) {
    this.target = target;

    // Throws with an error naming field 'image' if the layout lacks that id or the view is not an
    // ImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HashTagAdapter.HashPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
