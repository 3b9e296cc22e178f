/*
 * Hosts the settings options list and an overlay container that shows a web page fragment on top
 * of it, driven by EventBus events. A FocusAnimation event loads the tagged CustomTabFragment into
 * the container, or reuses it, then animates the container in and records the out-animation in
 * animOut. A CloseFullStoryEvent or a back press animates the container out, and only when that
 * animation ends is the web view cleared, the container hidden and the back stack popped. The
 * fullStoryVisible flag links these steps, so an open request is ignored while the overlay is up.
 * The activity is subscribed to the bus only between onResume and onPause, and it moves focus
 * through FocusHelper at each change.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.cards.callbacks.SimpleCallback;
import app.media.CloseFullStoryEvent;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.customviews.CustomTabFragment;
import com.daltavex.video_public.ui.customviews.OptionsLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends AppCompatActivity implements SimpleCallback{

    @BindView(R.id.optionsView)
    OptionsLayout optionsLayout;

    @BindView(R.id.full_story_container)
    FrameLayout fullStoryContainer;

    /**
     * True from the moment an open event shows the overlay until a back press starts hiding it or
     * the hide animation ends; while true, open events are dropped and back presses close the
     * overlay instead of leaving the screen.
     */
    private boolean fullStoryVisible;
    /**
     * Out-animation name from the last open event, used by back presses and by close events whose
     * type is empty; null until the first open.
     */
    private String animOut;

    /**
     * Reached through the SimpleCallback that this activity hands to optionsLayout in onCreate; it
     * ends the activity.
     */
    @Override
    public void onDone() {
        finish();
    }

    /**
     * Names that animateView matches case-insensitively; any other name gets a plain fade chosen
     * by the out flag.
     */
    private static class AnimConstants{
        public static final String slideUpIn = "SLIDE_UP_IN";
        public static final String fadeIn = "FADE_IN";
        public static final String fadeOut = "FADE_OUT";
        public static final String slideDownOut = "SLIDE_DOWN_OUT";
        public static final String growOut = "GROW_OUT";
        public static final String shrinkIn = "SHRINK_IN";

    }

    static {
        // Runs once at class load, before onCreate inflates any layout, so AppCompat support for
        // vector drawables from resources is on when views are built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Sets the view's start state, then starts its ViewPropertyAnimator toward the end state. The
     * listener replaces any listener already on that animator, and null removes it. Only the
     * fade-in sets a duration (400 ms); the others use the animator's default. The type must not
     * be null because equalsIgnoreCase is called on it, and the out flag is read only when no
     * named type matches.
     */
    public void animateView(View v, String type, boolean out, Animator.AnimatorListener listener) {
        if (type.equalsIgnoreCase(AnimConstants.shrinkIn)) {
            // Worked example: with a screen height of 1920 the view starts 640 above its place at
            // double size and alpha 0.1, then returns to offset 0, scale 1 and alpha 1.
            v.setTranslationY(-(ActivityUtils.getScreenHeight(this)/3.0f) );
            v.setScaleX(2);
            v.setScaleY(2);
            v.setAlpha(0.1f);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(1).scaleX(1).scaleY(1).translationY(0).setListener(listener);
        } else if (type.equalsIgnoreCase(AnimConstants.growOut)) {
            // The reverse of shrink-in: from the rest state the view rises a third of the screen
            // height while it doubles in size and fades from 0.5 to 0.
            float growDist = ActivityUtils.getScreenHeight(this)/3.0f;
            v.setTranslationY(0);
            v.setScaleX(1);
            v.setScaleY(1);
            v.setAlpha(0.5f);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(0).scaleX(2).scaleY(2).translationY(-growDist).setListener(listener);
        } else if(type.equalsIgnoreCase(AnimConstants.fadeIn)){
            v.setVisibility(View.VISIBLE);
            v.setAlpha(0.0f);
            v.animate().alpha(1.0f).setDuration(400).setListener(listener);
        } else if(type.equalsIgnoreCase(AnimConstants.fadeOut)){
            v.setVisibility(View.VISIBLE);
            v.setAlpha(1.0f);
            v.animate().alpha(0.0f).setListener(listener);
        } else if(type.equalsIgnoreCase(AnimConstants.slideUpIn)){
            // Starts one full screen height below its place, so the view enters from the bottom
            // edge.
            v.setTranslationY(ActivityUtils.getScreenHeight(this));
            v.setScaleX(1);
            v.setScaleY(1);
            v.setAlpha(1);
            v.setVisibility(View.VISIBLE);
            v.animate().translationY(0).setListener(listener);
        } else if(type.equalsIgnoreCase(AnimConstants.slideDownOut)){
            float slideDist = ActivityUtils.getScreenHeight(this);
            v.setTranslationY(0);
            v.setScaleX(1);
            v.setScaleY(1);
            v.setAlpha(1);
            v.setVisibility(View.VISIBLE);
            v.animate().translationY(slideDist).setListener(listener);
        } else if(out){
            v.setAlpha(1.0f);
            v.setScaleX(1);
            v.setScaleY(1);

            v.setTranslationX(0);
            v.setTranslationY(0);
            v.setRotation(0);
            v.setRotationX(0);
            v.setRotationY(0);

            v.setVisibility(View.VISIBLE);
            v.animate().alpha(0.0f).setListener(listener);
        }else{
            v.setAlpha(0.0f);
            v.setScaleX(1);
            v.setScaleY(1);

            v.setTranslationX(0);
            v.setTranslationY(0);
            v.setRotation(0);
            v.setRotationX(0);
            v.setRotationY(0);

            v.setVisibility(View.VISIBLE);
            v.animate().alpha(1.0f).setListener(listener);
        }
    }

    /**
     * Animates the overlay out and does the teardown only in the end callback, so the container
     * stays visible for the whole out-animation.
     */
    public void hideFullStory(String type) {
        // Without an explicit type, fall back to the stored out-animation, then to sliding down
        if (TextUtils.isEmpty(type)) {
            if (animOut != null) {
                type = animOut;
            } else {
                type = AnimConstants.slideDownOut;
            }
        }
        Animator.AnimatorListener l = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Same tag the open handler uses, so this finds the fragment shown in the
                // container.
                Fragment frag = getSupportFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
                if (frag!=null && frag instanceof CustomTabFragment) {
                    CustomTabFragment customTabFragment = (CustomTabFragment) frag;
                    customTabFragment.clearWebView();
                }
                fullStoryContainer.setVisibility(View.GONE);
                // The container's animator keeps this listener after the animation; clearing it
                // stops the teardown from running again when a later animation on the container
                // ends.
                fullStoryContainer.animate().setListener(null);
                fullStoryVisible = false;
                FocusHelper.getInstance().clearFocus();
                // Focus goes back to the settings screen once the overlay is gone.
                FocusHelper.getInstance().setFocus(SettingsActivity.this, FocusHelper.FocusType.SETTINGS_SCREEN);
                // Guarded so that an empty back stack is left alone.
                if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        // out = true matters only for an unrecognised type, which then fades out.
        animateView(fullStoryContainer, type, true, l);

    }


    @Override
    public void onBackPressed() {
        // While the overlay is shown, back hides it with the stored out-animation instead of
        // leaving the screen.
        if (fullStoryVisible) {
            hideFullStory(animOut);
            fullStoryVisible = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        // The activity is passed in both roles the layout asks for; it implements SimpleCallback.
        optionsLayout.setCallbacks(this, this);
        optionsLayout.refreshOptions();
    }

    @Override
    protected void onDestroy() {
        optionsLayout.resetItemStates();
        super.onDestroy();
    }

    /**
     * Close requests arrive on the main thread. The event value is the out-animation name, and an
     * empty value falls back to animOut and then to slide-down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseFullStoryEvent event) {
        hideFullStory(event.getValue());
    }

    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
        // Pairs with the register call in onResume, so bus events reach the activity only while it
        // is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the theme from the system setting after state is restored.
        AppUtils.updateThemeFromSystem(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before settings are shown, this may forward to a location screen. The first branch opens
        // it by deep link and returns without refreshing or subscribing. The second starts
        // LocationActivity limited to sub-districts and finishes this activity.
        if(AppUtils.shouldRequestLocation()) {
            ActivityUtils.openDeepLink(this, LocationNewActivity.class, true, this.getIntent());
            return;
        } else if(AppUtils.isPremiumOrFlagged()){
            Intent intent = ActivityUtils.buildForwardIntent(this, getIntent(), LocationActivity.class);
            intent.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, true);
            startActivity(intent);
            finish();
        }
        optionsLayout.refreshOptions();
        // greenrobot EventBus throws if a subscriber registers twice, so this call must stay
        // balanced with the unregister in onPause.
        EventBus.getDefault().register(this);
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.SETTINGS_SCREEN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusAnimation event) {
        // Open request: ignored while an overlay is already shown.
        if (fullStoryVisible) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // One fragment instance under a fixed tag: it is created with its arguments the first
        // time, and otherwise told to load the new URL.
        Fragment customWebViewFragment = fm.findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        String url = event.getName();
        // The event's duration value is passed on as the fragment's height argument.
        int bottomMargin = event.getDuration();
        String outType = event.getOutAnimation();
        if (customWebViewFragment == null) {
            customWebViewFragment = new CustomTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("height", bottomMargin);
            bundle.putString("animOut", outType);
            customWebViewFragment.setArguments(bundle);
            // Recorded on the back stack so that popBackStack in hideFullStory removes it again.
            ft.addToBackStack("CUSTOM_WEBVIEW_FRAGMENT");
        } else if (customWebViewFragment instanceof CustomTabFragment) {
            CustomTabFragment customTabFragment = (CustomTabFragment) customWebViewFragment;
            customTabFragment.loadUrl(url, bottomMargin, outType);
        }
        ft.replace(R.id.full_story_container, customWebViewFragment, "CUSTOM_WEBVIEW_FRAGMENT");
        // Allows the commit even after state has been saved, at the cost that the change can be
        // lost on restore.
        ft.commitAllowingStateLoss();
        fullStoryVisible = true;
        animOut = event.getOutAnimation();
        // Passing no listener also removes any listener left on the container's animator; an empty
        // in-animation defaults to slide-up.
        animateView(fullStoryContainer, TextUtils.isEmpty(event.getInAnimation()) ? AnimConstants.slideUpIn : event.getInAnimation(), false, null);
        FocusHelper.getInstance().clearFocus();
        // Focus extras: card_id comes from the event label and url from the event name.
        Bundle bundle = new Bundle();
        bundle.putString("card_id", event.getLabel());
        bundle.putString("url", event.getName());
        FocusHelper.getInstance().setFocusWithExtras(this, event.getFocusType(), bundle);
    }
}
