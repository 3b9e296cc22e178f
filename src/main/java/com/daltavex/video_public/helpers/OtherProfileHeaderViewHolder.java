/*
 * Renders the header row of a profile list: names, bio, avatar, counts, the follow and message
 * buttons, and three tabs. The constructor binds the views with ButterKnife, then bind(user,
 * visiting) fills them, or blanks them when the user is null. The click handlers use the state
 * that bind leaves behind (user, userId, following, currentTab). A follow click flips following,
 * adjusts the shown follower count by one, stores the new state through RealmHelper and posts a
 * FollowStatusChangedEvent. A tab click swaps the red and grey tab icons and reports the tab to
 * the ProfileTabCallback. Tab and message clicks do nothing until bind has been given a non-null
 * user.
 */
package com.daltavex.video_public.helpers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.daltavex.video_public.R;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.taptap.postal.ui.ChatActivity;

import app.cards.callbacks.ProfileTabCallback;

import app.media.UserDataHelper;
import app.media.NetworkUtils;
import app.media.FollowStatusChangedEvent;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class OtherProfileHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.posts_tab_icon)
    ImageView postsTabIcon;
    @BindView(R.id.tags_tab_icon)
    ImageView tagsTabIcon;
    @BindView(R.id.replies_tab_icon)
    ImageView repliesTabIcon;
    @BindView(R.id.tabs_root_view)
    LinearLayout tabsRootView;

    @BindView(R.id.display_name)
    TextView displayName;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.bio)
    TextView userBio;
    @BindView(R.id.user_image)
    ImageView userImage;
    @BindView(R.id.followers_count)
    TextView followersCount;
    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;
    @BindView(R.id.following_count)
    TextView followingCount;
    @BindView(R.id.group_count)
    TextView groupCount;
    @BindView(R.id.posts)
    LinearLayout postsTab;
    @BindView(R.id.tags)
    LinearLayout tagsTab;
    @BindView(R.id.replies)
    LinearLayout repliesTab;
    @BindView(R.id.posts_count)
    TextView postsCountTv;
    @BindView(R.id.tags_count)
    TextView tagsCountTv;
    @BindView(R.id.replies_count)
    TextView repliesCountTv;
    @BindView(R.id.other_person_profile_header)
    RelativeLayout otherPersonHeader;
    @BindView(R.id.user_tag_name)
    TextView userTagName;
    @BindView(R.id.follow_user)
    TextView followUserBt;
    @BindView(R.id.options_icon)
    ImageView optionsIcon;
    @BindView(R.id.message_user)
    TextView messageTv;

    @BindView(R.id.followers_tv)
    TextView followersTv;
    @BindView(R.id.following_tv)
    TextView followingTv;
    @BindView(R.id.group_tv)
    TextView groupTv;

    /**
     * The tab whose icon is currently red. It is null until the first switchTab call, which is why
     * deselectTabIcon accepts null.
     */
    ProfileTab currentTab;
    String userId;
    /**
     * The follow state on screen. bind seeds it and each follow click flips it; it chooses the
     * button style and whether the follower count goes up or down.
     */
    boolean following;
    private final ProfileTabCallback tabHost;
    private UserProfile user;

    /**
     * Caching and priority options shared by every bind; bind adds a circle crop on top of these
     * for the avatar.
     */
    RequestOptions imageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .priority(Priority.HIGH);


    public OtherProfileHeaderViewHolder(ProfileTabCallback tabClickInterface, View itemView) {
        super(itemView);
        // Must run before bindTabLabels, which writes to followersTv, followingTv and groupTv,
        // fields only filled by this binding.
        ButterKnife.bind(this, itemView);
        this.tabHost = tabClickInterface;
        bindTabLabels();
    }

    /**
     * Only turns the selected tab's icon red; the previous tab is greyed separately by
     * deselectTabIcon. ProfileTab values other than these three change nothing.
     */
    private void selectTabIcon(ProfileTab selectedTab) {
        switch (selectedTab) {
            case FULL_VIEW_POSTS:
                postsTabIcon.setImageResource(R.drawable.ic_profile_full_posts_red);
                break;
            case MENTIONS:
                tagsTabIcon.setImageResource(R.drawable.ic_profile_tag_red);
                break;
            case REPLIES:
                repliesTabIcon.setImageResource(R.drawable.ic_video_comment_red);
                break;
            default:
                break;
        }
    }

    private void bindTabLabels() {
        followersTv.setText(AppUtils.getString(itemView.getContext(), R.string.followers));
        followingTv.setText(AppUtils.getString(itemView.getContext(), R.string.following));
        groupTv.setText(AppUtils.getString(itemView.getContext(), R.string.groups));
    }

    /**
     * The button is hidden only when the bound profile's id matches the signed-in user's id,
     * ignoring case. A null user or an empty id falls through and shows the button in the grey
     * "Following" style or the accent "Follow" style.
     */
    private void updateFollowButton() {
        if (user != null && !TextUtils.isEmpty(user.getId()) && user.getId().equalsIgnoreCase(UserDataHelper.getUserId())) {
            followUserBt.setVisibility(View.GONE);
            return;
        }
        followUserBt.setVisibility(View.VISIBLE);
        if (following) {
            followUserBt.setText(AppUtils.getString(itemView.getContext(), R.string.following));
            followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
            followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
        } else {
            followUserBt.setText(AppUtils.getString(itemView.getContext(), R.string.follow));
            followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
            followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
        }
    }

    private void deselectTabIcon(ProfileTab selectedTab) {
        if (selectedTab == null) {
            return;
        }
        switch (selectedTab) {
            case FULL_VIEW_POSTS:
                postsTabIcon.setImageResource(R.drawable.ic_profile_full_posts_grey);
                break;
            case MENTIONS:
                tagsTabIcon.setImageResource(R.drawable.ic_profile_tag_grey);
                break;
            case REPLIES:
                repliesTabIcon.setImageResource(R.drawable.ic_video_comment_grey);
                break;
            default:
                break;
        }
    }

    /**
     * Greys the old icon before reddening the new one. When the same tab is chosen again it ends
     * red, because the grey is applied first and then overwritten.
     */
    private void switchTab(ProfileTab selectedTab) {
        deselectTabIcon(currentTab);
        selectTabIcon(selectedTab);
        currentTab = selectedTab;
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        ((Activity) itemView.getContext()).finish();
    }

    /**
     * Recomputes the count from the text now shown rather than from the model, treating the "--"
     * placeholder as 0. Example: "42" becomes "43" after a follow and "41" after an unfollow; "0"
     * stays "0" on unfollow because of Math.max.
     */
    private void updateFollowerCount() {
        double currentFollowerCount;
        if (followersCount.getText().toString().equalsIgnoreCase("--")) {
            currentFollowerCount = 0.0;
        } else {
            currentFollowerCount = AppUtils.parseCount(followersCount.getText().toString());
        }
        // Only counts below 1000 are adjusted locally
        if (currentFollowerCount >= 1000.0) { return; }

        if (following) {
            followersCount.setText(AppUtils.formatCount(Math.max(0.0, currentFollowerCount + 1.0), 0));
        } else {
            followersCount.setText(AppUtils.formatCount(Math.max(0.0, currentFollowerCount - 1.0), 0));
        }
    }

    @OnClick(R.id.follow_user)
    public void onFollowUserClicked() {
        // Returns before any state change, so offline taps leave the button and count untouched.
        if (!NetworkUtils.isConnected(itemView.getContext())) {
            ActivityUtils.showToast(itemView.getContext(), AppUtils.getString(itemView.getContext(), R.string.no_internet_msg));
            return;
        }
        // A guest is sent to the login flow only when the host is OtherPersonProfileActivity; in
        // every case the method returns without toggling.
        if (!UserDataHelper.isLoggedIn()) {
            if (itemView.getContext() instanceof OtherPersonProfileActivity) {
                AppUtils.startLoginFlow((Activity) itemView.getContext(), UserAction.FOLLOW.getString());
            }
            return;
        }
        // The flip has to come before updateFollowerCount, which reads following to decide between
        // +1 and -1.
        following = !following;
        updateFollowerCount();
        AnalyticsLogger.logFollowUser(userId, following, "USER_PROFILE");
        // userId is only set by bind with a non-null user; without it the flip stays on screen and
        // is neither stored nor broadcast.
        if (userId != null) {
            RealmHelper.getInstance().setUserFollowing(userId, following);
            EventBus.getDefault().post(new FollowStatusChangedEvent(userId, following));
        }
        updateFollowButton();
    }

    @OnClick(R.id.message_user)
    public void onMessageUserClicked() {
        // Does nothing until bind has supplied a user.
        if(itemView != null && itemView.getContext() != null && this.user != null) {
            AnalyticsLogger.logLabelButtonClick("MESSAGE_FROM_PROFILE");
            // Opens ChatActivity with string-keyed extras: the signed-in user's id, plus the
            // profile's id, names, photo URL and blocked flag.
            Intent activityIntent = new Intent(itemView.getContext(), ChatActivity.class);
            activityIntent.putExtra("myId", UserDataHelper.getUserId());
            activityIntent.putExtra("friendId", user.getId());
            activityIntent.putExtra("friendName", user.getName());
            activityIntent.putExtra("friendUserName", user.getUserName());
            activityIntent.putExtra("friendPhoto", user.getPhotoUrl());
            activityIntent.putExtra("friendBlocked", user.isBlocked());
            itemView.getContext().startActivity(activityIntent);
        }
    }

    @OnClick(R.id.options_icon)
    public void onMoreOptionsClicked() {
        // The options menu is only reachable when the header sits inside
        // OtherPersonProfileActivity; in any other host the tap is ignored.
        if (itemView.getContext() instanceof OtherPersonProfileActivity) {
            ((OtherPersonProfileActivity) itemView.getContext()).showProfileOptions();
        }
    }

    @OnClick(R.id.posts)
    public void onPostsTabClicked() {
        // Ignored while the header is bound to no user, so neither the icons nor the host change.
        if (this.user == null)
            return;
        ProfileTab selectedTab = ProfileTab.FULL_VIEW_POSTS;
        switchTab(selectedTab);
        // Icons are updated before the host is told, so the header already shows the new tab when
        // the callback runs.
        tabHost.onTabSelected(selectedTab);
    }

    @OnClick(R.id.tags)
    public void onTagsTabClicked() {
        if (this.user == null)
            return;
        ProfileTab selectedTab = ProfileTab.MENTIONS;
        switchTab(selectedTab);
        tabHost.onTabSelected(selectedTab);
    }

    @OnClick(R.id.replies)
    public void onRepliesTabClicked() {
        if (this.user == null)
            return;
        ProfileTab selectedTab = ProfileTab.REPLIES;
        switchTab(selectedTab);
        tabHost.onTabSelected(selectedTab);
    }

    /**
     * Fills the header from user. visiting picks between a tag-name line and the
     * display-name/username pair. A null user blanks the header and leaves userId and following at
     * their previous values.
     */
    public void bind(UserProfile user, boolean visiting) {
        this.user = user;
        // Syncs the icon highlight to the host's current tab, so rebinding shows the same tab the
        // host has.
        switchTab(tabHost.getCurrentTab());
        currentTab = tabHost.getCurrentTab();
        // The tag text is set and the name fields are hidden only when the context is
        // OtherPersonProfileActivity; in any other host the tag line becomes visible with no text
        // set here, and the name fields keep whatever visibility they had.
        if (visiting) {
            userTagName.setVisibility(View.VISIBLE);
            if (itemView.getContext() instanceof OtherPersonProfileActivity) {
                userTagName.setText(((OtherPersonProfileActivity) itemView.getContext()).getUserName());
                displayName.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
            }
        } else {
            userTagName.setVisibility(View.GONE);
            displayName.setVisibility(View.VISIBLE);
            userName.setVisibility(View.VISIBLE);
        }
        // The "--" placeholders are what updateFollowerCount reads as zero.
        if (user == null) {
            followUserBt.setVisibility(View.GONE);
            messageTv.setVisibility(View.GONE);
            optionsIcon.setVisibility(View.GONE);
            userBio.setText("");
            displayName.setText("");
            userName.setText("");
            userImage.setImageDrawable(null);
            followersCount.setText("--");
            followingCount.setText("--");
            postsCountTv.setText("");
            tagsCountTv.setText("");
            repliesCountTv.setText("");
            return;
        }
        userId = user.getId();
        // AppUtils.getStoredSetFlag is called with the profile id and the server's isFollowed
        // value as its second argument.
        following = AppUtils.getStoredSetFlag(user.getId(), user.isFollowed());
        int verifiedVal = user.getUserVerifiedValue();
        ActivityUtils.setTickBadge(verifiedBadge, verifiedVal);
        verifiedBadge.setVisibility(user.isUserVerified() ? View.VISIBLE : View.GONE);
        followersCount.setText(AppUtils.formatCount(user.getUsersFollowersCount(), 0));

        // Must follow the line that writes the server count. When the local flag disagrees with
        // the server, the shown count moves by one to match: server count 10 with isFollowed false
        // but following true shows 11.
        if (user.isFollowed() != following) {
            updateFollowerCount();
        }

        // INVISIBLE rather than GONE keeps the icon's space on one's own profile, while the
        // message button below is removed entirely with GONE.
        optionsIcon.setVisibility(UserDataHelper.getUserId().equalsIgnoreCase(user.getId()) ? View.INVISIBLE : View.VISIBLE);
        updateFollowButton();
        messageTv.setVisibility(AppUtils.isMessagingEnabled() && !user.getId().equalsIgnoreCase(UserDataHelper.getUserId()) ? View.VISIBLE : View.GONE);
        messageTv.setText(AppUtils.getString(itemView.getContext(), R.string.message));

        // An empty bio shows the no_bio string only on one's own profile; on anyone else's profile
        // it shows blank text.
        userBio.setText(TextUtils.isEmpty(user.getBio()) ? user.getId().equalsIgnoreCase(UserDataHelper.getUserId()) ?
                AppUtils.getString(itemView.getContext(), R.string.no_bio) :"" : user.getBio());
        displayName.setText(""+user.getName());
        userName.setText(TextUtils.isEmpty(user.getUserName()) ? "" : "@"+user.getUserName());

        // The circle crop is built fresh on each bind and applied after the shared imageOptions.
        RequestOptions options = new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()));
        Glide.with(itemView.getContext())
                .load(user.getPhotoUrl())
                .apply(imageOptions)
                .apply(options)
                .into(userImage);
        followingCount.setText(AppUtils.formatCount(user.getUsersFollowingCount(), 0));

        // The group count and its label are hidden on every bind.
        groupCount.setVisibility(View.GONE);
        groupTv.setVisibility(View.GONE);

        // A negative count shows as blank text, while zero is formatted and shown; the same rule
        // holds for mentions and replies below.
        if (user.getPostCount() >= 0)
            postsCountTv.setText(AppUtils.formatCount(user.getPostCount(), 0));
        else
            postsCountTv.setText("");

        if (user.getMentionsCount() >= 0)
            tagsCountTv.setText(AppUtils.formatCount(user.getMentionsCount(), 0));
        else
            tagsCountTv.setText("");

        if (user.getReplyCount() >= 0)
            repliesCountTv.setText(AppUtils.formatCount(user.getReplyCount(), 0));
        else
            repliesCountTv.setText("");
    }
}
