/*
 * Connects a ProfileTabAdapter.HeaderViewHolder to the views of its inflated own-profile header
 * and routes taps on that layout to the holder's handler methods. The constructor looks up each
 * view by id in source, casts it where the holder field has a widget type, and stores it in the
 * holder. For clickable views it also attaches a ButterKnife debouncing listener that calls a
 * method on the holder. Views that carry a listener are kept in this object's own fields as well,
 * so that unbind, which may run only once, can null the holder's bound fields and detach those
 * listeners.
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

/**
 * Holds the holder it filled and the click-target views it must later detach; one instance serves
 * one holder and one source view.
 */
public class ProfileTabAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null first and uses that to reject a
   * second call with IllegalStateException.
   */
  private ProfileTabAdapter.HeaderViewHolder target;

  /**
   * This field and those below keep each view that received a click listener. The followers,
   * following and display-name-container views have no holder field, so these fields are the only
   * references unbind has for removing their listeners.
   */
  private View userNameView;

  private View bioView;

  private View userImageView;

  private View postsTabView;

  private View savesTabView;

  private View tagsTabView;

  private View repliesTabView;

  private View settingsIconView;

  private View earningContainerView;

  private View editProfileView;

  private View performanceView;

  private View documentUploadView;

  private View newPollView;

  private View myPollsView;

  private View followersView;

  private View followingView;

  private View displayNameContainerView;

  /**
   * Every lookup here is required. If source lacks one of the ids, ButterKnife throws, and the
   * quoted description, such as field 'displayName', names what was missing, so the header layout
   * must contain each of these ids.
   */
  public ProfileTabAdapter$HeaderViewHolder_ViewBinding(ProfileTabAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one step; a view of the wrong class,
    // for example a TextView where an ImageView is expected, also fails with an exception naming
    // the field.
    target.pollCreatedAlertTv = Utils.findRequiredViewAsType(source, R.id.poll_created_alert, "field 'pollCreatedAlertTv'", TextView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    // Views that are both a field and a click target are found once with findRequiredView, cast
    // separately for the field, and then wired. user_name, bio, edit_profile and
    // display_name_container all route to onEditProfileClicked, so a tap on any of the four runs
    // the same handler.
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onEditProfileClicked'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = view;
    // ButterKnife's debouncing listener ignores further clicks on debounced views until the
    // current click has been dispatched. It calls through the constructor's target parameter, so
    // it keeps a reference to the holder until unbind removes the listener.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bio, "field 'userBio' and method 'onEditProfileClicked'");
    target.userBio = Utils.castView(view, R.id.bio, "field 'userBio'", TextView.class);
    bioView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_image, "field 'userImage' and method 'onImageClicked'");
    target.userImage = Utils.castView(view, R.id.user_image, "field 'userImage'", ImageView.class);
    userImageView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageClicked();
      }
    });
    target.followersCount = Utils.findRequiredViewAsType(source, R.id.followers_count, "field 'followersCount'", TextView.class);
    target.followingCount = Utils.findRequiredViewAsType(source, R.id.following_count, "field 'followingCount'", TextView.class);
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.posts, "field 'postsTab' and method 'onPostsTabClicked'");
    target.postsTab = Utils.castView(view, R.id.posts, "field 'postsTab'", LinearLayout.class);
    postsTabView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostsTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.saves, "field 'savesTab' and method 'onSavesTabClicked'");
    target.savesTab = Utils.castView(view, R.id.saves, "field 'savesTab'", LinearLayout.class);
    savesTabView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSavesTabClicked();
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
    target.savesCountTv = Utils.findRequiredViewAsType(source, R.id.saves_count, "field 'savesCountTv'", TextView.class);
    target.tagsCountTv = Utils.findRequiredViewAsType(source, R.id.tags_count, "field 'tagsCountTv'", TextView.class);
    target.repliesCountTv = Utils.findRequiredViewAsType(source, R.id.replies_count, "field 'repliesCountTv'", TextView.class);
    target.postsTabIcon = Utils.findRequiredViewAsType(source, R.id.posts_tab_icon, "field 'postsTabIcon'", ImageView.class);
    target.savesTabIcon = Utils.findRequiredViewAsType(source, R.id.saves_tab_icon, "field 'savesTabIcon'", ImageView.class);
    target.tagsTabIcon = Utils.findRequiredViewAsType(source, R.id.tags_tab_icon, "field 'tagsTabIcon'", ImageView.class);
    target.repliesTabIcon = Utils.findRequiredViewAsType(source, R.id.replies_tab_icon, "field 'repliesTabIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.settings_icon, "field 'settingsIcon' and method 'onSettingsClicked'");
    target.settingsIcon = Utils.castView(view, R.id.settings_icon, "field 'settingsIcon'", ImageView.class);
    settingsIconView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsClicked();
      }
    });
    target.tabsRootView = Utils.findRequiredViewAsType(source, R.id.tabs_root_view, "field 'tabsRootView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.earning_container, "field 'earningContainer' and method 'openEarnings'");
    target.earningContainer = Utils.castView(view, R.id.earning_container, "field 'earningContainer'", RelativeLayout.class);
    earningContainerView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openEarnings();
      }
    });
    target.rupeeIcon = Utils.findRequiredViewAsType(source, R.id.rupee_icon, "field 'rupeeIcon'", TextView.class);
    target.totalEarnings = Utils.findRequiredViewAsType(source, R.id.total_earnings, "field 'totalEarnings'", TextView.class);
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_profile_header, "field 'userHeader'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_profile, "field 'editProfileBt' and method 'onEditProfileClicked'");
    target.editProfileBt = Utils.castView(view, R.id.edit_profile, "field 'editProfileBt'", TextView.class);
    editProfileView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfileClicked();
      }
    });
    // performance_View, document_view, poll_view and profile_info_view go into plain View fields,
    // so no cast is done and any view type satisfies them.
    view = Utils.findRequiredView(source, R.id.performance_View, "field 'performanceReportView' and method 'onPerformanceViewClicked'");
    target.performanceReportView = view;
    performanceView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPerformanceViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_view, "field 'documentView' and method 'onDocumentViewClicked'");
    target.documentView = view;
    documentUploadView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDocumentViewClicked();
      }
    });
    target.pollView = Utils.findRequiredView(source, R.id.poll_view, "field 'pollView'");
    target.profileTabHeaderTv = Utils.findRequiredViewAsType(source, R.id.profile_tab_header_text, "field 'profileTabHeaderTv'", TextView.class);
    target.perfTitleTv = Utils.findRequiredViewAsType(source, R.id.perf_title, "field 'perfTitleTv'", TextView.class);
    target.perfScoreTv = Utils.findRequiredViewAsType(source, R.id.perf_score, "field 'perfScoreTv'", TextView.class);
    target.perfRightIcon = Utils.findRequiredViewAsType(source, R.id.perf_right_icon, "field 'perfRightIcon'", ImageView.class);
    target.perfIcon = Utils.findRequiredViewAsType(source, R.id.perf_icon, "field 'perfIcon'", ImageView.class);
    target.followersTv = Utils.findRequiredViewAsType(source, R.id.followers_tv, "field 'followersTv'", TextView.class);
    target.followingTv = Utils.findRequiredViewAsType(source, R.id.following_tv, "field 'followingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_poll_bt, "field 'newPollBt' and method 'onNewPollBtClicked'");
    target.newPollBt = Utils.castView(view, R.id.new_poll_bt, "field 'newPollBt'", TextView.class);
    newPollView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewPollBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_polls_bt, "field 'myPollsBt' and method 'onMyPollsBtClicked'");
    target.myPollsBt = Utils.castView(view, R.id.my_polls_bt, "field 'myPollsBt'", TextView.class);
    myPollsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyPollsBtClicked();
      }
    });
    target.profileInfoParent = Utils.findRequiredView(source, R.id.profile_info_view, "field 'profileInfoParent'");
    target.settingsPugmark = Utils.findRequiredViewAsType(source, R.id.settings_pug_text, "field 'settingsPugmark'", TextView.class);
    target.createPollPugmark = Utils.findRequiredViewAsType(source, R.id.create_poll_pug_text, "field 'createPollPugmark'", TextView.class);
    target.uploadDocumentsTv = Utils.findRequiredViewAsType(source, R.id.upload_documents_tv, "field 'uploadDocumentsTv'", TextView.class);
    // followers_view, following_view and display_name_container are click targets only; nothing is
    // stored on the holder for them.
    view = Utils.findRequiredView(source, R.id.followers_view, "method 'onFollowersViewClicked'");
    followersView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowersViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.following_view, "method 'onFollowingViewClicked'");
    followingView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.display_name_container, "method 'onEditProfileClicked'");
    displayNameContainerView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfileClicked();
      }
    });
  }

  /**
   * Must be called at most once. It takes target, nulls the stored reference, clears the holder's
   * view fields, then removes listeners through the saved views and drops those too, so neither
   * the holder's bound fields nor this binding reference the layout's views afterwards.
   */
  @Override
  public void unbind() {
    ProfileTabAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pollCreatedAlertTv = null;
    target.displayName = null;
    target.userName = null;
    target.userBio = null;
    target.userImage = null;
    target.followersCount = null;
    target.followingCount = null;
    target.verifiedBadge = null;
    target.postsTab = null;
    target.savesTab = null;
    target.tagsTab = null;
    target.repliesTab = null;
    target.postsCountTv = null;
    target.savesCountTv = null;
    target.tagsCountTv = null;
    target.repliesCountTv = null;
    target.postsTabIcon = null;
    target.savesTabIcon = null;
    target.tagsTabIcon = null;
    target.repliesTabIcon = null;
    target.settingsIcon = null;
    target.tabsRootView = null;
    target.earningContainer = null;
    target.rupeeIcon = null;
    target.totalEarnings = null;
    target.userHeader = null;
    target.editProfileBt = null;
    target.performanceReportView = null;
    target.documentView = null;
    target.pollView = null;
    target.profileTabHeaderTv = null;
    target.perfTitleTv = null;
    target.perfScoreTv = null;
    target.perfRightIcon = null;
    target.perfIcon = null;
    target.followersTv = null;
    target.followingTv = null;
    target.newPollBt = null;
    target.myPollsBt = null;
    target.profileInfoParent = null;
    target.settingsPugmark = null;
    target.createPollPugmark = null;
    target.uploadDocumentsTv = null;

    // A null listener detaches the anonymous listener, which otherwise keeps the holder reachable
    // from the view through its captured target.
    userNameView.setOnClickListener(null);
    userNameView = null;
    bioView.setOnClickListener(null);
    bioView = null;
    userImageView.setOnClickListener(null);
    userImageView = null;
    postsTabView.setOnClickListener(null);
    postsTabView = null;
    savesTabView.setOnClickListener(null);
    savesTabView = null;
    tagsTabView.setOnClickListener(null);
    tagsTabView = null;
    repliesTabView.setOnClickListener(null);
    repliesTabView = null;
    settingsIconView.setOnClickListener(null);
    settingsIconView = null;
    earningContainerView.setOnClickListener(null);
    earningContainerView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    performanceView.setOnClickListener(null);
    performanceView = null;
    documentUploadView.setOnClickListener(null);
    documentUploadView = null;
    newPollView.setOnClickListener(null);
    newPollView = null;
    myPollsView.setOnClickListener(null);
    myPollsView = null;
    followersView.setOnClickListener(null);
    followersView = null;
    followingView.setOnClickListener(null);
    followingView = null;
    displayNameContainerView.setOnClickListener(null);
    displayNameContainerView = null;
  }
}
