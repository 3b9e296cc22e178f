/*
 * Finds the display-name and new-label TextViews of a popular feed tag row by id on construction,
 * and nulls both on unbind.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class PopularFeedTagsAdapter$PopularHashTagViewModel_ViewBinding implements Unbinder {
  private PopularFeedTagsAdapter.PopularHashTagViewModel target;

  public PopularFeedTagsAdapter$PopularHashTagViewModel_ViewBinding(
      PopularFeedTagsAdapter.PopularHashTagViewModel target, View source) {
    this.target = target;

    target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
    target.newLabel = Utils.findRequiredViewAsType(source, R.id.new_label, "field 'newLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    PopularFeedTagsAdapter.PopularHashTagViewModel target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayNameTv = null;
    target.newLabel = null;
  }
}
