/*
 * Runs the main screen: a bottom bar switches among four tab fragments, each kept in the support
 * FragmentManager under its ViewTab name, with overlays drawn over them for card actions, the
 * create menu, comments and a full-story web view. Launch and new intents go through
 * handleNotificationIntent, which either opens another screen or prepares the feed; a card id that
 * arrives before the feed fragment exists is held until switchTab creates that fragment.
 * Picture-in-picture playback uses RemoteActions whose broadcasts return through controlReceiver
 * while PiP is active. EventBus handlers fire only between onResume, which registers, and onPause,
 * which unregisters.
 */
package com.daltavex.video_public.ui.activity.Home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.support.QuadraticInterpolator;

import app.ui.base.ViewModelActivity;

import bridge.BridgeMessage;
import bridge.BridgeParams;

import butterknife.BindView;
import butterknife.OnClick;

import app.cards.callbacks.ClickCallback;
import app.cards.callbacks.HomeFeedCallbacks;
import app.cards.callbacks.LifecycleCallback;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.NotificationUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.NotificationReceived;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.WebviewLinkHandler;
import com.daltavex.video_public.ui.activity.BookingListActivity;
import com.daltavex.video_public.ui.activity.CreatePost.CreatePostActivity;
import com.daltavex.video_public.ui.activity.CreatePost.InfluencerCreatePostActivity;
import com.daltavex.video_public.ui.activity.DocumentUploadActivity;
import com.daltavex.video_public.ui.activity.EarningActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.LocationActivity;
import com.daltavex.video_public.ui.activity.LocationChangeActivity;
import com.daltavex.video_public.ui.activity.LocationNewActivity;
import com.daltavex.video_public.ui.activity.MessageActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.PhoneNumberRequestActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.daltavex.video_public.ui.activity.WebView.WebViewPresenter;
import com.daltavex.video_public.ui.bottomsheet.ShareMagazineBottomSheet;
import com.daltavex.video_public.ui.customviews.BottomBarParentView;
import com.daltavex.video_public.ui.customviews.CommentView;
import com.daltavex.video_public.ui.customviews.CustomTabFragment;
import com.daltavex.video_public.ui.customviews.PlusButton;
import com.daltavex.video_public.ui.fragments.CustomAlertDialog;
import com.daltavex.video_public.ui.fragments.DiscoverFeed.DiscoverFragment;
import com.daltavex.video_public.ui.fragments.Notification.NotificationFragment;
import com.daltavex.video_public.ui.fragments.Profile.ProfileFragment;
import com.daltavex.video_public.ui.fragments.VideoFeed.VideoFeedFragment;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.taptap.postal.ui.ChatActivity;
import com.truecaller.android.sdk.TruecallerSDK;

import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.BitmapFileSaver;
import common.BookmarkChangedEvent;
import app.media.CardPosition;
import app.media.CloseFullStoryEvent;
import app.media.ContactSync;
import app.media.LayoutStub;
import app.media.FeedbackIntents;
import app.media.ContentHolder;
import app.media.IntentKeys;
import app.media.ProfileImageChangedEvent;
import app.media.LocationEvent;
import app.media.ScreenMetrics;
import app.media.ShareHelper;
import app.media.StringPair;
import app.media.UserDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import magazine.MagazineFeedEvent;
import magazine.MagazineFeedOpenEvent;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter returned by createViewModel is reached through viewModel. currentTab starts on the
 * feed, and onCreate replaces it with the tab saved in onSaveInstanceState when there is one.
 */
public class HomeActivity extends ViewModelActivity<HomePresenter> implements HomeFeedCallbacks, HomeView {
    ViewTab currentTab = ViewTab.FEED_TAB;

    static {
        // Lets AppCompat inflate vector drawables from resources in compat contexts. Running it in
        // a static block means it takes effect before any instance of this activity inflates its
        // layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Butter Knife binds each field below to the view with the matching id in the layout from
     * getLayoutId. Until binding runs, the fields are null.
     */
    @BindView(R.id.bottom_bar_root)
    BottomBarParentView bottomBarRoot;
    @BindView(R.id.bell_icon)
    ImageView bellIcon;
    @BindView(R.id.bell_bottom)
    TextView bellBottom;
    @BindView(R.id.discover_bottom)
    TextView discoverBottom;
    @BindView(R.id.home_bottom)
    TextView homeBottom;
    @BindView(R.id.action_record_text)
    TextView actionRecordBottom;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_bottom)
    TextView userBottom;
    @BindView(R.id.discover_icon_image)
    ImageView discoverIcon;
    @BindView(R.id.home_icon)
    ImageView homeIcon;
    @BindView(R.id.discover_new_text)
    TextView discoverNewText;
    @BindView(R.id.discover_pugmark)
    RelativeLayout discoverPugmark;
    @BindView(R.id.fragment_container)
    ViewGroup fragmentContainer;
    @BindView(R.id.plus_action_shadow)
    View plusActionShadow;
    @BindView(R.id.shadow)
    View shadowView;
    @BindView(R.id.action_record_bt)
    PlusButton actionRecordBt;
    @BindView(R.id.share_bt)
    TextView shareBt;
    @BindView(R.id.report_bt)
    TextView reportBt;
    @BindView(R.id.save_bt)
    TextView saveBt;
    @BindView(R.id.delete_bt)
    TextView deleteBt;
    @BindView(R.id.edit_bt)
    TextView editBt;
    @BindView(R.id.cancel_bt)
    TextView cancelBt;
    @BindView(R.id.comment_view)
    CommentView commentView;
    @BindView(R.id.extra_view)
    View extraView;
    @BindView(R.id.home_bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.inpix_plan_bottom_container)
    LinearLayout inpixPlanContainer;
    @BindView(R.id.reward_ad)
    TextView inpixRewardAd;
    @BindView(R.id.inpix_plan_buy)
    TextView inpixPlanBuyBtn;
    @BindView(R.id.inshorts_public_icon_container)
    LinearLayoutCompat inshortsPublicIconContainer;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.bottom_action_parent)
    View bottomActionParent;
    @BindView(R.id.space)
    Space bottomBarSpace;
    @BindView(R.id.full_story_container)
    FrameLayout fullStoryContainer;
    @BindView(R.id.vertical_story)
    View verticalStoryAction;
    @BindView(R.id.separator)
    View lineSeparator;
    @BindView(R.id.separator1)
    View lineSeparator1;
    @BindView(R.id.plus_action_view)
    View plusActionView;
    @BindView(R.id.video_header)
    TextView videoHeadingTv;
    @BindView(R.id.video_subtext)
    TextView videoSubTextTv;
    @BindView(R.id.reply_header)
    TextView replyHeadingTv;
    @BindView(R.id.reply_subtext)
    TextView replySubTextTv;
    @BindView(R.id.reply_video_action)
    View replyVideoAction;
    @BindView(R.id.action_record_bt_wrapper)
    FrameLayout actionRecordBtWrapper;

    /**
     * Built in onCreate on Oreo and above only: slot 0 is previous, slot 1 is play or pause, and
     * slot 2 is next. updatePipActions swaps slot 1 between playAction and pauseAction. On older
     * releases these PiP fields stay null.
     */
    private ArrayList<RemoteAction> pipActions;
    private RemoteAction playAction;
    private RemoteAction pauseAction;
    private Icon playIcon;
    private Icon pauseIcon;
    private Icon prevIcon;
    private Icon nextIcon;
    /**
     * Set by shareCardLink. shareSheet on the next line is set by showShareSheet, so each share
     * entry point keeps its own sheet.
     */
    ShareMagazineBottomSheet bottomSheet;
    private ShareMagazineBottomSheet shareSheet;
    /**
     * True from openFullStory until the close animation ends or the back key closes the story.
     * openFullStory returns early while it is set, so only one story opens at a time.
     */
    private boolean fullStoryOpen;
    /**
     * The out-animation name of the open story. closeFullStory and onBackPressed reuse it when no
     * animation is passed.
     */
    private String fullStoryAnimOut;
    /**
     * Counts calls to recordSessionVisit that were not orientation changes. onCreate and onResume
     * set it to zero, and it is also reset whenever the experience popup is shown.
     */
    private int sessionCount;

    /**
     * State of the discover pugmark: 0 means not shown yet, 1 means showing, and -1 means
     * dismissed. Once it is -1, scheduleDiscoverPugmark returns at once. While it is 1,
     * scheduleDiscoverNewBadge does nothing, so the badge and the pugmark never both show.
     */
    public int discoverState = 0;
    /**
     * How long a shown pugmark stays up before hideDiscoverPugmark runs. refreshDiscoverPugmark
     * uses the same 3000 ms to decide whether an old pugmark has expired.
     */
    private long pugmarkDelayMs = 3000;
    /**
     * The card whose action sheet bindCardActions last opened. The delete, edit, report, save and
     * share handlers act on it.
     */
    private FeedItem currentCard;
    /**
     * notificationCardId and headerId hold a notification's card and header ids when no feed
     * fragment exists yet. switchTab passes them as arguments to the VideoFeedFragment it creates,
     * but only when both are non-empty.
     */
    private String notificationCardId;
    private String headerId;

    /**
     * Registered when PiP starts and unregistered when it ends. The control_type values match the
     * PendingIntents built in onCreate: 0 resumes, 1 pauses, 2 goes to the previous video and 3 to
     * the next. A missing extra reads as 0, which resumes.
     */
    BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Constants.mediaControlTag.equalsIgnoreCase(intent.getAction())) {
                int type = intent.getIntExtra("control_type", 0);
                switch (type) {
                    case 0:
                        resumeFeedVideo();
                        break;
                    case 1:
                        pauseFeedVideo();
                        break;
                    case 2:
                        previousFeedVideo();
                        break;
                    case 3:
                        playNextVideo();
                        break;
                }
            }
        }
    };

    /**
     * The tab whose fragment switchTab hides on the next switch, and whose icon syncTabIcons greys
     * out. It is null until the first switch.
     */
    ViewTab previousTab;

    /**
     * Created in onCreate on Oreo and above. updatePipActions and updatePipParams refill it with
     * actions, aspect ratio and source bounds before each build.
     */
    PictureInPictureParams.Builder pipParamsBuilder;

    /**
     * Repeats the home icon's slide-in for as long as the icon's tag is not "cancel_anim". Each
     * pass builds a fresh animation, and every pass after the first waits an extra 200 ms.
     */
    Runnable homeIconAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            // Restores full opacity so the icon is visible while it slides in, even if it was
            // dimmed through its image alpha.
            homeIcon.setImageAlpha(255);
            Animation animation = createSlideAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // a "cancel_anim" tag on the icon stops the repeating animation
                    if (homeIcon.getTag() instanceof String
                            && ((String) homeIcon.getTag()).equalsIgnoreCase("cancel_anim")) {
                        return;
                    }
                    // A new AnimationSet is created for each repeat. The 200 ms offset adds to the
                    // set's own 50 ms offset from createSlideAnimation.
                    Animation nextAnimation = createSlideAnimation();
                    nextAnimation.setStartOffset(200);
                    homeIcon.startAnimation(nextAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            homeIcon.startAnimation(animation);
        }
    };

    /**
     * Refreshes the visible tab after the card action sheet closes. On the profile tab this
     * reloads the feed.
     */
    private void refreshCurrentTabFragment() {
        Fragment fragment = getTabFragment(getCurrentTab());
        if (fragment != null && fragment instanceof VideoFeedFragment) {
            VideoFeedFragment videoFeedFragment = ((VideoFeedFragment) fragment);
            videoFeedFragment.getCurrentPlayer();
        }
        if (fragment != null && fragment instanceof ProfileFragment) {
            ProfileFragment profileFragment = ((ProfileFragment) fragment);
            profileFragment.reloadFeed();
        }
    }

    /**
     * Labels go through AppUtils.getLocalizedString instead of plain resources, so they follow the
     * app's language setting. onCreate sets them once.
     */
    private void setBottomNavLabels() {
        userBottom.setText(AppUtils.getLocalizedString(this, R.string.profile_nav_bar));
        bellBottom.setText(AppUtils.getLocalizedString(this, R.string.notification_nav_bar));
        discoverBottom.setText(AppUtils.getLocalizedString(this, R.string.discover_nav_bar));
        homeBottom.setText(AppUtils.getLocalizedString(this, R.string.home_nav_bar));
        actionRecordBottom.setText(AppUtils.getLocalizedString(this, R.string.create_nav_bar));
    }

    /**
     * index follows ViewTab.getIndex, from 0 for the feed to 3 for the profile; any other value
     * changes nothing. The active icon uses the blue set when the getInshortsIconSet preference is
     * on and the red set when it is off. The zoom animation loaded here plays on the chosen icon.
     */
    private void setTabIconActive(int index) {
        Animation animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.zoom_in_out);
        boolean isInshortsBgSet = MainApplication.getPreferences().getInshortsIconSet();
        switch (index) {
            case 0:
                homeIcon.setImageResource(isInshortsBgSet ? R.drawable.ic_home_blue : R.drawable.ic_home_red);
                homeIcon.startAnimation(animation);
                homeBottom.setText(AppUtils.getLocalizedString(this, R.string.home_nav_bar));
                break;
            case 1:
                // Opening the discover tab hides both the pugmark and the "new" badge, which only
                // make sense while the tab is not selected.
                scheduleDiscoverPugmark(false, false);
                scheduleDiscoverNewBadge(false);
                discoverIcon.setImageResource(isInshortsBgSet ? R.drawable.ic_discover_blue : R.drawable.ic_discover_red);
                discoverIcon.startAnimation(animation);
                discoverBottom.setText(AppUtils.getLocalizedString(this, R.string.discover_nav_bar));
                break;
            case 2:
                bellIcon.setImageResource(isInshortsBgSet ? R.drawable.ic_bell_blue : R.drawable.ic_bell_red);
                bellIcon.startAnimation(animation);
                bellBottom.setText(AppUtils.getLocalizedString(this, R.string.notification_nav_bar));

                break;
            case 3:
                userIcon.setImageResource(isInshortsBgSet ? R.drawable.ic_user_blue : R.drawable.ic_user_red);
                userIcon.startAnimation(animation);
                userBottom.setText(AppUtils.getLocalizedString(this, R.string.profile_nav_bar));
                break;
        }
    }

    /**
     * A count of zero means the pugmark was never shown, so it is allowed. After at least one
     * showing, it is allowed again only when a reset time is set (not -1) and at least that many
     * whole hours have passed since the last showing. For example, with a count of 2, a reset time
     * of 24 and the last showing 30 hours ago, 30 is at least 24, so it is not suppressed.
     */
    private boolean isPugmarkSuppressed() {
        int shownCount = MainApplication.getPreferences().getDiscoverPugmarkCardShown();
        if (shownCount > 0) {
            long timeMillis = System.currentTimeMillis();
            long resetTime = MainApplication.getPreferences().getDiscoverPugmarkResetTime();
            if (resetTime != -1) {
                long shownTime = MainApplication.getPreferences().getDiscoverPugmarkShownTime();
                long hoursDiff = TimeUnit.MILLISECONDS.toHours(timeMillis - shownTime);
                // the pugmark may be shown again once the reset time has passed
                if (hoursDiff >= resetTime) {
                    return false;
                }
            }
        }
        // This is reached when the count is non-zero and the reset time is -1 or has not yet
        // passed, and in either case it returns true.
        return shownCount != 0;
    }

    /**
     * Greys out the icon of the tab being left. For discover, it also hides any pugmark and lets
     * the "new" badge show again, subject to the checks in scheduleDiscoverNewBadge.
     */
    private void resetTabIcon(int index) {
        switch (index) {
            case 0:
                homeIcon.setImageResource(R.drawable.ic_home_grey);
                break;
            case 1:
                setDiscoverHintVisible(false);
                scheduleDiscoverNewBadge(true);
                discoverIcon.setImageResource(R.drawable.ic_discover_grey);
                break;
            case 2:
                bellIcon.setImageResource(R.drawable.ic_bell_grey);
                break;
            case 3:
                userIcon.setImageResource(R.drawable.ic_user_grey);
                break;
        }
    }


    /**
     * Selects the bottom tab whose ViewTab index is index; -1 greys every tab icon and leaves no
     * tab shown as active.
     */
    public void selectTab(int index) {
        // The loop goes through every tab even after a match. For a valid index, only the matching
        // tab is switched. An index that matches no tab and is not negative does nothing.
        for (ViewTab tab : ViewTab.values()) {
            if (index < 0) {
                resetTabIcon(tab.getIndex());
            } else if (tab.getIndex() == index) {
                switchTab(tab);
            }
        }
    }

    /**
     * Clears the preference pending flag before the create screen opens from the feed.
     */
    private void resetPendingFlag() {
        MainApplication.getPreferences().setPendingFlag(false);
    }

    /**
     * The shadow's tag holds a Boolean that showPlusActions sets to true, so an untagged or false
     * shadow means the menu is already closed. Setting the tag to false first stops a second call
     * from starting another hide. plusHideListener makes both views GONE once the animations
     * finish.
     */
    public void hidePlusActions() {
        if (plusActionShadow.getTag() != null) {
            boolean isVisible = (boolean) plusActionShadow.getTag();
            if (isVisible) {
                plusActionShadow.setTag(false);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(plusActionShadow, View.ALPHA, plusActionShadow.getAlpha(), 0f);
                AnimatorSet animatorSet = new AnimatorSet();
                // The menu slides down by twice its measured height. If it has not been measured
                // yet (height 0), it slides 3000 px so it still leaves the screen: a 400 px menu
                // moves 800 px.
                int slideAmount = plusActionView.getMeasuredHeight() == 0 ? 3000 : plusActionView.getMeasuredHeight() * 2;
                ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(plusActionView, View.TRANSLATION_Y, 0, slideAmount);
                slideAnimator.setDuration(200);
                animatorSet.playTogether(objectAnimator, slideAnimator);
                animatorSet.start();
                animatorSet.addListener(plusHideListener);
                actionRecordBt.toggle();
            }
        }
    }


    /**
     * Makes the card action sheet and its shadow GONE once closeBottomView's animation ends or is
     * cancelled, so neither keeps taking touches while invisible.
     */
    Animator.AnimatorListener bottomHideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Makes the plus menu and its shadow GONE once hidePlusActions' animation ends. A cancelled
     * hide is ignored.
     */
    Animator.AnimatorListener plusHideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            plusActionShadow.setVisibility(View.GONE);
            plusActionView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void dismissProgressDialog() {
        ActivityUtils.dismissDialogFragment(this);
    }

    /** The feed is the default tab. */
    @Override
    public void showDefaultTab() {
        switchTab(ViewTab.FEED_TAB);
    }

    /** The home screen's only loader is the progress dialog. */
    @Override
    public void hideLoader() {
        dismissProgressDialog();
    }

    /**
     * Three conditions must all hold: the session count must be above the configured threshold,
     * the last popup time must be non-zero, and the configured number of days must have passed
     * since then. Saying yes on the rating popup stores 0 as the last time, which turns this check
     * off. The 24L makes the product a long: a 30-day interval gives 2,592,000,000 ms, which is
     * beyond the int range.
     */
    private boolean shouldShowExperiencePopup() {
        return sessionCount > MainApplication.getPreferences().getShowRatingPopUpCount()
                && 0 != MainApplication.getPreferences().getLastRatingPopUpTime()
                && !AppUtils.isWithin(MainApplication.getPreferences().getLastRatingPopUpTime(),
                MainApplication.getPreferences().getShowRatingPopUpInterval() * 24L * 60 * 60 * 1000);
    }

    /**
     * The icon slides up by one parent height over 800 ms with QuadraticInterpolator, after a 50
     * ms start offset. Only the slide is added to the returned set.
     */
    private Animation createSlideAnimation() {
        AnimationSet animationSet = new AnimationSet(false);
        // The Y offset goes from 1 to 0 parent heights, so the view starts one full parent height
        // below its place and moves up into it.
        Animation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);

        slideAnimation.setDuration(800);
        slideAnimation.setInterpolator(new QuadraticInterpolator());

        Animation fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(800);

        animationSet.setStartOffset(50);
        animationSet.addAnimation(slideAnimation);

        return animationSet;
    }

    /**
     * Opened after the contacts permission is denied. The positive button opens this app's system
     * settings page, because a permanently denied permission can only be granted there. The
     * new-task flag lets the settings screen start as its own task.
     */
    private void showContactsPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppUtils.getLocalizedString(this, R.string.location_alert_title));
        builder.setMessage("We need contacts to optimize your feed")
                .setPositiveButton(AppUtils.getLocalizedString(this, R.string.location_alert_settings), (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                })
                .setNegativeButton(AppUtils
                        .getLocalizedString(this, R.string.location_alert_cancel), (dialog, which) -> {

                }).setCancelable(true).create().show();
    }

    /**
     * Shares a single card image. An empty URL shows the error toast without showing the wait
     * dialog. Otherwise the work runs on an IO thread, since shareVideoChooser blocks on the image
     * download. The completion and error callbacks run on the main thread, and each dismisses the
     * dialog.
     */
    private void shareLocalVideo(String url, String msg) {
        if (TextUtils.isEmpty(url)) {
            showShareError();
            return;
        }
        ActivityUtils.showDialogFragment(this, "Please wait ...");
        // The empty error consumer in subscribe keeps RxJava from reporting an error that
        // doOnError has already handled.
        io.reactivex.rxjava3.core.Completable.fromAction(() -> shareVideoChooser(this, url, msg))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(this::onShareSucceeded)
                .doOnError(this::onShareFailed)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(() -> { }, throwable -> { });
    }

    private void onShareFailed(Throwable throwable) throws Throwable {
        dismissProgressDialog();
        showShareError();
    }

    private void onShareSucceeded() throws Throwable {
        dismissProgressDialog();
    }

    private static void shareVideoChooser(AppCompatActivity activity, String url, String msg) {
        try {
            // Integer.MIN_VALUE for both sizes asks Glide for the original image size. get()
            // blocks until the download finishes, which is why the caller runs this off the main
            // thread. The image is then saved to the cache as a JPEG at quality 80 and shared
            // through a chooser.
            Bitmap bitmap = com.bumptech.glide.Glide.with(activity).asBitmap().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            // The two caught exceptions are logged and the share error is shown; the calling chain
            // then takes its success path, which dismisses the dialog.
            activity.startActivity(Intent.createChooser(ShareHelper.buildImageShareIntent(activity,
                    BitmapFileSaver.saveToCache(activity, "video_shorts.jpg", bitmap, 80), null,
                    "Local Videos", "video_shorts", msg), "Share via"));
        } catch (ExecutionException ex) {
            AppLogger.logException(ex);
            activity.runOnUiThread(((HomeActivity) activity)::showShareError);
        } catch (InterruptedException ex) {
            AppLogger.logException(ex);
            activity.runOnUiThread(((HomeActivity) activity)::showShareError);
        }
    }

    /**
     * Starts a two-step prompt. Yes leads to the rating popup, and no leads to the feedback popup.
     * Each button dismisses this dialog before opening the next one.
     */
    private void showExperiencePopup() {
        AnalyticsLogger.logExperiencesPopupShown();
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog();
        customAlertDialog.configure(
                AppUtils.getLocalizedString(this, R.string.experience_pop_up_title),
                "",
                AppUtils.getLocalizedString(this, R.string.experience_pop_up_yes),
                AppUtils.getLocalizedString(this, R.string.experience_pop_up_no),
                "EXPERIENCE_POP_UP"
        );
        customAlertDialog.setCallbacks(new ClickCallback() {
            @Override
            public void onClick() {
                customAlertDialog.dismiss();
                showRatingPopup();
            }
        }, new ClickCallback() {
            @Override
            public void onClick() {
                customAlertDialog.dismiss();
                showFeedbackPopup();
            }
        });
        customAlertDialog.displayOn(this, "Experience_Dialog");
    }

    /**
     * The launch type is "KILLED" from onCreate and "RUNNING" from onNewIntent.
     * handleNotificationIntent uses it for analytics and for posting the feed refresh.
     */
    private void handleIntent(Intent notificationIntent, String launchType) {
        handleNotificationIntent(notificationIntent, launchType);
    }

    @SuppressLint("ResourceType")
    private void showFeedbackPopup() {
        AnalyticsLogger.logFeedbackPopupShown();
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog();
        customAlertDialog.configure(
                AppUtils.getLocalizedString(this, R.string.feedback_pop_up_title),
                AppUtils.getLocalizedString(this, R.string.feedback_pop_up_subtitle),
                AppUtils.getLocalizedString(this, R.string.feedback_pop_up_yes),
                AppUtils.getLocalizedString(this, R.string.feedback_pop_up_no),
                "FEEDBACK_POP_UP");
        customAlertDialog.setCallbacks(
                new ClickCallback() {
                    @Override
                    public void onClick() {
                        FeedbackIntents.sendFeedback(HomeActivity.this, null, MainApplication.getPreferences());
                        customAlertDialog.dismiss();
                    }
                },
                new ClickCallback() {
                    @Override
                    public void onClick() {
                        customAlertDialog.dismiss();

                    }
                }
        );
        customAlertDialog.setTextColor(getApplicationContext().getResources().getString(R.color.colorAccent));
        customAlertDialog.displayOn(this, "Feedback_Dialog");
    }

    /**
     * Called from onPause. The cast requires the current tab's fragment to implement
     * LifecycleCallback; if the tab has no fragment yet, nothing is called.
     */
    private void pauseFeed() {
        LifecycleCallback callback = (LifecycleCallback) getTabFragment(currentTab);
        if (callback != null) {
            callback.onPause2();
        }
    }

    /**
     * Called from onResume on the current tab's fragment, with the same cast requirement as
     * pauseFeed.
     */
    private void resumeFeed() {
        LifecycleCallback callback = (LifecycleCallback) getTabFragment(currentTab);
        if (callback != null) {
            callback.onStop2();
        }
    }

    /**
     * Decides whether to open the configured web page on app open. The page is posted as a
     * FocusAnimation event, which onMessageEvent turns into openFullStory. It returns true only
     * when that event was posted.
     */
    private boolean handleWebLinkIntent() {
        Intent intent = getIntent();
        AppPreferences appPreferences = MainApplication.getPreferences();

        String hashId = intent.getStringExtra("key_ref");
        String eventName = intent.getStringExtra("event_name");
        String pushId = intent.getStringExtra("push_id");

        // The launch counts as coming from a notification if any of the three extras is non-empty.
        // The page is skipped for such launches.
        boolean fromNotification = !(TextUtils.isEmpty(hashId)
                && TextUtils.isEmpty(eventName)
                && TextUtils.isEmpty(pushId));

        // The page shows only when onboarding is complete, a URL is configured, and more than the
        // configured number of hours have passed since it last showed. Each hour is 3,600,000 ms,
        // so a 12-hour setting needs 43,200,000 ms.
        if (appPreferences.getOnboardingCompleted()
                && !fromNotification
                && !TextUtils.isEmpty(appPreferences.getAppOpenPopUrl())
                && AppUtils.isNotWithin(appPreferences.getAppOpenPopLastShownTime(),
                appPreferences.getProfilePopTime() * 3600000L)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new FocusAnimation(
                    appPreferences.getAppOpenPopUrl(),
                    null, null,
                    52,
                    null,
                    FocusHelper.FocusType.WEB_VIEW_OPEN));
            // The time is saved right after posting, so the next onResume within the interval
            // skips the page.
            appPreferences.setAppOpenPopLastShownTime(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Shares every magazine image in one chooser. The wait dialog shows first and is dismissed on
     * completion or on error. imageUris is filled on the IO thread by shareImagesChooser.
     */
    private void shareImages(List<String> list, String msg) {
        ActivityUtils.showDialogFragment(this, "Please wait ...");
        List<Uri> imageUris = new ArrayList<>();
        io.reactivex.rxjava3.core.Completable.fromAction(() -> shareImagesChooser(list, this, imageUris, msg))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    onMultiShareSucceeded();
                })
                .doOnError(error -> {
                    onMultiShareFailed(error);
                })
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe(() -> { }, error -> { });
    }

    /**
     * Entries equal to "no_image" are skipped, and the others are downloaded at original size and
     * cached one after another. A download failure is logged and ends the loop without opening the
     * chooser. The Rx chain then completes normally, which only dismisses the dialog.
     */
    private static void shareImagesChooser(List<String> imageUrls, Activity activity, List<Uri> imageUris, String msg) {
        int index = 0;
        try {
            for (String imageUrl : imageUrls) {
                if (!imageUrl.equals("no_image")) {
                    Bitmap bitmap = com.bumptech.glide.Glide.with(activity).asBitmap().load(imageUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    // index counts only images that were saved, so the file names have no gaps:
                    // ["a", "no_image", "b"] gives video_shorts_0.jpg and video_shorts_1.jpg.
                    imageUris.add(BitmapFileSaver.saveToCache(activity, "video_shorts_" + index + ".jpg", bitmap, 80));
                    index++;
                }
            }
            activity.startActivity(Intent.createChooser(ShareHelper.buildImagesShareIntent(activity, imageUris, null,
                    "Local Videos", "video_shorts", msg), "Share via"));
        } catch (ExecutionException ex) {
            AppLogger.logException(ex);
        } catch (InterruptedException ex) {
            AppLogger.logException(ex);
        }
    }

    private void onMultiShareFailed(Throwable error) throws Throwable {
        dismissProgressDialog();
        showShareError();
    }

    private void onMultiShareSucceeded() throws Throwable {
        dismissProgressDialog();
    }

    /**
     * Shows a toast once and then clears the preference flag. It is called when no startup
     * permission request is made and at the end of every permission result.
     */
    private void showPrivacyUpdateMessage() {
        if (MainApplication.getPreferences().isPrivacyPolicyUpdated()) {
            ActivityUtils.showCustomToast(HomeActivity.this, AppUtils.getLocalizedString(HomeActivity.this, R.string.privacy_policy_updated), R.color.perf_black, R.color.white);
            MainApplication.getPreferences().setPrivacyPolicyUpdated(false);
        }
    }

    /**
     * Denied and permanently denied are treated alike here. If both audio and camera failed, one
     * combined message is shown; otherwise the message names whichever one failed. If neither
     * failed, no dialog appears.
     */
    private void showPermissionRationale(boolean audioDenied, boolean audioNeverAsk, boolean cameraDenied, boolean cameraNeverAsk) {
        if ((audioDenied || audioNeverAsk) && (cameraDenied || cameraNeverAsk)) {
            showPermissionDialog(this, R.string.audioCamera_alert_message);
        } else if (audioDenied || audioNeverAsk) {
            showPermissionDialog(this, R.string.audio_alert_message);
        } else if (cameraDenied || cameraNeverAsk) {
            showPermissionDialog(this, R.string.camera_alert_message);
        }
    }

    /**
     * Reached from the yes button of the experience popup. Yes opens the store rating flow, and no
     * only closes the dialog.
     */
    @SuppressLint("ResourceType")
    private void showRatingPopup() {
        AnalyticsLogger.logRatingsPopupShown();
        final CustomAlertDialog customAlertDialog = new CustomAlertDialog();
        customAlertDialog.configure(AppUtils.getLocalizedString(this, R.string.rating_pop_up_title),
                AppUtils.getLocalizedString(this, R.string.rating_pop_up_subtitle),
                AppUtils.getLocalizedString(this, R.string.rating_pop_up_yes),
                AppUtils.getLocalizedString(this, R.string.rating_pop_up_no),
                "RATING_POP_UP");
        customAlertDialog.setCallbacks(
                new ClickCallback() {
                    @Override
                    public void onClick() {
                        FeedbackIntents.rateUs(HomeActivity.this);
                        // A last popup time of 0 makes shouldShowExperiencePopup return false, so
                        // after rating, the experience popup stops appearing.
                        MainApplication.getPreferences().setLastRatingPopUpTime(0);
                        customAlertDialog.dismiss();
                    }
                },
                new ClickCallback() {
                    @Override
                    public void onClick() {
                        customAlertDialog.dismiss();
                    }
                }
        );
        customAlertDialog.setTextColor(getApplicationContext().getResources().getString(R.color.colorAccent));
        customAlertDialog.displayOn(this, "Rating_Dialog");
    }

    /**
     * Called on the main thread, either directly or through runOnUiThread from the share workers,
     * because a Toast must be shown from a thread with a Looper.
     */
    private void showShareError() {
        Toast.makeText(HomeActivity.this, "Unable to share, Try again!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Used when uploads are not allowed. It tries three things in order: a configured web page,
     * posted as a full-story event; then a configured message, shown as a toast; then the generic
     * try-again toast.
     */
    private void openShareFallback() {
        AppPreferences appPreferences = MainApplication.getPreferences();
        if (!TextUtils.isEmpty(appPreferences.getVideoUploadDisabledUrl())) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new FocusAnimation(
                    appPreferences.getVideoUploadDisabledUrl(),
                    null, null,
                    52,
                    null,
                    FocusHelper.FocusType.WEB_VIEW_OPEN));
        } else if (!TextUtils.isEmpty(appPreferences.getVideoUploadDisabledMessage())) {
            ActivityUtils.showToast(this, appPreferences.getVideoUploadDisabledMessage());
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.error_try_again));
        }
    }

    /**
     * Each animation frame of hideCommentView sets the comment view's height. The final frame, at
     * 0, hides and resets the view and clears the stored open-comment card id, so the panel does
     * not reopen for that card.
     */
    private void onCommentHeightAnimated(ValueAnimator valueAnimator) {
        int height = (Integer) valueAnimator.getAnimatedValue();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentView.getLayoutParams();
        params.height = height;
        commentView.setLayoutParams(params);
        if (height == 0) {
            commentView.setVisibility(View.GONE);
            commentView.reset();
            MainApplication.getPreferences().setOpenCommentCardId(null);
        }
    }

    /**
     * Shows the fragment for tab and hides the one for previousTab, in one transaction. Fragments
     * are looked up by the tab's name and created on first use, so each tab keeps a single
     * instance that is hidden and shown instead of being rebuilt.
     */
    private void switchTab(ViewTab tab) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(tab.toString());

        // Selecting the tab that is already showing replays the icon animation and calls the
        // fragment's onStart2, then returns before any hide or show.
        if (tab == currentTab && existingFragment != null) {
            previousTab = tab;
            setTabIconActive(currentTab.getIndex());
            if (existingFragment instanceof LifecycleCallback) {
                ((LifecycleCallback) existingFragment).onStart2();
            }
            return;
        }
        // currentTab changes here, before the commit, so isFeedTabActive and getCurrentTab report
        // the new tab right away. openFeedCard relies on this when it scrolls right after
        // switching.
        currentTab = tab;
        FocusHelper.getInstance().clearFocus();
        boolean shouldHideAppBar = false;

        Fragment fragmentToShow = null;
        switch (tab) {
            case FEED_TAB:
                fragmentToShow = existingFragment;
                if (fragmentToShow == null) {
                    fragmentToShow = new VideoFeedFragment();
                    // The pending notification ids reach only a newly created feed fragment. If
                    // the feed fragment already exists, handleNotificationIntent scrolls it
                    // directly instead.
                    if (!TextUtils.isEmpty(notificationCardId) && !TextUtils.isEmpty(headerId)) {
                        Bundle fragmentParams = new Bundle();
                        fragmentParams.putString("notificationCardID", notificationCardId);
                        fragmentParams.putString("headerID", headerId);
                        fragmentToShow.setArguments(fragmentParams);
                    }
                    // The back-stack entry is named after the tab and is only added the first time
                    // the fragment is created.
                    transaction.addToBackStack(tab.toString());
                }
                shouldHideAppBar = true;
                break;

            case DISCOVER_TAB:
                fragmentToShow = existingFragment;

                if (fragmentToShow == null) {
                    fragmentToShow = new DiscoverFragment();
                    transaction.addToBackStack(tab.toString());
                }
                break;

            case NOTIFICATIONS_TAB:
                fragmentToShow = existingFragment;

                if (fragmentToShow == null) {
                    fragmentToShow = new NotificationFragment();
                    transaction.addToBackStack(tab.toString());
                }
                break;

            case PROFILE_TAB:
                fragmentToShow = existingFragment;
                if (fragmentToShow == null) {
                    fragmentToShow = new ProfileFragment();
                    transaction.addToBackStack(tab.toString());
                }
                shouldHideAppBar = true;
                break;
        }

        // shouldHideAppBar is true for the feed and profile tabs and false for discover and
        // notifications.
        ActivityUtils.setSecureScreen(this, shouldHideAppBar);
        // This must run before previousTab is overwritten below; otherwise syncTabIcons could not
        // find the old tab to grey out.
        syncTabIcons();

        // The old tab is hidden, not removed, so its fragment keeps its state for the next switch.
        if (previousTab != null) {
            Fragment previousFragment = fragmentManager.findFragmentByTag(previousTab.toString());
            if (previousFragment != null) {
                transaction = transaction.hide(previousFragment);
            }
        }

        previousTab = currentTab;

        // A fragment that is already added only needs to be shown. A new one is added to
        // fragment_container under the tab's name, which is the tag that getTabFragment looks up
        // later.
        if (fragmentToShow.isAdded()) {
            transaction.show(fragmentToShow).commit();
        } else {
            transaction.add(R.id.fragment_container, fragmentToShow, tab.toString()).commit();
        }
    }

    /**
     * Marks the current tab active and greys the previous one. Nothing is greyed when the tab has
     * not changed.
     */
    private void syncTabIcons() {
        setTabIconActive(currentTab.getIndex());
        if (previousTab != null && currentTab != previousTab) {
            resetTabIcon(previousTab.getIndex());
        }
    }


    /**
     * type 1 means playback is running, so slot 1 gets the pause action; any other value puts play
     * there. The aspect ratio comes from the current video's size, or 1:1 when none is known. Any
     * exception, including a missing feed fragment, is logged and the PiP parameters stay as they
     * were.
     */
    private void updatePipActions(int type) {
        try {
            if (type == 1) {
                pipActions.set(1, pauseAction);
            } else {
                pipActions.set(1, playAction);
            }

            VideoSize videoSize = (getVideoFeedFragment()).getCurrentCardMeta();

            // For a 1080x1920 video, the ratio is 1080/1920. The platform rejects PiP ratios
            // outside about 1:2.39 to 2.39:1 with an exception, which the catch below logs.
            Rational ratio = videoSize != null ? new Rational(videoSize.getWidth(),
                    videoSize.getHeight()) : new Rational(1, 1);

            pipParamsBuilder.setActions(pipActions)
                    .setAspectRatio(ratio)
                    .setSourceRectHint((getVideoFeedFragment()).getCurrentBounds());

            // Sets the parameters for the active or next PiP window without entering PiP.
            setPictureInPictureParams(pipParamsBuilder.build());
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Positive-button handler of showPermissionDialog. It opens this app's system details page in
     * a new task, where permanently denied permissions can be granted.
     */
    private static void openAppSettings(Context context, DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tags the shadow as visible, which hidePlusActions and onBackPressed read. It then shows the
     * separators and actions, with the vertical-story action only when that upload type is
     * enabled, and slides the menu up into place in 200 ms while fading the shadow in. toggle()
     * flips the plus button's expanded state, which onRecordActionClicked reads.
     */
    private void showPlusActions() {
        plusActionShadow.setTag(true);
        lineSeparator.setVisibility(View.VISIBLE);
        if (MainApplication.getPreferences().getVerticalStoryUploadEnabled()) {
            lineSeparator1.setVisibility(View.VISIBLE);
            verticalStoryAction.setVisibility(View.VISIBLE);
        }
        replyVideoAction.setVisibility(View.VISIBLE);
        plusActionShadow.setVisibility(View.VISIBLE);
        plusActionView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(plusActionShadow, View.ALPHA, shadowView.getAlpha(), 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        // The menu starts one measured height below its place, or 3000 px below if it has not been
        // measured yet.
        int slideAmount = plusActionView.getMeasuredHeight() == 0 ? 3000 : plusActionView.getMeasuredHeight();
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(plusActionView, View.TRANSLATION_Y, slideAmount, 0);
        slideAnimator.setDuration(200);
        animatorSet.playTogether(objectAnimator, slideAnimator);
        animatorSet.start();
        actionRecordBt.toggle();
    }

    /**
     * Pause control from the PiP window. The user-paused flag is set before pausing the feed, and
     * the action then switches to play. Nothing happens if there is no feed fragment.
     */
    private void pauseFeedVideo() {
        VideoFeedFragment fragment = getVideoFeedFragment();
        if (null != fragment) {
            MainApplication.setPausedByUser(true);
            fragment.pauseFeed();
            updatePipActions(0);
        }
    }

    /**
     * Previous control from the PiP window. It scrolls without firing feed events, then rebuilds
     * the PiP parameters for the new card.
     */
    private void previousFeedVideo() {
        VideoFeedFragment fragment = getVideoFeedFragment();
        fragment.scrollToPreviousNoEvents();
        updatePipParams();
    }

    /**
     * Play control from the PiP window. It clears the user-paused flag, resumes the feed and
     * switches the action to pause.
     */
    private void resumeFeedVideo() {
        VideoFeedFragment fragment = getVideoFeedFragment();
        if (null != fragment) {
            MainApplication.setPausedByUser(false);
            fragment.resumeFeed();
            updatePipActions(1);
        }
    }

    /**
     * Asks for notifications and contacts together, for either one alone, or for neither.
     * Notifications are asked for only on API 33 and above and only if they were never denied
     * before. The three request codes pick the matching branch in onRequestPermissionsResult.
     */
    private void requestStartupPermissions() {
        boolean shouldRequestNotification = MainApplication.getPreferences().getNotifDeniedOnce() == 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

        boolean shouldRequestContacts = ContactSync.shouldRequestPermission();

        if (shouldRequestNotification && shouldRequestContacts) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CONTACTS},
                    6879);
        } else if (shouldRequestNotification) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    6878);
        } else if (shouldRequestContacts) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    6880);
        } else {
            // No request means no result callback, so the privacy message that the callback would
            // show is shown here instead.
            showPrivacyUpdateMessage();
        }
    }

    /**
     * Asks for read access to external storage when it is not granted yet. The request is made
     * with code 1001.
     */
    private void requestStoragePermission() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
        }
    }

    /**
     * Offers to share either the current card image or the whole magazine, but only on the feed
     * tab. It returns without a sheet when the params or the image list are missing. The current
     * index selects the single image from the list.
     */
    @Override
    public void showShareSheet(BridgeMessage message, String cardId) {
        if (currentTab != ViewTab.FEED_TAB) return;

        BridgeParams param = message.getParams();
        if (param == null) {
            return;
        }

        List<String> images = param.getShareImages();
        if (images == null) return;

        Integer position = param.getCurrentIndex();
        String text = param.getText();
        // getCurrentIndex is unboxed to an int index here, so it must be present and within the
        // list's range.
        String thisCardUrl = images.get(position);

        String thisCardText = !TextUtils.isEmpty(param.getTxtOnlyThisCard()) ?
                param.getTxtOnlyThisCard() : "Only this card";

        String magazineText = !TextUtils.isEmpty(param.getTxtEntireMagazine()) ?
                param.getTxtEntireMagazine() : thisCardText;

        shareSheet = ShareMagazineBottomSheet.newInstance(this);
        shareSheet.setTexts(magazineText, "Entire Magazine");
        shareSheet.setListener(new ShareMagazineBottomSheet.ShareMagazineListener() {
            @Override
            public void onShareCard() {
                AnalyticsLogger.logShareMagazineCard(cardId, position);
                shareLocalVideo(thisCardUrl, text);
            }

            @Override
            public void onShareMagazine() {
                AnalyticsLogger.logShareMagazine(cardId);
                shareImages(images, text);
            }
        });

        shareSheet.show(getSupportFragmentManager(), ShareMagazineBottomSheet.class.getCanonicalName());
    }


    /**
     * Sets the same alpha on the bar and the plus button and makes the bar visible. The plus
     * button is made visible only when the plus tab is enabled.
     */
    public void setBottomBarAlpha(float alpha) {
        bottomActionParent.setAlpha(alpha);
        actionRecordBt.setAlpha(alpha);
        if (MainApplication.getPreferences().getEnablePlusTab()) {
            actionRecordBt.setVisibility(View.VISIBLE);
        }
        bottomActionParent.setVisibility(View.VISIBLE);
    }

    /**
     * Schedules the pugmark to show or hide with fromResume set to true. When hiding, this also
     * resets the discover icon to grey.
     */
    public void setDiscoverHintVisible(boolean visible) {
        scheduleDiscoverPugmark(visible, true);
    }

    /**
     * Starts a named animation on view through its ViewPropertyAnimator; names are compared
     * ignoring case. Every branch first makes the view VISIBLE and sets its start state, so the
     * animation is drawn from the right starting point. Hiding the view after an out-animation is
     * left to listener. Unknown names fade in, or fade out when reverse is true.
     */
    public void animateView(View view, String animType, boolean reverse, Animator.AnimatorListener listener) {
        if (animType.equalsIgnoreCase("SHRINK_IN")) {
            // SHRINK_IN starts a third of the screen height above its place, at double scale and
            // 0.1 alpha. On a 1920 px screen it moves down 640 px while shrinking to normal size
            // and fading in.
            view.setTranslationY(-ActivityUtils.getScreenHeight(this) / 3f);
            view.setScaleX(2);
            view.setScaleY(2);
            view.setAlpha(0.1f);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(1)
                    .scaleX(1)
                    .scaleY(1)
                    .translationY(0)
                    .setListener(listener);
        } else if (animType.equalsIgnoreCase("GROW_OUT")) {
            float translation = ActivityUtils.getScreenHeight(this) / 3f;
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(0.5f);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(0)
                    .scaleX(2)
                    .scaleY(2)
                    .translationY(-translation)
                    .setListener(listener);
        } else if (animType.equalsIgnoreCase("FADE_IN")) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0);
            view.animate()
                    .alpha(1f)
                    .setDuration(400)
                    .setListener(listener);
        } else if (animType.equalsIgnoreCase("FADE_OUT")) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);
            view.animate()
                    .alpha(0f)
                    .setListener(listener);
        } else if (animType.equalsIgnoreCase("SLIDE_UP_IN")) {
            float translation = ActivityUtils.getScreenHeight(this);
            view.setTranslationY(translation);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .translationY(0)
                    .setListener(listener);
        } else if (animType.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            float translation = ActivityUtils.getScreenHeight(this);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .translationY(translation)
                    .setListener(listener);
        } else {
            // Any unknown name, and an empty one, lands here. Scale, translation and rotation are
            // reset so the fade is not combined with leftovers from an earlier animation.
            if (reverse) {
                view.setAlpha(1f);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setRotation(0);
                view.setRotationX(0);
                view.setRotationY(0);
                view.setVisibility(View.VISIBLE);
                view.animate()
                        .alpha(0f)
                        .setListener(listener);
            } else {
                view.setAlpha(0f);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationX(0);
                view.setTranslationY(0);
                view.setRotation(0);
                view.setRotationX(0);
                view.setRotationY(0);
                view.setVisibility(View.VISIBLE);
                view.animate()
                        .alpha(1f)
                        .setListener(listener);
            }
        }
    }

    /**
     * Does nothing when the discover icon is gone. Showing also needs the pugmark not to be
     * suppressed and a display mode other than -1. A dismissed pugmark (state -1) blocks both
     * showing and hiding.
     */
    public void scheduleDiscoverPugmark(boolean visible, boolean fromResume) {
        if (discoverIcon.getVisibility() == View.GONE) {
            return;
        }

        if (visible) {
            if (isPugmarkSuppressed()) return;
            if (getDiscoverDisplayMode() == -1) return;
        }

        if (discoverState == -1) return;

        // Posting to the icon runs the work after the icon's pending layout, so
        // getLocationOnScreen in applyDiscoverPugmark reads its real position.
        discoverIcon.post(() -> applyDiscoverPugmark(visible, fromResume));
    }

    /**
     * Shows the pugmark above the discover icon only on its first showing (state 0); any other
     * call hides it. reset controls whether the icon is set back to grey.
     */
    private void applyDiscoverPugmark(boolean visible, boolean reset) {
        if (visible && discoverState == 0) {
            scheduleDiscoverNewBadge(false);
            int xOffset;
            int[] location = new int[2];
            discoverIcon.getLocationOnScreen(location);
            xOffset = location[0];

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // The pugmark starts 45 px to the left of the icon's left edge on screen and sits 64
            // dp above the bottom.
            layoutParams.setMarginStart(xOffset - 45);
            layoutParams.setMargins(0, 0, 0, AppUtils.dpToPxFromInt(64));
            layoutParams.gravity = Gravity.BOTTOM;

            discoverPugmark.setLayoutParams(layoutParams);
            discoverPugmark.setVisibility(View.VISIBLE);
            discoverIcon.setImageResource(R.drawable.ic_discover_grey);

            MainApplication.getPreferences().setDiscoverPugmarkShownTime(System.currentTimeMillis());
            AnalyticsLogger.logPugmarkShown("discover_pugmark");
            // State 1 blocks the "new" badge until the pugmark is hidden. The shared count is
            // raised and read again by isPugmarkSuppressed, and the pugmark hides itself after
            // pugmarkDelayMs.
            discoverState = 1;

            int cardShown = MainApplication.getPreferences().getDiscoverPugmarkCardShown() + 1;
            MainApplication.getPreferences().setDiscoverPugmarkCardShown(cardShown);
            Handler handler = new Handler();
            handler.postDelayed(this::hideDiscoverPugmark, pugmarkDelayMs);
        } else {
            discoverPugmark.setVisibility(View.GONE);
            discoverIcon.setBackgroundResource(0);
            if (reset) {
                discoverIcon.setImageResource(R.drawable.ic_discover_grey);
            }
            // A pugmark that was showing becomes dismissed. This has to happen before the badge
            // call below, which returns early while the state is 1.
            if (discoverState == 1) {
                discoverState = -1;
            }
            scheduleDiscoverNewBadge(true);
        }
    }

    /**
     * Runs from a post by scheduleDiscoverNewBadge, after its visibility checks have passed.
     */
    private void applyDiscoverNewText(boolean visible) {
        if (visible) {
            discoverNewText.setVisibility(View.VISIBLE);
        } else {
            discoverNewText.setVisibility(View.GONE);
        }
    }

    /**
     * Timer target set by applyDiscoverPugmark.
     */
    private void hideDiscoverPugmark() {
        setDiscoverHintVisible(false);
    }

    /**
     * When the getInshortsIconSet preference is on, this hides the bell, the plus button and its
     * wrapper, the shadow and the spacer, then chains discover, home and user edge to edge across
     * the bar. It is applied last in configureBottomBar, so it overrides the visibilities set
     * there.
     */
    public void applyInshortsBottomBarLayout() {
        if (MainApplication.getPreferences().getInshortsIconSet()) {
            bellIcon.setVisibility(View.GONE);
            bellIcon.setEnabled(false);
            actionRecordBtWrapper.setVisibility(View.GONE);
            actionRecordBtWrapper.setEnabled(false);
            actionRecordBt.setVisibility(View.GONE);
            actionRecordBt.setEnabled(false);
            plusActionShadow.setVisibility(View.GONE);
            plusActionShadow.setEnabled(false);
            bottomBarSpace.setVisibility(View.GONE);
            bottomBarSpace.setEnabled(false);

            // The set is cloned from the bar's current constraints, so only the six connections
            // below change.
            ConstraintSet constrainSet = new ConstraintSet();
            constrainSet.clone(bottomBarRoot);
            constrainSet.connect(R.id.discover_icon, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constrainSet.connect(R.id.discover_icon, ConstraintSet.RIGHT, R.id.home_icon, ConstraintSet.LEFT);
            constrainSet.connect(R.id.home_icon, ConstraintSet.LEFT, R.id.discover_icon, ConstraintSet.RIGHT);
            constrainSet.connect(R.id.home_icon, ConstraintSet.RIGHT, R.id.user_icon, ConstraintSet.LEFT);
            constrainSet.connect(R.id.user_icon, ConstraintSet.LEFT, R.id.home_icon, ConstraintSet.RIGHT);
            constrainSet.connect(R.id.user_icon, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constrainSet.applyTo(bottomBarRoot);
        }
    }

    /**
     * Counts a session visit unless the call comes from an orientation change. When the popup is
     * due, the count and popup time are reset before it shows, so the next check starts over. With
     * a threshold of 3, the fourth counted visit after a reset can show it.
     */
    public void recordSessionVisit(boolean didOrientationChange) {
        if (!didOrientationChange) {
            sessionCount++;
            if (shouldShowExperiencePopup()) {
                sessionCount = 0;
                MainApplication.getPreferences().setLastRatingPopUpTime(System.currentTimeMillis());
                showExperiencePopup();
            }
        }
    }

    /**
     * Shrinks the comment panel from its measured height to 0 in 150 ms. onCommentHeightAnimated
     * hides and resets the panel on the final frame, and the keyboard is closed right away.
     */
    public void hideCommentView() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(commentView.getMeasuredHeight(), 0);
        valueAnimator.addUpdateListener((ValueAnimator updatedAnim) -> onCommentHeightAnimated(updatedAnim));
        valueAnimator.setDuration(150);
        valueAnimator.start();
        ActivityUtils.hideKeyboard(this);
    }

    /**
     * Passes the label and position to the presenter's startTruecallerLogin.
     */
    public void logFeedEvent(String actionLabel, int position) {
        viewModel.startTruecallerLogin(actionLabel, position);
    }

    /**
     * Share sheet for a magazine event. It returns when the event or its image list is null. The
     * single-card option shares the event's current image, and the magazine option shares every
     * image. Empty labels fall back to fixed English text.
     */
    public void shareCardLink(MagazineFeedOpenEvent event) {
        if (event == null) return;
        if (event.getShareImages() == null) return;
        String cardId = event.getCardId();
        List<String> images = event.getShareImages();
        int position = event.getCurrentIndex();
        String text = event.getText();
        String thisCardUrl = event.getCurrentImage();

        String thisCardText = !TextUtils.isEmpty(event.getTxtOnlyThisCard()) ? event.getTxtOnlyThisCard() : "Only this card";
        String magazineText = !TextUtils.isEmpty(event.getTxtEntireMagazine()) ? event.getTxtEntireMagazine() : "Entire Magazine";

        bottomSheet = ShareMagazineBottomSheet.newInstance(this);
        bottomSheet.setTexts(thisCardText, magazineText);
        bottomSheet.setListener(new ShareMagazineBottomSheet.ShareMagazineListener() {
            @Override
            public void onShareCard() {
                AnalyticsLogger.logShareMagazineCard(cardId, position);
                shareLocalVideo(thisCardUrl, text);
            }

            @Override
            public void onShareMagazine() {
                AnalyticsLogger.logShareMagazine(cardId);
                shareImages(images, text);
            }
        });
        bottomSheet.show(getSupportFragmentManager(), ShareMagazineBottomSheet.class.getCanonicalName());
    }

    /**
     * The layout bound for this activity's views.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_new_home;
    }

    /**
     * The presenter gets this activity both as context and as its HomeView.
     */
    @Override
    public HomePresenter createViewModel() {
        return new HomePresenter(this, this);
    }

    @Override
    public void onStateCleared() {

    }

    /**
     * When the pugmark cannot show (mode -1) or has already been shown or dismissed, it is hidden
     * only once pugmarkDelayMs has passed since the stored showing time. If it was shown 5000 ms
     * ago, 5000 is at least 3000, so it hides. A stored time of -1 leaves it alone. Otherwise a
     * first showing is requested.
     */
    public void refreshDiscoverPugmark() {
        if (getDiscoverDisplayMode() == -1 || discoverState != 0) {
            long currTime = System.currentTimeMillis();
            long shownTime = MainApplication.getPreferences().getDiscoverPugmarkShownTime();
            if (shownTime != -1) {
                long diffTime = currTime - shownTime;
                if (diffTime >= pugmarkDelayMs) {
                    setDiscoverHintVisible(false);
                }
            }
        } else {
            setDiscoverHintVisible(true);
        }
    }

    /**
     * Only scrolls when the feed is the current tab and its fragment is a VideoFeedFragment;
     * otherwise nothing happens.
     */
    @Override
    public void scrollToFeedCard(String cardId) {
        boolean scrollToCard = isFeedTabActive();
        if (scrollToCard) {
            Fragment fragment = getTabFragment(ViewTab.FEED_TAB);
            if (fragment instanceof VideoFeedFragment)
                ((VideoFeedFragment) fragment).scrollToCard(cardId, false);
        }
    }

    /**
     * Same feed-tab guard as scrollToFeedCard. It asks the feed to load the header tags for the
     * given card id and source.
     */
    public void scrollFeedToCard(String searchCardId, String source) {
        boolean scrollToCard = isFeedTabActive();
        if (scrollToCard) {
            Fragment fragment = getTabFragment(ViewTab.FEED_TAB);
            if (fragment instanceof VideoFeedFragment)
                ((VideoFeedFragment) fragment).loadHeaderTags(searchCardId, source);
        }
    }

    /**
     * The message is a string resource chosen by showPermissionRationale. The positive button
     * opens app settings and the negative one does nothing. Either way the dialog closes.
     */
    public void showPermissionDialog(Context context, int stringResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppUtils.getLocalizedString(context, R.string.audioCamera_alert_title));
        builder.setMessage(AppUtils.getLocalizedString(context, stringResId))
                .setPositiveButton(AppUtils.getLocalizedString(context, R.string.audioCamera_alert_settings), (dialog, which) -> openAppSettings(context, dialog, which))
                .setNegativeButton(AppUtils.getLocalizedString(context, R.string.audioCamera_alert_cancel), (dialog, which) -> noOpDialogClick(dialog, which)).setCancelable(true).create().show();
    }

    /**
     * Negative-button handler that only lets the dialog close.
     */
    private static void noOpDialogClick(DialogInterface dialog, int which) {

    }

    /**
     * Returns the stored pugmark card position. The one special case is a pugmark that was never
     * shown and a position of -1, which gives 7. So -1 comes back only after at least one showing,
     * and scheduleDiscoverPugmark then refuses to show the pugmark.
     */
    public int getDiscoverDisplayMode() {
        int pugmarkCardShown = MainApplication.getPreferences().getDiscoverPugmarkCardShown();
        int pugmarkCardPos = MainApplication.getPreferences().getDiscoverPugmarkCardPos();
        if (pugmarkCardShown == 0 && pugmarkCardPos == -1) {
            return 7;
        }
        return pugmarkCardPos;
    }

    /**
     * Runs only when the getInshortsIconSet preference is off. The logo's bottom margin uses a
     * different dimension on screens with a density scale of 2.0 or more: a scale of 1.5 picks the
     * first dimension, and 3.0 picks the second.
     */
    public void showBottomBar() {
        if (!MainApplication.getPreferences().getInshortsIconSet()) {
            setBottomBarAlpha(1f);
            bottomActionParent.setVisibility(View.VISIBLE);
            ScreenMetrics metrics = new ScreenMetrics(this);
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) inshortsPublicIconContainer.getLayoutParams();
            frameParams.bottomMargin = AppUtils.getDimensionPixels(metrics.getScale() < 2.0 ?
                    R.dimen.vc_floating_nav_bar_inshorts_bottom :
                    R.dimen.vc_floating_nav_bar_inshorts_bottom_2_0);
            inshortsPublicIconContainer.setLayoutParams(frameParams);
            if (MainApplication.getPreferences().getEnablePlusTab()) {
                actionRecordBt.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Next control from the PiP window, and a HomeFeedCallbacks method. It requires a feed
     * fragment. After scrolling without events, the PiP parameters are rebuilt for the new card.
     */
    @Override
    public void playNextVideo() {
        getVideoFeedFragment().scrollToNextNoEvents();
        updatePipParams();
    }

    /**
     * Shows the bottom bar right away, with the same checks as showBottomBar.
     */
    public void showBottomBarNow() {
        showBottomBar();
    }

    /**
     * Closes the card action sheet if it is fully shown, or else the plus menu. It returns whether
     * it closed one. Alpha must be exactly 1, so an overlay that is still animating in counts as
     * not shown.
     */
    public boolean closeBottomOverlaysIfShown() {
        if (shadowView.getAlpha() == 1) {
            closeBottomView();
            return true;
        } else if (plusActionShadow.getAlpha() == 1) {
            hidePlusActions();
            return true;
        } else {
            return false;
        }
    }

    public boolean isFeedTabActive() {
        return currentTab == ViewTab.FEED_TAB;
    }

    /**
     * An empty animOut falls back to the animation saved when the story opened, then to GROW_OUT.
     * The container is hidden, and the web view cleared, only when the out-animation ends. Focus
     * goes back to the home feed right away.
     */
    public void closeFullStory(String animOut) {
        if (TextUtils.isEmpty(animOut)) {
            animOut = fullStoryAnimOut != null ? fullStoryAnimOut : "GROW_OUT";
        }

        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Fragment webviewFragment = getSupportFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
                if (null != webviewFragment && webviewFragment instanceof CustomTabFragment) {
                    CustomTabFragment view = (CustomTabFragment) webviewFragment;
                    view.clearWebView();
                }
                fullStoryContainer.setVisibility(View.GONE);
                // A ViewPropertyAnimator keeps its listener for later animations, so it is cleared
                // here. Otherwise this listener would run again at the end of the next open
                // animation.
                fullStoryContainer.animate().setListener(null);
                fullStoryOpen = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        // While uploads are not allowed, closing a story starts a config fetch, which may update
        // that setting.
        if (!MainApplication.getPreferences().canUploadVideo()) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);
        }
        animateView(fullStoryContainer, animOut, true, animatorListener);
        FocusHelper.getInstance().clearFocus();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.HOME_FEED);
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Refreshes the PiP window after a skip. The work is posted to the feed fragment's view so it
     * runs after the scroll's pending layout. PiP mode is checked again inside because it may have
     * ended in the meantime. A missing feed fragment or view throws before the post.
     */
    public void updatePipParams() {
        if (isInPictureInPictureMode()) {
            getVideoFeedFragment().getView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isInPictureInPictureMode()) {
                            boolean isPlaying = getVideoFeedFragment().isPlaying();
                            updatePipActions(isPlaying ? 1 : 0);
                            enterPictureInPictureMode(pipParamsBuilder.build());
                        }
                    } catch (Exception ex) {
                        AppLogger.logException(ex);
                    }
                }
            });
        }
    }

    @Override
    public Fragment getTabFragment(ViewTab tab) {
        return getSupportFragmentManager().findFragmentByTag(tab.toString());
    }

    /**
     * Slides the card action sheet down by its measured height and fades the shadow, both in 80
     * ms. bottomHideListener makes both GONE at the end. The current tab is refreshed at once, not
     * after the animation.
     */
    @Override
    public void closeBottomView() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                0, bottomView.getMeasuredHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, objectAnimator);
        animatorSet.addListener(bottomHideListener);
        animatorSet.setDuration(80);
        animatorSet.start();
        refreshCurrentTabFragment();
    }

    /**
     * On the feed tab, empty card id and source make the feed load its header tags with no search
     * target.
     */
    @Override
    public void resetFeedSearch() {
        boolean resetFeed = isFeedTabActive();
        if (resetFeed) {
            Fragment fragment = getTabFragment(ViewTab.FEED_TAB);
            if (fragment instanceof VideoFeedFragment)
                ((VideoFeedFragment) fragment).loadHeaderTags("", "");
        }
    }

    @Override
    public ViewTab getCurrentTab() {
        return currentTab;
    }

    /**
     * In Play's in-app update API, type 0 is the flexible flow. The type is saved before starting,
     * so it is known when the result returns under request code 6816. If starting fails, -1 is
     * saved instead.
     */
    @Override
    public void startFlexibleUpdate(AppUpdateInfo appUpdateInfo, AppUpdateManager appUpdateManager) {
        try {
            MainApplication.getPreferences().setLastUpdateType(0);
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    0,
                    this,
                    6816);
        } catch (Exception ex) {
            AppLogger.logException(ex);
            MainApplication.getPreferences().setLastUpdateType(-1);
        }
    }

    /**
     * Below the release checked by isOreoOrAbove, this always reports not in PiP, so callers never
     * start PiP work there.
     */
    @Override
    public boolean isInPictureInPictureMode() {
        if (AppUtils.isOreoOrAbove()) {
            return super.isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Applies remote flags to the bar. The discover and bell icons share one flag, while the plus
     * button and the logo each have their own. The container and plus wrapper are then forced
     * visible, and applyInshortsBottomBarLayout runs last, so its hiding overrides the
     * visibilities set here.
     */
    @Override
    public void configureBottomBar() {
        if (!MainApplication.getPreferences().getEnableDiscoverTab()) {
            discoverIcon.setVisibility(View.GONE);
            bellIcon.setVisibility(View.GONE);
        } else {
            discoverIcon.setVisibility(View.VISIBLE);
            bellIcon.setVisibility(View.VISIBLE);
        }


        if (!MainApplication.getPreferences().getEnablePlusTab()) {
            actionRecordBt.setVisibility(View.GONE);
        } else {
            actionRecordBt.setVisibility(View.VISIBLE);
        }


        if (MainApplication.getPreferences().getShowInshortsLogo()) {
            inshortsPublicIconContainer.setVisibility(View.VISIBLE);
        } else {
            inshortsPublicIconContainer.setVisibility(View.GONE);
        }


        bottomActionParent.setVisibility(View.VISIBLE);
        actionRecordBtWrapper.setVisibility(View.VISIBLE);
        applyInshortsBottomBarLayout();
    }

    /**
     * Deletes the card that bindCardActions last bound.
     */
    @OnClick(R.id.delete_bt)
    public void onDeleteClicked() {
        viewModel.deleteCard(currentCard);
    }

    /**
     * Opens the create screen for a horizontal video: the influencer screen for influencers, the
     * recorder for everyone else. Without upload access, openShareFallback runs instead. On the
     * feed tab the video pauses, and the current card type and tags are passed. On other tabs the
     * tab's name is passed and the tag list stays empty.
     */
    @OnClick(R.id.new_video_action)
    public void onNewVideoActionClicked() {
        boolean access = MainApplication.getPreferences().canUploadVideo();
        if (!access) {
            openShareFallback();
            return;
        }
        List<String> topics = new ArrayList<>();
        String message = currentTab.toString();

        if (currentTab == ViewTab.FEED_TAB) {
            Fragment videoFeedFragment = getTabFragment(ViewTab.FEED_TAB);
            if (videoFeedFragment instanceof VideoFeedFragment) {
                resetPendingFlag();
                VideoFeedFragment feedFragment = (VideoFeedFragment) videoFeedFragment;
                feedFragment.pauseFeed();
                message = feedFragment.getCurrentCardType();
                topics = feedFragment.getCurrentTags();
            }
        }
        // The feed may return null topics; an empty list keeps the copy below from failing.
        if (topics == null) {
            topics = new ArrayList<>();
        }
        // The tags are copied into an ArrayList because putStringArrayListExtra takes only that
        // type.
        Intent intent = new Intent(this, MainApplication.getPreferences().isInfluencer() ?
                InfluencerCreatePostActivity.class : UserRecordActivity2.class);
        AnalyticsLogger.logPlusButtonClicked(message);
        intent.putStringArrayListExtra(UserRecordActivity2.EXTRA_TAGS, new ArrayList<>(topics));
        intent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, message);
        intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        startActivity(intent);

        // Closes the plus menu after 1000 ms, so it is already closed when the user comes back
        // from the create screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePlusActions();
            }
        }, 1000);
    }

    /**
     * Same flow as onNewVideoActionClicked, except that it always opens the influencer create
     * screen and flags the post as a vertical story.
     */
    @OnClick(R.id.vertical_story)
    public void onVerticalStoryActionClicked() {
        boolean access = MainApplication.getPreferences().canUploadVideo();
        if (!access) {
            openShareFallback();
            return;
        }
        List<String> topics = new ArrayList<>();
        String message = currentTab.toString();
        if (currentTab == ViewTab.FEED_TAB) {
            Fragment videoFeedFragment = getTabFragment(ViewTab.FEED_TAB);
            if (videoFeedFragment instanceof VideoFeedFragment) {
                resetPendingFlag();
                VideoFeedFragment feedFragment = (VideoFeedFragment) videoFeedFragment;
                feedFragment.pauseFeed();
                message = feedFragment.getCurrentCardType();
                topics = feedFragment.getCurrentTags();
            }
        }
        if (topics == null) {
            topics = new ArrayList<>();
        }
        Intent intent = new Intent(this, InfluencerCreatePostActivity.class);
        AnalyticsLogger.logPlusButtonClicked(message);
        intent.putStringArrayListExtra(UserRecordActivity2.EXTRA_TAGS, new ArrayList<>(topics));
        intent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, message);
        intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        intent.putExtra(UserRecordActivity2.EXTRA_IS_VERTICAL_STORY, true);
        startActivity(intent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePlusActions();
            }
        }, 1000);
    }

    /**
     * Handles a location event from EventBus. The current intent's data is forwarded to the
     * location-change screen along with the new location, tenant and suggestion. A null event is
     * ignored.
     */
    public void openLocationChange(LocationEvent event) {
        if (null != event) {
            Intent intent = ActivityUtils.buildForwardIntent(HomeActivity.this, getIntent(), LocationChangeActivity.class);
            intent.putExtra("NEW_LOCATION", event.getLocation());
            intent.putExtra("NEW_TENANT", event.getTenant());
            intent.putExtra("SUGGESTION_VALUE", event.getSuggestionValue());
            startActivity(intent);
        }
    }

    /**
     * Fills the action sheet for card and animates it in. Share is always offered. Report and save
     * appear only for cards the user did not post. Delete needs a user post with deletion enabled,
     * and edit needs an editable user post. Inpix cards hide the standard buttons and show the
     * plan container, whose buttons get this card's handlers.
     */
    public void bindCardActions(FeedItem card) {
        currentCard = card;
        shareBt.setText(AppUtils.getLocalizedString(this, R.string.share));
        shareBt.setVisibility(View.VISIBLE);

        if (!card.isUserPost()) {
            reportBt.setVisibility(View.VISIBLE);
            saveBt.setVisibility(View.VISIBLE);
            reportBt.setText(AppUtils.getLocalizedString(HomeActivity.this, R.string.report));
            saveBt.setText(AppUtils.getLocalizedString(HomeActivity.this, R.string.save));
        } else {
            reportBt.setVisibility(View.GONE);
            saveBt.setVisibility(View.GONE);
        }
        if (card.isFromInpix()) {
            reportBt.setVisibility(View.GONE);
            shareBt.setVisibility(View.GONE);

            saveBt.setVisibility(View.GONE);
            deleteBt.setVisibility(View.GONE);
            editBt.setVisibility(View.GONE);

            inpixPlanContainer.setVisibility(View.VISIBLE);
            // The label is one of two fixed strings, chosen by whether the card is an Inpix
            // download card.
            String text = card.isFromInpixDownload() ? "विज्ञापन देखें - फ्री डाउनलोड" :
                    "विज्ञापन देखें - फ्री शेयर";
            inpixRewardAd.setText(text);
            inpixPlanBuyBtn.setOnClickListener(v -> {
                onInpixDownloadClick(card, v);
            });
            inpixRewardAd.setOnClickListener(v -> {
                onInpixRewardClick(card, v);
            });
        }

        // The saved state comes from the bookmark store each time, so the save button label
        // matches what onSaveBtClicked toggles.
        boolean isSaved = RealmHelper.getInstance().isBookmarked(card.getCardId());

        card.setCardSaved(isSaved);
        saveBt.setText(AppUtils.getLocalizedString(this,
                isSaved ? R.string.unsave : R.string.save));

        // A poll card gets poll-specific wording for delete and cancel.
        deleteBt.setVisibility(card.isUserPost() && MainApplication.getPreferences().getEnableDeleteCard() ? View.VISIBLE : View.GONE);
        deleteBt.setText(AppUtils.getLocalizedString(this, card.isPollCard() ? R.string.delete_poll : R.string.delete));

        cancelBt.setText(AppUtils.getLocalizedString(this, card.isPollCard() ? R.string.discard : R.string.cancel));
        editBt.setText(AppUtils.getLocalizedString(this, R.string.edit));
        editBt.setVisibility(card.isUserPost() && card.isEditable() ? View.VISIBLE : View.GONE);

        // Both views start at alpha 0 and become VISIBLE so they can fade in. The shadow must
        // reach alpha exactly 1 before closeBottomOverlaysIfShown and onBackPressed treat the
        // sheet as open.
        bottomView.setAlpha(0);
        bottomView.setVisibility(View.VISIBLE);

        shadowView.setAlpha(0);
        shadowView.setVisibility(View.VISIBLE);

        ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1f);
        // The sheet slides up from its measured height, or from 3000 px before its first
        // measurement, to 0, in 80 ms.
        ObjectAnimator viewHideAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(),
                0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(viewHideAnimator, shadowAnimator, alphaAnim);
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    /**
     * A tap on the shadow closes the sheet only after it has fully faded in.
     */
    @OnClick(R.id.shadow)
    public void onBottomViewShadowClicked() {
        if (shadowView.getAlpha() == 1) {
            closeBottomView();
        }
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    /**
     * Restores the tab from the saved state, builds the PiP controls on Oreo and above, and then
     * handles the launch intent. The intent is handled before switchTab, so a notification's card
     * and header ids are stored before the feed fragment is created with them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab is saved as a Serializable enum under "current_tab" in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getSerializable("current_tab") != null) {
            currentTab = (ViewTab) savedInstanceState.getSerializable("current_tab");
        } else {
            currentTab = ViewTab.FEED_TAB;
        }
        new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");

        setTheme(R.style.AppTheme);
        if (AppUtils.isOreoOrAbove()) {
            playIcon = Icon.createWithResource(this, R.drawable.ic_play_arrow_white_24dp);
            pauseIcon = Icon.createWithResource(this, R.drawable.ic_pause_white_24dp);
            prevIcon = Icon.createWithResource(this, R.drawable.exo_controls_previous);
            nextIcon = Icon.createWithResource(this, R.drawable.exo_controls_next);
            pipActions = new ArrayList<>();

            final Intent prevIntent = new Intent(Constants.mediaControlTag)
                    .putExtra("control_type", 2);

            // Each PendingIntent has its own request code, 0 to 3. Intents that differ only in
            // extras would otherwise match and share one PendingIntent, and all buttons would send
            // the same control_type.
            final PendingIntent prevPendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 2, prevIntent,
                    AppUtils.setFlagImmutable(PendingIntent.FLAG_IMMUTABLE));
            pipActions.add(new RemoteAction(prevIcon, "Prev", "Prev", prevPendingIntent));

            final Intent pauseIntent = new Intent(Constants.mediaControlTag)
                    .putExtra("control_type", 1);

            final PendingIntent pausePendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 1, pauseIntent,
                    AppUtils.setFlagImmutable(PendingIntent.FLAG_IMMUTABLE));
            pauseAction = new RemoteAction(pauseIcon, "Pause", "Pause", pausePendingIntent);
            pipActions.add(pauseAction);


            final Intent nextIntent = new Intent(Constants.mediaControlTag)
                    .putExtra("control_type", 3);

            final PendingIntent nextPendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 3, nextIntent,
                    AppUtils.setFlagImmutable(PendingIntent.FLAG_IMMUTABLE));
            pipActions.add(new RemoteAction(nextIcon, "Next", "Next", nextPendingIntent));

            final Intent playIntent = new Intent(Constants.mediaControlTag)
                    .putExtra("control_type", 0);

            final PendingIntent playPendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 0, playIntent,
                    AppUtils.setFlagImmutable(PendingIntent.FLAG_IMMUTABLE));
            playAction = new RemoteAction(playIcon, "Play", "Play", playPendingIntent);

            pipParamsBuilder = new PictureInPictureParams.Builder();
        }
        fullStoryOpen = false;
        sessionCount = 0;
        // Uses "KILLED" as the launch type, since onCreate handles the intent the activity was
        // started with.
        handleIntent(getIntent(), "KILLED");
        switchTab(currentTab);
        requestStartupPermissions();
        requestStoragePermission();
        scheduleDiscoverNewBadge(true);
        setBottomNavLabels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clicks on the discover icon or its label log the tab and switch to it.
     */
    @OnClick({R.id.discover_bottom, R.id.discover_icon})
    public void onDiscoverClicked() {
        AnalyticsLogger.logLabelButtonClick("DISCOVER_TAB");
        switchTab(ViewTab.DISCOVER_TAB);
    }

    /**
     * Opens the edit screen with the current card's video URL, location, id, title, thumbnail,
     * ratio, promotional client, interview flag and summary. The card and its model must be set.
     */
    @OnClick(R.id.edit_bt)
    public void onEditClicked() {
        AnalyticsLogger.logLabelButtonClick("EDIT_VIDEO");
        AppUtils.openEditPostScreen(
                this, currentCard.getModel().getVideoUrl(),
                currentCard.getLocationName(), currentCard.getCardId(),
                currentCard.getModel().getTitle(), currentCard.getModel().getThumbUrl(),
                currentCard.getModel().getCard().getHwRatio(),
                currentCard.getModel().getCard().getPromotionalClientId(),
                currentCard.getModel().getCard().getPromotionalClientName(),
                currentCard.getModel().getCard().isInterviewNews(),
                currentCard.getModel().getCard().getSummary()
        );

    }

    /**
     * Clicks on the home icon or label. Tapping it while already on the feed goes through
     * switchTab's reselect path.
     */
    @OnClick({R.id.home_icon, R.id.home_bottom})
    public void onHomeClicked() {
        AnalyticsLogger.logLabelButtonClick("FEED_TAB");
        switchTab(ViewTab.FEED_TAB);
    }

    /**
     * Catches taps on the action sheet's background, so they do not reach the views behind it or
     * the shadow's close handler.
     */
    @OnClick(R.id.home_bottom_view)
    public void onBottomViewClicked() {

    }

    /**
     * Delivered on the main thread, and only while this activity is registered between onResume
     * and onPause.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationEvent event) {
        openLocationChange(event);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseFullStoryEvent event) {
        closeFullStory(event.getValue());
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusAnimation event) {
        openFullStory(event);
    }

    /**
     * A notification tap while the activity is already running is handled with the "RUNNING"
     * launch type.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, "RUNNING");
    }


    /**
     * When vertical upload is enabled, the plus button opens or closes the menu according to its
     * expanded state. Otherwise it starts the horizontal create flow directly.
     */
    @OnClick(R.id.action_record_bt)
    public void onRecordActionClicked() {
        AnalyticsLogger.logLabelButtonClick("PLUS_BUTTON");
        if (MainApplication.getPreferences().getVerticalVideoUploadEnabled()) {
            if (actionRecordBt.isExpanded()) {
                hidePlusActions();
            } else {
                showPlusActions();
            }
        } else {
            onNewVideoActionClicked();
        }
    }


    /**
     * Opens the create screen for a vertical video, with the same access check and feed handling
     * as onNewVideoActionClicked.
     */
    @OnClick(R.id.reply_video_action)
    public void onReplyVideoActionClicked() {
        boolean access = MainApplication.getPreferences().canUploadVideo();
        if (!access) {
            openShareFallback();
            return;
        }
        List<String> topics = new ArrayList<>();
        String message = currentTab.toString();

        if (currentTab == ViewTab.FEED_TAB) {
            Fragment videoFeedFragment = getTabFragment(ViewTab.FEED_TAB);
            if (videoFeedFragment instanceof VideoFeedFragment) {
                resetPendingFlag();
                VideoFeedFragment feedFragment = (VideoFeedFragment) videoFeedFragment;
                feedFragment.pauseFeed();
                message = feedFragment.getCurrentCardType();
                topics = feedFragment.getCurrentTags();
            }
        }
        if (topics == null) {
            topics = new ArrayList<>();
        }
        Intent intent = new Intent(this, MainApplication.getPreferences().isInfluencer() ?
                InfluencerCreatePostActivity.class : UserRecordActivity2.class);
        AnalyticsLogger.logPlusButtonClicked(message);
        intent.putStringArrayListExtra(UserRecordActivity2.EXTRA_TAGS, new ArrayList<>(topics));
        intent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, message);
        intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        intent.putExtra(UserRecordActivity2.EXTRA_IS_VERTICAL_VIDEO, true);
        startActivity(intent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePlusActions();
            }
        }, 1000);
    }

    /**
     * Needs a bound card with an id. Logged-out users go to login with the REPORT action;
     * logged-in users open the report chat for the card's id and position.
     */
    @OnClick(R.id.report_bt)
    public void onReportClicked() {
        if (currentCard != null && currentCard.getCardId() != null) {
            boolean isLoggedIn = UserDataHelper.isLoggedIn();
            if (!isLoggedIn) {
                AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_REPORT");
                AppUtils.startLoginFlow(HomeActivity.this, UserAction.REPORT.getString());
            } else {
                AnalyticsLogger.logLabelButtonClick("REPORT_BUTTON");
                ActivityUtils.showChatReport(HomeActivity.this,
                        currentCard != null ? currentCard.getCardId() : "",
                        currentCard.getPosition(),
                        "poll");
            }
        }
    }

    /**
     * Each request code has its own branch. neverAsks and normalDenied are set only by the 711
     * location branch, so location tracking starts after every other request code, and after 711
     * only when nothing was denied. The privacy message is checked at the end in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean neverAsks = false;
        boolean normalDenied = false;
        // A denied permission with no rationale to show counts as permanently denied; without that
        // condition, it counts as a plain denial.
        if (requestCode == 711 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                switch (permission) {
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        AnalyticsLogger.logCoarseLocationPermission(String.valueOf(grantResults[i]));
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        AnalyticsLogger.logFineLocationPermission(String.valueOf(grantResults[i]));
                        break;
                }
                if (grantResults[i] == PackageManager.PERMISSION_DENIED &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    neverAsks = true;
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    normalDenied = true;
                }
            }
        }
        // Result of the combined notification and contacts request. A refused notification
        // permission is recorded, and the settings alert shows when the system will not ask again.
        // Contacts start syncing only if they were not refused; otherwise the contacts settings
        // dialog opens.
        if (requestCode == 6879) {
            boolean contactsNeverAsk = false;
            boolean contactsDenied = false;
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    String permission = permissions[i];

                    switch (permission) {
                        case Manifest.permission.READ_CONTACTS:
                            AnalyticsLogger.logContactsPermission(String.valueOf(grantResults[i]));
                            break;
                        case Manifest.permission.POST_NOTIFICATIONS:
                            AnalyticsLogger.logNotificationPermissionResult(String.valueOf(grantResults[i]));
                            break;
                    }

                    // markNotificationDenied makes getNotifDeniedOnce non-zero, so
                    // requestStartupPermissions does not ask for notifications again.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED
                            && permissions[i].equals(Manifest.permission.POST_NOTIFICATIONS)) {
                        MainApplication.getPreferences().markNotificationDenied();
                        boolean shouldShowRationale
                                = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        if (!shouldShowRationale) {
                            NotificationUtils.showNotificationSettingsAlert(this);
                        }
                    }

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED
                            && permissions[i].equals(Manifest.permission.READ_CONTACTS)) {
                        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        if (shouldShowRationale) {
                            contactsDenied = true;
                        } else {
                            contactsNeverAsk = true;
                        }
                    }
                }
            }

            // The sync runs once now and is also scheduled for later.
            if (!contactsNeverAsk && !contactsDenied) {
                ContactSync.startSync(this);
                ContactSync.scheduleSync();
            } else {
                showContactsPermissionDialog();
            }
        }
        // Result of the request for notifications alone, handled like the notification part of the
        // combined request.
        if (requestCode == 6878) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    String permission = permissions[i];

                    switch (permission) {
                        case Manifest.permission.POST_NOTIFICATIONS:
                            AnalyticsLogger.logNotificationPermissionResult(String.valueOf(grantResults[i]));
                            break;
                    }

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        MainApplication.getPreferences().markNotificationDenied();
                        boolean shouldShowRationale
                                = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        if (!shouldShowRationale) {
                            NotificationUtils.showNotificationSettingsAlert(this);
                        }
                    }
                }
            }
        }
        // Result of the request for contacts alone. A denial, permanent or not, shows the contacts
        // dialog; otherwise the sync starts.
        if (requestCode == 6880) {
            boolean contactsNeverAsk = false;
            boolean contactsDenied = false;
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    String permission = permissions[i];

                    switch (permission) {
                        case Manifest.permission.READ_CONTACTS:
                            AnalyticsLogger.logContactsPermission(String.valueOf(grantResults[i]));
                            break;
                    }

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        contactsNeverAsk = true;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        contactsDenied = true;
                    }
                }
            }

            if (!contactsNeverAsk && !contactsDenied) {
                ContactSync.startSync(this);
                ContactSync.scheduleSync();
            } else {
                showContactsPermissionDialog();
            }
        }
        // Audio and camera results are each sorted into permanently denied or denied, and
        // showPermissionRationale then picks one message for both.
        if (requestCode == 111) {
            boolean audioNeverAsks = false;
            boolean audioDenied = false;
            boolean cameraNeverAsks = false;
            boolean cameraDenied = false;

            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];

                switch (permission) {
                    case Manifest.permission.RECORD_AUDIO:
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            audioNeverAsks = true;
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            audioDenied = true;
                        }
                        break;
                    case Manifest.permission.CAMERA:
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED
                                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            cameraNeverAsks = true;
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            cameraDenied = true;
                        }
                        break;
                }
            }
            showPermissionRationale(audioDenied, audioNeverAsks, cameraDenied, cameraNeverAsks);
        }

        // Only the first result is checked. Anything other than granted, including an empty array,
        // logs and shows a toast.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission", "Storage permission granted.");
            } else {
                Log.e("Permission", "Storage permission denied.");
                Toast.makeText(this, "Storage permission is required!", Toast.LENGTH_SHORT).show();
            }
        }
        // Location tracking and the stored permission state are updated unless the location
        // request was refused.
        if (!neverAsks && !normalDenied) {
            viewModel.startLocationTracking();
            viewModel.updateLocationPermission();
        }
        showPrivacyUpdateMessage();
    }


    /**
     * Pauses the current tab and clears focus. When the last opened feed is "For you", compared
     * ignoring case, the feed position is saved and its cards cleared. Unregistering from EventBus
     * means no handlers run while the activity is paused; sticky events wait until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseFeed();
        Fragment videoFeedFragment = getTabFragment(ViewTab.FEED_TAB);
        // The feed fragment is looked up by its tag, so this works whichever tab is showing.
        if ("For you".equalsIgnoreCase(MainApplication.getPreferences().getLastOpenFeedHashId())
                && videoFeedFragment instanceof VideoFeedFragment) {
            VideoFeedFragment feedFragment = (VideoFeedFragment) videoFeedFragment;
            feedFragment.saveFeedPosition();
            feedFragment.clearForYouCards();
        }
        FocusHelper.getInstance().clearFocus();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        ActivityUtils.hideKeyboard(this);
    }

    /**
     * Entering PiP closes any overlay, hides the extra view, tells the feed, and registers
     * controlReceiver for the window's buttons. Leaving reverses all of this. Exceptions are
     * logged, including the one the platform throws when unregistering a receiver that is not
     * registered.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        try {
            if (isInPictureInPictureMode) {
                closeBottomOverlaysIfShown();
                extraView.setVisibility(View.GONE);
                getVideoFeedFragment().onEnterPip();
                registerReceiver(controlReceiver, new IntentFilter(Constants.mediaControlTag));
            } else {
                extraView.setVisibility(View.VISIBLE);
                VideoFeedFragment fragment = getVideoFeedFragment();
                if (null != fragment) {
                    fragment.onExitPip();
                }
                unregisterReceiver(controlReceiver);
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Resumes the tab and keeps the screen on, then checks three redirects in order. The welcome
     * and location checks return right away. The premium or flagged path starts the location
     * screen and finishes this activity but does not return, so the rest still runs, as it does
     * after the profile-setup redirect.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeFeed();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (AppUtils.shouldShowWelcome()) {
            AppUtils.startLoginFlow(HomeActivity.this, UserAction.FORCED.getString());
            return;
        }
        boolean shouldRequestLocation = AppUtils.shouldRequestLocation();
        if (shouldRequestLocation) {
            ActivityUtils.openDeepLink(HomeActivity.this, LocationNewActivity.class,
                    true, getIntent());
            return;
        }
        boolean premiumOrFlagged = AppUtils.isPremiumOrFlagged();
        if (premiumOrFlagged) {
            Intent locationIntent = ActivityUtils
                    .buildForwardIntent(HomeActivity.this, getIntent(), LocationActivity.class);
            locationIntent.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, true);
            startActivity(locationIntent);
            finish();
        } else {
            boolean needsProfileSetup = AppUtils.needsProfileSetup();
            if (needsProfileSetup) {
                ActivityUtils.openDeepLink(HomeActivity.this, PhoneNumberRequestActivity.class,
                        true, getIntent());
            }
        }

        // EventBus handlers, including the sticky openCommentsView, start receiving here. A sticky
        // CardPosition posted while the activity was paused is delivered now.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(HomeActivity.this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(HomeActivity.this);
        }

        viewModel.updateLocationPermission();

        // The web-link page is checked only when the presenter does not redirect to web login.
        if (!viewModel.redirectToWebLogin()) {
            handleWebLinkIntent();
        }
        // The menu headings are fixed English strings, set again on every resume.
        sessionCount = 0;
        videoHeadingTv.setText("Add Horizontal Video");
        videoSubTextTv.setText("To add Horizontal video please click here");
        replyHeadingTv.setText("Add Vertical Video");
        replySubTextTv.setText("To add Vertical video please click here");
        UserDataHelper.setPendingLoginAction(null, null);
    }

    /**
     * Needs a bound card with an id, and logged-out users go to login first. Otherwise the saved
     * flag is flipped and stored, an event is posted so other screens can refresh their bookmarks,
     * and the sheet closes.
     */
    @OnClick(R.id.save_bt)
    public void onSaveBtClicked() {
        if (currentCard != null && currentCard.getCardId() != null) {
            boolean isLogged = UserDataHelper.isLoggedIn();
            if (!isLogged) {
                AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
                AppUtils.startLoginFlow(HomeActivity.this, UserAction.LOGIN.getString());
            } else {
                currentCard.setCardSaved(!currentCard.isCardSaved());
                RealmHelper.getInstance().setBookmark(currentCard.getCardId(), currentCard.isCardSaved());
                AnalyticsLogger.logSaveToGallery(currentCard.getCardId(), currentCard.isCardSaved());
                org.greenrobot.eventbus.EventBus.getDefault().post(new BookmarkChangedEvent());
                closeBottomView();
            }
        }
    }

    /**
     * Stores the tab so onCreate can restore it after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("current_tab", currentTab);
    }

    @OnClick(R.id.plus_action_shadow)
    public void onShadowClicked() {
        hidePlusActions();
    }

    /**
     * Shares the bound card through the feed fragment at the card's position, then closes the
     * sheet. The sheet closes even when there is no feed fragment.
     */
    @OnClick(R.id.share_bt)
    public void onShareButtonClicked() {
        if (currentCard != null && currentCard.getCardId() != null) {
            AnalyticsLogger.logLabelButtonClick("SHARE_BUTTON");
            VideoFeedFragment fragment = getVideoFeedFragment();
            if (fragment != null) {
                fragment.shareCardAt(currentCard.getCardId(), currentCard.getPosition(), null);
            }
            onCancelButtonClicked();
        }
    }

    /**
     * Clicks on the user icon or label open the profile tab.
     */
    @OnClick({R.id.user_icon, R.id.user_bottom})
    public void onUserClicked() {
        AnalyticsLogger.logLabelButtonClick("PROFILE_TAB");
        switchTab(ViewTab.PROFILE_TAB);
    }

    /**
     * Runs when the user leaves with the home key. PiP is entered only when all of these hold:
     * Oreo or above, device support for PiP, PiP enabled in preferences, the feed tab open, and a
     * feed that is ready. The pause action is set first because playback is running at that
     * moment.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (AppUtils.isOreoOrAbove() && AppUtils.hasPictureInPicture() && MainApplication.getPreferences().getEnablePipMode()) {
            if (isFeedTabActive()) {
                VideoFeedFragment fragment = getVideoFeedFragment();
                if (fragment != null) {
                    if (fragment.isFeedReady()) {
                        updatePipActions(1);
                        fragment.enterPip();
                    }
                }
            }
        }
    }

    /** The feed tab, for screens that hand playback back to the home feed (null when not created). */
    public VideoFeedFragment getFeedPlayer() {
        return getVideoFeedFragment();
    }

    /**
     * Returns null when the feed tab was never created or its tag holds another fragment type.
     * Most callers check for null, but the PiP skip methods do not.
     */
    @Override
    public VideoFeedFragment getVideoFeedFragment() {
        Fragment fragment = getTabFragment(ViewTab.FEED_TAB);
        if (null != fragment && fragment instanceof VideoFeedFragment) {
            return (VideoFeedFragment) fragment;
        }
        return null;
    }

    /**
     * Internal links open in the in-app web view on the UI thread. External links that ask for the
     * browser build a view intent pinned to the package named below plus a plain view intent, and
     * start whichever FeedbackIntents.findResolvableIntent returns, or the plain one if that is
     * null. Other external links go through openIntentUri. Exceptions are logged.
     */
    public void openLink(MagazineFeedEvent event) {
        try {
            if (null == event) return;
            String url = event.getUrl();
            if (TextUtils.isEmpty(url)) return;
            boolean isExternal = event.isExternal();
            boolean isChrome = event.isChrome();
            if (!isExternal) {
                runOnUiThread(() -> openWebLink(url, event));
            } else if (isChrome) {
                // The package-pinned intent is placed first in the list given to
                // findResolvableIntent.
                Intent chromeIntent = FeedbackIntents.viewIntent(url);
                chromeIntent.setPackage("com.android.chrome");
                Intent viewIntent = FeedbackIntents.viewIntent(url);
                Intent resolvableIntent = FeedbackIntents
                        .findResolvableIntent(this, Arrays.asList(chromeIntent, viewIntent));
                if (null == resolvableIntent) {
                    startActivity(viewIntent);
                } else {
                    startActivity(resolvableIntent);
                }
            } else {
                FeedbackIntents.openIntentUri(this, url);
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    private void openWebLink(String url, MagazineFeedEvent event) {
        openWebViewActivity(url, MainApplication.getPreferences().getTenant(), false, null, event.getTitle());
    }

    /**
     * Opens a web view for url through WebViewPresenter, with the given tenant, share-button
     * setting, link handler and title.
     */
    public void openWebViewActivity(String url, Tenant tenant, boolean showShareBt,
                                    WebviewLinkHandler handler, String title) {
        WebViewPresenter.open(this, url, tenant, showShareBt, handler, title);
    }

    /**
     * Before any activity starts for a result from here, the five app-wide controllers are
     * suppressed, so their overlays, popups, prompts, sheets and player do not show over the new
     * screen.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        MainApplication.getInstance().getOverlayController().setSuppressed(true);
        MainApplication.getInstance().getPopupController().setSuppressed(true);
        MainApplication.getInstance().getPromptController().setSuppressed(true);
        MainApplication.getInstance().getSheetController().setSuppressed(true);
        MainApplication.getInstance().getPlayerController().setSuppressed(true);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Both playback calls act only while the feed tab is current and its fragment is a
     * VideoFeedFragment; on other tabs they do nothing.
     */
    @Override
    public void resumeFeedPlayback() {
        boolean checkFeed = isFeedTabActive();
        if (checkFeed) {
            Fragment fragment = getTabFragment(ViewTab.FEED_TAB);
            if (null != fragment && fragment instanceof VideoFeedFragment) {
                ((VideoFeedFragment) fragment).startCurrentPlayer();
            }
        }
    }

    @Override
    public void stopFeedPlayback() {
        boolean checkFeed = isFeedTabActive();
        if (checkFeed) {
            Fragment fragment = getTabFragment(ViewTab.FEED_TAB);
            if (null != fragment && fragment instanceof VideoFeedFragment) {
                ((VideoFeedFragment) fragment).pauseFeed();
            }
        }
    }

    /**
     * Type 1 is the immediate update flow in Play's in-app update API. The result returns under
     * 6807, and -1 is saved if starting fails.
     */
    @Override
    public void startImmediateUpdate(AppUpdateInfo appUpdateInfo, AppUpdateManager appUpdateManager) {
        try {
            MainApplication.getPreferences().setLastUpdateType(1);
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    1,
                    this, 6807);
        } catch (Exception ex) {
            AppLogger.logException(ex);
            MainApplication.getPreferences().setLastUpdateType(-1);
        }
    }

    /**
     * Hands an activity result to the Truecaller SDK together with the request code and the caller
     * marker.
     */
    @Override
    public void startIntentForResult(Intent truecallerIntent, int requestCode, int fromActivity) {
        TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, fromActivity, truecallerIntent);
    }

    /**
     * On the feed tab, scrolls to the last viewed card id stored in preferences. resetLastUserId
     * is passed to the same scroll call.
     */
    public void refreshFeedForUser(boolean resetLastUserId) {
        boolean toRefresh = isFeedTabActive();
        if (toRefresh) {
            Fragment fragment = getTabFragment(ViewTab.FEED_TAB);
            if (fragment instanceof VideoFeedFragment) {
                VideoFeedFragment feedFragement = (VideoFeedFragment) fragment;
                feedFragement.scrollToCard(MainApplication.getPreferences().getLastViewedCardId(), resetLastUserId);
            }
        }
    }

    /**
     * Shows or hides the "new" label on discover. Nothing happens when the icon is gone, when the
     * badge preference is off, or while the pugmark is showing. The change is posted to the icon,
     * so it applies after any pugmark change queued earlier.
     */
    public void scheduleDiscoverNewBadge(boolean visible) {
        if (discoverIcon.getVisibility() == View.GONE) {
            return;
        }
        if (!MainApplication.getPreferences().getShowDiscoverNewBadge()) return;
        if (discoverState == 1) return;
        discoverIcon.post(() -> applyDiscoverNewText(visible));
    }

    /**
     * Inpix download cards start the download at the card's position; other Inpix cards stop
     * sharing at that position. Either way the sheet closes. Outside the feed tab nothing happens.
     */
    private void onInpixDownloadClick(FeedItem item, View view) {
        if (getTabFragment(getCurrentTab()) instanceof VideoFeedFragment) {
            if (item.isFromInpixDownload()) {
                ((VideoFeedFragment) getTabFragment(getCurrentTab())).downloadInpixCard(item.getPosition());
                closeBottomView();
            } else {
                ((VideoFeedFragment) getTabFragment(getCurrentTab())).stopShareAt(item.getPosition());
                closeBottomView();
            }
        }
    }

    /**
     * Shows the rewarded ad for the card's position, telling the feed whether the card is a
     * download card. It only acts on the feed tab.
     */
    private void onInpixRewardClick(FeedItem item, View view) {
        if (getTabFragment(getCurrentTab()) instanceof VideoFeedFragment) {
            ((VideoFeedFragment) getTabFragment(getCurrentTab())).showRewardedAdAt(item.getPosition(), item.isFromInpixDownload());
        }
    }

    /**
     * A sticky subscription, so a position posted before this activity registered is delivered
     * when onResume registers it.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openCommentsView(CardPosition cardPosition) {
        // A card posts a position without a total only when it starts CommentsActivity next
        // (RepostCardView, TextCardView, LiveCardView); that screen takes and removes it.
        if (cardPosition.getTotal() == 0) {
            return;
        }
        // 340 is used only when reading or computing the height throws. The panel opens to this
        // height minus 15 px.
        int commentPadding = 340;
        try {
            int height = MainApplication.getPreferences().getCommentsHeight();
            if (height == -1) {
                int[] viewPos = new int[]{0, 0};
                rootView.getLocationOnScreen(viewPos);
                // The height is measured once and stored: the root view's bottom edge on screen
                // minus the position's total. A root at y 0 and 2000 px tall, with a total of
                // 1500, gives 500, and the panel opens to 485.
                height = (viewPos[1] + rootView.getHeight()) - cardPosition.getTotal();
                MainApplication.getPreferences().setCommentsHeight(height);
            }
            commentPadding = height;
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        commentView.bindCard(cardPosition.getCard(), cardPosition.getPosition(), new CommentView.CloseListener() {
            @Override
            public void close() {
                hideCommentView();
            }
        });

        // Grows the panel from 0 in 150 ms. It is made visible before the animation starts, so the
        // first frames are drawn.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0,
                commentPadding - 15);
        valueAnimator.addUpdateListener((ValueAnimator updatedAnim) -> onCommentHeightChanged(updatedAnim));
        valueAnimator.setDuration(150);
        commentView.setVisibility(View.VISIBLE);

        valueAnimator.start();
        // Removing the sticky event stops it from being delivered again at the next onResume.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(cardPosition);
    }

    /**
     * Each animation frame from openCommentsView applies its height to the panel's layout params,
     * which triggers a new layout.
     */
    private void onCommentHeightChanged(ValueAnimator updatedAnim) {
        int updatedValue = (Integer) updatedAnim.getAnimatedValue();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentView.getLayoutParams();
        params.height = updatedValue;
        commentView.setLayoutParams(params);
    }

    /**
     * Routes a launch intent by its event_name. The checks run in order and the first match wins:
     * upload, document, create-post, inbox, chat, message, booking, payment, social, group and tag
     * events. After those, a header id scrolls the feed, and a bare card id (key_ref) rebuilds the
     * feed around that card. Most branches stop the notification service for the push id
     * afterwards.
     */
    public void handleNotificationIntent(Intent intent, String launchType) {
        String hashId = intent.getStringExtra("key_ref");
        String headerIdExtra = intent.getStringExtra("header_id");
        String cardData = intent.getStringExtra("card_data");
        String title = intent.getStringExtra("title");
        boolean isDeepLink = intent.getBooleanExtra("deep_link", false);
        String pushId = intent.getStringExtra("push_id");
        String eventName = intent.getStringExtra("event_name");
        boolean isPersistent = intent.getBooleanExtra("is_persistent", false);
        ArrayList<GenericCard> cards = new ArrayList<>();
        // An open-notification action with no push id is logged as an exception, together with its
        // extras, so such launches can be traced.
        if (!TextUtils.isEmpty(intent.getAction())
                && intent.getAction().equalsIgnoreCase("com.daltavex.NOTIFICATION_OPENED")
                && TextUtils.isEmpty(pushId)) {
            AppLogger.logException(new Exception("Open notification bug " + intent.getAction() + " hashId=" + hashId
                    + " pushId=" + pushId + "  eventName=" + eventName));
        }

        // Reopens the create screen for a stored upload with its path, source, title and camera
        // facing. Reply uploads also carry the reply flag and author name, and parent-less uploads
        // do not. When no stored upload matches the id, nothing opens.
        if (NotificationUtils.isVideoUploadNotification(eventName)) {
            String uploadId = intent.getStringExtra("upload_id");
            UploadVideoModel model = RealmHelper.getInstance().getUploadVideo(uploadId);
            if (model != null) {
                if (!model.isReply()) {
                    Intent createIntent = new Intent(this, MainApplication.getPreferences().isInfluencer() ?
                            InfluencerCreatePostActivity.class : CreatePostActivity.class);
                    createIntent.putExtra("video_path", model.getVideoPath());
                    createIntent.putExtra("IS_GALLERY_VIDEO", model.isVideoFromGallery());
                    createIntent.putExtra("IS_FROM_NOTIFICATION", true);
                    createIntent.putExtra("UPLOAD_ID", uploadId);
                    createIntent.putExtra("raw_title", model.getVideoRawTitle());
                    createIntent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, model.getParentId());
                    createIntent.putExtra(UserRecordActivity2.EXTRA_CAMERA_FACING, model.getCameraFacing());
                    startActivity(createIntent);
                } else {
                    Intent createIntent = new Intent(this, MainApplication.getPreferences().isInfluencer() ?
                            InfluencerCreatePostActivity.class : CreatePostActivity.class);
                    createIntent.putExtra("video_path", model.getVideoPath());
                    createIntent.putExtra("IS_GALLERY_VIDEO", model.isVideoFromGallery());
                    createIntent.putExtra("IS_FROM_NOTIFICATION", true);
                    createIntent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                    createIntent.putExtra(UserRecordActivity2.EXTRA_AUTHOR_NAME, model.getAuthorName());
                    createIntent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, model.getParentId());
                    createIntent.putExtra("raw_title", model.getVideoRawTitle());
                    createIntent.putExtra("UPLOAD_ID", uploadId);
                    createIntent.putExtra(UserRecordActivity2.EXTRA_CAMERA_FACING, model.getCameraFacing());
                    startActivity(createIntent);
                }
            }
        } else if (NotificationUtils.isDocumentUploadNotification(eventName)) {
            AnalyticsLogger.logNotificationOpen(hashId, launchType, title, eventName);
            startActivity(new Intent(this, DocumentUploadActivity.class));
            AppUtils.stopNotificationService(this, pushId, isPersistent);
        } else if (NotificationUtils.isCreatePostNotification(eventName)) {
            AnalyticsLogger.logNotificationOpen(hashId, launchType, title, eventName);
            Intent recordIntent = new Intent(this, MainApplication.getPreferences().isInfluencer() ?
                    InfluencerCreatePostActivity.class : UserRecordActivity2.class);
            recordIntent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
            startActivity(recordIntent);
            AppUtils.stopNotificationService(this, pushId, isPersistent);
        } else if (NotificationUtils.isInboxNotification(eventName)) {
            AnalyticsLogger.logNotificationOpen(hashId, launchType, title, eventName);
            AppUtils.openSupportChat();
            AppUtils.stopNotificationService(this, pushId, isPersistent);
        } else if (NotificationUtils.isChatNotification(eventName) && AppUtils.isMessagingEnabled()) {
            AnalyticsLogger.logNotificationOpen(hashId, launchType, title, eventName);
            startActivity(new Intent(this, MessageActivity.class));
            Intent chatIntent = new Intent(this, ChatActivity.class);
            NotificationReceived received = RealmHelper.getInstance().getNotificationByPushId(pushId);
            if (received != null) {
                chatIntent.putExtra("myId", UserDataHelper.getUserId());
                chatIntent.putExtra("friendId", received.getUserId());
                chatIntent.putExtra("friendName", received.getUserName());
                chatIntent.putExtra("friendUserName", received.getUserName());
                chatIntent.putExtra("friendPhoto", received.getUserPhoto());
                startActivity(chatIntent);
            }
            AppUtils.stopNotificationService(this, pushId, isPersistent);
        } else if (NotificationUtils.isMessageNotification(eventName) && AppUtils.isMessagingEnabled()) {
            AnalyticsLogger.logNotificationOpen(hashId, launchType, title, eventName);
            startActivity(new Intent(this, MessageActivity.class));
            AppUtils.stopNotificationService(this, pushId, isPersistent);
        } else if (NotificationUtils.isAdBookingNotification(eventName) && MainApplication.getPreferences().isBookingEnabled()) {
            AnalyticsLogger.logNotificationOpen(hashId, launchType, title, eventName);
            startActivity(new Intent(this, BookingListActivity.class));
            AppUtils.stopNotificationService(this, pushId, isPersistent);
        } else if (NotificationUtils.isPaymentNotification(eventName)) {
            if (!TextUtils.isEmpty(UserDataHelper.getUserId())) {
                AnalyticsLogger.logNotificationOpen(hashId, launchType, title, eventName);
                Intent earningIntent = new Intent(this, EarningActivity.class);
                earningIntent.putExtra("user_id", UserDataHelper.getUserId());
                startActivity(earningIntent);
            }
            AppUtils.stopNotificationService(this, pushId, isPersistent);
        } else if (NotificationUtils.isSocialNotification(eventName)) {
            String userId = null;
            String userName;
            if (!isDeepLink) {
                NotificationReceived received = RealmHelper.getInstance().getNotificationByPushId(pushId);
                if (received != null && !TextUtils.isEmpty(received.getUserId())) {
                    AnalyticsLogger.logNotificationCardOpened(hashId, launchType, title, received.getEventName(),
                            received.getUserId(), received.getLocationCode());
                    userId = received.getUserId();
                    userName = received.getUserName();
                } else {
                    userName = null;
                }
                AppUtils.stopNotificationService(this, pushId, isPersistent);
            } else {
                userId = intent.getStringExtra("user_id");
                AnalyticsLogger.logDeepLinkOpen(hashId, launchType, "user_profile");
                userName = null;
            }
            if (!TextUtils.isEmpty(userId)) {
                Intent profileIntent = new Intent(this, OtherPersonProfileActivity.class);
                profileIntent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
                profileIntent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, userName);
                startActivity(profileIntent);
            }
        } else if (NotificationUtils.isGroupNotification(eventName)) {
            String groupId = null;
            String groupName = "";
            String groupPhoto;
            boolean groupFollowed;
            // the group page fetches the details itself when they are not known here
            boolean fetchGroupDetails = true;
            if (!isDeepLink) {
                NotificationReceived received = RealmHelper.getInstance().getNotificationByPushId(pushId);
                if (received != null && !TextUtils.isEmpty(received.getGroupId())) {
                    AnalyticsLogger.logNotificationCardOpened(hashId, launchType, title, received.getEventName(),
                            received.getGroupId(), received.getLocationCode());
                    groupId = received.getGroupId();
                    groupName = received.getGroupName();
                    groupPhoto = received.getGroupPhoto();
                    groupFollowed = received.getGroupFollowed();
                    fetchGroupDetails = TextUtils.isEmpty(groupName);
                } else {
                    groupPhoto = "";
                    fetchGroupDetails = true;
                    groupFollowed = false;
                }
                AppUtils.stopNotificationService(this, pushId, isPersistent);
            } else {
                groupId = intent.getStringExtra("group_id");
                AnalyticsLogger.logDeepLinkOpen(hashId, launchType, "group_page");
                groupName = "";
                groupPhoto = "";
                groupFollowed = false;
            }
            if (!TextUtils.isEmpty(groupId)) {
                Intent groupIntent = new Intent(this, GroupPageActivity.class);
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ContentHolder(new SearchGroup(groupId, groupName, "", groupFollowed, -1, groupPhoto,
                        "", Boolean.FALSE), fetchGroupDetails));
                startActivity(groupIntent);
            }
        } else if (NotificationUtils.isTagNotification(eventName)) {
            NotificationReceived received = RealmHelper.getInstance().getNotificationByPushId(pushId);
            if (received != null && !TextUtils.isEmpty(received.getTagId())) {
                AnalyticsLogger.logNotificationCardOpened(hashId, launchType, title, received.getEventName(),
                        received.getUserId(), received.getLocationCode());
                Intent hashTagIntent = new Intent(this, HashTagActivity.class);
                hashTagIntent.putExtra("hash_id", received.getTagId());
                hashTagIntent.putExtra("hash_tag", received.getTagValue());
                startActivity(hashTagIntent);
            }
            AppUtils.stopNotificationService(this, pushId, isPersistent);
        } else if (!TextUtils.isEmpty(headerIdExtra)) {
            viewModel.refreshFeedState();
            NotificationReceived received = RealmHelper.getInstance().getNotificationByPushId(pushId);
            if (received != null) {
                AnalyticsLogger.logNotificationCardOpened(hashId, launchType, title, received.getEventName(),
                        received.getUserId(), received.getLocationCode());
            }
            if (getVideoFeedFragment() != null) {
                if (currentTab != ViewTab.FEED_TAB) {
                    switchTab(ViewTab.FEED_TAB);
                }
                scrollFeedToCard(headerIdExtra, hashId);
            } else {
                notificationCardId = hashId;
                headerId = headerIdExtra;
            }
            AppUtils.stopNotificationService(this, pushId, isPersistent);
        } else if (!TextUtils.isEmpty(hashId)) {
            MainApplication.setFeedInitialized(false);
            RealmHelper.getInstance().hideFeedTabCards();
            MainApplication.getPreferences().resetFeedState();
            MainApplication.getPreferences().setLastFeedRefreshTime(System.currentTimeMillis());
            MainApplication.getPreferences().clearFeedPosition();
            MainApplication.getPreferences().saveString("FEED_ID", ViewTab.FEED_TAB.toString());
            MainApplication.getPreferences().setOpenCommentCardId(null);
            viewModel.refreshFeedState();
            String notificationType = "";
            if (!isDeepLink) {
                NotificationReceived received = RealmHelper.getInstance().getNotificationByPushId(pushId);
                if (received != null) {
                    if (received.getOpenComments()) {
                        MainApplication.getPreferences().setOpenCommentCardId(hashId);
                    }
                    AnalyticsLogger.logNotificationCardOpened(hashId, launchType, title, received.getEventName(),
                            received.getUserId(), received.getLocationCode());
                    notificationType = received.getNotificationType();
                }
            } else {
                AnalyticsLogger.logDeepLinkOpen(hashId, launchType, "video");
            }
            GenericCard genericCard;
            // Card JSON in the intent is parsed. If parsing fails, the error is logged and the
            // card is loaded as if no data had been sent.
            if (!TextUtils.isEmpty(cardData)) {
                try {
                    genericCard = GenericCard.getGenericCard(cardData);
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                    genericCard = null;
                }
            } else {
                genericCard = null;
            }
            List<String> cardIds = new ArrayList<>();
            MainApplication.getInstance().setShouldRefreshFeed(false);
            cardIds.add(hashId);
            boolean feedRefreshPosted;
            // Card from the intent: it is saved with priority 1 and made visible, and only its
            // metadata is loaded. A notification type that is not blank is stored on the card.
            if (genericCard != null) {
                genericCard.setPriorityScore(1);
                genericCard.setShowCard(true);
                cards.add(genericCard);
                if (!AppUtils.isBlank(notificationType)) {
                    genericCard.setNotificationType(notificationType);
                }
                RealmHelper.getInstance().saveCards(cards);
                MainApplication.getInstance().getAppComponent().getTaskManager().startLoadCardMetaTask(this, cardIds);
                feedRefreshPosted = false;
            } else if (RealmHelper.getInstance().isCardInFeed(hashId)) {
                GenericCard card = RealmHelper.getInstance()
                        .getCard(hashId, Constants.CategoryTab.FEED_TAB.toString());
                card.setPriorityScore(1);
                card.setShowCard(true);
                if (!AppUtils.isBlank(notificationType)) {
                    card.setNotificationType(notificationType);
                }
                cards.add(card);
                MainApplication.getPreferences().setNotificationCardId(hashId);
                VideoFeedFragment fragment = getVideoFeedFragment();
                if (fragment != null) {
                    fragment.refreshFeed();
                }
                RealmHelper.getInstance().saveCards(cards);
                if (currentTab == ViewTab.FEED_TAB) {
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new LayoutStub());
                    feedRefreshPosted = true;
                } else {
                    feedRefreshPosted = false;
                }
                if (card.getVersion() < 0) {
                    MainApplication.getInstance().getAppComponent().getTaskManager().cancelLoadCardDataTask();
                    MainApplication.getInstance().getAppComponent().getTaskManager().startFeedCardsLoadTask(this, cardIds, 1);
                } else {
                    MainApplication.getInstance().getAppComponent().getTaskManager().startLoadCardMetaTask(this, cardIds);
                }
            } else {
                MainApplication.getInstance().getAppComponent().getTaskManager().cancelLoadCardDataTask();
                MainApplication.getInstance().getAppComponent().getTaskManager().startFeedCardsLoadTask(this, cardIds, 1);
                feedRefreshPosted = false;
            }
            // When no refresh was posted above, a running app that is not on the feed tab posts
            // one here, so the feed reloads when it is shown.
            if (!feedRefreshPosted && launchType.equalsIgnoreCase("RUNNING")) {
                if (currentTab != null && currentTab != ViewTab.FEED_TAB) {
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new LayoutStub());
                }
            }
            if (currentTab != ViewTab.FEED_TAB) {
                switchTab(ViewTab.FEED_TAB);
            }
            AppUtils.stopNotificationService(this, pushId, isPersistent);
        }
    }

    /**
     * Loads the event's URL into the web view fragment in the full-story container, reusing the
     * fragment if it exists, and animates the container in with the event's animation or
     * SHRINK_IN. The event's label and URL go to FocusHelper as extras. A second call while a
     * story is open is ignored.
     */
    public void openFullStory(FocusAnimation event) {
        if (fullStoryOpen) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        String url = event.getName();
        // The event's duration field carries the height given to the fragment.
        int height = event.getDuration();
        String animOut = event.getOutAnimation();
        if (null == fragment) {
            fragment = new CustomTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("height", height);
            bundle.putString("animOut", animOut);
            bundle.putBoolean("showOnlyCross", true);
            fragment.setArguments(bundle);
            transaction.addToBackStack("CUSTOM_WEBVIEW_FRAGMENT");
        } else if (fragment instanceof CustomTabFragment) {
            CustomTabFragment tabFragment = (CustomTabFragment) fragment;
            tabFragment.loadUrl(url, height, animOut);
        }
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // but the change may then be lost if the activity is recreated.
        transaction.replace(R.id.full_story_container, fragment, "CUSTOM_WEBVIEW_FRAGMENT");
        transaction.commitAllowingStateLoss();
        fullStoryOpen = true;
        fullStoryAnimOut = event.getOutAnimation();
        animateView(fullStoryContainer, TextUtils.isEmpty(event.getInAnimation()) ? "SHRINK_IN" : event.getInAnimation(), false, null);
        FocusHelper.getInstance().clearFocus();
        Bundle bundle = new Bundle();
        bundle.putString("card_id", event.getLabel());
        bundle.putString("url", url);
        FocusHelper.getInstance().setFocusWithExtras(this, event.getFocusType(), bundle);
    }

    /**
     * switchTab updates currentTab synchronously, so the isFeedTabActive check inside
     * scrollToFeedCard passes even though the fragment transaction has not run yet.
     */
    public void openFeedCard(String cardId) {
        switchTab(ViewTab.FEED_TAB);
        scrollToFeedCard(cardId);
    }

    /**
     * Code 52412 answers a web view file chooser held by the application. Codes 1655 and 1656 turn
     * a picked file URI into EventBus events for other screens. Other codes are only passed to
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 52412 && MainApplication.getInstance().filePathCallback != null) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled pick sends null to the callback. Only a successful pick also clears
                // the stored callback.
                MainApplication.getInstance().filePathCallback.onReceiveValue(null);
            } else if (resultCode == Activity.RESULT_OK) {
                MainApplication.getInstance().filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                MainApplication.getInstance().filePathCallback = null;
            }
        } else if (requestCode == 1655
                && resultCode == RESULT_OK) {
            if (data.getData() != null) {
                String filePath = data.getData().toString();
                if (data.getExtras() != null && data.getExtras().containsKey(IntentKeys.idKey)) {
                    String artistId = data.getStringExtra(IntentKeys.idKey);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new StringPair(filePath, artistId));
                }
            }
        } else if (requestCode == 1656 && resultCode == RESULT_OK) {
            if (data.getData() != null) {
                String filePath = data.getData().toString();
                if (data.getExtras() != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileImageChangedEvent(filePath));
                }
            }
        }
    }

    /**
     * Back closes the top-most thing first: the comment panel, then the full story, then the plus
     * menu. On discover it leaves an open search or returns to the feed. On profile it closes an
     * overlay, refreshes the posts, or returns to the feed. Other tabs return to the feed. On the
     * feed it closes the action sheet or the feed's overlay; when none is open, the task moves to
     * the background and the activity is not destroyed.
     */
    @Override
    public void onBackPressed() {
        if (commentView.getVisibility() == View.VISIBLE) {
            hideCommentView();
        } else if (fullStoryOpen) {
            closeFullStory(fullStoryAnimOut);
            fullStoryOpen = false;
        } else if (plusActionShadow.getTag() != null && (boolean) plusActionShadow.getTag()) {
            hidePlusActions();
        } else if (currentTab == ViewTab.DISCOVER_TAB) {
            Fragment fragment = getTabFragment(ViewTab.DISCOVER_TAB);
            boolean handled = false;
            if (null != fragment && fragment instanceof DiscoverFragment) {
                DiscoverFragment discoverfragment = ((DiscoverFragment) fragment);
                if (discoverfragment.isSearchShowing()) {
                    discoverfragment.onBackButtonClicked();
                    handled = true;
                }
            }
            if (!handled) {
                switchTab(ViewTab.FEED_TAB);
            }
        } else if (currentTab == ViewTab.PROFILE_TAB) {
            Fragment fragment = getTabFragment(ViewTab.PROFILE_TAB);
            // closeBottomOverlaysIfShown has already closed whichever overlay was open when it
            // returns true.
            if (closeBottomOverlaysIfShown()) {
                closeBottomView();
            } else {
                boolean handled = false;
                if (null != fragment && fragment instanceof ProfileFragment) {
                    ProfileFragment profileFragment = ((ProfileFragment) fragment);
                    if (profileFragment.hasPosts()) {
                        profileFragment.refreshPosts();
                        handled = true;
                    }
                }
                if (!handled) {
                    switchTab(ViewTab.FEED_TAB);
                }
            }
        } else if (currentTab != ViewTab.FEED_TAB) {
            switchTab(ViewTab.FEED_TAB);
        } else if (currentTab == ViewTab.FEED_TAB) {
            Fragment fragment = getTabFragment(ViewTab.FEED_TAB);
            if (shadowView.getAlpha() == 1) {
                closeBottomView();
            } else if (null != fragment && fragment instanceof VideoFeedFragment) {
                VideoFeedFragment feedFragment = ((VideoFeedFragment) fragment);
                // A feed that shows an overlay or has been scrolled handles back itself, and any
                // of the four app-wide controllers that is showing is hidden as well.
                boolean isFilterShown = feedFragment.isOverlayOrScrolled();
                if (isFilterShown) {
                    feedFragment.handleBackNavigation();
                    if (MainApplication.getInstance().getOverlayController().isShowing()) {
                        MainApplication.getInstance().getOverlayController().hide();
                    }
                    if (MainApplication.getInstance().getPopupController().isShowing()) {
                        MainApplication.getInstance().getPopupController().hide();
                    }
                    if (MainApplication.getInstance().getPromptController().isShowing()) {
                        MainApplication.getInstance().getPromptController().hide();
                    }
                    if (MainApplication.getInstance().getSheetController().isShowing()) {
                        MainApplication.getInstance().getSheetController().hide();
                    }
                } else {
                    moveTaskToBack(false);
                }
            } else {
                moveTaskToBack(false);
            }
        } else {
            moveTaskToBack(false);
        }
    }

    @OnClick({R.id.bell_icon, R.id.bell_bottom})
    public void onBellClicked() {
        AnalyticsLogger.logLabelButtonClick("NOTIFICATION_TAB");
        switchTab(ViewTab.NOTIFICATIONS_TAB);
    }

    /**
     * index is the position used by setTabIconActive, resetTabIcon and selectTab. The enum name is
     * the fragment tag, the back-stack name and the saved "current_tab" value, so renaming a
     * constant changes all three.
     */
    public enum ViewTab {
        FEED_TAB(0),
        DISCOVER_TAB(1),
        NOTIFICATIONS_TAB(2),
        PROFILE_TAB(3);


        /**
         * Fixed for each constant by its constructor, from 0 to 3 in bottom-bar order.
         */
        int index;

        ViewTab(int i) {
            this.index = i;
        }

        public int getIndex() {
            return this.index;
        }
    }
}
