/*
 * Plays a parent video card and its replies one after another inside one recycler-view item, with
 * a strip of progress bars and one bar per card. bindCardInList, updateCard and bindCardList fill
 * mCardMap with string keys: "0" is the parent and "1".."n" are the replies. loadCurrentCard then
 * sets up the VideoPlayer for mCurrentIndex. Taps on the side zones, player callbacks and the end
 * of a video move the index through advanceCard and goToPreviousCard. When playback wraps, an
 * auto-play countdown may start. onCreateView must run first because it binds the views. EventBus
 * subscriptions keep like, save, follow and volume state in step across cards between
 * bindCardInList and onRecycle.
 */
package com.daltavex.video_public.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.data.OverlayDataRepository;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.CommentModel;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.TopBarCta;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.networks.models.overlay.ImageOverlay;
import com.daltavex.video_public.ui.activity.CommentsActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.HomeActivity;
import com.daltavex.video_public.ui.activity.InfluencerCreatePostActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import loaders.CommentsLoader;

import cards.BaseCardView2;
import cards.CardPresenter;
import cards.CardView;
import cards.CommentsCallback;
import cards.PlayableCardHost;
import cards.PlayerCallbacks;
import cards.PlayerControlsListener;
import cards.ProgressListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import overlay.ImageOverlayView;

import player.VideoConfig;

import q9.s0_2;

import ratio.AspectRatio;

import app.media.RemoteConfigManager;
import app.media.UserDataHelper;
import app.media.Placeholder;
import core.BottomBarUpdateEvent;
import app.media.CardPosition;
import app.media.AppLogger;
import app.media.FollowStatusChangedEvent;
import app.media.ContentHolder;
import app.media.GroupStatusChangedEvent;
import core.IntentLauncher;
import app.media.LikeCacheHolder;
import app.media.ColoredLinkSpan;
import app.media.PairStore;
import core.ReplyModeChangedEvent;
import core.ReplyModeResetEvent;
import app.media.AdStub;
import core.TimerHeaderResetEvent;
import app.media.ActiveState;
import com.bumptech.glide.Glide;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * View class for showing video content in a recycler view.
 */
public class VideoCardViewForRecyclerview extends BaseCardView2 implements ProgressListener, PlayableCardHost, CardView,
        PlayerControlsListener, PlayerCallbacks {


    @BindView(R.id.team2_logo)
    TopBarView topBarView;
    @BindView(R.id.trouble_signing_in)
    VideoPlayer videoPlayer;
    @BindView(R.id.booked_amount_separator)
    BottomBarView bottomBarView;
    @BindView(R.id.popular_hashtags_view)
    LinearLayout progressBarLayout;
    /**
     * Left and right tap zones, each sized by onViewCreated to a quarter of the card width. With
     * replies they step between cards; without replies they toggle the player controls.
     */
    @BindView(R.id.item_touch_helper_previous_elevation)
    View leftClick;
    @BindView(R.id.reply_username_close)
    View rightClick;
    @BindView(R.id.row)
    VideoRewindView seekBackView;
    @BindView(R.id.row1_dead)
    VideoForwardView seekFrwdView;
    @BindView(R.id.upload)
    ImageView volumeBt;
    @BindView(R.id.front)
    ImageView groupIndicator;

    @BindView(R.id.performance_bg)
    ImageView playPauseBt;
    @BindView(R.id.permissionView)
    View playerShadow;
    @BindView(R.id.leave_option_bg)
    LinearLayout liveContainer;

    @BindView(R.id.option4)
    ConstraintLayout parent;

    @BindView(R.id.share_icon)
    LinearLayout stateTextConatiner;

    @BindView(R.id.share_button_text)
    TextView stateText;

    @BindView(R.id.request_sub_heading)
    ImageView saveIcon;

    @BindView(R.id.select_advertisement_text)
    ImageView shareIcon;

    @BindView(R.id.menu_button)
    ImageView moreIcon;

    @BindView(R.id.labeled)
    ImageView likeIcon;

    @BindView(R.id.keyframe_interval_value)
    TextView likeCountTv;

    @BindView(R.id.cloudy)
    TextView commentCountTv;

    @BindView(R.id.payment_link)
    LinearLayout pinCommentContainer;

    @BindView(R.id.message)
    ImageView commentIcon;

    @BindView(R.id.startVertical)
    TextView summaryView;

    @BindView(R.id.source_url_container)
    TextView subDetailView;

    @BindView(R.id.sub_title_tv)
    TextView tempSummaryView;

    @BindView(R.id.tv_share)
    TextView videoTitle;

    @BindView(R.id.payment_history)
    TextView pinnedComment;

    @BindView(R.id.payment_link_container)
    RoundedImageView pinCommentUserIcon;

    @BindView(R.id.below_text)
    TextView bioTv;


    @BindView(R.id.leave_option_icon)
    FrameLayout liveCountContainer;

    @BindView(R.id.leave_option_group)
    TextView liveCountText;

    @BindView(R.id.promotional_video_image)
    ImageView replyIcon;

    @BindView(R.id.post_type_question)
    ImageView questionIcon;

    @BindView(R.id.chain2)
    ImageView chatIcon;

    @BindView(R.id.arrow_indicator)
    TextView authorNameTv;

    @BindView(R.id.filled)
    TextView followUserBt;

    @BindView(R.id.faq_retry)
    Group followGroup;

    @BindView(R.id.temp_summary_view)
    Group topGroup;

    @BindView(R.id.total_earnings_sub_text)
    ImageView verifiedBadge;

    @BindView(R.id.transition_current_scene)
    Group verifiedIconViewGroup;

    @BindView(R.id.transition_closed_to_half_open)
    ImageView userIcon;

    @BindView(R.id.homeAsUp)
    ImageOverlayView imageOverlayView;

    @BindView(R.id.home)
    View imageOverlayBottomBarPlaceholder;

    @BindView(R.id.tag_transition_group)
    TextView timerHeaderTv;

    @BindView(R.id.tag_unhandled_key_event_manager)
    TextView timerTextTv;

    @BindView(R.id.camera_off_icon)
    TextView cancelTimerTv;

    @BindView(R.id.cpu_value)
    TextView cta;

    @BindView(R.id.terrain)
    View topSpace;

    @BindView(R.id.action_icon_bg)
    View actionIconBg;

    @BindView(R.id.autoComplete)
    View autoPlayTimerBgShadow;

    private TimeInterpolator mInterpolator;
    Animator.AnimatorListener mAnimatorListener;
    /**
     * Posted through mHandler by scheduleFollowHint to replay mSplashAnimation on the follow
     * button. It does nothing once onRecycle has set the animation to null.
     */
    Runnable mFollowHintRunnable = () -> {
        if (this.mSplashAnimation != null) {
            followUserBt.startAnimation(this.mSplashAnimation);
        }
    };
    /**
     * Posted on playPauseBt 2000 ms after the controls appear with auto-fade. It goes through
     * setControlsFaded, so controls stay on screen while the user has paused.
     */
    Runnable mHideControlsRunnable = () -> setControlsFaded(false);
    private boolean mMuted;
    private Animation mSplashAnimation;
    boolean mVerifiedUser;
    boolean mGroupCard;
    boolean mUserFollowed;
    boolean mGroupJoined;
    private Handler mHandler;
    private String mAuthorId;
    private String mAuthorName;
    /**
     * Handle of the countdown started in startCountdown. cancelTimerClicked acts on it and returns
     * when no countdown has been started yet.
     */
    private Disposable mTimerSubscription;

    private int mReplyCount;
    private boolean mVolumeTouched;
    private View mRootView;
    /**
     * Reply offset of the parent card. While it is non-empty, each advanceCard starts a fetch of
     * more replies from it.
     */
    private String mReplyOffset;
    /**
     * Index of the card now on screen, used as the string key into both mCardMap and
     * mProgressBars; 0 is the parent.
     */
    int mCurrentIndex;
    /**
     * Cards keyed by their position as a string: "0" holds the parent and "1".."n" hold its
     * replies, in the order bindCardList or buildCardMap received them.
     */
    Map<String, CardWrapper> mCardMap = new HashMap<>();
    /**
     * One bar per card, with the same string keys as mCardMap. Only the bar of mCurrentIndex
     * receives setMaxProgress and onPlaybackProgress.
     */
    private Map<String, ProgressBar> mProgressBars = new HashMap<>();
    private CardWrapper mCurrentCard;
    private boolean mVideoVisible;

    private boolean mLiked;
    private int mLikeCount;
    boolean mWasMuted;
    private boolean mUserPost;
    private boolean mSeekEnabled;
    private SearchGroup mGroupInfo;
    private ArrayList<String> mTagsList;
    /**
     * Marks each bar as in use (true) or free for reuse by obtainProgressBar (false).
     * clearProgressBars frees only bar "0".
     */
    private Map<ProgressBar, Boolean> mProgressBarStates = new HashMap<>();
    private String mVideoUrl;
    long mLoadStartTime;
    private boolean mSummaryExpanded;
    private boolean mSummaryTruncated;
    private int mPosition;
    /**
     * Counts retries made by onRetryPlayback. It allows one retry until onAutoAdvance or onRecycle
     * sets it back to 0.
     */
    int mResumeCount;
    boolean mNeedsRebind;
    /**
     * Set by markVideoReady. It is cleared when a load starts, when a card has no video and on
     * recycle; resumeIfReady and isReady read it.
     */
    boolean mShouldResume;
    private String mPendingCardId;
    OverlayDataRepository mOverlayRepository;
    /**
     * Link entries parsed from the title, by-line and pinned comment, keyed by id. Each Pair's
     * second value is matched against mention text, and its first value picks the link type in
     * onLinkClicked.
     */
    private Map<String, Pair<String, String>> mMentionMap;
    /**
     * Sum of the durations passed to onBuffered since the last savePlaybackStats, which reports
     * the sum and sets it back to 0.
     */
    private int mFullSummaryShown;
    /**
     * Last totalDuration received by onBuffered, reported together with the sum above.
     */
    private int mBufferedDuration;
    private boolean mPinCommentReady;
    private Spannable mTitleSpannable;
    private boolean mPlaybackPaused;
    private Context mContext;

    //region Card bind methods
    private void bindCard(GenericCard card) {
        // Updates only the parent slot "0" of mCardMap, creating its wrapper on first use. The bar
        // strip is rebuilt when its size no longer equals replyCount + 1; a reply count of 2
        // expects 3 bars. The on-screen fields are refreshed only while the parent is the card in
        // view.
        if (card == null) {
            return;
        }

        mReplyOffset = card.getReplyOffset();

        if (mCardMap.get("0") == null) {
            mCardMap.put("0", new CardWrapper(card));
        } else {
            mCardMap.get("0").setCard(card);
        }

        if (card.getReplyCount() + 1 != mProgressBars.size()) {
            createProgressBars(card.getReplyCount() + 1);
        }

        // While a reply is showing, the new parent data waits in the map and appears when the
        // index returns to 0.
        if (mCurrentIndex != 0) {
            return;
        }

        mCurrentCard = mCardMap.get("0");
        // The title is set before the by-line is linkified: setTitleText replaces mMentionMap, and
        // linkifyText then adds the by-line's entries, so links from both stay resolvable.
        setTitleText(mCurrentCard.getTitle());
        boolean addSubDetail = false;
        String subDetail = "";
        String byLine = "";
        if (!TextUtils.isEmpty(mCurrentCard.getByLine())) {
            addSubDetail = true;
            byLine = linkifyText(mCurrentCard.getByLine());
        }

        // A live video shows its view count in the live badge. Any other non-reply card with a
        // count of 0 or more puts the count into the sub-detail line instead.
        if (card.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && mCurrentCard.getViewCount() >= 0) {
            String viewCount = AppUtils.formatCount(mCurrentCard.getViewCount(), 0);
            liveCountContainer.setVisibility(View.VISIBLE);
            liveCountText.setText(viewCount);
        } else if (mCurrentCard.getViewCount() >= 0 && !mCurrentCard.isReply()) {
            liveCountContainer.setVisibility(View.GONE);
            addSubDetail = true;
            subDetail = AppUtils.formatCount(mCurrentCard.getViewCount(), 0) + " " + AppUtils.getString(mContext, R.string.username_as);
        }

        // Here the separator is added whenever the count part is non-empty: count text C and
        // by-line B give "C | B".
        if (addSubDetail) {
            subDetail += (!TextUtils.isEmpty(subDetail) ? " | " : "") + byLine;
            subDetailView.setText(subDetail);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        setSummaryText(mCurrentCard.getSummary());
        bindCta();
        mAuthorName = mCurrentCard.getAuthorName();

        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getPrefs().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getPrefs().isCommentsEnabled() ? View.VISIBLE : View.GONE);


        // Line breaks in the author name become spaces before bindAuthorInfo and the click
        // handlers build "@" + name from it.
        if (!TextUtils.isEmpty(mAuthorName)) {
            mAuthorName = mAuthorName.replaceAll("\n", " ");
        }

        bindAuthorInfo();
        verifiedBadge.setVisibility(mVerifiedUser ? View.VISIBLE : View.GONE);
        // The stored like value is looked up by card id, and the card's own flag is passed as the
        // second argument.
        mLiked = AppUtils.getStoredStringFlag(mCurrentCard.getCardId(), mCurrentCard.isLike());
        mLikeCount = mCurrentCard.getLikeCount();
        updateCounts();
        updateLikeIcon();
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(mCurrentCard.getCardId()));
        // canShowFollowButton reads mUserFollowed and mGroupJoined as they were before this bind.
        // Only when it passes are they refreshed from storage and the button redrawn without
        // animation.
        if (!canShowFollowButton()) {
            hideFollowGroup();
        } else {
            if (!TextUtils.isEmpty(mAuthorId)) {
                if (mGroupCard) {
                    mGroupJoined = AppUtils.getStoredToggle(mAuthorId, mCurrentCard.isGroupFollowing());
                } else {
                    mUserFollowed = AppUtils.getStoredSetFlag(mAuthorId, mCurrentCard.isUserFollowing());
                }
            }
            updateFollowButton(true);
        }

        // Both bars get the parent card and the bundle kept in wrapper "0", which the code above
        // has just filled.
        Bundle bundle = (mCardMap != null && mCardMap.get("0") != null ? mCardMap.get("0").getBundle() : AppUtils.parseBundle(card.getDataStr()));
        topBarView.bind(mContext, card, mPosition, null, bundle, true);
        bottomBarView.bind(mContext, card, mPosition, null, bundle);

        if (card.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
            liveContainer.setVisibility(View.VISIBLE);
        } else {
            liveContainer.setVisibility(View.GONE);
        }
    }


    public void bindCardWithReplies(GenericCard card, boolean notify) {
        // Binds the parent, then the replies RealmHelper has stored for it.
        bindCard(card);
        List<GenericCard> replies = RealmHelper.getInstance().getRepliesOf(card);
        // An empty result leaves mReplyCount at its earlier value.
        if (!AppUtils.isEmpty(replies)) {
            mReplyCount = replies.size();
        }
        bindCardList(card, replies, notify);
    }

    @Override
    public void updateCard(GenericCard card, List<GenericCard> cards, boolean load) {
        // bindCard runs first so slot "0" and the bars exist before bindCardList adds the replies
        // and, with load true, rebuilds the map.
        bindCard(card);
        bindCardList(card, cards, load);
    }

    private void applyLayoutSizes() {
        // Applies the sizes from mDimens to the profile row, player, texts and action icons. Each
        // changed LayoutParams is written back with setLayoutParams so the view lays out again.
        // onViewCreated runs this last.
        ConstraintLayout.LayoutParams lpTopSpace = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        lpTopSpace.height = mDimens.getProfileMarginTopForRecyclerView();
        topSpace.setLayoutParams(lpTopSpace);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) userIcon.getLayoutParams();
        lp.height = mDimens.getProfileIconSize();
        lp.width = mDimens.getProfileIconSize();
        userIcon.setLayoutParams(lp);

        ConstraintLayout.LayoutParams videoLp = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        videoLp.topMargin = mDimens.getProfileMarginBottom();
        videoPlayer.setLayoutParams(videoLp);

        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDimens.getAuthorNameTextSize());
        authorNameTv.setLineSpacing(mDimens.getAuthorNameLineSpacing(), 1);

        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDimens.getFollowTextSize());
        followUserBt.setLineSpacing(mDimens.getFollowLineSpacing(), 1);

        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDimens.getBioTextSize());
        bioTv.setLineSpacing(mDimens.getBioLineSpacing(), 1);

        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDimens.getTitleTextSize());
        videoTitle.setLineSpacing(mDimens.getTitleLineSpacing(), 1);

        ConstraintLayout.LayoutParams lpVideoTitle = (ConstraintLayout.LayoutParams) videoTitle.getLayoutParams();
        lpVideoTitle.setMargins(0, mDimens.getVideoTitleMarginTop(), 0, 0);
        videoTitle.setLayoutParams(lpVideoTitle);

        videoTitle.setPadding(mDimens.getTitleHorizontalPadding(), mDimens.getTitleTopPadding(), mDimens.getTitleHorizontalPadding(), 0);

        ConstraintLayout.LayoutParams lpSubDetail = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        lpSubDetail.setMargins(0, mDimens.getSubDetailViewMarginTop(), 0, 0);
        subDetailView.setLayoutParams(lpSubDetail);

        likeIcon.setPadding(mDimens.getActionIconPaddingLeft(), mDimens.getActionIconPaddingTop(), mDimens.getActionIconPaddingRight(), mDimens.getActionIconPaddingBottom());
        saveIcon.setPadding(mDimens.getActionIconPaddingLeft(), mDimens.getActionIconPaddingTop(), mDimens.getActionIconPaddingRight(), mDimens.getActionIconPaddingBottom());
        // Reply and chat icons get twice the left padding, and chat and share twice the right
        // padding, from the same mDimens values.
        replyIcon.setPadding(2 * mDimens.getActionIconPaddingLeft(), mDimens.getActionIconPaddingTop(), mDimens.getActionIconPaddingRight(), mDimens.getActionIconPaddingBottom());
        chatIcon.setPadding(2 * mDimens.getActionIconPaddingLeft(), mDimens.getActionIconPaddingTop(), 2 * mDimens.getActionIconPaddingRight(), mDimens.getActionIconPaddingBottom());
        shareIcon.setPadding(mDimens.getActionIconPaddingLeft(), mDimens.getActionIconPaddingTop(), 2 * mDimens.getActionIconPaddingRight(), mDimens.getActionIconPaddingBottom());
        commentIcon.setPadding(mDimens.getActionIconPaddingLeft(), mDimens.getActionIconPaddingTop(), mDimens.getActionIconPaddingRight(), mDimens.getActionIconPaddingBottom());

    }

    private void showVideo() {
        mVideoVisible = true;
        videoPlayer.setVisibility(View.VISIBLE);
    }

    private void hideVideo() {
        // Used when the current card has no playable video. Besides the player it hides the author
        // row, follow button, badge and volume button. showVideo only shows the player again; the
        // binding code sets the other views.
        mVideoVisible = false;
        videoPlayer.setVisibility(View.GONE);
        chatIcon.setVisibility(View.INVISIBLE);
        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        volumeBt.setVisibility(View.GONE);
    }
    //endregion

    //region Card navigation methods
    private void loadCurrentCard(boolean load) {
        // Shows mCardMap entry mCurrentIndex. It resets that card's bar and stops the player, then
        // either falls back to a text-only card or binds author, counts and a new VideoConfig.
        // With load true the player is reset and started. With load false it is only prepared, and
        // play is left to resumeIfReady or onVisibilityChanged.
        mLoadStartTime = System.currentTimeMillis();
        // The app-wide user-paused flag at load time is stored in mWasMuted.
        mWasMuted = MainApplication.isUserPaused();
        mCurrentCard = mCardMap.get("" + mCurrentIndex);
        ProgressBar progressBar = mProgressBars.get("" + mCurrentIndex);
        progressBar.setProgress(0);

        if (videoPlayer != null) {
            // Playback of the previous card stops before the checks, so a card without video also
            // leaves the player silent.
            videoPlayer.stopPlayback();
        }

        // A card that lacks its id, card id or video URL gets a bar with max 0 and a hidden
        // player. Only its title, summary, CTA and share icon are refreshed.
        if (mCurrentCard == null || mCurrentCard.getCard() == null
                || TextUtils.isEmpty(mCurrentCard.getCard().getId())
                || TextUtils.isEmpty(mCurrentCard.getCardId())
                || TextUtils.isEmpty(mCurrentCard.getVideoUrl())) {
            mShouldResume = false;
            mProgressBars.get(mCurrentIndex + "").setMax(0);
            hideVideo();

            if (mCurrentCard != null && mCurrentCard.getCard() != null && !TextUtils.isEmpty(mCurrentCard.getTitle())) {
                setTitleText(mCurrentCard.getTitle());
                if (!TextUtils.isEmpty(mCurrentCard.getSummary())) {
                    setSummaryText(mCurrentCard.getSummary());
                }

                bindCta();
                shareIcon.setVisibility(mCurrentCard.isDisableShare() ? View.GONE : View.VISIBLE);
            }
            return;
        }

        showVideo();

        mAuthorName = mCurrentCard.getAuthorName();
        if (!TextUtils.isEmpty(mAuthorName)) {
            mAuthorName = mAuthorName.replaceAll("\n", " ");
        }

        // For group cards the author id becomes the group's id, parsed from the card's JSON. When
        // that JSON gives null, the card is handled as a user card with the card's author id.
        mGroupCard = mCurrentCard.shouldShowGroupInfo();
        if (mGroupCard) {
            mGroupInfo = new Gson().fromJson(mCurrentCard.getGroupInfoString(), SearchGroup.class);
            if (mGroupInfo != null) {
                mAuthorId = mGroupInfo.getId();
            } else {
                mGroupCard = false;
                mAuthorId = mCurrentCard.getAuthorId();
            }
        } else {
            mAuthorId = mCurrentCard.getAuthorId();
        }
        bindAuthorInfo();

        // mReply is true when the current card is not a reply. It controls the sub-detail line and
        // the title line limits below.
        boolean mReply = !mCurrentCard.isReply();
        videoTitle.setVisibility(View.VISIBLE);

        subDetailView.setVisibility(mReply ? View.VISIBLE : View.GONE);

        updateActionIcons();

        setTitleText(mCurrentCard.getTitle());
        setSummaryText(mCurrentCard.getSummary());
        bindCta();

        boolean addSubDetail = false;
        String subDetail = "";
        String byLine = "";
        if (!TextUtils.isEmpty(mCurrentCard.getByLine())) {
            addSubDetail = true;
            byLine = linkifyText(mCurrentCard.getByLine());
        }

        if (mCurrentCard.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && mCurrentCard.getViewCount() >= 0) {
            String viewCount = AppUtils.formatCount(mCurrentCard.getViewCount(), 0);
            liveCountContainer.setVisibility(View.VISIBLE);
            liveCountText.setText(viewCount);
        } else if (mCurrentCard.getViewCount() >= 0 && mReply) {
            liveCountContainer.setVisibility(View.GONE);
            addSubDetail = true;
            subDetail = AppUtils.formatCount(mCurrentCard.getViewCount(), 0) + " " + AppUtils.getString(mContext, R.string.username_as);
        }
        // Unlike bindCard, the " | " separator is added only when both the count text and the
        // by-line are non-empty, so a lone by-line has no leading bar.
        if (addSubDetail) {
            subDetail += (TextUtils.isEmpty(subDetail) || TextUtils.isEmpty(byLine) ? "" : " | ") + byLine;
            subDetailView.setText(subDetail);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }
        mUserPost = mCurrentCard.isUserPost();
        mTagsList = mCurrentCard.getTagsList();


        // For non-replies an empty title collapses to zero lines; any other title gets 1 to 3
        // lines.
        if (mReply) {
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(3);
                videoTitle.setMinLines(1);
            }
        }

        if (!canShowFollowButton()) {
            hideFollowGroup();
        } else {
            if (mGroupCard) {
                mGroupJoined = AppUtils.getStoredToggle(mAuthorId, mCurrentCard.isGroupFollowing());
            } else {
                mUserFollowed = AppUtils.getStoredSetFlag(mAuthorId, mCurrentCard.isUserFollowing());
            }
            updateFollowButton(true);
        }
        verifiedBadge.setVisibility(mVerifiedUser ? View.VISIBLE : View.GONE);
        mLiked = AppUtils.getStoredStringFlag(mCurrentCard.getCardId(), mCurrentCard.isLike());
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(mCurrentCard.getCardId()));
        updateLikeIcon();
        mLikeCount = mCurrentCard.getLikeCount();
        updateCounts();
        mVideoUrl = mCurrentCard.getVideoUrl();
        // Non-streaming URLs start with a bar max of 100. setMaxProgress later replaces it with
        // the duration the player reports.
        if (!AppUtils.isStreamingUrl(mVideoUrl)) {
            mProgressBars.get(mCurrentIndex + "").setMax(100);
        }

        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            showTopGroup();
        }

        // The unique id is AppUtils.hashForTab of the reply flag, card id, parent id and feed id.
        // canInteract passes the same value to the presenter.
        videoPlayer.setConfig(new VideoConfig.Builder().setPosition(mPosition).setUniqueId(AppUtils.hashForTab(mCurrentCard.isReply(),
                mCurrentCard.getCard().getId(), mCurrentCard.getParentId(), mCurrentCard.getFeedId())).setCardId(mCurrentCard.getCard().getId()).setVideoSource(mCurrentCard.getCard().getVideoSource())
                .setThumbUrl(mCurrentCard.getThumbUrl()).setUri(Uri.parse(mVideoUrl)).setAllowChunklessPreparation(mCurrentCard.allowChunklessPreparation()).
                        setSensitiveVideo(mCurrentCard.isSensitiveVideo()).build()).setPresenter(mPresenter).setProgressListener(this).setStartDelay(getPlaybackStartDelay()).setPlayerCallbacks(this)
                .setAspectRatio(new AspectRatio.Fixed(mCurrentCard.getCard().getHwRatio())).setThumbnailListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                hideTimerHeader();
                return false;
            }
        });

        // A fresh load clears mShouldResume, so resumeIfReady waits for markVideoReady again for
        // this card.
        if (load) {
            mShouldResume = false;
            videoPlayer.resetPlayer();
        }
        videoPlayer.prepare();
        updateStateText();
        updateControlsState();
        if (load) {
            videoPlayer.play();
        }

        if (mCurrentCard.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
            liveContainer.setVisibility(View.VISIBLE);
        } else {
            liveContainer.setVisibility(View.GONE);
        }
    }

    private void updateCounts() {
        // A negative count hides the number. The icon's right padding is 5dp next to a number and
        // 10dp without one. The comment count also needs comments enabled in prefs.
        if (mLikeCount >= 0) {
            likeCountTv.setText(AppUtils.formatCount(mLikeCount, 0));
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPx(5), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.VISIBLE);
        } else {
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPx(10), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.GONE);
        }
        if (MainApplication.getPrefs().isCommentsEnabled() && mCurrentCard.getCommentCount() >= 0) {
            commentCountTv.setText(AppUtils.formatCount(mCurrentCard.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(5), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(10), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }
    }

    private void updateActionIcons() {
        // Share follows the card's disable flag. Chat needs a logged-in user, chat enabled in
        // prefs and a user post. Save is hidden for user posts and sponsored cards. Reply needs
        // replies enabled, a non-sponsored card and, inside VideoFeedActivity, replies not hidden
        // there.
        shareIcon.setVisibility(mCurrentCard.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getPrefs().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getPrefs().isCommentsEnabled() ? View.VISIBLE : View.GONE);

        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getPrefs().isChatEnabled() && mUserPost ? View.VISIBLE : View.GONE);
        saveIcon.setVisibility(mCurrentCard != null && (mCurrentCard.isUserPost() ||
                mCurrentCard.isSponsored()) ? View.GONE : View.VISIBLE);
        if (MainApplication.getPrefs().isReplyEnabled() && (mCurrentCard == null || !mCurrentCard.isSponsored())) {
            if (mContext instanceof VideoFeedActivity && ((VideoFeedActivity) mContext).isReplyHidden()) {
                replyIcon.setVisibility(View.GONE);
            } else {
                replyIcon.setVisibility(View.VISIBLE);
            }
        } else {
            replyIcon.setVisibility(View.GONE);
        }
    }


    public void bindCardList(GenericCard card, List<GenericCard> cards, boolean load) {
        // With load true the map is rebuilt: the parent goes at "0", the given cards from "1", and
        // the parent is loaded and played. With load false the cards are appended after the
        // existing keys, so a map with keys 0–2 gets two new cards at "3" and "4". A card passed
        // again is stored again under a new key.
        int index = mCardMap.size();
        if (load) {
            mCardMap.clear();
            mCardMap.put("0", new CardWrapper(card));
            index = 1;
        }

        for (int i = 0; i < cards.size(); i++) {
            CardWrapper cardItem = new CardWrapper(cards.get(i));
            mCardMap.put("" + index, cardItem);
            index++;
        }

        if (load) {
            mCurrentIndex = 0;
            loadCurrentCard(true);
            return;
        }


        // Without load, a card is only loaded when none is shown yet, so appended replies do not
        // restart the video in view.
        if (mCurrentCard == null) {
            loadCurrentCard(true);
        }
    }

    private void buildCardMap(List<GenericCard> cards, GenericCard seedCard) {
        // Rebuilds the map with seedCard at "0" and the cards in order after it. A null list gives
        // only "0", and two replies give keys "0", "1" and "2".
        mCardMap.clear();
        int index = 0;
        while (index < (cards != null ? cards.size() + 1 : 1)) {
            CardWrapper card;
            if (index == 0) {
                card = new CardWrapper(seedCard);
            } else {
                card = new CardWrapper(cards.get((index - 1)));
            }
            mCardMap.put("" + index, card);
            index++;
        }
    }

    private void openCardAt(int index) {
        // Missing entries are ignored. Otherwise the card is wrapped in a NewsCard and passed to
        // the presenter's onOrientationChanged with this item's position.
        CardWrapper card = mCardMap.get("" + index);
        if (card == null || card.getCard() == null) {
            return;
        }

        mPresenter.onOrientationChanged(mPosition, false, new NewsCard(card.getCard()));
    }

    public void openReplyParent() {
        // In the user-replies tab the parent opens in its own SingleCardActivity. Elsewhere the
        // index is set to the last bar, so advanceCard wraps to 0. With 3 bars the index becomes 2
        // and then 0, which is the parent.
        if (mCurrentCard != null && Constants.CategoryTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(mCurrentCard.getFeedId())) {
            Intent intent = new Intent(mContext, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", mCurrentCard.getParentId());
            mContext.startActivity(intent);
            return;
        }

        mCurrentIndex = mProgressBars.size() - 1;
        advanceCard();
    }
    //endregion

    //region Public methods
    @OnClick(R.id.item_touch_helper_previous_elevation)
    public void onLeftClicked() {
        // Taps are ignored unless the presenter allows this card and is not paused. With no
        // replies the zone toggles the controls; with replies it hides them and steps back, which
        // does nothing on the parent.
        if (!canInteract()) {
            return;
        }

        if (mPresenter.isPaused()) {
            return;
        }

        if (mReplyCount == 0) {
            toggleControls();
        } else {
            hideControlsNow();
            goToPreviousCard();
        }
    }

    public void startCountdown(final int seconds) {
        // The number is first reset to scale 0.5 and alpha 0 and then animated in; onTimerTick
        // repeats the same pair for each value.
        resetTimerView();
        timerTextTv.setText(String.valueOf(seconds));
        animateTimerIn();
        // The last call in the chain takes three handlers: values go to onTimerTick along with the
        // starting seconds, errors go to onTimerError, and completion goes to onTimerComplete.
        // onTimerFinished is passed in earlier. The result is kept so cancelTimerClicked can act
        // on it.
        mTimerSubscription = ej.f_2.v(0L, 1L, TimeUnit.SECONDS)
                .I(seconds)
                .H(vj.a_2.b())
                .z(dj.b_2.c())
                .h(this::onTimerFinished)
                .F(
                        value -> onTimerTick(seconds, value),
                        throwable -> onTimerError(throwable),
                        this::onTimerComplete);
    }

    @OnClick(R.id.camera_off_icon)
    public void cancelTimerClicked() {

        // Returns when no countdown has run. onVisibilityChanged calls this on every hide.
        if (mTimerSubscription == null) {
            return;
        }

        mTimerSubscription.i();
    }

    @Override
    public void loadCard(Card card, boolean notify) {
        // The card must be a NewsCard; its inner card and the replies stored for it are bound.
        bindCardWithReplies(((NewsCard) card).getCard(), notify);
    }

    private void hideActionIcons() {
        shareIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        commentCountTv.setVisibility(View.GONE);
        saveIcon.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
    }

    //endregion

    @Override
    public void onEnterPictureInPicture() {
        // Strips the card down to the player for picture-in-picture. Action icons, the author row,
        // the top bar, the controls and the tap zones are hidden, and the player is stretched to
        // fill the parent.
        hideActionIcons();
        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        groupIndicator.setVisibility(View.GONE);
        fadeOutControls(true);
        leftClick.setVisibility(View.GONE);
        rightClick.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        videoPlayer.setLayoutParams(lp);
    }

    @Override
    public void onExitPictureInPicture() {
        // The card's own views come back only when the card has a visible video. The verified row,
        // user icon and group indicator follow the same rules as bindAuthorInfo. Controls reappear
        // when the user had paused, and the stored picture-in-picture card id is cleared. A card
        // the presenter does not allow is then handled as hidden.
        if (!isLocationSetOrLive() && mVideoVisible) {
            updateActionIcons();
            topGroup.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);
            followGroup.setVisibility(canShowFollowButton() ? View.VISIBLE : View.GONE);
            verifiedIconViewGroup.setVisibility(mVerifiedUser ? View.VISIBLE : View.GONE);
            userIcon.setVisibility((shouldShowVerifiedView() || mGroupCard) ? View.VISIBLE : View.GONE);
            groupIndicator.setVisibility(mGroupCard ? View.VISIBLE : View.GONE);
            leftClick.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.VISIBLE);

            if (MainApplication.isUserPaused()) {
                showPlayerControls(true);
            }
            MainApplication.getPrefs().setPipCardId(null);

        }

        if (!canInteract()) {
            onVisibilityChanged(false);
        }
    }

    private boolean shouldShowVerifiedView() {
        // True only for a non-group card that asks for the verified view while author info is
        // enabled in prefs.
        return mCurrentCard != null && mCurrentCard.shouldShowNewVerifiedView() && MainApplication.getPrefs().isAuthorInfoEnabled() && !mGroupCard;
    }

    private void updateControlsState() {
        // Runs only for a card the presenter allows. In picture-in-picture mode the presenter is
        // also told through onCardsChanged.
        if (!canInteract()) {
            return;
        }

        if (isInPipMode()) {
            onEnterPictureInPicture();
            mPresenter.onCardsChanged();
        } else {
            onExitPictureInPicture();
        }
    }

    public void cancelAutoPlay() {
        // Ends the auto-play countdown. The timer views are hidden, and a card with replies
        // reports mCurrentIndex to the presenter. A 0 is logged for the timer, and onPlaybackEnded
        // shows the paused controls.
        hideTimerViews();

        if (mReplyCount > 0) {
            openCardAt(mCurrentIndex);
        }

        if (mCurrentCard != null) {
            AnalyticsLogger.logAutoplayTimer(mCurrentCard.getCardId(), 0);
        }
        onPlaybackEnded();
    }


    public void hideTimerViews() {
        autoPlayTimerBgShadow.setVisibility(View.GONE);
        timerHeaderTv.setVisibility(View.GONE);
        timerTextTv.setVisibility(View.GONE);
        cancelTimerTv.setVisibility(View.GONE);
    }

    private void hideTimerHeader() {
        // Clears the tag stored under R.id.timer_header on that view when the layout has one; the
        // view's visibility does not change.
        View header = mRootView.findViewById(R.id.timer_header);
        if (header != null) {
            header.setTag(R.id.timer_header, null);
        }
    }


    private void openLink(String link, boolean sdk, boolean preferChrome) {

        // Empty links are ignored. With sdk false the link is posted as a FocusAnimation event and
        // no browser is opened. Otherwise there are two paths: a chooser of two intents, one
        // pinned to a browser package and one plain, or IntentLauncher.openUrl. The plain intent
        // is started when no chooser is returned. Any exception, such as a missing activity to
        // handle the intent, is logged.
        try {
            if (TextUtils.isEmpty(link)) {
                return;
            }
            if (!sdk) {
                EventBus.getDefault().post(new FocusAnimation(link, null, null, 52, null, FocusHelper.FocusType.FULL_STORY_FOCUS));
                return;
            }
            if(preferChrome){
                Intent webIntentChrome = IntentLauncher.getUrlIntent(link);
                webIntentChrome.setPackage("com.android.chrome");
                Intent webIntentNoChrome = IntentLauncher.getUrlIntent(link);

                Intent[] webIntents = new Intent[] { webIntentChrome, webIntentNoChrome };

                // mContext is cast to Activity here, so this path needs an Activity context.
                Intent chooserIntent = IntentLauncher.createChooserIntent((Activity) mContext, Arrays.asList(webIntents));
                if(chooserIntent == null){
                    mContext.startActivity(webIntentNoChrome);
                } else {
                    mContext.startActivity(chooserIntent);
                }
            } else {
                IntentLauncher.openUrl(mContext, link);
            }
        } catch (Exception ex) {
            AppLogger.log(ex);
        }
    }


    private void animatePlayerControls(boolean directShow, boolean shouldAutoFade) {
        // Any pending auto-hide is cancelled first, so only the latest call decides when the
        // controls fade. The icon depends on shouldAutoFade. If the button is already visible,
        // only the 2000 ms hide is scheduled again.
        playPauseBt.removeCallbacks(mHideControlsRunnable);
        if(shouldAutoFade){
            playPauseBt.setImageResource(com.daltavex.video_public.R.drawable.ic_map_pin);
        }else{
            playPauseBt.setImageResource(com.daltavex.video_public.R.drawable.ic_mtrl_chip_close_circle);
        }
        if (playPauseBt.getVisibility() == View.VISIBLE) {
            if (shouldAutoFade) {
                playPauseBt.postDelayed(mHideControlsRunnable, 2000);
            }
            return;
        }


        // directShow sets full alpha at once with no animation. In both paths the seek and volume
        // buttons appear only when seek buttons are enabled.
        if (directShow) {
            playPauseBt.setAlpha(1f);
            playPauseBt.setVisibility(View.VISIBLE);
            if (mSeekEnabled) {
                seekBackView.setAlpha(1f);
                seekFrwdView.setAlpha(1f);
                volumeBt.setAlpha(1f);
                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);
            }
            playerShadow.setVisibility(View.VISIBLE);
            return;
        }

        if (shouldAutoFade) {
            playPauseBt.postDelayed(mHideControlsRunnable, 2000);
        }
        // Otherwise every view starts at alpha 0, becomes visible and fades in together over 200
        // ms.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator playPauseAnim =
                ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 0f, 1f).setDuration(200);
        playPauseBt.setAlpha(0f);
        playPauseBt.setVisibility(View.VISIBLE);

        ObjectAnimator shadowAnim =
                ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 0f, 1f).setDuration(200);
        playerShadow.setAlpha(0f);
        playerShadow.setVisibility(View.VISIBLE);

        set.setInterpolator(mInterpolator);
        if (mSeekEnabled) {

            ObjectAnimator seekBackAnim =
                    ObjectAnimator.ofFloat(seekBackView, View.ALPHA, 0f, 1f).setDuration(200);
            ObjectAnimator volumeAnim =
                    ObjectAnimator.ofFloat(volumeBt, View.ALPHA, 0f, 1f).setDuration(200);

            ObjectAnimator seekFwdAnim =
                    ObjectAnimator.ofFloat(seekFrwdView, View.ALPHA, 0f, 1f).setDuration(200);
            seekFrwdView.setAlpha(0f);
            seekBackView.setAlpha(0f);
            volumeBt.setAlpha(0f);

            seekBackView.setVisibility(View.VISIBLE);
            seekFrwdView.setVisibility(View.VISIBLE);
            volumeBt.setVisibility(View.VISIBLE);

            set.playTogether(playPauseAnim, seekBackAnim, volumeAnim, seekFwdAnim, shadowAnim);
        } else {
            set.playTogether(playPauseAnim, shadowAnim);
        }
        set.start();
    }

    private void showPlayerControls(boolean directShow) {
        // Auto-fade is asked for only while the player is playing and the user has not paused, so
        // paused controls stay on screen.
        animatePlayerControls(directShow, videoPlayer.isPlaying() && !MainApplication.isUserPaused());
    }

    @OnClick(R.id.trouble_signing_in)
    public void onPlayerParentClicked() {
        // Taps are ignored unless the presenter allows this card and is not paused.
        if (!canInteract()) {
            return;
        }

        if (mPresenter.isPaused()) {
            return;
        }

        toggleControls();
    }

    private void toggleControls() {
        // Does nothing without a card or before the player is initialized. The play button's
        // visibility decides whether the whole set is shown or hidden.
        if (mCurrentCard == null) {
            return;
        }

        if (videoPlayer.isInitialized()) {
            if (playPauseBt.getVisibility() == View.VISIBLE) {
                fadeOutControls(true);
            } else {
                showPlayerControls(false);
            }
        }
    }

    @OnClick(R.id.reply_username_close)
    public void onRightClicked() {
        // With replies, a tap hides the controls and moves to the next card. When only one bar
        // exists, nothing happens.
        if (!canInteract()) {
            return;
        }

        if (mPresenter.isPaused()) {
            return;
        }

        if (mReplyCount == 0) {
            toggleControls();
        } else {
            if (mProgressBars.size() > 1) {
                hideControlsNow();
                advanceCard();
            }
        }
    }

    @Override
    public void hideControlsNow() {
        fadeOutControls(true);
    }


    private void animateTimerIn() {
        timerTextTv.animate().scaleX(1.0f).scaleY(1.0f)
                .alpha(1.0f)
                .start();
    }

    private void resetTimerView() {
        timerTextTv.setAlpha(0f);
        timerTextTv.setScaleX(0.5f);
        timerTextTv.setScaleY(0.5f);
    }


    private ProgressBar obtainProgressBar() {
        // Reuses the first bar marked free: it is detached from its old parent, marked in use and
        // reset to 0. Otherwise a new horizontal bar with the app's progress drawable is made, and
        // the caller must record it in mProgressBarStates. createProgressBars clears the states
        // before calling this, so there it always gets new bars.
        for (ProgressBar p : mProgressBarStates.keySet()) {
            if (mProgressBarStates.get(p) != null && !mProgressBarStates.get(p)) {
                ViewGroup vg = (ViewGroup) (p.getParent());
                if (vg != null) {
                    vg.removeView(p);
                }
                mProgressBarStates.put(p, true);
                p.setProgress(0);
                return p;
            }
        }

        ProgressBar temp = new ProgressBar(mContext, null,
                android.R.attr.progressBarStyleHorizontal);
        temp.setProgressDrawable(AppUtils.getDrawable(mContext,
                R.drawable.notify_panel_notification_icon_bg));

        return temp;
    }

    private void resetProgressBars() {
        for (ProgressBar p : mProgressBars.values()) {
            p.setProgress(0);
        }
    }

    private void clearProgressBars() {
        // Bar "0" stays in the layout at full card width, reset and marked free. Every other
        // tracked bar is removed from the layout, and mProgressBars keeps only key "0".
        for (ProgressBar bar : mProgressBarStates.keySet()) {
            if (mProgressBars.get("0") == bar) {

                bar.setProgress(0);

                LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(getCardWidth(), progressBarHeight());
                lpp.setMargins(0, 0, 0, 0);
                bar.setLayoutParams(lpp);

                mProgressBarStates.put(bar, false);
                continue;
            }
            progressBarLayout.removeView(bar);
        }

        Iterator<String> iterator = mProgressBars.keySet().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().equalsIgnoreCase("0")) {
                iterator.remove();
            }
        }
    }


    private void createProgressBars(int count) {
        // A count of 0 or less still gives one bar. Bars, views and states are all cleared before
        // the rebuild.
        if (count <= 0) {
            count = 1;
        }

        mProgressBars.clear();
        progressBarLayout.removeAllViews();
        mProgressBarStates.clear();
        int width = getCardWidth();
        // The 3dp right margins are taken off and the rest split evenly. If dpToPx(3) is 9 px, a
        // 1080 px card with 3 bars gives (1080 - 18) / 3 = 354 px per bar. The last bar has no
        // margin.
        int widthPerProgressBar = (width - (AppUtils.dpToPx(3) * (count - 1))) / count;
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(widthPerProgressBar, progressBarHeight());
            lpp.setMargins(0, 0, (i == (count - 1)) ? 0 : AppUtils.dpToPx(3), 0);
            ProgressBar pb = obtainProgressBar();
            pb.setLayoutParams(lpp);
            progressBarLayout.addView(pb);
            mProgressBars.put("" + i, pb);
            mProgressBarStates.put(pb, true);
        }

    }

    private int progressBarHeight() {
        return AppUtils.dpToPx(2);
    }

    //region Private methods
    private void fadeOutControls(boolean fast) {
        // fast hides all five controls at once. The animated path is skipped while a seek view is
        // still animating. Otherwise it only fades alpha to 0 over 200 ms, with mAnimatorListener
        // attached to the set.
        if (fast) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
            return;
        }

        if (seekFrwdView.isAnimating() || seekBackView.isAnimating()) {
            return;
        }

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator playPauseAnim =
                ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 1f, 0f).setDuration(200);

        ObjectAnimator seekBackAnim =
                ObjectAnimator.ofFloat(seekBackView, View.ALPHA, 1f, 0f).setDuration(200);

        ObjectAnimator volumeAnim =
                ObjectAnimator.ofFloat(volumeBt, View.ALPHA, 1f, 0f).setDuration(200);

        ObjectAnimator seekFwdAnim =
                ObjectAnimator.ofFloat(seekFrwdView, View.ALPHA, 1f, 0f).setDuration(200);
        ObjectAnimator shadowAnim =
                ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 1f, 0f).setDuration(200);

        set.addListener(mAnimatorListener);
        set.playTogether(playPauseAnim, seekBackAnim, volumeAnim, seekFwdAnim, shadowAnim);
        set.start();
    }

    private void setTitleText(String title) {
        // Parses the title's links and replaces mMentionMap with its entries. Each @ or # mention
        // in the parsed text that matches an entry gets a link span; the others stay plain text.
        // The span touch listener is set only when a mention was found, and the plain branch
        // leaves any earlier listener in place.
        PairStore parsedText = AppUtils.parseNisLinks(title);
        mMentionMap = parsedText.getEntries();

        String linkString = parsedText.getName();
        HashMap<int[], String> atMentions = new HashMap<>();
        atMentions.putAll(extractMentions(linkString, '@'));
        atMentions.putAll(extractMentions(linkString, '#'));
        mTitleSpannable = new SpannableString(linkString);

        if (atMentions.size() > 0) {
            for (int[] indexRange : atMentions.keySet()) {
                String url = atMentions.get(indexRange);

                if (TextUtils.isEmpty(findMentionKey(url))) {
                    continue;
                }
                int start = indexRange[0];
                int end = indexRange[1];
                mTitleSpannable.setSpan(new ColoredLinkSpan(url, this::onLinkClicked), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            videoTitle.setText(mTitleSpannable);
            videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            videoTitle.setText(linkString);
        }
    }

    private void setSummaryText(String summary) {
        // Hidden when the summary is empty or disabled in prefs. Otherwise the full text goes to
        // tempSummaryView, which is only used for measuring, and summaryView gets its text after
        // layout.
        if (!TextUtils.isEmpty(summary) && MainApplication.getPrefs().isSummaryEnabled()) {
            tempSummaryView.setText(summary);
            summaryView.setVisibility(View.VISIBLE);
            // Line count of the hidden view is only known after layout
            tempSummaryView.post(() -> updateSummaryLayout(summary));
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }

    private void updateSummaryLayout(String summary) {
        // When the measured text has more lines than the card allows and the summary is not
        // expanded, summaryView gets the cut HTML text and mSummaryTruncated is set.
        // onSummaryClick reads that flag. Nothing changes when no card is current.
        if (mCurrentCard != null) {
            int maxLines = mCurrentCard.getSummaryMaxLines();
            if (tempSummaryView.getLineCount() > maxLines
                    && !mSummaryExpanded) {
                summaryView.setText(Html.fromHtml(truncateSummary(summary, maxLines)));
                mSummaryTruncated = true;

            } else {
                summaryView.setText(summary);
                mSummaryTruncated = false;
            }
        }
    }

    @SuppressLint("ResourceType")
    private void bindCta() {
        try {
            // Reads the CTA settings from the card's JSON. Empty colors fall back to color
            // resources read as strings, and an empty title falls back to a string resource. The
            // background is a MaterialShapeDrawable with all corners rounded by the compat corner
            // dimension. Bad JSON, a null result or a color Color.parseColor rejects ends in the
            // catch, which hides the button.
            if (mCurrentCard != null && mCurrentCard.shouldShowCta()) {
                TopBarCta ctaInfo = new Gson().fromJson(mCurrentCard.getCtaInfoString(), TopBarCta.class);
                String backgroundColor = ctaInfo.getBackgroundColor();
                String bgColor = TextUtils.isEmpty(backgroundColor)
                        ? mContext.getResources().getString(R.color.colorAccent) : backgroundColor;
                String textColor = ctaInfo.getTextColor();
                String ctaTextColor = TextUtils.isEmpty(textColor)
                        ? mContext.getResources().getString(R.color.white_alpha) : textColor;
                String title = ctaInfo.getTitle();
                String ctaTitle = TextUtils.isEmpty(title)
                        ? AppUtils.getString(mContext, R.string.hash_tags_hi) : title;
                String link = ctaInfo.getLink();
                // isOpenOutside and isPreferChrome go through AppUtils.valueOrDefault with
                // Boolean.TRUE as the fallback argument; openOutside becomes openLink's sdk flag.
                boolean openOutside = AppUtils.valueOrDefault(ctaInfo.isOpenOutside(), Boolean.TRUE);
                boolean preferChrome = AppUtils.valueOrDefault(ctaInfo.isPreferChrome(), Boolean.TRUE);
                float cornerRadius = mContext.getResources().getDimension(R.dimen.compat_control_corner_material);
                ShapeAppearanceModel shapeModel = new ShapeAppearanceModel().toBuilder().setAllCorners(0, cornerRadius).build();
                MaterialShapeDrawable background = new MaterialShapeDrawable(shapeModel);
                background.setFillColor(ColorStateList.valueOf(Color.parseColor(bgColor)));
                ViewCompat.setBackground(cta, background);
                cta.setTextColor(Color.parseColor(ctaTextColor));
                cta.setText(ctaTitle);
                cta.setVisibility(View.VISIBLE);
                cta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLink(link, openOutside, preferChrome);
                        AnalyticsLogger.logCardCtaClick(getCurrentCardId(), mPosition);
                    }
                });
            } else {
                cta.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            cta.setVisibility(View.GONE);
            AppLogger.log(e);
        }
    }

    private void updateLikeIcon() {
        if (mLiked) {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(mContext.getResources(),
                    R.drawable.ic_groups_icon_grey, null));
        } else {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(mContext.getResources(),
                    R.drawable.ic_sdk_close, null));
        }
    }

    private void updateSaveIcon(boolean saved) {
        if (saved) {
            saveIcon.setImageDrawable(VectorDrawableCompat.create(mContext.getResources(),
                    R.drawable.ic_pugmark_settings_bg, null));
        } else {
            saveIcon.setImageDrawable(VectorDrawableCompat.create(mContext.getResources(),
                    R.drawable.ic_search_app_bar, null));
        }
    }

    private boolean canShowFollowButton() {
        // True only for a card that is not a user post, with author info enabled, whose author is
        // not followed or, for a group card, whose group is not joined.
        return mCurrentCard != null && mCurrentCard.getCard() != null && !mCurrentCard.isUserPost()
                && MainApplication.getPrefs().isAuthorInfoEnabled() && (mGroupCard ? !mGroupJoined : !mUserFollowed);
    }

    private void updateStateText() {
        // Unpublished and admin-deleted cards get a banner with their own background and icon plus
        // the card's state text; any other state hides the banner. State names are compared
        // without regard to case.
        if (mCurrentCard != null && (State.UNPUBLISHED.getString().equalsIgnoreCase(mCurrentCard.getState())
                || State.ADMIN_DELETED.getString().equalsIgnoreCase(mCurrentCard.getState()))) {

            if (State.UNPUBLISHED.getString().equalsIgnoreCase(mCurrentCard.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.plus_animated_vector_reverse);
                questionIcon.setImageResource(R.drawable.ic_public_app_accent_large_icon);

            } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(mCurrentCard.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.plus_bbg);
                questionIcon.setImageResource(R.drawable.ic_public_app_accent_large_icon1);
            }
            stateTextConatiner.setVisibility(View.VISIBLE);
            stateText.setText(String.format("%s", mCurrentCard.getStateText()));
        } else {
            stateTextConatiner.setVisibility(View.GONE);
        }
    }

    private boolean canInteract() {
        // The presenter decides by the same tab hash used in the player config; -1 is passed when
        // there is no current card.
        return mPresenter.canShowCard(mCurrentCard != null && mCurrentCard.getCard() != null
                ? AppUtils.hashForTab(mCurrentCard.isReply(), mCurrentCard.getCard().getId(),
                mCurrentCard.getParentId(), mCurrentCard.getFeedId()) : -1L);
    }

    private void showTopGroup() {
        // isLocationSetOrLive returns false in this class, so here the top group is always shown.
        if (isLocationSetOrLive()) {
            return;
        }

        topGroup.setVisibility(View.VISIBLE);
        updateActionIcons();
    }

    private String truncateSummary(String summary, int maxLines) {
        // Cuts the summary 15 characters before the end of line maxLines in the measured layout,
        // then appends "...  " and a colored label from resources, as HTML. With maxLines 3 and
        // the third line ending at offset 120, the first 105 characters are kept. Before layout,
        // the summary is returned whole.
        Layout layout = tempSummaryView.getLayout();

        if (layout != null) {
            String newString = summary.substring(0,
                    Math.max(0, layout.getLineEnd(maxLines - 1) - 15)).concat("...  ").concat("<font color=#d10846>").concat(AppUtils.getString(mContext, R.string.private_group_mr)).concat("</font>");
            return newString;
        }

        return summary;
    }

    private boolean isInPipMode() {
        // Needs an Activity context. Returns false where AppUtils reports no picture-in-picture
        // support.
        if (AppUtils.hasPictureInPicture()) {
            return ((Activity) mContext).isInPictureInPictureMode();
        } else {
            return false;
        }
    }

    private void goToPreviousCard() {

        // On the parent it does nothing. Otherwise the current bar is emptied, the index goes down
        // by one, and the new card is reported and loaded with playback.
        if (mCurrentIndex == 0) {
            return;
        }

        int currentIndex = mCurrentIndex;
        if (mProgressBars.get(mCurrentIndex + "") != null) {
            mProgressBars.get(mCurrentIndex + "").setProgress(0);
        }
        mCurrentIndex--;

        if (currentIndex != mCurrentIndex) {
            openCardAt(mCurrentIndex);
        }

        loadCurrentCard(true);
    }

    private void advanceCard() {
        // While the parent has a reply offset, each call starts a fetch of more replies from that
        // offset.
        if (!TextUtils.isEmpty(mReplyOffset) && mCardMap.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startFetchRepliesTask(mCardMap.get("0").getCard().getId(), mReplyOffset);
        }

        int currentIndex = mCurrentIndex;
        // From the last bar the index wraps to 0 and every bar empties. For a card the presenter
        // reports as not visible, outside SingleCardActivity, two cases apply. In
        // picture-in-picture, playback stops on the preview and the presenter is told it stopped.
        // With auto-play-next on, the index goes back, the video rewinds and pauses, and the
        // countdown starts. Otherwise the parent loads.
        if (mCurrentIndex >= mProgressBars.size() - 1) {
            mCurrentIndex = 0;

            resetProgressBars();

            if (!(mContext instanceof SingleCardActivity) && !isLocationSetOrLive() && !mPresenter.isItemVisible(mPosition)) {

                if (isInPipMode()) {
                    if (videoPlayer != null) {
                        videoPlayer.stopPlayback();
                        videoPlayer.showPreview();
                    }
                    finishPlayback();
                    return;
                }

                if (MainApplication.getPrefs().isAutoPlayNextEnabled()) {
                    mCurrentIndex = currentIndex;
                    if (videoPlayer != null) {
                        videoPlayer.seekToPosition(0L);
                        videoPlayer.pause();
                    }
                    startAutoPlayTimer();
                    return;
                }
            }
        } else {
            // Moving forward fills the finished bar to its max. From index 1 of 3 bars, the index
            // becomes 2 and bar 1 shows full.
            mCurrentIndex++;
            if (mProgressBars.get(currentIndex + "") != null) {
                mProgressBars.get(currentIndex + "").setProgress(mProgressBars.get(currentIndex + "").getMax());
            }
        }

        if (currentIndex != mCurrentIndex) {
            openCardAt(mCurrentIndex);
        }

        loadCurrentCard(true);
    }

    private void savePlaybackStats() {
        // Reports buffering to prefs only for a player that is not released and only when buffer
        // analytics is enabled. A player that is still buffering adds its current buffering time
        // and reports the total duration. Only a positive sum is saved, and the player's buffering
        // time and both counters are reset whether or not one was saved.
        if (videoPlayer == null || videoPlayer.isReleased()) {
            return;
        }

        if (!RemoteConfigManager.getInstance().isBufferAnalyticsEnabled()) {
            return;
        }

        int currentPlaybackTime = mFullSummaryShown;
        int duration = mBufferedDuration;
        if (videoPlayer.isBuffering()) {
            currentPlaybackTime += videoPlayer.getBufferingTime();
            duration = (int) getTotalDuration();
        }

        if (currentPlaybackTime > 0) {
            MainApplication.getPrefs().saveBufferingStats(currentPlaybackTime, duration);
        }

        videoPlayer.resetBufferingTime();
        mFullSummaryShown = 0;
        mBufferedDuration = 0;

    }

    @Override
    public void onBuffered(long duration, int totalDuration) {
        // The compound += narrows the long sum to int without a check.
        mFullSummaryShown += duration;
        mBufferedDuration = totalDuration;
    }

    private void startAutoPlayTimer() {
        // Shows the countdown views and starts one above the configured value. With 5 configured,
        // startCountdown gets 6, and a first tick with value 0 shows 5.
        autoPlayTimerBgShadow.setVisibility(View.VISIBLE);
        timerHeaderTv.setVisibility(View.VISIBLE);
        timerTextTv.setVisibility(View.VISIBLE);
        cancelTimerTv.setVisibility(View.VISIBLE);
        startCountdown(RemoteConfigManager.getInstance().getAutoplaySeconds() + 1);
    }
    //endregion

    //region PlayerCallbacks methods

    @Override
    public void onProgressReset() {

    }

    @Override
    public void onPlaybackEnded() {
        showPlayerControls(false);
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public void setMaxProgress(int duration) {
        // Skipped when the current index has no bar.
        if (mProgressBars.get("" + mCurrentIndex) != null) {
            mProgressBars.get("" + mCurrentIndex).setMax(duration);
        }
    }

    @Override
    public void onPlaybackProgress(long progress) {
        // The pinned comment check runs on every progress update, before the bar moves.
        updatePinnedCommentVisibility(progress);
        if (mProgressBars.get("" + mCurrentIndex) != null) {
            mProgressBars.get("" + mCurrentIndex).setProgress((int) progress);
        }
    }

    private void updatePinnedCommentVisibility(long progress) {
        // The pinned comment shows in the last 1/divisor of the video on cards that have comments;
        // a divisor of -1 turns it off. With a total of 60000 and a divisor of 4, endTime is
        // (60000 − 15000) / 1000 = 45, so it shows from progress 45000. Until a load succeeds each
        // check loads the comment; after that it only shows the container.
        long endTime = (getTotalDuration() - (getTotalDuration() / MainApplication.getPrefs().getPinnedCommentDivisor())) / 1000;
        if (MainApplication.getPrefs().getPinnedCommentDivisor() != -1 && ((progress / 1000) >= endTime
                && mCurrentCard.getCommentCount() > 0)) {
            if (!mPinCommentReady) {
                loadPinnedComment(false);
            } else {
                pinCommentContainer.setVisibility(View.VISIBLE);
            }
        } else {
            pinCommentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSkipBack() {
        // Steps back one so that advanceCard's step forward reloads the same card from the start.
        // At index 2 of 4 bars the index goes 2 → 1 → 2, and bar 1 is set full. On the parent, -1
        // becomes 0.
        --mCurrentIndex;
        advanceCard();
    }

    @Override
    public void onRetryPlayback() {
        // Allows one retry-and-play; later failures are ignored until mResumeCount is reset.
        if (mResumeCount <= 0 && videoPlayer != null) {
            mResumeCount++;
            videoPlayer.retry();
            videoPlayer.play();
        }
    }

    @Override
    public void resumeIfReady() {
        if (videoPlayer != null && mShouldResume) {
            videoPlayer.play();
        }
    }

    @Override
    public void onSeek(Constants.Seek direction) {
        // Seeking in one direction cancels the animation of the other direction's view.
        if (direction == Constants.Seek.BACK) {
            seekFrwdView.cancelAnimation();
        } else {
            seekBackView.cancelAnimation();
        }
    }

    @Override
    public void onAutoAdvance() {
        // Resets the retry count before moving on, so the next card gets its own retry.
        mResumeCount = 0;
        advanceCard();
    }

    @Override
    public boolean canAutoPlay() {
        // Auto-play needs a player that is playing, no user pause and auto-play enabled in prefs.
        return videoPlayer != null
                && !MainApplication.isUserPaused()
                && videoPlayer.isPlaying()
                && MainApplication.getPrefs().isAutoPlayEnabled();
    }

    @Override
    public void setPausedState(boolean paused) {
        if (videoPlayer != null) {
            // The stored paused state includes the user's own pause only when a player exists.
            // With auto-play off in prefs, the app-wide user-paused flag is forced on.
            paused = MainApplication.isUserPaused() || paused;
        }
        mPlaybackPaused = paused;
        if (!MainApplication.getPrefs().isAutoPlayEnabled() && videoPlayer != null) {
            MainApplication.setUserPaused(true);
        }
    }
    //endregion

    // Events
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        // Only the card the presenter allows refreshes its bottom bar.
        if (!canInteract()) {
            return;
        }

        bottomBarView.refresh();
        setReplyMode(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReplyModeResetEvent event) {
        hideTimerHeader();
        setReplyMode(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BottomBarUpdateEvent event) {
        bottomBarView.updateState();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerHeaderResetEvent event) {
        hideTimerHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReplyModeChangedEvent event) {
        setReplyMode(event.isReplyMode());
    }

    void setReplyMode(boolean replied) {
    }



    @Override
    public void showControlsAnimated(boolean shouldAutoFade) {
        // Passes directShow true, so the controls appear at full alpha at once; shouldAutoFade
        // only picks the icon and whether the 2000 ms hide is scheduled.
        animatePlayerControls(true, shouldAutoFade);
    }

    @Override
    public void setControlsFaded(boolean fast) {
        // Controls stay on screen while the user has paused.
        if (!MainApplication.isUserPaused()) {
            fadeOutControls(fast);
        }
    }

    @OnClick(R.id.performance_bg)
    public void onPlayPauseButtonClicked() {
        videoPlayer.togglePlayPause();
    }

    @OnClick(R.id.upload)
    public void onVolumeClick(View v) {
        // Toggles mute only for a player that is not released. The ActiveState event carries the
        // opposite of the current mute flag, and onVolumeSettingsChangedEvent negates it again, so
        // a card that was muted shows the sound-on icon. When unmuting, the music stream is set to
        // its own current volume with no flags.
        if (videoPlayer != null && !videoPlayer.isReleased()) {
            mVolumeTouched = true;
            EventBus.getDefault().post(new ActiveState(!MainApplication.isMuted()));

            boolean newMuteState = !MainApplication.isMuted();
            if (!newMuteState && mContext != null) {
                    AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC,
                                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
                    }
            }

            MainApplication.setMuted(newMuteState);
            videoPlayer.setMute(newMuteState);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(ActiveState settings) {
        setVolumeIconStatus(!settings.isActive());
    }

    @Override
    public void setVolumeIconStatus(boolean soundOn) {
        // The tag keeps the last state as "ON" or "OFF", so a repeat call with the same state does
        // not reload the image.
        if ((volumeBt.getTag() instanceof String) &&
                ((String) volumeBt.getTag()).equalsIgnoreCase(soundOn ? "ON" : "OFF")) {
            return;
        }

        volumeBt.setTag(soundOn ? "ON" : "OFF");
        volumeBt.setImageResource(soundOn ? R.drawable.ic_tick_badge_light_blue : R.drawable.ic_tick_badge_grey);
    }

    @OnClick(R.id.request_sub_heading)
    public void onSaveClicked() {
        // The saved state is read from the stored bookmark, not from the icon. Logged-out users
        // are sent to login instead. Otherwise the icon, the FeedItem, the bookmark store and
        // analytics all get the flipped value. AdStub then lets every registered card refresh its
        // save icon.
        FeedItem saveInfo = new FeedItem(mUserPost, mCurrentCard,
                mPosition, mMuted, mCurrentCard != null ? mCurrentCard.isEditable() : false,
                mCurrentCard != null ? mCurrentCard.getLocationName() : "");
        if (saveInfo.getCardId() == null) {
            return;
        }

        saveInfo.setCardSaved(RealmHelper.getInstance().isBookmarked(saveInfo.getCardId()));

        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow((Activity) mContext, UserAction.SAVE.getString());
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.like_anim);
        saveIcon.startAnimation(anim);

        updateSaveIcon(!saveInfo.isCardSaved());
        saveInfo.setCardSaved(!saveInfo.isCardSaved());

        RealmHelper.getInstance().setBookmark(saveInfo.getCardId(), saveInfo.isCardSaved());
        AnalyticsLogger.logSaveToGallery(saveInfo.getCardId(), saveInfo.isCardSaved());
        EventBus.getDefault().post(new AdStub());
    }

    @OnClick(R.id.filled)
    public void followUser() {
        // Group cards join the group; other cards follow the user.
        if (mGroupCard) {
            joinGroup();
        } else {
            handleFollowTap();
        }

    }

    private void joinGroup() {
        // Login is required. With a known author id, mGroupJoined flips and is stored, and
        // GroupStatusChangedEvent is posted so cards of the same group update; the button is
        // redrawn after that.
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity) mContext, UserAction.JOIN_GROUP.getString());
            return;
        }

        if (!TextUtils.isEmpty(mAuthorId)) {
            mGroupJoined = !mGroupJoined;
            AnalyticsLogger.logJoinGroup(mAuthorId, mGroupJoined, "GROUP_FEED");
            RealmHelper.getInstance().setJoinGroup(mAuthorId, mGroupJoined);
            EventBus.getDefault().post(new GroupStatusChangedEvent(mAuthorId, mGroupJoined));
            updateFollowButton(false);
        }
    }

    private void handleFollowTap() {
        // Works like joinGroup for users, except that the button is redrawn before the new state
        // is stored and posted.
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) mContext, UserAction.FOLLOW.getString());
            return;
        }
        if (!TextUtils.isEmpty(mAuthorId)) {
            mUserFollowed = !mUserFollowed;
            updateFollowButton(false);

            AnalyticsLogger.logFollowUser(mAuthorId, mUserFollowed, "FEED");
            RealmHelper.getInstance().setUserFollowing(mAuthorId, mUserFollowed);

            EventBus.getDefault().post(new FollowStatusChangedEvent(mAuthorId, mUserFollowed));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent event) {
        // Matches the event's id against this card's author id without regard to case; a
        // registered card that posted the event receives it too.
        if (event == null || event.getText() == null) {
            return;
        }
        if (event.getText().equalsIgnoreCase(mAuthorId)) {
            mUserFollowed = event.isFlag();
            updateFollowButton(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent event) {
        if (event == null || event.getText() == null) {
            return;
        }
        if (event.getText().equalsIgnoreCase(mAuthorId)) {
            mGroupJoined = event.isFlagged();
            updateFollowButton(false);
        }
    }

    private void hideFollowGroup() {
        followGroup.setVisibility(View.GONE);
        cancelFollowAnimation();
    }

    private void updateFollowButton(boolean skipAnimation) {
        // A followed author or joined group gets the followed label in the disabled color, and any
        // pending hint stops. With skipAnimation the button is also hidden at once; otherwise it
        // stays visible. The not-followed state shows the follow label in the accent color.
        if ((mUserFollowed && !mGroupCard) || (mGroupJoined && mGroupCard)) {
            followUserBt.setText(mGroupCard ? AppUtils.getString(mContext, R.string.gst_pincode) : AppUtils.getString(mContext, R.string.feedback_pop_up_subtitle_hi));
            followUserBt.setTextColor(ContextCompat.getColor(mContext, R.color.button_disable));
            if (skipAnimation) {
                followGroup.setVisibility(View.GONE);
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mFollowHintRunnable);
            }
            if (mSplashAnimation != null) {
                mSplashAnimation.setAnimationListener(null);
                mSplashAnimation.cancel();
            }
        } else {
            followUserBt.setText(mGroupCard ? AppUtils.getString(mContext, R.string.gst_name_ta) : AppUtils.getString(mContext, R.string.feedback_as));
            followUserBt.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            followGroup.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder event) {
        if (event.getLikeCache() != null && mCurrentCard != null && mCurrentCard.getCardId() != null
                && mCurrentCard.getCardId().equalsIgnoreCase(event.getLikeCache().getId())) {
            mLiked = event.getLikeCache().isLike();
            updateLikeIcon();
        }
    }

    private void bindAuthorInfo() {
        // Sets up one of three layouts. A group card shows the group's name and image, with a bio
        // line naming the author. A card with the verified view shows the user's profile from JSON
        // with badge and bio. Any other card shows only "@name", and only when author info is
        // enabled.
        if (mGroupCard) {
            SearchGroup groupInfo = new Gson().fromJson(mCurrentCard.getGroupInfoString(), SearchGroup.class);

            mVerifiedUser = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            groupIndicator.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mCurrentCard.getDisplayName())) {
                bioTv.setText(AppUtils.getFormattedString(mContext, R.string.poll_undermoderation_pa, mCurrentCard.getDisplayName()));
                bioTv.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(mAuthorName)) {
                bioTv.setText(AppUtils.getFormattedString(mContext, R.string.poll_undermoderation_pa, "@" + mAuthorName));
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }

            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getName())) {
                authorNameTv.setText(groupInfo.getName());
            } else {
                authorNameTv.setText("");
            }

            // Images load with the application context and a circle crop; a null group passes an
            // empty string to load.
            Glide.with(MainApplication.getInstance().getApplicationContext()).load(groupInfo != null ? groupInfo.getImageUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_gallery_selected)
                    .placeholder(R.drawable.ic_gallery_selected)
                    .into(userIcon);
        } else if (shouldShowVerifiedView()) {

            Gson gson = new Gson();
            groupIndicator.setVisibility(View.GONE);
            UserProfile userInfo = gson.fromJson(mCurrentCard.getUserInfoString(), UserProfile.class);
            mVerifiedUser = userInfo != null ? userInfo.isUserVerified() : false;

            if (mVerifiedUser) {
                ActivityUtils.setTickBadge(verifiedBadge, userInfo != null ? userInfo.getUserVerifiedValue() : 0);
                verifiedIconViewGroup.setVisibility(View.VISIBLE);
            } else {
                verifiedIconViewGroup.setVisibility(View.GONE);
            }

            userIcon.setVisibility(View.VISIBLE);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getBio())) {
                // Trailing whitespace is removed from the bio, so "Hi \n" becomes "Hi". Sponsored
                // cards get the sponsored label and " | " in front of it.
                String bio = userInfo.getBio().replaceFirst("\\s++$", "");
                String bioText = (mCurrentCard.isSponsored() ? getSponsoredLabel() + " | " : "") + bio;
                bioTv.setText(bioText);
                bioTv.setVisibility(View.VISIBLE);
            } else if (mCurrentCard.isSponsored()) {
                bioTv.setText(getSponsoredLabel());
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }

            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                authorNameTv.setText(userInfo.getName());
            } else {
                authorNameTv.setText("@" + mAuthorName);
            }

            Glide.with(MainApplication.getInstance().getApplicationContext()).load(userInfo != null ? userInfo.getPhotoUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_send)
                    .placeholder(R.drawable.ic_send)
                    .into(userIcon);
        } else {
            mVerifiedUser = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            groupIndicator.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);

            if (MainApplication.getPrefs().isAuthorInfoEnabled()) {
                authorNameTv.setVisibility(View.VISIBLE);
                followGroup.setVisibility(View.VISIBLE);
                authorNameTv.setText("@" + mAuthorName);
            } else {
                followGroup.setVisibility(View.GONE);
                authorNameTv.setVisibility(View.GONE);
            }
        }
    }

    private String getSponsoredLabel() {
        // The card's own sponsored text wins over the default string resource.
        String sponsoredString = AppUtils.getString(mContext, R.string.settings_notifications_label_mr);

        if (mCurrentCard != null && !TextUtils.isEmpty(mCurrentCard.getSponsoredText())) {
            sponsoredString = mCurrentCard.getSponsoredText();
        }

        return sponsoredString;
    }

    private void scheduleFollowHint(boolean delayed) {
        // Skipped without the splash animation. The Handler is created on first use for the
        // calling thread's looper, and the hint plays after 1000 ms or at once.
        if (mSplashAnimation == null) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(mFollowHintRunnable, delayed ? 1000 : 0);
    }

    private void cancelFollowAnimation() {
        // Stops the view animator, detaches and cancels the splash animation, and removes any
        // pending hint, so nothing replays on a recycled view.
        if (followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }
        if (mSplashAnimation != null) {
            mSplashAnimation.setAnimationListener(null);
            mSplashAnimation.cancel();
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(mFollowHintRunnable);
        }
    }

    private void applyTopMargins() {
        // setLineHeight exists from API 28, so older devices keep the layout's line height. The
        // Tamil tenant uses 90%, so 40 px becomes 36.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) actionIconBg.getLayoutParams();
        lp.topMargin = mDimens.getActionIconBgMarginTop();
        actionIconBg.setLayoutParams(lp);

        if (Build.VERSION.SDK_INT >= 28) {
            if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getPrefs().getTenant().fullName())) {
                summaryView.setLineHeight((int)(mDimens.getSummaryLineHeight() * 0.9));
            } else {
                summaryView.setLineHeight(mDimens.getSummaryLineHeight());
            }
        }
    }

    private void adjustAuthorMargin() {
        // Only for the Tamil tenant: writes 180dp, converted to pixels, into the author name's
        // layout params.
        if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getPrefs().getTenant().fullName())) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams();
            lp.T = AppUtils.dpToPx(180);
        }
    }

    private void applyIconLabels() {
        // Sets long-press tooltips on the six action icons from string resources.
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getString(mContext, R.string.image_to_video_header_ta));
        TooltipCompat.setTooltipText(saveIcon, AppUtils.getString(mContext, R.string.reporting_card_bn));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getString(mContext, R.string.chat_alert_no_button_text_as));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getString(mContext, R.string.settings_location_label_or));
        TooltipCompat.setTooltipText(replyIcon, AppUtils.getString(mContext, R.string.rating_pop_up_yes));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getString(mContext, R.string.category_bookmarks_label_ta));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveChanged(AdStub event) {
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(mCurrentCard.getCardId()));
    }

    public void showStateInfo() {
        // Only the allowed card, or any card outside the feed screen, asks the presenter to show
        // the state info.
        if (canInteract() || AppUtils.isNotOnFeedScreen(mContext)) {
            mPresenter.onCardItemSelected(mCurrentCard, mPosition);
        }
    }

    @OnClick(R.id.source_url_container)
    public void onByLineClicked() {
        // For a reply the by-line leads to the parent; otherwise it acts like a tap on the player.
        if (mCurrentCard != null && mCurrentCard.isReply()) {
            openReplyParent();
        } else {
            onPlayerParentClicked();
        }
    }

    @OnClick(R.id.startVertical)
    public void onSummaryClick() {
        // Only a truncated summary that is not yet expanded opens SingleCardActivity with the
        // full-summary flag. The parent's id is used even while a reply is shown.
        if (mSummaryExpanded) {
            return;
        }
        if (mSummaryTruncated) {
            Intent intent = new Intent(mContext, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", mCardMap.get("0").getCard().getId());
            intent.putExtra("should_show_full_summary", true);
            mContext.startActivity(intent);
        }
    }

    @OnClick(R.id.share_icon)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showStateInfo();
    }

    @OnClick(R.id.select_advertisement_text)
    public void onVideoShareClicked(final View view) {
        // The presenter call runs 150 ms later so the slide-up can play. The card is checked again
        // then, since onRecycle may have cleared it.
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        shareIcon.startAnimation(anim);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentCard == null || mCurrentCard.getCard() == null) {
                    return;
                }
                mPresenter.onFollowStatusChanged(mCurrentCard.getCard(), mPosition, "@" + mAuthorName);
            }
        }, 150);
    }


    @OnClick(R.id.menu_button)
    public void moreIconClicked(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_up));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.onCardItemUpdated(mUserPost, mCurrentCard, mPosition, mMuted);
            }
        }, 150);
    }

    @OnClick(R.id.labeled)
    public void onLikeClick() {
        likeCard();
    }

    @OnClick({R.id.message, R.id.payment_link})
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        anim.setDuration(40);
        commentIcon.startAnimation(anim);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                openComments();
            }
        }, 80);
    }

    private void likeCard() {

        // Logged-in users with a current card that is not blocked flip the like. The count moves
        // by one and never drops below 0, so unliking at 0 stays at 0. The new state goes to
        // LikeCacheHolder listeners, the database and analytics.
        if (UserDataHelper.isLoggedIn()) {

            if (mCurrentCard == null) {
                return;
            }
            if (mCurrentCard.isUserBlocked()) {
                ActivityUtils.showToast(mContext,
                        AppUtils.getString(mContext, R.string.top_mr));
                return;
            }
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.like_anim);
            likeIcon.startAnimation(anim);
            mLiked = !mLiked;
            mLikeCount = Math.max(0, mLiked ? (mLikeCount + 1) : (mLikeCount - 1));
            updateLikeIcon();
            likeCountTv.setText(AppUtils.formatCount(mLikeCount, 0));
            EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(mCurrentCard.getCardId(), mLiked, mLikeCount)));
            RealmHelper.getInstance().saveLike(mCurrentCard.getCardId(), mLiked, mLikeCount);

            AnalyticsLogger.logVideoLike(mCurrentCard.getCardId(), mLiked);
        } else {
            AppUtils.startLoginFlow((Activity) mContext, UserAction.LIKE.getString());
        }
    }

    @OnClick(R.id.promotional_video_image)
    public void replyViewClicked() {

        // The reply screen opens 150 ms later, and cards with version -1 are skipped. For a reply,
        // the parent's id and author are passed. Influencers get InfluencerCreatePostActivity.
        // Tags go as a String array, or as an empty ArrayList when there are none.
        if (mCurrentCard == null || mCurrentCard.getCard() == null) {
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        replyIcon.startAnimation(anim);
        AnalyticsLogger.logVideoReplyButtonClick(mCurrentCard.getCardId());
        replyIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentCard == null || mCurrentCard.getCard() == null || mContext == null) {
                    return;
                }

                if (mCurrentCard.getVersion() == -1) {
                    return;
                }

                String cardId;
                String authorName;
                if (mCurrentCard.isReply()) {
                    cardId = mCurrentCard.getParentId();
                    authorName = mCardMap != null && mCardMap.get("0") != null ? mCardMap.get("0").getAuthorName() : "";
                } else {
                    cardId = mCurrentCard.getCardId();
                    authorName = mCurrentCard.getAuthorName();
                }

                Intent intent = new Intent(mContext, MainApplication.getPrefs().isInfluencer() ? InfluencerCreatePostActivity.class : UserRecordActivity2.class);
                intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                intent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, cardId);
                intent.putExtra(UserRecordActivity2.EXTRA_PARENT_AUTHOR, authorName);
                intent.putExtra(UserRecordActivity2.EXTRA_TAGS, mTagsList != null ? (Serializable) mTagsList.toArray(new String[mTagsList.size()]) : (Serializable) new ArrayList<>());
                mContext.startActivity(intent);

            }
        }, 150);
    }

    @OnClick(R.id.chain2)
    public void onChatViewClicked() {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
        chatIcon.startAnimation(anim);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentCard == null || mCurrentCard.getCard() == null) {
                    AppUtils.showErrorToast();
                    return;
                }

                if (RealmHelper.getInstance().hasChat(mCurrentCard.getCardId())) {
                    AppUtils.showErrorToast();
                    return;
                }

                ChatAlertDialog dialog = new ChatAlertDialog();
                Bundle bundle = new Bundle();
                bundle.putString("card_id", mCurrentCard.getCardId());
                bundle.putString("title", mCurrentCard.isDisableShare() ? mCurrentCard.getTitle() : mCurrentCard.getShareUrl());
                dialog.setArguments(bundle);
                dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
            }
        }, 150);


    }

    @OnClick({R.id.arrow_indicator, R.id.transition_closed_to_half_open, R.id.below_text})
    public void onAuthorNameClicked() {
        if (mGroupCard) {
            openGroupPage(mAuthorId, "@" + mAuthorName);
        } else {
            openUserProfile(mAuthorId, "@" + mAuthorName);
        }
    }

    @Override
    public void onVisibilityHidden() {

    }

    @Override
    public void onRecycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        mWasMuted = false;
        mPlaybackPaused = false;
        clearProgressBars();
        mCardMap.clear();
        mCurrentIndex = 0;
        mResumeCount = 0;
        mReplyOffset = null;
        videoTitle.setOnTouchListener(null);
        cancelFollowAnimation();
        mSplashAnimation = null;
        mCurrentCard = null;
        mLiked = false;
        mLikeCount = 0;

        mReplyCount = 0;
        mNeedsRebind = true;
        mUserPost = false;
        mGroupCard = false;
        mUserFollowed = false;
        mVerifiedUser = false;
        mGroupJoined = false;
        playPauseBt.setVisibility(View.GONE);
        pinCommentContainer.setVisibility(View.GONE);
        mPendingCardId = null;
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        mShouldResume = false;

        bottomBarView.reset();
        topBarView.reset();
    }

    @Override
    public void onViewCreated() {
        applyIconLabels();
        mUserFollowed = false;
        mVerifiedUser = false;
        mGroupCard = false;
        mGroupJoined = false;
        mSplashAnimation = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.splash_anim);

        setLabelTexts();
        adjustAuthorMargin();
        applyTopMargins();

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) leftClick.getLayoutParams();
        lp.width = getCardWidth() / 4;
        leftClick.setLayoutParams(lp);

        mVideoVisible = false;

        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) rightClick.getLayoutParams();
        lp1.width = getCardWidth() / 4;
        rightClick.setLayoutParams(lp1);

        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        subDetailView.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));
        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));
        if (RemoteConfigManager.getInstance().isEnableSeekButtons()) {
            mSeekEnabled = true;
            seekBackView.setSeekInfo(this);
            seekFrwdView.setSeekInfo(this);
        } else {
            mSeekEnabled = false;
            ConstraintLayout.LayoutParams lp4 = (ConstraintLayout.LayoutParams) volumeBt.getLayoutParams();
            lp4.G = 0f;
            volumeBt.setLayoutParams(lp4);
        }

        progressBarLayout.removeAllViews();
        ProgressBar temp = this.obtainProgressBar();
        int width = getCardWidth();
        LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(width,
                progressBarHeight());
        temp.setLayoutParams(lpp);
        progressBarLayout.addView(temp);
        mProgressBars.put("0", temp);

        // The bar takes the duration only when the player is already playing.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            temp.setMax((int) getTotalDuration());
        }
        mProgressBarStates.put(temp, true);
        applyLayoutSizes();
    }

    @Override
    public boolean isLocationSetOrLive() {
        return false;
    }

    @Override
    public Rect getVisibleRect() {
        Rect rect = new Rect();
        Point point = new Point();
        Rect viewGroup = new Rect();
        videoPlayer.getGlobalVisibleRect(viewGroup);
        videoPlayer.textureView.getGlobalVisibleRect(rect, point);
        int topBarHeight = rect.height();
        rect.top = 0;
        rect.bottom = topBarHeight;
        return rect;
    }

    @Override
    public VideoSize getVideoSize() {
        int width = videoPlayer.textureView.getWidth();
        int height = videoPlayer.textureView.getHeight();
        return new VideoSize(width, height);
    }

    @Override
    public void setFullSummaryShown(boolean shown) {
        mSummaryExpanded = shown;
    }

    @Override
    public void markVideoReady() {
        mShouldResume = true;
    }

    private void openSingleCard(String cardId, String linkText) {
        // A link to the parent card first wraps playback back to the parent. The card then opens
        // in SingleCardActivity whenever the id is non-empty.
        if (TextUtils.isEmpty(cardId)) {
            return;
        }

        if (mCardMap != null && mCardMap.size() > 0 && mCardMap.get("0") != null){
            if (cardId.equalsIgnoreCase(mCardMap.get("0").getCardId())) {
                mCurrentIndex = mProgressBars.size() - 1;
                advanceCard();
            }
        }

        Intent intent = new Intent(mContext, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", cardId);
        mContext.startActivity(intent);
    }

    private void openGroupPage(String authorId, String authorName) {
        // The group reaches GroupPageActivity as a sticky ContentHolder event posted before the
        // start; authorId and authorName are only used for analytics.
        AnalyticsLogger.logGroupNameClick(authorId, authorName, "video_title");
        Intent intent = new Intent(mContext, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(mGroupInfo));
        mContext.startActivity(intent);
    }

    private void openUserProfile(String authorId, String authorName) {
        AnalyticsLogger.logUsernameClick(authorId, authorName, "video_title");
        Intent intent = new Intent(mContext, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, authorId);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, authorName);
        mContext.startActivity(intent);
    }

    private void openHashTag(String id, String text) {
        AnalyticsLogger.logHashtagClick(id, text, "video_title");
        Intent intent = new Intent(mContext, HashTagActivity.class);
        intent.putExtra("hash_id", id);
        intent.putExtra("hash_tag", text);
        mContext.startActivity(intent);
    }

    private String linkifyText(String text) {
        // Adds the text's link entries to mMentionMap instead of replacing it, so the title's
        // links stay resolvable. Returns the parsed text as a String.
        PairStore parsedText = AppUtils.parseNisLinks(text);
        if (mMentionMap == null) {
            mMentionMap = new HashMap<>();
        }
        mMentionMap.putAll(parsedText.getEntries());

        String linkString = parsedText.getName();
        HashMap<int[], String> atMentions = new HashMap<>();
        atMentions.putAll(extractMentions(linkString, '@'));
        atMentions.putAll(extractMentions(linkString, '#'));
        Spannable linkText = new SpannableString(linkString);

        if (atMentions.size() > 0) {
            // Extracted a list of entities
            for (int[] indexRange : atMentions.keySet()) {
                final String url = atMentions.get(indexRange);

                String key = findMentionKey(url);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                int start = indexRange[0];
                int end = indexRange[1];
                linkText.setSpan(new ColoredLinkSpan(url, this::onLinkClicked), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            linkString = linkText.toString();
        }

        return linkString;
    }

    public HashMap<int[], String> extractMentions(String text, char prefix) {
        // Matches are keyed by new int[] {start, end} arrays, which hash by identity, so a
        // repeated mention gets its own entry. '@' needs at least three characters after it:
        // "@a.b" matches and "@ab" does not. Any other prefix uses the hashtag rule, which also
        // accepts a single letter or digit, as in "#5".
        HashMap<int[], String> mentions = new HashMap<>();
        Matcher matcher = Pattern.compile(prefix == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]").matcher(text);
        while (matcher.find()) {
            mentions.put(new int[]{matcher.start(), matcher.end()}, matcher.group());
        }
        return mentions;
    }

    private String findMentionKey(String s) {
        // Compares the mention without its first character, and the whole mention, with each
        // entry's second value, ignoring case. The first hit in map order wins, and null means no
        // link. The argument must be non-empty.
        String url = s.substring(1, s.length());
        if (mMentionMap != null) {
            for (String key : mMentionMap.keySet()) {
                if (url.equalsIgnoreCase(mMentionMap.get(key).second)
                        || (s.equalsIgnoreCase(mMentionMap.get(key).second))) {
                    return key;
                }
            }
        }
        return null;
    }

    private String getMentionDisplayName(String key) {
        if (mMentionMap != null) {
            return mMentionMap.get(key).first;
        }
        return null;
    }

    @Override
    public void onLinkClicked(String s) {
        // Unknown mentions are ignored. The entry's first value picks a hashtag page, a user
        // profile or a single card, checked in that order.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        String key = findMentionKey(s);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        final String text = getMentionDisplayName(key);

        if (AppUtils.isTagType(text)) {
            openHashTag(key, s);
        } else if (AppUtils.isUserType(text)) {
            openUserProfile(key, s);
        } else if (AppUtils.isCardType(text)) {
            openSingleCard(key, s);
        }
    }



    @Override
    public void openComments() {
        // Comments are always for the parent card. Outside HomeActivity, a sticky CardPosition is
        // posted before CommentsActivity starts. In HomeActivity only the sticky event is posted,
        // with a top offset of 800. When prefs hold -1, the offset is the player's bottom on
        // screen instead: a top of 200 plus a height of 600 gives 800.
        if (mCardMap.get("0") != null && mCardMap.get("0").getCard() != null) {
            if (!(mContext instanceof HomeActivity)) {
                Intent intent = new Intent(mContext, CommentsActivity.class);
                EventBus.getDefault().postSticky(new CardPosition(mCardMap.get("0").getCard(), mPosition));
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.pull_out_to_bottom, R.anim.right_to_left_start);
            } else {
                int fromTop = 800;
                if (MainApplication.getPrefs().getCommentsOffset() == -1) {
                    int[] location = new int[]{0, 0};
                    videoPlayer.getLocationOnScreen(location);
                    fromTop = location[1] + videoPlayer.getHeight();
                }
                EventBus.getDefault().postSticky(new CardPosition(mCardMap.get("0").getCard(), mPosition, fromTop));
            }
        }
    }

    private void loadPinnedComment(boolean messageEvent) {
        // Loads comments for the current card id. A failure, an empty list or an exception hides
        // the container. mPinCommentReady is set only once a comment has been shown.
        CommentsLoader cardLoader = new CommentsLoader(null, getCurrentCardId(), new CommentsCallback() {
            @Override
            public void onCommentsLoaded(Boolean success, List<CommentModel> cardList, String cardId, boolean openForEditing, int position) {
                try {
                    if (!success) {
                        pinCommentContainer.setVisibility(View.GONE);
                        return;
                    }

                    if (!CollectionUtils.isEmpty(cardList)) {
                        // Only the first comment is shown, and its links are added to the current
                        // mention map.
                        PairStore parsedText = AppUtils.parseNisLinks(cardList.get(0).getComment());
                        if (mMentionMap == null) {
                            mMentionMap = new HashMap<>();
                        }
                        mMentionMap.putAll(parsedText.getEntries());
                        String linkString = parsedText.getName();
                        HashMap<int[], String> atMentions = new HashMap<>();
                        atMentions.putAll(extractMentions(linkString, '@'));
                        atMentions.putAll(extractMentions(linkString, '#'));
                        mTitleSpannable = new SpannableString(linkString);
                        pinnedComment.setText(mTitleSpannable);

                        if (!TextUtils.isEmpty(cardList.get(0).getUserPhoto())) {
                            Glide.with(MainApplication.getInstance().getApplicationContext()).load(cardList.get(0).getUserPhoto())
                                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                                    .placeholder(R.drawable.ic_send)
                                    .into(pinCommentUserIcon);
                        }
                        pinCommentContainer.setVisibility(View.VISIBLE);
                        mPinCommentReady = true;
                    } else {
                        pinCommentContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    pinCommentContainer.setVisibility(View.GONE);
                    AppLogger.log(e);
                }
            }
        });
        cardLoader.execute();
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public s0_2 createPlayerSource(eb.h_2 defaultHttpDataSourceFactory, q9.f_2 mediaSourceFactory) {
        // The created source is handed to the presenter through setAdVideoPlayer before it is
        // returned.
        s0_2 source = q9.i_2.d(mContext, defaultHttpDataSourceFactory, mediaSourceFactory);
        mPresenter.setAdVideoPlayer(source);
        return source;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public VideoPlayer3 getVideoPlayer3() {
        return null;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GenericCard getCard() {
        // Returns the parent card, not the card in view.
        return mCardMap.get("0") == null ? null : mCardMap.get("0").getCard();
    }

    @Override
    public String getAuthorName() {
        // For a reply, returns the parent's author and stores it in mAuthorName; a current card
        // must exist.
        if (mCurrentCard.isReply()) {
            if (mCardMap != null && mCardMap.get("0") != null) {
                mAuthorName = mCardMap.get("0").getAuthorName();
            }
        } else {
            mAuthorName = mCurrentCard.getAuthorName();
        }

        return mAuthorName;
    }

    @Override
    public List<String> getTagsList() {
        return mTagsList;
    }

    @Override
    public View getVideoView() {
        return videoPlayer;
    }


    @Override
    public String getCardTypeString() {
        // Reports UGC video whatever the bound card's type is.
        return Constants.CardType.UGC_VIDEO.toString();
    }

    @Override
    public void onCardAttached() {

    }

    @Override
    public void onCardDetached() {

    }

    @Override
    public void setPresenter(CardPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View onCreateView(ViewGroup containerView) {
        // Inflates the layout without attaching it and keeps the container's context. Views are
        // bound with ButterKnife before onViewCreated, which uses them.
        mRootView = LayoutInflater.from(containerView.getContext()).inflate(com.daltavex.video_public.R.layout.two_in_one_video_ad_view,
                containerView, false);


        mContext = containerView.getContext();
        ButterKnife.bind(this, mRootView);
        onViewCreated();
        return mRootView;
    }

    @Override
    public void setVolumeBtVisibility(boolean visible) {
    }

    @Override
    public float getAverageResolution() {
        return videoPlayer.getAverageResolution();
    }

    @Override
    public long getTotalBufferingTime() {
        return videoPlayer.getTotalBufferingTime();
    }

    @Override
    public void onCardBound(Card card, int position) {
        // Binds the card with the replies RealmHelper has stored for it.
        GenericCard guidelineCard = ((NewsCard) card).getCard();
        bindCardInList(card,position, RealmHelper.getInstance().getRepliesOf(guidelineCard));

    }

    @Override
    public void bindCardInList(Card card, int position, List<GenericCard> replies) {
        // Sets the position and the volume icon, rebuilds the bars when there are replies, and
        // fills the map from the given replies. It then loads the current card without starting
        // playback. The bottom bar is bound only when no overlay takes its place. Registration
        // with EventBus happens once here and is removed in onRecycle.
        GenericCard guidelineCard = ((NewsCard) card).getCard();

        mVolumeTouched = false;

        mPosition = position;
        mNeedsRebind = true;

        setVolumeIconStatus(!MainApplication.isMuted());
        mReplyOffset = guidelineCard == null ? "" : guidelineCard.getReplyOffset();
        mReplyCount = guidelineCard == null ? 0 : guidelineCard.getReplyCount();
        // With no replies the existing bar strip stays as it is.
        if (mReplyCount > 0) {
            createProgressBars(mReplyCount + 1);
        }
        buildCardMap(replies, guidelineCard);
        loadCurrentCard(false);

        Bundle bundle = (mCardMap != null && mCardMap.get("0") != null ? mCardMap.get("0").getBundle() : (guidelineCard == null ? new Bundle() : AppUtils.parseBundle(guidelineCard.getDataStr())));
        topBarView.bind(mContext, guidelineCard, position, null, bundle, true);

        ImageOverlay overlay = prepareOverlay();
        if (overlay == null || !overlay.isForBottomBar()) {
            bottomBarView.setVisibility(View.VISIBLE);
            bottomBarView.bind(mContext, guidelineCard, position, null, bundle);
        }


        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (guidelineCard.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
            liveContainer.setVisibility(View.VISIBLE);
        } else {
            liveContainer.setVisibility(View.GONE);
        }

        // Each bind clears the pinned comment flag so the new card loads its own comment.
        mPinCommentReady = false;
    }

    public ImageOverlay prepareOverlay() {
        // Overlay views are hidden and reset on every call. The overlay is shown only on the feed
        // tab, posted to parent so it runs after layout, because showImageOverlay reads view
        // widths. It is returned in either case for bindCardInList.
        ImageOverlay overlay = mOverlayRepository.j(mPosition);

        imageOverlayView.setVisibility(View.GONE);
        // Reset any overlay on screen
        imageOverlayView.reset();
        imageOverlayBottomBarPlaceholder.setVisibility(View.GONE);

        if (!Constants.CategoryTab.FEED_TAB.toString().equals(mCurrentCard.getFeedId()) || overlay == null) {
            return overlay;
        }

        parent.post(() -> showImageOverlay(overlay));
        return overlay;
    }

    private void showImageOverlay(ImageOverlay overlay) {
        // A bottom-bar overlay hides the bottom bar and writes the overlay's bottom-bar percent
        // into the placeholder's layout params. A social-action overlay gets a minimum horizontal
        // bias just right of the save icon: a right edge of 900, left 0, 5dp as 15 px and a width
        // of 1080 give 915 / 1080 ≈ 0.85.
        if (overlay.isForBottomBar()) {
            bottomBarView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageOverlayBottomBarPlaceholder.getLayoutParams();
            layoutParams.W = overlay.getBottomBarHeightPercent();
            imageOverlayBottomBarPlaceholder.setLayoutParams(layoutParams);
            imageOverlayBottomBarPlaceholder.setVisibility(View.VISIBLE);
            hideTimerHeader(); // Hide time header
        } else if (ImageOverlay.ScreenLocation.SOCIAL_ACTION.equals(overlay.getScreenLocation())) {
            float horizontalBias = (float) (saveIcon.getRight() - parent.getLeft() + AppUtils.dpToPx(5)) / parent
                    .getWidth();
            imageOverlayView.setHorizontalMinBias(horizontalBias);
        }
        imageOverlayView.setVisibility(View.VISIBLE);
        imageOverlayView.setup(overlay);
    }

    @Override
    public void seekTo(long position) {
        videoPlayer.seekToPosition(position);
    }

    @Override
    public long getTotalDuration() {
        return videoPlayer.getTotalDuration();
    }

    @Override
    public long getStartDelayTime() {
        return videoPlayer.getStartDelayTime();
    }

    @Override
    public boolean isReady() {
        // True once markVideoReady has run for the current load.
        return mShouldResume;
    }


    @Override
    public boolean hasValidCard() {
        // A version of -1 counts as invalid, as it does in replyViewClicked.
        return (mCurrentCard != null && mCurrentCard.getCard() != null && mCurrentCard.getVersion() != -1);
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        // Becoming visible turns on the presenter's auto rate and notifies both bars. It sets the
        // labels and margins again, plays the follow hint for unfollowed verified authors, and
        // plays or shows controls according to prefs. Becoming hidden stops the controls and
        // countdown, cancels the hint, saves stats and pauses the player. A follow button that may
        // show is redrawn without animation. updateControlsState runs in both cases.
        if (videoPlayer == null) {
            return;
        }

        if (visible) {
            mPresenter.setAutoRate(true);
            topBarView.onVisible();
            bottomBarView.onVisible();

            setLabelTexts();
            applyTopMargins();

            if (mCurrentCard != null && mVerifiedUser && mCurrentCard.shouldShowNewVerifiedView() && (mGroupCard ? !mGroupJoined : !mUserFollowed)) {
                scheduleFollowHint(false);
            }

            // With auto-play on, a user-paused card shows its controls and is held with
            // play-when-ready off. Otherwise it plays when allowed and not already playing. With
            // auto-play off, the user-paused flag is set and a preview is shown.
            if (MainApplication.getPrefs().isAutoPlayEnabled()) {
                if (!MainApplication.isUserPaused()) {
                    fadeOutControls(true);
                } else {
                    showPlayerControls(true);
                    videoPlayer.setPlayWhenReady(false);
                }

                if (!MainApplication.isUserPaused() && canInteract()) {
                    if (!videoPlayer.isPlaying()) {
                        videoPlayer.play();
                    }
                }
            } else {
                MainApplication.setUserPaused(true);
                if (!videoPlayer.isPlaying()) {
                    showPlayerControls(true);
                    videoPlayer.showPreview();
                }
            }
        } else {

            fadeOutControls(true);
            cancelTimerClicked();
            cancelFollowAnimation();

            savePlaybackStats();
            onVisibilityHidden();
            topBarView.onHidden();
            bottomBarView.onHidden();
            videoPlayer.pause();
            if (canShowFollowButton()) {
                updateFollowButton(true);
            }
        }

        updateControlsState();


    }

    private void setLabelTexts() {
        // Sets the timer header text and the not-followed follow label from resources.
        timerHeaderTv.setText(AppUtils.getString(mContext, R.string.tap_voice_pugmark));
        followUserBt.setText(mGroupCard ? AppUtils.getString(mContext, R.string.gst_name_ta) : AppUtils.getString(mContext, R.string.feedback_as));
    }

    @Override
    public String getCardIdValue() {
        // Id of the parent card; getCurrentCardId below gives the card in view.
        return mCardMap.get("0") == null ? null : mCardMap.get("0").getCardId();
    }

    public String getCurrentCardId() {
        return mCurrentCard==null ? null : mCurrentCard.getCardId();
    }

    private void onTimerFinished() throws Throwable {
        // Calls cancelAutoPlay, which hides the timer views and shows the controls.
        cancelAutoPlay();

    }

    private void onTimerTick(int length, Long i) throws Throwable {
        // Shows length − i − 1: with length 6, a value of 0 shows 5 and a value of 5 shows 0.
        Long timeLeftInSeconds = length - i - 1L;
        resetTimerView();
        timerTextTv.setText(String.valueOf(timeLeftInSeconds));
        animateTimerIn();
    }

    private void onTimerComplete() throws Throwable {
        // Hides the timer views and tells the presenter that playback stopped.
        hideTimerViews();
        finishPlayback();
    }

    private void finishPlayback() {
        mPresenter.onPlaybackStopped();
    }

    private static void onTimerError(Throwable error) throws Throwable {
        // Errors from the countdown are only logged.
        AppLogger.log(error);
    }
}
