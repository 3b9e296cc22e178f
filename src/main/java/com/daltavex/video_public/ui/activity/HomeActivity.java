/*
 * Hosts the app's four bottom-bar tabs as fragments that stay alive in one container; selectTab
 * switches among them with show and hide, while currentTab and previousTab track what is on
 * screen. Launch intents and new intents both go through handleIntent, which turns notification
 * and deep-link extras into other screens or into a prioritized card at the top of the feed. Over
 * the tabs the activity drives several overlays, and each has its own open signal: the card action
 * sheet and the plus panel use shadow alpha or a Boolean tag, the comment panel is opened by a
 * sticky EventBus event, and a full-story web overlay is guarded by customWebviewShowing.
 * Picture-in-picture buttons send broadcasts back to mediaControlReceiver, which is registered
 * only while the window is in that mode. Startup also chains permission requests, app update
 * flows, a periodic sync job and the discover hint, and EventBus events are delivered only between
 * onResume and onPause.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.NotificationUtils;
import com.daltavex.video_public.jobs.SyncWorker;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.DocumentUploadModel;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.NotificationReceived;
import com.daltavex.video_public.models.PollDeleteRequest;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.ui.bottomsheet.ShareMagazineBottomSheet;
import com.daltavex.video_public.ui.customviews.CommentView;
import com.daltavex.video_public.ui.customviews.CustomTabFragment;
import com.daltavex.video_public.ui.customviews.PlusButton;
import com.daltavex.video_public.ui.fragments.CustomAlertDialog;
import com.daltavex.video_public.ui.fragments.DiscoverFragment;
import com.daltavex.video_public.ui.fragments.NotificationFragment;
import com.daltavex.video_public.ui.fragments.ProfileFragment;
import com.daltavex.video_public.ui.fragments.VideoFeedFragment;
import com.firebase.ui.auth.IdpResponse;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.firebase.auth.FirebaseAuth;
import com.taptap.postal.ui.ChatActivity;
import com.truecaller.android.sdk.TruecallerSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tasks.CardDeleteTask;
import tasks.PollDeleteTask;

import app.cards.callbacks.ClickCallback;
import listeners.FeedCardListener;
import listeners.FeedNavigationCallback;
import listeners.FeedTab;
import listeners.LoginCallback;

import org.greenrobot.eventbus.ThreadMode;

import app.media.RemoteConfigManager;
import common.AppPreferences;
import app.media.UserDataHelper;
import app.media.CardPosition;
import app.media.ContactSync;
import app.media.AppLogger;
import app.media.LayoutStub;
import common.FullStoryEvent;
import app.media.ContentHolder;
import common.IntentLauncher;
import common.LocationChangedEvent;
import common.LocationTracker;
import common.PermissionUtils;
import app.media.AdStub;
import common.ScreenMetrics;
import common.ShareImageSaver;
import common.ShareIntentFactory;

import share.ShareParams;
import share.ShareRequest;

import receivers.NetworkChangeReceiver;

import interpolators.SlideInterpolator;

public class HomeActivity extends AppCompatActivity implements FeedCardListener, LoginCallback, FeedNavigationCallback {

    /**
     * Sheet of per-card actions. setCurrentCard slides it up and closeBottomView slides it down,
     * and bottomViewHideListener sets it GONE once the slide ends or is cancelled.
     */
    @BindView(R.id.hashtags_recyclerview)
    LinearLayout bottomView;
    /**
     * Bound to R.id.floating, the same container id that selectTab uses when it adds a tab
     * fragment.
     */
    @BindView(R.id.floating)
    ViewGroup fragmentContainer;

    @BindView(R.id.booking_header)
    ConstraintLayout bottomBarRoot;

    @BindView(R.id.ignoreRequest)
    LinearLayoutCompat inshortsPublicIconContainer;

    /**
     * Dim layer behind the card action sheet. Its alpha being exactly 1.0 is what
     * closeOverlayIfOpen, onBottomViewShadowClicked and onBackPressed take to mean the sheet is
     * open, so a sheet that is still fading in counts as closed.
     */
    @BindView(R.id.select_ad_text)
    View shadowView;

    @BindView(R.id.booked_amount_container)
    View bottomActionParent;

    /**
     * Feed tab icon, also animated by setLikeState and swipeUpAnimRunnable. Its tag holds one of
     * the strings swipeUp, cancel_anim or swipeDown, which coordinates that animation across the
     * runnable and its listener.
     */
    @BindView(R.id.heAac)
    ImageView homeIcon;

    @BindView(R.id.hashtag_recyclerview)
    ImageView homeBottom;

    @BindView(R.id.bank_ifsc_text)
    ImageView bellIcon;

    @BindView(R.id.bank_id_view)
    ImageView bellBottom;

    @BindView(R.id.top_separator)
    ImageView userIcon;

    @BindView(R.id.top_line)
    ImageView userBottom;

    @BindView(R.id.dialogContainer)
    ImageView discoverIcon;

    @BindView(R.id.developer_mode_title)
    ImageView discoverBottom;
    /**
     * Hint bubble that updateDiscoverPugmark positions over the discover icon at run time, using
     * the icon's position on screen.
     */
    @BindView(R.id.dialogDividerContainer)
    RelativeLayout discoverPugmark;

    /**
     * The New badge text that setDiscoverNewVisible shows or hides. updateDiscoverNewBadge keeps
     * it hidden while the pugmark is showing.
     */
    @BindView(R.id.dialogDate)
    TextView discoverNewText;

    /**
     * Holds the CustomTabFragment. onMessageEvent(FocusAnimation) animates it in and
     * showFullStoryView animates it out, and both go through animateFullStory.
     */
    @BindView(R.id.freshchat_message_fragment_wrapper)
    FrameLayout fullStoryContainer;

    @BindView(R.id.exo_buffering)
    View extraView;

    @BindView(R.id.scrollIndicatorUp)
    View lineSeparator;

    /**
     * openCommentsView reads its screen position and height the first time it works out how tall
     * the comment panel should grow.
     */
    @BindView(R.id.report_submit)
    View rootView;

    @BindView(R.id.trending_hashtag_view)
    TextView videoHeadingTv;

    @BindView(R.id.tvNotification)
    TextView videoSubTextTv;

    @BindView(R.id.progressbar_layout)
    TextView replyHeadingTv;

    @BindView(R.id.promotional_video_layout)
    TextView replySubTextTv;

    @BindView(R.id.dragAnticlockwise)
    TextView editBt;
    @BindView(R.id.date)
    TextView deleteBt;
    @BindView(R.id.cameraContainer)
    TextView cancelBt;
    @BindView(R.id.query_box)
    TextView reportBt;
    @BindView(R.id.request_payment_container)
    TextView saveBt;

    /**
     * Visible only when prefs enable the record action. initBottomBarVisibility,
     * setBottomActionsAlpha and setupBottomActions all check that flag before showing it.
     */
    @BindView(R.id.action_record_bt)
    PlusButton actionRecordBt;

    @BindView(R.id.promotional_video_view)
    View replyVideoAction;
    @BindView(R.id.permissions_continue)
    View plusActionView;

    /**
     * Shadow behind the plus panel. Its tag is a Boolean where TRUE marks the panel as open;
     * hidePlusActions and onBackPressed test it, and a null tag counts as closed.
     */
    @BindView(R.id.permissions_container)
    View plusActionShadow;

    /**
     * Comment panel whose height is animated directly through its FrameLayout params by
     * openCommentsView and hideCommentsView.
     */
    @BindView(R.id.column)
    CommentView commentView;

    /**
     * Picture-in-picture action list that onCreate builds in the order previous, pause, next. Slot
     * 1 is swapped between pauseAction and playAction by updatePipActions. It stays null on
     * devices without picture-in-picture.
     */
    private ArrayList<RemoteAction> remoteActions;

    /**
     * Not in the list when it is created. It only enters slot 1 when updatePipActions receives a
     * state other than 1.
     */
    private RemoteAction playAction;

    private RemoteAction pauseAction;

    private Icon pauseIcon;

    private Icon playIcon;

    private Icon prevIcon;

    private Icon nextIcon;

    /**
     * Looks up the feed fragment by its tab tag. Returns null when no fragment carries that tag or
     * the fragment is of another type; the PiP helpers and enterPipIfNeeded call methods on the
     * result directly.
     */
    private VideoFeedFragment getFeedFragment() {
        Fragment fragment = findFragment(ViewTab.FEED_TAB);
        if (fragment != null && fragment instanceof VideoFeedFragment) {
            return (VideoFeedFragment) fragment;
        }
        return null;
    }

    /**
     * Also reached from launchSingleShare through runOnUiThread, and from both share error
     * callbacks.
     */
    private void showShareError() {
        Toast.makeText(this, "Unable to share, Try again!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares a single image. An empty URL fails at once with the error toast; otherwise a progress
     * dialog is shown and launchSingleShare runs inside the call chain, whose completion and error
     * callbacks both dismiss the dialog through hideProgress. Its only caller passes one image URL
     * from a magazine share request.
     */
    private void shareVideoFromUrl(String videoUrl, String originalText) {
        if (TextUtils.isEmpty(videoUrl)) {
            showShareError();
            return;
        }
        ActivityUtils.showDialogFragment(this, "Please wait ...");
        ej.a_2.e(() -> launchSingleShare(this, videoUrl, originalText))
                .f(dj.b_2.c())
                .b(this::onShareComplete)
                .c(this::onShareError)
                .k(vj.a_2.b())
                .i();
    }

    /**
     * Replaced on every onShareRequested, so only the most recent sheet is kept.
     */
    private ShareMagazineBottomSheet shareMagazineSheet;

    /**
     * The four bottom-bar tabs. index is the switch key for showTabIcon and resetTabIcon. The
     * constant's toString() is both the fragment tag and the back-stack name, and the constant is
     * saved to the instance bundle, so renaming a constant changes which fragment findFragment
     * finds and breaks restoring a saved tab.
     */
    public enum ViewTab {
        FEED_TAB(0), DISCOVER_TAB(1), NOTIFICATIONS_TAB(2), PROFILE_TAB(3);

        int index;

        ViewTab(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    static {
        // Runs once when the class loads, before any instance inflates a layout, so vector
        // drawables can be loaded from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The tab whose fragment is shown. onCreate restores it from the saved bundle, and
     * onSaveInstanceState writes it back.
     */
    ViewTab currentTab = ViewTab.FEED_TAB;

    /**
     * Registered for connectivity broadcasts in onCreate and unregistered in onDestroy.
     */
    private NetworkChangeReceiver networkReceiver;
    private AppUpdateManager appUpdateManager;

    /**
     * Counts setLikeState(false) calls since the last resume or since the last rating prompt, and
     * shouldShowRatingDialog compares it with the rating threshold.
     */
    private int swipeCount;

    /**
     * The card whose action sheet setCurrentCard opened last. The delete, edit, save and report
     * handlers read it; it stays null until a sheet has been opened.
     */
    private FeedItem currentCard;

    /**
     * True while the full-story overlay is on screen. It makes later FocusAnimation events be
     * ignored and makes back close the overlay.
     */
    private boolean customWebviewShowing;
    /**
     * Out animation named by the last FocusAnimation event. It is used when the overlay is closed
     * without a name, including from back.
     */
    private String pendingAnimOut;

    /**
     * 0 means the pugmark hint has not been shown in this activity, 1 that it is showing, and -1
     * that it was shown and then hidden. Once it is -1, postDiscoverPugmark drops every later
     * request.
     */
    public int discoverPugmarkState = 0;
    /**
     * Milliseconds the pugmark stays up before its scheduled hide. maybeShowDiscoverPugmark also
     * compares elapsed time against it.
     */
    private long discoverAutoHideDelay = 3000;

    /**
     * Created only when picture-in-picture is available. updatePipActions reconfigures it in
     * place, and enterPipIfNeeded builds the params from it.
     */
    PictureInPictureParams.Builder pipParamsBuilder;

    /**
     * Registered only while the window is in picture-in-picture. It receives the broadcasts sent
     * by the four PiP buttons built in onCreate.
     */
    BroadcastReceiver mediaControlReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any intent whose action is not the media control tag, compared without case.
            if (intent == null || !Constants.mediaControlTag.equalsIgnoreCase(intent.getAction())) {
                return;
            }

            // The codes match the extras set in onCreate: 0 is play, 1 pause, 2 previous, 3 next.
            // A missing extra reads as 0, so it resumes playback.
            int controlType = intent.getIntExtra("control_type", 0);

            switch (controlType) {
                case 2:
                    playPreviousFromPip();
                    break;
                case 1:
                    pauseFeedForPip();
                    break;
                case 0:
                    resumeFeedVideo();
                    break;
                case 3:
                    playNextFromPip();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Advances the feed, then refreshes the PiP window through enterPipIfNeeded so its play or
     * pause button and aspect ratio follow the new video.
     */
    private void playNextFromPip() {
        getFeedFragment().playNext();
        enterPipIfNeeded();
    }

    private void playPreviousFromPip() {
        getFeedFragment().playPrevious();
        enterPipIfNeeded();
    }

    /**
     * Records the paused state in the application before pausing the feed, then puts the play
     * button into slot 1 with updatePipActions(0), so the next tap resumes.
     */
    private void pauseFeedForPip() {
        if (getFeedFragment() == null) {
            return;
        }
        MainApplication.setFeedPaused(true);
        getFeedFragment().pauseFeed();
        updatePipActions(0);
    }

    /**
     * Mirror of pauseFeedForPip: clears the global paused flag, resumes the feed and puts pause
     * back into slot 1. It does nothing when there is no feed fragment.
     */
    private void resumeFeedVideo() {
        if (getFeedFragment() == null) {
            return;
        }
        MainApplication.setFeedPaused(false);
        getFeedFragment().resumeFeed();
        updatePipActions(1);
    }

    /**
     * Shows the post-rejection toast when prefs report a rejected post. It runs once the startup
     * permission flow is over, either straight from requestStartupPermissions or at the end of
     * onRequestPermissionsResult.
     */
    private void checkPostRejection() {
        if (MainApplication.getPrefs().isPostRejected()) {
            ActivityUtils.showCustomToast(this, AppUtils.getLocalizedString(this, R.string.post_rejection_email_error_pa),
                    R.color.option_tertiary_bg_color_day_mode_highlighted, R.color.video_gallery_item_text_view_background);
            MainApplication.getPrefs().setPostRejectionShown(false);
        }
    }

    /**
     * Shared by every closeBottomView call. Both end and cancel hide the two views, so a close
     * that is interrupted still leaves the sheet gone instead of visible and half moved.
     */
    Animator.AnimatorListener bottomViewHideListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * Only the end callback hides the plus panel; a hide that is cancelled leaves both views
     * visible.
     */
    Animator.AnimatorListener plusActionHideListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            plusActionShadow.setVisibility(View.GONE);
            plusActionView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * This activity is the LoginCallback handed to UserDataHelper.loginUser in onActivityResult.
     * The progress dialog is dismissed in every case. On success the feed scrolls to the stored
     * pending card, and a profile tab on screen refreshes its login state. The pending comment and
     * group ids are cleared whether or not login worked.
     */
    @Override
    public void onLoginComplete(boolean success, boolean authenticationRequired, String errorMessage) {
        ActivityUtils.dismissDialogFragment(this);
        if (success) {
            scrollFeedToCard(MainApplication.getPrefs().getPendingCardId());
            if (currentTab == ViewTab.PROFILE_TAB) {
                Fragment fragment = findFragment(ViewTab.PROFILE_TAB);
                // isDetached skips a profile fragment that the manager still knows by tag but has
                // detached from its view.
                if (fragment != null && fragment instanceof ProfileFragment && !fragment.isDetached()) {
                    ((ProfileFragment) fragment).refreshLoginState();
                }
            }
        }
        MainApplication.getPrefs().setPendingCommentId(null);
        MainApplication.getPrefs().setPendingGroupId(null);
    }

    /**
     * Closes the full-story overlay. With no animation name it falls back to the out animation of
     * the last FocusAnimation, then to GROW_OUT. The CustomTabFragment is closed and the container
     * hidden only when the out animation ends, while focus goes back to the feed and the back
     * stack is popped at once.
     */
    public void showFullStoryView(String animOut) {
        if (TextUtils.isEmpty(animOut)) {
            animOut = pendingAnimOut == null ? "GROW_OUT" : pendingAnimOut;
        }
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Fragment fragment = getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
                if (fragment != null && (Object) fragment instanceof CustomTabFragment) {
                    ((CustomTabFragment) (Object) fragment).close();
                }
                fullStoryContainer.setVisibility(View.GONE);
                // A ViewPropertyAnimator keeps its listener for later animate() calls on the same
                // view. Clearing it here stops this close logic from firing again at the end of
                // the next open animation.
                fullStoryContainer.animate().setListener(null);

                // Also reset in onBackPressed. Closes triggered by FullStoryEvent reach only this
                // path, so the flag has to be cleared here too.
                customWebviewShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        if (!MainApplication.getPrefs().isLoggedIn()) {
            // While logged out, the feed manager is put into its loading state as the overlay
            // leaves.
            MainApplication.getInstance().getComponent().getFeedManager().setLoading(true, false);
        }

        animateFullStory(fullStoryContainer, animOut, true, listener);

        FocusHelper.getInstance().clear();
        FocusHelper.getInstance().requestFocus(this, FocusHelper.FocusType.HOME_FEED);

        // Pops only the top back-stack entry. That is the CUSTOM_WEBVIEW_FRAGMENT entry when the
        // overlay fragment was newly created; tab fragments added by selectTab push entries onto
        // the same stack.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Registered in setupAppUpdateManager and removed in onDestroy, or earlier when the immediate
     * update is cancelled. It forwards each install state to onInstallStateChanged.
     */
    lc.a_2 installStateListener = this::onInstallStateChanged;
    /**
     * Posted by setLikeState(true) 150 ms after it hid the icon. It restores the image alpha,
     * plays the slide-up, and when that ends plays it once more 200 ms later unless
     * setLikeState(false) has since tagged the icon cancel_anim. The second run has no listener,
     * so the icon moves at most twice.
     */
    Runnable swipeUpAnimRunnable = new Runnable() {
        @Override
        public void run() {
            homeIcon.setImageAlpha(255);
            Animation animation = createSlideUpAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (homeIcon.getTag() instanceof String && ((String) homeIcon.getTag()).equalsIgnoreCase("cancel_anim")) {
                        return;
                    }

                    Animation secondAnimation = createSlideUpAnimation();
                    secondAnimation.setStartOffset(200);
                    homeIcon.startAnimation(secondAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            homeIcon.startAnimation(animation);
        }
    };

    /**
     * Closes whichever overlay is fully shown, checking the card action sheet before the plus
     * panel, and reports whether it closed one. An overlay still fading, with alpha below 1.0,
     * counts as closed and returns false.
     */
    public boolean closeOverlayIfOpen() {
        if (shadowView.getAlpha() == 1.0F) {
            closeBottomView();
            return true;
        } else if (plusActionShadow.getAlpha() == 1.0F) {
            hidePlusActions();
            return true;
        }

        return false;
    }

    /**
     * Acts only when the window is already in picture-in-picture. The work is posted to the feed
     * fragment's view so it runs after the current feed change, and the mode is checked again at
     * that point because the window may have left PiP by then. The feed fragment and its view must
     * exist, since getView() is called before posting.
     */
    public void enterPipIfNeeded() {
        if (!isInPictureInPictureMode()) {
            return;
        }

        getFeedFragment().getView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isInPictureInPictureMode()) {
                        return;
                    }

                    boolean isPlaying = getFeedFragment().isCurrentVideoPlaying();
                    // Playing maps to state 1 (pause shown) and stopped maps to state 0 (play
                    // shown), so the button always offers the opposite of the current state.
                    updatePipActions(isPlaying ? 1 : 0);
                    enterPictureInPictureMode(pipParamsBuilder.build());
                } catch (Exception ex) {
                    // Any failure while reading feed state or building the params is logged rather
                    // than thrown, so a media button press cannot crash the activity.
                    AppLogger.logError(ex);
                }
            }
        });
    }

    public boolean isFeedTabSelected() {
        return this.currentTab == ViewTab.FEED_TAB;
    }

    /**
     * Fills in the card action sheet and opens it. Report shows only for cards the user did not
     * post. Delete shows only for the user's own posts when prefs allow deleting. Edit shows only
     * for the user's own editable posts. Save always shows, and its label and the card's saved
     * flag come from the local bookmark store. Poll cards get their own delete and cancel labels.
     */
    public void setCurrentCard(FeedItem cardItem) {
        this.currentCard = cardItem;
        if (!cardItem.isUserPost()) {
            reportBt.setVisibility(View.VISIBLE);
            reportBt.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_settings_text_ta));
        } else {
            reportBt.setVisibility(View.GONE);
        }
        boolean isCardSaved = RealmHelper.getInstance().isBookmarked(cardItem.getCardId());
        cardItem.setCardSaved(isCardSaved);
        saveBt.setVisibility(View.VISIBLE);
        saveBt.setText(AppUtils.getLocalizedString(this, isCardSaved ? R.string.switch_account_text_bn : R.string.reporting_card_bn));
        deleteBt.setVisibility((cardItem.isUserPost() && MainApplication.getPrefs().canDeletePosts()) ? View.VISIBLE : View.GONE);
        deleteBt.setText(AppUtils.getLocalizedString(this, cardItem.isPollCard() ? R.string.covid_tracker_total_gu : R.string.covid_tracker_kn));
        cancelBt.setText(AppUtils.getLocalizedString(this, cardItem.isPollCard() ? R.string.detailed_feedback_other_5_as : R.string.booking_self_made_ad_confirmation_ml));
        editBt.setText(AppUtils.getLocalizedString(this, R.string.document_retry_msg_press_id_or));
        editBt.setVisibility((cardItem.isUserPost() && cardItem.isEditable()) ? View.VISIBLE : View.GONE);

        // Both views start at alpha 0 and VISIBLE so the animators below have their start values.
        // shadowView reaching 1.0 at the end is the open signal that other methods test.
        bottomView.setAlpha(0);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0);
        shadowView.setVisibility(View.VISIBLE);

        ObjectAnimator shadowViewAnim = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1.0F);
        // Slides in from the sheet's measured height. Before the first layout that height is 0, so
        // 3000 px is used to start it off screen. Example: a measured 600 px sheet moves from 600
        // to 0 over the 80 ms set below.
        ObjectAnimator bottomViewAnim = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                bottomView.getMeasuredHeight() == 0 ? 3000.0f : bottomView.getMeasuredHeight(), 0.0F);

        ObjectAnimator bottomViewAlphaAnim = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1.0F);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(bottomViewAnim, shadowViewAnim, bottomViewAlphaAnim);
        animatorSet.setDuration(80);

        animatorSet.start();
    }

    /**
     * Routes a launch or new intent; applicationState is KILLED when called from onCreate and
     * RUNNING when called from onNewIntent. event_name picks the first matching branch, in order
     * from upload and document notifications down through chat, booking, payment, social, group
     * and tag. If none match, a non-empty key_ref opens that card in the feed, and an intent with
     * neither does nothing. Most branches log the open and then stop the notification service for
     * the push id.
     */
    public void handleIntent(Intent intent, String applicationState) {
        String eventName = intent.getStringExtra("event_name");
        String cardId = intent.getStringExtra("key_ref");
        String title = intent.getStringExtra("title");
        String cardData = intent.getStringExtra("card_data");
        boolean deepLink = intent.getBooleanExtra("deep_link", false);
        String pushId = intent.getStringExtra("push_id");
        boolean persistent = intent.getBooleanExtra("is_persistent", false);

        List<GenericCard> cards = new ArrayList<>();
        // Only logs when a notification-open action arrives without a push id; routing carries on
        // as usual afterwards.
        if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equalsIgnoreCase("com.daltavex.NOTIFICATION_OPENED") && TextUtils.isEmpty(pushId)) {
            AppLogger.logError(new Exception("Open notification bug " + intent.getAction() + " hashId=" + cardId + " pushId=" + pushId
                    + "  eventName=" + eventName));
        }

        // Reopens the create-post screen for the pending upload that upload_id names in the local
        // store, and does nothing if that record is gone. No analytics or notification-service
        // call happens on this path.
        if (NotificationUtils.isVideoUploadNotification(eventName)) {
            String uploadId = intent.getStringExtra("upload_id");
            UploadVideoModel uploadVideoModel = RealmHelper.getInstance().getUploadVideo(uploadId);

            if (uploadVideoModel != null) {
                if (!uploadVideoModel.isReply()) {
                    Intent createRecordIntent;
                    // Influencer mode sends every create flow to InfluencerCreatePostActivity;
                    // otherwise this upload path uses CreatePostActivity.
                    if (MainApplication.getPrefs().isInfluencerMode()) {
                        createRecordIntent = new Intent(this, InfluencerCreatePostActivity.class);
                    } else {
                        createRecordIntent = new Intent(this, CreatePostActivity.class);
                    }
                    createRecordIntent.putExtra("video_path", uploadVideoModel.getVideoPath());
                    createRecordIntent.putExtra("IS_GALLERY_VIDEO", uploadVideoModel.isVideoFromGallery());
                    createRecordIntent.putExtra("IS_FROM_NOTIFICATION", true);
                    createRecordIntent.putExtra("UPLOAD_ID", uploadId);
                    createRecordIntent.putExtra("raw_title", uploadVideoModel.getVideoRawTitle());
                    createRecordIntent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, uploadVideoModel.getParentId());
                    createRecordIntent.putExtra(UserRecordActivity2.EXTRA_CAMERA_FACING, uploadVideoModel.getCameraFacing());

                    startActivity(createRecordIntent);
                } else {
                    // Reply uploads also carry the reply flag and the author name, but not the
                    // gallery-independent upload title order; the remaining extras match the
                    // non-reply case.
                    Intent createRecordIntent;
                    if (MainApplication.getPrefs().isInfluencerMode()) {
                        createRecordIntent = new Intent(this, InfluencerCreatePostActivity.class);
                    } else {
                        createRecordIntent = new Intent(this, CreatePostActivity.class);
                    }
                    createRecordIntent.putExtra("video_path", uploadVideoModel.getVideoPath());
                    createRecordIntent.putExtra("IS_GALLERY_VIDEO", uploadVideoModel.isVideoFromGallery());
                    createRecordIntent.putExtra("IS_FROM_NOTIFICATION", true);
                    createRecordIntent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                    createRecordIntent.putExtra(UserRecordActivity2.EXTRA_AUTHOR_NAME, uploadVideoModel.getAuthorName());
                    createRecordIntent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, uploadVideoModel.getParentId());
                    createRecordIntent.putExtra("raw_title", uploadVideoModel.getVideoRawTitle());
                    createRecordIntent.putExtra("UPLOAD_ID", uploadId);
                    createRecordIntent.putExtra(UserRecordActivity2.EXTRA_CAMERA_FACING, uploadVideoModel.getCameraFacing());
                    startActivity(createRecordIntent);
                }
            }
        } else if (NotificationUtils.isDocumentUploadNotification(eventName)) {
            AnalyticsLogger.logNotificationOpen(cardId, applicationState, title, eventName);
            startActivity(new Intent(this, DocumentUploadActivity.class));
            AppUtils.stopNotificationService(this, pushId, persistent);
        } else if (NotificationUtils.isCreatePostNotification(eventName)) {
            AnalyticsLogger.logNotificationOpen(cardId, applicationState, title, eventName);
            Intent createRecordIntent;
            if (MainApplication.getPrefs().isInfluencerMode()) {
                createRecordIntent = new Intent(this, InfluencerCreatePostActivity.class);
            } else {
                createRecordIntent = new Intent(this, UserRecordActivity2.class);
            }
            createRecordIntent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
            startActivity(createRecordIntent);
            AppUtils.stopNotificationService(this, pushId, persistent);
        } else if (NotificationUtils.isInboxNotification(eventName)) {
            AnalyticsLogger.logNotificationOpen(cardId, applicationState, title, eventName);
            AppUtils.openSupportChat();
            AppUtils.stopNotificationService(this, pushId, persistent);
        } else if (NotificationUtils.isChatNotification(eventName) && AppUtils.isMessagingEnabled()) {
            AnalyticsLogger.logNotificationOpen(cardId, applicationState, title, eventName);
            startActivity(new Intent(this, MessageActivity.class));
            Intent chatIntent = new Intent(this, ChatActivity.class);
            NotificationReceived receivedNotification = RealmHelper.getInstance().getNotificationByPushId(pushId);
            if (receivedNotification != null) {
                chatIntent.putExtra("myId", UserDataHelper.getUserId());
                chatIntent.putExtra("friendId", receivedNotification.getUserId());
                chatIntent.putExtra("friendName", receivedNotification.getUserName());
                chatIntent.putExtra("friendUserName", receivedNotification.getUserName());
                chatIntent.putExtra("friendPhoto", receivedNotification.getUserPhoto());
                startActivity(chatIntent);
            }
            AppUtils.stopNotificationService(this, pushId, persistent);
        } else if (NotificationUtils.isMessageNotification(eventName) && AppUtils.isMessagingEnabled()) {
            AnalyticsLogger.logNotificationOpen(cardId, applicationState, title, eventName);
            startActivity(new Intent(this, MessageActivity.class));
            AppUtils.stopNotificationService(this, pushId, persistent);
        } else if (NotificationUtils.isAdBookingNotification(eventName) && MainApplication.getPrefs().isBookingEnabled()) {
            AnalyticsLogger.logNotificationOpen(cardId, applicationState, title, eventName);
            startActivity(new Intent(this, BookingListActivity.class));
            AppUtils.stopNotificationService(this, pushId, persistent);
        } else if (NotificationUtils.isPaymentNotification(eventName)) {
            if (!TextUtils.isEmpty(UserDataHelper.getUserId())) {
                AnalyticsLogger.logNotificationOpen(cardId, applicationState, title, eventName);
                Intent earningIntent = new Intent(this, EarningActivity.class);
                earningIntent.putExtra("user_id", UserDataHelper.getUserId());
                startActivity(earningIntent);
            }
            AppUtils.stopNotificationService(this, pushId, persistent);
        } else if (NotificationUtils.isSocialNotification(eventName)) {
            String userId = null;
            String userName = null;
            if (!deepLink) {
                NotificationReceived receivedNotification = RealmHelper.getInstance().getNotificationByPushId(pushId);
                if (receivedNotification != null && !TextUtils.isEmpty(receivedNotification.getUserId())) {
                    AnalyticsLogger.logNotificationOpenWithDetails(cardId, applicationState, title, receivedNotification.getEventName(),
                            receivedNotification.getUserId(), receivedNotification.getLocationCode());
                    userId = receivedNotification.getUserId();
                    userName = receivedNotification.getUserName();
                }
                AppUtils.stopNotificationService(this, pushId, persistent);
            } else {
                userId = intent.getStringExtra("user_id");
                AnalyticsLogger.logDeepLinkOpen(cardId, applicationState, "user_profile");
            }
            if (!TextUtils.isEmpty(userId)) {
                Intent otherProfile = new Intent(this, OtherPersonProfileActivity.class);
                otherProfile.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
                otherProfile.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, userName);
                startActivity(otherProfile);
            }

        } else if (NotificationUtils.isGroupNotification(eventName)) {
            String groupId = null;
            String groupName = "";
            String groupPhoto = "";
            boolean isGroupFollowed = false;
            boolean isGroupNameInvalid = true;
            if (!deepLink) {
                NotificationReceived receivedNotification = RealmHelper.getInstance().getNotificationByPushId(pushId);
                if (receivedNotification != null && !TextUtils.isEmpty(receivedNotification.getGroupId())) {
                    AnalyticsLogger.logNotificationOpenWithDetails(cardId, applicationState, title, receivedNotification.getEventName(),
                            receivedNotification.getGroupId(), receivedNotification.getLocationCode());
                    groupId = receivedNotification.getGroupId();
                    groupName = receivedNotification.getGroupName();
                    groupPhoto = receivedNotification.getGroupPhoto();
                    isGroupFollowed = receivedNotification.getGroupFollowed();
                    isGroupNameInvalid = TextUtils.isEmpty(groupName);
                }
                AppUtils.stopNotificationService(this, pushId, persistent);
            } else {
                groupId = intent.getStringExtra("group_id");
                AnalyticsLogger.logDeepLinkOpen(cardId, applicationState, "group_page");
            }
            if (!TextUtils.isEmpty(groupId)) {
                Intent otherProfile = new Intent(this, GroupPageActivity.class);

                SearchGroup groupInfo = new SearchGroup(groupId, groupName, "", isGroupFollowed, -1, groupPhoto, "", false);
                EventBus.getDefault().postSticky(new ContentHolder(groupInfo, isGroupNameInvalid));
                startActivity(otherProfile);
            }

        } else if (NotificationUtils.isTagNotification(eventName)) {
            NotificationReceived receivedNotification = RealmHelper.getInstance().getNotificationByPushId(pushId);
            if (receivedNotification != null && !TextUtils.isEmpty(receivedNotification.getTagId())) {
                AnalyticsLogger.logNotificationOpenWithDetails(cardId, applicationState, title, receivedNotification.getEventName(),
                        receivedNotification.getUserId(), receivedNotification.getLocationCode());
                Intent hashtagInfoIntent = new Intent(this, HashTagActivity.class);
                hashtagInfoIntent.putExtra("hash_id", receivedNotification.getTagId());
                hashtagInfoIntent.putExtra("hash_tag", receivedNotification.getTagValue());
                startActivity(hashtagInfoIntent);
            }
            AppUtils.stopNotificationService(this, pushId, persistent);
        } else if (!TextUtils.isEmpty(cardId)) {
            boolean isRefreshStarted = false;
            MainApplication.setFromNotification(false);
            RealmHelper.getInstance().hideFeedTabCards();
            MainApplication.getPrefs().clearFeedCache();
            MainApplication.getPrefs().setFeedOpenTime(System.currentTimeMillis());
            MainApplication.getPrefs().markFeedOpened();
            MainApplication.getPrefs().putString("FEED_ID", ViewTab.FEED_TAB.toString());

            MainApplication.getPrefs().setOpenCommentId(null);
            if (!deepLink) {
                NotificationReceived receivedNotification = RealmHelper.getInstance().getNotificationByPushId(pushId);
                if (receivedNotification != null) {
                    if (receivedNotification.getOpenComments()) {
                        MainApplication.getPrefs().setOpenCommentId(cardId);
                    }
                    AnalyticsLogger.logNotificationOpenWithDetails(cardId, applicationState, title, receivedNotification.getEventName(),
                            receivedNotification.getUserId(), receivedNotification.getLocationCode());
                }
            } else {
                AnalyticsLogger.logDeepLinkOpen(cardId, applicationState, "video");
            }

            // card_data, when present, is parsed into a full card. If parsing fails, the error is
            // logged and the intent is handled as though no payload had come.
            GenericCard genericCard = null;
            if (!TextUtils.isEmpty(cardData)) {
                try {
                    genericCard = GenericCard.getGenericCard(cardData);
                } catch (Exception ex) {
                    AppLogger.logError(ex);
                }
            }

            List<String> ids = new ArrayList<>();
            MainApplication.getInstance().setLoadingFlag(false);
            ids.add(cardId);
            // Three cases. A parsed payload is saved with priority 1 and only its metadata is
            // loaded. A card already in the feed is raised to priority 1, stored as pending, and
            // reloaded fully if its version is negative or else by metadata. An unknown card is
            // fetched outright, after any running card-data load is cancelled.
            if (genericCard != null) {
                genericCard.setPriorityScore(1);
                genericCard.setShowCard(true);
                cards.add(genericCard);
                RealmHelper.getInstance().saveCards(cards);
                MainApplication.getInstance().getAppComponent().getTaskManager().startLoadCardMetaTask(this, ids);
            } else if (RealmHelper.getInstance().isCardInFeed(cardId)) {
                GenericCard card = RealmHelper.getInstance().getCard(cardId, Constants.CategoryTab.FEED_TAB.toString());
                card.setPriorityScore(1);
                card.setShowCard(true);
                cards.add(card);
                MainApplication.getPrefs().setPendingCardId(cardId);
                VideoFeedFragment feedFragment = getFeedFragment();
                if (feedFragment != null) {
                    feedFragment.stopFeedScroll();
                }
                RealmHelper.getInstance().saveCards(cards);
                // On the feed tab, the refresh starts now through a sticky LayoutStub event, and
                // the flag stops the check below from posting a second one.
                if (currentTab == ViewTab.FEED_TAB) {
                    EventBus.getDefault().postSticky(new LayoutStub());
                    isRefreshStarted = true;
                }

                if (card.getVersion() < 0) {
                    MainApplication.getInstance().getAppComponent().getTaskManager().cancelLoadCardDataTask();
                    MainApplication.getInstance().getAppComponent().getTaskManager().startFeedCardsLoadTask(this, ids, 1);
                } else {
                    MainApplication.getInstance().getAppComponent().getTaskManager().startLoadCardMetaTask(this, ids);
                }
            } else {
                MainApplication.getInstance().getAppComponent().getTaskManager().cancelLoadCardDataTask();
                MainApplication.getInstance().getAppComponent().getTaskManager().startFeedCardsLoadTask(this, ids, 1);
            }

            // If the app was already running on another tab, the refresh is posted here. On a cold
            // start restored to another tab, nothing is posted before the switch. applicationState
            // must not be null here.
            if (!isRefreshStarted && applicationState.equalsIgnoreCase("RUNNING") && currentTab != null && currentTab != ViewTab.FEED_TAB) {
                EventBus.getDefault().postSticky(new LayoutStub());
            }

            // The feed tab is selected last, once the cards and the refresh are in place.
            if (currentTab != ViewTab.FEED_TAB) {
                selectTab(ViewTab.FEED_TAB);
            }
            AppUtils.stopNotificationService(this, pushId, persistent);
        }
    }

    /**
     * Both delete tasks in onDeleteClicked receive this activity as their listener. On an actual
     * delete with a card, the stored needs-refresh flag is set and the visible profile or feed tab
     * drops the card at its position. The sheet closes and the progress dialog is dismissed in
     * every case.
     */
    @Override
    public void onCardRemoved(boolean deleting, CardWrapper cardItem, int position) {
        if (deleting && cardItem != null) {
            Fragment currentFragment = findFragment(getCurrentTab());
            MainApplication.getPrefs().setNeedsRefresh(true);
            if (currentFragment instanceof ProfileFragment) {
                ((ProfileFragment) currentFragment).updatePost(cardItem, position);
            } else if (currentFragment instanceof VideoFeedFragment) {
                ((VideoFeedFragment) currentFragment).removeCardFromFeed(cardItem, position);
            }
        }
        closeBottomView();
        ActivityUtils.dismissDialogFragment(this);
    }

    /**
     * Slides the action sheet down by its measured height and fades out the shadow over 80 ms; the
     * shared hide listener sets both GONE at the end. The current tab is refreshed at once,
     * without waiting for the animation to finish.
     */
    public void closeBottomView() {
        ObjectAnimator shadowViewAnim = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0.0F);
        ObjectAnimator bottomViewAnim = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0.0F, bottomView.getMeasuredHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bottomViewAnim, shadowViewAnim);
        animatorSet.addListener(bottomViewHideListener);
        animatorSet.setDuration(80);
        animatorSet.start();
        refreshCurrentFragment();
    }

    /**
     * Order matters here. The saved tab is restored before selectTab uses it, the layout is set
     * before ButterKnife.bind, and views are bound before anything touches them. The intent is
     * routed before the saved tab is selected, so a notification can already switch to the feed,
     * and the selectTab call after it then takes the reselect path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.getSerializable("current_tab") != null) {
            this.currentTab = (ViewTab) savedInstanceState.getSerializable("current_tab");
        } else {
            this.currentTab = ViewTab.FEED_TAB;
        }

        IntentFilter unreadFilter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");

        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);
        MainApplication.getPrefs().setLastSyncTime(0);
        MainApplication.getPrefs().setLastResumeTime(0);
        setupAppUpdateManager();
        // PiP icons and actions are built only when picture-in-picture is available; otherwise
        // remoteActions and pipParamsBuilder stay null.
        if (AppUtils.hasPictureInPicture()) {
            playIcon = Icon.createWithResource(this, R.drawable.ic_mtrl_chip_checked_circle);
            pauseIcon = Icon.createWithResource(this, R.drawable.ic_mic);
            prevIcon = Icon.createWithResource(this, R.drawable.exo_controls_fullscreen_exit);
            nextIcon = Icon.createWithResource(this, R.drawable.earning_bg);

            remoteActions = new ArrayList<>();

            // Each button broadcasts the media control action with its own control_type, and each
            // PendingIntent uses a distinct request code from 0 to 3. PendingIntents that differ
            // only in their extras are treated as the same, so sharing one request code would make
            // every button send the same code.
            final Intent previousIntent = new Intent(Constants.mediaControlTag).putExtra("control_type", 2);
            PendingIntent previousPending = PendingIntent
                    .getBroadcast(this, 2, previousIntent,
                            AppUtils.setFlagImmutable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            remoteActions.add(new RemoteAction(prevIcon, "Prev", "Prev", previousPending));


            final Intent pauseIntent = new Intent(Constants.mediaControlTag).putExtra("control_type", 1);
            PendingIntent pausePending = PendingIntent
                    .getBroadcast(this, 1, pauseIntent,
                            AppUtils.setFlagImmutable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            // pauseAction starts in slot 1, so the PiP window first offers pause.
            pauseAction = new RemoteAction(pauseIcon, "Pause", "Pause", pausePending);
            remoteActions.add(pauseAction);


            final Intent nextIntent = new Intent(Constants.mediaControlTag).putExtra("control_type", 3);
            PendingIntent nextPending = PendingIntent
                    .getBroadcast(this, 3, nextIntent, AppUtils.setFlagImmutable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            remoteActions.add(new RemoteAction(nextIcon, "Next", "Next", nextPending));

            final Intent playIntent = new Intent(Constants.mediaControlTag).putExtra("control_type", 0);
            PendingIntent playPending = PendingIntent
                    .getBroadcast(this, 0, playIntent, AppUtils.setFlagImmutable(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_IMMUTABLE));
            // Kept out of the list; updatePipActions swaps it into slot 1 when playback is paused.
            playAction = new RemoteAction(playIcon, "Play", "Play", playPending);

            pipParamsBuilder = new PictureInPictureParams.Builder();
        }

        // Binding happens after setContentView and before initBottomBarVisibility, selectTab and
        // the badge calls, all of which read bound views.
        ButterKnife.bind(this);

        networkReceiver = new NetworkChangeReceiver();
        requestLocationIfNeeded();
        initBottomBarVisibility();
        this.customWebviewShowing = false;
        this.swipeCount = 0;
        // Unregistered in onDestroy.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        routeIntent(getIntent(), "KILLED");
        // Listens for the chat SDK's restore-id broadcast; onDestroy unregisters it.
        e0.a_2.b(this).c(freshchatRestoreReceiver, new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated"));
        selectTab(currentTab);
        MainApplication.getLifecycleHelper().register(this);
        // Permission prompts start after the first tab is selected. If none is needed, the
        // post-rejection check runs straight away.
        requestStartupPermissions();

        //Show Discover "New"
        updateDiscoverNewBadge(true);

        // Ads and the periodic sync start last, after the UI and the intent are handled.
        initAds();
        schedulePeriodicSync();
    }

    /**
     * Applies preference toggles once, at creation. Turning discover off hides both the discover
     * and bell icons with their underlines; turning it on shows only the icons and leaves the
     * underlines to showTabIcon. A GONE discover icon also makes updateDiscoverNewBadge and
     * postDiscoverPugmark return early.
     */
    private void initBottomBarVisibility() {
        if (!MainApplication.getPrefs().isDiscoverEnabled()) {
            discoverIcon.setVisibility(View.GONE);
            discoverBottom.setVisibility(View.GONE);
            bellIcon.setVisibility(View.GONE);
            bellBottom.setVisibility(View.GONE);
        } else {
            discoverIcon.setVisibility(View.VISIBLE);
            bellIcon.setVisibility(View.VISIBLE);
        }

        if (!MainApplication.getPrefs().isRecordActionEnabled()) {
            actionRecordBt.setVisibility(View.GONE);
        } else {
            actionRecordBt.setVisibility(View.VISIBLE);
        }

        if (MainApplication.getPrefs().isInshortsEnabled()) {
            inshortsPublicIconContainer.setVisibility(View.VISIBLE);
        } else {
            inshortsPublicIconContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the tab's icon to its selected image, slides it up and fades in its underline.
     * Selecting discover also hides the pugmark and the New badge. Indexes outside 0 to 3 do
     * nothing.
     */
    private void showTabIcon(int index) {
        Animation tabSlide = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        switch (index) {
            case 0:
                homeIcon.setImageResource(R.drawable.ic_grey_arrow_left);
                homeIcon.startAnimation(tabSlide);
                homeBottom.setVisibility(View.VISIBLE);
                ActivityUtils.fadeIn(homeBottom);
                break;

            case 1:
                // Passes false for setIcon so the pugmark path does not reset the icon image,
                // because the selected image is set right after.
                postDiscoverPugmark(false, false);
                updateDiscoverNewBadge(false);
                discoverIcon.setImageResource(R.drawable.ic_coverage_quality_black);
                discoverIcon.startAnimation(tabSlide);
                discoverBottom.setVisibility(View.VISIBLE);
                ActivityUtils.fadeIn(discoverBottom);
                break;

            case 2:
                bellIcon.setImageResource(R.drawable.ic_arrow_right_white);
                bellIcon.startAnimation(tabSlide);
                bellBottom.setVisibility(View.VISIBLE);
                ActivityUtils.fadeIn(bellBottom);
                break;

            case 3:
                userIcon.setImageResource(R.drawable.ic_settings_black);
                userIcon.startAnimation(tabSlide);
                userBottom.setVisibility(View.VISIBLE);
                ActivityUtils.fadeIn(userBottom);
                break;

            default:
                break;
        }
    }

    /**
     * Returns false, so onResume calls handleShareDeepLink on every resume. The prefs call does
     * not affect the result.
     */
    private boolean skipDeepLinkCheck() {
        MainApplication.getPrefs();
        return false;
    }

    /**
     * Restores a tab's unselected icon and hides its underline, using INVISIBLE so the bar layout
     * keeps its space. Leaving discover hides the pugmark and shows the New badge again where it
     * is allowed.
     */
    private void resetTabIcon(int index) {
        switch (index) {
            case 0:
                homeIcon.setImageResource(R.drawable.ic_globe);
                homeBottom.setVisibility(View.INVISIBLE);
                break;
            case 1:
                updateDiscoverPugmarkVisible(false);
                updateDiscoverNewBadge(true);
                discoverIcon.setImageResource(R.drawable.ic_coverage_quality);
                discoverBottom.setVisibility(View.INVISIBLE);
                break;

            case 2:
                bellIcon.setImageResource(R.drawable.ic_arrow_right_black);
                bellBottom.setVisibility(View.INVISIBLE);
                break;
            case 3:
                userIcon.setImageResource(R.drawable.ic_settings);
                userBottom.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Only the feed and profile tabs react: the feed stops and clears its current item, and the
     * profile reloads. Other tabs, or a missing fragment, are skipped.
     */
    private void refreshCurrentFragment() {
        Fragment currentFragment = findFragment(getCurrentTab());
        if (currentFragment != null && currentFragment instanceof VideoFeedFragment) {
            ((VideoFeedFragment) currentFragment).stopAndClearCurrent();
        }
        if (currentFragment != null && currentFragment instanceof ProfileFragment) {
            ((ProfileFragment) currentFragment).refreshFeed();
        }
    }

    /**
     * Registers the ad SDKs. The ad registration is told to use Google Ad Manager as its network
     * before Mobile Ads is initialized with this activity.
     */
    private void initAds() {
        AdRegistration.getInstance("YOUR_APS_APP_ID", this);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER));
        MobileAds.initialize(HomeActivity.this);
    }

    /**
     * Shows or hides the New text over the discover icon. It does nothing when the icon is GONE,
     * when the pugmark feature is off, or while the pugmark is showing (state 1), so the two never
     * appear together. The change is posted to the icon so it runs after pending layout.
     */
    public void updateDiscoverNewBadge(boolean shouldShow) {
        if (this.discoverIcon.getVisibility() == View.GONE) {
            return;
        }
        if (!MainApplication.getPrefs().isDiscoverPugmarkEnabled()) {
            return;
        }

        if (discoverPugmarkState == 1) {
            return;
        }

        this.discoverIcon.post(() -> setDiscoverNewVisible(shouldShow));
    }

    private void setDiscoverNewVisible(boolean visible) {
        if (visible) {
            discoverNewText.setVisibility(View.VISIBLE);
        } else {
            discoverNewText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns pugmarkCount != 0 unless a time limit has passed. Example: count 2, max hours 24,
     * last shown 30 hours ago gives 30 >= 24, so false. A count of 0 is always false, and a
     * max-hours value of -1 turns the time check off.
     */
    private boolean shouldShowDiscoverPugmark() {
        int pugmarkCount = MainApplication.getPrefs().getDiscoverPugmarkCount();
        if (pugmarkCount > 0) {
            long now = System.currentTimeMillis();
            long discoverMaxHours = MainApplication.getPrefs().getDiscoverMaxHours();
            if (discoverMaxHours != -1) {
                long lastShownTime = MainApplication.getPrefs().getDiscoverLastShown();
                if (TimeUnit.MILLISECONDS.toHours(now - lastShownTime) >= discoverMaxHours) {
                    return false;
                }
            }
        }
        return pugmarkCount != 0;
    }

    /**
     * Creates the location tracker only when fine location is already granted and prefs say
     * location has not been asked yet. Nothing is requested from the user here.
     */
    private void requestLocationIfNeeded() {
        boolean hasPermission = PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission && !MainApplication.getPrefs().hasAskedLocation()) {
            locationTracker = new LocationTracker(this, false);
        }
    }

    /**
     * Stays null until requestLocationIfNeeded creates it, and checkLocationPermission skips the
     * tracker branch while it is null.
     */
    private LocationTracker locationTracker;

    /**
     * With a tracker, the permission granted and location not yet asked, the tracker refreshes.
     * Otherwise, when no ask time is stored and a location update is pending, a background
     * location update task starts.
     */
    private void checkLocationPermission() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (locationTracker != null && PermissionUtils.hasPermissions(permissions) && !MainApplication.getPrefs().hasAskedLocation()) {
            locationTracker.refresh(false);
        } else if (MainApplication.getPrefs().getLocationAskTime() == 0 && MainApplication.getPrefs().isLocationPending()) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateLocationTask(false);
        }
    }

    /**
     * Skips the update query when both the stored update type and the stored status are -1.
     * Otherwise handleImmediateUpdate decides what to do with the fresh update info on each
     * resume.
     */
    private void checkAppUpdateInstall() {
        if (!(MainApplication.getPrefs().getUpdateType() == -1 && MainApplication.getPrefs().getUpdateStatus() == -1)) {
            this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::handleImmediateUpdate);
        }
    }

    private void routeIntent(Intent intent, String applicationState) {
        handleIntent(intent, applicationState);
    }

    /**
     * enqueueUniquePeriodicWork under the name sync_job with the UPDATE policy means each onCreate
     * updates the existing job instead of adding another. The interval is read in hours from the
     * sync_interval remote config value, and the request requires a connected network. Any failure
     * is logged and creation goes on.
     */
    private void schedulePeriodicSync() {
        try {
            WorkManager workManager = WorkManager.getInstance(getApplicationContext());
            x0.a_2 constraints = new x0.a_2.a_3()
                    .b(NetworkType.CONNECTED)
                    .a();
            x0.i_2 syncRequest = new x0.i_2.a_2(SyncWorker.class,
                    RemoteConfigManager.getInstance().getRemoteConfig().getLong("sync_interval"),
                    TimeUnit.HOURS)
                    .i(constraints)
                    .b();
            workManager.enqueueUniquePeriodicWork("sync_job", ExistingPeriodicWorkPolicy.UPDATE, syncRequest);
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * Called in onCreate before the views are bound. It registers the install listener so install
     * state changes reach onInstallStateChanged, and asks once for update info, which
     * handleFlexibleUpdate acts on.
     */
    private void setupAppUpdateManager() {
        this.appUpdateManager = AppUpdateManagerFactory.create(this);
        this.appUpdateManager.registerListener(this.installStateListener);
        this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::handleFlexibleUpdate);
    }

    /**
     * When the chat SDK reports a restore id that is non-empty and differs from the stored one,
     * the id is stored, the login state is set to -1 and profile registration runs again. A repeat
     * of the same id changes nothing.
     */
    BroadcastReceiver freshchatRestoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String newRestoreId = Freshchat.getInstance(getApplicationContext()).getUser().getRestoreId();
            if (!TextUtils.isEmpty(newRestoreId) && !newRestoreId.equalsIgnoreCase(MainApplication.getPrefs().getRestoreId())) {
                MainApplication.getPrefs().setRestoreId(newRestoreId);
                MainApplication.getPrefs().setLoginState(-1);
                MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, null);
            }
        }
    };

    /**
     * Called before a new post is recorded from the feed, so feed swiping is off while the user is
     * away creating it.
     */
    private void resetFeedState() {
        MainApplication.getPrefs().setFeedSwipeEnabled(false);
    }

    /**
     * True only when swipeCount is above the threshold, a last rating time is stored (0 means
     * none), and that time is outside the interval. Example: an interval of 7 days gives 7 ×
     * 86,400,000 = 604,800,000 ms, so a prompt from 8 days ago lets it show again.
     */
    private boolean shouldShowRatingDialog() {

        if (swipeCount <= MainApplication.getPrefs().getRatingThreshold()) {
            return false;
        }

        if (MainApplication.getPrefs().getRatingLastTime() == 0) {
            return false;
        }

        return !AppUtils.isWithin(MainApplication.getPrefs().getRatingLastTime(), MainApplication.getPrefs().getRatingIntervalDays() * 86400000L);
    }

    /**
     * Closes the plus panel only when its tag is TRUE. The tag is set to FALSE first so a second
     * call does nothing. The panel slides down twice its measured height, or 3000 px before
     * layout, over 200 ms while the shadow fades, and the record button collapses.
     */
    private void hidePlusActions() {
        if (plusActionShadow.getTag() == null) {
            return;
        }
        if (((Boolean) plusActionShadow.getTag())) {
            plusActionShadow.setTag(Boolean.FALSE);
            ObjectAnimator shadowViewAnim = ObjectAnimator.ofFloat(plusActionShadow, View.ALPHA, plusActionShadow.getAlpha(), 0.0F);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator plusViewAnim = ObjectAnimator
                    .ofFloat(plusActionView, View.TRANSLATION_Y, 0.0F,
                            plusActionView.getMeasuredHeight() == 0 ? 3000.0f
                                    : plusActionView.getMeasuredHeight() * 2);
            plusViewAnim.setDuration(200);
            animatorSet.playTogether(shadowViewAnim, plusViewAnim);
            animatorSet.start();
            animatorSet.addListener(plusActionHideListener);
            actionRecordBt.collapse();
        }

    }

    /**
     * Taps on the shadow close the sheet only once it is fully shown, so a tap during the 80 ms
     * opening animation is ignored.
     */
    @OnClick(R.id.select_ad_text)
    public void onBottomViewShadowClicked() {
        if (this.shadowView.getAlpha() == 1.0F) {
            closeBottomView();
        }
    }

    @OnClick(R.id.cameraContainer)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    /**
     * Needs a card with an id and a position other than -1. Poll cards go through PollDeleteTask
     * and other cards through CardDeleteTask, and both get this activity as their listener, so
     * onCardRemoved later dismisses the progress dialog shown here.
     */
    @OnClick(R.id.date)
    public void onDeleteClicked() {
        if (currentCard != null && currentCard.getCardId() != null && currentCard.getPosition() != -1) {
            ActivityUtils.showDialogFragment(this, AppUtils
                    .getString(this, currentCard.isPollCard() ? R.string.create_poll_id : R.string.covid_tracker_recovered_hi));
            if (currentCard.isPollCard()) {
                new PollDeleteTask(this, new PollDeleteRequest(currentCard.getCardId(), currentCard.getPosition()), currentCard.getModel()).execute();
                AnalyticsLogger.logDeletePollCard(currentCard.getCardId());
            } else {
                new CardDeleteTask(currentCard.getModel(), currentCard.getPosition(), this).execute();
                AnalyticsLogger.logDeleteVideo(currentCard);
            }
            closeBottomView();
        }
    }

    /**
     * Expects currentCard to have been set by setCurrentCard, because it passes the card's video,
     * location, id, title, thumbnail, ratio, promotional client fields and summary straight to the
     * edit screen.
     */
    @OnClick(R.id.dragAnticlockwise)
    public void onEditClicked() {
        AnalyticsLogger.logLabelButtonClick("EDIT_VIDEO");
        AppUtils.openEditPostScreen(this, currentCard.getModel().getVideoUrl(),
                currentCard.getLocationName(), currentCard.getCardId(), currentCard.getModel().getTitle(),
                currentCard.getModel().getThumbUrl(), currentCard.getModel().getCard().getHwRatio(), currentCard.getModel().getCard().getPromotionalClientId(),
                currentCard.getModel().getCard().getPromotionalClientName()
                , currentCard.getModel().getCard().isInterviewNews(), currentCard.getModel().getCard().getSummary());
    }

    /**
     * Logged-out users see the record promo instead. On the feed tab the current video pauses, and
     * its card type and tags become the new post's parent id and tags. On other tabs the tab name
     * is the parent id and the tags are empty. The plus panel hides one second after the new
     * screen is started.
     */
    @OnClick(R.id.mtrl_picker_header_title_and_selection)
    public void onNewVideoActionClicked() {
        if (!MainApplication.getPrefs().isLoggedIn()) {
            showRecordPromo();
            return;
        }
        String parentId = currentTab.toString();
        List<String> tags = new ArrayList<>();
        if (currentTab == ViewTab.FEED_TAB) {
            Fragment fragment = findFragment(ViewTab.FEED_TAB);
            if (fragment instanceof VideoFeedFragment) {
                resetFeedState();
                VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                feedFragment.pauseCurrentItem();
                parentId = feedFragment.getCurrentCardType();
                tags = feedFragment.getCurrentCardTags();
            }
        }

        // The feed may report null tags; an empty list keeps the toArray call below from failing.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        Intent createRecordIntent;
        if (MainApplication.getPrefs().isInfluencerMode()) {
            createRecordIntent = new Intent(this, InfluencerCreatePostActivity.class);
        } else {
            createRecordIntent = new Intent(this, UserRecordActivity2.class);
        }
        AnalyticsLogger.logPlusButtonClicked(parentId);
        createRecordIntent.putExtra(UserRecordActivity2.EXTRA_TAGS, tags.toArray(new String[tags.size()]));
        createRecordIntent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, parentId);
        createRecordIntent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        startActivity(createRecordIntent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePlusActions();
            }
        }, 1000);
    }

    /**
     * Tries, in order: opening the share link in the web overlay through a FocusAnimation event, a
     * toast with the share text, then a localized fallback toast.
     */
    private void showRecordPromo() {
        final AppPreferences prefs = MainApplication.getPrefs();
        if (!TextUtils.isEmpty(prefs.getShareLink())) {
            EventBus.getDefault().post(new FocusAnimation(prefs.getShareLink(), null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
        } else if (!TextUtils.isEmpty(prefs.getShareText())) {
            ActivityUtils.showToast(this, prefs.getShareText());
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.earning_header_ads_pa));
        }
    }

    /**
     * The plus panel hide is scheduled first, so it runs even when the reply is refused. Replies
     * work only on the feed tab and only while the current video is looping; otherwise a toast is
     * shown. The current card key is passed as the author name extra.
     */
    @OnClick(R.id.promotional_video_view)
    public void onReplyVideoActionClicked() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePlusActions();
            }
        }, 1000);
        if (currentTab == ViewTab.FEED_TAB) {
            Fragment feedFragment = findFragment(ViewTab.FEED_TAB);
            if (feedFragment instanceof VideoFeedFragment) {
                VideoFeedFragment fragment = (VideoFeedFragment) feedFragment;
                if (!fragment.isCurrentVideoLooping()) {
                    ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.earning_header_ads_pa));
                    return;
                }

                fragment.pauseCurrentItem();
                String parentId = fragment.getCurrentCardType();
                List<String> tags = fragment.getCurrentCardTags();
                String cardKey = fragment.getCurrentCardKey();

                AnalyticsLogger.logVideoReplyButtonClick(parentId);
                Intent createRecordIntent;
                if (MainApplication.getPrefs().isInfluencerMode()) {
                    createRecordIntent = new Intent(this, InfluencerCreatePostActivity.class);
                } else {
                    createRecordIntent = new Intent(this, UserRecordActivity2.class);
                }
                createRecordIntent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                createRecordIntent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, parentId);
                createRecordIntent.putExtra(UserRecordActivity2.EXTRA_AUTHOR_NAME, cardKey);
                // Null tags are passed on as a null extra rather than an empty array.
                createRecordIntent.putExtra(UserRecordActivity2.EXTRA_TAGS, tags == null ? null : tags.toArray(new String[tags.size()]));
                startActivity(createRecordIntent);
            }
        }
    }

    /**
     * Two-way prompt: the first button leads to the rating dialog and the second to the feedback
     * dialog. Each callback dismisses this dialog before opening the next one.
     */
    private void showExperienceDialog() {
        AnalyticsLogger.logExperiencesPopupShown();
        CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.configure(AppUtils
                        .getString(this, R.string.error_processing_try_again_su),
                "",
                AppUtils.getLocalizedString(this, R.string.error_sharing_try_again_su),AppUtils.getLocalizedString(this, R.string.error_loading_feed_su), "EXPERIENCE_POP_UP");
        dialog.setCallbacks(new ClickCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
                showRatingDialog();
            }
        }, new ClickCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
                showFeedbackDialog();
            }
        });

        dialog.displayOn(this, "Experience_Dialog");
    }

    /**
     * Offers the feedback form; the second button only dismisses. The text colour comes from the
     * accent colour resource read as a string, which is why ResourceType is suppressed.
     */
    @SuppressLint("ResourceType")
    private void showFeedbackDialog() {
        AnalyticsLogger.logFeedbackPopupShown();
        CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.configure(AppUtils
                        .getString(this, R.string.feeback_nudity_kn),
                AppUtils.getLocalizedString(this, R.string.feeback_minors_hi),
                AppUtils.getLocalizedString(this, R.string.feeback_other_hint_kn),AppUtils.getLocalizedString(this, R.string.feeback_incorrect_bn), "FEEDBACK_POP_UP");
        dialog.setCallbacks(new ClickCallback() {
            @Override
            public void onClick() {
                IntentLauncher.openFeedbackForm(HomeActivity.this, null, MainApplication.getPrefs());
                dialog.dismiss();
            }
        }, new ClickCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });

        dialog.setTextColor(getApplicationContext().getResources().getString(R.color.colorAccent));
        dialog.displayOn(this, "Feedback_Dialog");
    }

    /**
     * Accepting opens the store rating page and sets the stored last rating prompt to 0; declining
     * only dismisses.
     */
    @SuppressLint("ResourceType")
    private void showRatingDialog() {
        AnalyticsLogger.logRatingsPopupShown();
        CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.configure(AppUtils
                        .getString(this, R.string.press_id_line2_kn),
                AppUtils.getLocalizedString(this, R.string.press_id_line1_kn),
                AppUtils.getLocalizedString(this, R.string.preview_kn),AppUtils.getLocalizedString(this, R.string.posting_video_kn), "RATING_POP_UP");
        dialog.setCallbacks(new ClickCallback() {
            @Override
            public void onClick() {
                IntentLauncher.openPlayStoreRating(HomeActivity.this);
                MainApplication.getPrefs().setLastRatingPrompt(0);
                dialog.dismiss();
            }
        }, new ClickCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });

        dialog.setTextColor(getApplicationContext().getResources().getString(R.color.colorAccent));
        dialog.displayOn(this, "Rating_Dialog");
    }

    /**
     * Builds a one-shot set holding a single translate: the view moves up from one full parent
     * height below into place over 800 ms using SlideInterpolator, after a 50 ms start offset on
     * the set.
     */
    private Animation createSlideUpAnimation() {
        AnimationSet animation = new AnimationSet(false);
        Animation translateAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        translateAnim.setDuration(800);
        translateAnim.setInterpolator(new SlideInterpolator());
        Animation fadeOut = new AlphaAnimation(0.0f, 1.0f);
        fadeOut.setDuration(800);
        animation.setStartOffset(50);
        animation.addAnimation(translateAnim);
        return animation;
    }

    /**
     * Replays a stored deep-link card in the web overlay when the feature is on, the intent
     * carries none of key_ref, event_name or push_id, and the stored time falls within the allowed
     * hours. Example: 24 hours allows 24 × 3,600,000 = 86,400,000 ms since the stored time. The
     * stored time is then reset to now, which starts that window again.
     */
    private boolean handleShareDeepLink() {
        Intent intent = getIntent();
        AppPreferences prefs = MainApplication.getPrefs();
        String cardId = intent.getStringExtra("key_ref");
        String eventName = intent.getStringExtra("event_name");
        String pushId = intent.getStringExtra("push_id");

        boolean hasExtras = !(TextUtils.isEmpty(cardId) && TextUtils.isEmpty(eventName) && TextUtils.isEmpty(pushId));
        if (prefs.isDeepLinkEnabled() && !hasExtras) {
            if (!TextUtils.isEmpty(prefs.getDeepLinkCardId())
                    && AppUtils.isWithin(prefs.getDeepLinkTime(), prefs.getDeepLinkHours().intValue() * 3600000L)) {
                EventBus.getDefault().post(new FocusAnimation(prefs.getDeepLinkCardId(), null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
                prefs.setDeepLinkTime(System.currentTimeMillis());
                return true;
            }
        }
        return false;
    }

    /**
     * Logged-out taps start the login flow instead. The saved flag is toggled on the card and in
     * the local bookmark store, an AdStub event is posted and the sheet closes.
     */
    @OnClick(R.id.request_payment_container)
    public void onSaveBtClicked() {
        if (currentCard == null || currentCard.getCardId() == null) {
            return;
        }
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow(this, UserAction.LOGIN.getString());
            return;
        }
        currentCard.setCardSaved(!currentCard.isCardSaved());
        RealmHelper.getInstance().setBookmark(currentCard.getCardId(), currentCard.isCardSaved());
        AnalyticsLogger.logSaveToGallery(currentCard.getCardId(), currentCard.isCardSaved());
        EventBus.getDefault().post(new AdStub());
        closeBottomView();
    }

    /**
     * Logged-out taps start the login flow. Otherwise the report screen opens for the current card
     * with its position and the label poll.
     */
    @OnClick(R.id.query_box)
    public void onReportClicked() {
        if (currentCard == null || currentCard.getCardId() == null) {
            return;
        }
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_REPORT");
            AppUtils.startLoginFlow(this, UserAction.REPORT.getString());
            return;
        }
        AnalyticsLogger.logLabelButtonClick("REPORT_BUTTON");
        ActivityUtils.showChatReport(this, currentCard != null ? currentCard.getCardId() : "",
                currentCard.getPosition(), "poll");
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the feed tab handles share requests; missing params or a missing image list end it
     * silently.
     */
    @Override
    public void onShareRequested(ShareRequest request, String source) {
        if (currentTab != ViewTab.FEED_TAB) {
            return;
        }

        ShareParams params = request.getParams();

        if (params == null) {
            return;
        }
        if (params.getShareImages() == null) {
            return;
        }

        List<String> images = params.getShareImages();
        final Integer current = params.getCurrentIndex();
        final String text = params.getText();
        // current is unboxed here, so it must be present and a valid index into images.
        String imageUrl = images.get(current);
        // Label fallbacks chain: the magazine label falls back to the card label, which falls back
        // to Only this card. Example: with neither label set, the primary text becomes Only this
        // card.
        String txtOnlyThisCard = !TextUtils.isEmpty(params.getTxtOnlyThisCard()) ? params.getTxtOnlyThisCard() : "Only this card";
        String txtMagazine = !TextUtils.isEmpty(params.getTxtEntireMagazine()) ? params.getTxtEntireMagazine() : txtOnlyThisCard;

        shareMagazineSheet = ShareMagazineBottomSheet.newInstance(this);
        shareMagazineSheet.setPrimaryText(txtMagazine, "Entire Magazine");
        shareMagazineSheet.setListener(new ShareMagazineBottomSheet.ShareOptionListener() {
            @Override
            public void onOnlyThisCard() {
                AnalyticsLogger.logShareMagazineCard(source, current);
                shareVideoFromUrl(imageUrl, text);
            }

            @Override
            public void onEntireMagazine() {
                AnalyticsLogger.logShareMagazine(source);
                shareImageList(images, text);
            }
        });
        shareMagazineSheet.show(getSupportFragmentManager(), ShareMagazineBottomSheet.class.getCanonicalName());

    }

    /**
     * Shares every image of the magazine. A progress dialog is shown, launchMultiShare fills
     * shareFiles inside the call chain, and both callbacks dismiss the dialog; the error callback
     * also shows the toast.
     */
    private void shareImageList(final List<String> shareImages, final String originalText) {
        ActivityUtils.showDialogFragment(this, "Please wait ...");
        final List<Uri> shareFiles = new ArrayList<>();
        ej.a_2.e(() -> launchMultiShare(shareImages, this, shareFiles, originalText))
                .f(dj.b_2.c())
                .b(this::onShareFilesComplete)
                .c(this::onShareFilesError)
                .k(vj.a_2.b())
                .i();
    }

    private void onShareFilesError(Throwable throwable) throws Throwable {
        hideProgress();
        showShareError();
    }

    private void onShareFilesComplete() throws Throwable {
        hideProgress();
    }

    private void onShareComplete() throws Throwable {
        hideProgress();
    }

    private void onShareError(Throwable throwable) throws Throwable {
        hideProgress();
        showShareError();
    }

    private void hideProgress() {
        ActivityUtils.dismissDialogFragment(this);
    }

    /**
     * Waits on get() for the image, saves it as video_shorts.jpg through ShareImageSaver and
     * starts a chooser titled Share via. An ExecutionException or InterruptedException is logged
     * and the error toast is posted to the UI thread, which needs the activity to be a
     * HomeActivity.
     */
    private static void launchSingleShare(AppCompatActivity activity, String videoUrl, String originalText) {
        try {
            Intent shareIntent = ShareIntentFactory.createSingleShareIntent(activity, ShareImageSaver
                            .saveImage(activity, "video_shorts.jpg",
                                    (Bitmap) p2.a_2.d(activity).k()
                                            .S0(videoUrl).X0(Integer.MIN_VALUE, Integer.MIN_VALUE).get(), 80), null,
                    "Local Videos", "video_shorts", originalText);
            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (ExecutionException ex) {
            AppLogger.logError(ex);
            activity.runOnUiThread(((HomeActivity) activity)::showShareError);
        } catch (InterruptedException ex) {
            AppLogger.logError(ex);
            activity.runOnUiThread(((HomeActivity) activity)::showShareError);
        }
    }

    /**
     * Entries equal to no_image are skipped, and count rises only for saved files, so names stay
     * consecutive. Example: [a, no_image, b] saves video_shorts_0.jpg and video_shorts_1.jpg. A
     * failure while loading is only logged, and no chooser starts.
     */
    private static void launchMultiShare(List shareImages, Activity activity,
                                         List shareFiles, String originalText) {
        int count = 0;
        try {
            for (String url : (List<String>) shareImages) {
                if (!url.equals("no_image")) {
                    Bitmap bitmap = (Bitmap) p2.a_2.b(activity).k()
                            .S0(url).X0(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    shareFiles.add(ShareImageSaver.saveImage(activity, "video_shorts_" + count + ".jpg", bitmap, 80));
                    count++;
                }
            }
            Intent shareIntent = ShareIntentFactory.createMultiShareIntent(activity, shareFiles, null, "Local Videos",
                    "video_shorts", originalText);
            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (ExecutionException ex) {
            AppLogger.logError(ex);
        } catch (InterruptedException ex) {
            AppLogger.logError(ex);
        }
    }

    /**
     * Handles each startup and location request code in its own block, then re-runs location setup
     * unless a location request was denied, and runs the post-rejection check in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permanentDenied = false;
        boolean permDenied = false;
        // Location results are logged one by one. A denial with no rationale left to show counts
        // as permanent; any other denial counts as ordinary.
        if (requestCode == 711) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            AnalyticsLogger.logCoarseLocationPermission(String.valueOf(grantResults[i]));
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            AnalyticsLogger.logFineLocationPermission(String.valueOf(grantResults[i]));
                            break;
                    }

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat
                            .shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permanentDenied = true;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permDenied = true;
                    }
                }
            }
        }
        // Combined notification and contacts request from requestStartupPermissions. A
        // notification denial is stored and, when no rationale can be shown, opens a settings
        // alert. Any contacts denial shows the contacts dialog; otherwise contact sync starts and
        // is scheduled. An empty result array counts as no denial.
        if (requestCode == 6879) {

            boolean contactsDenied = false;
            boolean contactsPermanentlyDenied = false;
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.READ_CONTACTS:
                            AnalyticsLogger.logContactsPermission(String.valueOf(grantResults[i]));
                            break;
                        case Manifest.permission.POST_NOTIFICATIONS:
                            AnalyticsLogger.logNotificationPermissionResult(String.valueOf(grantResults[i]));
                            break;
                    }

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED
                            && permissions[i].equals(Manifest.permission.POST_NOTIFICATIONS)) {
                        MainApplication.getPrefs().setNotificationDenied();
                        if (!ActivityCompat
                                .shouldShowRequestPermissionRationale(this, permissions[i])) {
                            NotificationUtils.showNotificationSettingsAlert(this);
                        }
                    }

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED
                            && permissions[i].equals(Manifest.permission.READ_CONTACTS)) {

                        if (!ActivityCompat
                                .shouldShowRequestPermissionRationale(this, permissions[i])) {
                            contactsPermanentlyDenied = true;
                        } else {
                            contactsDenied = true;
                        }
                    }
                }
            }

            if (contactsPermanentlyDenied || contactsDenied) {
                showContactsPermissionDialog();
            } else {
                ContactSync.startSync(this);
                ContactSync.scheduleSync();
            }

        }
        // Notification-only request: each denial is stored, and the settings alert opens when no
        // rationale can be shown.
        if (requestCode == 6878 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.POST_NOTIFICATIONS:
                        AnalyticsLogger.logNotificationPermissionResult(String.valueOf(grantResults[i]));
                        break;
                }

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    MainApplication.getPrefs().setNotificationDenied();
                    if (!ActivityCompat
                            .shouldShowRequestPermissionRationale(this, permissions[i])) {
                        NotificationUtils.showNotificationSettingsAlert(this);
                    }
                }
            }
        }

        // Contacts-only request, used both at startup and after the phone number result in
        // onActivityResult. It follows the same dialog-or-sync rule as the combined request.
        if (requestCode == 6880) {
            boolean contactsDenied = false;
            boolean contactsPermanentlyDenied = false;
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.READ_CONTACTS:
                            AnalyticsLogger.logContactsPermission(String.valueOf(grantResults[i]));
                            break;
                    }

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat
                            .shouldShowRequestPermissionRationale(this, permissions[i])) {
                        contactsPermanentlyDenied = true;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        contactsDenied = true;
                    }
                }
            }

            if (contactsDenied || contactsPermanentlyDenied) {
                showContactsPermissionDialog();
            } else {
                ContactSync.startSync(this);
                ContactSync.scheduleSync();
            }
        }

        // permDenied and permanentDenied are set only for request 711, so every other result also
        // re-runs the location setup.
        if (!permDenied && !permanentDenied) {
            requestLocationIfNeeded();
            checkLocationPermission();
        }

        // Runs after every permission result, matching the else branch in
        // requestStartupPermissions that runs it when nothing was asked.
        checkPostRejection();
    }

    /**
     * Notification permission can only be requested on API 33 (TIRAMISU) and later, and it is
     * asked only when no prompt has been counted. When both permissions apply they go in one
     * request. Each combination has its own request code (6879, 6878, 6880) so
     * onRequestPermissionsResult can tell them apart.
     */
    private void requestStartupPermissions() {
        boolean shouldRequestNotification = MainApplication.getPrefs()
                .getNotificationPromptCount() == 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

        boolean shouldRequestContacts = ContactSync.shouldRequestPermission();

        if (shouldRequestNotification && shouldRequestContacts) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CONTACTS}, 6879);
        } else if (shouldRequestNotification) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 6878);
        } else if (shouldRequestContacts) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 6880);
        } else {
            checkPostRejection();
        }
    }

    /**
     * The positive button opens this app's system details page in a new task, where the permission
     * can be granted by hand. The negative button only dismisses.
     */
    private void showContactsPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(AppUtils.getLocalizedString(this, R.string.liked_by_others_kn))
                .setMessage("We need contacts to optimize your feed")
                .setPositiveButton(AppUtils.getLocalizedString(this, R.string.liked_by_other_gu), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }).setNegativeButton(AppUtils.getLocalizedString(this, R.string.light_mode_ta), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(true).create().show();
    }

    /**
     * Ignored outside the feed tab, or when the feed fragment is missing.
     */
    @Override
    public void onPreviousRequested() {
        if (currentTab == ViewTab.FEED_TAB) {
            Fragment fragment = findFragment(ViewTab.FEED_TAB);
            if (fragment != null && fragment instanceof VideoFeedFragment) {
                ((VideoFeedFragment) fragment).playPreviousCard();
            }
        }
    }

    /**
     * Back closes things in a fixed order: the comment panel, then the full-story overlay, then an
     * open plus panel, then tab-specific handling. Non-feed tabs return to the feed unless they
     * have something of their own to close first.
     */
    @Override
    public void onBackPressed() {
        if (commentView.getVisibility() == View.VISIBLE) {
            hideCommentsView();
            return;
        }
        if (this.customWebviewShowing) {
            showFullStoryView(pendingAnimOut);
            this.customWebviewShowing = false;
            return;
        }
        if (plusActionShadow.getTag() != null && ((Boolean) plusActionShadow.getTag())) {
            hidePlusActions();
            return;
        }
        // A search active on the discover tab closes first; only then does back return to the
        // feed.
        if (currentTab == ViewTab.DISCOVER_TAB) {
            Fragment fragment = findFragment(ViewTab.DISCOVER_TAB);
            if (fragment != null && fragment instanceof DiscoverFragment && ((DiscoverFragment) fragment).isSearchActive()) {
                ((DiscoverFragment) fragment).onBackButtonClicked();
                return;
            }
            selectTab(ViewTab.FEED_TAB);
        } else if (currentTab == ViewTab.PROFILE_TAB) {
            Fragment fragment = findFragment(ViewTab.PROFILE_TAB);
            // On the profile tab an open overlay is closed first; otherwise a profile with posts
            // reloads them, and otherwise back goes to the feed.
            if (closeOverlayIfOpen()) {
                closeBottomView();
            } else if (fragment != null && fragment instanceof ProfileFragment && ((ProfileFragment) fragment).hasPosts()) {
                ((ProfileFragment) fragment).reloadPosts();
            } else {
                selectTab(ViewTab.FEED_TAB);
            }
        } else if (currentTab != ViewTab.FEED_TAB) {
            selectTab(ViewTab.FEED_TAB);
        } else {
            // On the feed tab an open action sheet closes first; otherwise the feed handles back
            // itself when it has a previous card or state, and otherwise the task goes to the
            // background.
            if (currentTab == ViewTab.FEED_TAB) {
                Fragment fragment = findFragment(ViewTab.FEED_TAB);
                if (this.shadowView.getAlpha() == 1.0F) {
                    closeBottomView();
                } else if (fragment != null && fragment instanceof VideoFeedFragment && ((VideoFeedFragment) fragment).hasPreviousOrStateInfo()) {
                    ((VideoFeedFragment) fragment).handleRefreshOrClose();
                } else {
                    // moveTaskToBack keeps the activity alive instead of finishing it, so feed
                    // state is still there when the user comes back.
                    moveTaskToBack(false);
                }
            } else {
                moveTaskToBack(false);
            }


        }
    }

    /**
     * Both the icon and its underline are bound to each tab handler, so a tap on either selects
     * the tab.
     */
    @OnClick({R.id.developer_mode_title, R.id.dialogAvatar})
    public void onDiscoverClicked() {
        AnalyticsLogger.logLabelButtonClick("DISCOVER_TAB");
        selectTab(ViewTab.DISCOVER_TAB);
    }

    @OnClick({R.id.heAac, R.id.hashtag_recyclerview})
    public void onHomeClicked() {
        AnalyticsLogger.logLabelButtonClick("FEED_TAB");
        selectTab(ViewTab.FEED_TAB);
    }

    @OnClick({R.id.bank_ifsc_text, R.id.bank_id_view})
    public void onBellClicked() {
        AnalyticsLogger.logLabelButtonClick("NOTIFICATION_TAB");
        selectTab(ViewTab.NOTIFICATIONS_TAB);
    }

    @OnClick({R.id.top_separator, R.id.top_line})
    public void onUserClicked() {
        AnalyticsLogger.logLabelButtonClick("PROFILE_TAB");
        selectTab(ViewTab.PROFILE_TAB);
    }

    @OnClick(R.id.permissions_container)
    public void onShadowClicked() {
        hidePlusActions();
    }

    /**
     * The tab shown before the last selectTab, used to hide its fragment and reset its icon. It
     * equals currentTab after each switch.
     */
    ViewTab previousTab;

    /**
     * Every tab fragment is cast to FeedTab here and in resumeCurrentTab, so each tab fragment
     * class must implement it.
     */
    private void pauseCurrentTab() {
        FeedTab fragment = (FeedTab) findFragment(currentTab);
        if (fragment != null) {
            fragment.onTabHidden();
        }
    }

    /**
     * Reselecting the current tab only replays its icon animation and tells the fragment it was
     * reselected. Switching creates the fragment the first time, hides the previous tab's
     * fragment, and shows or adds the new one, so tab fragments keep their state between switches.
     */
    private void selectTab(ViewTab tab) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(tab.toString());
        // fragment != null keeps the first call in onCreate, when no fragment exists yet, from
        // taking this path.
        if (tab == currentTab && fragment != null) {
            previousTab = tab;
            showTabIcon(currentTab.getIndex());
            if (fragment instanceof FeedTab) {
                ((FeedTab) fragment).onTabReselected();
            }
            return;
        }

        currentTab = tab;

        FocusHelper.getInstance().clear();

        // Feed and profile set this to true before it is passed to ActivityUtils.setSecureScreen;
        // the other tabs pass false.
        boolean isNavigationBarEnabled = false;
        switch (tab) {
            case FEED_TAB:
                if (fragment == null) {
                    fragment = new VideoFeedFragment();
                    // Each newly created tab fragment also gets a back-stack entry named after its
                    // tab.
                    beginTransaction.addToBackStack(tab.toString());
                }
                isNavigationBarEnabled = true;
                break;
            case DISCOVER_TAB:
                if (fragment == null) {
                    fragment = new DiscoverFragment();
                    beginTransaction.addToBackStack(tab.toString());
                }
                break;
            case NOTIFICATIONS_TAB:
                if (fragment == null) {
                    fragment = new NotificationFragment();
                    beginTransaction.addToBackStack(tab.toString());
                }
                break;
            case PROFILE_TAB:
                if (fragment == null) {
                    fragment = new ProfileFragment();
                    beginTransaction.addToBackStack(tab.toString());
                }
                isNavigationBarEnabled = true;
                break;
        }

        ActivityUtils.setSecureScreen(this, isNavigationBarEnabled);
        // Runs before previousTab is overwritten below, so updateTabIcons can still reset the old
        // tab's icon.
        updateTabIcons();
        if (previousTab != null) {
            Fragment item = fragmentManager.findFragmentByTag(previousTab.toString());
            if (item != null) {
                beginTransaction = beginTransaction.hide(item);
            }
        }
        // previousTab moves forward before the commit. commitAllowingStateLoss lets this run from
        // onNewIntent or notification routing after the state may already be saved, where commit()
        // would throw.
        previousTab = currentTab;
        (fragment.isAdded() ? beginTransaction.show(fragment) :
                beginTransaction.add(R.id.floating, fragment, tab.toString())).commitAllowingStateLoss();
    }

    @Override
    public void onNextRequested() {
        if (currentTab == ViewTab.FEED_TAB) {
            Fragment fragment = findFragment(ViewTab.FEED_TAB);
            if (fragment != null && fragment instanceof VideoFeedFragment) {
                ((VideoFeedFragment) fragment).playNextOrAdvance();
            }
        }
    }

    @Override
    public void onFeedIdle() {
    }

    /**
     * Counterpart of pauseCurrentTab, called from onResume.
     */
    private void resumeCurrentTab() {
        FeedTab fragment = (FeedTab) findFragment(currentTab);
        if (fragment != null) {
            fragment.onTabShown();
        }
    }

    /**
     * Notifies the visible tab, releases the feed's share helper, clears focus and unregisters
     * from EventBus. Bus events, including sticky comment and location ones, are therefore handled
     * only between onResume and onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseCurrentTab();
        Fragment videoFeedFragment = findFragment(ViewTab.FEED_TAB);
        if (videoFeedFragment instanceof VideoFeedFragment) {
            ((VideoFeedFragment) videoFeedFragment).releaseShareHelper();
        }
        FocusHelper.getInstance().clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityUtils.hideKeyboard(this);
    }

    /**
     * Entering picture-in-picture closes any open overlay, hides extraView, stops the feed's
     * current player and starts listening for button broadcasts. Leaving it restores extraView,
     * pauses the video and stops listening. The catch logs any failure, such as unregistering a
     * receiver that is not registered.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        try {
            if (isInPictureInPictureMode) {
                closeOverlayIfOpen();
                this.extraView.setVisibility(View.GONE);
                getFeedFragment().stopCurrentPlayer();
                registerReceiver(this.mediaControlReceiver, new IntentFilter(Constants.mediaControlTag));
            } else {
                this.extraView.setVisibility(View.VISIBLE);
                VideoFeedFragment fragment = getFeedFragment();
                if (fragment != null) {
                    fragment.pauseCurrentVideo();
                }
                unregisterReceiver(this.mediaControlReceiver);
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * State 1 puts pause into slot 1, meaning a video is playing; anything else puts play. The
     * aspect ratio is the current card's width over its height, or 1:1 when there is none. Any
     * exception, such as a missing feed fragment or a ratio the platform rejects, is logged.
     */
    private void updatePipActions(int controlState) {
        try {
            if (controlState == 1) {
                this.remoteActions.set(1, this.pauseAction);
            } else {
                this.remoteActions.set(1, this.playAction);
            }

            VideoSize videoSize = getFeedFragment().getCurrentCardInfo();
            Rational aspectRatio;
            if (videoSize != null) {
                aspectRatio = new Rational(videoSize.getWidth(), videoSize.getHeight());
            } else {
                aspectRatio = new Rational(1, 1);
            }
            pipParamsBuilder.setActions(this.remoteActions)
                    .setAspectRatio(aspectRatio)
                    .setSourceRectHint(getFeedFragment().getCurrentCardBounds());
            setPictureInPictureParams(pipParamsBuilder.build());

        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * Automatic picture-in-picture when the user leaves by the Home button. It needs platform
     * support, the auto-PiP flag, the user preference, the feed tab and a video that is playing
     * and is not a reply. Pause goes into slot 1 before the fragment enters PiP.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!AppUtils.hasPictureInPicture() || !AppUtils.isAutoPipEnabled() || !MainApplication.getPrefs().isPipAllowed()
                || !isFeedTabSelected()) {
            return;
        }

        VideoFeedFragment feedFragment = getFeedFragment();

        if (feedFragment != null && feedFragment.isVideoPlayingNotReply()) {
            updatePipActions(1);
            feedFragment.enterPictureInPicture();
        }
    }

    /**
     * Shows the current tab as selected and resets the previous one only when they differ, so a
     * first call with no previous tab touches one icon only.
     */
    private void updateTabIcons() {
        showTabIcon(this.currentTab.getIndex());
        if (this.previousTab != null && this.currentTab != this.previousTab) {
            resetTabIcon(this.previousTab.getIndex());
        }
    }

    /**
     * Releases what onCreate registered: the network receiver, the install listener and the chat
     * restore receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        this.appUpdateManager.unregisterListener(this.installStateListener);
        e0.a_2.b(getApplicationContext()).e(freshchatRestoreReceiver);
    }

    /**
     * Acts only on availability code 2. The AppUtils flags then choose the immediate flow ahead of
     * the flexible one, and with neither flag set nothing starts.
     */
    private void handleFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == 2) {
            if (AppUtils.isAlternateUpdateType()) {
                startImmediateUpdate(appUpdateInfo);
            } else if (AppUtils.isFlexibleAllowed2()) {
                startFlexibleUpdate(appUpdateInfo);
            }
        }
    }

    /**
     * The stored update state is set to 0 before the flow starts with update type 0 and request
     * code 6816. If starting fails, the state goes back to -1.
     */
    private void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            MainApplication.getPrefs().setUpdateState(0);
            this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, 6816);
        } catch (Exception e) {
            AppLogger.logError(e);
            MainApplication.getPrefs().setUpdateState(-1);
        }
    }

    /**
     * Called with fresh info on resume. With the default update type and install status 11 the
     * update is completed; with availability code 3 and the alternate type the immediate flow is
     * started again.
     */
    private void handleImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        if (AppUtils.isDefaultUpdateType() && appUpdateInfo.installStatus() == 11) {
            completeUpdate();
        } else if (appUpdateInfo.updateAvailability() == 3 && AppUtils.isAlternateUpdateType()) {
            startImmediateUpdate(appUpdateInfo);
        }
    }

    /**
     * Completes the update as soon as the install status reaches 11, the same status
     * handleImmediateUpdate checks on resume.
     */
    private void onInstallStateChanged(InstallState installState) {
        if (installState.installStatus() == 11) {
            completeUpdate();
        }
    }

    /**
     * Mirrors startFlexibleUpdate with update type 1, stored state 1 and request code 6807.
     */
    private void startImmediateUpdate(AppUpdateInfo appUpdateInfoTask) {
        try {
            MainApplication.getPrefs().setUpdateState(1);
            this.appUpdateManager.startUpdateFlowForResult(appUpdateInfoTask, 1, this, 6807);
        } catch (Exception e) {
            AppLogger.logError(e);
            MainApplication.getPrefs().setUpdateState(-1);
        }
    }

    private void completeUpdate() {
        this.appUpdateManager.completeUpdate();
    }

    /**
     * Each request code is handled in its own block, and blocks do not return early, so codes
     * never share handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200: the result is read as an IdpResponse. The pending feed card is reselected
        // first, whatever the outcome. On success the phone number is stored and loginUser runs
        // with this activity as the LoginCallback. On failure the pending ids are cleared and the
        // error code, -1 when missing, is logged.
        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            selectPendingFeedCard(MainApplication.getPrefs().getPendingCardId());
            if (resultCode == RESULT_OK) {
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
                MainApplication.getPrefs().setPhoneVerified(true);
                MainApplication.getPrefs().setPhoneNumber(response.n());
                UserDataHelper.loginUser(this, this);
                ActivityUtils.dismissDialogFragment(this);

            } else {
                MainApplication.getPrefs().setPendingCommentId(null);
                MainApplication.getPrefs().setPendingGroupId(null);
                int errorCode = response != null && response.j() != null ? response.j().a() : -1;
                String errorMessage = response != null && response.n() != null ? response.n() : "";
                AnalyticsLogger.logLoginFail(getClass().getCanonicalName(), errorCode);
                AppLogger.logMessage("Error in Login Home : " + errorCode + " " + errorMessage);
            }
        }

        // Request 6807, the immediate update flow. Any result other than OK resets the stored
        // update state to -1. Cancelling also drops the install listener and finishes the
        // activity.
        if (requestCode == 6807) {
            if (resultCode == RESULT_OK) {
                AnalyticsLogger.logImmediateUpdate();
            }

            if (resultCode != RESULT_OK) {
                MainApplication.getPrefs().setUpdateState(-1);
            }

            if (resultCode == RESULT_CANCELED) {
                AnalyticsLogger.logLabelButtonClick("immediate_update_cancel");
                this.appUpdateManager.unregisterListener(this.installStateListener);
                finish();
            }
        }

        // Request 6816, the flexible update flow: a non-OK result resets the stored state, and
        // cancelling is only logged, so the app keeps running.
        if (requestCode == 6816) {
            if (resultCode == RESULT_OK) {
                AnalyticsLogger.logFlexibleUpdate();
            }
            if (resultCode != RESULT_OK) {
                MainApplication.getPrefs().setUpdateState(-1);
            }
            if (resultCode == RESULT_CANCELED) {
                AnalyticsLogger.logLabelButtonClick("flexible_update_cancel");
            }
        }

        // Request 259: on success the stored user id and session are refreshed, the card named by
        // the phone_number_card_id and phone_number_card_position extras is removed from the feed,
        // and contacts are requested with code 6880 when allowed. Any other result shows a toast.
        if (requestCode == 259) {
            if (resultCode == Activity.RESULT_OK) {
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.phone_num_add_message));
                if (UserDataHelper.isLoggedIn()) {
                    MainApplication.getPrefs().setUserId(FirebaseAuth.getInstance().f().W1());
                }
                MainApplication.getPrefs().setLoginState(-1);
                UserDataHelper.updateUserSession(null, this);
                if (getFeedFragment() != null) {
                    getFeedFragment().removeCardById(data.getStringExtra("phone_number_card_id"),
                            data.getIntExtra("phone_number_card_position", -1));
                }
                if (ContactSync.shouldRequestPermission()) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 6880);
                }
            } else {
                ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.upload_hi));
            }
        }

        // Request 100 is forwarded to the verification SDK only when the SDK is usable and its
        // remote flag is on.
        if (requestCode == 100 && TruecallerSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }

    /**
     * Unlike scrollFeedToCard, this only selects the card and leaves the pending comment and group
     * ids alone; it does nothing off the feed tab.
     */
    private void selectPendingFeedCard(String cardId) {
        if (!TextUtils.isEmpty(cardId) && currentTab == ViewTab.FEED_TAB) {
            Fragment videoFeedFragment = findFragment(ViewTab.FEED_TAB);
            if (videoFeedFragment != null && videoFeedFragment instanceof VideoFeedFragment) {
                ((VideoFeedFragment) videoFeedFragment).selectCardById(cardId);
            }
        }
    }

    /**
     * A non-empty card id clears the pending comment and group ids even when the feed tab is not
     * shown and no scroll happens.
     */
    private void scrollFeedToCard(String cardId) {
        if (!TextUtils.isEmpty(cardId)) {
            if (currentTab == ViewTab.FEED_TAB) {
                Fragment videoFeedFragment = findFragment(ViewTab.FEED_TAB);
                if (videoFeedFragment != null && videoFeedFragment instanceof VideoFeedFragment) {
                    ((VideoFeedFragment) videoFeedFragment).scrollToCardId(cardId);
                }
            }
            MainApplication.getPrefs().setPendingCommentId(null);
            MainApplication.getPrefs().setPendingGroupId(null);
        }
    }

    /**
     * Opens the comment panel for the card in the event. The target height is worked out once and
     * cached in prefs, where -1 means not yet computed. If working it out fails, 340 px is used
     * for this opening only.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void openCommentsView(CardPosition event) {
        int toY;
        try {
            toY = MainApplication.getPrefs().getCommentY();
            if (toY == -1) {
                int[] location = {0, 0};
                rootView.getLocationOnScreen(location);
                // Example: root view top at 0 px, height 2000 and event total 600 give toY = 0 +
                // 2000 − 600 = 1400.
                toY = location[1] + rootView.getHeight() - event.getTotal();
                MainApplication.getPrefs().setCommentY(toY);
            }
        } catch (Exception ex) {
            AppLogger.logError(ex);
            toY = 340;
        }

        commentView.bind(event.getCard().getId(), event.getCard().getTitle(), new CommentView.CloseListener() {
            @Override
            public void close() {
                hideCommentsView();
            }
        });

        // Grows the panel's height from 0 to 15 px short of toY over 150 ms through
        // onCommentShowProgress; with toY 1400 it ends at 1385.
        ValueAnimator animation = ValueAnimator.ofInt(0, toY - 15);
        animation.addUpdateListener(this::onCommentShowProgress);
        animation.setDuration(150);
        commentView.setVisibility(View.VISIBLE);
        animation.start();
        // Sticky events are delivered again every time the activity registers, which happens on
        // every onResume, so the event is removed once it has been handled.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Shrinks the panel from its measured height to 0 over 150 ms. onCommentHideProgress hides it
     * and resets it when the value reaches 0.
     */
    public void hideCommentsView() {
        ValueAnimator animation = ValueAnimator.ofInt(commentView.getMeasuredHeight(), 0);
        animation.addUpdateListener(this::onCommentHideProgress);
        animation.setDuration(150);
        animation.start();
        ActivityUtils.hideKeyboard(this);
    }

    /**
     * Expects the panel's layout params to be FrameLayout params, because each frame writes the
     * animated value straight into their height.
     */
    private void onCommentShowProgress(ValueAnimator animation) {
        int val = (Integer) animation.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentView.getLayoutParams();
        layoutParams.height = val;
        commentView.setLayoutParams(layoutParams);
    }

    private void onCommentHideProgress(ValueAnimator animation) {
        int val = (Integer) animation.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentView.getLayoutParams();
        layoutParams.height = val;
        commentView.setLayoutParams(layoutParams);
        // Only the final frame, at exactly 0, hides and resets the panel and clears the stored
        // open comment id.
        if (val == 0) {
            commentView.setVisibility(View.GONE);
            commentView.reset();
            MainApplication.getPrefs().setOpenCommentId(null);
        }
    }

    /**
     * Forwards the launch intent to LocationChangeActivity along with the new location, tenant and
     * suggestion from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationChangedEvent event) {
        if (event != null) {
            Intent intent = ActivityUtils.buildForwardIntent(this, getIntent(), LocationChangeActivity.class);
            intent.putExtra("NEW_LOCATION", event.getNewLocation());
            intent.putExtra("NEW_TENANT", event.getNewTenant());
            intent.putExtra("SUGGESTION_VALUE", event.getSuggestion());
            startActivity(intent);
        }
    }

    /**
     * getIntent() is not replaced here, so handleShareDeepLink and the location forwards keep
     * reading the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        routeIntent(intent, "RUNNING");
    }

    /**
     * Resumes the current tab and checks for a pending update first. Welcome and location screens
     * then take over and return early, before the EventBus registration and the rest of the resume
     * work below. Sub-district selection finishes this activity but does not return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeCurrentTab();
        checkAppUpdateInstall();

        // Keeps the screen on for as long as this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (AppUtils.shouldShowWelcome()) {
            AppUtils.startLoginFlow(this, UserAction.FORCED.getString());
            return;
        }
        if (AppUtils.shouldRequestLocation()) {
            ActivityUtils.openDeepLink(this, LocationNewActivity.class, true, getIntent());
            return;
        }

        if (AppUtils.needsSubDistrictSelection()) {
            Intent intent = ActivityUtils.buildForwardIntent(this, getIntent(), LocationActivity.class);
            intent.putExtra(LocationActivity.EXTRA_FROM_HOME, true);
            startActivity(intent);
            finish();
        } else if (AppUtils.needsLanguageSelection()) {
            ActivityUtils.openDeepLink(this, LanguageSelectionActivity.class, true, getIntent());
        }

        // Registered only here and unregistered in onPause, so pending sticky events such as
        // CardPosition are delivered at this point.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        checkLocationPermission();

        if (!skipDeepLinkCheck()) {
            handleShareDeepLink();
        }

        // Resetting here means the rating threshold has to be passed within a single foreground
        // session.
        swipeCount = 0;
        videoHeadingTv.setText(AppUtils.getLocalizedString(this, R.string.national_as));
        videoSubTextTv.setText(AppUtils.getLocalizedString(this, R.string.native_btn_text_bn));

        replyHeadingTv.setText(AppUtils.getLocalizedString(this, R.string.my_groups_as));
        replySubTextTv.setText(AppUtils.getLocalizedString(this, R.string.name_as));

        // Localized labels are set again on each resume so they follow the current language
        // selection.
        UserDataHelper.updateUserSession(null, null);
        uploadPendingDocuments();
    }

    /**
     * Starts the document list task only when the local store holds at least one pending document
     * upload.
     */
    private void uploadPendingDocuments() {
        List<DocumentUploadModel> documentUploadModels = RealmHelper.getInstance().getDocumentUploads();
        if (documentUploadModels != null && documentUploadModels.size() > 0) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startDocumentListTask(documentUploadModels);
        }
    }

    public void refreshBottomActions() {
        setupBottomActions();
    }

    /**
     * Sets one alpha on the action area and the record button together; the record button becomes
     * visible only when prefs enable it.
     */
    public void setBottomActionsAlpha(float alpha) {
        bottomActionParent.setAlpha(alpha);
        actionRecordBt.setAlpha(alpha);
        if (MainApplication.getPrefs().isRecordActionEnabled()) {
            actionRecordBt.setVisibility(View.VISIBLE);
        }
        bottomActionParent.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the bottom actions fully opaque, then sets the bottom margin of the icon container by
     * screen density. Example: density 1.5 picks the _1_8 dimension, and density 2.0 or more picks
     * the floating nav bar dimension.
     */
    public void setupBottomActions() {
        setBottomActionsAlpha(1.0F);

        bottomActionParent.setVisibility(View.VISIBLE);
        ScreenMetrics metrics = new ScreenMetrics(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inshortsPublicIconContainer.getLayoutParams();
        layoutParams.bottomMargin = AppUtils.getDimensionPixels(metrics.getDensity() < 2.0 ? R.dimen.vc_author_name_size_1_8 : R.dimen.vc_floating_nav_bar_inshorts_bottom_1_7);
        inshortsPublicIconContainer.setLayoutParams(layoutParams);

        if (MainApplication.getPrefs().isRecordActionEnabled()) {
            actionRecordBt.setVisibility(View.VISIBLE);
        }
    }

    public ViewTab getCurrentTab() {
        return currentTab;
    }

    /**
     * A pugmark count of 0 together with a cycle of -1 defaults the cycle to 7; in every other
     * case the stored cycle, -1 included, is returned.
     */
    public int getDiscoverCycle() {
        int pugmarkCount = MainApplication.getPrefs().getDiscoverPugmarkCount();
        int discoverCycleDays = MainApplication.getPrefs().getDiscoverCycleDays();
        if (pugmarkCount == 0 && discoverCycleDays == -1) {
            return 7;
        }

        return discoverCycleDays;
    }

    /**
     * Shows the pugmark when a cycle is set and it has not been shown in this activity. Otherwise
     * it hides it once at least discoverAutoHideDelay ms have passed since the stored last-shown
     * time, unless that time is -1.
     */
    public void maybeShowDiscoverPugmark() {
        if (getDiscoverCycle() != -1 && discoverPugmarkState == 0) {
            updateDiscoverPugmarkVisible(true);
        } else {
            long now = System.currentTimeMillis();
            long pugmarkLastShown = MainApplication.getPrefs().getDiscoverLastShown();
            if (pugmarkLastShown != -1) {
                if (now - pugmarkLastShown >= discoverAutoHideDelay) {
                    updateDiscoverPugmarkVisible(false);
                }
            }
        }
    }

    public void updateDiscoverPugmarkVisible(boolean shouldShow) {
        postDiscoverPugmark(shouldShow, true);

    }

    /**
     * Reports false on devices without picture-in-picture instead of asking the platform. Every
     * PiP check in this class goes through it.
     */
    @Override
    public boolean isInPictureInPictureMode() {
        if (AppUtils.hasPictureInPicture()) {
            return super.isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Gatekeeper for the pugmark. It ignores requests while the discover icon is GONE, drops a
     * show request when shouldShowDiscoverPugmark is true or the cycle is -1, and drops any
     * request once the state is -1. Otherwise updateDiscoverPugmark is posted to the icon so it
     * runs after layout, when the icon's screen position is known.
     */
    public void postDiscoverPugmark(boolean shouldShow, boolean setIcon) {
        if (this.discoverIcon.getVisibility() == View.GONE) {
            return;
        }
        if (shouldShow && (shouldShowDiscoverPugmark() || getDiscoverCycle() == -1)) {
            return;
        }
        if (discoverPugmarkState == -1) {
            return;
        }

        this.discoverIcon.post(() -> updateDiscoverPugmark(shouldShow, setIcon));
    }

    private void hideDiscoverPugmark() {
        updateDiscoverPugmarkVisible(false);
    }

    /**
     * Shows the pugmark only from state 0; any other call takes the hide path. Showing hides the
     * New badge, places the bubble, swaps the icon for a cross, stores the time and count, and
     * schedules the hide.
     */
    private void updateDiscoverPugmark(boolean shouldShow, boolean setIcon) {

        if (shouldShow && discoverPugmarkState == 0) {
            updateDiscoverNewBadge(false);
            int[] location = new int[2];
            discoverIcon.getLocationOnScreen(location);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // The start margin is the icon's x on screen minus 45 px, so an icon at x 300 gives
            // 255. The bottom margin is 64 dp converted to pixels.
            params.setMarginStart(location[0] - 45);
            params.setMargins(0, 0, 0, AppUtils.dpToPx(64));
            params.gravity = Gravity.BOTTOM;
            discoverPugmark.setLayoutParams(params);
            discoverPugmark.setVisibility(View.VISIBLE);
            discoverIcon.setBackgroundResource(R.drawable.design_ic_visibility_off);
            discoverIcon.setImageResource(R.drawable.ic_cross);
            MainApplication.getPrefs().setDiscoverPugmarkTime(System.currentTimeMillis());
            AnalyticsLogger.logLabelButtonClick("discover_pugmark");
            discoverPugmarkState = 1;
            int pugmarkCount = MainApplication.getPrefs().getDiscoverPugmarkCount();
            // The stored pugmark count rises by one for each showing, and
            // shouldShowDiscoverPugmark reads that same count.
            MainApplication.getPrefs().setDiscoverPugmarkCount(pugmarkCount + 1);
            new Handler().postDelayed(() -> hideDiscoverPugmark(), discoverAutoHideDelay);
        } else {
            discoverPugmark.setVisibility(View.GONE);
            discoverIcon.setBackgroundResource(0);
            if (setIcon) {
                discoverIcon.setImageResource(R.drawable.ic_coverage_quality);
            }
            // Moving from 1 to -1 here ends pugmark updates for this activity instance; a hide
            // while the state is still 0 leaves it at 0.
            if (discoverPugmarkState == 1) {
                discoverPugmarkState = -1;
            }
            updateDiscoverNewBadge(true);
        }
    }

    /**
     * Tabs are found by the tag that selectTab gives them, the enum's toString(), so this returns
     * null until a tab has been selected once.
     */
    public Fragment findFragment(ViewTab tab) {
        return getFragmentManager().findFragmentByTag(tab.toString());
    }

    /**
     * Sets each named animation's start values on the view, then animates it with the given
     * listener. Example with a 1800 px screen: SHRINK_IN starts at translationY −600, scale 2 and
     * alpha 0.1 and settles at rest; GROW_OUT goes from rest at alpha 0.5 to −600, scale 2 and
     * alpha 0. Only FADE_IN sets its own duration, 400 ms.
     */
    public void animateFullStory(View view, String animationName, boolean out, Animator.AnimatorListener listener) {

        if (animationName.equalsIgnoreCase("SHRINK_IN")) {
            view.setTranslationY(-(ActivityUtils.getScreenHeight(this) / 3.0F));
            view.setScaleX(2.0F);
            view.setScaleY(2.0F);
            view.setAlpha(0.1F);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(1.0F).scaleX(1.0F)
                    .scaleY(1.0F).translationY(0)
                    .setListener(listener);
        } else if (animationName.equalsIgnoreCase("GROW_OUT")) {

            float translationY = ActivityUtils.getScreenHeight(this) / 3.0F;
            view.setTranslationY(0);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
            view.setAlpha(0.5F);
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .alpha(0.0F)
                    .scaleX(2.0F)
                    .scaleY(2.0F).translationY(-translationY)
                    .setListener(listener);
        } else if (animationName.equalsIgnoreCase("FADE_IN")) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0.0f);

            view.animate().alpha(1).setDuration(400).setListener(listener);

        } else if (animationName.equalsIgnoreCase("FADE_OUT")) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1);
            view.animate().alpha(0).setListener(listener);
        } else if (animationName.equalsIgnoreCase("SLIDE_UP_IN")) {
            view.setTranslationY(ActivityUtils.getScreenHeight(this));
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
            view.setAlpha(1.0F);
            view.setVisibility(View.VISIBLE);
            view.animate().translationY(0).setListener(listener);
        } else if (animationName.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            float translationY = ActivityUtils.getScreenHeight(this);
            view.setTranslationY(0);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
            view.setAlpha(1.0F);
            view.setVisibility(View.VISIBLE);
            view.animate().translationY(translationY).setListener(listener);
        } else if (out) {

            view.setAlpha(1.0F);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
            view.setRotation(0.0F);
            view.setRotationX(0.0F);
            view.setRotationY(0.0F);
            view.setVisibility(View.VISIBLE);

            view.animate().alpha(0.0F).setListener(listener);
        } else {
            view.setAlpha(0);
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
            view.setTranslationX(0.0F);
            view.setTranslationY(0.0F);
            view.setRotation(0.0F);
            view.setRotationX(0.0F);
            view.setRotationY(0.0F);
            view.setVisibility(View.VISIBLE);

            view.animate().alpha(1).setListener(listener);
        }

    }

    /**
     * Closes the full-story overlay with the animation the event names; an empty name falls back
     * inside showFullStoryView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FullStoryEvent event) {
        showFullStoryView(event.getAnimName());
    }

    /**
     * Opens the full-story web overlay for the event's URL. It is ignored while an overlay is
     * already showing, so a second event cannot replace the page until the first one closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusAnimation feedEvent) {
        if (this.customWebviewShowing) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Object fragment = fragmentManager.findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        String url = feedEvent.getName();
        int height = feedEvent.getDuration();
        String animOut = feedEvent.getOutAnimation();

        // A first event creates the CustomTabFragment with its arguments and a back-stack entry. A
        // later one reuses the existing fragment and only updates its content, without adding
        // another entry.
        if (fragment == null) {
            fragment = new CustomTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("height", height);
            bundle.putString("animOut", animOut);
            bundle.putBoolean("showOnlyCross", true);
            ((Fragment) fragment).setArguments(bundle);
            beginTransaction.addToBackStack("CUSTOM_WEBVIEW_FRAGMENT");
        } else if (fragment instanceof CustomTabFragment) {
            ((CustomTabFragment) fragment).setContent(url, height, animOut);
        }

        beginTransaction.replace(R.id.freshchat_message_fragment_wrapper, (Fragment) fragment, "CUSTOM_WEBVIEW_FRAGMENT");
        beginTransaction.commit();

        // Both are set before the in animation starts, so a back press during it already closes
        // the overlay with the right animation.
        this.customWebviewShowing = true;
        this.pendingAnimOut = feedEvent.getOutAnimation();

        String stringAnimIn;
        // An empty in animation name defaults to SHRINK_IN; the out animation has its GROW_OUT
        // default in showFullStoryView.
        if (TextUtils.isEmpty(feedEvent.getInAnimation())) {
            stringAnimIn = "SHRINK_IN";
        } else {
            stringAnimIn = feedEvent.getInAnimation();
        }

        animateFullStory(this.fullStoryContainer, stringAnimIn, false, null);

        FocusHelper.getInstance().clear();
        FocusHelper.getInstance().requestFocus(this, FocusHelper.FocusType.FULL_STORY_FOCUS);
    }

    /**
     * The enum is stored as a Serializable and read back by constant name in onCreate.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("current_tab", this.currentTab);
    }

    /**
     * Having a click handler makes the sheet clickable, so taps on it are consumed and never reach
     * the shadow behind it, which would close the sheet.
     */
    @OnClick(R.id.hashtags_recyclerview)
    public void onBottomViewClicked() {

    }

    /**
     * true hides the feed icon, swaps in another image, tags it swipeUp and starts
     * swipeUpAnimRunnable after 150 ms; a repeat while already tagged swipeUp does nothing. false
     * cancels a running swipe-up and restores the icon, then counts the swipe toward the rating
     * prompt.
     */
    public void setLikeState(boolean isLiked) {
        if (isLiked) {
            if (this.homeIcon.getTag() instanceof String && ((String) this.homeIcon.getTag()).equalsIgnoreCase("swipeUp")) {
                return;
            }
            this.homeIcon.setImageAlpha(0);
            this.homeIcon.setTranslationY(1.0f);
            this.homeIcon.setImageResource(R.drawable.ic_reply_grey);
            this.homeIcon.setTag("swipeUp");
            this.homeIcon.postDelayed(this.swipeUpAnimRunnable, 150);
            return;
        }
        if (this.homeIcon.getTag() instanceof String && ((String) this.homeIcon.getTag()).equalsIgnoreCase("swipeUp")) {
            // Tagging cancel_anim before clearing the animation stops the first slide's end
            // listener from starting its second run.
            this.homeIcon.setTag("cancel_anim");
            if (this.homeIcon.getHandler() != null) {
                this.homeIcon.getHandler().removeCallbacks(this.swipeUpAnimRunnable);
            }
            this.homeIcon.clearAnimation();
            this.homeIcon.setTranslationY(0.0f);
            this.homeIcon.setImageAlpha(255);
            this.homeIcon.setImageResource(R.drawable.ic_grey_arrow_left);
            this.homeIcon.setTag("swipeDown");
        }
        // Counted on every false call, whether or not a swipe-up animation was running.
        this.swipeCount++;

        // When the prompt is due, the counter resets and the prompt time is stored before the
        // dialog opens, so the next prompt waits for both the threshold and the interval again.
        if (shouldShowRatingDialog()) {
            swipeCount = 0;
            MainApplication.getPrefs().setLastRatingPrompt(System.currentTimeMillis());
            showExperienceDialog();
        }
    }

    /**
     * Logs the plus button tap, then follows the same path as a new-video tap, including the
     * logged-out promo.
     */
    @OnClick(R.id.action_record_bt)
    public void onRecordActionClicked() {
        AnalyticsLogger.logLabelButtonClick("PLUS_BUTTON");
        onNewVideoActionClicked();
    }

}
