/*
 * Implements ButterKnife's Unbinder for DeckMultiCardView. On construction it assigns rvDecks and
 * deckCoverTitle from the source view, failing with an exception if either id is missing or has
 * another type, and unbind nulls both fields.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;

public class DeckMultiCardView_ViewBinding implements Unbinder {
  private DeckMultiCardView target;

  public DeckMultiCardView_ViewBinding(DeckMultiCardView target, View source) {
    this.target = target;

    target.rvDecks = Utils.findRequiredViewAsType(source, R.id.rvDecks, "field 'rvDecks'", RecyclerView.class);
    target.deckCoverTitle = Utils.findRequiredViewAsType(source, R.id.deckCoverTitle, "field 'deckCoverTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DeckMultiCardView target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDecks = null;
    target.deckCoverTitle = null;
  }
}
