/*
 * Connects the views of a profile header layout to the fields of a ProfileHeaderViewHolder, routes
 * their taps to the holder's handler methods, and later undoes all of it. The constructor looks up
 * each view by resource id inside the source view. It casts the view to the type the holder's
 * field expects and stores it on the target. For clickable views it also attaches a debouncing
 * listener that calls one no-argument method on the target. Each view that gets a listener is also
 * kept in a private field here, so unbind can detach that listener later. The required order is
 * one construction, then at most one unbind call; a second unbind throws.
 */
package com.daltavex.video_public.helpers;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

/**
 * The target field is the only reference this binding keeps to its holder. The other private View
 * fields exist only so unbind can reach clickable views and clear their listeners. Some of those
 * views have no field on the holder at all.
 */
public class ProfileHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind sets it to null. That null is how unbind detects that
   * it has already run.
   */
  private ProfileHeaderViewHolder target;

  /**
   * Each View field below mirrors one view that got a click listener in the constructor. Only
   * unbind reads these fields: it clears the listener, then the field. A listener added in the
   * constructor without a matching field here, and a matching pair in unbind, would stay attached
   * after unbinding.
   */
  private View displayNameView;

  private View userNameView;

  private View bioView;

  private View userImageView;

  private View followersCountView;

  private View followingCountView;

  private View groupCountView;

  private View verifiedBadgeView;

  private View postsCountView;

  private View postsFullViewCountView;

  private View savesCountView;

  private View tagsCountView;

  private View repliesCountView;

  private View analyticsView;

  private View settingsIconView;

  private View earningContainerNewsView;

  private View earningContainerAdsView;

  private View editProfileView;

  private View performanceBgView;

  private View followersTvView;

  private View followingTvView;

  private View groupTvView;

  private View newPollBtView;

  private View myPollsBtView;

  private View goLiveBtView;

  private View messageContainerView;

  private View shareIconView;

  private View coverageBgView;

  private View documentBgView;

  private View leaveOptionBgView;

  private View newsTargetBgView;

  private View downloadReportBgView;

  private View adBookingBgView;

  private View vipPackageBgView;

  private View verifiedReportBgView;

  /**
   * Does every lookup up front, in one pass over the source hierarchy. Butter Knife's required
   * lookups throw IllegalStateException, with the given description string, when an id is absent
   * from source or the view has a different type than requested. So a layout missing any of these
   * ids cannot be bound at all. The target parameter is final because the anonymous listeners
   * capture it directly. They would keep calling this holder even after the target field is
   * cleared, until unbind removes them.
   */
  public ProfileHeaderViewHolder_ViewBinding(final ProfileHeaderViewHolder target, View source) {
    // Stored before any lookup. If a lookup below throws, the constructor never completes and no
    // half-built binding is left to unbind.
    this.target = target;

    // Reused scratch variable. Each clickable view is fetched once untyped, then cast for the
    // holder field, so one lookup serves both the field and the listener.
    View view;
    // Display-only view: it is stored on the holder but gets no listener. It therefore needs no
    // tracking field, and unbind only nulls the holder field.
    target.pollCreatedAlertTv = Utils.findRequiredViewAsType(source, R.id.poll_created_alert, "field 'pollCreatedAlertTv'", TextView.class);
    // The description names both the field and the handler, so a failed lookup's message shows
    // which binding caused it.
    view = Utils.findRequiredView(source, R.id.display_name, "field 'displayName' and method 'onEditProfileClicked'");
    // castView checks the TextView type here, at bind time. A wrong widget type fails now instead
    // of as a ClassCastException at the holder's first use of the field.
    target.displayName = Utils.castView(view, R.id.display_name, "field 'displayName'", TextView.class);
    displayNameView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap calls onEditProfileClicked only once. Butter Knife
    // shares that pending state across all its debouncing listeners. Quick taps on two different
    // header views therefore also fire only the first. doClick receives the tapped view, which is
    // not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
    // onEditProfileClicked is wired to five views: display name, user name, bio, verified badge
    // and the edit button further down. The handler takes no argument, so it cannot tell which of
    // these was tapped.
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onEditProfileClicked'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bio, "field 'userBio' and method 'onEditProfileClicked'");
    target.userBio = Utils.castView(view, R.id.bio, "field 'userBio'", TextView.class);
    bioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
    // The user image is the only one of these top views routed to onImageClicked instead of the
    // edit handler. It is cast to ImageView, so the layout must use an ImageView or a subclass
    // under this id.
    view = Utils.findRequiredView(source, R.id.user_image, "field 'userImage' and method 'onImageClicked'");
    target.userImage = Utils.castView(view, R.id.user_image, "field 'userImage'", ImageView.class);
    userImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    // Followers, following and group each have two tap targets: the count here and the matching
    // label text bound further down, both calling the same handler. Changing one of a pair without
    // the other makes the two halves of a stat behave differently.
    view = Utils.findRequiredView(source, R.id.followers_count, "field 'followersCount' and method 'onFollowersViewClicked'");
    target.followersCount = Utils.castView(view, R.id.followers_count, "field 'followersCount'", TextView.class);
    followersCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowersViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.following_count, "field 'followingCount' and method 'onFollowingViewClicked'");
    target.followingCount = Utils.castView(view, R.id.following_count, "field 'followingCount'", TextView.class);
    followingCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowingViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_count, "field 'groupCount' and method 'onGroupViewClicked'");
    target.groupCount = Utils.castView(view, R.id.group_count, "field 'groupCount'", TextView.class);
    groupCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupViewClicked();
      }
    });
    // The verified badge is cast to ImageView but, unlike the user image, routes to the edit
    // handler.
    view = Utils.findRequiredView(source, R.id.verified_badge, "field 'verifiedBadge' and method 'onEditProfileClicked'");
    target.verifiedBadge = Utils.castView(view, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    verifiedBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
    // Five tab counts follow in a row (posts, posts full view, saves, tags, replies), then the
    // analytics text. Each calls its own handler; none share one.
    view = Utils.findRequiredView(source, R.id.posts_count, "field 'postsCountTv' and method 'onPostsTabClicked'");
    target.postsCountTv = Utils.castView(view, R.id.posts_count, "field 'postsCountTv'", TextView.class);
    postsCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostsTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.posts_full_view_count, "field 'postsFullViewCountTv' and method 'onPostsFullViewTabClicked'");
    target.postsFullViewCountTv = Utils.castView(view, R.id.posts_full_view_count, "field 'postsFullViewCountTv'", TextView.class);
    postsFullViewCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostsFullViewTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.saves_count, "field 'savesCountTv' and method 'onSavesTabClicked'");
    target.savesCountTv = Utils.castView(view, R.id.saves_count, "field 'savesCountTv'", TextView.class);
    savesCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavesTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tags_count, "field 'tagsCountTv' and method 'onTagsTabClicked'");
    target.tagsCountTv = Utils.castView(view, R.id.tags_count, "field 'tagsCountTv'", TextView.class);
    tagsCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagsTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.replies_count, "field 'repliesCountTv' and method 'onRepliesTabClicked'");
    target.repliesCountTv = Utils.castView(view, R.id.replies_count, "field 'repliesCountTv'", TextView.class);
    repliesCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepliesTabClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.analytics, "field 'analyticsTv' and method 'onAnalyticsTabClicked'");
    target.analyticsTv = Utils.castView(view, R.id.analytics, "field 'analyticsTv'", TextView.class);
    analyticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnalyticsTabClicked();
      }
    });
    // Settings is an ImageView tap target with its own handler; nothing else routes to
    // onSettingsClicked.
    view = Utils.findRequiredView(source, R.id.settings_icon, "field 'settingsIcon' and method 'onSettingsClicked'");
    target.settingsIcon = Utils.castView(view, R.id.settings_icon, "field 'settingsIcon'", ImageView.class);
    settingsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
    // The earning_container layout is stored for display only. The earning_container_news and
    // earning_container_ads views just below each get their own handler instead.
    target.earningGroup = Utils.findRequiredViewAsType(source, R.id.earning_container, "field 'earningGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.earning_container_news, "field 'earningContainerNews' and method 'openEarningsForNews'");
    target.earningContainerNews = Utils.castView(view, R.id.earning_container_news, "field 'earningContainerNews'", LinearLayout.class);
    earningContainerNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEarningsForNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.earning_container_ads, "field 'earningContainerAds' and method 'openEarningsForAds'");
    target.earningContainerAds = Utils.castView(view, R.id.earning_container_ads, "field 'earningContainerAds'", LinearLayout.class);
    earningContainerAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEarningsForAds();
      }
    });
    // These labels and icons are looked up from source, not from their containers. If an id
    // repeated in the layout, the first match found under source would be the one bound.
    target.rupeeIconNews = Utils.findRequiredViewAsType(source, R.id.rupee_icon_news, "field 'rupeeIconNews'", TextView.class);
    target.headerNews = Utils.findRequiredViewAsType(source, R.id.header_news, "field 'headerNews'", TextView.class);
    target.totalEarningNews = Utils.findRequiredViewAsType(source, R.id.total_earnings_news, "field 'totalEarningNews'", TextView.class);
    target.rupeeIconAds = Utils.findRequiredViewAsType(source, R.id.rupee_icon_ads, "field 'rupeeIconAds'", TextView.class);
    target.headerAds = Utils.findRequiredViewAsType(source, R.id.header_ads, "field 'headerAds'", TextView.class);
    target.totalEarningAds = Utils.findRequiredViewAsType(source, R.id.total_earnings_ads, "field 'totalEarningAds'", TextView.class);
    target.earningRightIconNews = Utils.findRequiredViewAsType(source, R.id.earnings_right_icon_news, "field 'earningRightIconNews'", ImageView.class);
    target.earningRightIconAds = Utils.findRequiredViewAsType(source, R.id.earnings_right_icon_ads, "field 'earningRightIconAds'", ImageView.class);
    // The edit button is the fifth and last view routed to onEditProfileClicked.
    view = Utils.findRequiredView(source, R.id.edit_profile, "field 'editProfileBt' and method 'onEditProfileClicked'");
    target.editProfileBt = Utils.castView(view, R.id.edit_profile, "field 'editProfileBt'", TextView.class);
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
    // A ConstraintLayout Group sets the visibility of the views it references, so the holder can
    // show or hide a whole section through one field. None of these groups gets a listener.
    target.performanceReportGroup = Utils.findRequiredViewAsType(source, R.id.performance_view_group, "field 'performanceReportGroup'", Group.class);
    target.adBookingGroup = Utils.findRequiredViewAsType(source, R.id.ad_booking_group, "field 'adBookingGroup'", Group.class);
    target.vipPackageGroup = Utils.findRequiredViewAsType(source, R.id.vip_package_group, "field 'vipPackageGroup'", Group.class);
    // The holder field is a plain View, so no cast is made and any widget type under this id
    // binds. This background view takes the taps for the performance section.
    view = Utils.findRequiredView(source, R.id.performance_bg, "field 'performanceBackground' and method 'onPerformanceViewClicked'");
    // Assigned directly, with no castView, because the field type and the lookup result are both
    // View.
    target.performanceBackground = view;
    performanceBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPerformanceViewClicked();
      }
    });
    // Fetched as plain View without a type check. Any view type under these ids is accepted, and
    // none of them receives a listener.
    target.documentView = Utils.findRequiredView(source, R.id.document_view, "field 'documentView'");
    target.leaveOptionView = Utils.findRequiredView(source, R.id.leave_option_group, "field 'leaveOptionView'");
    target.newsTargetView = Utils.findRequiredView(source, R.id.news_target_group, "field 'newsTargetView'");
    target.verifiedReportView = Utils.findRequiredView(source, R.id.verified_report_view, "field 'verifiedReportView'");
    target.pollGroup = Utils.findRequiredView(source, R.id.poll_group, "field 'pollGroup'");
    target.profileTabHeaderTv = Utils.findRequiredViewAsType(source, R.id.profile_tab_header_text, "field 'profileTabHeaderTv'", TextView.class);
    target.leaveOptionTv = Utils.findRequiredViewAsType(source, R.id.leave_option_tv, "field 'leaveOptionTv'", TextView.class);
    target.newsTargetTv = Utils.findRequiredViewAsType(source, R.id.news_target_tv, "field 'newsTargetTv'", TextView.class);
    target.perfTitleTv = Utils.findRequiredViewAsType(source, R.id.perf_title, "field 'perfTitleTv'", TextView.class);
    target.perfScoreTv = Utils.findRequiredViewAsType(source, R.id.perf_score, "field 'perfScoreTv'", TextView.class);
    target.perfRightIcon = Utils.findRequiredViewAsType(source, R.id.perf_right_icon, "field 'perfRightIcon'", ImageView.class);
    target.perfIcon = Utils.findRequiredViewAsType(source, R.id.perf_icon, "field 'perfIcon'", ImageView.class);
    // Second tap target for followers, sharing onFollowersViewClicked with followers_count above.
    // The following and group labels below repeat this pattern with their own handlers.
    view = Utils.findRequiredView(source, R.id.followers_tv, "field 'followersTv' and method 'onFollowersViewClicked'");
    target.followersTv = Utils.castView(view, R.id.followers_tv, "field 'followersTv'", TextView.class);
    followersTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowersViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.following_tv, "field 'followingTv' and method 'onFollowingViewClicked'");
    target.followingTv = Utils.castView(view, R.id.following_tv, "field 'followingTv'", TextView.class);
    followingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowingViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_tv, "field 'groupTv' and method 'onGroupViewClicked'");
    target.groupTv = Utils.castView(view, R.id.group_tv, "field 'groupTv'", TextView.class);
    groupTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupViewClicked();
      }
    });
    // The new poll and my polls buttons call separate handlers. pollGroup, stored above as a plain
    // View, has no listener of its own.
    view = Utils.findRequiredView(source, R.id.new_poll_bt, "field 'newPollBt' and method 'onNewPollBtClicked'");
    target.newPollBt = Utils.castView(view, R.id.new_poll_bt, "field 'newPollBt'", TextView.class);
    newPollBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewPollBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_polls_bt, "field 'myPollsBt' and method 'onMyPollsBtClicked'");
    target.myPollsBt = Utils.castView(view, R.id.my_polls_bt, "field 'myPollsBt'", TextView.class);
    myPollsBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyPollsBtClicked();
      }
    });
    // Display only. The tappable part of the download report row is download_report_bg, bound near
    // the end with no holder field.
    target.downloadReportTv = Utils.findRequiredViewAsType(source, R.id.download_report_tv, "field 'downloadReportTv'", TextView.class);
    target.downloadReportGroup = Utils.findRequiredViewAsType(source, R.id.download_report_group, "field 'downloadReportGroup'", Group.class);
    target.goLiveGroup = Utils.findRequiredViewAsType(source, R.id.go_live_group, "field 'goLiveGroup'", Group.class);
    // goLiveGroup above is stored without a listener. Only the button itself calls
    // onLiveBtnClicked.
    view = Utils.findRequiredView(source, R.id.go_live_bt, "field 'goLiveBt' and method 'onLiveBtnClicked'");
    target.goLiveBt = Utils.castView(view, R.id.go_live_bt, "field 'goLiveBt'", TextView.class);
    goLiveBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveBtnClicked();
      }
    });
    target.accountReachTile = Utils.findRequiredViewAsType(source, R.id.account_reach_tile, "field 'accountReachTile'", LinearLayout.class);
    target.analyticsStatus = Utils.findRequiredViewAsType(source, R.id.analytics_status_icon, "field 'analyticsStatus'", ImageView.class);
    target.analyticsHighlightText = Utils.findRequiredViewAsType(source, R.id.account_reach_highlight_text, "field 'analyticsHighlightText'", TextView.class);
    target.analyticsSubText = Utils.findRequiredViewAsType(source, R.id.account_reach_sub_text, "field 'analyticsSubText'", TextView.class);
    // The message container is cast to RelativeLayout and stored in the field named messageIcon.
    // The whole container is the tap target. message_count, bound right after, has no listener.
    view = Utils.findRequiredView(source, R.id.message_container, "field 'messageIcon' and method 'onMessageClicked'");
    target.messageIcon = Utils.castView(view, R.id.message_container, "field 'messageIcon'", RelativeLayout.class);
    messageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClicked();
      }
    });
    target.messageCount = Utils.findRequiredViewAsType(source, R.id.message_count, "field 'messageCount'", TextView.class);
    // The share icon is the last tap target with a holder field before the coverage section.
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onShareClicked'");
    target.shareIcon = Utils.castView(view, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    // Another plain View with no type check and no listener, like the section views bound earlier.
    target.profileInfoGroup = Utils.findRequiredView(source, R.id.profile_info_group, "field 'profileInfoGroup'");
    target.settingsPugmark = Utils.findRequiredViewAsType(source, R.id.settings_pug_text, "field 'settingsPugmark'", TextView.class);
    target.createPollPugmark = Utils.findRequiredViewAsType(source, R.id.create_poll_pug_text, "field 'createPollPugmark'", TextView.class);
    target.uploadDocumentsTv = Utils.findRequiredViewAsType(source, R.id.upload_documents_tv, "field 'uploadDocumentsTv'", TextView.class);
    target.verifiedReportTv = Utils.findRequiredViewAsType(source, R.id.verified_report_tv, "field 'verifiedReportTv'", TextView.class);
    target.coverageScoreGroup = Utils.findRequiredViewAsType(source, R.id.coverage_score_group, "field 'coverageScoreGroup'", Group.class);
    // Coverage uses the same shape as performance: a Group for visibility and a plain View
    // background that takes the click.
    view = Utils.findRequiredView(source, R.id.coverage_bg, "field 'coverageBackground' and method 'onCoverageScoreViewClicked'");
    target.coverageBackground = view;
    coverageBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoverageScoreViewClicked();
      }
    });
    target.coverageIcon = Utils.findRequiredViewAsType(source, R.id.coverage_icon, "field 'coverageIcon'", ImageView.class);
    target.coverageQualityTitleTv = Utils.findRequiredViewAsType(source, R.id.coverage_quality_title, "field 'coverageQualityTitleTv'", TextView.class);
    target.addBookingTitleTv = Utils.findRequiredViewAsType(source, R.id.ad_booking_title, "field 'addBookingTitleTv'", TextView.class);
    target.vipPackageTitleTv = Utils.findRequiredViewAsType(source, R.id.vip_package_title, "field 'vipPackageTitleTv'", TextView.class);
    target.coverageScoreTv = Utils.findRequiredViewAsType(source, R.id.coverage_score, "field 'coverageScoreTv'", TextView.class);
    target.coverageIncomeTitleTv = Utils.findRequiredViewAsType(source, R.id.coverage_income_title, "field 'coverageIncomeTitleTv'", TextView.class);
    target.possibleIncomeTitleTv = Utils.findRequiredViewAsType(source, R.id.possible_income_title, "field 'possibleIncomeTitleTv'", TextView.class);
    target.coverageIncomeEarnedTv = Utils.findRequiredViewAsType(source, R.id.coverage_income_earned, "field 'coverageIncomeEarnedTv'", TextView.class);
    target.coverageIncomeCanBeEarnedTv = Utils.findRequiredViewAsType(source, R.id.coverage_income_can_be_earned, "field 'coverageIncomeCanBeEarnedTv'", TextView.class);
    target.coverageRightIcon = Utils.findRequiredViewAsType(source, R.id.coverage_right_icon, "field 'coverageRightIcon'", ImageView.class);
    // From here to the end, each clickable background has no holder field. The description names
    // only the method. The tracking field in this binding is the only reference kept, and unbind
    // uses it to detach the listener.
    view = Utils.findRequiredView(source, R.id.document_bg, "method 'onDocumentViewClicked'");
    documentBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDocumentViewClicked();
      }
    });
    // Only the background takes taps for the leave option. leaveOptionView and leaveOptionTv,
    // bound earlier, get no listener.
    view = Utils.findRequiredView(source, R.id.leave_option_bg, "method 'onLeaveOptionClicked'");
    leaveOptionBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaveOptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.news_target_bg, "method 'onNewsTargetOptionClicked'");
    newsTargetBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewsTargetOptionClicked();
      }
    });
    // Download report taps land here, while downloadReportTv and downloadReportGroup stay display
    // only.
    view = Utils.findRequiredView(source, R.id.download_report_bg, "method 'onDownloadReportClicked'");
    downloadReportBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadReportClicked();
      }
    });
    // ad_booking_bg calls onAddBookingViewClicked. The matching adBookingGroup and
    // addBookingTitleTv are stored on the holder without listeners.
    view = Utils.findRequiredView(source, R.id.ad_booking_bg, "method 'onAddBookingViewClicked'");
    adBookingBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBookingViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_package_bg, "method 'onVipPackageClicked'");
    vipPackageBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVipPackageClicked();
      }
    });
    // Last listener set in the constructor. Its tracking field is the last one cleared in unbind.
    view = Utils.findRequiredView(source, R.id.verified_report_bg, "method 'onVerifiedReportViewClicked'");
    verifiedReportBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifiedReportViewClicked();
      }
    });
  }

  /**
   * Reverses the constructor. It clears every holder field that was set, then removes every
   * listener that was attached and drops this binding's references to those views. It may run only
   * once per binding.
   */
  @Override
  public void unbind() {
    // Read into a local first because the field is cleared on the next lines, while the holder is
    // still needed to null its fields.
    ProfileHeaderViewHolder target = this.target;
    // A null target can only mean unbind already ran, since the constructor always stores one.
    // Throwing here also keeps the listener-removal steps below from dereferencing view fields
    // that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder fields, so this binding stops referring to the holder as early as
    // possible.
    this.target = null;

    // Holder fields are nulled so the holder, if it outlives the layout, does not keep the old
    // views alive. Code in the holder that reads these fields after unbind sees null and must
    // handle it.
    target.pollCreatedAlertTv = null;
    target.displayName = null;
    target.userName = null;
    target.userBio = null;
    target.userImage = null;
    target.followersCount = null;
    target.followingCount = null;
    target.groupCount = null;
    target.verifiedBadge = null;
    target.postsCountTv = null;
    target.postsFullViewCountTv = null;
    target.savesCountTv = null;
    target.tagsCountTv = null;
    target.repliesCountTv = null;
    target.analyticsTv = null;
    target.settingsIcon = null;
    target.earningGroup = null;
    target.earningContainerNews = null;
    target.earningContainerAds = null;
    target.rupeeIconNews = null;
    target.headerNews = null;
    target.totalEarningNews = null;
    target.rupeeIconAds = null;
    target.headerAds = null;
    target.totalEarningAds = null;
    target.earningRightIconNews = null;
    target.earningRightIconAds = null;
    target.editProfileBt = null;
    target.performanceReportGroup = null;
    target.adBookingGroup = null;
    target.vipPackageGroup = null;
    target.performanceBackground = null;
    target.documentView = null;
    target.leaveOptionView = null;
    target.newsTargetView = null;
    target.verifiedReportView = null;
    target.pollGroup = null;
    target.profileTabHeaderTv = null;
    target.leaveOptionTv = null;
    target.newsTargetTv = null;
    target.perfTitleTv = null;
    target.perfScoreTv = null;
    target.perfRightIcon = null;
    target.perfIcon = null;
    target.followersTv = null;
    target.followingTv = null;
    target.groupTv = null;
    target.newPollBt = null;
    target.myPollsBt = null;
    target.downloadReportTv = null;
    target.downloadReportGroup = null;
    target.goLiveGroup = null;
    target.goLiveBt = null;
    target.accountReachTile = null;
    target.analyticsStatus = null;
    target.analyticsHighlightText = null;
    target.analyticsSubText = null;
    target.messageIcon = null;
    target.messageCount = null;
    target.shareIcon = null;
    target.profileInfoGroup = null;
    target.settingsPugmark = null;
    target.createPollPugmark = null;
    target.uploadDocumentsTv = null;
    target.verifiedReportTv = null;
    target.coverageScoreGroup = null;
    target.coverageBackground = null;
    target.coverageIcon = null;
    target.coverageQualityTitleTv = null;
    target.addBookingTitleTv = null;
    target.vipPackageTitleTv = null;
    target.coverageScoreTv = null;
    target.coverageIncomeTitleTv = null;
    target.possibleIncomeTitleTv = null;
    target.coverageIncomeEarnedTv = null;
    target.coverageIncomeCanBeEarnedTv = null;
    target.coverageRightIcon = null;

    // Removing each listener matters because the listeners capture the holder directly. Without
    // this step, a view that survives the unbind could still call into the holder on a tap. Each
    // tracking field is nulled right after its listener is cleared, so this binding also lets go
    // of the view.
    displayNameView.setOnClickListener(null);
    displayNameView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    bioView.setOnClickListener(null);
    bioView = null;
    userImageView.setOnClickListener(null);
    userImageView = null;
    followersCountView.setOnClickListener(null);
    followersCountView = null;
    followingCountView.setOnClickListener(null);
    followingCountView = null;
    groupCountView.setOnClickListener(null);
    groupCountView = null;
    verifiedBadgeView.setOnClickListener(null);
    verifiedBadgeView = null;
    postsCountView.setOnClickListener(null);
    postsCountView = null;
    postsFullViewCountView.setOnClickListener(null);
    postsFullViewCountView = null;
    savesCountView.setOnClickListener(null);
    savesCountView = null;
    tagsCountView.setOnClickListener(null);
    tagsCountView = null;
    repliesCountView.setOnClickListener(null);
    repliesCountView = null;
    analyticsView.setOnClickListener(null);
    analyticsView = null;
    settingsIconView.setOnClickListener(null);
    settingsIconView = null;
    earningContainerNewsView.setOnClickListener(null);
    earningContainerNewsView = null;
    earningContainerAdsView.setOnClickListener(null);
    earningContainerAdsView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    performanceBgView.setOnClickListener(null);
    performanceBgView = null;
    followersTvView.setOnClickListener(null);
    followersTvView = null;
    followingTvView.setOnClickListener(null);
    followingTvView = null;
    groupTvView.setOnClickListener(null);
    groupTvView = null;
    newPollBtView.setOnClickListener(null);
    newPollBtView = null;
    myPollsBtView.setOnClickListener(null);
    myPollsBtView = null;
    goLiveBtView.setOnClickListener(null);
    goLiveBtView = null;
    messageContainerView.setOnClickListener(null);
    messageContainerView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    coverageBgView.setOnClickListener(null);
    coverageBgView = null;
    // These background views have no holder field. They are reachable only through these tracking
    // fields, so these lines are the only place their listeners are removed.
    documentBgView.setOnClickListener(null);
    documentBgView = null;
    leaveOptionBgView.setOnClickListener(null);
    leaveOptionBgView = null;
    newsTargetBgView.setOnClickListener(null);
    newsTargetBgView = null;
    downloadReportBgView.setOnClickListener(null);
    downloadReportBgView = null;
    adBookingBgView.setOnClickListener(null);
    adBookingBgView = null;
    vipPackageBgView.setOnClickListener(null);
    vipPackageBgView = null;
    // Last pair. Any view given a listener in the constructor needs a matching clear-and-null pair
    // in this block, or its listener stays attached after unbind.
    verifiedReportBgView.setOnClickListener(null);
    verifiedReportBgView = null;
  }
}
