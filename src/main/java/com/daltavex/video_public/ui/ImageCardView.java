/*
 * Shows one image card in a feed, together with the replies stored under it, and keeps its like,
 * follow and comment controls current. cardMap holds the top card under key "0" and its replies
 * under "1", "2" and so on. currentIndex picks which of these bindCurrentCard draws into the views
 * bound in createView. onBind clears the state and unregisters from EventBus, and onCardBound
 * refills cardMap and registers again, so the @Subscribe methods only run for a bound card. Like,
 * follow and join taps post EventBus events, and the subscriber methods use them to update every
 * registered card that shows the same card or author. The player callbacks from BaseCardPresenter
 * carry other work here: onPlayerBuffer does the one-time view setup, onPlayerStart and
 * onPlayerSeek hide and restore the card's controls, and onPlayerEnd opens comments.
 */
package com.daltavex.video_public.ui;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ImageConverter;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.TopBarCta;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.CommentsActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.LikeListActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import app.cards.callbacks.AdCommunicator;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.MessageCallback;

import app.media.AdStub;
import app.media.AppLogger;
import app.media.ColoredLinkSpan;
import app.media.ContentHolder;
import app.media.FeedbackIntents;
import app.media.FlagState;
import app.media.LikeCacheHolder;
import app.media.CardPosition;
import app.media.PairStore;
import app.media.Placeholder;
import app.media.RemoteConfigManager;
import app.media.GroupStatusChangedEvent;
import app.media.FollowStatusChangedEvent;
import app.media.UserDataHelper;


import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Each ColoredLinkSpan built in setTitle and linkifyByLine gets this object as its callback.
 * onMessage then turns tapped mention text into a hashtag, profile or single-card screen.
 */
public class ImageCardView extends BaseCardPresenter implements MessageCallback, AdCommunicator{

    @BindView(R.id.top_space)
    View topSpace;
    @BindView(R.id.bottom_space)
    View bottomSpace;
    @BindView(R.id.follow_group)
    Group followGroup;
    @BindView(R.id.follow_user)
    TextView followUserBt;
    @BindView(R.id.action_icon_bg)
    View actionIconBg;
    @BindView(R.id.chat_icon)
    ImageView chatIcon;
    @BindView(R.id.bottom_bar_container)
    BottomBarView bottomBarView;
    @BindView(R.id.top_bar_container)
    TopBarView topBarView;
    @BindView(R.id.top_group)
    Group topGroup;
    @BindView(R.id.top_separator)
    View topSeparator;
    /**
     * Set only through setVisible. While it is true, setSummaryWithTruncation shows the whole
     * summary and onSummaryClick does nothing.
     */
    private boolean isSummaryExpanded;
    @BindView(R.id.card_image)
    CustomImageView cardImage;
    @BindView(R.id.more_icon)
    ImageView moreIcon;
    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.verified_user_icon)
    ImageView userIcon;
    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;
    @BindView(R.id.verified_user_icon_view_group)
    Group verifiedIconViewGroup;
    @BindView(R.id.bio)
    TextView bioTv;
    @BindView(R.id.author_name)
    TextView authorNameTv;
    @BindView(R.id.parent)
    ConstraintLayout parentContainer;
    @BindView(R.id.like_count)
    TextView likeCountTv;
    @BindView(R.id.msg_container)
    LinearLayout commentContainer;
    @BindView(R.id.msg_icon)
    ImageView commentIcon;
    @BindView(R.id.comment_count)
    TextView commentCountTv;
    @BindView(R.id.like_icon)
    ImageView likeIcon;
    @BindView(R.id.share_icon)
    ImageView shareIcon;
    @BindView(R.id.share_container)
    LinearLayout shareContainer;
    @BindView(R.id.question_icon)
    ImageView questionIcon;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.state_text_conatiner)
    LinearLayout stateTextConatiner;
    @BindView(R.id.sub_detail_view)
    TextView subDetailView;
    @BindView(R.id.cta)
    TextView cta;
    @BindView(R.id.summary_view)
    TextView summaryView;
    @BindView(R.id.temp_summary_view)
    TextView tempSummaryView;
    @BindView(R.id.group_indicator)
    ImageView groupIndicator;
    private boolean isAutoPlay;
    boolean isUserVerified;
    boolean isGroupCard;
    /**
     * The wrapper currently drawn, taken from cardMap at currentIndex. It is null from onBind
     * until the first bindCurrentCard. updateCounts, updateButtonVisibility and onSaveChanged read
     * it without checking, so they must run only after a card is bound.
     */
    private CardWrapper cardItem2;
    /**
     * Index into cardMap, used as a decimal string key; 0 is the top card. onBind resets it,
     * onPlayerPrepare lowers it, and bindCard(GenericCard) redraws the views only while it is 0.
     */
    int currentIndex = 0;
    boolean isContentLoaded;
    private String videoUrl;
    private boolean isUserPost;
    private boolean isSwiped;
    private boolean isLiked;
    private int likeCount;
    private int replyCount;
    private Spannable titleSpannable;
    /**
     * Maps an entity key to a pair. The pair's first value is the link kind that onMessage tests
     * with isTagType, isUserType and isCardType, and the second is the display text that
     * findMentionKey compares against. setTitle replaces the map, and linkifyByLine adds to it
     * afterwards.
     */
    private Map<String, Pair<String, String>> titleEntityMap;
    boolean isLandscape;
    /**
     * showCardImage sets this to true and showPlaceholder sets it to false. onPlayerSeek restores
     * the hidden controls only while it is true.
     */
    private boolean isPlaceholderShown;
    /**
     * Keys are decimal strings. "0" is the top card and higher keys are replies in the order they
     * were added. Example: a top card with two replies gives "0", "1" and "2".
     */
    Map<String, CardWrapper> cardMap = new HashMap<>();

    private View rootView;
    boolean isCardBound;
    private boolean isSummaryTruncated;
    private String replyOffset;
    private Context context;
    private SearchGroup groupInfo;
    private String authorId;
    private String lastCardId;
    private int cardIndex;
    private String authorName;
    int cardPosition;
    private CardPlayerCallback feedController;
    /**
     * Loaded again in onPlayerBuffer and onBind. scheduleFollowAnimation and followAnimationTask
     * do nothing while it is null.
     */
    private Animation followPulseAnimation;
    private TimeInterpolator interpolator = new AccelerateInterpolator();
    /**
     * Created on the first scheduleFollowAnimation call. The no-argument Handler constructor ties
     * it to the looper of the thread that makes that call.
     */
    private Handler animationHandler;
    boolean isUserFollowing;
    boolean isGroupFollowing;
    private boolean isRecycled;
    private ArrayList<String> tagsList;
    private boolean isSmallLayout;

    /**
     * isSmallLayout picks the compact layout: wrap-content height in createView and the compact
     * top-space height in applyDimensions.
     */
    public ImageCardView(boolean isSmallLayout) {
        this.isSmallLayout = isSmallLayout;
    }

    private void bindAuthorInfo() {
        if (isGroupCard) {
            // The group is read again from the card's JSON here, separately from the groupInfo
            // field that bindCurrentCard sets.
            SearchGroup group = new Gson().fromJson(cardItem2.getGroupInfoString(), SearchGroup.class);
            isUserVerified = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            groupIndicator.setVisibility(View.VISIBLE);
            // The bio line names the poster: the display name if there is one, otherwise "@" plus
            // authorName. With neither, the bio is hidden.
            if (!TextUtils.isEmpty(cardItem2.getDisplayName())) {
                bioTv.setText(AppUtils.getLocalizedFormattedString(context, R.string.posted_in_group, cardItem2.getDisplayName()));
            } else if (!TextUtils.isEmpty(authorName)) {
                bioTv.setText(AppUtils.getLocalizedFormattedString(context, R.string.posted_in_group, "@" + authorName));
            } else {
                bioTv.setVisibility(View.GONE);
            }
            if (group != null && !TextUtils.isEmpty(group.getName())) {
                authorNameTv.setText(group.getName());
            } else {
                authorNameTv.setText("");
            }
            // Glide is given the application context, so the request is not tied to the activity.
            // The grey group icon is both the placeholder and the error image, and it also covers
            // a missing group, which loads an empty string.
            Glide.with(MainApplication.getInstance().getApplicationContext()).load(group != null ? group.getImageUrl() : "").apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).error(R.drawable.ic_groups_icon_light_grey)
                    .placeholder(R.drawable.ic_groups_icon_light_grey)
                    .into(userIcon);
        } else if (isNewVerifiedViewShown()) {
            groupIndicator.setVisibility(View.GONE);
            UserProfile userProfile = new Gson().fromJson(cardItem2.getUserInfoString(), UserProfile.class);
            // A missing or unreadable user JSON counts as not verified, so the badge group is
            // hidden.
            isUserVerified = userProfile != null ? userProfile.isUserVerified() : false;
            if (isUserVerified) {
                ActivityUtils.setTickBadge(verifiedBadge, userProfile != null ? userProfile.getUserVerifiedValue (): 0);
                verifiedIconViewGroup.setVisibility(View.VISIBLE);
            } else {
                verifiedIconViewGroup.setVisibility(View.GONE);
            }
            userIcon.setVisibility(View.VISIBLE);
            if (userProfile != null && !TextUtils.isEmpty(userProfile.getBio())) {
                String profileText = userProfile.getBio();
                // The possessive pattern strips all trailing whitespace. Example: "Chef \n"
                // becomes "Chef".
                profileText = profileText.replaceFirst("\\s++$", "");
                // For a sponsored card the label goes before the bio. Example: the label, then " |
                // ", then "Chef".
                String info = cardItem2.isSponsored() ? getSponsoredLabel() + " | " : "";
                info += profileText;
                bioTv.setText(info);
            } else if (cardItem2.isSponsored()) {
                bioTv.setText(getSponsoredLabel());
            } else {
                bioTv.setVisibility(View.GONE);
            }
            if (userProfile != null && !TextUtils.isEmpty(userProfile.getName())) {
                authorNameTv.setText(userProfile.getName());
            } else {
                // Without a profile name, the handle "@" plus authorName is shown.
                authorNameTv.setText("@" + authorName);
            }
            Glide.with(MainApplication.getInstance().getApplicationContext())
                    .load(userProfile != null ? userProfile.getPhotoUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).error(R.drawable.ic_user)
                    .placeholder(R.drawable.ic_user)
                    .into(userIcon);
        } else {
            // Plain branch: no avatar, badge, indicator or bio. The "@name" line appears only
            // together with the follow group.
            isUserVerified = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            groupIndicator.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);
            if(MainApplication.getSettings().isFollowEnabled()){
                authorNameTv.setVisibility(View.VISIBLE);
                followGroup.setVisibility(View.VISIBLE);
                authorNameTv.setText("@" + authorName);
            }else{
                followGroup.setVisibility(View.GONE);
                authorNameTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts followAnimationTask with no delay, or with a 1000 ms delay when the pulse is being
     * repeated from followAnimationListener. It does nothing before the animation has been loaded.
     */
    private void scheduleFollowAnimation(boolean delayed) {
        if (followPulseAnimation == null) {
            return;
        }
        if (animationHandler == null) {
            animationHandler = new Handler();
        }
        animationHandler.postDelayed(followAnimationTask, delayed ? 1000 : 0);
    }

    /**
     * Stops all three pulse sources: the view property animator, the pulse Animation and any
     * pending task. The listener is removed before cancel, so an end callback fired by the cancel
     * cannot call scheduleFollowAnimation again.
     */
    private void cancelFollowAnimation() {
        if (followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }
        if (followPulseAnimation != null) {
            followPulseAnimation.setAnimationListener(null);
            followPulseAnimation.cancel();
        }
        if (animationHandler != null) {
            animationHandler.removeCallbacks(followAnimationTask);
        }
    }

    /**
     * Updates the top card in place. The new data always goes into slot "0". The views are only
     * redrawn when that slot is the one shown, so a displayed reply is left as it is.
     */
    private void bindCard(GenericCard card) {

        if (card == null) return;

        this.replyOffset = card.getReplyOffset();

        // Wraps the card the first time; after that the existing wrapper is given the new card, so
        // other fields of the wrapper are kept.
        if (cardMap.get("0") == null) {
            cardMap.put("0", new CardWrapper(card));
        } else {
            cardMap.get("0").setCard(card);
        }

        if (currentIndex != 0) return;

        cardItem2 = cardMap.get("0");
        // setTitle must come before linkifyByLine, because setTitle creates titleEntityMap and
        // linkifyByLine adds to it.
        setTitle(cardItem2.getTitle());

        boolean isByLineAvailable = false;
        CharSequence byline = "";
        if (!TextUtils.isEmpty(cardItem2.getByLine())) {
            byline = cardItem2.getByLine();
            byline = linkifyByLine(byline.toString());
            isByLineAvailable = true;
        }

        String views = "";
        // A negative view count and any reply leave the views part out. Example: 1200 views with a
        // byline gives the compact count, " views", " | " and then the byline.
        if (cardItem2.getViewCount() >= 0 && !cardItem2.isReply()) {
            views = AppUtils.formatCompactCount (cardItem2.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, R.string.views);
            isByLineAvailable = true;
        }

        if (isByLineAvailable) {
            // The " | " separator appears only when there is a views part, so a byline without
            // views shows alone.
            subDetailView.setText(TextUtils.concat(views, !TextUtils.isEmpty(views) ? " | " : "", byline));
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }
        setSummary(cardItem2.getSummary());
        setupCta();
        authorName = cardItem2.getAuthorName();
        moreIcon.setVisibility(View.VISIBLE);
        commentContainer.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        bindAuthorInfo();
        verifiedBadge.setVisibility(isUserVerified ? View.VISIBLE : View.GONE);

        isLiked = AppUtils.getStoredStringFlag(cardItem2.getCardId(), cardItem2.isLike());
        // likeCount must be set before updateCounts, which reads it.
        likeCount = cardItem2.getLikeCount();
        updateCounts();
        updateLikeIcon();
        updateSaveState(RealmHelper.getInstance().isBookmarked(cardItem2.getCardId()));

        // This check uses the follow flags from the previous bind or from onBind's reset. The else
        // branch then reads them again from stored state, using the card's own values as the
        // fallback.
        if (!shouldShowFollowButton()) {
            hideFollowGroup();
        } else {
            // With an empty authorId the follow flags keep their earlier values.
            if (!TextUtils.isEmpty(authorId)) {
                if (isGroupCard) {
                    isGroupFollowing = AppUtils.getStoredToggle(authorId, cardItem2.isGroupFollowing());
                } else {
                    isUserFollowing = AppUtils.getStoredSetFlag(authorId, cardItem2.isUserFollowing());
                }
            }
            updateFollowButton(true);
        }

        // Slot "0" was filled at the top of this method, so its bundle is used. Parsing the card's
        // data string is only the fallback.
        Bundle dataBundle = cardMap != null && cardMap.get("0") != null ? cardMap.get("0").getBundle() : AppUtils.parseBundle(card.getDataStr());
        topBarView.bindData(context, card, cardIndex, null, dataBundle, true);
        bottomBarView.bindCard(context, card, cardIndex, null, dataBundle);
    }

    /**
     * The follow button is shown only for a loaded card that is not the user's own post, with
     * follow enabled and the author or group not yet followed. For a group card the group flag
     * decides, otherwise the user flag.
     */
    private boolean shouldShowFollowButton() {
        return cardItem2 != null && cardItem2.getCard() != null && !cardItem2.isUserPost() && MainApplication.getSettings().isFollowEnabled() && (isGroupCard ? !isGroupFollowing : !isUserFollowing);
    }

    /**
     * True only for personal (non-group) cards whose wrapper asks for the new verified view while
     * follow is enabled. In that case bindAuthorInfo shows the avatar and bio.
     */
    private boolean isNewVerifiedViewShown() {
        return cardItem2 != null && cardItem2.shouldShowNewVerifiedView() && MainApplication.getSettings().isFollowEnabled() && !isGroupCard;
    }

    /**
     * Acts only when feedController reports this card as the one allowed to seek. In
     * picture-in-picture mode it hides the card controls and stops the player. Otherwise
     * onPlayerSeek restores the controls.
     */
    private void refreshVisibility() {
        if (isCardVisible()) {
            if (isInPictureInPicture()) {
                onPlayerStart();
                feedController.onPlayerStop();
            } else {
                onPlayerSeek();
            }
        }
    }

    /**
     * Rebuilds cardMap from scratch: slot 0 gets topCard, and slot i gets items[i - 1]. A null
     * list gives only slot 0. Example: three replies give keys "0" to "3".
     */
    private void populateCards(List<GenericCard> items, GenericCard topCard) {
        cardMap.clear();
        for (int i = 0; i < (items != null ? items.size() + 1 : 1); ++i) {
            CardWrapper item = (i == 0 ? (new CardWrapper(topCard)) : (new CardWrapper(items.get(i - 1))));
            cardMap.put("" + i, item);
        }
    }

    /**
     * Without a login, only the login flow starts and the state is unchanged. On a toggle, the
     * FollowStatusChangedEvent event reaches every bound card by the same author, this one included, through
     * onFollowStatusChanged.
     */
    private void onFollowClick() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }

        // The local flag is flipped first, so updateFollowButton(false) shows "Following" while
        // keeping the button visible. The new state is then logged, stored and broadcast.
        if (!TextUtils.isEmpty(authorId)) {
            isUserFollowing = !isUserFollowing;

            updateFollowButton(false);
            AnalyticsLogger.logFollowUser(authorId, isUserFollowing, "FEED");
            RealmHelper.getInstance().setUserFollowing(authorId, isUserFollowing);
            EventBus.getDefault().post(new FollowStatusChangedEvent(authorId, isUserFollowing));
        }
    }

    private String findMentionKey(String key) {
        // Entities may be stored with or without the leading @ or #
        String strippedKey = key.substring(1, key.length());
        if (titleEntityMap != null) {
            for (String curKey : titleEntityMap.keySet()) {
                Pair<String, String> pair = titleEntityMap.get(curKey);
                if (strippedKey.equalsIgnoreCase(pair.second) || key.equalsIgnoreCase(pair.second)) {
                    return curKey;
                }
            }
        }
        return null;
    }

    /**
     * Returns the card's own sponsored text when it is not empty, otherwise the localized default
     * label.
     */
    private String getSponsoredLabel() {
        String defaultString = AppUtils.getLocalizedString(context, R.string.sponsored);
        return (cardItem2!=null && !TextUtils.isEmpty(cardItem2.getSponsoredText())) ? cardItem2.getSponsoredText() : defaultString;
    }

    /**
     * Expects a key that findMentionKey has just returned from the same map, so the pair is
     * present. Returns the link kind that onMessage sends to the matching screen.
     */
    private String getMentionLink(String mentionKey) {
        if (titleEntityMap != null) {
            Pair<String, String> pair = titleEntityMap.get(mentionKey);
            return pair.first;
        }
        return null;
    }

    /**
     * Hides the share, more, comment and chat controls. onPlayerStart uses this when the card's
     * controls are removed.
     */
    private void hideActionIcons() {
        shareIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        shareContainer.setVisibility(View.GONE);
        commentContainer.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        commentCountTv.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
    }

    /**
     * The pulse is cancelled as well, so no pending task starts it again on a hidden button.
     */
    private void hideFollowGroup() {
        followGroup.setVisibility(View.GONE);
        cancelFollowAnimation();
    }

    /**
     * Applies the item's top margin to the action icon background and sets the summary line
     * height. setLineHeight exists only from API 28, so older devices keep the layout's line
     * height. The Tamil tenant gets 90 percent of it; example: 40 px becomes 36.
     */
    private void updateLayoutMargins() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) actionIconBg.getLayoutParams();
        params.topMargin = getItem().getActionIconTopMargin();
        actionIconBg.setLayoutParams(params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
                summaryView.setLineHeight((int)(getItem().getSummaryLineHeight() * 0.9));
            }else {
                summaryView.setLineHeight(getItem().getSummaryLineHeight());
            }
        }
    }

    /**
     * The width cap is written into the current layout params without calling setLayoutParams. It
     * takes effect at the next layout pass, which follows because this runs while the view is
     * created.
     */
    private void adjustAuthorNameForTamil() {
        if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
            ((ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams()).matchConstraintMaxWidth = AppUtils.dpToPxInt(180);
        }
    }

    /**
     * Sets the label from the card kind only ("Join" or "Follow"). updateFollowButton replaces it
     * when the author is already followed.
     */
    private void updateFollowText() {
        followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? R.string.join : R.string.follow));
    }

    /**
     * Asks feedController whether this card may seek, using a hash of the reply flag, card id,
     * parent id and feed id. With no card loaded, -1 is passed.
     */
    private boolean isCardVisible() {
        return feedController.isSeekAllowed(cardItem2 != null && cardItem2.getCard() != null ? AppUtils.hashForTab(cardItem2.isReply(), cardItem2.getCard().getId(), cardItem2.getParentId(), cardItem2.getFeedId()) : -1);
    }

    /**
     * Picture-in-picture can only be queried from Android O on, so older versions always report
     * false. context must be an Activity.
     */
    private boolean isInPictureInPicture() {
        boolean isInPictureMode = false;

        if (AppUtils.isOreoOrAbove()) {
            Activity rootActivity = (Activity) context;
            isInPictureMode = rootActivity.isInPictureInPictureMode();
        }

        return isInPictureMode;
    }

    /**
     * Compares the logged-in user's name, or the user id when the name is empty, with the id in
     * the card's user JSON. A missing profile or a missing value means the post is not the user's
     * own.
     */
    private boolean isOwnPost() {
        String appendix = TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName();
        String myUserName = appendix;
        UserProfile userProfile = new Gson().fromJson(cardItem2.getUserInfoString(), UserProfile.class);
        return myUserName != null && userProfile != null && myUserName.equals(userProfile.getId());
    }

    /**
     * Same flow as onFollowClick for groups. Here the state is stored and broadcast before the
     * button is updated, and the GroupStatusChangedEvent also reaches this card through
     * onGroupStatusChanged.
     */
    private void onJoinGroupClick() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity)context, UserAction.JOIN_GROUP.getString());
            return;
        }

        if (!TextUtils.isEmpty(authorId)) {
            isGroupFollowing = !isGroupFollowing;
            AnalyticsLogger.logJoinGroup(authorId, isGroupFollowing, "GROUP_FEED");
            RealmHelper.getInstance().setJoinGroup(authorId, isGroupFollowing);
            EventBus.getDefault().post(new GroupStatusChangedEvent(authorId, isGroupFollowing));
            updateFollowButton(false);
        }
    }

    /**
     * Runs after tempSummaryView has laid out the text. Example: with a limit of 3 lines and a
     * summary that needs 5, the HTML read-more text built from that layout is shown and
     * isSummaryTruncated is set, which makes summary taps open the full card.
     */
    private void setSummaryWithTruncation(String summary) {
        if (cardItem2 != null) {
            int summaryMaxLines = cardItem2.getSummaryMaxLines();
            if (tempSummaryView.getLineCount() > summaryMaxLines  && !isSummaryExpanded) {
                summaryView.setText(Html.fromHtml(AppUtils.buildReadMoreText(context, tempSummaryView.getLayout(), summary, summaryMaxLines)));
                isSummaryTruncated = true;
            } else {
                summaryView.setText(summary);
                isSummaryTruncated = false;
            }
        }
    }

    /**
     * Without a login only the login flow starts. A blocked user gets a toast and the like state
     * stays the same.
     */
    private void onLikeClicked() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity)context, UserAction.LIKE.getString());
            return;
        }

        if (cardItem2 == null) return;

        if (cardItem2.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.user_blocked_like));
            return;
        }

        Animation zoomInOutAnim = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        likeIcon.startAnimation(zoomInOutAnim);

        isLiked = !isLiked;
        // The count never drops below zero. Example: unliking at 0 gives max(0, -1) = 0.
        likeCount = Math.max(0, isLiked ? likeCount + 1 : likeCount - 1);

        updateLikeIcon();
        likeCountTv.setText (AppUtils.formatCompactCount (likeCount, 0));

        // Every registered card handles this event in onLikeChanged, this one included, so other
        // copies of the same card show the new like state.
        EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(cardItem2.getCardId(), isLiked, likeCount)));
        RealmHelper.getInstance().saveLike(cardItem2.getCardId(), isLiked, likeCount);
        AnalyticsLogger.logVideoLike(cardItem2.getCardId(), isLiked);
    }

    /**
     * The order matters here: context and the ButterKnife bindings must exist before
     * onPlayerBuffer, which styles the bound views. In the small layout -1 and -2 stand for
     * MATCH_PARENT width and WRAP_CONTENT height.
     */
    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_card_view, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);
        if (isSmallLayout) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1,-2);
            parentContainer.setLayoutParams(params);
        } else {
            parentContainer.setPadding(0, 0, 0, AppUtils.getDimensionPixels(R.dimen.card_padding_bottom));
        }
        onPlayerBuffer();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomBarView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        bottomBarView.setLayoutParams(params);
        bottomBarView.setPadding(0,0,0, 0);
        // getPlayerView returns cardImage, so this sets the image height. Example: a width of 1080
        // gives ceil(607.5) = 608 px.
        ViewGroup.LayoutParams playerViewParams = getPlayerView().getLayoutParams();
        // Player area keeps a 16:9 ratio of the screen width
        playerViewParams.height = (int)Math.ceil(getItem().getWidth() * 0.5625);
        getPlayerView().setLayoutParams(playerViewParams);
        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }

    /**
     * The author name, avatar and bio all lead to the same place: the group page for group cards,
     * otherwise the profile, with "@" plus authorName as the label.
     */
    @OnClick({R.id.author_name, R.id.verified_user_icon, R.id.bio})
    public void onAuthorNameClicked () {
        if (isGroupCard) {
            openGroupPage(authorId,"@" + authorName);
        } else {
            openProfile(authorId,"@" + authorName);
        }
    }

    /**
     * The chat action runs 150 ms after the zoom starts. If the card already has a chat, the
     * support chat opens. Otherwise a ChatAlertDialog gets the card id and either the title, when
     * sharing is disabled, or the share URL. Without a card, the support chat opens directly.
     */
    @OnClick(R.id.chat_icon)
    public void onChatViewClicked () {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        chatIcon.startAnimation(anim);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardItem2 != null && cardItem2.getCard() != null) {
                    if (RealmHelper.getInstance().hasChat(cardItem2.getCardId())) {
                        AppUtils.openSupportChat();
                    } else {
                        ChatAlertDialog chatAlertDialog = new ChatAlertDialog();
                        Bundle args = new Bundle();
                        args.putString("card_id", cardItem2.getCardId());
                        args.putString("title", cardItem2.isDisableShare() ? cardItem2.getTitle() : cardItem2.getShareUrl());

                        chatAlertDialog.setArguments(args);
                        chatAlertDialog.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
                    }
                } else {
                    AppUtils.openSupportChat();
                }
            }
        }, 150);
    }

    /**
     * The card id can be null here if no card is bound.
     */
    public void openLikeList() {
        AnalyticsLogger.logLabelButtonClick("LIKED_LIST");
        Intent intent = new Intent(context, LikeListActivity.class);
        intent.putExtra("card_id", getCardIdOrNull());
        context.startActivity(intent);
    }

    /**
     * Unregisters first, so no bus event reaches the card while its state is cleared; onCardBound
     * registers it again. The old pulse is cancelled before a new one is loaded, so no listener
     * from the previous card is left.
     */
    @Override
    public void onBind() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        isLandscape = false;
        isRecycled = false;
        cardMap.clear();
        currentIndex = 0;
        cardPosition = 0;
        replyOffset = null;
        videoTitle.setOnTouchListener(null);
        cancelFollowAnimation();
        followPulseAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        cardItem2 = null;
        isLiked = false;
        likeCount = 0;
        replyCount = 0;
        isCardBound = true;
        isUserPost = false;
        isGroupCard = false;
        isUserFollowing = false;
        isGroupFollowing = false;
        isUserVerified = false;
        lastCardId = null;
        isContentLoaded = false;
        bottomBarView.hideAllViews();
        topBarView.reset();
    }

    /**
     * On the active feed tab the top separator is hidden while the card is visible. When visible,
     * ads in the bottom bar stop and the pulse starts at once only for a verified author, shown
     * with the new view, who is not yet followed. When hidden, the pulse stops, ads start and the
     * follow button is restored. refreshVisibility calls back into onPlayerSeek only while
     * isCardVisible is true, and onPlayerSeek calls this method only while it is false, so the two
     * do not call each other in a loop.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (context instanceof HomeActivity && ((HomeActivity) context).isFeedTabActive()) {
            topSeparator.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
        if (visible) {
            feedController.onMuteChanged(true);
            topBarView.scheduleAutoHide();
            bottomBarView.stopAds();
            updateFollowText();
            updateLayoutMargins();
            if (cardItem2 != null && isUserVerified && cardItem2.shouldShowNewVerifiedView() && (isGroupCard ? !isGroupFollowing : !isUserFollowing)) {
                scheduleFollowAnimation(false);
            }
        } else {
            cancelFollowAnimation();
            onPlayerInit();
            topBarView.cancelAutoHide();
            bottomBarView.startAds();
            if (shouldShowFollowButton()) {
                updateFollowButton(true);
            }
        }
        refreshVisibility();
    }

    /**
     * card must be a NewsCard. Its stored replies are read from Realm and passed on to
     * onCardBound.
     */
    @Override
    public void bindCard(Card card, int position) {

        GenericCard genericCard = ((NewsCard)card).getCard();
        List<GenericCard> items = RealmHelper.getInstance().getRepliesOf(genericCard);

        onCardBound(card, position, items);
    }

    /**
     * Updates the top card, then adds the stored replies again. replyCount changes only when the
     * list has entries; an empty list keeps the earlier count.
     */
    public void bindCardWithList (GenericCard card, boolean forceUpdate) {
        bindCard(card);
        List<GenericCard> items = RealmHelper.getInstance().getRepliesOf(card);
        if (!AppUtils.isCollectionEmpty(items)) {
            this.replyCount = items.size();
        }
        // The stored list holds every reply, those already held too: they are let go first, so
        // each is held once.
        cardMap.keySet().retainAll(Arrays.asList("0"));
        populateAndBind(card, items, forceUpdate);
    }

    /**
     * The flag is stored as isSummaryExpanded.
     */
    @Override
    public void setVisible(boolean isCardVisible) {
        this.isSummaryExpanded = isCardVisible;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback feedController) {
        this.feedController  = feedController;
    }

    /**
     * Without forceUpdate, items are added after the existing keys. Example: with "0" and "1"
     * present, two items become "2" and "3". With forceUpdate the map restarts from the top card
     * and numbering starts at "1". items must not be null. A redraw happens only on forceUpdate,
     * which also goes back to the top card, or when nothing is bound yet.
     */
    public void populateAndBind(GenericCard topCard, List<GenericCard> items, boolean forceUpdate) {
        int count = cardMap.size();
        if (forceUpdate) {
            cardMap.clear();
            cardMap.put("0", new CardWrapper(topCard));
            count = 1;
        }

        for (int i = 0; i < items.size(); ++i) {
            CardWrapper item = (new CardWrapper(items.get(i)));
            cardMap.put("" + count++, item);
        }

        if (forceUpdate) {
            currentIndex = 0;
            bindCurrentCard(true);
        } else if (cardItem2 == null) {
            bindCurrentCard(true);
        }
    }

    public String getCardIdOrNull() {
        if (cardItem2 == null) return null;
        return cardItem2.getCardId();
    }


    /**
     * Records the bind time and draws the wrapper at currentIndex. A card missing its card, id,
     * card id or thumbnail shows the placeholder. In that case only the title, summary, CTA and
     * share controls are filled, and only if a title exists.
     */
    private void bindCurrentCard(boolean firstBind) {
        lastBindTimeMillis = System.currentTimeMillis();
        isLandscape = MainApplication.isLargeScreen();
        cardItem2 = cardMap.get(currentIndex + "");

        if (cardItem2 == null || cardItem2.getCard() == null || TextUtils.isEmpty(cardItem2.getCard().getId()) || TextUtils.isEmpty(cardItem2.getCardId()) || TextUtils.isEmpty(cardItem2.getThumbUrl())) {
            isContentLoaded = false;
            showPlaceholder();
            if (cardItem2 == null || cardItem2.getCard() == null || TextUtils.isEmpty(cardItem2.getTitle())) return;
            setTitle(cardItem2.getTitle());
            if (!TextUtils.isEmpty(cardItem2.getSummary())) {
                setSummary(cardItem2.getSummary());
            }
            setupCta();
            shareIcon.setVisibility(cardItem2.isDisableShare() ? View.GONE : View.VISIBLE);
            shareContainer.setVisibility(cardItem2.isDisableShare() ? View.GONE : View.VISIBLE);
            return;
        }

        showCardImage();

        authorName = cardItem2.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        // A group card stays a group card only when its group JSON parses. Otherwise it falls back
        // to a personal card with the author's id.
        isGroupCard = cardItem2.shouldShowGroupInfo();
        if (isGroupCard) {
            groupInfo = new Gson().fromJson(cardItem2.getGroupInfoString(), SearchGroup.class);
            if (groupInfo != null) {
                authorId = groupInfo.getId();
            } else {
                isGroupCard = false;
                authorId = cardItem2.getAuthorId();
            }
        } else {
            authorId = cardItem2.getAuthorId();
        }

        // bindAuthorInfo runs after isGroupCard and authorId are settled, since it branches on
        // them.
        bindAuthorInfo();

        // This local is true for cards that are not replies. For those cards the sub detail line
        // and the title line limits below apply.
        boolean isReply = !cardItem2.isReply();
        videoTitle.setVisibility(View.VISIBLE);
        subDetailView.setVisibility(isReply ? View.VISIBLE : View.GONE);
        updateButtonVisibility();

        setTitle(cardItem2.getTitle());
        setSummary(cardItem2.getSummary());
        setupCta();

        boolean isByLineAvailable = false;
        CharSequence byline = "";
        if (!TextUtils.isEmpty(cardItem2.getByLine())) {
            byline = cardItem2.getByLine();
            byline = linkifyByLine(byline.toString());
            isByLineAvailable = true;
        }

        String views = "";
        if (cardItem2.getViewCount() >= 0 && !cardItem2.isReply()) {
            views = AppUtils.formatCompactCount (cardItem2.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, R.string.views);
            isByLineAvailable = true;
        }

        if (isByLineAvailable) {
            subDetailView.setText(TextUtils.concat(views, !TextUtils.isEmpty(views) ? " | " : "", byline));
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        isUserPost = cardItem2.isUserPost();
        tagsList = cardItem2.getTagsList();

        if (isReply) {
            // An empty title on a non-reply card gets zero lines, so it takes no space. Otherwise
            // it shows between 1 line and the card's maximum.
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(cardItem2.getTitleMaxLines());
                videoTitle.setMinLines(1);
            }
        }

        if (!shouldShowFollowButton()) {
            hideFollowGroup();
        } else {
            if (isGroupCard) {
                isGroupFollowing = AppUtils.getStoredToggle(authorId, cardItem2.isGroupFollowing());
            } else {
                isUserFollowing = AppUtils.getStoredSetFlag(authorId, cardItem2.isUserFollowing());
            }
            updateFollowButton(true);
        }

        // The badge follows isUserVerified, which bindAuthorInfo set just before.
        verifiedBadge.setVisibility(isUserVerified ? View.VISIBLE : View.GONE);
        isLiked = AppUtils.getStoredStringFlag(cardItem2.getCardId(), cardItem2.isLike());
        updateLikeIcon();
        updateSaveState(RealmHelper.getInstance().isBookmarked(cardItem2.getCardId()));
        likeCount = cardItem2.getLikeCount();
        updateCounts();

        // Stored for getTitle2.
        videoUrl = cardItem2.getVideoUrl();
        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            updateTopGroup();
        }

        // The image loads last, after the text and controls are set. Then the moderation state
        // banner is updated.
        loadCardImage();
        updateStateText();
    }

    /**
     * Only the id is put into the intent; name is not used. An empty id does nothing.
     */
    private void openSingleCard (String id, String name) {
        if (TextUtils.isEmpty(id)) return;
        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", id);
        context.startActivity(intent);
    }

    /**
     * The group travels as a sticky ContentHolder event posted before the activity starts, so the
     * new screen can still read it after it registers. id and text are only logged.
     */
    private void openGroupPage (String id, String text) {
        AnalyticsLogger.logGroupNameClick(id, text, "video_title");
        Intent intent = new Intent(context, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(groupInfo));
        context.startActivity(intent);
    }

    private void openHashTag (String id, String text) {
        AnalyticsLogger.logHashtagClick(id, text, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", id);
        intent.putExtra("hash_tag", text);
        context.startActivity(intent);
    }

    /**
     * An empty URL does nothing. When allowInApp is false, the URL is posted as a FocusAnimation
     * for a full-story focus instead of an intent. With preferDefaultBrowser, FeedbackIntents
     * picks between an intent pinned to the Chrome package and a plain view intent, and the plain
     * one is used when it returns null. Any exception, such as no activity able to handle the URL,
     * is only logged.
     */
    private void openUrl(String url, boolean allowInApp, boolean preferDefaultBrowser){
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (!allowInApp) {
                EventBus.getDefault().post(new FocusAnimation(url, null, null, 52, cardItem2.getCardId(), FocusHelper.FocusType.FULL_STORY_FOCUS));
                return;
            }

            if (preferDefaultBrowser) {
                Intent intent = FeedbackIntents.viewIntent(url);
                intent.setPackage("com.android.chrome");
                Intent fallback = FeedbackIntents.viewIntent(url);
                List<Intent> intentList = Arrays.asList(intent, fallback);
                Intent genericIntent = FeedbackIntents.findResolvableIntent((Activity) context, intentList);
                if (genericIntent == null) {
                    context.startActivity(fallback);
                } else {
                    context.startActivity(genericIntent);
                }
            } else {
                FeedbackIntents.openIntentUri(context, url);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Opens the profile by user id, with the handle text as the shown name.
     */
    private void openProfile (String id, String text) {
        AnalyticsLogger.logUsernameClick(id, text, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, id);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, text);
        context.startActivity(intent);
    }

    /**
     * Applies sizes from getItem() for the layout mode. Text sizes are in raw pixels
     * (COMPLEX_UNIT_PX), and line spacing is added on top of a multiplier of 1.
     */
    private void applyDimensions() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        if (isSmallLayout) {
            params.height = getItem().getCompactTopSpaceHeight(context);
        } else {
            params.height = getItem().getTopSpaceHeight(context);
        }
        topSpace.setLayoutParams(params);
        params = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();
        params.topMargin = getItem().getCardImageTopMargin(context);
        cardImage.setLayoutParams(params);
        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getAuthorNameTextSize());
        authorNameTv.setLineSpacing(getItem().getAuthorNameLineSpacing(), 1f);
        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getFollowTextSize());
        followUserBt.setLineSpacing(getItem().getFollowLineSpacing(), 1f);
        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getBioTextSize());
        bioTv.setLineSpacing(getItem().getBioLineSpacing(), 1f);
        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getTitleTextSize());
        params = (ConstraintLayout.LayoutParams) videoTitle.getLayoutParams();
        params.setMargins(0,getItem().getTitleTopMargin(context),0,0);
        videoTitle.setLayoutParams(params);
        params = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        params.setMargins(0,getItem().getSubDetailTopMargin(context),0,0);
        subDetailView.setLayoutParams(params);
        params = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
        params.setMargins(0, getItem().getBottomSpaceTopMargin(context),0,0);
        bottomSpace.setLayoutParams(params);
        // The chat icon's horizontal padding is twice the item value. Example: 8 px left and right
        // become 16.
        chatIcon.setPadding(getItem().getIconPaddingLeft() * 2, getItem().getIconPaddingTop(), getItem().getIconPaddingRight() * 2, getItem().getIconPaddingBottom());
    }

    /**
     * Marks the real image as shown, which allows onPlayerSeek to restore the controls.
     */
    private void showCardImage() {
        isPlaceholderShown = true;
        cardImage.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the flag so onPlayerSeek keeps the controls hidden. The avatar shows a round
     * placeholder while the follow, badge and bio parts are hidden.
     */
    private void showPlaceholder() {
        isPlaceholderShown = false;
        cardImage.setVisibility(View.VISIBLE);
        chatIcon.setVisibility(View.INVISIBLE);
        topGroup.setVisibility(View.VISIBLE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        Glide.with(MainApplication.getInstance().getApplicationContext()).load(R.drawable.placeholder)
                .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).error(R.drawable.placeholder).into(userIcon);
        userIcon.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the wrapper's bundle has a "data" bundle. Its "image_url" is preferred,
     * with the thumbnail as fallback. The card's hwRatio is inverted into a width-to-height ratio
     * string for ConstraintLayout. Example: hwRatio 0.75 gives about 1.333, so the height is three
     * quarters of the width.
     */
    private void loadCardImage() {
        Bundle bundle = cardItem2.getBundle();
        if (bundle != null && bundle.getBundle("data") != null){
            String imageUrl = bundle.getBundle("data").getString("image_url");
            imageUrl = TextUtils.isEmpty(imageUrl) ? cardItem2.getThumbUrl() : imageUrl;
            float hwRatio = 1f / cardItem2.getCard().getHwRatio();
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();
            lp.dimensionRatio = "" + hwRatio;
            cardImage.setLayoutParams(lp);
            cardImage.setDisplayType(0);
            com.bumptech.glide.Glide.with(context).load(imageUrl).into(cardImage);
        }
    }

    /**
     * Requires setTitle to have run first, because this adds the byline's parsed entities to the
     * map that setTitle created. Only @ and # matches that resolve to an entity get a clickable
     * span; other matches stay plain text.
     */
    private CharSequence linkifyByLine(String byline) {
        PairStore pair = AppUtils.parseNisLinks(byline);
        titleEntityMap.putAll(pair.getEntries());
        byline = pair.getName();

        HashMap<int[], String> matches = new HashMap<>();
        matches.putAll(extractMatches(byline, '@'));
        matches.putAll(extractMatches(byline, '#'));

        SpannableString hashtagSpan = new SpannableString(byline);
        if (matches.size() > 0) {
            for (int[] key : matches.keySet()) {
                String text = matches.get(key);
                String mentionKey = findMentionKey(text);
                if (!TextUtils.isEmpty(mentionKey)) {
                    int spanStart = key[0];
                    int spanEnd = key[1];
                    hashtagSpan.setSpan(new ColoredLinkSpan(text, this), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The touch listener is attached only when there are matches.
            subDetailView.setOnTouchListener(new SpanClickTouchListener());
        }

        return hashtagSpan;
    }

    /**
     * Replaces titleEntityMap with the entities parsed from the title, then searches the cleaned
     * text for @ and # tokens. The match keys are int arrays, compared by identity, so every match
     * keeps its own entry. The two patterns begin with different characters, so no span covers
     * another.
     */
    private void setTitle(String text) {
        PairStore pair = AppUtils.parseNisLinks(text);
        titleEntityMap = pair.getEntries();
        text = pair.getName();

        HashMap<int[], String> matches = new HashMap<>();
        matches.putAll(extractMatches(text, '@'));
        matches.putAll(extractMatches(text, '#'));

        SpannableString hashtagSpan = new SpannableString(text);
        titleSpannable = hashtagSpan;
        if (matches.size() > 0) {
            for (int[] key : matches.keySet()) {
                String text1 = matches.get(key);
                String mentionKey = findMentionKey(text1);
                if (!TextUtils.isEmpty(mentionKey)) {
                    int spanStart = key[0];
                    int spanEnd = key[1];
                    titleSpannable.setSpan(new ColoredLinkSpan(text1, this), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The span touch listener is set only when there are matches. onBind removes it
            // between cards.
            videoTitle.setText(titleSpannable);
            videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            videoTitle.setText(text);
        }
    }

    /**
     * An empty summary, or summaries turned off in settings, hides the view. The lambda captures
     * text, so the delayed truncation uses this call's summary.
     */
    private void setSummary (String text) {
        if (!TextUtils.isEmpty(text) && MainApplication.getSettings().isSummaryEnabled()) {
            tempSummaryView.setText(text);
            summaryView.setVisibility(View.VISIBLE);
            // The hidden view is measured first to decide whether the summary must be cut
            tempSummaryView.post(() -> ImageCardView.this.setSummaryWithTruncation(text));
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets long-press tooltip labels on the four action icons, localized with AppUtils.
     */
    private void setContentDescriptions() {
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getLocalizedString(context, R.string.like));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getLocalizedString(context, R.string.comment));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getLocalizedString(context, R.string.share));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getLocalizedString(context, R.string.chat));
    }

    private void updateLikeIcon() {
        if (isLiked) {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_like_black_new, null));
        } else {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_unlike_new_grey, null));
        }
    }

    /**
     * Builds the CTA button from the card's CTA JSON. A missing background, text color or title
     * uses a resource color or the localized "know more" text. The color resources are read
     * through getString, which the ResourceType suppression allows. A bad color string makes
     * Color.parseColor throw, and a missing CTA object fails on first use; in both cases the catch
     * hides the button.
     */
    @SuppressLint("ResourceType")
    private void setupCta() {
        try {
            if (cardItem2 != null && cardItem2.shouldShowCta()) {
                Gson jsonParser = new Gson();
                TopBarCta topBarCta = jsonParser.fromJson(cardItem2.getCtaInfoString(), TopBarCta.class);
                String bgString = topBarCta.getBackgroundColor();
                bgString = TextUtils.isEmpty(bgString) ? context.getResources().getString(R.color.colorAccent) : bgString;
                String textString = topBarCta.getTextColor();
                textString = TextUtils.isEmpty(textString) ? context.getResources().getString(R.color.white_text) : textString;
                String titleString = topBarCta.getTitle();
                titleString = TextUtils.isEmpty(titleString) ? AppUtils.getLocalizedString(context, R.string.know_more) : titleString;
                final String url = topBarCta.getLink();
                // Missing open and browser flags fall back to Boolean.TRUE through
                // AppUtils.firstNonNull.
                final boolean isInApp = AppUtils.firstNonNull(topBarCta.isOpenOutside(), Boolean.TRUE);
                final boolean isPreferDefaultBrowser = AppUtils.firstNonNull(topBarCta.isPreferChrome(), Boolean.TRUE);
                float radius = context.getResources().getDimension(R.dimen.corner_radius);

                // Rounds all four corners with the corner_radius dimension.
                ShapeAppearanceModel shapeModel = new ShapeAppearanceModel().toBuilder().setAllCorners(0, radius).build();
                MaterialShapeDrawable shape = new MaterialShapeDrawable(shapeModel);
                shape.setFillColor(ColorStateList.valueOf(Color.parseColor(bgString)));
                ViewCompat.setBackground(cta, shape);
                cta.setTextColor(Color.parseColor(textString));
                cta.setText(titleString);
                cta.setVisibility(View.VISIBLE);
                cta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(url, isInApp, isPreferDefaultBrowser);
                        AnalyticsLogger.logCardCtaClick(getCardIdOrNull(), cardIndex);
                    }
                });
            } else {
                cta.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            cta.setVisibility(View.GONE);
            AppLogger.logException(e);
        }
    }

    @Override
    public void refreshReplies() {
        updateCounts();
    }

    /**
     * A negative like or comment count hides its number and widens the icon's right padding from 5
     * dp to 10 dp. Comment counts also depend on comments being enabled. cardItem2 must not be
     * null.
     */
    private void updateCounts() {
        if (likeCount >= 0) {
            likeCountTv.setText (AppUtils.formatCompactCount (likeCount, 0));
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPxInt(5), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.VISIBLE);
        } else {
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPxInt(10), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.GONE);
        }

        if (MainApplication.getSettings().isCommentsEnabled() && cardItem2.getCommentCount() >= 0) {
            commentCountTv.setText (AppUtils.formatCompactCount (cardItem2.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPxInt(5), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPxInt(10), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Only unpublished and admin-deleted cards show the state banner. Each has its own background
     * and question icon. Any other state, or no card, hides it.
     */
    private void updateStateText() {
        if (cardItem2 == null ||
                (!State.UNPUBLISHED.getString().equalsIgnoreCase(cardItem2.getState())
                        && !State.ADMIN_DELETED.getString().equalsIgnoreCase(cardItem2.getState()))) {
            stateTextConatiner.setVisibility(View.GONE);
            return;
        }
        if (State.UNPUBLISHED.getString().equalsIgnoreCase(cardItem2.getState())) {
            stateTextConatiner.setBackgroundResource(R.drawable.rectangle_moderation_bg);
            questionIcon.setImageResource(R.drawable.ic_question_black);
        } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(cardItem2.getState())) {
            stateTextConatiner.setBackgroundResource(R.drawable.rectangle_rejected_bg);
            questionIcon.setImageResource(R.drawable.ic_question_red);
        }
        stateTextConatiner.setVisibility(View.VISIBLE);
        stateText.setText(String.format("%s", cardItem2.getStateText()));
    }

    /**
     * isPlayerReady always returns false in this class, so the top group and buttons are always
     * shown here.
     */
    private void updateTopGroup() {
        if (!isPlayerReady()) {
            topGroup.setVisibility(View.VISIBLE);
            updateButtonVisibility();
        }
        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Share follows the card's share flag, and comments follow the setting. Chat appears only for
     * a logged-in user, with chat enabled, on a user post.
     */
    private void updateButtonVisibility() {
        shareIcon.setVisibility(cardItem2.isDisableShare() ? View.GONE : View.VISIBLE);
        shareContainer.setVisibility(cardItem2.isDisableShare() ? View.GONE:View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentContainer.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getSettings().isChatEnabled() && isUserPost ? View.VISIBLE : View.GONE);
    }

    /**
     * For a followed author or joined group the button reads "Following" or "Joined" without a
     * background, and the pulse stops. With true the whole group is hidden, as at bind time. With
     * false it stays visible after a tap. The unfollowed branch tells the settings that the follow
     * button was shown each time it runs.
     */
    private void updateFollowButton(boolean fowardAnimationState) {
        if ((isUserFollowing && !isGroupCard) || (isGroupFollowing && isGroupCard)) {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? R.string.joined : R.string.following));
            followUserBt.setBackground(null);
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.following_text));
            if (fowardAnimationState) {
                followGroup.setVisibility(View.GONE);
            }
            if (animationHandler != null) {
                animationHandler.removeCallbacks(followAnimationTask);
            }
            if (followPulseAnimation != null) {
                followPulseAnimation.setAnimationListener(null);
                followPulseAnimation.cancel();
            }
        } else {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? R.string.join : R.string.follow));
            MainApplication.getSettings().onFollowButtonShown();
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.follow_text));
            followUserBt.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_follow_btn));
            followGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The card must be a NewsCard. The order is: reply data, cardMap rebuilt, current card drawn,
     * top and bottom bars bound, then EventBus registration, so events only arrive once a card is
     * in place.
     */
    @Override
    public void onCardBound(Card card, int position, List<GenericCard> mapCards) {

        GenericCard rootCard = ((NewsCard)card).getCard();
        isSwiped = false;
        cardIndex = position;
        isCardBound = true;

        if (AppUtils.isNotOnFeedScreen(context)) {
            // Outside the feed screen, the separator is hidden for position 1.
            topSeparator.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
        }

        // A null root card leaves an empty offset and a reply count of 0.
        replyOffset = rootCard == null ? "" : rootCard.getReplyOffset();
        replyCount = rootCard == null ? 0 : rootCard.getReplyCount();
        populateCards(mapCards, rootCard);
        bindCurrentCard(false);

        Bundle dataBundle = cardMap != null && cardMap.get("0") != null ? cardMap.get("0").getBundle() : (rootCard == null ? new Bundle() : AppUtils.parseBundle(rootCard.getDataStr()));
        topBarView.bindData(context, rootCard, position, null, dataBundle, true);
        bottomBarView.bindCard(context, rootCard, position, null, dataBundle);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Runs on animationHandler. It reattaches followAnimationListener and starts the pulse; the
     * listener's onAnimationEnd schedules this task again after 1000 ms while the card is visible
     * and the author is not yet followed.
     */
    Runnable followAnimationTask = new Runnable() {
        @Override
        public void run() {
            if (followPulseAnimation == null) return;
            followPulseAnimation.setAnimationListener(followAnimationListener);
            followUserBt.startAnimation(followPulseAnimation);
        }
    };
    /**
     * Set to the current time at each bindCurrentCard.
     */
    long lastBindTimeMillis;

    /**
     * When the pulse ends, it repeats only while the card is still visible and the author or group
     * is not followed. Each repeat waits 1000 ms.
     */
    Animation.AnimationListener followAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isCardVisible() && (isGroupCard ? !isGroupFollowing : !isUserFollowing)) {
                scheduleFollowAnimation(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * The same button joins a group for group cards and follows a user otherwise.
     */
    @OnClick(R.id.follow_user)
    public void followUser() {
        if (isGroupCard) {
            onJoinGroupClick();
        } else {
            onFollowClick();
        }
    }

    /**
     * After the 150 ms zoom, feedController receives the current wrapper, its post kind and the
     * card index for the more menu.
     */
    @OnClick(R.id.more_icon)
    public void moreIconClicked(final View view) {
        Animation zoomInOutAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        view.startAnimation(zoomInOutAnim);

        view.postDelayed(new Runnable() {
            public void run() {
                feedController.onItemChanged(isUserPost, cardItem2,
                        cardIndex, isAutoPlay);

            }
        }, 150);

    }

    @OnClick(R.id.state_text_conatiner)
    public void onStateClick () {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        onStateInfoClick();
    }

    /**
     * The card is paused only when it is the visible feed card or when the screen is not the feed.
     */
    public void onStateInfoClick() {

        if (isCardVisible() || AppUtils.isNotOnFeedScreen(context)) {
            feedController.onItemPause(cardItem2, cardIndex);
        }

    }

    /**
     * Returns the current summary's length, or -1 without a card or summary.
     */
    @Override
    public int getIndex() {

        if (cardItem2 != null && cardItem2.getSummary() != null) {
            return cardItem2.getSummary().length();
        }
        return -1;
    }

    /**
     * Opens the full summary of the top card (slot "0"), whichever card is shown. This happens
     * only when the summary was cut and isSummaryExpanded is false.
     */
    @OnClick(R.id.summary_view)
    public void onSummaryClick() {
        if (isSummaryExpanded) return;

        if (isSummaryTruncated) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", cardMap.get("0").getCard().getId());
            intent.putExtra("should_show_full_summary", true);
            intent.putExtra("card_type", cardMap.get("0").getCard().getType());
            context.startActivity(intent);
        }
    }

    @OnClick(R.id.sub_detail_view)
    public void onByLineClicked() {
    }

    /**
     * After 150 ms, feedController gets the card, its index and the "@" handle.
     */
    @OnClick(R.id.share_icon)
    public void onVideoShareClicked(View view) {
        Animation zoomInOutAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        shareIcon.startAnimation(zoomInOutAnim);

        view.postDelayed(new Runnable() {
            public void run() {
                if (cardItem2 != null && cardItem2.getCard() != null) {
                    feedController.onCardPlay(cardItem2.getCard(), cardIndex, "@" + authorName);
                }
            }
        }, 150);
    }

    /**
     * A faster 40 ms zoom, then 80 ms later onPlayerEnd opens the comments.
     */
    @OnClick(R.id.msg_icon)
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        final Animation zoomInOutAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        zoomInOutAnim.setDuration(40);
        commentIcon.startAnimation(zoomInOutAnim);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPlayerEnd();
            }
        }, 80);
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    /**
     * This returns the card image, not a video surface. createView sizes it.
     */
    @Override
    public View getPlayerView() {
        return cardImage;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return null;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public void setMuted(boolean isMuted) {
    }

    /**
     * The card must be a NewsCard. The update goes through bindCardWithList, so the stored replies
     * are added again.
     */
    @Override
    public void onCardUpdated(Card card, boolean forceUpdate) {
        GenericCard topCard = ((NewsCard) card).getCard();
        bindCardWithList(topCard, forceUpdate);
    }

    private void updateSaveState(boolean isSaved) {
    }

    /**
     * Stops bus events for this card; onCardBound registers it again.
     */
    @Override
    public void onRecycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clears the card id on the wrapper that is currently shown.
     */
    @Override
    public void onDetach() {
        if (cardItem2 != null) {
            cardItem2.setCardId(null);
        }
    }

    /**
     * Only lowers the index; the views change at the next bindCurrentCard.
     */
    @Override
    public void onPlayerPrepare() {
        currentIndex--;
    }

    /**
     * Always refers to the top card, whichever card is shown.
     */
    @Override
    public GenericCard getGenericCard() {
        return (cardMap.get("0") == null) ? null : cardMap.get("0").getCard();
    }

    /** Re-reads the parent card's reply count, as binding the card does. */
    @Override
    public void refreshReplyCount() {
        replyCount = getGenericCard() == null ? 0 : getGenericCard().getReplyCount();
    }

    @Override
    public List<String> getTags() {
        return tagsList;
    }

    /**
     * Reports whether the summary was cut.
     */
    @Override
    public boolean isVisibleNow() {
        return isSummaryTruncated;
    }

    /**
     * For a thumbnail ImageConverter can convert, returns the high or default quality value as a
     * string; otherwise null.
     */
    @Override
    public String getSubtitle2() {
        return ImageConverter.isConvertible(cardItem2.getThumbUrl()) ? (ImageConverter.isHighQuality() ? String.valueOf(ImageConverter.HIGH_QUALITY) : String.valueOf(ImageConverter.DEFAULT_QUALITY)) : null;
    }

    @Override
    public String getTitle2() {
        if (videoUrl != null) {
            MimeTypeMap.getFileExtensionFromUrl(cardItem2.getVideoUrl());
        }
        return null;
    }

    @Override
    public String getTitle3() {
        return (cardMap.get("0") == null) ? null : cardMap.get("0").getCardId();
    }

    /**
     * Takes the image's visible rectangle on screen and moves it to top 0 with the same height.
     * Left and right stay in screen coordinates. Example: visible from 300 to 900 gives 0 to 600.
     */
    @Override
    public Rect getBounds() {
        Rect r = new Rect();
        Point p = new Point();
        Rect viewRect = new Rect();

        cardImage.getGlobalVisibleRect(viewRect);
        cardImage.getGlobalVisibleRect(r, p);

        int height = r.height();
        r.top = 0;
        r.bottom = height;

        return r;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.UGC_IMAGE.toString();
    }

    @Override
    public VideoSize getCardMeta() {
        return null;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public float getVolume() {
        return 0.0f;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public VideoPlayer3 getVideoPlayer3() {
        return null;
    }

    void onMessageReceived(boolean isPlaying) {
    }

    /**
     * Updates the top card first, then adds the list through populateAndBind. mapCards must not be
     * null.
     */
    @Override
    public void onCardSelected(GenericCard card, List<GenericCard> mapCards, boolean forceUpdate) {
        bindCard(card);
        populateAndBind(card, mapCards, forceUpdate);
    }

    /**
     * On the user's own post the like icon opens the list of likers instead of liking.
     */
    @OnClick(R.id.like_icon)
    public void onLikeClick() {
        if (isOwnPost()) {
            openLikeList();
        } else {
            onLikeClicked();
        }
    }

    public HashMap<int[], String> extractMatches(String text, char prefix) {
        HashMap<int[], String> matches = new HashMap<>();
        Matcher matcher = Pattern.compile(prefix == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]").matcher(text);
        while (matcher.find()) {
            matches.put(new int[]{matcher.start(), matcher.end()}, matcher.group());
        }
        return matches;
    }

    /**
     * Called once from createView. Resets the follow flags, loads the pulse, and applies text,
     * margins, letter spacing and dimensions to the fresh views.
     */
    @Override
    public void onPlayerBuffer() {
        setContentDescriptions();
        isUserFollowing = false;
        isUserVerified = false;
        isGroupCard = false;
        isGroupFollowing = false;
        followPulseAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        updateFollowText();
        adjustAuthorNameForTamil();
        updateLayoutMargins();
        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(.03f));
        subDetailView.setLetterSpacing(AppUtils.getLetterSpacing(.03f));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(.01f));
        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(.01f));
        applyDimensions();
    }

    @Override
    public void onPlayerInit() {
    }

    /**
     * Hides every control around the image, including the author row and both bars.
     */
    @Override
    public void onPlayerStart() {
        hideActionIcons();
        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        groupIndicator.setVisibility(View.GONE);
    }

    /**
     * When the real image is shown, restores the controls that onPlayerStart hid, using the
     * current follow, verified and group state, and clears the focused card. If the card is no
     * longer visible, its hidden state is then applied.
     */
    @Override
    public void onPlayerSeek() {
        if (!isPlayerReady() && isPlaceholderShown) {
            updateButtonVisibility();
            topGroup.setVisibility(View.VISIBLE);
            bottomBarView.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);
            followGroup.setVisibility(!shouldShowFollowButton() ? View.GONE : View.VISIBLE);
            verifiedIconViewGroup.setVisibility(isUserVerified ? View.VISIBLE : View.GONE);
            userIcon.setVisibility(isNewVerifiedViewShown() || isGroupCard ? View.VISIBLE : View.GONE);
            groupIndicator.setVisibility(isGroupCard ? View.VISIBLE : View.GONE);
            MainApplication.getSettings().setFocusedCard(null);
        }
        if (!isCardVisible()) {
            onVisibilityChanged(false);
        }
    }

    @Override
    public boolean isPlayerReady() {
        return false;
    }

    @Override
    public void onPlayerPause() {
    }

    @Override
    public void onPlayerAttach() {
    }

    /**
     * Opens comments for the top card. Outside the home feed the card and index go to the comments
     * screen in a sticky CardPosition. In the home feed only the sticky event is posted, with a
     * vertical offset.
     */
    @Override
    public void onPlayerEnd() {

        if (cardMap.get("0") != null && cardMap.get("0").getCard() != null) {

            // Outside the home feed the comments open in their own screen
            if (!(context instanceof HomeActivity)) {
                Intent intent = new Intent(context, CommentsActivity.class);
                EventBus.getDefault().postSticky(new CardPosition(cardMap.get("0").getCard(), cardIndex));
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_in_from_bottom, R.anim.scale_down_xy);
            } else {
                // 800 is used unless the stored comment sheet offset is -1. In that case the
                // offset is the image's bottom edge on screen. Example: top 200 plus height 608
                // gives 808.
                int yOffset = 800;
                if (MainApplication.getSettings().getCommentSheetOffset() == -1) {
                    final int[] location = new int[2];
                    cardImage.getLocationOnScreen(location);
                    yOffset = (location[1] + cardImage.getHeight());
                }
                EventBus.getDefault().postSticky(new CardPosition(cardMap.get("0").getCard(), cardIndex, yOffset));
            }
        }
    }

    /**
     * Resolves the tapped text to an entity key, then picks the screen from that entity's link
     * kind. Text that matches no entity, or a kind none of the checks accept, does nothing.
     */
    @Override
    public void onMessage(String message) {

        if (TextUtils.isEmpty(message)) {
            return;
        }

        String messageKey = findMentionKey(message);
        if (TextUtils.isEmpty(messageKey)) {
            return;
        }

        String linkKey = getMentionLink(messageKey);
        if (AppUtils.isTagType(linkKey)) {
            openHashTag(messageKey, message);
        } else if (AppUtils.isUserType(linkKey)) {
            openProfile(messageKey, message);
        } else if (AppUtils.isCardType(linkKey)) {
            openSingleCard(messageKey, message);
        }
    }

    /**
     * Matches the author id ignoring case and keeps the button visible with its new label. A
     * follow started on another card of the same author is shown here too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent message) {
        if (message != null && message.getText() != null) {
            if (message.getText().equalsIgnoreCase(authorId)) {
                isUserFollowing = message.isFlag();
                updateFollowButton(false);
            }
        }
    }

    /**
     * Same as onFollowStatusChanged, for the group this card shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent message) {
        if (message != null && message.getText() != null) {
            if (message.getText().equalsIgnoreCase(authorId)) {
                isGroupFollowing = message.isFlagged();
                updateFollowButton(false);
            }
        }
    }

    /**
     * Reads the bookmark state of the current card again. cardItem2 must be set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveChanged(AdStub adStub) {
        updateSaveState(RealmHelper.getInstance().isBookmarked(cardItem2.getCardId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagState event) {
        onMessageReceived(event.isEnabled());
    }

    /**
     * Only the visible card releases its bottom bar ads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        if (isCardVisible()) {
            bottomBarView.releaseAds();
            onMessageReceived(false);
        }
    }

    /**
     * Applies only to the same card id, ignoring case. Just the flag and icon change; likeCountTv
     * keeps its text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder holder) {
        if (holder.getLikeCache() != null) {
            if (cardItem2 != null && cardItem2.getCardId() != null)
                if (cardItem2.getCardId().equalsIgnoreCase(holder.getLikeCache().getId())) {
                    isLiked = holder.getLikeCache().isLike();
                    updateLikeIcon();
                }
        }
    }
}
