/*
 * Binds a user search row to its layout: the constructor finds five views by id in the given view,
 * four of them cast to a concrete type, and stores them on the holder; unbind nulls each of them
 * and the holder reference.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomImageView;

import butterknife.internal.Utils;

public class SearchUsersAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private SearchUsersAdapter.UserViewHolder target;

  public SearchUsersAdapter$UserViewHolder_ViewBinding(SearchUsersAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // The dot is only shown or hidden, so it is looked up as a plain view without a type cast.
    target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
    target.followingText = Utils.findRequiredViewAsType(source, R.id.following_text, "field 'followingText'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CustomImageView.class);
  }

  @Override
  public void unbind() {
    SearchUsersAdapter.UserViewHolder target = this.target;
    // Unbinding twice throws because the reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayName = null;
    target.userName = null;
    target.dot = null;
    target.followingText = null;
    target.userImage = null;
  }
}
