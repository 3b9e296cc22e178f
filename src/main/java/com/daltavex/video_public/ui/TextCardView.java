/*
 * Renders one text post as a feed card. The header shows the author or group, the title's
 * @mentions and #tags become clickable, and the card carries a byline with the view count, like
 * and comment counts, a moderation badge and a follow or join button. createView inflates and
 * binds the views once per instance. bindCard then fills them for each card, and onBind,
 * onVisibilityChanged, onDetach and onRecycle run around it. Like, follow and join taps flip local
 * state, save it through RealmHelper and post an EventBus event, and every card registered on the
 * bus with the same card or owner id updates from that event. Link taps come back through
 * onMessage, which maps the tapped text to a tag key and opens a hashtag, profile or single-card
 * screen.
 */
package com.daltavex.video_public.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.CommentsActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;
import com.google.gson.Gson;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.MessageCallback;

import app.media.ColoredLinkSpan;
import app.media.CardPosition;
import app.media.ContentHolder;
import app.media.LikeCacheHolder;
import app.media.Placeholder;
import app.media.PairStore;
import app.media.RemoteConfigManager;
import app.media.GroupStatusChangedEvent;
import app.media.FollowStatusChangedEvent;
import app.media.UserDataHelper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card item for a text post that also acts as the MessageCallback for the ColoredLinkSpans it
 * builds in its title and byline. Per-card state is overwritten in bindCard, and the views stay
 * bound for the life of the instance.
 */
public class TextCardView extends BaseCardItem implements MessageCallback {

    /**
     * Like count as shown. onLikeToggled keeps it at zero or above, but a negative value coming
     * from the card makes updateCounts hide the number.
     */
    private int likeCount;
    /**
     * Current like state. It is seeded in bindCard from stored state and the card, flipped by
     * taps, and overwritten by LikeCacheHolder events that carry the same card id.
     */
    private boolean liked;
    @BindView(R.id.verified_user_icon_view_group)
    Group verifiedIconViewGroup;
    @BindView(R.id.bottom_bar_container)
    BottomBarView bottomBarView;
    @BindView(R.id.parent)
    ConstraintLayout parentContainer;
    @BindView(R.id.top_bar_container)
    TopBarView topBarView;
    @BindView(R.id.top_space)
    View topSpace;
    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;
    @BindView(R.id.like_count)
    TextView likeCountTv;
    @BindView(R.id.like_icon)
    ImageView likeIcon;
    /**
     * Wrapper around the bound card, rebuilt on each bindCard call. It is null until the first
     * bind, which is why several handlers check it before use.
     */
    private CardWrapper cardModel;
    @BindView(R.id.group_indicator)
    ImageView groupIndicator;
    private SpannableString titleSpannable;
    private GenericCard card;
    private boolean isUserPost;
    private int cardPosition;
    @BindView(R.id.more_icon)
    ImageView moreIcon;
    /**
     * True when the header shows a group instead of the author. It decides whether ownerId holds a
     * group id or an author id, and whether the follow button joins or follows.
     */
    private boolean showingGroup;
    private SearchGroup groupInfo;
    private boolean userFollowed;
    private boolean userVerified;
    private boolean groupFollowed;
    @BindView(R.id.video_title)
    TextView videoTitle;
    private CardPlayerCallback actionListener;
    @BindView(R.id.question_icon)
    ImageView questionIcon;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.state_text_conatiner)
    LinearLayout stateTextConatiner;
    @BindView(R.id.follow_group)
    Group followGroup;
    @BindView(R.id.author_name)
    TextView authorNameTv;
    @BindView(R.id.follow_user)
    TextView followUserBt;
    @BindView(R.id.msg_icon)
    ImageView commentIcon;
    @BindView(R.id.share_icon)
    ImageView shareIcon;
    @BindView(R.id.chat_icon)
    ImageView chatIcon;
    @BindView(R.id.reply_icon)
    ImageView replyIcon;
    @BindView(R.id.repost_icon)
    ImageView repostIcon;
    @BindView(R.id.comment_count)
    TextView commentCountTv;
    /**
     * Id that follow and join taps act on. Incoming FollowStatusChangedEvent and
     * GroupStatusChangedEvent ids are compared with it, ignoring case.
     */
    private String ownerId;
    /**
     * Pulse animation for the follow button, loaded in createView. While it is null,
     * scheduleFollowAnimation and attachListenerTask do nothing.
     */
    private Animation zoomAnimation;
    /**
     * Created lazily by the first scheduleFollowAnimation call and bound to that thread's looper.
     * The delayed starts of the pulse are posted here.
     */
    private Handler handler;
    /**
     * Running this task attaches the repeat listener and starts the pulse on the follow button.
     * Removing the task or clearing the listener
     * ends the follow-button pulse loop.
     */
    Runnable attachListenerTask = new Runnable() {
        @Override
        public void run() {
            if (zoomAnimation == null)
                return;
            zoomAnimation.setAnimationListener(animationListener);
            followUserBt.startAnimation(zoomAnimation);
        }
    };
    /**
     * Drives the follow-button pulse loop. Each time a pass of zoomAnimation ends, the next start
     * is queued through scheduleFollowAnimation.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The next pass is queued with a 1000 ms gap, but only while the host still allows
            // actions on this card and the shown owner is not followed. Once the owner is
            // followed, or the host refuses, the loop ends after the current pass.
            if (canPerformAction() && (showingGroup ? !groupFollowed : !userFollowed) ) {
                scheduleFollowAnimation(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    private Context context;
    private View rootView;
    private boolean fullWidth;
    private String cardId;
    private boolean flagShowOnTop;
    @BindView(R.id.sub_detail_view)
    TextView subDetailView;
    @BindView(R.id.bio)
    TextView bioTv;
    @BindView(R.id.verified_user_icon)
    ImageView userIcon;
    private String authorName;
    private ArrayList<String> tagsList;
    private Map<String, Pair<String, String>> taggedUsers;
    @BindView(R.id.bottom_space)
    View bottomSpace;
    @BindView(R.id.top_separator)
    View topSeparator;


    /**
     * fullWidth picks the full-screen top spacing and a match-parent container. Otherwise the card
     * layout gets bottom padding instead.
     */
    public TextCardView(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }


    /**
     * Share shows unless the card disables it. The comment icon and its count show only when
     * comments are enabled in settings. Chat shows only for a logged-in user on a user post with
     * chat enabled. Repost and reply are always hidden.
     */
    private void updateActionVisibility() {

        shareIcon.setVisibility(cardModel.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);

        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getSettings().isChatEnabled() && isUserPost ? View.VISIBLE : View.GONE);
        repostIcon.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
    }

    /**
     * Redraws the button from showingGroup and the matching followed flag. When already followed,
     * it shows joined or following in the disabled color and stops any queued or running pulse.
     * The group is hidden only when hideFollowOnLikeView is true. Otherwise it shows join or
     * follow in the theme accent color and makes the group visible.
     */
    private void updateFollowButton(boolean hideFollowOnLikeView) {
        if ((userFollowed && !showingGroup) || (groupFollowed && showingGroup)) {
            followUserBt.setText(AppUtils.getLocalizedString(context, showingGroup ? R.string.joined : R.string.following));
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.button_disable));
            if (hideFollowOnLikeView)
                followGroup.setVisibility(View.GONE);
            if (handler != null) {
                handler.removeCallbacks(attachListenerTask);
            }
            if (zoomAnimation != null) {
                zoomAnimation.setAnimationListener(null);
                zoomAnimation.cancel();
            }
        } else {
            followUserBt.setText(AppUtils.getLocalizedString(context,showingGroup ? R.string.join : R.string.follow));
            int id = MainApplication.getSettings().isInshortsTheme() ? R.color.inshortsAccent : R.color.colorAccent;
            followUserBt.setTextColor(ContextCompat.getColor(context, id));
            followGroup.setVisibility(View.VISIBLE);
        }
    }

    private void bindAuthorInfo() {

        if (showingGroup) {
            // A null parse result leaves the name empty and passes an empty URL to Glide, with the
            // group icon as placeholder and error drawable.
            SearchGroup searchGroup = new Gson().fromJson(cardModel.getGroupInfoString(), SearchGroup.class);
            userVerified = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            groupIndicator.setVisibility(View.VISIBLE);

            // The bio line reads as posted-in-group with the card's display name, or else with "@"
            // plus authorName. With neither, the line is hidden.
            if (!TextUtils.isEmpty(cardModel.getDisplayName())) {
                bioTv.setText(AppUtils.getLocalizedFormattedString(context, R.string.posted_in_group, cardModel.getDisplayName()));
                bioTv.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(authorName)) {
                bioTv.setText(AppUtils.getLocalizedFormattedString(context, R.string.posted_in_group, "@" + authorName));
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }

            authorNameTv.setVisibility(View.VISIBLE);
            if (searchGroup != null && !TextUtils.isEmpty(searchGroup.getName())) {
                authorNameTv.setText(searchGroup.getName());
            } else {
                authorNameTv.setText("");
            }


            // Loading through the application context ties the request to the app's lifecycle
            // rather than to the activity.
            Glide.with(MainApplication.getInstance().getApplicationContext())
                    .load(searchGroup != null ? searchGroup.getImageUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .placeholder(R.drawable.ic_groups_icon_light_grey)
                    .error(R.drawable.ic_groups_icon_light_grey)
                    .into(userIcon);
        } else if (shouldShowVerifiedView()) {

            Gson gson = new Gson();
            groupIndicator.setVisibility(View.GONE);
            UserProfile userProfile = gson.fromJson(cardModel.getUserInfoString(), UserProfile.class);

            // userVerified needs a parsed profile that reports itself verified. If it is false,
            // the badge group stays hidden.
            userVerified = userProfile != null && userProfile.isUserVerified();
            if (userVerified) {
                ActivityUtils.setTickBadge(verifiedBadge, userProfile != null ? userProfile.getUserVerifiedValue() : 0);
                verifiedIconViewGroup.setVisibility(View.VISIBLE);
            } else {
                verifiedIconViewGroup.setVisibility(View.GONE);
            }
            userIcon.setVisibility(View.VISIBLE);

            if (userProfile != null && !TextUtils.isEmpty(userProfile.getBio())) {
                // The possessive \s++$ removes trailing whitespace only, so "Chef \n" becomes
                // "Chef". A sponsored card then reads label, " | ", bio, for example "Sponsored |
                // Chef" when the label text is "Sponsored".
                String bio = userProfile.getBio().replaceFirst("\\s++$", "");
                String value = (cardModel.isSponsored() ? getSponsoredLabel() + " | " : "") + bio;
                bioTv.setText(value);
                bioTv.setVisibility(View.VISIBLE);

            } else if (cardModel.isSponsored()) {
                bioTv.setText(getSponsoredLabel());
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }


            // The profile name wins. Without one, the header shows "@" plus authorName.
            if (userProfile != null && !TextUtils.isEmpty(userProfile.getName())) {
                authorNameTv.setText(userProfile.getName());
            } else {
                authorNameTv.setText("@" + authorName);
            }

            Glide.with(MainApplication.getInstance().getApplicationContext())
                    .load(userProfile != null ? userProfile.getPhotoUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(userIcon);
        } else {
            // Plain mode shows no avatar, badge, group marker or bio. The @name line and the
            // follow group show only when following is enabled in settings.
            userVerified = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            groupIndicator.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);
            if (MainApplication.getSettings().isFollowEnabled()) {
                authorNameTv.setVisibility(View.VISIBLE);
                followGroup.setVisibility(View.VISIBLE);
                authorNameTv.setText("@" + authorName);
            } else {
                followGroup.setVisibility(View.GONE);
                authorNameTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Queues attachListenerTask after 1000 ms when delay is true, otherwise at once. Nothing
     * happens until createView has loaded zoomAnimation.
     */
    private void scheduleFollowAnimation(boolean delay) {
        if (zoomAnimation == null) return;
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(attachListenerTask, delay ? 1000 : 0);
    }

    /**
     * Stops everything the pulse uses: any view property animation on the button, zoomAnimation
     * and its listener, and any queued start. The listener is cleared before cancel, because
     * Animation.cancel reports an end to its listener, and that end would otherwise queue the next
     * pass again.
     */
    private void cancelFollowAnimation() {
        if (followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }
        if (zoomAnimation != null) {
            zoomAnimation.setAnimationListener(null);
            zoomAnimation.cancel();
        }

        if (handler != null) {
            handler.removeCallbacks(attachListenerTask);
        }
    }

    /**
     * True only when a card is bound, it is not the viewer's own post, following is enabled in
     * settings and the current owner is not followed. bindCard clears both followed flags before
     * calling this, so there the last condition always holds.
     */
    private boolean canShowFollow() {
        return cardModel != null && cardModel.getCard() != null && !cardModel.isUserPost() &&
                MainApplication.getSettings().isFollowEnabled() && (showingGroup ? !groupFollowed : !userFollowed);
    }

    /**
     * The verified-style header needs the card's flag, following enabled in settings, and user
     * mode rather than group mode.
     */
    private boolean shouldShowVerifiedView() {
        return cardModel != null && cardModel.shouldShowNewVerifiedView() && MainApplication.getSettings().isFollowEnabled() && !showingGroup;
    }

    /**
     * A logged-out user goes to the login flow with the follow action, which requires context to
     * be an Activity. An empty ownerId makes the tap do nothing.
     */
    private void followUserInternal() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }
        if (!TextUtils.isEmpty(ownerId)) {
            // The follow state flips before the result is persisted. The FollowStatusChangedEvent post also
            // reaches this view's own onFollowStatusChanged, which sets the same value, and every
            // other bound card with the same owner.
            userFollowed = !userFollowed;
            updateFollowButton(false);
            AnalyticsLogger.logFollowUser(ownerId, userFollowed, "FEED");
            RealmHelper.getInstance().setUserFollowing(ownerId, userFollowed);
            EventBus.getDefault().post(new FollowStatusChangedEvent(ownerId, userFollowed));
        }

    }

    // Matches the tag text with or without its leading symbol
    private String findTagKey(String text) {
        // Example: for "#news" the target is "news", so an entry whose second value is "news" or
        // "#news" matches, and the first match in map order wins. text must be non-empty, since
        // substring(1) throws on an empty string.
        String target = text.substring(1, text.length());

        if (taggedUsers != null) {
            for (String s : taggedUsers.keySet()) {
                if (target.equalsIgnoreCase(taggedUsers.get(s).second) || text.equalsIgnoreCase(taggedUsers.get(s).second)) {
                    return s;
                }
            }
        }
        return null;

    }

    /**
     * The card's own sponsored text replaces the localized default when it is present.
     */
    private String getSponsoredLabel() {
        String value = AppUtils.getLocalizedString(context, R.string.sponsored);
        if (cardModel != null && !TextUtils.isEmpty(cardModel.getSponsoredText())) {
            value = cardModel.getSponsoredText();
        }
        return value;
    }

    /**
     * Returns the type part of the pair stored for a key. onMessage passes only keys returned by
     * findTagKey, which come from this same map, so the lookup finds an entry.
     */
    private String getTagDisplay(String text) {
        if (taggedUsers != null) {
            return taggedUsers.get(text).first;
        } else {
            return null;
        }
    }


    private void hideFollow() {
        followGroup.setVisibility(View.GONE);
        cancelFollowAnimation();
    }

    /**
     * Asks the host listener whether this card may act, passing a hash of the reply flag, card id,
     * parent id and feed id, or -1 when no card is bound. actionListener is used without a check,
     * so setPlayerListener must have run first.
     */
    private boolean canPerformAction() {
        return actionListener.isSeekAllowed(cardModel != null && cardModel.getCard() != null ?
                AppUtils.hashForTab(cardModel.isReply(), cardModel.getCard().getId(), cardModel.getParentId(),
                        cardModel.getFeedId()) : -1L);
    }

    /**
     * A logged-out user goes to the login flow with the join action. An empty ownerId, which in
     * group mode is the group id, makes the tap do nothing.
     */
    private void onJoinGroupClicked() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity) context, UserAction.JOIN_GROUP.getString());
            return;
        }

        if (!TextUtils.isEmpty(ownerId)) {
            // Same flow as following a user: flip, log, persist, then broadcast GroupStatusChangedEvent so other
            // cards of this group update.
            groupFollowed = !groupFollowed;
            AnalyticsLogger.logJoinGroup(ownerId, groupFollowed, "GROUP_FEED");
            RealmHelper.getInstance().setJoinGroup(ownerId, groupFollowed);
            EventBus.getDefault().post(new GroupStatusChangedEvent(ownerId, groupFollowed));
            updateFollowButton(false);
        }
    }

    /**
     * Needs login and a bound card, and a blocked user gets a toast instead. The icon animation,
     * the icon and the count update first. Then a LikeCacheHolder event reaches other bound cards
     * with the same id, and RealmHelper stores the new state.
     */
    private void onLikeToggled() {

        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
            return;
        }
        if (cardModel == null) {
            return;
        }
        if (cardModel.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.user_blocked_like));
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        likeIcon.startAnimation(animation);
        liked = !liked;
        // Example: liking at 12 gives 13. Unliking at 0 gives -1, which the next line clamps back
        // to 0.
        likeCount = liked ? likeCount + 1 : likeCount - 1;
        likeCount = Math.max(0, likeCount);
        updateLikeIcon();
        likeCountTv.setText(AppUtils.formatCompactCount(likeCount, 0));
        EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(cardModel.getCardId(), liked, likeCount)));
        RealmHelper.getInstance().saveLike(cardModel.getCardId(), liked, likeCount);
        AnalyticsLogger.logVideoLike(cardModel.getCardId(), liked);
    }

    /**
     * Opens the single-card screen with the tag key as its card id. An empty key does nothing.
     */
    private void openSingleCard(String tagKey, String tagName) {

        if (TextUtils.isEmpty(tagKey)) return;
        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", tagKey);
        context.startActivity(intent);

    }

    /**
     * The group travels as a sticky ContentHolder event carrying groupInfo. It is posted before
     * the activity starts, so the new screen can read it when it registers. id and userName only
     * go to analytics.
     */
    private void openGroupPage(String id, String userName) {
        AnalyticsLogger.logGroupNameClick(id, userName, "post_title");
        Intent intent = new Intent(context, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(groupInfo));
        context.startActivity(intent);
    }

    /**
     * The hashtag screen gets both the tag key and the tapped text as extras.
     */
    private void openHashTag(String tagKey, String tagName) {
        AnalyticsLogger.logHashtagClick(tagKey, tagName, "post_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", tagKey);
        intent.putExtra("hash_tag", tagName);
        context.startActivity(intent);

    }

    /**
     * Opens another person's profile with the tag key as the user id and the tapped text as the
     * user name.
     */
    private void openProfile(String tagKey, String tagName) {

        AnalyticsLogger.logUsernameClick(tagKey, tagName, "post_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, tagKey);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, tagName);
        context.startActivity(intent);

    }

    /**
     * Applies spacing from getItem() on every bind. The top spacer takes the full-screen height
     * when fullWidth is set, and the byline and bottom spacer get their top margins. Line spacing
     * uses multiplier 1, so each spacing value is added as extra pixels.
     */
    private void updateLayoutSpacing() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        if (fullWidth) {
            params.height = getItem().getFullScreenTopSpaceHeight(context);
        } else {
            params.height = getItem().getTopSpaceHeight(context);
        }
        topSpace.setLayoutParams(params);

        ViewGroup.MarginLayoutParams subDetailViewParams = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        subDetailViewParams.setMargins(0, getItem().getSubDetailTopMargin(context), 0, 0);
        subDetailView.setLayoutParams(subDetailViewParams);

        ViewGroup.MarginLayoutParams bottomSpaceParams = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
        bottomSpaceParams.setMargins(0, getItem().getBottomSpaceTopMargin(context), 0, 0);
        bottomSpace.setLayoutParams(bottomSpaceParams);

        // Text sizes and line spacing are applied in raw pixels, as returned by the FeedDimensions from getItem.
        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getVideoTitleTextSize());
        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getBioTextSize());
        bioTv.setLineSpacing(getItem().getBioLineSpacing(), 1);

        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getAuthorNameTextSize());
        authorNameTv.setLineSpacing(getItem().getAuthorNameLineSpacing(), 1);

        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getFollowTextSize());
        followUserBt.setLineSpacing(getItem().getFollowLineSpacing(), 1);

    }

    /**
     * Builds the byline's spans the same way bindTitle builds the title's. It adds the byline's
     * tag entries to taggedUsers instead of replacing them, so it must run after bindTitle has set
     * the map for this bind.
     */
    private CharSequence linkifyByline(String text) {
        PairStore pairStore = AppUtils.parseNisLinks(text);
        taggedUsers.putAll(pairStore.getEntries());
        text = pairStore.getName();
        // int[] keys compare by identity, so each match keeps its own entry. Iteration order is
        // unspecified, but every span sits on its own range.
        HashMap<int[], String> mentions = new HashMap<>();
        mentions.putAll(findMentions(text, '@'));
        mentions.putAll(findMentions(text, '#'));
        Spannable spannable = new SpannableString(text);
        if (mentions.size() > 0) {
            for (int[] indices : mentions.keySet()) {
                String tagTitle = mentions.get(indices);
                String tagKey = findTagKey(tagTitle);
                if (!TextUtils.isEmpty(tagKey)) {
                    Integer start = indices[0];
                    Integer end = indices[1];
                    ColoredLinkSpan coloredLinkSpan = new ColoredLinkSpan(tagTitle, this);
                    spannable.setSpan(coloredLinkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The span touch listener is attached only when at least one @ or # match was found.
            // Matches without a known key stay plain text.
            subDetailView.setOnTouchListener(new SpanClickTouchListener());
        }

        return spannable;
    }


    /**
     * AppUtils.parseNisLinks splits the label into display text and a tag map, and that map
     * replaces taggedUsers for this card. Each @ or # match with a known key gets a
     * ColoredLinkSpan built with this view as its MessageCallback.
     */
    private void bindTitle(String label) {


        PairStore pairStore = AppUtils.parseNisLinks(label);
        taggedUsers = pairStore.getEntries();
        label = pairStore.getName();
        HashMap<int[], String> mentions = new HashMap<>();
        mentions.putAll(findMentions(label, '@'));
        mentions.putAll(findMentions(label, '#'));

        titleSpannable = new SpannableString(label);
        if (mentions.size() > 0) {
            for (int[] indices : mentions.keySet()) {
                String tagTitle = mentions.get(indices);
                String tagKey = findTagKey(tagTitle);
                if (!TextUtils.isEmpty(tagKey)) {
                    Integer start = indices[0];
                    Integer end = indices[1];
                    ColoredLinkSpan coloredLinkSpan = new ColoredLinkSpan(tagTitle, this);
                    titleSpannable.setSpan(coloredLinkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            videoTitle.setText(titleSpannable);
            videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            // With no matches the label is set as plain text, and no span touch listener is
            // attached.
            videoTitle.setText(label);
        }
    }

    /**
     * Colors come from the card bundle's "data" bundle: the background from text_post_bg_color and
     * the text from text_post_color. Each falls back to a color resource read as a string.
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse. Without a data
     * bundle the title keeps its current colors.
     */
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    private void applyTextPostColors() {
        Bundle bundle = cardModel.getBundle();
        if (bundle != null && bundle.getBundle("data") != null) {
            String color = bundle.getBundle("data").getString("text_post_bg_color");
            if (TextUtils.isEmpty(color)) {
                color = context.getResources().getString(R.color.yellow_alpha);
            }
            videoTitle.setBackgroundColor(Color.parseColor(color));

            String colorFont = bundle.getBundle("data").getString("text_post_color");
            if (TextUtils.isEmpty(colorFont)) {
                colorFont = context.getResources().getString(R.color.dusk_black_text_card);
            }
            videoTitle.setTextColor(Color.parseColor(colorFont));
        }
    }

    /**
     * Swaps between the filled and the grey outline vector icon.
     */
    private void updateLikeIcon() {
        if (liked) {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_like_black_new, null));
        } else {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_unlike_new_grey, null));
        }
    }

    /**
     * A negative like count hides the number and widens the icon's right padding from 5 dp to 10
     * dp instead. The comment count follows the same rule and is also hidden when comments are
     * disabled.
     */
    private void updateCounts() {
        if (likeCount >= 0) {
            likeCountTv.setText(AppUtils.formatCompactCount(likeCount, 0));
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(),
                    AppUtils.dpToPxInt(5), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.VISIBLE);
        } else {
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(),
                    AppUtils.dpToPxInt(10), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.GONE);
        }
        if (MainApplication.getSettings().isCommentsEnabled() && cardModel.getCommentCount() >= 0) {
            commentCountTv.setText(AppUtils.formatCompactCount(cardModel.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(),
                    AppUtils.dpToPxInt(5), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(),
                    AppUtils.dpToPxInt(10), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the state strip only for unpublished or admin-deleted cards, matched ignoring case.
     * Unpublished gets the moderation background with a black question icon, and admin-deleted
     * gets the rejected background with a red one. Other states hide the strip.
     */
    private void updateStateBadge() {
        if (cardModel != null && (State.UNPUBLISHED.getString().equalsIgnoreCase(cardModel.getState()) ||
                State.ADMIN_DELETED.getString().equalsIgnoreCase(cardModel.getState()))) {
            if (State.UNPUBLISHED.getString().equalsIgnoreCase(cardModel.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.rectangle_moderation_bg);
                questionIcon.setImageResource(R.drawable.ic_question_black);
            } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(cardModel.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.rectangle_rejected_bg);
                questionIcon.setImageResource(R.drawable.ic_question_red);
            }
            stateTextConatiner.setVisibility(View.VISIBLE);

            stateText.setText(String.format("%s", cardModel.getStateText()));
        } else {
            stateTextConatiner.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout and binds the annotated views. A full-width card gets a match-parent,
     * wrap-content container, and any other card gets bottom padding. It clears the follow flags,
     * loads the pulse animation with the application context, and passes the root view and this
     * card to AppUtils.listenOnBusWhileAttached.
     */
    @Override
    public View createView(ViewGroup parent) {

        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_card_view, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);
        if (fullWidth) {
            ConstraintLayout.LayoutParams layoutParams =
                    new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parentContainer.setLayoutParams(layoutParams);

        } else {
            parentContainer.setPadding(0, 0, 0, AppUtils.getDimensionPixels(R.dimen.card_padding_bottom));
        }
        userFollowed = false;
        userVerified = false;
        showingGroup = false;
        groupFollowed = false;
        zoomAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }


    /**
     * Stops any pulse and leaves the bus. bindCard registers again, so no follow, group or like
     * event reaches this card between the two calls.
     */
    @Override
    public void onBind() {
        cancelFollowAnimation();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * On the home activity with the feed tab active, the top separator is hidden while this card
     * is viewable. Becoming viewable starts the top bar's auto-hide and stops bottom-bar ads.
     * Leaving view stops the pulse, cancels the auto-hide, restarts ads and redraws the follow
     * button with hideFollowOnLikeView true, so an already-followed owner's button disappears.
     */
    @Override
    public void onVisibilityChanged(boolean isViewable) {
        if (context instanceof HomeActivity && ((HomeActivity)context).isFeedTabActive()) {
            topSeparator.setVisibility(isViewable ? View.INVISIBLE : View.VISIBLE);
        }
        if (isViewable) {
            topBarView.scheduleAutoHide();
            bottomBarView.stopAds();
            // userVerified is true only outside group mode, so this immediate start applies to
            // user cards. Later passes are queued by animationListener.
            if (cardModel != null && userVerified && cardModel.shouldShowNewVerifiedView() && (showingGroup ? !groupFollowed : !userFollowed)) {
                scheduleFollowAnimation(false);
            }
        } else {
            cancelFollowAnimation();
            topBarView.cancelAutoHide();
            bottomBarView.startAds();
            if (cardModel != null && cardModel.getCard() != null && !cardModel.isUserPost() &&
                    MainApplication.getSettings().isFollowEnabled()) {
                updateFollowButton(true);
            }
        }
    }

    @Override
    public void bindCard(Card card, int cardPosition) {

        updateLayoutSpacing();
        // The card must be a NewsCard; any other type fails this cast.
        this.card = ((NewsCard) card).getCard();
        this.cardPosition = cardPosition;
        cardId = this.card.getId();
        if (AppUtils.isNotOnFeedScreen(context)) {
            // Off the feed screen, the card at position 1 hides its top separator and every other
            // position shows it.
            topSeparator.setVisibility(cardPosition == 1 ? View.INVISIBLE : View.VISIBLE);
        }
        // The bus registration here lasts until the next onBind or onRecycle. Follow, group and
        // like events therefore reach only cards that are currently bound.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        cardModel = new CardWrapper(this.card);
        applyTextPostColors();
        topBarView.bindData(context, this.card, cardPosition, null, cardModel.getBundle(), true);
        bottomBarView.bindCard(context, this.card, cardPosition, null, cardModel.getBundle());

        authorName = cardModel.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }
        // When the group JSON does not parse, the card falls back to user mode with the author as
        // owner. bindAuthorInfo and the follow logic below both rely on this choice.
        showingGroup = cardModel.shouldShowGroupInfo();

        if (showingGroup) {
            groupInfo = new Gson().fromJson(cardModel.getGroupInfoString(), SearchGroup.class);
            if (groupInfo != null) {
                ownerId = groupInfo.getId();
            } else {
                showingGroup = false;
                ownerId = cardModel.getAuthorId();
            }
        } else {
            ownerId = cardModel.getAuthorId();
        }

        // bindAuthorInfo reads showingGroup and authorName, so both must be set before it runs.
        bindAuthorInfo();


        boolean isReplyCard = cardModel.isReply();
        boolean isTopLevelCard = !isReplyCard;
        String title = cardModel.getTitle();

        videoTitle.setVisibility(View.VISIBLE);
        subDetailView.setVisibility(isTopLevelCard ? View.VISIBLE : View.GONE);
        updateActionVisibility();

        CharSequence subTitle = "";
        // bindTitle resets taggedUsers, and linkifyByline then adds the byline's tags to it.
        // Swapping these two calls would drop the byline's entries.
        bindTitle(title);
        boolean showAuthor = !TextUtils.isEmpty(cardModel.getByLine());
        if (showAuthor) {
            subTitle = linkifyByline(cardModel.getByLine());
        }
        // The view count shows only on top-level cards and only when it is not negative.
        boolean showViewCount = cardModel.getViewCount() >= 0 && isTopLevelCard;
        String viewCountText = "";
        if (showViewCount) {
            viewCountText = AppUtils.formatCompactCount(cardModel.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, R.string.views);
        }

        boolean showDetail = showAuthor || showViewCount;

        if (showDetail) {
            // The " | " separator appears when both a view count and a byline are shown, for
            // example "1.2K views | " followed by the byline.
            CharSequence display = TextUtils.concat(viewCountText, !TextUtils.isEmpty(viewCountText) && !TextUtils.isEmpty(subTitle) ? " | " : "", subTitle);
            subDetailView.setText(display);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        this.isUserPost = cardModel.isUserPost();
        this.tagsList = cardModel.getTagsList();

        if (isTopLevelCard) {
            // An empty top-level title collapses to zero lines. A non-empty one shows at least one
            // line and at most the card's title line limit.
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(cardModel.getTitleMaxLines());
                videoTitle.setMinLines(1);
            }
        }

        // Both flags are cleared first, so canShowFollow does not see a value left over from a
        // previous card.
        userFollowed = false;
        groupFollowed = false;
        if (!canShowFollow()) {
            hideFollow();
        } else {
            if (showingGroup) {
                // Followed state comes from AppUtils with the card's own flag passed in, and only
                // the flag for the current mode is filled.
                groupFollowed = AppUtils.getStoredToggle(ownerId, cardModel.isGroupFollowing());
            } else {
                userFollowed = AppUtils.getStoredSetFlag(ownerId, cardModel.isUserFollowing());
            }
            updateFollowButton(true);
        }
        followUserBt.setText(AppUtils.getLocalizedString(context,showingGroup ? R.string.join : R.string.follow));
        verifiedBadge.setVisibility(userVerified ? View.VISIBLE : View.GONE);
        // The like state is read the same way, keyed by card id with the card's like flag passed
        // in.
        this.liked = AppUtils.getStoredStringFlag(cardModel.getCardId(), cardModel.isLike());
        updateLikeIcon();

        // The count comes straight from the card. A negative value makes updateCounts hide the
        // number.
        this.likeCount = cardModel.getLikeCount();
        updateCounts();

        // With the remote setting on, action visibility is applied a second time here, after
        // isUserPost has been set for this card.
        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            updateActionVisibility();
        }

        updateStateBadge();

    }


    /**
     * The listener answers canPerformAction and receives the more, share and state-info actions.
     * It must be set before any of those run.
     */
    @Override
    public void setPlayerListener(CardPlayerCallback cardPlayerListener) {
        this.actionListener = cardPlayerListener;
    }

    public HashMap<int[], String> findMentions(String text, char mentionChar) {

        HashMap<int[], String> mentionSet = new HashMap<>();

        String expression = "@\\w[\\w.]+\\w";
        if (mentionChar != '@') {
            expression = "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        }

        Pattern p = Pattern.compile(expression);
        Matcher m = p.matcher(text);

        while (m.find()) {
            mentionSet.put(new int[]{m.start(), m.end()}, m.group());
        }
        return mentionSet;
    }

    @Override
    public String getTitle3() {
        return cardId;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    /**
     * One button serves both modes, routed by showingGroup.
     */
    @OnClick(R.id.follow_user)
    public void followUser() {
        if (showingGroup) {
            onJoinGroupClicked();
        } else {
            followUserInternal();
        }
    }

    /**
     * The tap animation starts first, and 150 ms later the host gets the post-owner flag, card,
     * position and flagShowOnTop.
     */
    @OnClick(R.id.more_icon)
    public void moreIconClicked(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in_out));
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                actionListener.onItemChanged(isUserPost, cardModel, cardPosition, flagShowOnTop);
            }
        }, 150);
    }


    /**
     * Receives the tapped tag text, for example "#news". It resolves the key with findTagKey and
     * the tag type with getTagDisplay, then opens a hashtag, profile or single-card screen. Empty
     * text, an unknown tag or an unmatched type does nothing.
     */
    @Override
    public void onMessage(final String text) {
        if (TextUtils.isEmpty(text))
            return;

        final String id = findTagKey(text);
        if (TextUtils.isEmpty(id))
            return;

        final String tagType = getTagDisplay(id);
        if (AppUtils.isTagType(tagType)) {
            openHashTag(id, text);
        } else if (AppUtils.isUserType(tagType)) {
            openProfile(id, text);
        } else if (AppUtils.isCardType(tagType)) {
            openSingleCard(id, text);
        }

    }

    @Override
    public View getPlayerView() {
        return videoTitle;
    }

    /**
     * The card and its position travel as a sticky CardPosition event posted before the activity
     * starts. context must be an Activity for the transition call.
     */
    public void openComments() {
        if (cardModel != null) {
            Intent intent = new Intent(context, CommentsActivity.class);
            EventBus.getDefault().postSticky(new CardPosition(cardModel.getCard(), cardPosition));
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_in_from_bottom, R.anim.scale_down_xy);
        }
    }

    /**
     * Avatar, bio and name taps open the group page in group mode and the owner's profile
     * otherwise, both labelled "@" plus authorName.
     */
    @OnClick({R.id.verified_user_icon, R.id.bio, R.id.author_name})
    public void onAuthorNameClicked() {
        if (showingGroup) {
            openGroupPage(ownerId, "@" + authorName);
        } else {
            openProfile(ownerId, "@" + authorName);
        }
    }

    /**
     * After a 150 ms tap animation, a card that already has a chat in RealmHelper opens support
     * chat, and otherwise a ChatAlertDialog opens. The dialog gets the card id and, as title, the
     * card title when sharing is disabled or the share URL otherwise. Without a card, support chat
     * opens. context must be an AppCompatActivity.
     */
    @OnClick(R.id.chat_icon)
    public void onChatViewClicked() {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        chatIcon.startAnimation(animation);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardModel != null && cardModel.getCard() != null) {
                    if (RealmHelper.getInstance().hasChat(cardModel.getCardId())) {
                        AppUtils.openSupportChat();
                    } else {
                        ChatAlertDialog mChatAlertDialog = new ChatAlertDialog();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("card_id", cardModel.getCardId());
                        mBundle.putString("title", cardModel.isDisableShare() ? cardModel.getTitle() : cardModel.getShareUrl());
                        mChatAlertDialog.setArguments(mBundle);
                        mChatAlertDialog.show((((AppCompatActivity) context)).getSupportFragmentManager().beginTransaction()
                                , "Chat_Dialog");
                    }
                } else {
                    AppUtils.openSupportChat();
                }
            }
        }, 150);
    }

    /**
     * Uses a shortened 40 ms tap animation, then opens comments 80 ms later.
     */
    @OnClick(R.id.msg_icon)
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        animation.setDuration(40);
        commentIcon.startAnimation(animation);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                openComments();
            }
        }, 80);

    }

    /**
     * Delivered on the main thread while registered, including this card's own follow posts. Only
     * an event whose id equals ownerId, ignoring case, updates userFollowed, and the button is
     * redrawn with hideFollowOnLikeView false so it stays visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent followChangedFlag) {
        if (followChangedFlag != null && followChangedFlag.getText() != null && followChangedFlag.getText().equalsIgnoreCase(ownerId)) {
            userFollowed = followChangedFlag.isFlag();
            updateFollowButton(false);
        }
    }

    /**
     * Same rule for group joins: a matching id sets groupFollowed and redraws the button without
     * hiding it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent groupChangedFlag) {
        if (groupChangedFlag != null && groupChangedFlag.getText() != null && groupChangedFlag.getText().equalsIgnoreCase(ownerId)) {
            groupFollowed = groupChangedFlag.isFlagged();
            updateFollowButton(false);
        }
    }

    /**
     * Copies only the liked state and icon, not the count, when the event's id matches this
     * card's. After onDetach clears the card id, the null check makes the card ignore these
     * events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder holder) {
        if (holder.getLikeCache() != null && cardModel != null && cardModel.getCardId() != null &&
                cardModel.getCardId().equalsIgnoreCase(holder.getLikeCache().getId())) {
            liked = holder.getLikeCache().isLike();
            updateLikeIcon();
        }
    }

    @OnClick(R.id.like_icon)
    public void onLikeClick() {
        onLikeToggled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder placeholder) {
        bottomBarView.releaseAds();
    }

    @OnClick(R.id.state_text_conatiner)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showStateInfo();
    }


    @OnClick(R.id.share_icon)
    public void onVideoShareClicked(View v) {

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        shareIcon.startAnimation(animation);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardModel != null && cardModel.getCard() != null) {
                    actionListener.onCardPlay(cardModel.getCard(), cardPosition, "@" + authorName);
                }
            }
        }, 150);


    }

    @Override
    public void onDetach() {
        if (cardModel != null) {
            cardModel.setCardId(null);
        }
    }

    @Override
    public void onRecycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * The host pauses the item only when it allows actions on this card or the screen is not the
     * feed.
     */
    public void showStateInfo() {
        if (canPerformAction() || AppUtils.isNotOnFeedScreen(context)) {
            actionListener.onItemPause(cardModel, cardPosition);
        }
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.UGC_TEXT.toString();
    }

    @Override
    public View getActionView() {
        return rootView;
    }

}
