/*
 * Connects the group header row's views to its view holder. The constructor finds each view by id
 * in the inflated row and casts it to the type of the matching holder field. It then gives the
 * clickable views debounced click listeners that forward to the holder's onMembersClicked,
 * onJoinBtClicked and onCreatePostClicked handlers. The six clickable views are kept in fields of
 * this binding so that unbind can detach their listeners. unbind may run only once; after it, the
 * holder's view fields are null.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GroupFeedAdapterForRecyclerview$GroupsHeaderItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private GroupFeedAdapterForRecyclerview.GroupsHeaderItemViewHolder target;

  /**
   * Kept only so unbind can clear its click listener. member_count_tv and members_tv both route to
   * onMembersClicked.
   */
  private View memberCountView;

  private View membersTextView;

  private View joinViewClickable;

  private View postMessageView;

  private View profileImageView;

  private View postIconView;

  public GroupFeedAdapterForRecyclerview$GroupsHeaderItemViewHolder_ViewBinding(
      final GroupFeedAdapterForRecyclerview.GroupsHeaderItemViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not the
    // requested class. A layout missing any of these ids therefore fails when the row is bound,
    // not on first use.
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupNameTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.username, "field 'userNameTv'", TextView.class);
    target.groupTypeTv = Utils.findRequiredViewAsType(source, R.id.group_type, "field 'groupTypeTv'", TextView.class);
    // The view is looked up as a plain View first so the same reference can be cast into the
    // holder field and also kept for listener removal. The description string names both the field
    // and the method, for Butter Knife's error message.
    view = Utils.findRequiredView(source, R.id.member_count_tv, "field 'memberCountTv' and method 'onMembersClicked'");
    target.memberCountTv = Utils.castView(view, R.id.member_count_tv, "field 'memberCountTv'", TextView.class);
    memberCountView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat taps before they reach the
    // holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMembersClicked();
      }
    });
    target.whiteDot = Utils.findRequiredView(source, R.id.dot, "field 'whiteDot'");
    view = Utils.findRequiredView(source, R.id.members_tv, "field 'membersTextTv' and method 'onMembersClicked'");
    target.membersTextTv = Utils.castView(view, R.id.members_tv, "field 'membersTextTv'", TextView.class);
    membersTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMembersClicked();
      }
    });
    target.joinBt = Utils.findRequiredViewAsType(source, R.id.join_bt, "field 'joinBt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.join_view, "field 'joinView' and method 'onJoinBtClicked'");
    target.joinView = Utils.castView(view, R.id.join_view, "field 'joinView'", LinearLayout.class);
    joinViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJoinBtClicked();
      }
    });
    target.groupIcon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'groupIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.post_message, "field 'postMessage' and method 'onCreatePostClicked'");
    target.postMessage = Utils.castView(view, R.id.post_message, "field 'postMessage'", TextView.class);
    postMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreatePostClicked();
      }
    });
    // profile_image, post_message and post_icon all open the create-post flow through the same
    // handler.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onCreatePostClicked'");
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", ImageView.class);
    profileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreatePostClicked();
      }
    });
    target.createPostGroup = Utils.findRequiredViewAsType(source, R.id.create_post_group, "field 'createPostGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.post_icon, "field 'postIcon' and method 'onCreatePostClicked'");
    target.postIcon = Utils.castView(view, R.id.post_icon, "field 'postIcon'", ImageView.class);
    postIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreatePostClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GroupFeedAdapterForRecyclerview.GroupsHeaderItemViewHolder target = this.target;
    // The target reference is the once-only guard: nulling it before clearing the fields makes any
    // second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImage = null;
    target.groupNameTv = null;
    target.userNameTv = null;
    target.groupTypeTv = null;
    target.memberCountTv = null;
    target.whiteDot = null;
    target.membersTextTv = null;
    target.joinBt = null;
    target.joinView = null;
    target.groupIcon = null;
    target.postMessage = null;
    target.profileImage = null;
    target.createPostGroup = null;
    target.postIcon = null;

    // Listeners are removed through the views stored in this binding, because the holder's fields
    // were already nulled above.
    memberCountView.setOnClickListener(null);
    memberCountView = null;
    membersTextView.setOnClickListener(null);
    membersTextView = null;
    joinViewClickable.setOnClickListener(null);
    joinViewClickable = null;
    postMessageView.setOnClickListener(null);
    postMessageView = null;
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    postIconView.setOnClickListener(null);
    postIconView = null;
  }
}
