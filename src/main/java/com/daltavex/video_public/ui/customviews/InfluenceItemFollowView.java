/*
 * Shows one user inside a multi-influencer card with a follow button and links to that user's
 * profile. The constructor inflates influencer_item_follow_view into this frame and binds the
 * child views. bindUser fills the name, optional sub-bio, distance and follower count, sets the
 * follow state and loads the avatar. A tap on the follow button flips the local followed flag,
 * restyles the button, then logs the change, saves it through RealmHelper and posts a
 * FollowStatusChangedEvent. Taps on the picture, name or sub-bio open OtherPersonProfileActivity,
 * which dereferences user, so bindUser must run before those taps.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.media.HeaderDimensions;
import app.media.FollowStatusChangedEvent;
import app.media.UserDataHelper;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class InfluenceItemFollowView extends FrameLayout {
    @BindView(R.id.user_pic)
    ImageView userPic;;

    @BindView(R.id.user_name)
    TextView userNameTv;;

    @BindView(R.id.sub_bio)
    TextView subBioTv;;

    @BindView(R.id.user_distance)
    TextView userDistance;;

    @BindView(R.id.user_followers)
    TextView userFollowers;;

    @BindView(R.id.follow_bt)
    TextView followBt;;
    /**
     * Caches every disk variant at high priority; bindUser applies it as the default for the
     * avatar request.
     */
    RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
    /**
     * Null until bindUser; onFollowClicked checks for null, but showUserProfile does not.
     */
    UserProfile user;
    /**
     * The follow state the button shows; bindUser seeds it and onFollowClicked flips it.
     */
    private boolean followed;

    public InfluenceItemFollowView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the children to this frame, which
        // ButterKnife.bind(this) then searches for the bound ids.
        LayoutInflater.from(getContext()).inflate(R.layout.influencer_item_follow_view, this);
        ButterKnife.bind(this);
    }

    private void updateFollowButton() {
        // Followed shows the following label in black on a grey background; otherwise the follow
        // label in white on the accent background.
        if (followed) {
            followBt.setText(AppUtils.getLocalizedString(getContext(), R.string.following));
            followBt.setTextColor(ContextCompat.getColor(getContext(), R.color.perf_black));
            followBt.setBackgroundResource(R.drawable.grey_rectangle);
        }
        else {
            followBt.setText(AppUtils.getLocalizedString(getContext(), R.string.follow));
            followBt.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text));
            followBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
        }
    }

    public void bindUser(UserProfile user) {
        this.user = user;
        // user must be non-null; its name is written unconditionally, and an empty name leaves the
        // field blank.
        userNameTv.setText(user.getName());

        if (!TextUtils.isEmpty(user.getSubBio())) {
            // An empty or null sub-bio hides the row; a non-empty one is shown at up to 40 ems
            // wide.
            subBioTv.setMaxEms(40);
            subBioTv.setVisibility(View.VISIBLE);
            subBioTv.setText(user.getSubBio());
        }
        else {
            subBioTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getDistance())) {
            userDistance.setVisibility(View.VISIBLE);
            // For distance "3", the text is "(3 " followed by the localized distance_away string
            // and ")".
            userDistance.setText("(" + user.getDistance() + " " + AppUtils.getLocalizedString(getContext(), R.string.distance_away) + ")");
        }
        else {
            userDistance.setVisibility(View.GONE);
        }

        // A follower count of zero or less hides the row rather than showing "0".
        if (user.getUsersFollowersCount() > 0) {
            userFollowers.setVisibility(View.VISIBLE);
            // The count goes through formatCompactCount with 0 as the second argument, then a
            // space and the localized followers label.
            userFollowers.setText(AppUtils.formatCompactCount(user.getUsersFollowersCount(), 0) + " " + AppUtils.getLocalizedString(getContext(), R.string.followers));
        }
        else {
            userFollowers.setVisibility(View.GONE);
        }

        // The state comes from AppUtils.getStoredSetFlag, given the user id and the profile's
        // isFollowed, not from isFollowed alone.
        followed = AppUtils.getStoredSetFlag(user.getId(), user.isFollowed());
        updateFollowButton();

        // The avatar is resized on each bind to the square size from HeaderDimensions, before the
        // image request starts.
        HeaderDimensions dimensions = new HeaderDimensions(getContext());
        ViewGroup.LayoutParams params = userPic.getLayoutParams();
        params.height = dimensions.getUserSize();
        params.width = dimensions.getUserSize();
        userPic.setLayoutParams(params);
        Glide.with(getContext())
                .applyDefaultRequestOptions(glideOptions)
                .load(user.getPhotoUrl())
                .placeholder(R.drawable.ic_public_app_accent_rounded_large_icon)
                .fallback(R.drawable.ic_public_app_accent_rounded_large_icon)
                .into(userPic);
    }

    @OnClick(R.id.follow_bt)
    public void onFollowClicked() {
        // A logged-out user is sent to login with the FOLLOW action and the state does not change;
        // the context must be an Activity for this cast.
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_MULTI_INFLUENCER_CARD");
            AppUtils.startLoginFlow((Activity) getContext(), UserAction.FOLLOW.getString());
            return;
        }

        if (user == null) {
            return;
        }

        // The button flips at once. The new state is then logged, saved through RealmHelper, and
        // posted as a FollowStatusChangedEvent with the user id.
        followed = !followed;
        updateFollowButton();
        AnalyticsLogger.logFollowUser(user.getId(), followed, "MULTI_INFLUENCER_CARD");
        RealmHelper.getInstance().setUserFollowing(user.getId(), followed);
        EventBus.getDefault().post(new FollowStatusChangedEvent(user.getId(), followed));
    }

    @OnClick({R.id.user_pic, R.id.user_name, R.id.sub_bio})
    public void showUserProfile() {
        // user is dereferenced at once, so a tap before bindUser throws a NullPointerException.
        AnalyticsLogger.logUsernameClick(user.getId(), user.getUserName(), "multi_influencer_card");
        Intent i = new Intent(getContext(), OtherPersonProfileActivity.class);
        i.putExtra(OtherPersonProfileActivity.USER_ID_KEY, user.getId());
        i.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, user.getUserName());
        // The profile opens from this view's own context, with the user id and user name as
        // extras.
        getContext().startActivity(i);
    }
}
