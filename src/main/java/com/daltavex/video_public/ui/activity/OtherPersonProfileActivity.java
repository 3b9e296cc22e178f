/*
 * Shows another user's profile: a feed of that user's posts, a bottom options sheet for the
 * profile or for one card, and an overlay web view for a full story. onCreate reads the user id,
 * name and blocked flag from the intent and hands the id and a shared ProfileCardState to the
 * posts feed view, which loads the profile data that later sheet decisions read. Bus events drive
 * feed reloads, the full-story overlay and report results. The sheet is opened by showCardOptions
 * or showProfileOptions and always closed through closeBottomView. The field currentCard records
 * which of the two opened it, and the sheet's buttons branch on it. onBackPressed unwinds the open
 * layers one at a time.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.DeletePollRequest;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.customviews.CustomTabFragment;
import com.daltavex.video_public.ui.customviews.ProfileTabCustomView;
import com.firebase.ui.auth.IdpResponse;

import tasks.DeletePollTask;
import tasks.DeletePostTask;

import app.cards.callbacks.DoneCallback;

import app.cards.callbacks.CardDeletedCallback;
import app.cards.callbacks.StringResultCallback;

import app.media.AdStub;
import app.media.ProfileCardState;
import app.media.NetworkAvailableEvent;
import app.media.CloseFullStoryEvent;
import app.media.FollowStatusChangedEvent;
import app.media.UserDataHelper;
import media.ReportUserResultEvent;

import receivers.ConnectivityReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherPersonProfileActivity extends AppCompatActivity implements StringResultCallback, CardDeletedCallback {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.block_bt)
    TextView blockBt;

    @BindView(R.id.home_bottom_view)
    LinearLayout bottomView;

    @BindView(R.id.cancel_bt)
    TextView cancelBt;

    @BindView(R.id.delete_bt)
    TextView deleteBt;

    @BindView(R.id.edit_bt)
    TextView editBt;

    @BindView(R.id.report_bt)
    TextView reportBt;

    @BindView(R.id.save_bt)
    TextView saveBt;

    @BindView(R.id.shadow)
    View shadowView;

    @BindView(R.id.full_story_container)
    FrameLayout fullStoryContainer;

    /**
     * Card whose options sheet is open. It is null when the sheet was opened for the profile
     * itself, and the report, delete, save and edit handlers branch on that.
     */
    private FeedItem currentCard;

    /**
     * True from showCustomTab until the hide animation ends or back is pressed. onBackPressed uses
     * it to decide whether back should close the overlay.
     */
    private boolean fullStoryShown;

    /**
     * Out-animation name saved by showCustomTab, used by hideFullStory when it is called without a
     * type.
     */
    private String animOutType;

    private ConnectivityReceiver connectivityReceiver;

    private String userId;

    private String userName;
    private int position;
    /**
     * Starts from the intent extra, but showProfileOptions recomputes it from the loaded profile
     * before the block button can be pressed.
     */
    private boolean blocked;

    /**
     * Intent extra keys read in onCreate. The position extra is read with a plain literal key
     * instead.
     */
    public static String USER_ID_KEY = "user_id";
    public static String IS_BLOCKED_KEY = "is_blocked";
    public static String USER_NAME_KEY = "user_name";

    @BindView(R.id.posts_feed)
    ProfileTabCustomView postsFeedView;
    /**
     * Shared with postsFeedView in onCreate. The block logic reads the profile from it, so it
     * stays empty until the feed has loaded the profile.
     */
    ProfileCardState dataLayer = new ProfileCardState(false);
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_person_profile);
        ButterKnife.bind(this);

        hideKeyboard();
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ActivityUtils.setSecureScreen(this, true);

        userId = getIntent().getStringExtra(USER_ID_KEY);
        userName = getIntent().getStringExtra(USER_NAME_KEY);
        // Defaults to -1 when the caller passes no position.
        position = getIntent().getIntExtra("position", -1);
        blocked = getIntent().getBooleanExtra(IS_BLOCKED_KEY, false);
        connectivityReceiver = new ConnectivityReceiver();
        // Must stay paired with the unregisterReceiver call in onDestroy. Unregistering a receiver
        // that was never registered throws.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        postsFeedView.setUserId(userId);
        postsFeedView.setDataLayer(dataLayer);
        // The overlay starts hidden, so back presses go to the lower layers until showCustomTab
        // runs.
        fullStoryShown = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent textFlag) {
        if (textFlag == null || textFlag.getText() == null) {
            return;
        }
        if (textFlag.getText().equalsIgnoreCase(userId)) {
            postsFeedView.reloadFeed();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && this.getCurrentFocus() != null) {
            // Hiding needs the window token of the focused view. With nothing focused there is
            // nothing to hide, so the call is skipped.
            inputManager.hideSoftInputFromWindow((null == this.getCurrentFocus()) ? null : this.getCurrentFocus().getWindowToken(), 0);
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The feed view is released after unsubscribing, so bus handlers that touch it cannot run
        // on a released view.
        postsFeedView.release();
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * With the default thread mode, this runs on whichever thread posted the event, not
     * necessarily the main thread.
     */
    @Subscribe()
    public void onNetworkAvailableEvent(NetworkAvailableEvent refreshEvent) {
        retryFeedLoad();
    }
    /**
     * Resumes the feed only when it has no data yet, so a returning connection does not reload a
     * feed that is already shown.
     */
    private void retryFeedLoad() {
        if(postsFeedView.isDataLoaded()) {
            return;
        }
        postsFeedView.resume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusAnimation event) {
        showCustomTab(event);
    }

    /**
     * Reports the profile owner rather than a card, then slides the sheet away.
     */
    private void reportUser() {
        ActivityUtils.showUserReport(this, userId);
        closeBottomView();
    }

    /**
     * Prepares v's start state and then animates it with its ViewPropertyAnimator. The type name
     * is matched case-insensitively. ViewPropertyAnimator keeps its listener across animations, so
     * passing null here also removes any listener left from an earlier call. For an unknown type,
     * useDefault true fades the view out from fully shown, and false fades it in from transparent.
     */
    public void animateView(final View v, String animationType, boolean useDefault, Animator.AnimatorListener listener) {
        if(animationType.equalsIgnoreCase("SHRINK_IN")) {
            // Offsets scale with the screen height. For example, with a 1920 px screen the view
            // starts 640 px above its place at twice its size and 0.1 alpha, then settles to 0
            // offset, scale 1 and alpha 1.
            float fullSize = 3;
            v.setTranslationY((-ActivityUtils.getScreenHeight(this) / fullSize));
            v.setScaleX(2f);
            v.setScaleY(2f);
            v.setAlpha(0.1f);
            v.setVisibility(View.VISIBLE);


            v.animate().alpha(1f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationY(0f)
                    .setListener(listener);
        } else if(animationType.equalsIgnoreCase("GROW_OUT")) {
            float fullSize = 3;
            // This is the reverse of SHRINK_IN. With a 1920 px screen the view drifts 640 px up
            // while doubling in size and fading from 0.5 to 0.
            float posY = ActivityUtils.getScreenHeight(this)/fullSize;
            v.setTranslationY(0f);
            v.setScaleX(1f);
            v.setScaleY(1f);
            v.setAlpha(0.5f);
            v.setVisibility(View.VISIBLE);

            v.animate().alpha(0f)
                    .scaleX(2f)
                    .scaleY(2f)
                    .translationY(-posY)
                    .setListener(listener);
        }
    else if(animationType.equalsIgnoreCase("FADE_IN")) {
            v.setVisibility(View.VISIBLE);
            v.setAlpha(0f);
            // Only the fade-in sets an explicit 400 ms duration. The other branches use the
            // animator's default duration.
            v.animate().alpha(1f).setDuration(400).setListener(listener);
        } else if(animationType.equalsIgnoreCase("FADE_OUT")) {
            v.setVisibility(View.VISIBLE);
            v.setAlpha(1f);
            v.animate().alpha(0f).setListener(listener);
        } else if(animationType.equalsIgnoreCase("SLIDE_UP_IN")) {
            // The start and end offsets are a full screen height, so the view travels fully off or
            // on screen.
            float posY = ActivityUtils.getScreenHeight(this);
            v.setTranslationY(posY);
            v.setScaleX(1f);
            v.setScaleY(1f);
            v.setAlpha(1f);
            v.setVisibility(View.VISIBLE);

            v.animate().translationY(0f)
                    .setListener(listener);
        } else if (animationType.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            float posY = ActivityUtils.getScreenHeight(this);
            v.setTranslationY(0f);
            v.setScaleX(1f);
            v.setScaleY(1f);
            v.setAlpha(1f);
            v.setVisibility(View.VISIBLE);

            v.animate().translationY(posY)
                    .setListener(listener);
        } else {
            if (useDefault) {
                v.setAlpha(1f);
                v.setScaleX(1f);
                v.setScaleY(1f);
                v.setTranslationX(0f);
                v.setTranslationY(0f);
                v.setRotation(0f);
                v.setRotationX(0f);
                v.setRotationY(0f);
                v.setVisibility(View.VISIBLE);
                v.animate().alpha(0f).setListener(listener);
            } else {
                v.setAlpha(0f);
                v.setScaleX(1f);
                v.setScaleY(1f);
                v.setTranslationX(0f);
                v.setTranslationY(0f);
                v.setRotation(0f);
                v.setRotationX(0f);
                v.setRotationY(0f);
                v.setVisibility(View.VISIBLE);
                v.animate().alpha(1f).setListener(listener);
            }
        }
    }

    public String getUserName() {
        return userName;
    }

    /**
     * A shadow alpha of exactly 1 marks the sheet as fully open. During the 150 ms open animation
     * the alpha is still below 1, so this returns false and the sheet stays.
     */
    public boolean dismissBottomViewIfShown() {
        if(shadowView.getAlpha() == 1) {
            closeBottomView();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCardDeleted(boolean showAd, CardWrapper clickedCard, int cardPosition) {
        // The card is removed from the list and the main feed is flagged for refresh only when
        // both conditions hold. The sheet and the progress dialog are closed in every case.
        if(showAd && clickedCard != null) {
            MainApplication.getPreferences().setFeedRefreshNeeded(true);
            postsFeedView.removeCard(clickedCard, cardPosition);
        }
        closeBottomView();
        ActivityUtils.dismissDialogFragment(this);
    }

    /**
     * Sets up the sheet for a single card and records the card for the button handlers. Block is
     * hidden for cards. Report shows only for other people's posts. Delete shows only for own
     * posts when preferences allow it. Edit shows only for own editable posts.
     */
    public void showCardOptions(FeedItem currentItem) {
        currentCard = currentItem;
        blockBt.setVisibility(View.GONE);

        if (!currentItem.isUserPost()) {
            reportBt.setVisibility(View.VISIBLE);
            reportBt.setText(AppUtils.getLocalizedString(this, R.string.report));
        } else {
            reportBt.setVisibility(View.GONE);
        }

        deleteBt.setVisibility(
                currentItem.isUserPost() && MainApplication.getPreferences().isDeleteAllowed() ?
                        View.VISIBLE : View.GONE);
        deleteBt.setText(AppUtils.getLocalizedString(this, R.string.delete));
        cancelBt.setText(AppUtils.getLocalizedString(this, R.string.cancel));
        editBt.setText(AppUtils.getLocalizedString(this, R.string.edit));

        // The sheet and shadow are made visible at alpha 0 so the animators below can fade them in
        // from that point.
        bottomView.setAlpha(0f);
        editBt.setVisibility(
                (currentItem.isUserPost() && currentItem.isEditable()) ?
                        View.VISIBLE : View.GONE);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0f);
        shadowView.setVisibility(View.VISIBLE);

        // Reads the bookmark state from local storage and stores it on the item. onSaveBtClicked
        // toggles from this stored value.
        boolean lCardSaved = RealmHelper.getInstance().isBookmarked(currentItem.getCardId());
        currentItem.setCardSaved(lCardSaved);

        // Save is hidden for replies and for items without a model.
        saveBt.setVisibility( (currentItem.getModel() == null || currentItem.getModel().isReply() ? View.GONE : View.VISIBLE));
        saveBt.setText(AppUtils.getLocalizedString(this, lCardSaved ? R.string.unsave : R.string.save));

        ObjectAnimator alphaShadowAnimation = ObjectAnimator.ofFloat(shadowView,
                View.ALPHA, shadowView.getAlpha(), 1);

        // Before the sheet is first measured, its height is 0, so a start offset of 3000 px keeps
        // it off screen. Otherwise, for example, a 480 px sheet slides from 480 to 0 while it and
        // the shadow fade to alpha 1 over 150 ms.
        float posY = bottomView.getMeasuredHeight() == 0 ? 3000: bottomView.getMeasuredHeight();
        ObjectAnimator slideUpAnimation = ObjectAnimator.ofFloat(bottomView,
                View.TRANSLATION_Y, posY, 0);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(bottomView,
                View.ALPHA, bottomView.getAlpha(), 1);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(slideUpAnimation, alphaShadowAnimation, alphaAnimation);
        animatorSet.setDuration(150);
        animatorSet.start();

    }

    /**
     * Shows a web view fragment in the overlay container. The event's name is passed as the url
     * and its duration as the height. A new fragment gets these as arguments and is added to the
     * back stack. An existing fragment with the same tag is reused and reloaded, so only the first
     * show adds a back-stack entry.
     */
    public void showCustomTab(FocusAnimation animationText) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment existingFragment = fragmentManager.findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        String homeUrl = animationText.getName();
        int height = animationText.getDuration();
        String animOut = animationText.getOutAnimation();
        if(existingFragment == null) {
            existingFragment = new CustomTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", homeUrl);
            bundle.putInt("height", height);
            bundle.putString("animOut", animOut);
            bundle.putBoolean("showOnlyCross", true);
            existingFragment.setArguments(bundle);

            fragmentTransaction.addToBackStack("CUSTOM_WEBVIEW_FRAGMENT");
        }
        else {
            if(existingFragment instanceof CustomTabFragment) {
                (((CustomTabFragment)existingFragment)).loadUrl(homeUrl, height, animOut);
            }
        }

        fragmentTransaction.replace(R.id.full_story_container, existingFragment, "CUSTOM_WEBVIEW_FRAGMENT");
        // commitAllowingStateLoss lets the transaction run even after the state has been saved,
        // because bus events can arrive then. If the state is later restored, this transaction is
        // dropped.
        fragmentTransaction.commitAllowingStateLoss();
        fullStoryShown = true;
        animOutType = animationText.getOutAnimation();
        String animInType = animationText.getInAnimation();
        // The in-animation defaults to SHRINK_IN when the event has none. Passing a null listener
        // also removes any hide listener still attached to the container.
        animateView(fullStoryContainer, TextUtils.isEmpty(animInType) ? "SHRINK_IN" : animInType, false, null);
        FocusHelper.getInstance().clearFocus();
        Bundle bundle = new Bundle();
        bundle.putString("card_id", animationText.getLabel());
        bundle.putString("url", homeUrl);
        // Focus is cleared first and then set to the event's focus type, carrying the card id from
        // the event label and the url.
        FocusHelper.getInstance().setFocusWithExtras(this, animationText.getFocusType(), bundle);
    }

    /**
     * Hides the sheet and the shadow at the end of the close animation, or if it is cancelled, so
     * the invisible views stop catching taps.
     */
    Animator.AnimatorListener bottomViewHider = new Animator.AnimatorListener() {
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
     * Slides the sheet down by its own height and fades the shadow to 0 over 150 ms. The sheet's
     * own alpha is not animated. The feed view is told about the close at once, without waiting
     * for the animation.
     */
    public void closeBottomView() {
        ObjectAnimator alphaShadowAnimation = ObjectAnimator.ofFloat(shadowView,
                View.ALPHA, shadowView.getAlpha(), 0);

        ObjectAnimator slideDownAnimation = ObjectAnimator.ofFloat(bottomView,
                View.TRANSLATION_Y, 0, bottomView.getMeasuredHeight());

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(slideDownAnimation, alphaShadowAnimation);
        animatorSet.addListener(bottomViewHider);
        animatorSet.setDuration(150);
        animatorSet.start();
        postsFeedView.onBottomViewClosed();
    }

    /**
     * Sets up the sheet for the profile as a whole. Clearing currentCard sends the report button
     * down the user-report path.
     */
    public void showProfileOptions() {
        // Hide all buttons, show them again depending on conditions.
        currentCard = null;
        editBt.setVisibility(View.GONE);
        saveBt.setVisibility(View.GONE);
        deleteBt.setVisibility(View.GONE);

        // Block is hidden until the profile has loaded, and also when the profile's id matches the
        // signed-in user's id (ignoring case), so users cannot block themselves.
        blockBt.setVisibility(dataLayer == null || dataLayer.getUserProfile() == null || UserDataHelper.getUserId().equalsIgnoreCase(dataLayer.getUserProfile().getId()) ? View.GONE : View.VISIBLE);
        reportBt.setVisibility(View.VISIBLE);

        bottomView.setAlpha(0f);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0f);
        shadowView.setVisibility(View.VISIBLE);

        // Blocked is true only when a loaded profile says so. This overrides the intent extra, so
        // the label and blockUser act on the current profile state.
        blocked = (dataLayer == null || dataLayer.getUserProfile() == null || !dataLayer.getUserProfile().isBlocked()) ? false : true;
        blockBt.setText(AppUtils.getLocalizedString(this, blocked ? R.string.unblock : R.string.block));
        deleteBt.setText(AppUtils.getLocalizedString(this, R.string.delete));
        reportBt.setText(AppUtils.getLocalizedString(this, R.string.report));
        cancelBt.setText(AppUtils.getLocalizedString(this, R.string.cancel));

        ObjectAnimator alphaShadowAnimation = ObjectAnimator.ofFloat(shadowView,
                View.ALPHA, shadowView.getAlpha(), 1);

        // Uses the same 3000 px fallback as showCardOptions when the sheet has not been measured.
        float posY = bottomView.getMeasuredHeight() == 0 ? 3000: bottomView.getMeasuredHeight();
        ObjectAnimator slideUpAnimation = ObjectAnimator.ofFloat(bottomView,
                View.TRANSLATION_Y, posY, 0);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(bottomView,
                View.ALPHA, bottomView.getAlpha(), 1);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(slideUpAnimation, alphaShadowAnimation, alphaAnimation);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    /**
     * The empty handler makes the sheet clickable, so taps on its background are taken by the
     * sheet and do not fall through to the shadow, which would close it.
     */
    @OnClick(R.id.home_bottom_view)
    public void onBottomViewClicked() {

    }

    /**
     * Picks the out-animation in this order: the argument, then the type saved by showCustomTab,
     * then GROW_OUT. The overlay's back-stack entry is popped at the end.
     */
    public void hideFullStory(String animationText) {
        if(TextUtils.isEmpty(animationText)) {
            if(animOutType != null) {
                animationText = animOutType;
            } else {
                animationText = "GROW_OUT";
            }
        }
        Animator.AnimatorListener defaultListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the web view only after the animation ends, so its content stays visible
                // while it animates out.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
                if(fragment != null && fragment instanceof CustomTabFragment) {
                    ((CustomTabFragment)fragment).clearWebView();
                }
                fullStoryContainer.setVisibility(View.GONE);
                // Removes this listener from the container's animator, so later animations on the
                // container do not hide it again.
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
        // Main feed playback resumes unless autoplay is turned off or the home screen is gone (opened from a push or link).
        if(!MainApplication.getPreferences().isAutoPlayDisabled() && MainApplication.getInstance().getMainActivity() != null) {
            MainApplication.getInstance().getMainActivity().getFeedPlayer().resumePlayback(true, false);
        }
        // useDefault is true, so an unknown type fades the overlay out instead of in.
        animateView(fullStoryContainer, animationText, true, defaultListener);
        FocusHelper.getInstance().clearFocus();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.HOME_FEED);
        // The entry is popped only when one exists, because showCustomTab adds one only when it
        // creates the fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the sign-in request code
        if (requestCode == 200) {
            // Parsed before the result code is checked because the failure branch also reads it.
            // On failure it may be null, and an error code of -1 is logged then.
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
                MainApplication.getPreferences().setLoggedIn(true);
                MainApplication.getPreferences().setLoginProvider(response.getProviderType());
                // This activity is passed as the result callback. The progress dialog opened above
                // is dismissed right after the call starts.
                UserDataHelper.loginUser(this, this);
                ActivityUtils.dismissDialogFragment(this);
            } else {
                AnalyticsLogger.logLoginFail(this.getClass().getCanonicalName(), response == null ? -1 : (response.getError() == null ? -1 : response.getError().getErrorCode()));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(shadowView.getAlpha() == 1) {
            closeBottomView();
            return;
        }
        if(postsFeedView.isStateInfoShowing()) {
            postsFeedView.closeStateInfo();
            return;
        }
        if(fullStoryShown) {
            hideFullStory(animOutType);
            // Cleared at once rather than when the hide animation ends, so a second quick press
            // does not start another hide.
            fullStoryShown = false;
            return;
        }

        super.onBackPressed();
    }

    @OnClick(R.id.block_bt)
    public void onBlockButtonClicked() {
        // Users who are not logged in are sent to login with the BLOCK action. Otherwise blockUser
        // toggles the current blocked state.
        if (!UserDataHelper.isLoggedIn()) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.please_login_to_continue));
            AppUtils.startLoginFlow(this, UserAction.BLOCK.getString());
        } else {
            blockUser();
            AnalyticsLogger.logLabelButtonClick("BLOCK_USER");
        }
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    @OnClick(R.id.delete_bt)
    public void onDeleteClicked() {
        // Deletion needs a card with an id and a known position. A profile-level sheet has no card
        // and does nothing here.
        if (currentCard == null || currentCard.getCardId() == null || currentCard.getPosition() == -1)
            return;

        // The progress dialog shown here is dismissed in onCardDeleted or onStringResult, the two
        // callbacks this activity implements.
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, currentCard.isPollCard() ? R.string.deleting_poll : R.string.delete_opinion));

        // Poll cards and other posts use different delete tasks. Both run on the network executor,
        // and the sheet closes right away.
        if (currentCard.isPollCard()) {
            new DeletePollTask(this, new DeletePollRequest(currentCard.getCardId(), currentCard.getPosition()), currentCard.getModel()).executeOnNetworkIO();
            AnalyticsLogger.logDeletePollCard(currentCard.getCardId());
        } else {
            new DeletePostTask(currentCard.getModel(), currentCard.getPosition(), this).executeOnNetworkIO();
            AnalyticsLogger.logDeleteVideo(currentCard);
        }
        closeBottomView();
    }

    @OnClick(R.id.edit_bt)
    public void onEditClicked() {
        AnalyticsLogger.logLabelButtonClick("EDIT_VIDEO");

        // Copies the card's video, location, title, thumbnail and card fields into the edit
        // screen, then finishes this activity. This relies on currentCard, so it assumes the sheet
        // was opened through showCardOptions.
        AppUtils.openEditPostScreen(this, currentCard.getModel().getVideoUrl(), currentCard.getLocationName(),
                currentCard.getCardId(), currentCard.getModel().getTitle(),
                currentCard.getModel().getThumbUrl(), currentCard.getModel().getCard().getHwRatio(),
                currentCard.getModel().getCard().getPromotionalClientId(),
                currentCard.getModel().getCard().getPromotionalClientName(),
                currentCard.getModel().getCard().isInterviewNews(),
                currentCard.getModel().getCard().getSummary());
        finish();
    }

    @OnClick(R.id.report_bt)
    public void onReportButtonClicked() {
        if (!UserDataHelper.isLoggedIn()) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.login_to_report));
            AppUtils.startLoginFlow(this, UserAction.REPORT.getString());
        } else {
            // A null card means the sheet was opened for the profile, so the user is reported.
            // Otherwise the card is reported with its id, its position and the poll label.
            if (currentCard == null) {
                AnalyticsLogger.logLabelButtonClick("REPORT_USER");
                reportUser();
            } else {
                if (currentCard.getCardId() == null)
                    return;

                AnalyticsLogger.logLabelButtonClick("REPORT_BUTTON");

                ActivityUtils.showChatReport(this, currentCard != null ? currentCard.getCardId() : "", currentCard.getPosition(), "poll");
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Focus is set on resume and cleared in onPause, and the feed is resumed here and paused
        // in onPause, so playback only runs while this screen is in front.
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.OTHER_PERSON_PROFILE);
        postsFeedView.resume();
    }

    @OnClick(R.id.save_bt)
    public void onSaveBtClicked() {
        if (currentCard == null || currentCard.getCardId() == null)
            return;

        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow(this, UserAction.LOGIN.getString());
            return;
        }

        // Toggles the value stored by showCardOptions, saves it locally, logs it, and posts an
        // AdStub event on the bus.
        currentCard.setCardSaved(!currentCard.isCardSaved());
        RealmHelper.getInstance().setBookmark(currentCard.getCardId(), currentCard.isCardSaved());
        AnalyticsLogger.logSaveToGallery(currentCard.getCardId(), currentCard.isCardSaved());
        EventBus.getDefault().post(new AdStub());
        closeBottomView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        postsFeedView.onPause();
        FocusHelper.getInstance().clearFocus();
    }

    /**
     * Tapping the dimmed area outside the sheet closes it.
     */
    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        closeBottomView();
    }

    @Subscribe()
    public void reportApiEvent(ReportUserResultEvent response) {
        ActivityUtils.dismissDialogFragment(this);

        if(response.isSuccess()) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.reported_succesfully));
            finish();
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
        }
    }

    @Override
    public void onStringResult(boolean result, boolean fromLocal, String returnValue) {
        ActivityUtils.dismissDialogFragment(this);

        if (!result)
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseFullStoryEvent event) {
        hideFullStory(event.getValue());
    }

    /**
     * Needs a user id and a loaded profile. submitFeedback gets the inverse of blocked, so it
     * blocks or unblocks. The success toast reads blocked as it was before the call, so it names
     * the action just taken. On success the feed switches to its user-not-found state.
     */
    private void blockUser() {
        if (TextUtils.isEmpty(userId) || dataLayer == null || dataLayer.getUserProfile() == null) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
        } else {
            ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
            AppUtils.submitFeedback(userId, !blocked, new DoneCallback() {
                @Override
                public void done(boolean result) {
                    ActivityUtils.dismissDialogFragment(OtherPersonProfileActivity.this);
                    if (result) {
                        postsFeedView.showUserNotFound();
                        ActivityUtils.showToast(OtherPersonProfileActivity.this, blocked ?
                                AppUtils.getLocalizedString(OtherPersonProfileActivity.this, R.string.unblocked_successfully) :
                                AppUtils.getLocalizedString(OtherPersonProfileActivity.this, R.string.blocked_successfully));
                    } else {
                        ActivityUtils.showToast(OtherPersonProfileActivity.this, AppUtils.getLocalizedString(OtherPersonProfileActivity.this, R.string.default_error_message));
                    }
                }
            }, "profile");
        }
        // The sheet closes at once, whether the request was sent or refused, without waiting for
        // the callback.
        closeBottomView();
    }
}
