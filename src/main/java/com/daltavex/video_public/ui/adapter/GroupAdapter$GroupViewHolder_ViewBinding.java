/*
 * Connects a GroupAdapter.GroupViewHolder to its item layout. The image, name, member count and
 * join button views are found by id and assigned to the holder, and taps on the join button go to
 * onJoinClicked. unbind clears those fields and removes the button's listener, and can run only
 * once.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class GroupAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private GroupAdapter.GroupViewHolder target;

  /**
   * Kept so that unbind can remove the click listener set on the join button.
   */
  private View joinButtonView;

  public GroupAdapter$GroupViewHolder_ViewBinding(final GroupAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.groupImage = Utils.findRequiredViewAsType(source, R.id.group_image, "field 'groupImage'", ImageView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    target.membersTv = Utils.findRequiredViewAsType(source, R.id.members, "field 'membersTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.join_group, "field 'joinGroupBt' and method 'onJoinClicked'");
    target.joinGroupBt = Utils.castView(view, R.id.join_group, "field 'joinGroupBt'", TextView.class);
    joinButtonView = view;
    // DebouncingOnClickListener ignores clicks that follow one it has just handled in quick
    // succession, so a fast double tap toggles the join state only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onJoinClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GroupAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupImage = null;
    target.displayName = null;
    target.membersTv = null;
    target.joinGroupBt = null;

    // The listener is removed as well as the field cleared, so a tap after unbind cannot reach the
    // old holder.
    joinButtonView.setOnClickListener(null);
    joinButtonView = null;
  }
}
