/*
 * Connects a GroupSuggestionViewHolder to the views in its item layout and to the join button's
 * click. The constructor looks up each required view by id and stores it in the holder's fields.
 * It also wires the join button through a debouncing listener to onJoinClicked. unbind reverses
 * this and may run only once per binding.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GroupSuggestionCardAdapter$GroupSuggestionViewHolder_ViewBinding implements Unbinder {
  private GroupSuggestionCardAdapter.GroupSuggestionViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the join button after the holder's fields
   * are cleared.
   */
  private View joinView;

  @UiThread
  public GroupSuggestionCardAdapter$GroupSuggestionViewHolder_ViewBinding(
      final GroupSuggestionCardAdapter.GroupSuggestionViewHolder target, View source) {
    this.target = target;

    View view;
    target.groupImage = Utils.findRequiredViewAsType(source, R.id.group_image, "field 'groupImage'", ImageView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    target.newPostTextGroup = Utils.findRequiredViewAsType(source, R.id.new_post_text_group, "field 'newPostTextGroup'", Group.class);
    target.newPostCountTv = Utils.findRequiredViewAsType(source, R.id.new_post_count, "field 'newPostCountTv'", TextView.class);
    target.membersTv = Utils.findRequiredViewAsType(source, R.id.members, "field 'membersTv'", TextView.class);
    // The join button is looked up once as a plain View, so one reference serves both the typed
    // field and the listener. If the id is missing, the description string names both in the
    // failure message.
    view = Utils.findRequiredView(source, R.id.join_group, "field 'joinGroupBt' and method 'onJoinClicked'");
    target.joinGroupBt = Utils.castView(view, R.id.join_group, "field 'joinGroupBt'", TextView.class);
    joinView = view;
    // The debouncing listener ignores rapid repeated taps, so they do not each reach
    // onJoinClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSuggestionCardAdapter.GroupSuggestionViewHolder target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws, so each binding
    // must be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupImage = null;
    target.displayName = null;
    target.newPostTextGroup = null;
    target.newPostCountTv = null;
    target.membersTv = null;
    target.joinGroupBt = null;

    joinView.setOnClickListener(null);
    joinView = null;
  }
}
