/*
 * Implements ButterKnife's Unbinder for DeckExploreCardView. The constructor looks up each of the
 * eight annotated view ids in the inflated source view and assigns it to the matching field, and
 * unbind nulls those fields again. Utils.findRequiredViewAsType fails with an exception when an id
 * is missing or its view has another type, and the exception message names the field.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.adapter.DeckExploreItemView;
import butterknife.internal.Utils;

public class DeckExploreCardView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private DeckExploreCardView target;

  public DeckExploreCardView_ViewBinding(DeckExploreCardView target, View source) {
    this.target = target;

    // Each lookup searches the source view's hierarchy; the string only labels the field in the
    // failure message.
    target.rvExploreMore = Utils.findRequiredViewAsType(source, R.id.rvExploreMore, "field 'rvExploreMore'", RecyclerView.class);
    target.containerTvFeedback = Utils.findRequiredViewAsType(source, R.id.containerTvFeedback, "field 'containerTvFeedback'", CardView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tvFeedback, "field 'tvFeedback'", TextView.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'tvNotification'", TextView.class);
    target.tvExploreMoreTitle = Utils.findRequiredViewAsType(source, R.id.tvExploreMoreTitle, "field 'tvExploreMoreTitle'", TextView.class);
    target.tvSwipeUp = Utils.findRequiredViewAsType(source, R.id.tvSwipeUp, "field 'tvSwipeUp'", TextView.class);
    target.cbNotification = Utils.findRequiredViewAsType(source, R.id.cbNotification, "field 'cbNotification'", AppCompatCheckBox.class);
    target.rvExploreCompleted = Utils.findRequiredViewAsType(source, R.id.rvExploreCompleted, "field 'rvExploreCompleted'", DeckExploreItemView.class);
  }

  @Override
  public void unbind() {
    DeckExploreCardView target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvExploreMore = null;
    target.containerTvFeedback = null;
    target.tvFeedback = null;
    target.tvNotification = null;
    target.tvExploreMoreTitle = null;
    target.tvSwipeUp = null;
    target.cbNotification = null;
    target.rvExploreCompleted = null;
  }
}
