/*
 * Binds the suggestion screen's list, header and loading views to GroupSuggestionActivity's
 * fields, and sends debounced back-icon clicks to onBackIconCliked. Each view is looked up as
 * required. unbind nulls the fields and removes the click listener; a second call throws because
 * target is already null.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GroupSuggestionActivity_ViewBinding implements Unbinder {
  private GroupSuggestionActivity target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View backIconView;

  public GroupSuggestionActivity_ViewBinding(final GroupSuggestionActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconCliked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onBackIconCliked();
      }
    });
  }

  @Override
  public void unbind() {
    GroupSuggestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.header = null;
    target.loadingView = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
