/*
 * Attaches a BlockedUsersAdapter.FollowViewHolder to one row's views. The constructor finds the
 * image, display name, username, distance and block button by id and stores them in the holder.
 * The button calls onFollowClicked, and both the profile image and the details area call
 * onUserClicked, each through a debounced listener. unbind clears those fields and listeners and
 * throws IllegalStateException on a second call.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BlockedUsersAdapter$FollowViewHolder_ViewBinding implements Unbinder {
  private BlockedUsersAdapter.FollowViewHolder target;

  /**
   * Kept only so unbind can detach listeners; profile_image_view and user_details have no field in
   * the holder.
   */
  private View followUserView;

  private View profileImageView;

  private View userDetailsView;

  public BlockedUsersAdapter$FollowViewHolder_ViewBinding(final BlockedUsersAdapter.FollowViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userDistance = Utils.findRequiredViewAsType(source, R.id.user_distance, "field 'userDistance'", TextView.class);
    // The lookup throws when the row lacks this id; the text names both the field and the click
    // method for that error.
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowClicked'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image_view, "method 'onUserClicked'");
    profileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_details, "method 'onUserClicked'");
    userDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BlockedUsersAdapter.FollowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeat call fails the check above.
    this.target = null;

    target.userImage = null;
    target.displayName = null;
    target.userName = null;
    target.userDistance = null;
    target.followUserBt = null;

    // Removing the listeners drops their references to the holder.
    followUserView.setOnClickListener(null);
    followUserView = null;
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    userDetailsView.setOnClickListener(null);
    userDetailsView = null;
  }
}
