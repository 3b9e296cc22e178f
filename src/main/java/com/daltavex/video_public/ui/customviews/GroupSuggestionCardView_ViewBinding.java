/*
 * Connects GroupSuggestionCardView's header, view-more link and recycler view to its fields by id,
 * and sends debounced taps on the link to onViewMoreClicked. unbind clears the fields and the
 * listener, and it may run only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class GroupSuggestionCardView_ViewBinding implements Unbinder {
  private GroupSuggestionCardView target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View viewViewMore;

  public GroupSuggestionCardView_ViewBinding(final GroupSuggestionCardView target, View source) {
    this.target = target;

    View view;
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    // Throws if view_more is absent, naming the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.view_more, "field 'viewMore' and method 'onViewMoreClicked'");
    target.viewMore = Utils.castView(view, R.id.view_more, "field 'viewMore'", TextView.class);
    viewViewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewMoreClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupSuggestionCardView target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.viewMore = null;
    target.recyclerView = null;

    viewViewMore.setOnClickListener(null);
    viewViewMore = null;
  }
}
