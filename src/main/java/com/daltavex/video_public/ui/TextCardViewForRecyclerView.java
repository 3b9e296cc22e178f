/*
 * Renders a text post in a recycler list. createView inflates and binds the layout once, and
 * bindCard then fills it for each card by wrapping the card in a CardWrapper. It sizes and colours
 * the views, then binds the author, title, sub-detail, follow, like, count and state views from
 * that wrapper. The title and by-line are scanned for @ and # mentions, and those found in
 * mentionMap become clickable spans that lead through onMentionClicked to hashtag, profile or
 * single-card screens. Follow, join and like state is shared between cards over EventBus: bindCard
 * registers, onRecycle unregisters, and each toggle posts an event that subscribers match by owner
 * id or card id. Menu, share and state clicks are handed to the CardPresenter supplied through
 * setPresenter.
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

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.CommentsActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.HomeActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cardview.BaseCardView;
import cards.CardPresenter;
import cardview.CardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media.UserDataHelper;
import app.media.RemoteConfigManager;
import app.media.Placeholder;
import app.media.CardPosition;
import app.media.FollowStatusChangedEvent;
import app.media.ContentHolder;
import app.media.GroupStatusChangedEvent;
import app.media.LikeCacheHolder;
import app.media.ColoredLinkSpan;
import app.media.PairStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;

public class TextCardViewForRecyclerView extends BaseCardView implements CardView {

    /**
     * Title text with mention spans; it is also the view returned by getTitleView and the one
     * coloured by applyTextColors.
     */
    @BindView(R.id.tv_share)
    TextView videoTitle;

    /**
     * Shows the group name, the user's profile name, or "@" plus the author username, depending on
     * the branch taken in bindAuthor.
     */
    @BindView(R.id.arrow_indicator)
    TextView authorNameTv;

    /**
     * Shows the group line, the user bio with an optional sponsored prefix, or is hidden, as
     * decided in bindAuthor.
     */
    @BindView(R.id.below_text)
    TextView bioTv;

    /**
     * Its label and colour are switched by updateFollowButton, and clicks go to followUser.
     */
    @BindView(R.id.filled)
    TextView followUserBt;

    /**
     * Holds the view count and the by-line joined by " | ", and is hidden when neither exists.
     */
    @BindView(R.id.source_url_container)
    TextView subDetailView;

    /**
     * Its height comes from the inherited dimensions object in applyLayoutSizes.
     */
    @BindView(R.id.terrain)
    View topSpace;

    @BindView(R.id.bottom_action_view)
    View bottomSpace;

    @BindView(R.id.transition_closed_to_half_open)
    ImageView userIcon;

    @BindView(R.id.front)
    ImageView groupIndicator;

    @BindView(R.id.total_earnings_sub_text)
    ImageView verifiedBadge;

    /**
     * Grouped views for the verified badge, shown or hidden together in bindAuthor.
     */
    @BindView(R.id.transition_current_scene)
    Group verifiedIconViewGroup;

    /**
     * Group around the follow button, so one visibility change shows or hides all its members.
     */
    @BindView(R.id.faq_retry)
    Group followGroup;

    @BindView(R.id.team2_logo)
    TopBarView topBarView;

    @BindView(R.id.booked_amount_separator)
    BottomBarView bottomBarView;

    @BindView(R.id.template_view)
    View topSeparator;

    @BindView(R.id.menu_button)
    ImageView moreIcon;

    @BindView(R.id.labeled)
    ImageView likeIcon;

    @BindView(R.id.record_fg)
    ImageView repostIcon;

    @BindView(R.id.promotional_video_image)
    ImageView replyIcon;

    @BindView(R.id.message)
    ImageView commentIcon;

    @BindView(R.id.chain2)
    ImageView chatIcon;

    @BindView(R.id.select_advertisement_text)
    ImageView shareIcon;

    @BindView(R.id.post_type_question)
    ImageView questionIcon;

    @BindView(R.id.keyframe_interval_value)
    TextView likeCountTv;

    @BindView(R.id.cloudy)
    TextView commentCountTv;

    @BindView(R.id.share_button_text)
    TextView stateText;


    /**
     * Clickable container for the state badge, visible only for unpublished or admin-deleted
     * cards.
     */
    @BindView(R.id.share_icon)
    LinearLayout stateTextConatiner;

    /**
     * Inflated once in createView and returned by getRootView for every later bind.
     */
    private View rootView;
    /**
     * Passed unchanged to presenter.onCardItemUpdated from the menu click.
     */
    private boolean isCompact;

    //unique ID for this particular video
    private String cardId;

    /**
     * True when the card is the signed-in user's own post; it gates the chat icon and is passed to
     * the presenter on menu clicks.
     */
    private boolean isUserPost;

    //WHETHER THE CURRENT USER IS FOLLOWING THE AUTHOR OF THE VIDEO
    private boolean isUserFollowed;

    //WHETHER THE AUTHOR OF THE VIDEO IS VERIFIED
    private boolean isVerified;

    /**
     * Raw card taken out of the NewsCard on each bind; its id becomes cardId.
     */
    private GenericCard card;
    /**
     * Wrapper that every bind step reads from; it is null until the first bindCard, which is why
     * handlers check it.
     */
    private CardWrapper cardModel;
    /**
     * Adapter position given to the presenter and carried in the CardPosition event for comments.
     */
    private int cardPosition;
    private Context context;
    /**
     * Local like state, set from storage at bind and flipped by toggleLike or by LikeCacheHolder
     * events.
     */
    private boolean isLiked;
    /**
     * Local like count, changed by toggleLike and never allowed below zero there.
     */
    private int likeCount;
    /**
     * Posted by scheduleFollowAnimation and removed from the handler in cancelFollowAnimation and
     * updateFollowButton.
     */
    Runnable hideFollowRunnable;
    private CardPresenter presenter;
    /**
     * Created on first use in scheduleFollowAnimation.
     */
    private Handler handler;
    /**
     * Loaded once per view in createView and cancelled, with its listener cleared, whenever the
     * follow animation stops.
     */
    private Animation followAnimation;
    private SpannableString titleSpannable;
    private ArrayList<String> tagsList;
    /**
     * Group id for group posts and author id otherwise; follow and join events are matched against
     * it without regard to case.
     */
    private String ownerId;
    private String authorUsername;
    private SearchGroup groupInfo;
    private boolean isGroupPost;
    private boolean isGroupFollowed;
    /**
     * Keyed by mention id, with first holding the mention type and second the display text;
     * bindTitle replaces it and formatByLine adds to it.
     */
    private Map<String, Pair<String, String>> mentionMap;

    @Override
    public void setPresenter(CardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getCardTypeName() {
        return Constants.CardType.UGC_TEXT.toString();
    }

    /**
     * Must run before bindCard, because binding uses the stored context and the ButterKnife-bound
     * views.
     */
    @Override
    public View createView(ViewGroup container) {

        rootView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.support_ticket_list_item, container, false);
        context = container.getContext();
        ButterKnife.bind(this, rootView);
        // Flags start false so the first bind's checks see no prior follow or verified state.
        isUserFollowed = false;
        isVerified = false;
        isGroupPost = false;
        isGroupFollowed = false;
        followAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.splash_anim);
        return rootView;
    }

    /**
     * Unregistering here stops a recycled view from reacting to events for a card it no longer
     * shows; bindCard registers it again.
     */
    @Override
    public void onRecycle() {
        cancelFollowAnimation();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // On HomeActivity the separator is the inverse of visibility: hidden while the card is
        // shown, visible while it is off screen.
        if(context instanceof HomeActivity && ((HomeActivity) context).shouldShowTopSeparator()) {
            topSeparator.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
        if(visible) {
            topBarView.onShown();
            bottomBarView.onShown();
            // The follow animation is scheduled only for a verified author under the new verified
            // view, and only when the relevant group or user is not yet followed.
            if(cardModel != null && isVerified && cardModel.shouldShowNewVerifiedView()) {
                if(((isGroupPost && !isGroupFollowed) || (!isGroupPost && !isUserFollowed))) {
                    scheduleFollowAnimation(false);
                }
            }
        } else {
            cancelFollowAnimation();
            topBarView.onHidden();
            bottomBarView.onHidden();
            // On leaving the screen, pending animation is cancelled and the button is redrawn with
            // animate=true, so the follow group hides if the owner is already followed.
            if(shouldShowFollowButton()) {
                updateFollowButton(true);
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * The card must be a NewsCard, or the cast throws. Step order matters here: ownerId and
     * isGroupPost are set before bindAuthor, bindTitle runs before formatByLine, and isUserPost is
     * set before updateActionVisibility.
     */
    @Override
    public void bindCard(Card cardobj, int position) {
        applyLayoutSizes();
        this.card = ((NewsCard) cardobj).getCard();
        cardPosition = position;
        cardId = card.getId();

        // Away from the feed screen, the separator above the card at position 1 is hidden.
        if(AppUtils.isNotOnFeedScreen(context)) {
            topSeparator.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
        }

        // The guard stops a second registration when a view is bound again without being recycled
        // first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        cardModel = new CardWrapper(card);
        applyTextColors();
        topBarView.bind(context, card, position, null, cardModel.getBundle(), true);
        bottomBarView.bind(context, card, position, null, cardModel.getBundle());

        authorUsername = cardModel.getAuthorName();
        if(!TextUtils.isEmpty(authorUsername)) {
            // Newlines become spaces so the "@" + name text built from this value stays on one
            // line, for example "a\nb" becomes "a b".
            authorUsername = authorUsername.replaceAll("\n", " ");
        }

        isGroupPost = cardModel.shouldShowGroupInfo();
        // If the group JSON parses to null, the card is treated as a user post keyed by the author
        // id.
        if(isGroupPost) {
            groupInfo = new Gson().fromJson(cardModel.getGroupInfoString(), SearchGroup.class);
            if (groupInfo != null) {
                ownerId = groupInfo.getId();
            } else {
                isGroupPost = false;
                ownerId = cardModel.getAuthorId();
            }
        } else {
            ownerId = cardModel.getAuthorId();
        }

        // bindAuthor also sets isVerified, which the verified badge check further down reads.
        bindAuthor();


        // Becomes true when a by-line or a view count exists, and decides whether the sub-detail
        // line is shown.
        boolean parsingOk = false;

        //check if this is a reply post
        boolean topLevelPost = !cardModel.isReply();

        videoTitle.setVisibility(View.VISIBLE);
        subDetailView.setVisibility(topLevelPost ? View.VISIBLE : View.GONE);

        isUserPost = cardModel.isUserPost();
        updateActionVisibility();

        bindTitle(cardModel.getTitle());


        CharSequence subDetail = "";


        CharSequence byLine = "";
        //CHECK IF BY_LINE EXISTS
        if(!TextUtils.isEmpty(cardModel.getByLine())) {
            byLine = formatByLine(cardModel.getByLine());
            parsingOk = true;
        }


        //CHECK IF POST IS TOP LEVEL POST AND VIEW COUNT EXISTS
        String views = "";
        // A count of zero is still shown and a negative count is hidden; only top-level posts show
        // views.
        if(cardModel.getViewCount() >= 0 && topLevelPost) {
            views = AppUtils.formatCount(cardModel.getViewCount(), 0) + " " + AppUtils.getString(context, R.string.username_as);
            parsingOk = true;
        }


        //CHECK IF PARTS ARE OKAY
        if(parsingOk) {
            // The views text comes first, then the by-line. The " | " separator is added only when
            // neither is empty.
            subDetail = TextUtils.concat(subDetail, views, TextUtils.isEmpty(views) || TextUtils.isEmpty(byLine) ? "" : " | ", byLine);
            subDetailView.setText(subDetail);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }



        isUserPost = cardModel.isUserPost();

        tagsList = cardModel.getTagsList();

        // Both flags are reset before the stored values are read, so a recycled view keeps no
        // follow state from its previous card.
        isUserFollowed = false;
        isGroupFollowed = false;
        if(shouldShowFollowButton()) {
            if(isGroupPost) {
                // The stored toggle for the group id wins, and the card's own following flag is
                // the default.
                isGroupFollowed = AppUtils.getStoredToggle(ownerId, cardModel.isGroupFollowing());
            } else {
                isUserFollowed = AppUtils.getStoredSetFlag(ownerId, cardModel.isUserFollowing());
            }
            updateFollowButton(true);
        } else {
            hideFollowButton();
        }


        // The button can only be visible while the owner is not followed (see
        // shouldShowFollowButton), so the not-followed label for the post type is set here.
        followUserBt.setText(AppUtils.getString(context, isGroupPost? R.string.gst_name_ta : R.string.feedback_as));
        verifiedBadge.setVisibility(isVerified ? View.VISIBLE : View.GONE);

        // The stored like flag for this card id wins over the flag in the card.
        isLiked = AppUtils.getStoredStringFlag(cardModel.getCardId(), cardModel.isLike());
        updateLikeIcon();
        likeCount = cardModel.getLikeCount();
        updateCounts();
        if(RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            updateActionVisibility();
        }
        updateStateBadge();
    }

    /**
     * True only when a card is bound, the post is not the user's own, following is enabled in
     * settings, and the relevant group or user flag is still false.
     */
    private boolean shouldShowFollowButton() {
        return cardModel != null && cardModel.getCard() != null && !cardModel.isUserPost() && MainApplication.getSettings().isFollowEnabled() && (isGroupPost ? !isGroupFollowed : !isUserFollowed);
    }

    /**
     * Never true for group posts, so group authors always take the group branch of bindAuthor.
     */
    private boolean shouldShowVerifiedView() {
        return cardModel != null && cardModel.shouldShowNewVerifiedView() && MainApplication.getSettings().isFollowEnabled() && !isGroupPost;
    }

    private void hideFollowButton() {
        followGroup.setVisibility(View.GONE);
        cancelFollowAnimation();
    }

    /**
     * Runs on the main thread and also receives the events this view posts itself; there it
     * reapplies the value already set and redraws without hiding the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent event) {
        if(event != null && event.getText() != null && event.getText().equalsIgnoreCase(ownerId)){
            isUserFollowed = event.isFlag();
            updateFollowButton(false);
        }
    }

    /**
     * Same matching as onFollowStatusChanged, but for the group join flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent event) {
        if(event != null && event.getText() != null && event.getText().equalsIgnoreCase(ownerId)){
            isGroupFollowed = event.isFlagged();
            updateFollowButton(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder event) {
        if(event.getLikeCache() != null) {
            if(cardModel != null && cardModel.getCardId() != null && cardModel.getCardId().equalsIgnoreCase(event.getLikeCache().getId())) {
                isLiked = event.getLikeCache().isLike();
                updateLikeIcon();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        bottomBarView.refresh();
    }

    @OnClick(R.id.filled)
    public void followUser() {
        if(isGroupPost) {
            toggleGroupJoin();
        } else {
            toggleUserFollow();
        }
    }

    private void toggleUserFollow() {
        // Logged-out users are sent to login instead, which needs the context to be an Activity.
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }
        // With an empty owner id nothing happens. Otherwise the flag flips, the button redraws,
        // the change is logged and saved, and then it is broadcast to the other cards.
        if (!TextUtils.isEmpty(ownerId)) {
            isUserFollowed = !isUserFollowed;
            updateFollowButton(false);
            AnalyticsLogger.logFollowUser(ownerId, isUserFollowed, "FEED");
            RealmHelper.getInstance().setUserFollowing(ownerId, isUserFollowed);
            EventBus.getDefault().post(new FollowStatusChangedEvent(ownerId, isUserFollowed));
        }
    }

    /**
     * Mirrors toggleUserFollow for groups, but redraws the button only after saving and
     * broadcasting.
     */
    private void toggleGroupJoin() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity) context, UserAction.JOIN_GROUP.getString());
            return;
        }
        if (!TextUtils.isEmpty(ownerId)) {
            isGroupFollowed = !isGroupFollowed;
            AnalyticsLogger.logJoinGroup(ownerId, isGroupFollowed, "GROUP_FEED");
            RealmHelper.getInstance().setJoinGroup(ownerId, isGroupFollowed);
            EventBus.getDefault().post(new GroupStatusChangedEvent(ownerId, isGroupFollowed));
            updateFollowButton(false);
        }
    }

    @Override
    public void onMentionClicked(String tag) {
        if(TextUtils.isEmpty(tag)) {
            return;
        }
        String id = findMentionKey(tag);

        if(TextUtils.isEmpty(id)) {
            return;
        }

        String type = getMentionName(id);

        if(AppUtils.isTagType(type)) {
            openHashtagPage(id, tag);
        } else if(AppUtils.isUserType(type)) {
            openUserProfile(id, tag);
        } else if(AppUtils.isCardType(type)) {
            openSingleCard(id, tag);
        }
    }

    private String findMentionKey(String mention) {
        // Drops the first character, so "@alice" is compared as both "alice" and "@alice" against
        // each stored display text, ignoring case.
        String mentionWithoutAt = mention.substring(1, mention.length());
        String mentionKey = null;
        if(mentionMap != null) {
            // The first match in map iteration order wins; the result is null when nothing matches
            // or no map is set.
            for (String key : mentionMap.keySet()) {
                if (mentionWithoutAt.equalsIgnoreCase(mentionMap.get(key).second) || mention.equalsIgnoreCase(mentionMap.get(key).second)) {
                    mentionKey = key;
                    break;
                }
            }
        }
        return mentionKey;
    }

    private String getMentionName(String mentionKey) {
        // Reads the stored type for a key that findMentionKey has just returned from the same map.
        String name = null;
        if(mentionMap != null) {
            name = mentionMap.get(mentionKey).first;
        }
        return name;
    }

    /**
     * Opens the card whose id is passed under the extra key "guideline_card_id".
     */
    private void openSingleCard(String id, String tag) {
        if(TextUtils.isEmpty(id)) {
            return;
        }
        Intent singleCardIntent = new Intent(context, SingleCardActivity.class);
        singleCardIntent.putExtra("guideline_card_id", id);
        context.startActivity(singleCardIntent);
    }

    /**
     * The id and tag are used only for logging. The screen gets its data from groupInfo, posted as
     * a sticky event before the start so it is still held when the new activity subscribes.
     */
    private void openGroupPage(String id, String tag) {
        AnalyticsLogger.logGroupNameClick(id, tag, "post_title");
        Intent intent = new Intent(context, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(groupInfo));
        context.startActivity(intent);
    }

    private void openHashtagPage(String id, String tag) {
        AnalyticsLogger.logHashtagClick(id, tag, "post_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", id);
        intent.putExtra("hash_tag", tag);
        context.startActivity(intent);
    }

    private void openUserProfile(String id, String tag) {

        AnalyticsLogger.logUsernameClick(id, tag, "post_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, id);
        intent.putExtra(OtherPersonProfileActivity.EXTRA_USERNAME, tag);
        context.startActivity(intent);
    }

    /**
     * The icon, the bio and the name all open the same group page or profile.
     */
    @OnClick({R.id.transition_closed_to_half_open, R.id.below_text, R.id.arrow_indicator})
    public void onAuthorNameClicked() {
        if(isGroupPost) {
            openGroupPage(ownerId, "@" + authorUsername);
        } else {
            openUserProfile(ownerId, "@" + authorUsername);
        }
    }

    private void applyLayoutSizes() {
        // Each view's parent must be a ConstraintLayout for these casts, and every size comes from
        // the inherited dimensions object.
        ConstraintLayout.LayoutParams topSpaceLayouParams = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        topSpaceLayouParams.height = dimensions.getProfileMarginTopForRecyclerView();
        topSpace.setLayoutParams(topSpaceLayouParams);
        //subDetailView
        ConstraintLayout.LayoutParams subDetailViewLayoutParams = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        subDetailViewLayoutParams.setMargins(0, dimensions.getSubDetailViewMarginTop(),0,0);
        subDetailView.setLayoutParams(subDetailViewLayoutParams);
        //bottomSpace
        ConstraintLayout.LayoutParams bottomSpaceLayoutParams = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
        bottomSpaceLayoutParams.setMargins(0, dimensions.getSubDetailViewMarginBottom(),0,0);
        bottomSpace.setLayoutParams(bottomSpaceLayoutParams);

        // Sizes are in raw pixels because of COMPLEX_UNIT_PX.
        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensions.getVideoTitleTextSize());

        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensions.getBioTextSize());
        // The first argument adds extra pixels between lines, and the multiplier of 1 leaves the
        // base spacing unchanged.
        bioTv.setLineSpacing(dimensions.getBioLineSpacing(), 1);

        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensions.getAuthorNameTextSize());
        authorNameTv.setLineSpacing(dimensions.getAuthorNameLineSpacing(), 1);

        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensions.getFollowTextSize());
        followUserBt.setLineSpacing(dimensions.getFollowLineSpacing(), 1);
    }

    /**
     * Adds the by-line's link entries to the mentionMap built by bindTitle, so it must run after
     * bindTitle. Only mentions whose text resolves to an id get a span; unresolved ones stay
     * plain.
     */
    private CharSequence formatByLine(String byLine) {
        PairStore parsedText = AppUtils.parseNisLinks(byLine);
        mentionMap.putAll(parsedText.getEntries());
        String formattedByLine = parsedText.getName();
        // int[] keys compare by identity, so every match stays a separate entry.
        HashMap<int[], String> mentionsMapTemp = new HashMap<>();
        mentionsMapTemp.putAll(findMentions(formattedByLine, '@'));
        mentionsMapTemp.putAll(findMentions(formattedByLine, '#'));
        Spannable spannable = new SpannableString(formattedByLine);
        // When any @ or # match exists, the spannable and the touch listener are used even if no
        // match resolved to an id.
        if (mentionsMapTemp.size() > 0) {
            for (int[] indices : mentionsMapTemp.keySet()) {
                String mention = mentionsMapTemp.get(indices);
                String mentionId = findMentionKey(mention);
                if(TextUtils.isEmpty(mentionId)) {
                    continue;
                }
                spannable.setSpan(new ColoredLinkSpan(mention, this::onMentionClicked), indices[0], indices[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The listener passes touches on the view through to the link spans.
            subDetailView.setOnTouchListener(new SpanClickTouchListener());
            return spannable;
        }
        return formattedByLine;
    }

    /**
     * Replaces mentionMap with the title's link entries and then builds the title's spans the same
     * way formatByLine does for the by-line.
     */
    private void bindTitle(String title) {
        PairStore parsedText = AppUtils.parseNisLinks(title);
        mentionMap = parsedText.getEntries();
        String videoTitle = parsedText.getName();

        HashMap<int[], String> mentionsMapTemp = new HashMap<>();
        mentionsMapTemp.putAll(findMentions(videoTitle, '@'));
        mentionsMapTemp.putAll(findMentions(videoTitle, '#'));
        titleSpannable = new SpannableString(videoTitle);
        if (mentionsMapTemp.size() > 0) {
            for (int[] indices:mentionsMapTemp.keySet()) {
                String mention = mentionsMapTemp.get(indices);
                String mentionId = findMentionKey(mention);
                if(TextUtils.isEmpty(mentionId)) {
                    continue;
                }
                titleSpannable.setSpan(new ColoredLinkSpan(mention, this::onMentionClicked), indices[0], indices[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.videoTitle.setText(titleSpannable);
            // The touch listener is set only on this branch, when the title contains at least one
            // match.
            this.videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            this.videoTitle.setText(videoTitle);
        }
    }

    /**
     * Returns [start, end) offsets mapped to the matched text, which fits setSpan directly. Any
     * prefix other than '@' uses the hashtag pattern.
     */
    public HashMap<int[], String> findMentions(String text, char prefix) {
        String pattern;
       if(prefix == '@')
            pattern = "@\\w[\\w.]+\\w";
        else
            pattern = "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";


        HashMap<int[], String> mentionsmap = new HashMap<>();
        Pattern MY_PATTERN = Pattern.compile(pattern);
        Matcher mat = MY_PATTERN.matcher(text);
        while (mat.find()) {
            mentionsmap.put(new int[]{mat.start(), mat.end()}, mat.group());
        }

        return mentionsmap;
    }

    @SuppressLint({"ResourceAsColor","ResourceType"})
    private void applyTextColors() {
        Bundle bundle = cardModel.getBundle();
        String bgColor;
        if(bundle == null || bundle.getBundle("data") == null) {
            return;
        }
        bgColor = bundle.getBundle("data").getString("text_post_bg_color");
        bgColor = TextUtils.isEmpty(bgColor)?context.getResources().getString(R.color.white_five):bgColor;
        videoTitle.setBackgroundColor(Color.parseColor(bgColor));

        String textColor = bundle.getBundle("data").getString("text_post_color");
        textColor = TextUtils.isEmpty(textColor)?context.getResources().getString(R.color.dusk):textColor;
        videoTitle.setTextColor(Color.parseColor(textColor));
    }

    /**
     * Checks, in order, login, a bound card and a blocked user before changing anything.
     */
    private void toggleLike() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
            return;
        }
        if (cardModel == null) {
            return;
        }

        if(cardModel.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getString(context, R.string.top_mr));
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        likeIcon.startAnimation(animation);

        isLiked = !isLiked;

        // The count moves by one and is clamped at zero, so unliking at 0 stays at 0 instead of
        // -1.
        likeCount += isLiked ? 1 : -1;
        likeCount = Math.max(0, likeCount);
        updateLikeIcon();

        likeCountTv.setText(AppUtils.formatCount(likeCount, 0));
        // The UI is updated first, then the change is broadcast to the other cards, saved and
        // logged.
        EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(cardModel.getCardId(), isLiked, likeCount)));
        RealmHelper.getInstance().saveLike(cardModel.getCardId(), isLiked, likeCount);
        AnalyticsLogger.logVideoLike(cardModel.getCardId(), isLiked);
    }

    @OnClick(R.id.labeled)
    public void onLikeClick() {
        toggleLike();
    }

    @OnClick(R.id.menu_button)
    public void moreIconClicked(final View view) {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onCardItemUpdated(isUserPost, cardModel, cardPosition, isCompact);
            }
        }, 150);
    }

    /**
     * Posts the card and position as a sticky event before the comments screen opens. The
     * transition override needs the context to be an Activity.
     */
    public void openComments() {
        if(cardModel != null) {
            Intent intent = new Intent(context, CommentsActivity.class);

            EventBus.getDefault().postSticky(new CardPosition(cardModel.getCard(), cardPosition));
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.pull_out_to_bottom, R.anim.right_to_left_start);

        }
    }

    @OnClick(R.id.message)
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        // The animation is shortened to 40 ms, and comments open after 80 ms.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        animation.setDuration(40);
        commentIcon.startAnimation(animation);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                openComments();
            }
        }, 80);
    }

    @OnClick(R.id.share_icon)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showStateInfo();
    }

    /**
     * Acts only when the presenter allows the card or the view is not on the feed screen.
     */
    public void showStateInfo() {
        if(isCardTracked() || AppUtils.isNotOnFeedScreen(context)) {
            presenter.onCardItemSelected(cardModel, cardPosition);
        }
    }

    /**
     * Passes -1 when no card is bound; otherwise it passes a hash of the reply flag, card id,
     * parent id and feed id.
     */
    private boolean isCardTracked() {
        return presenter.canShowCard(cardModel != null && cardModel.getCard() != null ? AppUtils.hashForTab(cardModel.isReply(), cardModel.getCard().getId(), cardModel.getParentId(), cardModel.getFeedId()) : -1);
    }

    @OnClick(R.id.chain2)
    public void onChatViewClicked() {
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        chatIcon.startAnimation(animation);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        // After 150 ms it shows an error if no card is bound or a chat already exists for the
        // card. Otherwise it opens the chat dialog, which needs the context to be an
        // AppCompatActivity.
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(cardModel == null || cardModel.getCard() == null) {
                    AppUtils.showErrorToast();
                    return;
                }
                if(RealmHelper.getInstance().hasChat(cardModel.getCardId())) {
                    AppUtils.showErrorToast();
                    return;
                }
                ChatAlertDialog chatDialog = new ChatAlertDialog();
                Bundle bundle = new Bundle();
                bundle.putString("card_id",cardModel.getCardId());
                // When sharing is disabled the dialog gets the card title, and otherwise the share
                // URL.
                bundle.putString("title", cardModel.isDisableShare()?cardModel.getTitle():cardModel.getShareUrl());
                chatDialog.setArguments(bundle);
                chatDialog.show(((AppCompatActivity) context).getSupportFragmentManager().p(), "Chat_Dialog");
            }
        }, 150);
    }

    @OnClick(R.id.select_advertisement_text)
    public void onVideoShareClicked(View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        shareIcon.startAnimation(animation);
        // After the animation delay, the card, its position and "@" plus the author username are
        // handed to presenter.onFollowStatusChanged.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardModel == null || cardModel.getCard() == null) {
                    return;
                }
                presenter.onFollowStatusChanged(cardModel.getCard(), cardPosition, "@" + authorUsername);
            }
        }, 150);
    }

    private void updateLikeIcon() {
        if (isLiked) {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_groups_icon_grey, null));
        } else {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_sdk_close, null));
        }
    }

    private void updateCounts() {
        // With a count shown, the icon gets 5 dp of right padding; without one it gets 10 dp.
        if (likeCount >= 0) {
            likeCountTv.setText(AppUtils.formatCount(likeCount, 0));
            likeIcon.setPadding(likeIcon.getPaddingLeft(),likeIcon.getPaddingTop(), AppUtils.dpToPx(5), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.VISIBLE);
        } else {
            likeIcon.setPadding(likeIcon.getPaddingLeft(),likeIcon.getPaddingTop(), AppUtils.dpToPx(10), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.GONE);
        }

        // The comment count needs comments enabled in settings and a count of zero or more.
        if (MainApplication.getSettings().isCommentsEnabled() && cardModel.getCommentCount() >= 0) {
            commentCountTv.setText(AppUtils.formatCount(cardModel.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(),commentIcon.getPaddingTop(), AppUtils.dpToPx(5), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(),commentIcon.getPaddingTop(), AppUtils.dpToPx(10), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }
    }

    private void updateStateBadge() {
        // Only unpublished and admin-deleted states, compared ignoring case, show the badge; a
        // null state fails both checks and hides it.
        if (cardModel == null || !(
                State.UNPUBLISHED.getString().equalsIgnoreCase(cardModel.getState()) ||
                        State.ADMIN_DELETED.getString().equalsIgnoreCase(cardModel.getState()))
        ) {
            stateTextConatiner.setVisibility(View.GONE);
        } else {
            if (State.UNPUBLISHED.getString().equalsIgnoreCase(cardModel.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.plus_animated_vector_reverse);
                questionIcon.setImageResource(R.drawable.ic_public_app_accent_large_icon);
            } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(cardModel.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.plus_bbg);
                questionIcon.setImageResource(R.drawable.ic_public_app_accent_large_icon1);
            }
            stateTextConatiner.setVisibility(View.VISIBLE);
            stateText.setText(String.format("%s", cardModel.getStateText()));
        }
    }

    /**
     * Needs a bound cardModel. Chat appears only for a logged-in user's own post with chat
     * enabled, and repost and reply are always hidden.
     */
    private void updateActionVisibility() {

        shareIcon.setVisibility(cardModel.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(!UserDataHelper.isLoggedIn() || !MainApplication.getSettings().isChatEnabled() || !isUserPost ? View.GONE : View.VISIBLE);

        repostIcon.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
    }

    private void updateFollowButton(boolean animate) {
        // When the relevant owner is followed, the followed label and disabled colour are applied.
        // With animate=true the group hides at once; with animate=false it stays visible, so a tap
        // shows the changed label.
        if ((isUserFollowed && !isGroupPost) || (isGroupFollowed && isGroupPost)) {
            followUserBt.setText(isGroupPost ? AppUtils.getString(context, R.string.gst_pincode) : AppUtils.getString(context, R.string.feedback_pop_up_subtitle_hi));
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.button_disable));
            if(animate) {
                followGroup.setVisibility(View.GONE);
            }
            // Any pending follow runnable and running animation are stopped, so nothing
            // re-animates a followed button.
            if(handler != null) {
                handler.removeCallbacks(hideFollowRunnable);
            }
            if (followAnimation != null) {
                followAnimation.setAnimationListener(null);
                followAnimation.cancel();
            }
        } else {
            followUserBt.setText(isGroupPost ? AppUtils.getString(context, R.string.gst_name_ta): AppUtils.getString(context, R.string.feedback_as));
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            followGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one of three layouts: group post, user under the new verified view, or a name-only
     * line. Each branch sets isVerified and the visibility of the badge group, icon and bio.
     */
    private void bindAuthor() {
        if(isGroupPost) {
            Gson gson = new Gson();
            // This local value shadows the field and is parsed again from the same JSON.
            SearchGroup groupInfo = gson.fromJson(cardModel.getGroupInfoString(), SearchGroup.class);
            isVerified = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            groupIndicator.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cardModel.getDisplayName())) {
                // The display name is preferred, and "@" plus the username is used when it is
                // empty.
                bioTv.setText(AppUtils.getFormattedString(context, R.string.poll_undermoderation_pa, cardModel.getDisplayName()));
                bioTv.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(authorUsername)) {
                bioTv.setText(AppUtils.getFormattedString(context, R.string.poll_undermoderation_pa, "@" + authorUsername));
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }

            authorNameTv.setVisibility(View.VISIBLE);
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getName())) {
                authorNameTv.setText(groupInfo.getName());
            } else {
                authorNameTv.setText("");
            }
            // The image is loaded with the application context and cropped to a circle; an empty
            // string is loaded when the group is null.
            Glide.with(
                    MainApplication
                            .getInstance()
                            .getApplicationContext()).load(groupInfo != null ? groupInfo.getImageUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_gallery_selected)
                    .placeholder(R.drawable.ic_gallery_selected)
                    .into(userIcon);
        } else if (shouldShowVerifiedView() ) {
            Gson gson = new Gson();
            groupIndicator.setVisibility(View.GONE);
            UserProfile userInfo = gson.fromJson(cardModel.getUserInfoString(), UserProfile.class);
            // A missing profile means not verified.
            isVerified = userInfo != null ? userInfo.isUserVerified() : false;

            if(isVerified) {
                ActivityUtils.setTickBadge(verifiedBadge, userInfo != null ? userInfo.getUserVerifiedValue() : 0);
                verifiedIconViewGroup.setVisibility(View.VISIBLE);
            } else {
                verifiedIconViewGroup.setVisibility(View.GONE);
            }
            userIcon.setVisibility(View.VISIBLE);
            if(userInfo != null && !TextUtils.isEmpty(userInfo.getBio())) {
                String bioText = userInfo.getBio();
                // Removes trailing whitespace, so "Chef \n" becomes "Chef".
                bioText = bioText.replaceFirst("\\s++$", "");
                // Sponsored posts become "label | bio"; without a bio they show the label alone.
                bioText = (cardModel.isSponsored() ? getSponsoredLabel() + " | " : "") + bioText;
                bioTv.setText(bioText);
                bioTv.setVisibility(View.VISIBLE);
            } else {
                if (cardModel.isSponsored()) {
                    bioTv.setText(getSponsoredLabel());
                    bioTv.setVisibility(View.VISIBLE);
                } else {
                    bioTv.setVisibility(View.GONE);
                }
            }
            if(userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                authorNameTv.setText(userInfo.getName());
            } else {
                authorNameTv.setText("@"+authorUsername);
            }
            Glide.with(
                    MainApplication.getInstance().getApplicationContext()).load(userInfo != null ? userInfo.getPhotoUrl() :"")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_send)
                    .placeholder(R.drawable.ic_send)
                    .into(userIcon);

        } else {
            // Plain layout: only the "@" name line, and only when following is enabled. bindCard
            // later decides the follow button's final visibility.
            isVerified = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            groupIndicator.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);

            if(MainApplication.getSettings().isFollowEnabled()) {
                authorNameTv.setVisibility(View.VISIBLE);
                followGroup.setVisibility(View.VISIBLE);
                authorNameTv.setText("@" + authorUsername);
            } else {
                followGroup.setVisibility(View.GONE);
                authorNameTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the runnable after 1000 ms when delayed and at once otherwise; without a loaded
     * animation it does nothing.
     */
    private void scheduleFollowAnimation(boolean delayed) {
        if(followAnimation == null) {
            return;
        }
        if(handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(hideFollowRunnable, delayed ? 1000 : 0);
    }

    /**
     * Stops the view property animation, clears the loaded animation's listener so no callback
     * fires after cancel, and removes the pending runnable.
     */
    private void cancelFollowAnimation() {
        if(followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }
        if(followAnimation != null) {
            followAnimation.setAnimationListener(null);
            followAnimation.cancel();
        }
        if(handler != null) {
            handler.removeCallbacks(hideFollowRunnable);
        }
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public View getTitleView() {
        return videoTitle;
    }

    /**
     * Uses the card's sponsored text when it is non-empty, and otherwise the localized default
     * string.
     */
    private String getSponsoredLabel() {
        String localisedDefault = AppUtils.getString(context, R.string.settings_notifications_label_mr);
        return (cardModel != null && !TextUtils.isEmpty(cardModel.getSponsoredText())) ? cardModel.getSponsoredText() : localisedDefault;
    }

}
