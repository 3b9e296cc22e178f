/*
 * Hosts the profile tab: a feed view that shows posts for the signed-in user, or for the device
 * when there is no user id, plus a login prompt group shown to signed-out users. ButterKnife fills
 * the view fields in onCreateView. onViewCreated then runs a throttled feed-key broadcast and
 * calls onShown, and onHiddenChanged switches between onShown and onHidden as the host shows or
 * hides the fragment. EventBus registration follows visibility: onShown registers, and onHidden
 * and onDestroyView unregister, so following-count, poll and gallery-removal events reach the feed
 * only between those calls. Most public methods forward straight to postsFeedView.
 */
package com.daltavex.video_public.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.activity.HomeActivity;
import com.daltavex.video_public.ui.customviews.ProfileTabCustomView;

import feed.FeedTab;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media.UserDataHelper;
import core.GalleryRemovedEvent;
import core.AppPreferences;
import core.FollowingCountEvent;
import core.PostDataLayer;
import core.PollCreatedEvent;

public class ProfileFragment extends Fragment implements FeedTab {
    private Unbinder unbinder;
    /**
     * Created once per fragment instance and handed to the feed view in onCreateView, so the same
     * instance is reused if the view is destroyed and inflated again.
     */
    PostDataLayer dataLayer = new PostDataLayer(true);
    /**
     * Bound by ProfileFragment_ViewBinding, so it is null before onCreateView and after
     * onDestroyView unbinds; refreshFeed, onRestartRequested and changeFollowingCountEvent check
     * for that.
     */
    @BindView(R.id.places_autocomplete_overlay_root)
    ProfileTabCustomView postsFeedView;
    @BindView(R.id.player_parent_view)
    Group loginGroup;
    @BindView(R.id.like_view)
    TextView loginTextTv;
    @BindView(R.id.like_header)
    TextView loginButtonTv;

    /**
     * Called on view creation and on every show, so the prompt texts are reapplied whenever the
     * tab becomes visible.
     */
    private void setLoginTexts() {
        loginTextTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.location_coverage_error_hi));
        loginButtonTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.location_alert_title_su));
    }

    public void refreshFeed() {
        if (postsFeedView != null) {
            postsFeedView.refreshFeed();
        }
    }

    /**
     * Reads postsFeedView with no null check, so it may only be called while the view is bound.
     */
    public boolean hasPosts(){
       return this.postsFeedView.hasPosts();
    }

    @Override
    public void onRestartRequested() {
        if (postsFeedView != null) {
            postsFeedView.onRestartRequested();
        }
    }

    @Subscribe
    public void changeFollowingCountEvent(FollowingCountEvent event) {
        if (postsFeedView != null) {
            postsFeedView.changeFollowingCount(event);
        }
    }

    /**
     * Like hasPosts and reloadPosts, this requires a bound view; position is passed to the feed
     * view unchanged.
     */
    public void updatePost(CardWrapper cardItem, int position) {
        postsFeedView.updatePost(cardItem, position);
    }

    public void reloadPosts() {
        postsFeedView.reloadPosts();
    }

    @Override
    public void onShown() {
        // Register for events only while the tab is visible
        if (!EventBus.getDefault().isRegistered(ProfileFragment.this)) {
            EventBus.getDefault().register(ProfileFragment.this);
        }
        // When UserDataHelper has no user id, the device id from preferences is used, so a
        // signed-out user still gets an owner id for the feed.
        AppPreferences appPreferences = MainApplication.getAppPreferences();
        postsFeedView.setUserId(TextUtils.isEmpty(UserDataHelper.getUserId()) ? MainApplication.getAppPreferences().getDeviceId() : UserDataHelper.getUserId());
        FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.USER_PROFILE_SCREEN);
        // Signed-out users get an emptied feed and the visible login prompt; signed-in users get
        // the prompt hidden.
        if (UserDataHelper.isLoggedIn()) {
            loginGroup.setVisibility(View.GONE);
        } else {
            postsFeedView.resetFeed();
            loginGroup.setVisibility(View.VISIBLE);
        }

        // The pending flag is consumed here: it is cleared and the profile is marked refreshed
        // before resetFeed, so one setting of the flag triggers one reset. A signed-out user can
        // therefore get two resets in a single call.
        if (appPreferences.isProfileRefreshPending()) {
            appPreferences.setProfileRefreshed(true);
            appPreferences.setProfileRefreshPending(false);
            postsFeedView.resetFeed();
        }
        // The feed view's own onShown runs after every reset above, so it starts from the final
        // state.
        postsFeedView.onShown();
        // Only a HomeActivity host is told that the profile tab appeared; other hosts skip this
        // step.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).onProfileTabShown();
        }
        setLoginTexts();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        // Binding must come before setDataLayer, because postsFeedView stays null until
        // ButterKnife.bind assigns it.
        unbinder = ButterKnife.bind(this, view);
        postsFeedView.setDataLayer(dataLayer);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The feed is released and events are unregistered before unbind nulls the fields;
        // otherwise a later event handler would dereference a null postsFeedView.
        postsFeedView.release();
        if (EventBus.getDefault().isRegistered(ProfileFragment.this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transactions on the fragment are mapped onto the FeedTab onShown and
        // onHidden hooks.
        if (hidden) {
            onHidden();
        } else {
            onShown();
        }
    }

    @OnClick(R.id.like_header)
    public void onLoginButton() {
        // The click is logged before the login flow starts with the LOGIN action string.
        AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_PROFILE");
        AppUtils.startLoginFlow(getActivity(), UserAction.LOGIN.getString());
    }

    /**
     * Delivered on the main thread, unlike changeFollowingCountEvent, which uses EventBus's
     * default posting-thread delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPollCreatedEvent(PollCreatedEvent event) {
        postsFeedView.onNewPollCreated();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the same user id that onShown sets again when it is called at the end of this
        // method.
        postsFeedView.setUserId(TextUtils.isEmpty(UserDataHelper.getUserId()) ? MainApplication.getAppPreferences().getDeviceId() : UserDataHelper.getUserId());
        setLoginTexts();
        AppPreferences appPreferences = MainApplication.getAppPreferences();
        // Fetch again once the configured interval (in hours) has passed
        if (!TextUtils.isEmpty(appPreferences.getProfileFeedKey()) && AppUtils.isNotWithin(appPreferences.getLastProfileFetchTime(), 3600000L * appPreferences.getProfileFetchIntervalHours())) {
            // The interval is in hours and is converted at 3,600,000 ms per hour. For an interval
            // of 6, the window passed to isNotWithin is 21,600,000 ms. A post also needs a
            // non-empty feed key.
            EventBus.getDefault().post(new FocusAnimation(appPreferences.getProfileFeedKey(), null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
            // Stamping the time right after the post throttles the broadcast to one per window.
            appPreferences.setLastProfileFetchTime(System.currentTimeMillis());
        }
        // onHiddenChanged does not fire for the first display, so this call does the first event
        // registration and login-state setup.
        onShown();
    }

    @Override
    public void onHidden() {
        // The feed is paused first, then the fragment stops receiving events until the next
        // onShown.
        postsFeedView.onHidden();
        if (EventBus.getDefault().isRegistered(ProfileFragment.this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Because the subscription is sticky, a removal posted while the fragment was unregistered is
     * delivered at the next register in onShown. Removing the sticky event afterwards stops it
     * from replaying on later registrations.
     */
    @Subscribe(sticky = true)
    public void removedFromGalleryEvent(GalleryRemovedEvent galleryRemovedEvent){
        postsFeedView.removeFromGallery(galleryRemovedEvent);
        EventBus.getDefault().removeStickyEvent(galleryRemovedEvent);
    }

}
