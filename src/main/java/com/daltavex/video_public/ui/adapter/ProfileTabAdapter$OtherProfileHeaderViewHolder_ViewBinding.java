/*
 * Connects a ProfileTabAdapter.OtherProfileHeaderViewHolder to the views of the other-user profile
 * header. The constructor fills the holder's fields by id and wires the tabs, follow button,
 * options icon and back icon to its handlers. Clickable views are also kept here so unbind,
 * allowed once, can null the holder's fields and remove those listeners.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ProfileTabAdapter$OtherProfileHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value is how a second unbind is detected and rejected.
   */
  private ProfileTabAdapter.OtherProfileHeaderViewHolder target;

  /**
   * Stored click views for unbind; options_icon and back_icon have no holder field, so these are
   * their only references.
   */
  private View postsTabView;

  private View tagsTabView;

  private View repliesTabView;

  private View followUserView;

  private View optionsIconView;

  private View backIconView;

  /**
   * Each lookup is required and throws with the quoted description if the other-profile layout
   * lacks the id. Unlike the own-profile binding, name, bio and image here are plain fields
   * without click handlers.
   */
  public ProfileTabAdapter$OtherProfileHeaderViewHolder_ViewBinding(
      ProfileTabAdapter.OtherProfileHeaderViewHolder target, View source) {
    this.target = target;

    View view;
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userBio = Utils.findRequiredViewAsType(source, R.id.bio, "field 'userBio'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.followersCount = Utils.findRequiredViewAsType(source, R.id.followers_count, "field 'followersCount'", TextView.class);
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    target.followingCount = Utils.findRequiredViewAsType(source, R.id.following_count, "field 'followingCount'", TextView.class);
    // Only posts, tags and replies tabs exist here, with no saves tab, matching the holder's tab
    // indices 0, 2 and 3.
    view = Utils.findRequiredView(source, R.id.posts, "field 'postsTab' and method 'onPostsTabClicked'");
    target.postsTab = Utils.castView(view, R.id.posts, "field 'postsTab'", LinearLayout.class);
    postsTabView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostsTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tags, "field 'tagsTab' and method 'onTagsTabClicked'");
    target.tagsTab = Utils.castView(view, R.id.tags, "field 'tagsTab'", LinearLayout.class);
    tagsTabView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTagsTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.replies, "field 'repliesTab' and method 'onRepliesTabClicked'");
    target.repliesTab = Utils.castView(view, R.id.replies, "field 'repliesTab'", LinearLayout.class);
    repliesTabView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepliesTabClicked();
      }
    });
    target.postsCountTv = Utils.findRequiredViewAsType(source, R.id.posts_count, "field 'postsCountTv'", TextView.class);
    target.tagsCountTv = Utils.findRequiredViewAsType(source, R.id.tags_count, "field 'tagsCountTv'", TextView.class);
    target.repliesCountTv = Utils.findRequiredViewAsType(source, R.id.replies_count, "field 'repliesCountTv'", TextView.class);
    target.postsTabIcon = Utils.findRequiredViewAsType(source, R.id.posts_tab_icon, "field 'postsTabIcon'", ImageView.class);
    target.tagsTabIcon = Utils.findRequiredViewAsType(source, R.id.tags_tab_icon, "field 'tagsTabIcon'", ImageView.class);
    target.repliesTabIcon = Utils.findRequiredViewAsType(source, R.id.replies_tab_icon, "field 'repliesTabIcon'", ImageView.class);
    target.tabsRootView = Utils.findRequiredViewAsType(source, R.id.tabs_root_view, "field 'tabsRootView'", LinearLayout.class);
    target.otherPersonHeader = Utils.findRequiredViewAsType(source, R.id.other_person_profile_header, "field 'otherPersonHeader'", RelativeLayout.class);
    target.userTagName = Utils.findRequiredViewAsType(source, R.id.user_tag_name, "field 'userTagName'", TextView.class);
    // follow_user is both the holder's followUserBt field and the trigger for onFollowUserClicked,
    // so it is found once, cast to TextView, then wired.
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUserClicked'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowUserClicked();
      }
    });
    target.followersTv = Utils.findRequiredViewAsType(source, R.id.followers_tv, "field 'followersTv'", TextView.class);
    target.followingTv = Utils.findRequiredViewAsType(source, R.id.following_tv, "field 'followingTv'", TextView.class);
    // options_icon and back_icon are wired to onMoreOptionsClicked and onBackIconClicked only; the
    // holder stores neither view.
    view = Utils.findRequiredView(source, R.id.options_icon, "method 'onMoreOptionsClicked'");
    optionsIconView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreOptionsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconClicked();
      }
    });
  }

  /**
   * Throws if already called. It clears this binding's reference, nulls each holder field set by
   * the constructor, and then detaches and drops the six stored click views.
   */
  @Override
  public void unbind() {
    ProfileTabAdapter.OtherProfileHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayName = null;
    target.userName = null;
    target.userBio = null;
    target.userImage = null;
    target.followersCount = null;
    target.verifiedBadge = null;
    target.followingCount = null;
    target.postsTab = null;
    target.tagsTab = null;
    target.repliesTab = null;
    target.postsCountTv = null;
    target.tagsCountTv = null;
    target.repliesCountTv = null;
    target.postsTabIcon = null;
    target.tagsTabIcon = null;
    target.repliesTabIcon = null;
    target.tabsRootView = null;
    target.otherPersonHeader = null;
    target.userTagName = null;
    target.followUserBt = null;
    target.followersTv = null;
    target.followingTv = null;

    // Removing the listeners releases the anonymous objects that hold the holder through the
    // captured target.
    postsTabView.setOnClickListener(null);
    postsTabView = null;
    tagsTabView.setOnClickListener(null);
    tagsTabView = null;
    repliesTabView.setOnClickListener(null);
    repliesTabView = null;
    followUserView.setOnClickListener(null);
    followUserView = null;
    optionsIconView.setOnClickListener(null);
    optionsIconView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
