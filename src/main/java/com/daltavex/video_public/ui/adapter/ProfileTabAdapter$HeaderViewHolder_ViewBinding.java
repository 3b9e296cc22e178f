package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.daltavex.video_public.R;

/**
 * Binds HeaderViewHolder's view fields by id and connects click handlers to its methods. Every
 * field named in the holder must be assigned here and cleared in unbind.
 */
public class ProfileTabAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ProfileTabAdapter.HeaderViewHolder target;

  /**
   * These views carry click listeners. They are kept so unbind can detach them.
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

  public ProfileTabAdapter$HeaderViewHolder_ViewBinding(ProfileTabAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.pollCreatedAlertTv = b_2.a(source, R.id.poll_created_alert, "field 'pollCreatedAlertTv'", TextView.class);
    target.displayName = b_2.a(source, R.id.display_name, "field 'displayName'", TextView.class);
    // The user name, bio, edit button and display-name container all open the edit-profile screen.
    view = b_2.a(source, R.id.user_name, "field 'userName' and method 'onEditProfileClicked'");
    target.userName = b_2.b(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onEditProfileClicked();
      }
    });
    view = b_2.a(source, R.id.bio, "field 'userBio' and method 'onEditProfileClicked'");
    target.userBio = b_2.b(view, R.id.bio, "field 'userBio'", TextView.class);
    bioView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onEditProfileClicked();
      }
    });
    // The image click goes to onImageClicked, which decides whether account switching opens.
    view = b_2.a(source, R.id.user_image, "field 'userImage' and method 'onImageClicked'");
    target.userImage = b_2.b(view, R.id.user_image, "field 'userImage'", ImageView.class);
    userImageView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onImageClicked();
      }
    });
    target.followersCount = b_2.a(source, R.id.followers_count, "field 'followersCount'", TextView.class);
    target.followingCount = b_2.a(source, R.id.following_count, "field 'followingCount'", TextView.class);
    target.verifiedBadge = b_2.a(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    // The posts, saves, tags and replies views select tabs 0, 1, 2 and 3 through their handlers.
    view = b_2.a(source, R.id.posts, "field 'postsTab' and method 'onPostsTabClicked'");
    target.postsTab = b_2.b(view, R.id.posts, "field 'postsTab'", LinearLayout.class);
    postsTabView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onPostsTabClicked();
      }
    });
    view = b_2.a(source, R.id.saves, "field 'savesTab' and method 'onSavesTabClicked'");
    target.savesTab = b_2.b(view, R.id.saves, "field 'savesTab'", LinearLayout.class);
    savesTabView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onSavesTabClicked();
      }
    });
    view = b_2.a(source, R.id.tags, "field 'tagsTab' and method 'onTagsTabClicked'");
    target.tagsTab = b_2.b(view, R.id.tags, "field 'tagsTab'", LinearLayout.class);
    tagsTabView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onTagsTabClicked();
      }
    });
    view = b_2.a(source, R.id.replies, "field 'repliesTab' and method 'onRepliesTabClicked'");
    target.repliesTab = b_2.b(view, R.id.replies, "field 'repliesTab'", LinearLayout.class);
    repliesTabView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onRepliesTabClicked();
      }
    });
    target.postsCountTv = b_2.a(source, R.id.posts_count, "field 'postsCountTv'", TextView.class);
    target.savesCountTv = b_2.a(source, R.id.saves_count, "field 'savesCountTv'", TextView.class);
    target.tagsCountTv = b_2.a(source, R.id.tags_count, "field 'tagsCountTv'", TextView.class);
    target.repliesCountTv = b_2.a(source, R.id.replies_count, "field 'repliesCountTv'", TextView.class);
    target.postsTabIcon = b_2.a(source, R.id.posts_tab_icon, "field 'postsTabIcon'", ImageView.class);
    target.savesTabIcon = b_2.a(source, R.id.saves_tab_icon, "field 'savesTabIcon'", ImageView.class);
    target.tagsTabIcon = b_2.a(source, R.id.tags_tab_icon, "field 'tagsTabIcon'", ImageView.class);
    target.repliesTabIcon = b_2.a(source, R.id.replies_tab_icon, "field 'repliesTabIcon'", ImageView.class);
    view = b_2.a(source, R.id.settings_icon, "field 'settingsIcon' and method 'onSettingsClicked'");
    target.settingsIcon = b_2.b(view, R.id.settings_icon, "field 'settingsIcon'", ImageView.class);
    settingsIconView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onSettingsClicked();
      }
    });
    target.tabsRootView = b_2.a(source, R.id.tabs_root_view, "field 'tabsRootView'", LinearLayout.class);
    // The earning container opens earnings, which only happens when logged in.
    view = b_2.a(source, R.id.earning_container, "field 'earningContainer' and method 'openEarnings'");
    target.earningContainer = b_2.b(view, R.id.earning_container, "field 'earningContainer'", RelativeLayout.class);
    earningContainerView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.openEarnings();
      }
    });
    target.rupeeIcon = b_2.a(source, R.id.rupee_icon, "field 'rupeeIcon'", TextView.class);
    target.totalEarnings = b_2.a(source, R.id.total_earnings, "field 'totalEarnings'", TextView.class);
    target.userHeader = b_2.a(source, R.id.user_profile_header, "field 'userHeader'", RelativeLayout.class);
    view = b_2.a(source, R.id.edit_profile, "field 'editProfileBt' and method 'onEditProfileClicked'");
    target.editProfileBt = b_2.b(view, R.id.edit_profile, "field 'editProfileBt'", TextView.class);
    editProfileView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onEditProfileClicked();
      }
    });
    // The performance card and document row are held as plain Views, with no narrower type.
    view = b_2.a(source, R.id.performance_View, "field 'performanceReportView' and method 'onPerformanceViewClicked'");
    target.performanceReportView = view;
    performanceView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onPerformanceViewClicked();
      }
    });
    view = b_2.a(source, R.id.document_view, "field 'documentView' and method 'onDocumentViewClicked'");
    target.documentView = view;
    documentUploadView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onDocumentViewClicked();
      }
    });
    // The poll container itself has no click listener. Its two buttons, bound below, do.
    target.pollView = b_2.a(source, R.id.poll_view, "field 'pollView'");
    target.profileTabHeaderTv = b_2.a(source, R.id.profile_tab_header_text, "field 'profileTabHeaderTv'", TextView.class);
    target.perfTitleTv = b_2.a(source, R.id.perf_title, "field 'perfTitleTv'", TextView.class);
    target.perfScoreTv = b_2.a(source, R.id.perf_score, "field 'perfScoreTv'", TextView.class);
    target.perfRightIcon = b_2.a(source, R.id.perf_right_icon, "field 'perfRightIcon'", ImageView.class);
    target.perfIcon = b_2.a(source, R.id.perf_icon, "field 'perfIcon'", ImageView.class);
    target.followersTv = b_2.a(source, R.id.followers_tv, "field 'followersTv'", TextView.class);
    target.followingTv = b_2.a(source, R.id.following_tv, "field 'followingTv'", TextView.class);
    view = b_2.a(source, R.id.new_poll_bt, "field 'newPollBt' and method 'onNewPollBtClicked'");
    target.newPollBt = b_2.b(view, R.id.new_poll_bt, "field 'newPollBt'", TextView.class);
    newPollView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onNewPollBtClicked();
      }
    });
    view = b_2.a(source, R.id.my_polls_bt, "field 'myPollsBt' and method 'onMyPollsBtClicked'");
    target.myPollsBt = b_2.b(view, R.id.my_polls_bt, "field 'myPollsBt'", TextView.class);
    myPollsView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onMyPollsBtClicked();
      }
    });
    target.profileInfoParent = b_2.a(source, R.id.profile_info_view, "field 'profileInfoParent'");
    target.settingsPugmark = b_2.a(source, R.id.settings_pug_text, "field 'settingsPugmark'", TextView.class);
    target.createPollPugmark = b_2.a(source, R.id.create_poll_pug_text, "field 'createPollPugmark'", TextView.class);
    target.uploadDocumentsTv = b_2.a(source, R.id.upload_documents_tv, "field 'uploadDocumentsTv'", TextView.class);
    // The followers, following and display-name container views are wired for clicks only. The
    // holder has no fields for them.
    view = b_2.a(source, R.id.followers_view, "method 'onFollowersViewClicked'");
    followersView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onFollowersViewClicked();
      }
    });
    view = b_2.a(source, R.id.following_view, "method 'onFollowingViewClicked'");
    followingView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onFollowingViewClicked();
      }
    });
    view = b_2.a(source, R.id.display_name_container, "method 'onEditProfileClicked'");
    displayNameContainerView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onEditProfileClicked();
      }
    });
  }

  /**
   * Clears every field and listener. A second call throws IllegalStateException because target is
   * already null. After this the holder's view fields are null, so a later bind would fail.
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

    // Detaches the listeners so clicks no longer call into the holder.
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
