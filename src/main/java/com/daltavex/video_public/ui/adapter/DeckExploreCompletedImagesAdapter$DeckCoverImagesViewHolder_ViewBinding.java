/*
 * Fills the imageView field of this adapter's DeckCoverImagesViewHolder from the row layout, and
 * clears it on unbind. The lookup throws if the id is missing or the view is not an ImageView.
 * unbind can be called once; a second call throws.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class DeckExploreCompletedImagesAdapter$DeckCoverImagesViewHolder_ViewBinding implements Unbinder {
  private DeckExploreCompletedImagesAdapter.DeckCoverImagesViewHolder target;

  public DeckExploreCompletedImagesAdapter$DeckCoverImagesViewHolder_ViewBinding(
      DeckExploreCompletedImagesAdapter.DeckCoverImagesViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeckExploreCompletedImagesAdapter.DeckCoverImagesViewHolder target = this.target;
    // Nulling target first is what makes a repeated unbind call fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
