/*
 * Binds a popular group row's icon, member count, name and join button by id, and routes
 * join-button taps to the holder's onFollowUser. Unbind nulls the fields and detaches the click
 * listener.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PopularGroupsAdapter$PopularGroupViewModel_ViewBinding implements Unbinder {
  private PopularGroupsAdapter.PopularGroupViewModel target;

  /**
   * Keeps the join button so unbind can remove the listener it attached.
   */
  private View view;

  public PopularGroupsAdapter$PopularGroupViewModel_ViewBinding(
      final PopularGroupsAdapter.PopularGroupViewModel target, View source) {
    this.target = target;

    target.groupIcon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'groupIcon'", ImageView.class);
    target.membersTv = Utils.findRequiredViewAsType(source, R.id.members, "field 'membersTv'", TextView.class);
    target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
    // The join button is looked up once and used both as the followUserBt field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.join_bt, "field 'followUserBt' and method 'onFollowUser'");
    target.followUserBt = Utils.castView(view, R.id.join_bt, "field 'followUserBt'", TextView.class);
    // ButterKnife's debouncing listener drops a tap that arrives while an earlier tap is still
    // being handled, so a double tap does not flip the join state twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFollowUser();
      }
    });
  }

  @Override
  public void unbind() {
    PopularGroupsAdapter.PopularGroupViewModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupIcon = null;
    target.membersTv = null;
    target.displayNameTv = null;
    target.followUserBt = null;

    // Removing the listener stops the button from keeping a reference to the unbound holder.
    view.setOnClickListener(null);
    view = null;
  }
}
