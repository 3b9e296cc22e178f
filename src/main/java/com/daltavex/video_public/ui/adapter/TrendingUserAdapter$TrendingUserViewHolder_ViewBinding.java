/*
 * Binds the one image view of a trending user row to the holder's imageView field, failing if it
 * is missing, and clears the field on unbind. A second unbind call throws, because the target
 * reference is nulled on the first call.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class TrendingUserAdapter$TrendingUserViewHolder_ViewBinding implements Unbinder {
  private TrendingUserAdapter.TrendingUserViewHolder target;

  public TrendingUserAdapter$TrendingUserViewHolder_ViewBinding(
      TrendingUserAdapter.TrendingUserViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TrendingUserAdapter.TrendingUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
