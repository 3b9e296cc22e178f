/*
 * Runs the profile tab: a posts feed view plus a login prompt group that shows only for logged-out
 * users. onStop2 is the "shown" step, run from onViewCreated and whenever the tab is unhidden. It
 * registers with EventBus, points the feed at the current user, applies the login state and any
 * pending profile reset, then resumes the feed. onPause2 and onDestroyView pause or release the
 * feed and unregister, so the subscriber methods receive events only while the tab is shown.
 */
package com.daltavex.video_public.ui.fragments.Profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.base.ViewModelFragment;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.customviews.ProfileTabCustomView;

import profile.ProfilePresenter;
import profile.ProfileView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.cards.callbacks.LifecycleCallback;

import app.media.AppPreferences;
import app.media.FollowingCountChangedEvent;
import app.media.IndexHolder;
import app.media.MarkerHolder;
import app.media.ProfileCardState;
import app.media.UserDataHelper;

import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends ViewModelFragment<ProfilePresenter> implements LifecycleCallback, ProfileView {

    @BindView(R.id.posts_feed)
    ProfileTabCustomView postsFeedView;
    @BindView(R.id.profile_login_group)
    Group loginGroup;
    @BindView(R.id.login_text)
    TextView loginTextTv;
    @BindView(R.id.login_button)
    TextView loginButtonTv;
    /**
     * Created with the fragment, not the view, so the same state object is handed to each new
     * posts feed view in onCreateView.
     */
    ProfileCardState dataLayer = new ProfileCardState(true);

    private void setLoginTexts() {
        this.loginTextTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.login_message));
        this.loginButtonTv.setText(AppUtils.getLocalizedString(getActivity(), R.string.login));
    }

    public void updatePost(CardWrapper wrapper, int index) {
        postsFeedView.playCard(wrapper, index);
    }

    public void refreshPosts() {
        postsFeedView.closeStateInfo();
    }

    @Override
    public void onStart2() {
        // Guarded because the bound field is null after unbinding.
        if (postsFeedView != null) {
            postsFeedView.scrollToTop();
        }
    }

    @Subscribe
    public void changeFollowingCountEvent(FollowingCountChangedEvent event) {
        if (postsFeedView != null) {
            postsFeedView.updateHeader(event);
        }
    }

    @Override
    public void onStop2() {
        // onStop2 can run more than once while the tab is shown, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AppPreferences prefs = MainApplication.getSettings();
        // The user name is used when it is non-empty; otherwise the user id is used. For example,
        // an empty name with id "42" gives "42".
        postsFeedView.setUserId(TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName());

        FocusHelper.getInstance().setFocus(getActivity(), FocusHelper.FocusType.USER_PROFILE_SCREEN);
        if (UserDataHelper.isLoggedIn()) {
            this.loginGroup.setVisibility(View.GONE);
        } else {
            // A logged-out user gets an emptied feed behind the login prompt.
            postsFeedView.reset();
            this.loginGroup.setVisibility(View.VISIBLE);
        }

        // The flag is consumed here: it sets the invalidate flag, clears itself and resets the
        // feed, so one reset request is handled only once.
        if (prefs.getProfileDetailsReset()) {
            prefs.setInvalidateProfileFeed(true);
            prefs.setProfileDetailsReset(false);
            postsFeedView.reset();
        }

        // Resume comes after any reset, so the feed restarts from the cleared state.
        postsFeedView.resume();

        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showBottomBar();
        }

        setLoginTexts();
    }

    @Override
    public void onPause2() {
        postsFeedView.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // postsFeedView is used right after super.onCreateView, so the binding must be in place by
        // then.
        postsFeedView.setDataLayer(dataLayer);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        postsFeedView.release();
        // A view destroyed while the tab is shown never gets onPause2, so this unregisters too.
        if (EventBus.getDefault().isRegistered(this)) {
            // isRegistered stops a double unregister when onPause2 already ran.
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(sticky = true)
    public void removedFromGalleryEvent(IndexHolder event) {
        // Being sticky, this event is delivered even if it was posted while the fragment was
        // unregistered.
        postsFeedView.onCardRemoved(event);
        // Removing the sticky event stops it being delivered again at the next registration in
        // onStop2.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            onPause2();
        } else {
            onStop2();
        }
    }

    @OnClick(R.id.login_button)
    public void onLoginButton() {
        AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_PROFILE");
        AppUtils.startLoginFlow(getActivity(), UserAction.LOGIN.getString());
    }

    /**
     * Delivered on the main thread because it updates the feed view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPollCreatedEvent(MarkerHolder event) {
        postsFeedView.refreshHeader();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        postsFeedView.setUserId(TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName());
        setLoginTexts();
        AppPreferences prefs = MainApplication.getSettings();
        // pop time is stored in hours
        if (!TextUtils.isEmpty(prefs.getProfilePopUrl()) && AppUtils.isNotWithin(prefs.getProfilePopLastShownTime(), prefs.getProfilePopTime().intValue() * 3600000L)) {
            // Posted only when a pop URL is set and isNotWithin is true for the last-shown time
            // over a span of hours times 3600000 ms; 2 hours gives 7,200,000 ms. The long literal
            // keeps the product from overflowing int. The current time is then stored as the
            // last-shown time.
            EventBus.getDefault().post(new FocusAnimation(prefs.getProfilePopUrl(), null, null, 52, null, FocusHelper.FocusType.WEB_VIEW_OPEN));
            prefs.setProfilePopLastShownTime(System.currentTimeMillis());
        }
        // The first show gets the same setup as a later unhide.
        onStop2();
    }

    @Override
    public ProfilePresenter createViewModel() {
        return new ProfilePresenter(this, getActivity(), getActivity());
    }

    public void reloadFeed() {
        if (postsFeedView != null) {
            postsFeedView.refreshAfterDelete();
        }
    }

    public boolean hasPosts() {
        return postsFeedView.isStateInfoShowing();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }
}
