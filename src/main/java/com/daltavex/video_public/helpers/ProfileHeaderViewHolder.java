/*
 * Fills a RecyclerView profile header for the signed-in user: name, bio, avatar, follow and tab
 * counts, earnings, performance and coverage tiles, and entries that app settings switch on or
 * off. The constructor binds the views, preloads red and grey tab icons, greys every tab and
 * starts watching the inbox unread count. bind() then fills the row from a UserProfile or, when
 * that is null, from values kept in app settings. Tab taps swap icons through selectTab and pass
 * the tab to the host callback, while most other taps open activities. The report download is an
 * RxJava chain that the owner ends through releaseDisposable.
 */
package com.daltavex.video_public.helpers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.cards.callbacks.ProfileTabCallback;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ivs.broadcast.ui.activities.MainActivity;
import com.daltavex.video_public.networks.models.UserAnalytics;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.BookingListActivity;
import com.daltavex.video_public.ui.activity.CoverageQualityActivity;
import com.daltavex.video_public.ui.activity.CreatePollActivity;
import com.daltavex.video_public.ui.activity.DocumentUploadActivity;
import com.daltavex.video_public.ui.activity.EarningActivity;
import com.daltavex.video_public.ui.activity.EditProfileActivity;
import com.daltavex.video_public.ui.activity.FollowersListActivity;
import com.daltavex.video_public.ui.activity.FollowingListActivity;
import com.daltavex.video_public.ui.activity.GroupListActivity;
import com.daltavex.video_public.ui.activity.LeaveApplyActivity;
import com.daltavex.video_public.ui.activity.MessageActivity;
import com.daltavex.video_public.ui.activity.NewsReportActivity;
import com.daltavex.video_public.ui.activity.PerformanceReportActivity;
import com.daltavex.video_public.ui.activity.SettingsActivity;
import com.daltavex.video_public.ui.activity.SwitchAccountActivity;
import com.daltavex.video_public.ui.activity.UserPollsActivity;
import com.daltavex.video_public.ui.activity.VIPPackageSummary.VipPackageSummaryActivity;
import com.daltavex.video_public.ui.activity.VerifiedPerformanceReportActivity;
import com.daltavex.video_public.ui.activity.VipPayment.VipPaymentActivity;
import com.daltavex.video_public.ui.bottomsheet.SharerBottomSheet;
import com.taptap.postal.viewmodels.InboxViewModel;

import app.media.AppLogger;
import app.media.FollowStatusChangedEvent;
import app.media.ProfileCardState;
import app.media.ShareHelper;
import app.media.UserDataHelper;

import compat.resources.ResourceCompat;

import com.bumptech.glide.Glide;

import java.io.File;

import retrofit2.Response;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.ResponseBody;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.MultiTransformation;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.display_name)
    TextView displayName;

    @BindView(R.id.bio)
    TextView userBio;

    @BindView(R.id.edit_profile)
    TextView editProfileBt;

    /**
     * Container of the poll buttons; bind shows it only when polls are enabled, and its visibility
     * decides whether the create-poll pugmark may be offered.
     */
    @BindView(R.id.poll_group)
    View pollGroup;

    @BindView(R.id.my_polls_bt)
    TextView myPollsBt;

    @BindView(R.id.new_poll_bt)
    TextView newPollBt;

    @BindView(R.id.user_image)
    ImageView userImage;

    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;

    @BindView(R.id.settings_icon)
    ImageView settingsIcon;

    @BindView(R.id.settings_pug_text)
    TextView settingsPugmark;

    /**
     * Weekly reach tile; bind shows it when the weekly data's show flag is set and colors it from
     * the data's marker.
     */
    @BindView(R.id.account_reach_tile)
    LinearLayout accountReachTile;

    @BindView(R.id.account_reach_highlight_text)
    TextView analyticsHighlightText;

    @BindView(R.id.account_reach_sub_text)
    TextView analyticsSubText;

    @BindView(R.id.analytics_status_icon)
    ImageView analyticsStatus;

    @BindView(R.id.earning_container)
    LinearLayout earningGroup;

    /**
     * Tapping this box opens EarningActivity with card type "news"; the ads box below does the
     * same with "ads".
     */
    @BindView(R.id.earning_container_news)
    LinearLayout earningContainerNews;

    @BindView(R.id.earning_container_ads)
    LinearLayout earningContainerAds;

    @BindView(R.id.header_news)
    TextView headerNews;

    @BindView(R.id.header_ads)
    TextView headerAds;

    /**
     * Shows the currency symbol bind picks: the profile's own symbol, else one derived from the
     * settings currency code.
     */
    @BindView(R.id.rupee_icon_news)
    TextView rupeeIconNews;

    @BindView(R.id.rupee_icon_ads)
    TextView rupeeIconAds;

    @BindView(R.id.earnings_right_icon_news)
    ImageView earningRightIconNews;

    @BindView(R.id.earnings_right_icon_ads)
    ImageView earningRightIconAds;

    @BindView(R.id.create_poll_pug_text)
    TextView createPollPugmark;

    /**
     * Posts tab label: its top drawable is the red or grey posts icon and its text the post count;
     * the full-view, replies, mentions, saves and analytics labels work the same way.
     */
    @BindView(R.id.posts_count)
    TextView postsCountTv;

    @BindView(R.id.posts_full_view_count)
    TextView postsFullViewCountTv;

    @BindView(R.id.followers_count)
    TextView followersCount;

    @BindView(R.id.followers_tv)
    TextView followersTv;

    @BindView(R.id.following_tv)
    TextView followingTv;

    @BindView(R.id.total_earnings_news)
    TextView totalEarningNews;

    @BindView(R.id.total_earnings_ads)
    TextView totalEarningAds;

    /**
     * Alert shown by showPollCreatedAlert; it is faded by alpha rather than hidden, so its alpha
     * tells whether it is showing.
     */
    @BindView(R.id.poll_created_alert)
    TextView pollCreatedAlertTv;

    @BindView(R.id.following_count)
    TextView followingCount;

    @BindView(R.id.group_count)
    TextView groupCount;

    @BindView(R.id.go_live_bt)
    TextView goLiveBt;

    @BindView(R.id.share_icon)
    ImageView shareIcon;

    @BindView(R.id.replies_count)
    TextView repliesCountTv;

    @BindView(R.id.tags_count)
    TextView tagsCountTv;

    @BindView(R.id.perf_icon)
    ImageView perfIcon;

    @BindView(R.id.perf_right_icon)
    ImageView perfRightIcon;

    @BindView(R.id.perf_title)
    TextView perfTitleTv;

    @BindView(R.id.perf_score)
    TextView perfScoreTv;

    @BindView(R.id.possible_income_title)
    TextView possibleIncomeTitleTv;

    /**
     * ConstraintLayout Groups set the visibility of every view they reference at once, so bind
     * toggles whole tiles through these fields.
     */
    @BindView(R.id.performance_view_group)
    Group performanceReportGroup;

    @BindView(R.id.go_live_group)
    Group goLiveGroup;

    @BindView(R.id.ad_booking_group)
    Group adBookingGroup;

    @BindView(R.id.vip_package_group)
    Group vipPackageGroup;

    /**
     * Colored by applyPerformanceStyle and also the click target that opens the performance
     * report.
     */
    @BindView(R.id.performance_bg)
    View performanceBackground;

    @BindView(R.id.saves_count)
    TextView savesCountTv;

    @BindView(R.id.group_tv)
    TextView groupTv;

    @BindView(R.id.leave_option_group)
    View leaveOptionView;

    @BindView(R.id.news_target_group)
    View newsTargetView;

    @BindView(R.id.verified_report_view)
    View verifiedReportView;

    @BindView(R.id.document_view)
    View documentView;

    /**
     * Name, bio and count area; hidden for signed-out users and shown again by every signed-in
     * bind.
     */
    @BindView(R.id.profile_info_group)
    View profileInfoGroup;

    @BindView(R.id.leave_option_tv)
    TextView leaveOptionTv;

    @BindView(R.id.news_target_tv)
    TextView newsTargetTv;

    @BindView(R.id.download_report_tv)
    TextView downloadReportTv;

    @BindView(R.id.upload_documents_tv)
    TextView uploadDocumentsTv;

    @BindView(R.id.verified_report_tv)
    TextView verifiedReportTv;

    @BindView(R.id.profile_tab_header_text)
    TextView profileTabHeaderTv;

    /**
     * Message entry container; visible only when messaging is enabled, and it holds the unread
     * badge below.
     */
    @BindView(R.id.message_container)
    RelativeLayout messageIcon;

    /**
     * Unread badge, written by the inbox LiveData observer: shown with the number when above zero,
     * hidden otherwise.
     */
    @BindView(R.id.message_count)
    TextView messageCount;

    @BindView(R.id.vip_package_title)
    TextView vipPackageTitleTv;

    @BindView(R.id.ad_booking_title)
    TextView addBookingTitleTv;

    /**
     * Report entry group; bind shows it only when the profile carries a non-blank certificate URL.
     */
    @BindView(R.id.download_report_group)
    Group downloadReportGroup;

    @BindView(R.id.coverage_quality_title)
    TextView coverageQualityTitleTv;

    @BindView(R.id.coverage_income_title)
    TextView coverageIncomeTitleTv;

    @BindView(R.id.coverage_score)
    TextView coverageScoreTv;

    @BindView(R.id.coverage_income_earned)
    TextView coverageIncomeEarnedTv;

    @BindView(R.id.coverage_income_can_be_earned)
    TextView coverageIncomeCanBeEarnedTv;

    /**
     * Analytics tab label; its visibility follows the data provider's loading flag, and it is
     * hidden for signed-out users.
     */
    @BindView(R.id.analytics)
    TextView analyticsTv;

    /**
     * Colored by applyCoverageBackground and also the click target that opens the coverage screen.
     */
    @BindView(R.id.coverage_bg)
    View coverageBackground;

    @BindView(R.id.coverage_icon)
    ImageView coverageIcon;

    @BindView(R.id.coverage_right_icon)
    ImageView coverageRightIcon;

    @BindView(R.id.coverage_score_group)
    Group coverageScoreGroup;

    /**
     * Tab whose icon is red; null until the first selectTab, which is why resetTabIcon accepts
     * null.
     */
    ProfileTab currentTab;

    /**
     * Static, so the count of binds that offered the create-poll pugmark is shared by every holder
     * in the process rather than kept per row, and it is never reset here.
     */
    private static int createPollShowCount;

    /**
     * The one report download in flight, if any; disposed before a new download starts and by
     * releaseDisposable.
     */
    private io.reactivex.rxjava3.disposables.Disposable reportDisposable;

    /**
     * Screen hosting the header: supplies the current tab to bind and receives each tab tap.
     */
    private final ProfileTabCallback host;
    /**
     * Source of the posts flag, the analytics loading flag and the saves list count that bind
     * shows.
     */
    private final ProfileCardState dataProvider;

    /**
     * Kept so a running scale-and-fade can be cancelled when its pugmark is shown again or hidden;
     * each stays null until its first show posts its animation.
     */
    AnimatorSet createPollAnimator;
    AnimatorSet settingsAnimator;
    /**
     * Last profile given to bind, possibly null; tab, share, earnings and report actions do
     * nothing, or fall back to settings values, while it is null.
     */
    private UserProfile userProfile;

    /**
     * Activity-scoped inbox ViewModel, set only when the item's context is an AppCompatActivity.
     */
    private InboxViewModel messageViewModel;

    /**
     * Glide options for remote avatars: automatic disk caching at high priority, combined with a
     * circle crop at each load.
     */
    RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.HIGH);

    /**
     * Fades the poll-created alert to transparent one second after it settles; the view stays
     * VISIBLE, which is why showPollCreatedAlert tests alpha, not visibility.
     */
    Runnable hideAlertRunnable = new Runnable() {
        @Override
        public void run() {
            pollCreatedAlertTv.animate().alpha(0).start();
        }
    };

    /**
     * Selected (red) and idle (grey) tab icons, loaded once in the constructor so tab switches
     * only swap drawables.
     */
    Drawable postsRedIcon, savedRedIcon, fullPostsRedIcon, fullPostsGreyIcon, commentRedIcon, tagRedIcon;
    Drawable postsGreyIcon, savedGreyIcon, commentGreyIcon, tagGreyIcon;
    Drawable analyticsGreyIcon, analyticsRedIcon;

    public ProfileHeaderViewHolder(ProfileTabCallback host, View itemView, ProfileCardState dataProvider) {
        super(itemView);
        // Views must be bound before setLabels and the icon resets below touch them, and the
        // drawables must be loaded before resetTabIcon uses them.
        ButterKnife.bind(this, itemView);
        setLabels();
        postsRedIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_profile_posts_red);
        savedRedIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_profile_saved_red);
        fullPostsRedIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_profile_full_posts_red);
        fullPostsGreyIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_profile_full_posts_grey);
        commentRedIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_video_comment_red);
        tagRedIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_profile_tag_red);
        postsGreyIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_profile_posts_grey);
        savedGreyIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_profile_saved_grey);
        commentGreyIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_video_comment_grey);
        tagGreyIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_profile_tag_grey);
        analyticsGreyIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_analytics_grey);
        analyticsRedIcon = ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_analytics_red);
        this.host = host;
        // Signed-out users get a stripped header from the start; bind repeats and widens this
        // hiding each time it runs.
        if (!UserDataHelper.isLoggedIn()) {
            profileInfoGroup.setVisibility(View.GONE);
            postsCountTv.setVisibility(View.GONE);
            verifiedBadge.setVisibility(View.GONE);
            pollGroup.setVisibility(View.GONE);
            messageIcon.setVisibility(View.GONE);
            analyticsTv.setVisibility(View.GONE);
        }
        // Backgrounds of the two pugmark bubbles, set once here rather than on every bind.
        settingsPugmark.setBackground(ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_pugmark_settings_bg));
        createPollPugmark.setBackground(ResourceCompat.getDrawable(itemView.getContext(), R.drawable.ic_pugmark_create_poll_bg));
        this.dataProvider = dataProvider;

        // Start with every tab grey; currentTab is still null, so the first selectTab turns only
        // its own tab red.
        resetTabIcon(ProfileTab.POSTS);
        resetTabIcon(ProfileTab.FULL_VIEW_POSTS);
        resetTabIcon(ProfileTab.SAVES);
        resetTabIcon(ProfileTab.MENTIONS);
        resetTabIcon(ProfileTab.REPLIES);
        resetTabIcon(ProfileTab.ANALYTICS);

        // Starts the unread badge updates; nothing is observed when the context is not an
        // AppCompatActivity.
        observeUnreadCount();

    }

    /**
     * Colors the performance tile by score in bands of ten: 0 to 30 and 91 to 100 get white text,
     * white icon and white arrow, 31 to 90 get black text, black icon and accent arrow, and each
     * band has its own perfuptoN background. The caller passes the score truncated to int, so 30.9
     * becomes 30 and lands in the band above 20 with perfupto30. A score below 0 or above 100
     * matches no branch and leaves the previous colors in place.
     */
    private void applyPerformanceStyle(int perfScore) {

        if(perfScore >= 0 && perfScore <=10) {
            perfTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.white_text));
            perfScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.white_text));
            perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
            performanceBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto10));
        }
        else if(perfScore > 10 && perfScore <=20) {
            perfTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.white_text));
            perfScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.white_text));
            perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
            performanceBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto20));
        }
        else if(perfScore > 20 && perfScore <=30) {
            perfTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.white_text));
            perfScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.white_text));
            perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
            performanceBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto30));
        }
        else if(perfScore > 30 && perfScore <=40) {
            perfTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
            performanceBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto40));
        }
        else if(perfScore > 40 && perfScore <=50) {
            perfTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
            performanceBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto50));
        }
        else if(perfScore > 50 && perfScore <=60) {
            perfTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
            performanceBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto60));
        }
        else if(perfScore > 60 && perfScore <=70) {
            perfTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
            performanceBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto70));
        }
        else if(perfScore > 70 && perfScore <=80) {
            perfTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
            performanceBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto80));
        }
        else if(perfScore > 80 && perfScore <=90) {
            perfTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
            perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
            performanceBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto90));
        }
        else if(perfScore > 90 && perfScore <=100) {
            perfTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.white_text));
            perfScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.white_text));
            perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
            performanceBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto100));
        }

    }

    /**
     * Dark text and icons for the coverage tile, chosen by applyCoverageBackground for scores
     * above 30 up to 90; the income labels use the coverage-specific black.
     */
    private void applyCoverageDarkStyle()
    {
        coverageQualityTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
        coverageScoreTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perf_black));
        coverageIncomeEarnedTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.coverage_black_text));
        coverageIncomeCanBeEarnedTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.coverage_black_text));
        coverageIncomeTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.coverage_black_text));
        possibleIncomeTitleTv.setTextColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.coverage_black_text));

        coverageRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
        coverageIcon.setImageResource(R.drawable.ic_coverage_quality_black);
    }

    /**
     * Light counterpart of applyCoverageDarkStyle, used for the lowest three bands and the top
     * band; both colors are resolved once and shared among the labels.
     */
    private void applyCoverageLightStyle()
    {
        int colorWhite = ActivityUtils.getColorSafe(itemView.getContext(), R.color.white_text);
        int coverageWhite = ActivityUtils.getColorSafe(itemView.getContext(), R.color.coverage_white_text);

        coverageQualityTitleTv.setTextColor(colorWhite);
        coverageScoreTv.setTextColor(colorWhite);
        coverageIncomeEarnedTv.setTextColor(coverageWhite);
        coverageIncomeCanBeEarnedTv.setTextColor(coverageWhite);
        coverageIncomeTitleTv.setTextColor(coverageWhite);
        possibleIncomeTitleTv.setTextColor(coverageWhite);

        coverageRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
        coverageIcon.setImageResource(R.drawable.ic_coverage_quality);
    }

    /**
     * The bubble is placed from newPollBt's screen position, which is only valid after layout, so
     * the work waits for the next global layout and removes its listener at once so it runs a
     * single time. The settings flag is read inside the callback, so a flag turned off after the
     * call is still honored and the bubble is hidden.
     */
    private void showCreatePollPugmark() {
        newPollBt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                newPollBt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!MainApplication.getSettings().shouldShowCreatePollPugmark()) {
                    hideCreatePollPugmark();
                    return;
                }
                // Stops an earlier animation so two runs do not fight over scale and alpha.
                cancelCreatePollAnimation();
                Rect globalVisibleRect = new Rect();
                newPollBt.getGlobalVisibleRect(globalVisibleRect);

                Rect itemRect = new Rect();
                itemView.getGlobalVisibleRect(itemRect);

                // Starts collapsed and transparent so the bubble grows from nothing; it must be
                // VISIBLE to be laid out and measured before the animation.
                createPollPugmark.setScaleX(0.f);
                createPollPugmark.setScaleY(0.f);
                createPollPugmark.setAlpha(0.f);
                createPollPugmark.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) createPollPugmark.getLayoutParams();
                // Left margin is 60dp; the top margin is the button's top in screen coordinates
                // plus 12dp.
                params.setMargins(AppUtils.dpToPx(60), globalVisibleRect.top + AppUtils.dpToPx(12), 0, 0);
                createPollPugmark.setLayoutParams(params);
                // Posted so the animation starts after the new margins have gone through a layout
                // pass.
                createPollPugmark.post(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(createPollPugmark, View.ALPHA, 0f, 1f);
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(createPollPugmark, View.SCALE_X, 0f, 1f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(createPollPugmark, View.SCALE_Y, 0f, 1f);

                        createPollAnimator = new AnimatorSet();
                        createPollAnimator.setDuration(250L);
                        createPollAnimator.setInterpolator(new DecelerateInterpolator());

                        // Pivot at the top edge and half the button's visible width across, so the
                        // bubble grows from there: for a button 200px wide the pivot x is 100.
                        createPollPugmark.setPivotY(0);
                        createPollPugmark.setPivotX((globalVisibleRect.right - globalVisibleRect.left) / 2);

                        createPollAnimator.playTogether(
                                alphaAnimator,
                                scaleXAnimator,
                                scaleYAnimator
                        );
                        createPollAnimator.start();
                        // Cleared once the animation starts, so every later call hides the bubble
                        // instead of showing it.
                        MainApplication.getSettings().setShowCreatePollPugmark(false);
                    }
                });
            }
        });
    }

    /**
     * Same scale-and-fade as the create-poll bubble, but run at once without waiting for layout,
     * and placed from the row's screen top rather than the icon's.
     */
    private void showSettingsPugmark() {
        if (!MainApplication.getSettings().shouldShowSettingsPugmark()) {
            hideSettingsPugmark();
            return;
        }
        cancelSettingsAnimation();
        Rect globalVisibleRect = new Rect();
        settingsIcon.getGlobalVisibleRect(globalVisibleRect);

        Rect itemRect = new Rect();
        itemView.getGlobalVisibleRect(itemRect);

        settingsPugmark.setScaleX(0.f);
        settingsPugmark.setScaleY(0.f);
        settingsPugmark.setAlpha(0.f);
        settingsPugmark.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) settingsPugmark.getLayoutParams();
        // Anchored top right: 47dp below the row's screen top and 8dp in from the right edge.
        params.setMargins(0, itemRect.top + AppUtils.dpToPx(47), AppUtils.dpToPx(8), 0);
        settingsPugmark.setLayoutParams(params);
        settingsPugmark.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(settingsPugmark, View.ALPHA, 0f, 1f);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(settingsPugmark, View.SCALE_X, 0f, 1f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(settingsPugmark, View.SCALE_Y, 0f, 1f);

                settingsAnimator = new AnimatorSet();
                settingsAnimator.setDuration(250L);
                settingsAnimator.setInterpolator(new DecelerateInterpolator());

                settingsPugmark.setPivotY(0);
                // Pivot near the right edge, half the icon's width in from it: a 200px bubble
                // under a 48px icon scales from x = 176.
                settingsPugmark.setPivotX(settingsPugmark.getMeasuredWidth() - (globalVisibleRect.right - globalVisibleRect.left) / 2);

                settingsAnimator.playTogether(
                        alphaAnimator,
                        scaleXAnimator,
                        scaleYAnimator
                );
                settingsAnimator.start();
                MainApplication.getSettings().setShowSettingsPugmark(false);
            }
        });
    }

    /**
     * Greys one tab's icon; null is ignored, which covers the first selection when no tab is
     * current yet. A tab value not listed leaves every icon as it is.
     */
    private void resetTabIcon(ProfileTab tab) {
        if (tab == null) {
            return;
        }
        switch (tab) {
            case POSTS:
                postsCountTv.setCompoundDrawablesWithIntrinsicBounds(null, postsGreyIcon, null, null);
                break;
            case FULL_VIEW_POSTS:
                postsFullViewCountTv.setCompoundDrawablesWithIntrinsicBounds(null, fullPostsGreyIcon, null, null);
                break;
            case REPLIES:
                repliesCountTv.setCompoundDrawablesWithIntrinsicBounds(null, commentGreyIcon, null, null);
                break;
            case MENTIONS:
                tagsCountTv.setCompoundDrawablesWithIntrinsicBounds(null, tagGreyIcon, null, null);
                break;
            case SAVES:
                savesCountTv.setCompoundDrawablesWithIntrinsicBounds(null, savedGreyIcon, null, null);
                break;
            case ANALYTICS:
                analyticsTv.setCompoundDrawablesWithIntrinsicBounds(null, analyticsGreyIcon, null, null);
                break;
            default:
        }
    }

    /**
     * Reselecting the current tab does nothing; otherwise the old tab goes grey before the new one
     * turns red, and only then is the new tab remembered.
     */
    private void selectTab(ProfileTab tab) {
        if (currentTab == tab) {
            return;
        }
        resetTabIcon(currentTab);
        setActiveTabIcon(tab);
        currentTab = tab;
    }

    private void cancelCreatePollAnimation() {
        if (createPollAnimator != null) {
            createPollAnimator.cancel();
        }
    }

    private void cancelSettingsAnimation() {
        if (settingsAnimator != null) {
            settingsAnimator.cancel();
        }
    }

    /**
     * Red counterpart of resetTabIcon, with the same mapping from tab to label view.
     */
    private void setActiveTabIcon(ProfileTab tab) {
        switch (tab) {
            case POSTS:
                postsCountTv.setCompoundDrawablesWithIntrinsicBounds(null, postsRedIcon, null, null);
                break;
            case FULL_VIEW_POSTS:
                postsFullViewCountTv.setCompoundDrawablesWithIntrinsicBounds(null, fullPostsRedIcon, null, null);
                break;
            case REPLIES:
                repliesCountTv.setCompoundDrawablesWithIntrinsicBounds(null, commentRedIcon, null, null);
                break;
            case MENTIONS:
                tagsCountTv.setCompoundDrawablesWithIntrinsicBounds(null, tagRedIcon, null, null);
                break;
            case SAVES:
                savesCountTv.setCompoundDrawablesWithIntrinsicBounds(null, savedRedIcon, null, null);
                break;
            case ANALYTICS:
                analyticsTv.setCompoundDrawablesWithIntrinsicBounds(null, analyticsRedIcon, null, null);
                break;
            default:
        }
    }

    /**
     * Used when polls are off, after the two offering binds are spent, for signed-out users and
     * when the new-poll button is tapped.
     */
    private void hideCreatePollPugmark() {
        createPollPugmark.setVisibility(View.GONE);
        cancelCreatePollAnimation();
    }

    /**
     * Used when the settings flag is off and when the settings icon is tapped.
     */
    private void hideSettingsPugmark() {
        settingsPugmark.setVisibility(View.GONE);
        cancelSettingsAnimation();
    }

    /**
     * The ViewModel comes from the hosting activity, so every holder in that activity reads the
     * same unread LiveData; observing with the activity as lifecycle owner stops updates once it
     * is destroyed. Each constructed holder adds one more observer.
     */
    private void observeUnreadCount() {
        if (itemView == null || !(itemView.getContext() instanceof androidx.appcompat.app.AppCompatActivity)) {
            return;
        }
        final androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) itemView.getContext();

        ViewModelProvider viewModelFactory = new ViewModelProvider(activity);
        messageViewModel = viewModelFactory.get(InboxViewModel.class);
        messageViewModel.getCountUnread().observe(activity, new Observer<Integer>() {
            @Override
            public void onChanged(Integer aLong) {
                // Example: a count of 3 shows the badge with "3"; 0 hides it.
                if (aLong > 0) {
                    messageCount.setVisibility(View.VISIBLE);
                    messageCount.setText(String.valueOf(aLong));
                } else {
                    messageCount.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets every fixed label from AppUtils.getLocalizedString; it runs in the constructor and
     * again on each bind, so the labels are refreshed with every bind.
     */
    private void setLabels() {
        profileTabHeaderTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.profile_header_you));
        perfTitleTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.check_performance));
        addBookingTitleTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.run_ads_public));
        uploadDocumentsTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.upload_documents));
        verifiedReportTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.verified_performance));
        followersTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.followers));
        followingTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.following));
        groupTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.groups));
        editProfileBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.edit_profile));
        settingsPugmark.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.settings_pug_text));
        createPollPugmark.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.create_poll_pug_text));
        newPollBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.create_poll));
        myPollsBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.your_poll));
        coverageIncomeTitleTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.coverage_earned_text));
        possibleIncomeTitleTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.coverage_to_earn_text));
        downloadReportTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.download_report_text));
        leaveOptionTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.leave_notice));
        newsTargetTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.news_target));
        goLiveBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.go_live));

        // The coverage title is heading plus sub text, and the part before the first "(" is drawn
        // 1.6 times larger. For "Score (weekly)", temp[0] is "Score " and the span covers
        // characters 0 to 6; with no "(" the whole title is enlarged.
        String coverageScoreText = AppUtils.getLocalizedString(itemView.getContext(), R.string.coverage_score_heading)
                + AppUtils.getLocalizedString(itemView.getContext(), R.string.coverage_score_heading_sub_text);
        SpannableString spannable = new SpannableString(coverageScoreText);
        String[] temp = coverageScoreText.split("\\(");
        spannable.setSpan(new RelativeSizeSpan(1.6f), 0, temp[0].length(), 0);
        coverageQualityTitleTv.setText(spannable);
    }

    /**
     * Error path of the download chain, run on the main thread: closes the progress dialog opened
     * by downloadReport, shows a toast and logs. The throws clause fits the RxJava 3 Consumer
     * signature.
     */
    private void onReportError(Throwable throwable) throws Throwable {
        ActivityUtils.dismissDialogFragment((androidx.appcompat.app.AppCompatActivity) itemView.getContext());
        ActivityUtils.showToast(itemView.getContext(), "Error in downloading report");
        AppLogger.logException(throwable);
    }

    /**
     * Completion path; with a single URL it runs right after openShareSheet, so the progress
     * dialog closes once the chooser has been launched.
     */
    private void onReportComplete() throws Throwable {
        ActivityUtils.dismissDialogFragment((androidx.appcompat.app.AppCompatActivity) itemView.getContext());
    }

    /**
     * Wraps the saved file in a share intent typed as PDF and launches the system chooser titled
     * with the localized share string.
     */
    private void openShareSheet(String filePath) throws Throwable {
        Intent sharingIntent = ShareHelper.createShareIntent((Activity) itemView.getContext(), new File(filePath));
        sharingIntent.setType("application/pdf");
        SharerBottomSheet.newInstance((Activity) itemView.getContext(), sharingIntent);
        itemView.getContext().startActivity(Intent.createChooser(sharingIntent, AppUtils.getLocalizedString(itemView.getContext(), R.string.share)));
    }

    /**
     * Line breaks become spaces: "A\nB" becomes "A B"; null or empty gives an empty string.
     */
    private String cleanText(String text) {
        return !TextUtils.isEmpty(text) ? text.replaceAll("\n", " ") : "";
    }

    /**
     * Runs inside flatMap on the io scheduler; anything it throws ends the chain in onReportError.
     */
    private static Observable<Response<ResponseBody>> loadReportDocument(String reportUrl) throws Throwable {
        return AppUtils.downloadFromUrl(reportUrl);
    }

    /**
     * Saves the response body as a PDF under a fixed base name; a null file is turned into an
     * exception so the chain ends in onReportError, since RxJava 3 does not let map emit null.
     */
    private static String createReportFile(Response<ResponseBody> apiResponse) throws Throwable {
        File file = AppUtils.savePdfBody(apiResponse, "PublicReportCertificate");
        if (file == null) {
            throw new Exception("File creation failed");
        } else {
            return file.getPath();
        }
    }

    /**
     * Without a profile or a certificate URL, shows a retry toast and returns before any dialog
     * opens; otherwise it opens a progress dialog that only onReportError or onReportComplete
     * closes.
     */
    private void downloadReport() {
        if (userProfile == null || TextUtils.isEmpty(userProfile.getReportCertificateUrl())) {
            ActivityUtils.showToast(itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.error_try_again));
            return;
        }
        ActivityUtils.showDialogFragment((androidx.appcompat.app.AppCompatActivity) itemView.getContext(), "Downloading report...");
        String reportUrl = userProfile.getReportCertificateUrl();
        // Drops a download still in flight so only the newest one can open a share sheet.
        if (reportDisposable != null) {
            reportDisposable.dispose();
        }
        // Download and file write run on the io scheduler; the share, error and completion
        // callbacks run on the main thread because they touch views and start activities.
        reportDisposable = Observable.just(reportUrl)
                .flatMap(url -> loadReportDocument(url))
                .map(apiResponse -> createReportFile(apiResponse))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> openShareSheet(filePath),
                        throwable -> onReportError(throwable),
                        () -> onReportComplete());
    }

    /**
     * Coverage counterpart of applyPerformanceStyle with the same bands, but on the raw float:
     * 10.5 falls in the band above 10 with perfupto20 and light text, 30.5 in the band above 30
     * with dark text. Values outside 0 to 100 change nothing.
     */
    private void applyCoverageBackground(float coverageScore)
    {

        if(coverageScore >= 0 && coverageScore <=10) {
            applyCoverageLightStyle();
            coverageBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto10));
        }
        else if(coverageScore > 10 && coverageScore <=20) {
            applyCoverageLightStyle();
            coverageBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto20));
        }
        else if(coverageScore > 20 && coverageScore <=30) {
            applyCoverageLightStyle();
            coverageBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto30));
        }
        else if(coverageScore > 30 && coverageScore <=40) {
            applyCoverageDarkStyle();
            coverageBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto40));
        }
        else if(coverageScore > 40 && coverageScore <=50) {
            applyCoverageDarkStyle();
            coverageBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto50));
        }
        else if(coverageScore > 50 && coverageScore <=60) {
            applyCoverageDarkStyle();
            coverageBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto60));
        }
        else if(coverageScore > 60 && coverageScore <=70) {
            applyCoverageDarkStyle();
            coverageBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto70));
        }
        else if(coverageScore > 70 && coverageScore <=80) {
            applyCoverageDarkStyle();
            coverageBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto80));
        }
        else if(coverageScore > 80 && coverageScore <=90) {
            applyCoverageDarkStyle();
            coverageBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto90));
        }
        else if(coverageScore > 90 && coverageScore <=100) {
            applyCoverageLightStyle();
            coverageBackground.setBackgroundColor(ActivityUtils.getColorSafe(itemView.getContext(), R.color.perfupto100));
        }
    }

    /**
     * If the alert is already fully shown, only a hide one second later is queued. Otherwise a
     * pending hide is removed, the alert is reset, then slides down while fading in, and the hide
     * is queued when the slide ends. When the view has no Handler, as when detached, no hide is
     * queued.
     */
    public void showPollCreatedAlert() {
        if (pollCreatedAlertTv.getAlpha() == 1) {
            if (pollCreatedAlertTv.getHandler() != null) {
                pollCreatedAlertTv.getHandler().postDelayed(hideAlertRunnable, 1000);
            }
            return;
        }
        if (pollCreatedAlertTv.getHandler() != null) {
            pollCreatedAlertTv.getHandler().removeCallbacks(hideAlertRunnable);
        }
        pollCreatedAlertTv.setAlpha(0f);
        pollCreatedAlertTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.poll_created_info));
        pollCreatedAlertTv.setVisibility(View.VISIBLE);
        final ObjectAnimator alphaIn = ObjectAnimator.ofFloat(pollCreatedAlertTv, View.ALPHA, pollCreatedAlertTv.getAlpha(), 1);
        // Starts the alert shifted up by its bottom coordinate, or by 1000px when it is not yet
        // laid out and getBottom() is 0, then animates it into place.
        final ObjectAnimator translateIn = ObjectAnimator.ofFloat(pollCreatedAlertTv, View.TRANSLATION_Y, -(pollCreatedAlertTv.getBottom() == 0 ? 1000 : pollCreatedAlertTv.getBottom()), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateIn, alphaIn);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (pollCreatedAlertTv.getHandler() != null) {
                    pollCreatedAlertTv.getHandler().postDelayed(hideAlertRunnable, 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Adjusts the shown following count by one after a follow or unfollow, without a new profile
     * fetch. Nothing happens before a profile is bound, or when the shown count parses to 1000 or
     * more.
     */
    public void updateFollowingCount(FollowStatusChangedEvent followStatusEvent) {
        if (userProfile == null) {
            return;
        }
        if (AppUtils.parseCount(followingCount.getText().toString()) >= 1000) {
            return;
        }
        // The "--" placeholder counts as 0; a follow adds 1 and an unfollow subtracts 1, floored
        // at 0. Example: "--" with an unfollow gives max(0, -1) = 0.
        double newFollowingCount = Math.max(0, (followingCount.getText().toString().equalsIgnoreCase("--") ? 0 : AppUtils.parseCount(followingCount.getText().toString())) + (followStatusEvent.isFlag() ? 1 : -1));
        this.followingCount.setText(AppUtils.formatCount(newFollowingCount, 0));
    }

    /**
     * Stores the profile, offers the settings pugmark, syncs the tab icon to the host's tab and
     * refreshes labels before filling data. A signed-out user gets almost everything hidden; a
     * null profile fills name, bio and avatar from app settings with placeholder counts and
     * returns before earnings and feature tiles; a profile fills everything. isUpdated decides how
     * a local avatar file is cached.
     */
    public void bind(UserProfile profile, boolean isUpdated) {
        this.userProfile = profile;
        showSettingsPugmark();
        selectTab(host.getCurrentTab());
        setLabels();
        currentTab = host.getCurrentTab();
        // Signed out: hide every personal tile and the poll pugmark, then stop, so nothing below
        // runs.
        if (!UserDataHelper.isLoggedIn()) {
            profileInfoGroup.setVisibility(View.GONE);
            postsCountTv.setVisibility(View.GONE);
            pollGroup.setVisibility(View.GONE);
            verifiedBadge.setVisibility(View.GONE);
            earningGroup.setVisibility(View.GONE);
            profileTabHeaderTv.setVisibility(View.INVISIBLE);
            documentView.setVisibility(View.GONE);
            leaveOptionView.setVisibility(View.GONE);
            newsTargetView.setVisibility(View.GONE);
            downloadReportGroup.setVisibility(View.GONE);
            performanceReportGroup.setVisibility(View.GONE);
            adBookingGroup.setVisibility(View.GONE);
            vipPackageGroup.setVisibility(View.GONE);
            coverageScoreGroup.setVisibility(View.GONE);
            verifiedReportView.setVisibility(View.GONE);
            messageIcon.setVisibility(View.GONE);
            goLiveGroup.setVisibility(View.GONE);
            analyticsTv.setVisibility(View.GONE);
            hideCreatePollPugmark();
            return;
        }

        // Posts tab follows whether the provider has posts and the analytics tab follows its
        // loading flag; this runs even when the profile is null.
        if (dataProvider != null) {
            postsCountTv.setVisibility(dataProvider.hasPosts() ? View.VISIBLE : View.GONE);
            analyticsTv.setVisibility(dataProvider.isLoading() ? View.VISIBLE : View.GONE);
        }
        // Weekly reach tile is filled only when the whole data chain is present; otherwise it
        // keeps its last state.
        if (profile != null && profile.getAnalyticsData() != null && profile.getAnalyticsData().getWeeklyData() != null) {
            UserAnalytics.WeeklyData data = profile.getAnalyticsData().getWeeklyData();
            accountReachTile.setVisibility(data.isShow() ? View.VISIBLE : View.GONE);
            // Marker is compared without case; a marker other than red or green keeps the previous
            // icon and background, while both texts are always replaced.
            if ("red".equalsIgnoreCase(data.getMarker())) {
                analyticsStatus.setImageResource(R.drawable.ic_analytics_down_red);
                accountReachTile.setBackgroundResource(R.drawable.bg_analytics_header_red);
            } else if ("green".equalsIgnoreCase(data.getMarker())) {
                analyticsStatus.setImageResource(R.drawable.ic_anayltics_up_green);
                accountReachTile.setBackgroundResource(R.drawable.bg_analytics_header_green);
            }
            analyticsHighlightText.setText(data.getHighlightText());
            analyticsSubText.setText(data.getSubText());
        }
        // INVISIBLE rather than GONE keeps the header's space when messaging is enabled.
        profileTabHeaderTv.setVisibility(!AppUtils.isMessagingEnabled() ? View.VISIBLE : View.INVISIBLE);
        // A signature from the current time gives a new cache key on each bind, so a local avatar
        // loaded with it is not served from Glide's cache.
        RequestOptions placeholderGlideOptions = new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()));
        profileInfoGroup.setVisibility(View.VISIBLE);
        String currency;
        // No profile yet: fall back to the name, bio and username stored in settings, with
        // placeholder counts.
        if (profile == null) {
            userBio.setText(TextUtils.isEmpty(MainApplication.getSettings().getUserBio()) ? AppUtils.getLocalizedString(itemView.getContext(), R.string.no_bio) : MainApplication.getSettings().getUserBio());
            displayName.setText("" + cleanText(MainApplication.getSettings().getDisplayName()));
            String userName = cleanText(MainApplication.getSettings().getUserName());
            // An empty username shows nothing rather than a lone "@".
            this.userName.setText(TextUtils.isEmpty(userName) ? "" : "@" + userName);
            goLiveGroup.setVisibility(View.GONE);
            // After an update, the local avatar file is loaded with the time signature so the new
            // picture replaces a cached one; in both branches a non-empty image URL wins over the
            // file.
            if (isUpdated) {
                File profilePictureFile = UserDataHelper.getProfilePictureFile(itemView.getContext());
                if (!TextUtils.isEmpty(UserDataHelper.getProfileImageUrl())) {
                    Glide.with(itemView.getContext()).load(UserDataHelper.getProfileImageUrl()).apply(imageOptions).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).into(userImage);
                } else if (profilePictureFile != null) {
                    Glide.with(itemView.getContext()).load(profilePictureFile).apply(placeholderGlideOptions).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).into(userImage);
                }
            } else {
                File profilePictureFile = UserDataHelper.getProfilePictureFile(itemView.getContext());
                if (!TextUtils.isEmpty(UserDataHelper.getProfileImageUrl())) {
                    Glide.with(itemView.getContext()).load(UserDataHelper.getProfileImageUrl()).apply(imageOptions).transform(new MultiTransformation<>(new CircleCrop())).into(userImage);
                } else if (profilePictureFile != null) {
                    // Keyed by file size and last-modified time, so Glide reuses its cached copy
                    // until the file changes: a 20480-byte file modified at 1000 gets the key
                    // "20480@1000".
                    Glide.with(itemView.getContext()).load(profilePictureFile).apply(imageOptions).signature(new ObjectKey(profilePictureFile.length() + "@" + profilePictureFile.lastModified())).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).into(userImage);
                }
            }

            // Placeholders; "--" is also what updateFollowingCount reads as zero.
            followersCount.setText("--");
            followingCount.setText("--");
            postsCountTv.setText("");
            postsFullViewCountTv.setText("");
            tagsCountTv.setText("");
            repliesCountTv.setText("");
            savesCountTv.setText("");
            // Returns before earnings, scores and feature tiles, which all need a profile.
            return;
        }
        // From here the profile is non-null; an empty bio shows the localized no-bio text.
        userBio.setText(TextUtils.isEmpty(profile.getBio()) ? AppUtils.getLocalizedString(itemView.getContext(), R.string.no_bio) : profile.getBio());
        displayName.setText("" + cleanText(profile.getName()));
        this.userName.setText(TextUtils.isEmpty(profile.getUserName()) ? "" : "@" + profile.getUserName());

        // Same avatar choice as the null-profile branch, but with the profile's photo URL ahead of
        // the local file.
        if (isUpdated) {
            File profilePictureFile = UserDataHelper.getProfilePictureFile(itemView.getContext());
            if (!TextUtils.isEmpty(profile.getPhotoUrl())) {
                Glide.with(itemView.getContext()).load(profile.getPhotoUrl()).apply(imageOptions).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).into(userImage);
            } else if (profilePictureFile != null) {
                Glide.with(itemView.getContext()).load(profilePictureFile).apply(placeholderGlideOptions).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).into(userImage);
            }
        } else {
            File profilePictureFile = UserDataHelper.getProfilePictureFile(itemView.getContext());
            if (!TextUtils.isEmpty(profile.getPhotoUrl())) {
                Glide.with(itemView.getContext()).load(profile.getPhotoUrl()).apply(imageOptions).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).into(userImage);
            } else if (profilePictureFile != null) {
                Glide.with(itemView.getContext()).load(profilePictureFile).signature(new ObjectKey(profilePictureFile.length() + "@" + profilePictureFile.lastModified())).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).into(userImage);
            }
        }
        // The badge drawable follows the verified value, its visibility the verified flag.
        ActivityUtils.setTickBadge(verifiedBadge, profile.getUserVerifiedValue());
        verifiedBadge.setVisibility(profile.isUserVerified() ? View.VISIBLE : View.GONE);
        messageIcon.setVisibility(AppUtils.isMessagingEnabled() ? View.VISIBLE : View.GONE);
        shareIcon.setVisibility(!TextUtils.isEmpty(profile.getShareText()) ? View.VISIBLE : View.GONE);
        followersCount.setText(AppUtils.formatCount(profile.getUsersFollowersCount(), 0));
        // Adds the following delta kept in settings, floored at 0: 10 followed with a delta of -12
        // shows 0.
        followingCount.setText(AppUtils.formatCount(Math.max(0, profile.getUsersFollowingCount() + MainApplication.getSettings().getFollowingCountDelta()), 0));
        groupCount.setVisibility(View.GONE);
        groupTv.setVisibility(View.GONE);

        // Post count is written only when the posts tab is shown; a negative count gives empty
        // text, as for full-view posts, mentions and replies below.
        if (postsCountTv.getVisibility() == View.VISIBLE) {
            if (profile.getPostCount() >= 0) {
                postsCountTv.setText(AppUtils.formatCount(profile.getPostCount(), 0));
            } else {
                postsCountTv.setText("");
            }
        }

        if (profile.getPostCount() >= 0) {
            postsFullViewCountTv.setText(AppUtils.formatCount(profile.getPostCount(), 0));
        } else {
            postsFullViewCountTv.setText("");
        }
        if (profile.getMentionsCount() >= 0) {
            tagsCountTv.setText(AppUtils.formatCount(profile.getMentionsCount(), 0));
        } else {
            tagsCountTv.setText("");
        }
        if (profile.getReplyCount() >= 0) {
            repliesCountTv.setText(AppUtils.formatCount(profile.getReplyCount(), 0));
        } else {
            repliesCountTv.setText("");
        }
        // Currency is the profile's symbol when set, else one derived from the settings currency
        // code; the coverage income lines reuse it.
        String earningNews = profile.getTotalNewsEarnings();
        String earningAds = profile.getTotalAdsEarnings();
        if (TextUtils.isEmpty(profile.getCurrencySymbol())) {
            currency = AppUtils.getCurrencySymbol(MainApplication.getSettings().getCurrencyCode());
        } else {
            currency = profile.getCurrencySymbol();
        }
        // Both earnings headers are refreshed on each bind, even when their boxes end up hidden.
        headerNews.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.earning_header_news));
        headerAds.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.earning_header_ads));
        // Shown again after a signed-out bind hid it; an empty earnings string hides that earnings box entirely.
        earningGroup.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(earningNews)) {
            earningContainerNews.setVisibility(View.VISIBLE);
            rupeeIconNews.setText(currency);
            totalEarningNews.setText(earningNews);
        } else {
            earningContainerNews.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(earningAds)) {
            earningContainerAds.setVisibility(View.VISIBLE);
            rupeeIconAds.setText(currency);
            totalEarningAds.setText(earningAds);
        } else {
            earningContainerAds.setVisibility(View.GONE);
        }


        // Performance

        if (MainApplication.getSettings().isPerformanceReportEnabled()) {
            // Text is the localized label, a space, the score truncated to int and " %": 72.8
            // shows "72 %".
            perfScoreTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.perf_score) + " ");
            perfScoreTv.append(String.valueOf((int) profile.getPerformanceScore()) + " %");
            perfScoreTv.setVisibility(View.VISIBLE);
            // Uses the same truncated score, so 72.8 lands in the band above 70 with perfupto80
            // and black text.
            applyPerformanceStyle((int) profile.getPerformanceScore());
            performanceReportGroup.setVisibility(View.VISIBLE);
        } else {
            performanceReportGroup.setVisibility(View.GONE);
        }


        if (MainApplication.getSettings().isCoverageScoreEnabled()) {
            float coverageScore = profile.getCoverageScore();
            // Whole scores print without decimals: 45.0 shows "45%", 45.5 shows "45.5%".
            int coverageScoreInt = (int) coverageScore;
            String percentage = coverageScore == (float) coverageScoreInt ? String.format("%d", coverageScoreInt) : String.valueOf(coverageScore);
            coverageScoreTv.setText(percentage + "%");

            String coverageIncome;
            String coverageCanBeEarned;
            // An empty income string shows as "0" after the currency and a space.
            if (!TextUtils.isEmpty(profile.getCoverageIncomeEarned())) coverageIncome = profile.getCoverageIncomeEarned();
            else coverageIncome = "0";

            if (!TextUtils.isEmpty(profile.getCoverageIncomeToBeEarned())) coverageCanBeEarned = profile.getCoverageIncomeToBeEarned();
            else coverageCanBeEarned = "0";

            coverageIncomeEarnedTv.setText(currency + " " + coverageIncome);
            coverageIncomeCanBeEarnedTv.setText(currency + " " + coverageCanBeEarned);

            // Styled from the unrounded float, unlike the performance tile.
            applyCoverageBackground(profile.getCoverageScore());

            coverageScoreGroup.setVisibility(View.VISIBLE);
        } else {
            coverageScoreGroup.setVisibility(View.GONE);
        }

        // Each flag is read from app settings on every bind, so a changed setting takes effect on
        // the next bind.
        if(MainApplication.getSettings().isAdBookingEnabled())
            adBookingGroup.setVisibility(View.VISIBLE);
        else
            adBookingGroup.setVisibility(View.GONE);

        if(MainApplication.getSettings().isVipPackageEnabled())
            vipPackageGroup.setVisibility(View.VISIBLE);
        else
            vipPackageGroup.setVisibility(View.GONE);

        // A blank title gives empty text.
        vipPackageTitleTv.setText(!AppUtils.isBlank(MainApplication.getSettings().getVipPackageTitle()) ? MainApplication.getSettings().getVipPackageTitle() : "");

        if (MainApplication.getSettings().isVerifiedReportEnabled()) {
            verifiedReportView.setVisibility(View.VISIBLE);
        } else {
            verifiedReportView.setVisibility(View.GONE);
        }

        if (MainApplication.getSettings().isDocumentUploadEnabled()) {
            documentView.setVisibility(View.VISIBLE);
        } else {
            documentView.setVisibility(View.GONE);
        }

        if (MainApplication.getSettings().isLeaveOptionEnabled()) {
            leaveOptionView.setVisibility(View.VISIBLE);
        } else {
            leaveOptionView.setVisibility(View.GONE);
        }

        if (MainApplication.getSettings().isNewsTargetEnabled()) {
            newsTargetView.setVisibility(View.VISIBLE);
        } else {
            newsTargetView.setVisibility(View.GONE);
        }

        // Report entry appears only with a non-blank certificate URL; downloadReport checks the
        // URL again before starting.
        if (!AppUtils.isBlank(profile.getReportCertificateUrl())) {
            downloadReportGroup.setVisibility(View.VISIBLE);
        } else {
            downloadReportGroup.setVisibility(View.GONE);
        }

        // Decides pollGroup's visibility, which the pugmark step below depends on.
        if(!UserDataHelper.isLoggedIn() || !MainApplication.getSettings().isPollEnabled()) {
            pollGroup.setVisibility(View.GONE);
        } else {
            pollGroup.setVisibility(View.VISIBLE);
        }

        // The create-poll pugmark is offered on the first two binds only
        if (pollGroup.getVisibility() == View.VISIBLE) {
            // The count rises on every bind that reaches here, even when the bubble is already
            // showing and no new animation starts.
            if (createPollShowCount < 2) {
                createPollShowCount++;
                // A bubble that is GONE or fully transparent is shown again; one already visible
                // is left as is.
                if (createPollPugmark.getVisibility() == View.GONE || createPollPugmark.getAlpha() == 0) {
                    showCreatePollPugmark();
                }
            } else {
                hideCreatePollPugmark();
            }
        } else {
            hideCreatePollPugmark();
        }

        // Saves count comes from the data provider's saves list, not from the profile.
        savesCountTv.setText(AppUtils.formatCount(dataProvider.getSavesList().getCardCount(), 0));

        // The go-live entry needs both sign-in and the settings flag.
        if (UserDataHelper.isLoggedIn() && MainApplication.getSettings().isGoLiveEnabled()) {
            goLiveGroup.setVisibility(View.VISIBLE);
        } else {
            goLiveGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Each click handler from here logs a label through AnalyticsLogger where present and starts
     * its screen from the item's context.
     */
    @OnClick(R.id.ad_booking_bg)
    public void onAddBookingViewClicked() {
        AnalyticsLogger.logLabelButtonClick("AD_BOOKING");
        itemView.getContext().startActivity(new Intent(itemView.getContext(), BookingListActivity.class));
    }

    /**
     * Tab taps are ignored until a profile has been bound; selectTab recolors the icons here and
     * the host loads the tab's content. The other tab handlers follow the same steps.
     */
    @OnClick(R.id.analytics)
    public void onAnalyticsTabClicked() {
        if (userProfile == null) {
            return;
        }
        selectTab(ProfileTab.ANALYTICS);
        host.onTabSelected(ProfileTab.ANALYTICS);
        AnalyticsLogger.logLabelButtonClick("ANALYTICS");
    }

    @OnClick(R.id.coverage_bg)
    public void onCoverageScoreViewClicked() {
        AnalyticsLogger.logLabelButtonClick("COVERAGE_REPORT");
        itemView.getContext().startActivity(new Intent(itemView.getContext(), CoverageQualityActivity.class));
    }

    @OnClick(R.id.document_bg)
    public void onDocumentViewClicked() {
        AnalyticsLogger.logLabelButtonClick("DOCUMENT_UPLOAD");
        itemView.getContext().startActivity(new Intent(itemView.getContext(), DocumentUploadActivity.class));
    }

    /**
     * Starts the PDF download and share flow in downloadReport.
     */
    @OnClick(R.id.download_report_bg)
    public void onDownloadReportClicked() {
        AnalyticsLogger.logLabelButtonClick("DOWNLOAD_REPORT");
        downloadReport();
    }

    /**
     * Tapping the name, username, bio, badge or edit button all open profile editing.
     */
    @OnClick({R.id.display_name, R.id.user_name, R.id.bio, R.id.verified_badge, R.id.edit_profile})
    public void onEditProfileClicked() {
        AnalyticsLogger.logLabelButtonClick("edit_profile");
        itemView.getContext().startActivity(new Intent(itemView.getContext(), EditProfileActivity.class));
    }

    @OnClick({R.id.followers_count, R.id.followers_tv})
    public void onFollowersViewClicked() {
        AnalyticsLogger.logLabelButtonClick("FOLLOWERS_LIST");
        Intent intent = new Intent(itemView.getContext(), FollowersListActivity.class);
        // The list is keyed by the stored username when there is one, else by the user id; the
        // following and group lists use the same rule.
        intent.putExtra("user_id", TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName());
        itemView.getContext().startActivity(intent);
    }

    @OnClick({R.id.following_count, R.id.following_tv})
    public void onFollowingViewClicked() {
        AnalyticsLogger.logLabelButtonClick("FOLLOWING_LIST");
        Intent intent = new Intent(itemView.getContext(), FollowingListActivity.class);
        intent.putExtra("user_id", TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName());
        itemView.getContext().startActivity(intent);
    }

    @OnClick({R.id.group_count, R.id.group_tv})
    public void onGroupViewClicked() {
        AnalyticsLogger.logLabelButtonClick("GROUP_LIST");
        Intent intent = new Intent(itemView.getContext(), GroupListActivity.class);
        intent.putExtra("user_id", TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName());
        itemView.getContext().startActivity(intent);
    }

    /**
     * An avatar tap opens account switching only for signed-in users with the setting on;
     * otherwise it does nothing.
     */
    @OnClick(R.id.user_image)
    public void onImageClicked() {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        if ((!MainApplication.getSettings().isSwitchAccountEnabled())) {
            return;
        }
        AnalyticsLogger.logLabelButtonClick("SWITCH_ACCOUNT_BUTTON");
        itemView.getContext().startActivity(new Intent(itemView.getContext(), SwitchAccountActivity.class));
    }

    @OnClick(R.id.leave_option_bg)
    public void onLeaveOptionClicked() {
        itemView.getContext().startActivity(new Intent(itemView.getContext(), LeaveApplyActivity.class));
    }

    @OnClick(R.id.go_live_bt)
    public void onLiveBtnClicked() {
        Intent intent = new Intent(itemView.getContext(), MainActivity.class);
        itemView.getContext().startActivity(intent);
    }

    @OnClick(R.id.message_container)
    public void onMessageClicked() {
        // Handled only from an AppCompatActivity, the same context check as the unread badge
        // observer.
        if (!(itemView.getContext() instanceof androidx.appcompat.app.AppCompatActivity)) {
            return;
        }
        AnalyticsLogger.logLabelButtonClick("MY_PROFILE_MESSAGES");
        itemView.getContext().startActivity(new Intent(itemView.getContext(), MessageActivity.class));
    }

    @OnClick(R.id.my_polls_bt)
    public void onMyPollsBtClicked() {
        AnalyticsLogger.logLabelButtonClick("MY_POLLS_BUTTON");
        itemView.getContext().startActivity(new Intent(itemView.getContext(), UserPollsActivity.class));
    }

    @OnClick(R.id.new_poll_bt)
    public void onNewPollBtClicked() {
        // Tapping the button retires its bubble at once.
        hideCreatePollPugmark();
        AnalyticsLogger.logLabelButtonClick("NEW_POLL");
        Intent intent = new Intent(itemView.getContext(), CreatePollActivity.class);
        // Verified flag and value go to poll creation, defaulting to false and 0 when no profile
        // has been bound.
        intent.putExtra("is_verified", userProfile != null ? userProfile.isUserVerified() : false);
        intent.putExtra("user_verified_value", userProfile != null ? userProfile.getUserVerifiedValue() : 0);
        itemView.getContext().startActivity(intent);
    }

    @OnClick(R.id.news_target_bg)
    public void onNewsTargetOptionClicked() {
        itemView.getContext().startActivity(new Intent(itemView.getContext(), NewsReportActivity.class));
    }

    @OnClick(R.id.performance_bg)
    public void onPerformanceViewClicked() {
        AnalyticsLogger.logLabelButtonClick("PERFORMANCE_REPORT");
        itemView.getContext().startActivity(new Intent(itemView.getContext(), PerformanceReportActivity.class));
    }

    @OnClick(R.id.posts_full_view_count)
    public void onPostsFullViewTabClicked() {
        if (userProfile == null) {
            return;
        }
        selectTab(ProfileTab.FULL_VIEW_POSTS);
        host.onTabSelected(ProfileTab.FULL_VIEW_POSTS);
        AnalyticsLogger.logLabelButtonClick("MY_FULL_POSTS");
    }

    @OnClick(R.id.posts_count)
    public void onPostsTabClicked() {
        if (userProfile == null) {
            return;
        }
        selectTab(ProfileTab.POSTS);
        host.onTabSelected(ProfileTab.POSTS);
        AnalyticsLogger.logLabelButtonClick("MY_POSTS");
    }

    @OnClick(R.id.replies_count)
    public void onRepliesTabClicked() {
        if (userProfile == null) {
            return;
        }
        selectTab(ProfileTab.REPLIES);
        host.onTabSelected(ProfileTab.REPLIES);
        AnalyticsLogger.logLabelButtonClick("MY_REPLIES");
    }

    @OnClick(R.id.saves_count)
    public void onSavesTabClicked() {
        if (userProfile == null) {
            return;
        }
        selectTab(ProfileTab.SAVES);
        host.onTabSelected(ProfileTab.SAVES);
        AnalyticsLogger.logLabelButtonClick("MY_SAVES");
    }

    @OnClick(R.id.settings_icon)
    public void onSettingsClicked() {
        AnalyticsLogger.logLabelButtonClick("SETTINGS_BUTTON");
        // Plays an 80 ms zoom on the icon and hides its pugmark; the settings screen opens 150 ms
        // later, after the zoom has run.
        final Animation anim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zoom_in_out);
        anim.setDuration(80L);
        settingsIcon.startAnimation(anim);
        hideSettingsPugmark();
        settingsIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                itemView.getContext().startActivity(new Intent(itemView.getContext(), SettingsActivity.class));
            }
        }, 150);
    }

    @OnClick(R.id.share_icon)
    public void onShareClicked() {
        // Needs an AppCompatActivity and a bound profile; shares the profile's share text together
        // with its id.
        if (!(itemView.getContext() instanceof androidx.appcompat.app.AppCompatActivity)) {
            return;
        }
        if (userProfile == null) {
            return;
        }
        AnalyticsLogger.logLabelButtonClick("MY_PROFILE_SHARE");
        ShareHelper.shareVideo((androidx.appcompat.app.AppCompatActivity) itemView.getContext(), userProfile.getShareText(), userProfile.getId());
    }

    @OnClick(R.id.tags_count)
    public void onTagsTabClicked() {
        if (userProfile == null) {
            return;
        }
        selectTab(ProfileTab.MENTIONS);
        host.onTabSelected(ProfileTab.MENTIONS);
        AnalyticsLogger.logLabelButtonClick("MY_TAGS");
    }

    @OnClick(R.id.verified_report_bg)
    public void onVerifiedReportViewClicked() {
        AnalyticsLogger.logLabelButtonClick("VERIFIED_PERFORMANCE_REPORT");
        // Same currency rule as bind, falling back to the settings currency code when there is no
        // profile or no symbol.
        String currency = (userProfile == null || TextUtils.isEmpty(userProfile.getCurrencySymbol())) ? AppUtils.getCurrencySymbol(MainApplication.getSettings().getCurrencyCode()) : userProfile.getCurrencySymbol();
        Intent intent = new Intent(itemView.getContext(), VerifiedPerformanceReportActivity.class);
        intent.putExtra("currency_symbol", currency);
        itemView.getContext().startActivity(intent);
    }

    @OnClick(R.id.vip_package_bg)
    public void onVipPackageClicked() {
        AnalyticsLogger.logLabelButtonClick("VIP_PACKAGE");
        // An existing VIP package opens its summary; otherwise the payment screen opens.
        if (MainApplication.getSettings().hasVipPackage()) {
            Intent intent = new Intent(itemView.getContext(), VipPackageSummaryActivity.class);
            itemView.getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(itemView.getContext(), VipPaymentActivity.class);
            itemView.getContext().startActivity(intent);
        }
    }

    @OnClick(R.id.earning_container_ads)
    public void openEarningsForAds() {
        // Needs sign-in and a bound profile; the profile id and the card type "ads" are passed as
        // extras to EarningActivity.
        if (!UserDataHelper.isLoggedIn() || userProfile == null) {
            return;
        }
        AnalyticsLogger.logLabelButtonClick("EARNINGS_BUTTON");
        Intent intent = new Intent(itemView.getContext(), EarningActivity.class);
        intent.putExtra("user_id", userProfile.getId());
        intent.putExtra("card_type", "ads");
        itemView.getContext().startActivity(intent);
    }

    @OnClick(R.id.earning_container_news)
    public void openEarningsForNews() {
        // Same as openEarningsForAds with the card type "news".
        if (!UserDataHelper.isLoggedIn() || userProfile == null) {
            return;
        }
        AnalyticsLogger.logLabelButtonClick("EARNINGS_BUTTON");
        Intent intent = new Intent(itemView.getContext(), EarningActivity.class);
        intent.putExtra("user_id", userProfile.getId());
        intent.putExtra("card_type", "news");
        itemView.getContext().startActivity(intent);
    }

    /**
     * For the owner to call when the row or its screen goes away, so a running report download
     * stops and its callbacks no longer run.
     */
    public void releaseDisposable() {
        if (reportDisposable != null) {
            reportDisposable.dispose();
        }
    }
}
