/*
 * Stores the loading indicator and the search-term text view of a LoadingViewHolder's row in its
 * fields. unbind nulls both and rejects a second call.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppLoadingIndicator;

import butterknife.internal.Utils;

public class GlobalSearchAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private GlobalSearchAdapter.LoadingViewHolder target;

  public GlobalSearchAdapter$LoadingViewHolder_ViewBinding(
      GlobalSearchAdapter.LoadingViewHolder target, View source) {
    this.target = target;

    // The view with this id must be an AppLoadingIndicator, or the typed lookup throws while the
    // loader row is created.
    target.appLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.app_loading_indicator, "field 'appLoadingIndicator'", AppLoadingIndicator.class);
    target.searchTermTv = Utils.findRequiredViewAsType(source, R.id.search_term_tv, "field 'searchTermTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GlobalSearchAdapter.LoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appLoadingIndicator = null;
    target.searchTermTv = null;
  }
}
