/*
 * Wires a DeckExploreMoreView holder to its item layout. It assigns the image list and the two
 * text views, and attaches debounced click listeners to both the deck view and the root layout,
 * each calling onDeckClicked on the holder. It keeps its own references to those two clickable
 * views so that unbind can remove their listeners after nulling the holder's fields. unbind works
 * once and throws if called again.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeckExploreListAdapter$DeckExploreMoreView_ViewBinding implements Unbinder {
  private DeckExploreListAdapter.DeckExploreMoreView target;

  /**
   * Held only so that unbind can detach the listener set on this view.
   */
  private View viewDeckButton;

  private View rootLayoutView;

  public DeckExploreListAdapter$DeckExploreMoreView_ViewBinding(DeckExploreListAdapter.DeckExploreMoreView target,
      View source) {
    this.target = target;

    View view;
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", CustomRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viewDeck, "method 'onDeckClicked'");
    viewDeckButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeckClicked();
      }
    });
    // The root layout routes to the same handler, so a tap on the item's root opens the deck just
    // as a tap on the deck view does.
    view = Utils.findRequiredView(source, R.id.rootLayout, "method 'onDeckClicked'");
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeckClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeckExploreListAdapter.DeckExploreMoreView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvImages = null;
    target.tvTitle = null;
    target.tvSubtitle = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a holder that has been cleared.
    viewDeckButton.setOnClickListener(null);
    viewDeckButton = null;

    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
