/*
 * Finds a popular hashtag row's single display-name TextView by id on construction, and clears it
 * on unbind.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class PopularHashTagsAdapter$PopularHashTagViewModel_ViewBinding implements Unbinder {
  private PopularHashTagsAdapter.PopularHashTagViewModel target;

  public PopularHashTagsAdapter$PopularHashTagViewModel_ViewBinding(
      PopularHashTagsAdapter.PopularHashTagViewModel target, View source) {
    this.target = target;

    target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PopularHashTagsAdapter.PopularHashTagViewModel target = this.target;
    // A repeated unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayNameTv = null;
  }
}
