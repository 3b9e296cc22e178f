/*
 * Runs the app's main screen: a bottom bar with four tabs, each backed by a fragment swapped into
 * one container, plus overlays for a full-story web view, a poll options sheet and a "plus" record
 * menu. Intents from notifications and deep links go through processIntent, which either starts
 * another activity or primes stored cards and moves to the feed tab. EventBus subscribers are
 * registered only between onResume and onPause, and they open and close the full-story overlay. On
 * Oreo and above, picture-in-picture controls are built once in onCreate as broadcast
 * PendingIntents, received by controlReceiver while in PiP, and forwarded to the feed fragment.
 * Tab state lives in currentTab and lastTab; overlay state lives in view alpha, view tags and the
 * fullStoryShown flag.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.tasks.PollDeleteTask;
import com.daltavex.video_public.tasks.PollVoteTask;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import app.media.RemoteConfigManager;
import com.daltavex.video_public.helpers.AppSettings;
import com.daltavex.video_public.helpers.AppUtils;
import app.media.UserDataHelper;
import com.daltavex.video_public.helpers.Events;
import app.media.FeedbackIntents;
import com.daltavex.video_public.helpers.LocationTracker;
import com.daltavex.video_public.helpers.NotificationUtils;
import app.media.PermissionUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.DocumentUploadModel;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.NotificationReceived;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.models.CardItem;
import com.daltavex.video_public.models.ReportType;
import com.daltavex.video_public.models.Card;
import com.daltavex.video_public.models.Poll;
import com.daltavex.video_public.models.PollDeleteRequest;
import com.daltavex.video_public.receivers.ConnectivityReceiver;
import com.daltavex.video_public.ui.callbacks.CardCallback;
import app.cards.callbacks.ClickCallback;
import com.daltavex.video_public.ui.callbacks.FeedEventListener;
import com.daltavex.video_public.ui.callbacks.Refreshable;
import com.daltavex.video_public.ui.customviews.CustomTabFragment;
import com.daltavex.video_public.ui.customviews.PlusButton;
import com.daltavex.video_public.ui.fragments.CustomAlertDialog;
import com.daltavex.video_public.ui.fragments.DiscoverFragment;
import com.daltavex.video_public.ui.fragments.NotificationFragment;
import com.daltavex.video_public.ui.fragments.ProfileFragment;
import com.daltavex.video_public.ui.fragments.VideoFeedFragment;
import com.crashlytics.android.Crashlytics;
import com.firebase.ui.auth.IdpResponse;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// new home activity
public class HomeNewActivity extends AppCompatActivity implements CardCallback, FeedEventListener {
    @BindView ViewGroup fragmentContainer;
    @BindView LinearLayout bottomBarRoot;
    @BindView View divider;
    @BindView View divider2;
    @BindView ImageView homeIcon;
    @BindView ImageView discoverIcon;
    @BindView ImageView bellIcon;
    @BindView ImageView userIcon;
    @BindView LinearLayout bottomView;
    @BindView View bottomActionParent;
    @BindView LinearLayout discoverTabView;
    @BindView LinearLayout bellTabView;
    @BindView View actionRecordBt;
    @BindView View shadowView;
    @BindView ImageView homeBottom;
    @BindView ImageView discoverBottom;
    @BindView ImageView bellBottom;
    @BindView ImageView userBottom;
    @BindView View lineSeparator;
    @BindView View extraView;

    /**
     * isExpanded() and toggle() on this button are the only way onRecordActionClicked decides
     * whether the plus menu should open or close.
     */
    @BindView PlusButton recordIcon;
    @BindView View plusActionShadow;
    @BindView View plusActionView;
    @BindView View replyVideoAction;
    @BindView TextView videoHeadingTv;
    @BindView TextView videoSubTextTv;
    @BindView TextView replyHeadingTv;
    @BindView TextView replySubTextTv;
    @BindView FrameLayout fullStoryContainer;

    @BindView
    View rootView;

    /**
     * These four sheet buttons are relabelled and shown or hidden for each poll in showPoll, so
     * their layout text is always overwritten before the sheet becomes visible.
     */
    @BindView TextView deleteBt;
    @BindView TextView editBt;
    @BindView TextView reportBt;
    @BindView TextView cancelBt;


    /**
     * Holds the last poll passed to showPoll, and the delete, edit and report handlers read it. It
     * is never cleared when the sheet closes, so it keeps pointing at the previous poll.
     */
    private Poll poll;

    static {
        // Runs once when the class loads, before any instance inflates a layout, so that vector
        // drawables referenced from resources can be loaded through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * value is the index that highlightTabIcon and resetTabIcon switch on (0 feed to 3 profile).
     * The constant's name, via toString(), is both the fragment tag and the back-stack name that
     * findTabFragment looks up.
     */
    public enum Tab {
        FEED_TAB(0),
        DISCOVER_TAB(1),
        NOTIFICATIONS_TAB(2),
        PROFILE_TAB(3);

        int value;

        Tab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Starts as FEED_TAB. switchTab(FEED_TAB) in onCreate still builds the feed fragment because
     * its test also fires when no fragment with that tag exists yet.
     */
    Tab currentTab = Tab.FEED_TAB;
    /**
     * Null until the first switchTab completes; refreshTabs skips resetting an icon while it is
     * null.
     */
    Tab lastTab;

    private ConnectivityReceiver connectivityReceiver;

    /**
     * True from the moment an OpenWebViewEvent commits the web view until the close animation ends
     * or back is pressed. While it is true, further open events are ignored.
     */
    private boolean fullStoryShown;
    /**
     * Exit animation name taken from the last open event. It is used by back presses and by
     * closeFullStory when the close event carries no name of its own.
     */
    private String fullStoryAnimOut;
    /**
     * Counts how many times the swipe hint has been dismissed since the last resume or the last
     * experience prompt; shouldShowExperiencePrompt compares it with a threshold.
     */
    private int swipeCount;

    private LocationTracker locationTracker;

    /**
     * Only created on Oreo and above. On older devices it stays null, and the PiP paths are kept
     * off by the isOreoOrAbove checks.
     */
    PictureInPictureParams.Builder pipParamsBuilder;

    private Icon playIcon;
    private Icon pauseIcon;
    private Icon prevIcon;
    private Icon nextIcon;
    private RemoteAction pauseAction;
    private RemoteAction playAction;

    /**
     * Fixed order set in onCreate: index 0 is previous, 1 is the pause or play toggle, 2 is next.
     * updatePipActions replaces only index 1.
     */
    private ArrayList<RemoteAction> remoteActions;

    /**
     * Registered only while the activity is in picture-in-picture, in
     * onPictureInPictureModeChanged. It ignores any broadcast whose action is not the media
     * control tag.
     */
    BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !Constants.mediaControlTag.equalsIgnoreCase(intent.getAction())) {
                return;
            }
            // The codes match the extras put on the PendingIntents in onCreate: 0 play, 1 pause, 2
            // previous, 3 next. A broadcast without the extra defaults to 0 and therefore plays.
            switch (intent.getIntExtra("control_type", 0)) {
                case 1:
                    pauseVideo();
                    break;
                case 0:
                    playVideo();
                    break;
                case 2:
                    skipToPrevious();
                    break;
                case 3:
                    skipToNext();
                    break;
            }
        }
    };

    /**
     * Both end and cancel hide the sheet and its shadow, so an interrupted hide still leaves them
     * GONE rather than half-transparent on screen.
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
     * Takes the plus menu and its shadow out of layout once the slide-down in hidePlusActions has
     * finished.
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

    /**
     * Builds one pass of the swipe hint: a slide from a full parent height below to the resting
     * position over 800 ms, driven by SwipeInterpolator and delayed 50 ms by the enclosing set.
     */
    private Animation createSwipeAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

        translateAnimation.setDuration(800);

        translateAnimation.setInterpolator(new SwipeInterpolator());

        AlphaAnimation fadeIn1 = new AlphaAnimation(0.0f , 1.0f );
        fadeIn1.setDuration(800);

        // false means the set does not share one interpolator, so the translate keeps its own
        // SwipeInterpolator.
        AnimationSet set = new AnimationSet(false);
        set.setStartOffset(50);
        set.addAnimation(translateAnimation);

        return set;
    }

    /**
     * Posted by showSwipeHint(true). It restores the image alpha that showSwipeHint set to 0, then
     * starts a chain in which each finished pass starts a new one 200 ms later.
     */
    Runnable swipeHintRunnable = new Runnable() {
        @Override
        public void run() {
            homeIcon.setImageAlpha(255);
            Animation animation = createSwipeAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // showSwipeHint(false) sets the tag to "cancel", which ends the chain at the
                    // next pass boundary; showSwipeHint(true) sets it to "" so the chain can run
                    // again.
                    if (homeIcon.getTag() instanceof String && ((String) homeIcon.getTag()).equalsIgnoreCase("cancel")) {
                        return;
                    }
                    Animation animation1 = createSwipeAnimation();
                    animation1.setStartOffset(200);
                    // Reusing this same listener on each new pass is what keeps the hint looping.
                    animation1.setAnimationListener(this);
                    homeIcon.startAnimation(animation1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            homeIcon.startAnimation(animation);
        }
    };

    // Slot 1 of the picture-in-picture actions holds the play/pause toggle
    private void updatePipActions(int controlType) {
        // controlType 1 means the video is playing, so slot 1 gets the pause action; any other
        // value gets play. Aspect ratio and source rect are read from the feed fragment each time.
        // Any exception, including a missing feed fragment, is logged and the PiP params are left
        // unchanged.
        try {
            // Example: playVideo calls this with 1, so the PiP window then offers Pause;
            // pauseVideo passes 0, so it offers Play.
            if (controlType == 1) {
                remoteActions.set(1, pauseAction);
            } else {
                remoteActions.set(1, playAction);
            }

            pipParamsBuilder.setActions(remoteActions);
            pipParamsBuilder.setAspectRatio(getFeedFragment().getPipAspectRatio());
            pipParamsBuilder.setSourceRectHint(getFeedFragment().getPipSourceRect());
            setPictureInPictureParams(pipParamsBuilder.build());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void startLocationTracking() {
        // The tracker is created only with fine location permission and when location is not set
        // manually; otherwise the field stays null and updateLocationTracking uses its fallback.
        if(PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) && !MainApplication.getSettings().isLocationManual()) {
            locationTracker = new LocationTracker(this);
        }
    }

    private void updateLocationTracking() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        if(locationTracker != null && PermissionUtils.hasPermissions(permissions) && !MainApplication.getSettings().isLocationManual()) {
            locationTracker.requestLocation(false);
        } else if (MainApplication.getSettings().getLastLocationTime() == 0L && MainApplication.getSettings().isAutoLocationEnabled()) {
            MainApplication.getInstance().getAppComponent().getApiService().fetchLocation();
        }
    }

    private boolean shouldShowExperiencePrompt() {
        boolean shouldShowCurrentScreenOpenCount = false;
        // Three conditions must all hold: more swipes than the threshold, a non-zero stored popup
        // time, and that time lying outside the interval. Example: with a 30-day interval the
        // window is 30 × 86400000 ms, so a time stored 40 days ago passes. The long literal keeps
        // the multiplication from overflowing an int.
        if (swipeCount > MainApplication.getSettings().getExperiencePopupSwipeThreshold() && MainApplication.getSettings().getExperiencePopupTime() != 0 && !AppUtils.isWithin(MainApplication.getSettings().getExperiencePopupTime(), MainApplication.getSettings().getExperiencePopupIntervalDays() * 86400000L)) {
            shouldShowCurrentScreenOpenCount = true;
        }
        return shouldShowCurrentScreenOpenCount;
    }

    /**
     * Greys the icon and hides the underline for tab index 0–3; any other index changes nothing.
     */
    private void resetTabIcon(int tabIndex) {
        Animation zoomInOut = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);

        switch (tabIndex) {
            case 0:
                homeIcon.setImageResource(R.drawable.ic_home_grey);
                homeBottom.setVisibility(View.INVISIBLE);
                break;

            case 1:
                discoverIcon.setImageResource(R.drawable.ic_discover_grey);
                discoverBottom.setVisibility(View.INVISIBLE);
                break;

            case 2:
                bellIcon.setImageResource(R.drawable.ic_bell_grey);
                bellBottom.setVisibility(View.INVISIBLE);
                break;

            case 3:
                userIcon.setImageResource(R.drawable.ic_user_grey);
                userBottom.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Every intent, whether it arrives in onCreate or in onNewIntent, goes through here to
     * processIntent.
     */
    private void handleIntent(Intent intent, String appState) {
        processIntent(intent, appState);
    }

    /**
     * The dialog chain begins here: the positive answer leads to the rating dialog, the negative
     * one to the feedback dialog, and each button dismisses this dialog first.
     */
    private void showExperienceDialog() {
        AnalyticsLogger.logExperiencesPopupShown();

        final CustomAlertDialog dialog = new CustomAlertDialog();

        dialog.configure(AppUtils.getLocalizedString(this, R.string.experience_pop_up_title), "", AppUtils.getLocalizedString(this, R.string.experience_pop_up_yes), AppUtils.getLocalizedString(this, R.string.experience_pop_up_no), "EXPERIENCE_POP_UP");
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

    private void showRatingDialog() {
        AnalyticsLogger.logRatingsPopupShown();
        final CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.configure(AppUtils.getLocalizedString(this, R.string.rating_pop_up_title), AppUtils.getLocalizedString(this, R.string.rating_pop_up_subtitle), AppUtils.getLocalizedString(this, R.string.rating_pop_up_yes), AppUtils.getLocalizedString(this, R.string.rating_pop_up_no), "RATING_POP_UP");
        dialog.setCallbacks(new ClickCallback() {
            @Override
            public void onClick() {
                FeedbackIntents.rateUs(HomeNewActivity.this);
                // After someone chooses to rate, the stored time becomes 0. While it stays 0,
                // shouldShowExperiencePrompt returns false, so the prompt does not come back.
                MainApplication.getSettings().setExperiencePopupTime(0);
                dialog.dismiss();
            }
        }, new ClickCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });

        dialog.setTextColor("#d10846");
        dialog.displayOn(this, "Rating_Dialog");
    }

    private void showFeedbackDialog() {
        AnalyticsLogger.logFeedbackPopupShown();
        final CustomAlertDialog dialog = new CustomAlertDialog();
        dialog.configure(AppUtils.getLocalizedString(this, R.string.feedback_pop_up_title), AppUtils.getLocalizedString(this, R.string.feedback_pop_up_subtitle), AppUtils.getLocalizedString(this, R.string.feedback_pop_up_yes), AppUtils.getLocalizedString(this, R.string.feedback_pop_up_no), "FEEDBACK_POP_UP");
        dialog.setCallbacks(new ClickCallback() {
            @Override
            public void onClick() {
                // The negative button only closes the dialog; the positive one opens the feedback
                // flow with the app settings and no extra payload.
                FeedbackIntents.sendFeedback(HomeNewActivity.this, null, MainApplication.getSettings());
                dialog.dismiss();
            }
        }, new ClickCallback() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });

        dialog.setTextColor("#d10846");
        dialog.displayOn(this, "Feedback_Dialog");
    }

    /**
     * Shows divider on the feed tab and divider2 on every other tab, then looks up the target
     * fragment by its tab tag. Switching to another tab, or to a tab that has no fragment yet,
     * replaces the container content. Re-selecting the current tab only replays the icon highlight
     * and refreshes the fragment if it is Refreshable.
     */
    private void switchTab(Tab tab) {
        divider.setVisibility(tab == Tab.FEED_TAB ? View.VISIBLE : View.GONE);
        divider2.setVisibility(tab != Tab.FEED_TAB ? View.VISIBLE : View.GONE);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = fragmentManager.findFragmentByTag(tab.toString());
        Fragment oldTabFragment = currentTab != null ? fragmentManager.findFragmentByTag(currentTab.toString()) : null;

        // Example: tapping Home while the feed fragment already exists goes to the else branch and
        // refreshes. Tapping Home from Profile goes into the switch.
        if (tab != currentTab || fragment == null) {
            currentTab = tab;
            // Focus is cleared before the new fragment is attached, so any focus held on the old
            // tab does not carry over.
            FocusHelper.getInstance().clearFocus();

            switch (tab) {
                case FEED_TAB: {
                    if (fragment == null) {
                        fragment = new VideoFeedFragment();
                        // A fragment is added to the back stack only when it is first created,
                        // under its tab name; later switches reuse the tagged instance without
                        // adding a new entry.
                        fragmentTransaction.addToBackStack(tab.toString());
                    }
                }
                break;

                case NOTIFICATIONS_TAB: {
                    if (fragment == null) {
                        fragment = new NotificationFragment();
                        fragmentTransaction.addToBackStack(tab.toString());
                    }
                }
                break;

                case DISCOVER_TAB: {
                    if (fragment == null) {
                        fragment = new DiscoverFragment();
                        fragmentTransaction.addToBackStack(tab.toString());
                    }
                }
                break;

                case PROFILE_TAB: {
                    if (fragment == null) {
                        fragment = new ProfileFragment();
                        fragmentTransaction.addToBackStack(tab.toString());
                    }
                }
            }

            // Must run after currentTab is updated and before lastTab is overwritten. refreshTabs
            // compares the new tab with the previous one to know which icon to grey out.
            refreshTabs();
            lastTab = currentTab;

            // replace removes whatever is in the container, so only one tab fragment is attached
            // at a time. commitAllowingStateLoss lets a switch happen even after state is saved,
            // without throwing.
            fragmentTransaction.replace(R.id.fragment_container, fragment, tab.toString());
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            highlightTabIcon(currentTab.getValue());
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    /**
     * Shows the red icon with the zoom animation and reveals the tab's underline for index 0–3;
     * any other index changes nothing.
     */
    private void highlightTabIcon(int tabIndex) {
        Animation zoomInOut = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);

        switch (tabIndex) {
            case 0:
                homeIcon.setImageResource(R.drawable.ic_home_red);
                homeIcon.startAnimation(zoomInOut);
                ActivityUtils.revealView(homeBottom, 150);
                break;

            case 1:
                discoverIcon.setImageResource(R.drawable.ic_discover_red);
                discoverIcon.startAnimation(zoomInOut);
                ActivityUtils.revealView(discoverBottom, 150);
                break;

            case 2:
                bellIcon.setImageResource(R.drawable.ic_bell_red);
                bellIcon.startAnimation(zoomInOut);
                ActivityUtils.revealView(bellBottom, 150);
                break;

            case 3:
                userIcon.setImageResource(R.drawable.ic_user_red);
                userIcon.startAnimation(zoomInOut);
                ActivityUtils.revealView(userBottom, 150);
                break;
        }
    }

    /**
     * Does nothing unless an id is given and the feed is the current tab.
     */
    private void scrollFeedToCard(String cardId) {
        if (!TextUtils.isEmpty(cardId) && currentTab == Tab.FEED_TAB) {
            Fragment fragment = findTabFragment(Tab.FEED_TAB);
            if (fragment != null && fragment instanceof VideoFeedFragment) {
                ((VideoFeedFragment)fragment).scrollToCard(cardId);
            }
        }
    }

    /**
     * The pending login card and action are cleared whenever the id is non-empty, even when the
     * feed is not the current tab and the card was never opened.
     */
    private void handleFeedCardId(String cardId) {
        if(!TextUtils.isEmpty(cardId)) {
            if (currentTab == Tab.FEED_TAB ) {
                Fragment fragment = findTabFragment(Tab.FEED_TAB);
                if (fragment != null && fragment instanceof VideoFeedFragment) {
                    ((VideoFeedFragment)fragment).openPendingCard(cardId);
                }

            }

            MainApplication.getSettings().setLoginPendingCardId(null);
            MainApplication.getSettings().setLoginPendingAction(null);
        }
    }

    /**
     * Returns false when no installed activity can handle the URL or when building or starting the
     * intent throws; returns true only after startActivity succeeds.
     */
    private boolean launchExternalApp(String url) {
        try {
            Intent intent = FeedbackIntents.viewIntent(url);
            if (!FeedbackIntents.canResolveIntent(this, intent)) {
                return false;
            }
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * After moving the feed to the next video, the PiP window is re-entered so its actions and
     * aspect ratio match the new video.
     */
    private void skipToNext() {
        getFeedFragment().playNext();
        reenterPictureInPicture();
    }

    private void skipToPrevious() {
        getFeedFragment().playPrevious();
        reenterPictureInPicture();
    }

    /**
     * No-op without a feed fragment. The app-wide paused flag is set before the fragment pauses,
     * and slot 1 then shows Play.
     */
    private void pauseVideo() {
        if (getFeedFragment() != null) {
            MainApplication.setPipPaused(true);
            getFeedFragment().pauseVideo();
            updatePipActions(0);
        }
    }

    private void playVideo() {
        if (getFeedFragment() != null) {
            MainApplication.setPipPaused(false);
            getFeedFragment().playVideo();
            updatePipActions(1);
        }
    }

    /**
     * Returns null when the feed tab was never opened or its tag holds another type. Callers such
     * as skipToNext dereference the result directly.
     */
    private VideoFeedFragment getFeedFragment() {
        Fragment fragment = findTabFragment(Tab.FEED_TAB);
        if (fragment != null && fragment instanceof VideoFeedFragment) {
            return (VideoFeedFragment) fragment;
        }
        return null;
    }

    /**
     * Lets the feed fragment react to the poll sheet closing; it is called together with
     * hideBottomView.
     */
    private void hideFeedOverlay() {
        Fragment fragment = findTabFragment(Tab.FEED_TAB);
        if (fragment != null && fragment instanceof VideoFeedFragment) {
            ((VideoFeedFragment) fragment).onBottomSheetClosed();
        }
    }

    // Highlights the current tab and greys out the one left behind
    private void refreshTabs() {
        // Example: going from Profile to Feed highlights index 0 and resets index 3; on the first
        // switch lastTab is null, so nothing is reset.
        highlightTabIcon(currentTab.getValue());
        if (lastTab != null && currentTab != lastTab) {
            resetTabIcon(lastTab.getValue());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the theme is set before inflation, views are bound before
        // updateTabVisibility touches them, and the feed tab is selected last, after the launch
        // intent has been handled.
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");

        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_new_home);

        // RemoteAction and PictureInPictureParams exist only from API 26, so the PiP controls are
        // built only there.
        if (AppUtils.isOreoOrAbove()) {
            playIcon =
                    Icon.createWithResource(this, R.drawable.ic_play_arrow_white_24dp);
            pauseIcon =
                    Icon.createWithResource(this, R.drawable.ic_pause_white_24dp);
            prevIcon =
                    Icon.createWithResource(this, R.drawable.exo_controls_previous);
            nextIcon =
                    Icon.createWithResource(this, R.drawable.exo_controls_next);

            remoteActions = new ArrayList<>();
            // Each PendingIntent uses its control type as its request code. The four broadcasts
            // share one action and differ only in extras, which PendingIntent matching ignores, so
            // distinct codes keep them from collapsing into one.
            PendingIntent prevPendingIntent = PendingIntent
                    .getBroadcast(this,
                            2,
                            new Intent(Constants.mediaControlTag)
                                    .putExtra("control_type", 2),
                            PendingIntent.FLAG_UPDATE_CURRENT);

            remoteActions.add(new RemoteAction(prevIcon,
                    "Prev",
                    "Prev",
                    prevPendingIntent));


            PendingIntent pausePendingIntent = PendingIntent
                    .getBroadcast(this,
                            1,
                            new Intent(Constants.mediaControlTag)
                                    .putExtra("control_type", 1),
                            PendingIntent.FLAG_UPDATE_CURRENT);

            pauseAction =   new RemoteAction(pauseIcon,
                    "Pause",
                    "Pause",
                    pausePendingIntent);

            // Pause is the initial occupant of slot 1; this is the only list entry
            // updatePipActions ever replaces.
            remoteActions.add(pauseAction);

            PendingIntent nextPendingIntent = PendingIntent
                    .getBroadcast(this,
                            3,
                            new Intent(Constants.mediaControlTag)
                                    .putExtra("control_type", 3),
                            PendingIntent.FLAG_UPDATE_CURRENT);

            remoteActions.add(new RemoteAction(nextIcon,
                    "Next",
                    "Next",
                    nextPendingIntent));

            PendingIntent playPendingIntent = PendingIntent
                    .getBroadcast(this,
                            0,
                            new Intent(Constants.mediaControlTag)
                                    .putExtra("control_type", 0),
                            PendingIntent.FLAG_UPDATE_CURRENT);

            // Play is built but not added to the list; updatePipActions swaps it into slot 1 when
            // the video is paused.
            playAction =  new RemoteAction(playIcon,
                    "Play",
                    "Play",
                    playPendingIntent);


            pipParamsBuilder = new PictureInPictureParams.Builder();
        }

        ButterKnife.bind(this);
        connectivityReceiver = new ConnectivityReceiver();

        startLocationTracking();
        updateTabVisibility();

        fullStoryShown = false;
        swipeCount = 0;

        // Paired with unregisterReceiver in onDestroy; the two must stay balanced or the system
        // reports a leaked receiver.
        registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // "KILLED" marks a cold start; onNewIntent passes "RUNNING". processIntent uses this to
        // decide whether to post an extra SelectOpenCardEvent.
        handleIntent(getIntent(), "KILLED");

        // Runs after handleIntent, so on a cold start the remote default overrides the unmute that
        // processIntent applies for a card notification.
        MainApplication.setMuted(RemoteConfigManager.getInstance().getFlag("mute_video_default"));

        // Registered on the local broadcast manager and unregistered in onDestroy through the
        // application context's instance, which is the same singleton.
        LocalBroadcastManager.getInstance(this).registerReceiver(restoreIdReceiver, new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated"));

        switchTab(Tab.FEED_TAB);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(restoreIdReceiver);
    }

    @OnClick
    public void onHomeClicked() {
        switchTab(Tab.FEED_TAB);
    }

    @OnClick public void onBottomViewClicked() {

    }

    @OnClick public void onCancelButtonClicked() {
        hideBottomView();
        hideFeedOverlay();
    }

    @OnClick public void onDiscoverClicked() {
        switchTab(Tab.DISCOVER_TAB);
    }

    @OnClick public void onBellClicked() {
        switchTab(Tab.NOTIFICATIONS_TAB);
    }

    @OnClick public void onUserClicked() {
        switchTab(Tab.PROFILE_TAB);
    }

    /**
     * The first matching event category wins. The upload and social branches return early with
     * their own handling; the last branch handles a plain card id from key_ref. Every branch that
     * falls through ends with stopNotificationService.
     */
    public void processIntent(Intent intent, String appState) {
        String keyRef = intent.getStringExtra("key_ref");
        String cardData = intent.getStringExtra("card_data");
        String title = intent.getStringExtra("title");
        boolean isDeepLink = intent.getBooleanExtra("deep_link", false);
        String pushId = intent.getStringExtra("push_id");
        String eventName = intent.getStringExtra("event_name");
        boolean isPersistent = intent.getBooleanExtra("is_persistent", false);
        boolean shouldSelectOpenCardTab = false;

        List<GenericCard> genericCards = new ArrayList<>();

        // Only logs a non-fatal report when a notification-opened action carries no push id;
        // processing continues normally.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())
                && intent.getAction().equalsIgnoreCase("com.daltavex.NOTIFICATION_OPENED")
                && TextUtils.isEmpty(pushId)) {
            Crashlytics.logException(new Exception("Open notification bug " + intent.getAction() + " hashId="+keyRef+" pushId="+pushId+"  eventName="+eventName));
        }

        // If no upload is stored for upload_id, nothing is started, but the method still returns
        // here without stopping the notification service.
        if (NotificationUtils.isVideoUploadNotification(eventName)) {
            String uploadId = intent.getStringExtra("upload_id");

            UploadVideoModel uploadVideoModel = RealmHelper.getInstance().getUploadVideo(uploadId);
            Intent intent1 = null;
            if (uploadVideoModel != null) {
                if (!uploadVideoModel.isReply()) {
                    intent1 = new Intent(this, CreatePostActivity.class);
                    intent1.putExtra("video_path", uploadVideoModel.getVideoPath());
                    intent1.putExtra("IS_GALLERY_VIDEO", uploadVideoModel.isVideoFromGallery());
                    intent1.putExtra("IS_FROM_NOTIFICATION", true);
                    intent1.putExtra("UPLOAD_ID", uploadId);
                    intent1.putExtra("raw_title", uploadVideoModel.getVideoRawTitle());
                    intent1.putExtra(UserRecordActivity.PARENT_CARD_ID_EXTRA, uploadVideoModel.getParentId());
                } else {
                    intent1 = new Intent(this, CreatePostActivity.class);
                    intent1.putExtra("video_path", uploadVideoModel.getVideoPath());
                    intent1.putExtra("IS_GALLERY_VIDEO", uploadVideoModel.isVideoFromGallery());
                    intent1.putExtra("IS_FROM_NOTIFICATION", true);
                    intent1.putExtra(UserRecordActivity.EXTRA_IS_REPLY, true);
                    intent1.putExtra(UserRecordActivity.EXTRA_AUTHOR_NAME, uploadVideoModel.getAuthorName());
                    intent1.putExtra(UserRecordActivity.PARENT_CARD_ID_EXTRA, uploadVideoModel.getParentId());
                    intent1.putExtra("raw_title", uploadVideoModel.getVideoRawTitle());
                    intent1.putExtra("UPLOAD_ID", uploadId);
                }

                intent1.putExtra(UserRecordActivity.EXTRA_CAMERA_FACING, uploadVideoModel.getCameraFacing());

                startActivity(intent1);
            }

            return;
        } else if (NotificationUtils.isDocumentUploadNotification(eventName)) {
            AnalyticsLogger.logNotificationOpen(keyRef, appState, title, eventName);
            Intent intent2 = new Intent(this, DocumentUploadActivity.class);
            startActivity(intent2);
        } else if (NotificationUtils.isCreatePostNotification(eventName)) {
            AnalyticsLogger.logNotificationOpen(keyRef, appState, title, eventName);
            Intent intent3 = new Intent(this, UserRecordActivity.class);
            intent3.putExtra(UserRecordActivity.EXTRA_IS_REPLY, false);
            startActivity(intent3);
        } else if (NotificationUtils.isInboxNotification(eventName)) {
            AnalyticsLogger.logNotificationOpen(keyRef, appState, title, eventName);
            AppUtils.openSupportChat();
        } else if (NotificationUtils.isPaymentNotification(eventName)) {
            // Payment notifications open earnings only for a user with a stored id; otherwise the
            // tap does nothing beyond stopping the notification.
            if (!TextUtils.isEmpty(UserDataHelper.getUserId())) {
                AnalyticsLogger.logNotificationOpen(keyRef, appState, title, eventName);
                Intent intentEarning = new Intent(this, EarningActivity.class);
                intentEarning.putExtra("user_id", UserDataHelper.getUserId());
                startActivity(intentEarning);
            }
        } else if (NotificationUtils.isSocialNotification(eventName)) {
            // A push takes the user from the stored notification record, looked up by push id. A
            // deep link takes user_id from the intent instead, so username stays null for deep
            // links.
            String username = null;
            String userId = null;
            if (!isDeepLink) {
                NotificationReceived notificationReceived = RealmHelper.getInstance().getNotificationByPushId(pushId);
                if (notificationReceived != null && !TextUtils.isEmpty(notificationReceived.getUserId())) {
                    AnalyticsLogger.logNotificationOpenWithDetails(keyRef, appState, title, notificationReceived.getEventName(), notificationReceived.getUserId(), notificationReceived.getLocationCode());

                    username = notificationReceived.getUserName();
                    userId = notificationReceived.getUserId();
                }

                // The service is stopped here because this branch returns before the shared call
                // at the end of the method.
                AppUtils.stopNotificationService(this, pushId, isPersistent);
            } else {
                userId = intent.getStringExtra("user_id");
                AnalyticsLogger.logDeepLinkOpen(keyRef, appState, "user_profile");
            }

            if (!TextUtils.isEmpty(userId)) {
                Intent intent1 = new Intent(this, OtherPersonProfileActivity.class);
                intent1.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
                intent1.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, username);
                startActivity(intent1);
            }

            return;
        } else if (NotificationUtils.isTagNotification(eventName)) {
            // Opens the hashtag screen only when the stored notification carries a tag id;
            // otherwise it only stops the notification.
            NotificationReceived notificationReceived = RealmHelper.getInstance().getNotificationByPushId(pushId);
            if (notificationReceived != null && !TextUtils.isEmpty(notificationReceived.getTagId())) {
                AnalyticsLogger.logNotificationOpenWithDetails(keyRef, appState, title, notificationReceived.getEventName(), notificationReceived.getUserId(), notificationReceived.getLocationCode());

                Intent intent4 = new Intent(this, HashTagActivity.class);
                intent4.putExtra("hash_id", notificationReceived.getTagId());
                intent4.putExtra("hash_tag", notificationReceived.getTagValue());
                startActivity(intent4);
            }
        } else {
            // Without key_ref there is no card to open, so the method returns before
            // stopNotificationService.
            if (TextUtils.isEmpty(keyRef)) {
                return;
            }
            // Resets the feed so the opened card can lead it: sound on, feed cards hidden, saved
            // scroll state and last card cleared, open time stamped, and the comments target
            // cleared before it may be set again below.
            MainApplication.setMuted(false);
            RealmHelper.getInstance().hideFeedTabCards();
            MainApplication.getSettings().clearFeedState();
            MainApplication.getSettings().setLastOpenTime(System.currentTimeMillis());
            MainApplication.getSettings().removeKey("LAST_OPEN_CARD");

            MainApplication.getSettings().putString("FEED_ID", Tab.FEED_TAB.toString());

            MainApplication.getSettings().setOpenCommentsCardId(null);

            if (!isDeepLink) {
                NotificationReceived notificationReceived = RealmHelper.getInstance().getNotificationByPushId(pushId);
                if (notificationReceived != null) {
                    // If the stored notification asks for comments, the card id is saved so the
                    // feed can open its comments.
                    if (notificationReceived.getOpenComments()) {
                        MainApplication.getSettings().setOpenCommentsCardId(keyRef);
                    }

                    AnalyticsLogger.logNotificationOpenWithDetails(keyRef, appState, title, notificationReceived.getEventName(), notificationReceived.getUserId(), notificationReceived.getLocationCode());
                }
            } else {
                AnalyticsLogger.logDeepLinkOpen(keyRef, appState, "video");
            }

            GenericCard genericCard = null;

            // A card_data payload that fails to parse is logged and treated as absent, so the code
            // falls back to loading the card by id.
            if (!TextUtils.isEmpty(cardData)) {
                try {
                    genericCard = GenericCard.getGenericCard(cardData);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }

            List<String> hashIds = new ArrayList<>();
            shouldSelectOpenCardTab = false;

            MainApplication.getInstance().setFeedLoaded(false);

            hashIds.add(keyRef);

            // Three outcomes. No payload and card not stored: the card is fetched from the
            // network. Card already stored: it is promoted, then metadata or the full card is
            // refreshed depending on its version. Payload present: it is saved and only metadata
            // is fetched.
            if (genericCard == null) {
                if (!RealmHelper.getInstance().isCardInFeed(keyRef)) {
                    MainApplication.getInstance().getAppComponent().getTaskManager().cancelLoadCardDataTask();
                    MainApplication.getInstance().getAppComponent().getTaskManager().startFeedCardsLoadTask(this, hashIds, 1);
                } else {
                    GenericCard tempGenericCard = RealmHelper.getInstance().getCard(keyRef, Constants.CategoryTab.FEED_TAB.toString());
                    // Priority 1 and the show flag put the stored card back into the feed ahead of
                    // the cards hidden above.
                    tempGenericCard.setPriorityScore(1);
                    tempGenericCard.setShowCard(true);
                    genericCards.add(tempGenericCard);
                    MainApplication.getSettings().setOpenedCardId(keyRef);

                    RealmHelper.getInstance().saveCards(genericCards);

                    if (currentTab == Tab.FEED_TAB) {
                        // When the feed is already showing, it is told at once to select the card,
                        // and the flag stops the second post below.
                        EventBus.getDefault().post(new Events.SelectOpenCardEvent());

                        shouldSelectOpenCardTab = true;
                    }

                    // A version of 0 or more only needs fresh metadata; a negative version reloads
                    // the whole card through the same path as an uncached card.
                    if (tempGenericCard.getVersion() >= 0) {
                        MainApplication.getInstance().getAppComponent().getTaskManager().startLoadCardMetaTask(this, hashIds);
                    } else {
                        MainApplication.getInstance().getAppComponent().getTaskManager().cancelLoadCardDataTask();
                        MainApplication.getInstance().getAppComponent().getTaskManager().startFeedCardsLoadTask(this, hashIds, 1);
                    }
                }
            } else {
                genericCard.setPriorityScore(1);
                genericCard.setShowCard(true);
                genericCards.add(genericCard);

                RealmHelper.getInstance().saveCards(genericCards);

                MainApplication.getInstance().getAppComponent().getTaskManager().startLoadCardMetaTask(this, hashIds);
            }


            // A running app on another tab gets the select event before the switch to the feed.
            // appState must be non-null here.
            if(!shouldSelectOpenCardTab && appState.equalsIgnoreCase("RUNNING") && currentTab != null &&
            currentTab != Tab.FEED_TAB) {

                EventBus.getDefault().post(new Events.SelectOpenCardEvent());
            }

            // When the feed is already showing, no switch happens, so the SelectOpenCardEvent
            // alone brings the card forward.
            if (currentTab != Tab.FEED_TAB) {
                switchTab(Tab.FEED_TAB);
            }
        }

        AppUtils.stopNotificationService(this, pushId, isPersistent);
    }

    /**
     * A named animation sets its starting pose, makes the view visible and animates to the end
     * pose. Unknown names reset the transform and fade in or out depending on isOut. Example: on a
     * 1920 px screen SHRINK_IN starts at translationY −640, scale 2 and alpha 0.1, and ends at 0,
     * 1 and 1.
     */
    public void animateTransition(View view, String animIn, boolean isOut, Animator.AnimatorListener listener) {
        ViewPropertyAnimator propertyAnimator = null;
        if (animIn.equalsIgnoreCase("SHRINK_IN")) {
            view.setTranslationY(-(ActivityUtils.getScreenHeight(this)/3.0f));
            view.setScaleX(2.0f);
            view.setScaleY(2.0f);
            view.setAlpha(0.1f);
            view.setVisibility(View.VISIBLE);

            propertyAnimator = view.animate().alpha(1.0f).scaleX(1).scaleY(1).translationY(0);
        } else if (animIn.equalsIgnoreCase("GROW_OUT")) {
            int scale = 3;
            float distanceY = ActivityUtils.getScreenHeight(this);

            // Example: on a 1920 px screen size is 640, so GROW_OUT rises 640 px while doubling in
            // size and fading from 0.5 to 0.
            float size = distanceY/scale;

            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(0.5f);
            view.setVisibility(View.VISIBLE);

            propertyAnimator = view.animate().alpha(0).scaleX(2).scaleY(2).translationY(-size);
        }  else if (animIn.equalsIgnoreCase("FADE_IN")) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);

            // Only FADE_IN sets its own 400 ms; every other case uses the duration the view's
            // ViewPropertyAnimator already has.
            propertyAnimator = view.animate().alpha(1f).setDuration(400);
        } else if (animIn.equalsIgnoreCase("FADE_OUT")) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);

            propertyAnimator = view.animate().alpha(0f);
        } else if (animIn.equalsIgnoreCase("SLIDE_UP_IN")) {
            view.setTranslationY(ActivityUtils.getScreenHeight(this));
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1.0f);
            view.setVisibility(View.VISIBLE);

            propertyAnimator = view.animate().translationY(0);
        } else if (animIn.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            float distanceY = ActivityUtils.getScreenHeight(this);
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1.0f);
            view.setVisibility(View.VISIBLE);

            propertyAnimator = view.animate().translationY(distanceY);
        } else if (!isOut) {
            view.setAlpha(0.0f);

            view.setScaleX(1);
            view.setScaleY(1);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            view.setRotationX(0);
            view.setRotationY(0);

            view.setVisibility(View.VISIBLE);
            propertyAnimator = view.animate().alpha(1.0f);
        } else {
            view.setAlpha(1.0f);

            view.setScaleX(1);
            view.setScaleY(1);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            view.setRotationX(0);
            view.setRotationY(0);

            view.setVisibility(View.VISIBLE);
            propertyAnimator = view.animate().alpha(0.0f);
        }

        // The view has one shared ViewPropertyAnimator, so this listener replaces any earlier one;
        // passing null clears a close listener left from a previous run.
        propertyAnimator.setListener(listener);
    }
    /**
     * Delivered only while this activity is registered, between onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Events.CloseWebViewEvent animEvent) {
        closeFullStory(animEvent.getAnimOut());
    }

    /**
     * An empty name falls back to the name saved at open, then to GROW_OUT. The container is
     * hidden and fullStoryShown is cleared only when the exit animation ends, not when this method
     * returns.
     */
    public void closeFullStory(String animOut) {
        if (TextUtils.isEmpty(animOut)) {
            if (fullStoryAnimOut == null) {
                animOut = "GROW_OUT";
            } else {
                animOut = fullStoryAnimOut;
            }
        }

        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Fragment fragment =
                        (Fragment) getFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");

                if (fragment != null && fragment instanceof CustomTabFragment) {
                    ((CustomTabFragment) fragment).onClosed();
                }

                fullStoryContainer.setVisibility(View.GONE);
                // Without this the close listener would stay on the shared animator and run its
                // close steps again after the next open animation.
                fullStoryContainer.animate().setListener(null);
                fullStoryShown = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        animateTransition(fullStoryContainer, animOut, true, animatorListener);

        FocusHelper.getInstance().clearFocus();
        // Focus moves to the settings screen type while the web view is closing.
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.SETTINGS_SCREEN);

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Showing hides the home image, swaps in the swipe icon and starts the looping hint after 150
     * ms. Hiding stops the loop, restores the home icon, counts one swipe and may open the
     * experience prompt.
     */
    public void showSwipeHint(boolean show) {
        if (show) {
            homeIcon.setTag("");
            homeIcon.setImageAlpha(0);
            homeIcon.setTranslationY(1.0f);
            homeIcon.setImageResource(R.drawable.ic_swipe_up_red);
            homeIcon.postDelayed(swipeHintRunnable, 150);
        } else {
            homeIcon.setTag("cancel");
            // The handler is null while the view is detached, so the pending runnable can only be
            // removed while it is attached.
            if (homeIcon.getHandler() != null) {
                homeIcon.getHandler().removeCallbacks(swipeHintRunnable);
            }
            homeIcon.clearAnimation();
            homeIcon.setTranslationY(0);
            homeIcon.setImageAlpha(255);
            homeIcon.setImageResource(R.drawable.ic_home_red);
            swipeCount++;

            if (shouldShowExperiencePrompt()) {
                // The count is reset and the time stamped before the dialog shows, so the next
                // prompt needs a fresh run of swipes and a full interval.
                swipeCount = 0;
                MainApplication.getSettings().setExperiencePopupTime(System.currentTimeMillis());
                showExperienceDialog();
            }
        }
    }

    /**
     * The web view fragment is reused by tag, so a second open reloads it instead of stacking
     * another. The event's height is passed on under "height". commit, not
     * commitAllowingStateLoss, is used, and events only arrive while the activity is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Events.OpenWebViewEvent taskPerformed) {
        if (fullStoryShown) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment =
                (Fragment) fragmentManager.findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");

        String url = taskPerformed.getUrl();
        int contentId = taskPerformed.getHeight();
        String animOut = taskPerformed.getAnimOut();

        if (fragment == null) {
            fragment = new CustomTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("height", contentId);
            bundle.putString("animOut", animOut);
            bundle.putBoolean("showOnlyCross", true);

            fragment.setArguments(bundle);
            // Only a newly created web view fragment adds a back-stack entry; reloading an
            // existing one adds none.
            fragmentTransaction.addToBackStack("CUSTOM_WEBVIEW_FRAGMENT");
        } else if (fragment instanceof  CustomTabFragment) {
            ((CustomTabFragment) fragment).load(url, contentId, animOut);
        }

        fragmentTransaction.replace(R.id.full_story_container, fragment, "CUSTOM_WEBVIEW_FRAGMENT");
        fragmentTransaction.commit();

        fullStoryShown = true;

        fullStoryAnimOut = taskPerformed.getAnimOut();

        // SHRINK_IN is the default entry. A null listener clears whatever listener closeFullStory
        // left on the container's animator.
        String animIn = TextUtils.isEmpty(taskPerformed.getAnimIn()) ? "SHRINK_IN" : taskPerformed.getAnimIn();
        animateTransition(fullStoryContainer, animIn, false, null);

        FocusHelper.getInstance().clearFocus();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.FULL_STORY_FOCUS);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the launch intent here because setIntent is not called, so
        // handlePushOpen in onResume checks that one and not this one.
        handleIntent(intent, "RUNNING");
    }

    /**
     * On the feed tab the current card becomes the parent and its tags are passed along; on other
     * tabs the parent is null and the tags are empty. The menu is closed one second later on the
     * main thread.
     */
    @OnClick public void onNewVideoActionClicked() {
        String hashId = null;
        List<String> tags = new ArrayList<>();
        if (currentTab == Tab.FEED_TAB) {
            Fragment fragment = findTabFragment(Tab.FEED_TAB);
            if (fragment instanceof VideoFeedFragment) {
                resetUploadFlag();

                VideoFeedFragment videoFeedFragment = (VideoFeedFragment) fragment;
                videoFeedFragment.pauseForRecording();
                hashId = videoFeedFragment.getCurrentCardId();
                tags = videoFeedFragment.getCurrentTags();

                AnalyticsLogger.logPlusButtonClicked(hashId);
            }
        }

        // A null tag list from the feed becomes an empty array, so EXTRA_TAGS is never null for a
        // new video.
        if (tags == null) {
            tags = new ArrayList<>();
        }

        final String[] tagsArr = tags.toArray(new String[tags.size()]);

        Intent intent = new Intent(this, UserRecordActivity.class);
        intent.putExtra(UserRecordActivity.EXTRA_TAGS, tagsArr);
        intent.putExtra(UserRecordActivity.PARENT_CARD_ID_EXTRA, hashId);
        intent.putExtra(UserRecordActivity.EXTRA_IS_REPLY, false);

        startActivity(intent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePlusActions();
            }
        }, 1000);
    }

    private void resetUploadFlag() {
        MainApplication.getSettings().setRecordHintPending(false);
    }

    @OnClick public void onShadowClicked() {
        hidePlusActions();
    }

    /**
     * Off the feed the plus button starts recording at once; on the feed it opens or closes the
     * menu depending on the button's expanded state.
     */
    @OnClick public void onRecordActionClicked() {
        if (!isFeedTab()) {
            onNewVideoActionClicked();
            return;
        }

        if (recordIcon.isExpanded()) {
            hidePlusActions();
        } else {
            showPlusActions();
        }
    }

    @OnClick public void onReplyVideoActionClicked() {
        // The delayed hide is scheduled before any check, so the menu also closes when the method
        // returns early with the error toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePlusActions();
            }
        }, 1000);

        String hashId = null;
        List<String> tags;
        String authorName = null;

        if (currentTab == Tab.FEED_TAB) {
            Fragment fragment = findTabFragment(Tab.FEED_TAB);
            if (fragment instanceof VideoFeedFragment) {
                VideoFeedFragment videoFeedFragment = (VideoFeedFragment) fragment;
                // With no current card there is nothing to reply to, so only a retry toast is
                // shown and no activity starts.
                if (!videoFeedFragment.hasCurrentCard()) {
                    ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.error_try_again));
                    return;
                }
                videoFeedFragment.pauseForRecording();
                hashId = videoFeedFragment.getCurrentCardId();
                tags = videoFeedFragment.getCurrentTags();
                authorName = videoFeedFragment.getCurrentAuthorName();

                AnalyticsLogger.logVideoReplyButtonClick(hashId);

                Intent intent = new Intent(this, UserRecordActivity.class);
                intent.putExtra(UserRecordActivity.EXTRA_IS_REPLY, true);
                intent.putExtra(UserRecordActivity.PARENT_CARD_ID_EXTRA, hashId);
                intent.putExtra(UserRecordActivity.EXTRA_AUTHOR_NAME, authorName);

                // Unlike a new video, a null tag list here leaves EXTRA_TAGS null.
                final String[] tagsArr = tags == null ? null : tags.toArray(new String[tags.size()]);
                intent.putExtra(UserRecordActivity.EXTRA_TAGS, tagsArr);

                startActivity(intent);
            }
        }
    }

    BroadcastReceiver restoreIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FreshchatUser freshchatUser = Freshchat.getInstance(getApplicationContext()).getUser();
            String restoreId = freshchatUser.getRestoreId();
            // Acts only on a non-empty restore id that differs, ignoring case, from the stored
            // one. The unread count is then set to -1 and the profile is registered again.
            if (!TextUtils.isEmpty(restoreId) && !restoreId.equalsIgnoreCase(MainApplication.getSettings().getFreshchatRestoreId())) {
                MainApplication.getSettings().setFreshchatRestoreId(restoreId);

                MainApplication.getSettings().setUnreadChatCount(-1);
                MainApplication.getInstance().getAppComponent().getTaskManager().startProfileRegisterTask(null, null);
            }
        }
    };

    /**
     * Forces the bar visible at the given alpha. divider is shown whatever the tab is, so callers
     * such as showBottomBar set the dividers again afterwards.
     */
    public void setBottomAlpha(float alpha) {
        bottomActionParent.setAlpha(alpha);
        actionRecordBt.setAlpha(alpha);
        divider.setAlpha(alpha);
        divider.setVisibility(View.VISIBLE);
        actionRecordBt.setVisibility(View.VISIBLE);
        bottomActionParent.setVisibility(View.VISIBLE);
    }

    /**
     * The tag true marks the menu as open for hidePlusActions and onBackPressed. The reply action
     * is offered only on the feed tab. The panel slides up in 200 ms while its shadow fades in,
     * and the button then toggles its expanded state.
     */
    private void showPlusActions() {
        plusActionShadow.setTag(true);

        if (currentTab != Tab.FEED_TAB) {
            lineSeparator.setVisibility(View.GONE);
            replyVideoAction.setVisibility(View.GONE);
        } else {
            lineSeparator.setVisibility(View.VISIBLE);
            replyVideoAction.setVisibility(View.VISIBLE);
        }

        plusActionShadow.setVisibility(View.VISIBLE);
        plusActionView.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimatorAlpha =
                ObjectAnimator.ofFloat(plusActionShadow, View.ALPHA, shadowView.getAlpha(), 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();

        // Example: before the first layout the height reads 0, so the panel starts 3000 px below;
        // a measured 400 px panel starts 400 px below.
        int defaultTranslation = plusActionView.getMeasuredHeight() == 0 ? 3000 : plusActionView.getMeasuredHeight();

        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(plusActionView, View.TRANSLATION_Y, defaultTranslation, 0);

        objectAnimator.setDuration(200);

        animatorSet.playTogether(objectAnimatorAlpha, objectAnimator);

        animatorSet.start();

        recordIcon.toggle();
    }

    private void hidePlusActions() {
        // The tag guard makes repeat calls harmless. For example, the delayed hide after a record
        // click does nothing if a shadow tap already closed the menu, so the button is not toggled
        // twice.
        if (plusActionShadow.getTag() != null && (boolean) plusActionShadow.getTag()) {
            plusActionShadow.setTag(false);

            ObjectAnimator objectAnimatorAlpha =
                    ObjectAnimator.ofFloat(plusActionShadow, View.ALPHA, plusActionShadow.getAlpha(), 0f);

            AnimatorSet animatorSet = new AnimatorSet();

            // The hide slides twice the measured height, for example 800 px for a 400 px panel, or
            // 3000 px when it was never measured.
            int defaultTranslation = plusActionView.getMeasuredHeight() == 0 ? 3000 : plusActionView.getMeasuredHeight()*2;

            ObjectAnimator objectAnimator =
                    ObjectAnimator.ofFloat(plusActionView, View.TRANSLATION_Y, 0, defaultTranslation);

            objectAnimator.setDuration(200);

            animatorSet.playTogether(objectAnimatorAlpha, objectAnimator);

            animatorSet.start();

            animatorSet.addListener(plusHideListener);

            recordIcon.toggle();
        }
    }

    /**
     * Both social tabs follow one setting, read only once, in onCreate.
     */
    private void updateTabVisibility() {
        discoverTabView.setVisibility(MainApplication.getSettings().isSocialTabsEnabled() ? View.VISIBLE : View.GONE);

        bellTabView.setVisibility(MainApplication.getSettings().isSocialTabsEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Pending location setup or a forced login sends the user to another screen and returns at
        // once, so EventBus registration and the rest of resume are skipped.
        if (AppUtils.shouldRequestLocation()) {
            ActivityUtils.openDeepLink(this, LocationNewActivity.class, true, getIntent());
            return;
        } else if (AppUtils.shouldShowWelcome()) {
            AppUtils.startLoginFlow(this, ReportType.FORCED.getCode());
            return;
        }

        // The guard avoids double registration, which EventBus would reject, on repeated resumes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        updateLocationTracking();

        // A one-time redirect takes precedence; the launch web view is tried only on a resume
        // where no redirect was opened.
        if (!openRedirectIfNeeded()) {
            handlePushOpen();
        }

        // The experience prompt counts swipes only within a single visit to the screen.
        swipeCount = 0;

        // The labels are set again on every resume so that a change of app language since the last
        // visit is picked up.
        videoHeadingTv.setText(AppUtils.getLocalizedString(this, R.string.new_video_header));
        videoSubTextTv.setText(AppUtils.getLocalizedString(this, R.string.new_video_sub_text));
        replyHeadingTv.setText(AppUtils.getLocalizedString(this, R.string.new_reply_video_header));
        replySubTextTv.setText(AppUtils.getLocalizedString(this, R.string.new_reply_video_sub_text));

        UserDataHelper.updateUserSession(null, null);
        uploadPendingDocuments();
    }

    /**
     * An intent carrying key_ref, event_name or push_id counts as a push open, and suppresses the
     * launch web view.
     */
    private boolean handlePushOpen() {
        Intent intent = getIntent();
        boolean pushNotificationOpen = false;
        AppSettings appSettings = MainApplication.getSettings();

        String keyRef = intent.getStringExtra("key_ref");
        String eventName = intent.getStringExtra("event_name");
        String pushId = intent.getStringExtra("push_id");

        if (!TextUtils.isEmpty(keyRef) || !TextUtils.isEmpty(eventName) || !TextUtils.isEmpty(pushId)) {
            pushNotificationOpen = true;
        }

        // Example: with a 6-hour interval the window is 6 × 3600000 = 21600000 ms, so a web view
        // last shown 7 hours ago is shown again.
        if (appSettings.isLaunchWebViewEnabled() && !pushNotificationOpen && !TextUtils.isEmpty(appSettings.getLaunchWebViewUrl()) &&
                AppUtils.isNotWithin(appSettings.getLaunchWebViewShownAt(), appSettings.getLaunchWebViewIntervalHours() * 3600000L)) {
            // Posted on the main thread right after registration, so the MAIN subscriber above
            // handles it within this call, and the shown-at time is stored after it opens.
            EventBus.getDefault().post(new Events.OpenWebViewEvent(appSettings.getLaunchWebViewUrl(), null, null, 52));
            appSettings.setLaunchWebViewShownAt(System.currentTimeMillis());
            return true;
        }

        return false;
    }

    private void uploadPendingDocuments() {
        List<DocumentUploadModel> documentUploadModels = RealmHelper.getInstance().getDocumentUploads();
        if (documentUploadModels != null && documentUploadModels.size() > 0) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startDocumentListTask(documentUploadModels);
        }
    }

    private boolean openRedirectIfNeeded() {
        AppSettings appSettings = MainApplication.getSettings();

        if (!appSettings.isRedirectOpened() && !TextUtils.isEmpty(appSettings.getRedirectUrl())) {
            // The flag is set before launching, so a failed launch is not retried. The method
            // returns true whenever a redirect URL was tried, whether or not any app opened it.
            appSettings.setRedirectOpened(true);
            if (launchExternalApp(appSettings.getRedirectUrl() + "?device_id=" + appSettings.getDeviceId() + "&android_id=" + appSettings.getAndroidId() + "&tenant=" + appSettings.getTenant().getId() +"&redirect_url=public://app/video")) {
                AnalyticsLogger.logRedirectOpened();
            }

            return true;
        }

        return false;
    }

    /**
     * Report is offered only on someone else's poll, delete only to the owner, and edit only to an
     * owner of an editable poll. The sheet then slides up and the shadow fades to alpha 1 over 80
     * ms; dismissOverlays and onBackPressed read that alpha as "sheet open".
     */
    public void showPoll(Poll poll) {
        this.poll = poll;
        if (!poll.isPoll() || poll.isOwner()) {
            reportBt.setVisibility(View.GONE);
        } else {
            reportBt.setVisibility(View.VISIBLE);
            reportBt.setText(AppUtils.getLocalizedString(this, R.string.report_poll));
        }

        deleteBt.setVisibility(poll.isOwner() ? View.VISIBLE : View.GONE);
        deleteBt.setText(AppUtils.getLocalizedString(this, poll.isPoll() ? R.string.delete_poll : R.string.delete));
        cancelBt.setText(AppUtils.getLocalizedString(this, poll.isPoll() ? R.string.discard : R.string.cancel));
        editBt.setText(AppUtils.getLocalizedString(this, R.string.edit));
        editBt.setVisibility(poll.isOwner() && poll.isEditable() ? View.VISIBLE : View.GONE);

        bottomView.setAlpha(0);
        bottomView.setVisibility(View.VISIBLE);

        shadowView.setAlpha(0);
        shadowView.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimatorAlpha =
                ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1f);

        // Before the first layout the sheet has no height, so it starts 3000 px below; otherwise
        // it starts one sheet height below.
        int defaultTranslation = bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight();

        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, defaultTranslation, 0);

        ObjectAnimator objectAnimatorBottomViewAlpha =
                ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, objectAnimatorAlpha, objectAnimatorBottomViewAlpha);

        animatorSet.setDuration(80);
        animatorSet.start();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The feed is told about the pause directly, because EventBus is unregistered just below.
        Fragment fragment = findTabFragment(Tab.FEED_TAB);
        if (fragment instanceof VideoFeedFragment) {
            ((VideoFeedFragment) fragment).onHostPaused();
        }

        FocusHelper.getInstance().clearFocus();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Closes any progress dialog left open, such as the delete or login "please wait" dialog.
        ActivityUtils.dismissDialogFragment(this);
    }

    /**
     * The sheet slides down by its measured height while the shadow fades to 0; bottomHideListener
     * then sets both GONE.
     */
    public void hideBottomView() {
        ObjectAnimator objectAnimatorAlpha =
                ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0f);

        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0, bottomView.getMeasuredHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, objectAnimatorAlpha);

        animatorSet.addListener(bottomHideListener);
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    public void showBottomBar() {
        setBottomAlpha(1);
        bottomActionParent.setVisibility(View.VISIBLE);
        actionRecordBt.setVisibility(View.VISIBLE);
        // Unlike setBottomAlpha, this resolves the two dividers by tab: divider on the feed,
        // divider2 elsewhere.
        divider.setVisibility(currentTab == Tab.FEED_TAB ? View.VISIBLE : View.GONE);
        divider2.setVisibility(currentTab == Tab.FEED_TAB ? View.GONE : View.VISIBLE);
    }

    public void hideBottomBar() {
        bottomActionParent.setVisibility(View.GONE);
        actionRecordBt.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Only an alpha of exactly 1 counts as open, so an overlay still fading in is not closed here.
     * The poll sheet is checked before the plus menu, and true means one overlay was closed.
     */
    public boolean dismissOverlays() {
        if (shadowView.getAlpha() == 1f) {
            hideBottomView();
            hideFeedOverlay();
            return true;
        } else if (plusActionShadow.getAlpha() == 1) {
            hidePlusActions();
            return true;
        }

        return false;
    }

    public void showDiscoverBar() {
        showBottomBar();
        // The discover bar always uses divider2, whatever the current tab.
        divider2.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

    /**
     * Back is handled in this order: full story, plus menu, discover's own history, any non-feed
     * tab back to the feed, the feed's poll sheet, then the feed's own history. Only when none
     * applies is the task moved behind, which keeps the activity alive instead of finishing it.
     */
    @Override
    public void onBackPressed() {
        if (fullStoryShown) {
            closeFullStory(fullStoryAnimOut);
            // The flag is cleared at once, so a second back press during the close animation moves
            // on to the checks below.
            fullStoryShown = false;
            return;
        }

        if (plusActionShadow.getTag() != null && (boolean) plusActionShadow.getTag()) {
            hidePlusActions();
            return;
        }

        // Discover first tries its own back navigation; if it cannot go back, the user returns to
        // the feed instead of leaving.
        if (currentTab == Tab.DISCOVER_TAB) {
            Fragment fragment = findTabFragment(Tab.DISCOVER_TAB);
            if (fragment != null && fragment instanceof DiscoverFragment) {
                DiscoverFragment discoverFragment = (DiscoverFragment) fragment;

                if (discoverFragment.canGoBack()) {
                    ((DiscoverFragment) fragment).onBackButtonClicked();
                    return;
                }
            }

            switchTab(Tab.FEED_TAB);
            return;
        } else if (currentTab != Tab.FEED_TAB) {
            switchTab(Tab.FEED_TAB);
            return;
        } else if (currentTab == Tab.FEED_TAB) {
            Fragment fragment = findTabFragment(Tab.FEED_TAB);
            if (shadowView.getAlpha() == 1f) {
                hideBottomView();
                hideFeedOverlay();
                return;
            } else if (fragment != null && fragment instanceof VideoFeedFragment) {
                VideoFeedFragment feedFragment = (VideoFeedFragment) fragment;
                if (feedFragment.canGoBack()) {
                    feedFragment.goBack();
                    return;
                }
            }
        }

        moveTaskToBack(false);
    }

    public boolean isFeedTab() {
        return currentTab == Tab.FEED_TAB;
    }

    @OnClick public void onDeleteClicked() {
        // Needs a poll with an id and a real position; a position of -1 cancels the delete.
        if (poll == null || poll.getId() == null) {
            return;
        } else if (poll.getPosition() == -1) {
            return;
        }

        // A poll is deleted through PollDeleteTask; anything else is treated as an opinion and
        // removed through PollVoteTask at that position. The progress dialog shown here is
        // dismissed by onCardUpdated.
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, poll.isPoll()? R.string.deleting_poll: R.string.delete_opinion));
        if (poll.isPoll()) {
            final PollDeleteTask pollDeleteTask = new PollDeleteTask(this,
                    new PollDeleteRequest(poll.getId(), poll.getPosition()), poll.getCard());
            pollDeleteTask.start();

            AnalyticsLogger.logDeletePollCard(poll.getId());
        } else {
            final PollVoteTask pollVoteTask = new PollVoteTask(poll.getCard(), poll.getPosition(), this);
            pollVoteTask.start();

            AnalyticsLogger.logOpinionDeleted(poll.getId());
        }

        hideBottomView();
    }

    @OnClick public void onEditClicked() {
        AnalyticsLogger.logLabelButtonClick("EDIT_VIDEO");
        // Reads poll without a null check, so this handler relies on showPoll having run first.
        AppUtils.openEditor(this, poll.getCard().getVideoUrl(), poll.getCaption(), poll.getId(), poll.getCard().getTitle(), poll.getCard().getThumbnailUrl(), poll.getCard().getVideoData().getHwRatio());
    }

    @OnClick public void onReportClicked() {
        if (poll == null || poll.getId() == null) {
            return;
        }

        // Logged-out users are sent to login with the report reason code and the report is not
        // filed.
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_POLL_REPORT");
            AppUtils.startLoginFlow(this, ReportType.REPORT.getCode());
            return;
        }

        AnalyticsLogger.logLabelButtonClick("POLL_REPORT_BUTTON");
        ActivityUtils.showChatReport(this, poll != null ? poll.getId() : "", poll.getPosition(), "poll");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 200 is the sign-in flow. The feed first scrolls to the card that triggered the
        // login, whatever the result.
        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            scrollFeedToCard(MainApplication.getSettings().getLoginPendingCardId());

            // On success the token is stored and loginUser reports back through onProfileUpdated,
            // which closes the dialog and opens the pending card. On failure the pending state is
            // dropped, and the logged error code is -1 when none is available.
            if (resultCode == RESULT_OK) {
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
                MainApplication.getSettings().setLoggedIn(true);
                MainApplication.getSettings().setAuthToken(response.e());
                UserDataHelper.loginUser(this, this);
            } else {
                MainApplication.getSettings().setLoginPendingCardId(null);
                MainApplication.getSettings().setLoginPendingAction(null);
                AnalyticsLogger.logLoginFail(getClass().getCanonicalName(),
                        response == null || response.i() == null ? -1 : response.i().a());
            }
        }
    }

    /**
     * Only the alpha changes, so the bar stays in layout and keeps taking space.
     */
    public void hideBottomBarAlpha() {
        bottomActionParent.setAlpha(0f);
        actionRecordBt.setAlpha(0f);
        divider.setAlpha(0f);
    }

    /**
     * A partial card is refreshed by id; a full card replaces the item at that position. The
     * progress dialog is dismissed even when the update failed.
     */
    @Override
    public void onCardUpdated(boolean isSuccess, CardItem cardItem, int position) {
        if (isSuccess && cardItem != null) {
            Fragment fragment = findTabFragment(Tab.FEED_TAB);

            if (!cardItem.isFullCard()) {
                if (fragment instanceof VideoFeedFragment) {
                    ((VideoFeedFragment)fragment).updateCard(cardItem.getId(), position);
                }
            } else {
                if (fragment instanceof VideoFeedFragment) {
                    ((VideoFeedFragment) fragment).updateCardItem(cardItem, position);
                }
            }
        }

        ActivityUtils.dismissDialogFragment(this);
    }

    /**
     * The pending card and action are cleared in every case, after a successful login has had the
     * chance to open the card.
     */
    @Override
    public void onProfileUpdated(boolean isSuccess, boolean addPoints, String reason) {
        ActivityUtils.dismissDialogFragment(this);
        if (isSuccess) {
            handleFeedCardId(MainApplication.getSettings().getLoginPendingCardId());

            if (currentTab == Tab.PROFILE_TAB) {
                Fragment fragment = findTabFragment(Tab.PROFILE_TAB);
                if (fragment != null && fragment instanceof ProfileFragment) {
                    ((ProfileFragment) fragment).refreshProfile();
                }
            }
        }

        MainApplication.getSettings().setLoginPendingCardId(null);
        MainApplication.getSettings().setLoginPendingAction(null);
    }

    public void refreshFeedCards() {
        if (currentTab == Tab.FEED_TAB) {
            Fragment fragment = findTabFragment(Tab.FEED_TAB);
            if (fragment != null && fragment instanceof VideoFeedFragment) {
                ((VideoFeedFragment) fragment).refreshCards();
            }
        }
    }

    /**
     * Below Oreo this always returns false, which keeps reenterPictureInPicture from doing
     * anything there.
     */
    @Override
    public boolean isInPictureInPictureMode() {
        if (AppUtils.isOreoOrAbove()) {
            return super.isInPictureInPictureMode();
        } else {
            return false;
        }
    }

    public void stopFeedVideo() {
        if (currentTab == Tab.FEED_TAB) {
            Fragment fragment = findTabFragment(Tab.FEED_TAB);
            if (fragment != null && fragment instanceof VideoFeedFragment) {
                ((VideoFeedFragment) fragment).stopVideo();
            }
        }
    }

    /**
     * Returns null for a tab that was never opened, because tab fragments are created lazily in
     * switchTab.
     */
    public Fragment findTabFragment(Tab tab) {
        return getFragmentManager().findFragmentByTag(tab.toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean isShowRationale = false;
        boolean shouldGoToSettings = false;

        // Request 711 covers location. Each result is logged. A denial the system will no longer
        // ask about sets shouldGoToSettings; a denial that can still be asked sets
        // isShowRationale.
        if (requestCode == 711) {
            if (grantResults.length > 0) {
                for(int i=0; i<grantResults.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.ACCESS_FINE_LOCATION: {
                            AnalyticsLogger.logFineLocationPermission(String.valueOf(grantResults[i]));
                        }
                        break;

                        case Manifest.permission.ACCESS_COARSE_LOCATION: {
                            AnalyticsLogger.logCoarseLocationPermission(String.valueOf(grantResults[i]));
                        }
                        break;
                    }

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        shouldGoToSettings = true;
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isShowRationale = true;
                    }
                }
            }
        }

        // Tracking restarts only when nothing was denied. Example: fine granted and coarse denied
        // with rationale sets isShowRationale, so nothing restarts. Any other request code leaves
        // both flags false and restarts tracking.
        if (!shouldGoToSettings && !isShowRationale) {
            startLocationTracking();
            updateLocationTracking();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Automatic PiP needs Oreo or later, device support, the user setting and the feed tab,
        // and the video must be playing. Slot 1 is set to Pause before the fragment starts PiP.
        if (AppUtils.isOreoOrAbove() && AppUtils.hasPictureInPicture() && MainApplication.getSettings().isPipEnabled() && isFeedTab()) {
            VideoFeedFragment videoFeedFragment = getFeedFragment();

            if (videoFeedFragment != null) {
                if (videoFeedFragment.isPlaying()) {
                    updatePipActions(1);
                    videoFeedFragment.startPip();
                }
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        try {
            // Entering PiP closes open overlays, hides extraView and registers controlReceiver.
            // Leaving reverses this. Any exception, such as unregistering a receiver that was
            // never registered, is logged rather than thrown.
            if (isInPictureInPictureMode) {
                dismissOverlays();
                extraView.setVisibility(View.GONE);
                getFeedFragment().onEnterPip();

                registerReceiver(controlReceiver, new IntentFilter(Constants.mediaControlTag));
            } else {
                extraView.setVisibility(View.VISIBLE);

                VideoFeedFragment videoFeedFragment = getFeedFragment();
                if (videoFeedFragment != null) {
                    videoFeedFragment.onExitPip();
                }

                unregisterReceiver(controlReceiver);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void reenterPictureInPicture() {
        if (isInPictureInPictureMode()) {
            // The work is posted to the feed view so it runs after the skip has updated the
            // player. The mode is checked again at that point, and the params are rebuilt with
            // slot 1 showing Pause.
            getFeedFragment().getView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isInPictureInPictureMode()) {
                            updatePipActions(1);
                            enterPictureInPictureMode(pipParamsBuilder.build());
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            });
        }
    }

    /**
     * Called from outside this class; nothing is done here.
     */
    public void onAutoPlayReset() {

    }
}
