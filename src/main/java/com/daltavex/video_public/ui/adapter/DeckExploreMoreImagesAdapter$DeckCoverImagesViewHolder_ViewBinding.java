/*
 * Finds the single image view of a deck cover image item and stores it in the holder's imageView
 * field. unbind nulls that field and drops the target, and a second call throws because the target
 * is already null.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class DeckExploreMoreImagesAdapter$DeckCoverImagesViewHolder_ViewBinding implements Unbinder {
  private DeckExploreMoreImagesAdapter.DeckCoverImagesViewHolder target;

  public DeckExploreMoreImagesAdapter$DeckCoverImagesViewHolder_ViewBinding(
      DeckExploreMoreImagesAdapter.DeckCoverImagesViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeckExploreMoreImagesAdapter.DeckCoverImagesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
