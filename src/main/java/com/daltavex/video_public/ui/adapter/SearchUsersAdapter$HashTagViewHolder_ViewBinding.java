/*
 * Binds a hashtag search row to its layout: the constructor looks up the image, display name and
 * count views by id in the given view and assigns them to the holder, and unbind clears them so
 * the holder no longer keeps those views.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomImageView;

import butterknife.internal.Utils;

public class SearchUsersAdapter$HashTagViewHolder_ViewBinding implements Unbinder {
  private SearchUsersAdapter.HashTagViewHolder target;

  public SearchUsersAdapter$HashTagViewHolder_ViewBinding(SearchUsersAdapter.HashTagViewHolder target,
      View source) {
    this.target = target;

    target.hashTagImage = Utils.findRequiredViewAsType(source, R.id.hashtag_image, "field 'hashTagImage'", CustomImageView.class);
    target.hashDisplayName = Utils.findRequiredViewAsType(source, R.id.hash_display_name, "field 'hashDisplayName'", TextView.class);
    target.opinionCount = Utils.findRequiredViewAsType(source, R.id.opinion_count, "field 'opinionCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchUsersAdapter.HashTagViewHolder target = this.target;
    // The null check makes a repeated unbind throw instead of succeeding a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashTagImage = null;
    target.hashDisplayName = null;
    target.opinionCount = null;
  }
}
