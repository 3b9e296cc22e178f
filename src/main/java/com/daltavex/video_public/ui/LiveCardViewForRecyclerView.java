/*
 * Shows one feed item as a vertical video whose reply videos play after it, each reply being a
 * page of the same card. The bind entry points fill cardPages with string keys, "0" for the main
 * card and "1" to "n" for replies, and build one ProgressBar per page under the same keys.
 * bindCurrentPage then shows the page at currentIndex and sets up the player. Side-zone taps,
 * video completion and some link clicks move currentIndex through showNextCard and
 * showPreviousCard. createView must run before any bind, and EventBus subscribers keep follow,
 * like, save and volume state in step across cards.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.p0_2;
import androidx.vectordrawable.graphics.drawable.h_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.data.OverlayDataRepository;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.TopBarCta;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.networks.models.overlay.ImageOverlay;
import com.daltavex.video_public.ui.activity.CommentsActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.InfluencerCreatePostActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;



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

import cards.CardPresenter;
import cardviews.BaseCardView2;
import cardviews.PlayerCallbacks;
import cardviews.PlayableCardHost;
import cardviews.ProgressListener;
import cardviews.CardView;
import cardviews.PlayerControlsListener;

import org.greenrobot.eventbus.ThreadMode;

import overlay.ImageOverlayView;

import q9.s0_2;

import app.media.UserDataHelper;
import common.IntentLauncher;
import common.TimerHeaderDismissEvent;
import app.media.ContentHolder;
import app.media.GroupStatusChangedEvent;
import app.media.Placeholder;
import app.media.FollowStatusChangedEvent;
import app.media.AppLogger;
import app.media.ColoredLinkSpan;
import app.media.PairStore;
import app.media.ActiveState;
import app.media.CardPosition;
import common.ClearTimerHeaderEvent;
import app.media.RemoteConfigManager;
import app.media.LikeCacheHolder;
import app.media.AdStub;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import io.reactivex.rxjava3.disposables.Disposable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * The class implements the player, progress and controls callbacks itself, so bindCurrentPage can
 * pass this object to the player as both its player listener and its progress listener.
 */
public class LiveCardViewForRecyclerView extends BaseCardView2 implements ProgressListener, PlayableCardHost, CardView, PlayerControlsListener,
        PlayerCallbacks {

    @BindView(com.daltavex.video_public.R.id.terrain)
    View topSpace;

    @BindView(com.daltavex.video_public.R.id.homeAsUp)
    ImageOverlayView imageOverlayView;

    /**
     * Shown in place of bottomBarView when an image overlay claims the bottom bar; applyOverlay
     * sizes it from the overlay's bottom-bar height percent.
     */
    @BindView(com.daltavex.video_public.R.id.home)
    View imageOverlayBottomBarPlaceholder;

    /**
     * Set through setPresenter. Methods such as isCardActive, bindCurrentPage and showNextCard
     * call it without a null check, so it must be set before binding.
     */
    private CardPresenter feedPresenter;

    /**
     * Whether this button is VISIBLE is what animatePlayerControls checks to decide if the
     * controls are already on screen.
     */
    @BindView(com.daltavex.video_public.R.id.performance_bg)
    ImageView playPauseBt;

    @BindView(com.daltavex.video_public.R.id.row)
    VideoRewindView seekBackView;

    @BindView(com.daltavex.video_public.R.id.row1_dead)
    VideoForwardView seekFrwdView;

    @BindView(com.daltavex.video_public.R.id.permissionView)
    View playerShadow;

    @BindView(com.daltavex.video_public.R.id.arrow_indicator)
    TextView authorNameTv;

    @BindView(com.daltavex.video_public.R.id.tv_share)
    TextView videoTitle;

    @BindView(com.daltavex.video_public.R.id.source_url_container)
    TextView subDetailView;

    @BindView(com.daltavex.video_public.R.id.below_text)
    TextView bioTv;

    @BindView(com.daltavex.video_public.R.id.select_advertisement_text)
    ImageView shareIcon;

    @BindView(com.daltavex.video_public.R.id.labeled)
    ImageView likeIcon;

    @BindView(com.daltavex.video_public.R.id.promotional_video_image)
    ImageView replyIcon;

    @BindView(com.daltavex.video_public.R.id.request_sub_heading)
    ImageView saveIcon;

    @BindView(com.daltavex.video_public.R.id.post_type_question)
    ImageView questionIcon;

    @BindView(com.daltavex.video_public.R.id.message)
    ImageView commentIcon;

    @BindView(com.daltavex.video_public.R.id.cloudy)
    TextView commentCountTv;

    @BindView(com.daltavex.video_public.R.id.share_button_text)
    TextView stateText;

    @BindView(com.daltavex.video_public.R.id.chain2)
    ImageView chatIcon;

    @BindView(com.daltavex.video_public.R.id.menu_button)
    ImageView moreIcon;

    @BindView(com.daltavex.video_public.R.id.upload)
    ImageView volumeBt;

    @BindView(com.daltavex.video_public.R.id.cpu_value)
    TextView cta;

    @BindView(com.daltavex.video_public.R.id.leave_option_icon)
    FrameLayout liveCountContainer;

    @BindView(com.daltavex.video_public.R.id.leave_option_group)
    TextView liveCountText;

    @BindView(com.daltavex.video_public.R.id.share_icon)
    LinearLayout stateTextConatiner;

    @BindView(com.daltavex.video_public.R.id.popular_hashtags_view)
    LinearLayout progressBarLayout;

    /**
     * Its visibility is set in several places: updateAuthorInfo, updateFollowButton,
     * hideFollowGroup and showAllOverlays. The last caller in a bind sequence wins.
     */
    @BindView(com.daltavex.video_public.R.id.faq_retry)
    Group followGroup;

    @BindView(com.daltavex.video_public.R.id.transition_current_scene)
    Group verifiedIconViewGroup;

    @BindView(com.daltavex.video_public.R.id.team2_logo)
    TopBarView topBarView;

    @BindView(com.daltavex.video_public.R.id.booked_amount_separator)
    BottomBarView bottomBarView;

    @BindView(com.daltavex.video_public.R.id.front)
    ImageView groupIndicator;

    @BindView(com.daltavex.video_public.R.id.filled)
    TextView followUserBt;

    /**
     * One player view serves every page: bindCurrentPage stops it and reconfigures it each time
     * currentIndex changes.
     */
    @BindView(com.daltavex.video_public.R.id.trouble_signing_in)
    VideoPlayer3 videoPlayer;

    @BindView(com.daltavex.video_public.R.id.transition_closed_to_half_open)
    ImageView userIcon;

    @BindView(com.daltavex.video_public.R.id.total_earnings_sub_text)
    ImageView verifiedBadge;

    @BindView(com.daltavex.video_public.R.id.leave_option_bg)
    LinearLayout liveContainer;

    @BindView(com.daltavex.video_public.R.id.temp_summary_view)
    Group topGroup;

    @BindView(com.daltavex.video_public.R.id.option4)
    ConstraintLayout parent;

    @BindView(com.daltavex.video_public.R.id.keyframe_interval_value)
    TextView likeCountTv;

    /**
     * leftClick and rightClick are tap zones; initViews sets each to a quarter of the progress-bar
     * width. Left steps back a page and right steps forward.
     */
    @BindView(com.daltavex.video_public.R.id.item_touch_helper_previous_elevation)
    View leftClick;

    @BindView(com.daltavex.video_public.R.id.reply_username_close)
    View rightClick;

    /**
     * Posted by scheduleSplashAnimation and removed by updateFollowButton and
     * cancelFollowAnimation. The null checks matter because onRecycled sets splashAnimation to
     * null while a post may still be pending. Clearing the listener before attaching the animation
     * keeps no earlier callback alive.
     */
    Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            if (followUserBt != null && followUserBt.animate() != null) {
                followUserBt.animate().cancel();
            }
            if (followUserBt != null && splashAnimation != null) {
                splashAnimation.setAnimationListener(null);
                followUserBt.setAnimation(splashAnimation);
                followUserBt.animate().start();
            }
        }
    };

    /**
     * Created lazily by scheduleSplashAnimation, so it stays null until the first schedule; every
     * removeCallbacks call checks it first.
     */
    private Handler handler;

    /**
     * Local like state, flipped at once by toggleLike and reloaded on every bind from the stored
     * flag and the card's count.
     */
    private boolean isLiked;
    private int likeCount;

    /**
     * onBufferingUpdate accumulates these and reportWatchTime reports them, then zeroes them when
     * the card is hidden.
     */
    private int watchedTimeMs;
    private int watchedDurationMs;

    private TimeInterpolator interpolator;
    /**
     * Adapter position of this item. It is passed to the presenter, analytics, the overlay lookup
     * and the player on each bind.
     */
    private int feedPosition;

    /**
     * Copy of the current page's URL; onVisibilityChange re-parses it when it restarts playback.
     */
    private String videoUrl;

    @BindView(com.daltavex.video_public.R.id.tag_unhandled_key_event_manager)
    TextView timerTextTv;

    @BindView(com.daltavex.video_public.R.id.tag_transition_group)
    TextView timerHeaderTv;

    @BindView(com.daltavex.video_public.R.id.camera_off_icon)
    TextView cancelTimerTv;

    @BindView(com.daltavex.video_public.R.id.autoComplete)
    View autoPlayTimerBgShadow;

    private boolean muted;

    /**
     * Posted on playPauseBt with a 2000 ms delay by animatePlayerControls. Every call to that
     * method removes it first, so at most one is pending.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayerControls();
        }
    };

    boolean wasMuted;
    /**
     * Keys are decimal strings, not numbers: "0" is the main card and "1" upward are the replies
     * in order. currentIndex is turned into a key with "" + currentIndex.
     */
    Map<String, CardWrapper> cardPages = new HashMap<>();
    int currentIndex;
    private String replyOffset;

    /**
     * Keyed like cardPages, so the bar for a page is progressBars.get("" + index). Code that moves
     * currentIndex assumes a bar exists for the new index.
     */
    private Map<String, ProgressBar> progressBars = new HashMap<>();
    /**
     * true marks a bar in use and false marks it free for obtainProgressBar to reuse;
     * resetProgressBars is what frees bar "0".
     */
    private Map<ProgressBar, Boolean> progressBarStates = new HashMap<>();

    /**
     * Set by markPlayerReady. Cleared when a page is rebound with autoplay, when a page has no
     * video, and on recycle. onCardResumed only resumes playback while it is true.
     */
    boolean playerReady;
    /**
     * Runs after the 200 ms fade-out started by toggleControls(false) and calls
     * toggleControls(true), so the faded views end up GONE rather than only transparent.
     */
    Animator.AnimatorListener fadeListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            toggleControls(true);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    OverlayDataRepository overlayRepository;

    /**
     * Limits recreatePlayer to one attempt; onVideoCompleted and onRecycled reset it to zero.
     */
    int retryCount;

    long lastBindTime;

    private CardWrapper cardItem;

    /**
     * Built once by createCachedPlayer and reused for every page; recreatePlayer sets it to null
     * so the next createCachedPlayer call builds a new one.
     */
    private s0_2 cachedPlayer;

    /**
     * isGroupCard decides which of these matters: a user card reads isUserFollowed and a group
     * card reads isGroupFollowed.
     */
    boolean isUserFollowed;
    boolean isGroupFollowed;
    boolean isVerifiedUser;
    boolean needsRebind;
    /**
     * Number of replies. Both tap zones do nothing while it is zero, and bindGenericCard only
     * raises it when Realm returns a non-empty list.
     */
    private int replyCount;
    private View rootView;
    boolean isGroupCard;
    /**
     * Parsed from the card's group JSON in bindCurrentPage. openGroupPage sends this field, not a
     * fresh parse, as a sticky event.
     */
    private SearchGroup groupInfo;

    /**
     * Maps a link key to a pair: first holds the value tested by AppUtils.isTagType, isUserType
     * and isGuidelineType, and second holds the text matched against a mention. setTitleText
     * replaces the map and linkifyText adds to it, so the title must be set before the byline is
     * parsed.
     */
    private Map<String, Pair<String, String>> mentionMap;
    private Context context;

    /**
     * Kept so cancelTimerClicked can call i() on it. It is never set back to null, so a later
     * cancel reaches the last countdown started.
     */
    private Disposable timerSubscription;

    private String pendingCardId;
    private boolean isUserPost;

    private boolean isEditable;

    /**
     * Holds the group id for a group card and the author id otherwise. It is the key compared with
     * follow and group events and sent in follow or join actions.
     */
    private String authorId;
    private String authorName;
    private ArrayList<String> tags;
    /**
     * Reset to false on every bindCardWithRelated and set to true when the user taps the volume
     * button.
     */
    private boolean volumeChangedByUser;
    private Spannable styledTitle;

    /**
     * Loaded in initViews and set to null in onRecycled; scheduleSplashAnimation returns early
     * while it is null.
     */
    private Animation splashAnimation;
    /**
     * Set by showVideo and hideVideoAndInfo; showAllOverlays restores overlays only while it is
     * true.
     */
    private boolean videoVisible;

    /**
     * Read once from remote config in initViews; the control animations only show the seek and
     * volume views when it is true.
     */
    private boolean seekEnabled;

    /**
     * Hides the CTA when there is no card or the card says not to show it. Otherwise it parses the
     * CTA JSON with Gson and falls back to defaults for a missing background, text color or title.
     * Any exception hides the button and is logged. Possible causes are an unparsable JSON string,
     * a null object from a null or empty JSON string, or a color string that Color.parseColor
     * rejects.
     */
    @SuppressLint("ResourceType")
    private void applyTopCta() {
        try {
            if (cardItem == null || !cardItem.shouldShowCta()) {
                cta.setVisibility(View.GONE);
                return;
            }
            TopBarCta ctaObject = new Gson().fromJson(cardItem.getCtaInfoString(), TopBarCta.class);
            String unformattedBackground = ctaObject.getBackgroundColor();
            // The SuppressLint on the method covers reading color resources through getString; the
            // resulting text then goes through Color.parseColor like a server-supplied color.
            String background = TextUtils.isEmpty(unformattedBackground) ? context.getResources().getString(com.daltavex.video_public.R.color.colorAccent) : unformattedBackground;
            String unformattedTextColor = ctaObject.getTextColor();
            String textColor = TextUtils.isEmpty(unformattedTextColor) ? context.getResources().getString(com.daltavex.video_public.R.color.white_alpha) : unformattedTextColor;
            String unformattedTitle = ctaObject.getTitle();
            String title = TextUtils.isEmpty(unformattedTitle) ? AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.hash_tags_hi) : unformattedTitle;

            final String link = ctaObject.getLink();
            // A CTA that omits these flags opens its link outside the app and prefers the pinned
            // browser package in openLink.
            final boolean openExternal = AppUtils.valueOrDefault(ctaObject.isOpenOutside(), Boolean.TRUE).booleanValue();
            final boolean openExternalChrome = AppUtils.valueOrDefault(ctaObject.isPreferChrome(), Boolean.TRUE).booleanValue();
            float radius = context.getResources().getDimension(com.daltavex.video_public.R.dimen.compat_control_corner_material);
            // All four corners use the same radius from the dimension resource. The parsed
            // background color is wrapped in a ColorStateList for this shape drawable.
            ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel().toBuilder().setAllCorners(0, radius).build();
            MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
            materialShapeDrawable.X(ColorStateList.valueOf(Color.parseColor(background)));
            p0_2.w0(cta, materialShapeDrawable);
            cta.setTextColor(Color.parseColor(textColor));
            cta.setText(title);
            cta.setVisibility(View.VISIBLE);
            // link and the two flags are final locals captured per call, so each bind installs a
            // listener holding that bind's CTA values.
            cta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(link, openExternal, openExternalChrome);
                    AnalyticsLogger.logCardCtaClick(getCurrentCardIdOrNull(), feedPosition);
                }
            });
        } catch (Exception e) {
            cta.setVisibility(View.GONE);
            AppLogger.e(e);
        }
    }

    @Override
    public float getAverageResolution() {
        return videoPlayer.getAverageResolution();
    }

    /**
     * Applies the sizes held by dimens to the header, avatar, player margin, texts and action
     * icons. The text sizes use COMPLEX_UNIT_PX, so every value is in pixels, not sp.
     */
    private void applyLayoutSizes() {
        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        lp1.height = dimens.getProfileMarginTopForRecyclerView();
        topSpace.setLayoutParams(lp1);

        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) userIcon.getLayoutParams();
        lp2.height = dimens.getUserIconSize();
        lp2.width = dimens.getUserIconSize();
        userIcon.setLayoutParams(lp2);

        ConstraintLayout.LayoutParams lp3 = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        lp3.topMargin = dimens.getProfileMarginBottom();
        videoPlayer.setLayoutParams(lp3);

        // setLineSpacing(add, 1) keeps the normal multiplier and adds the given number of extra
        // pixels per line.
        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getAuthorNameTextSize());
        authorNameTv.setLineSpacing(dimens.getAuthorNameLineSpacing(), 1);
        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getFollowTextSize());
        followUserBt.setLineSpacing(dimens.getFollowLineSpacing(), 1);

        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getBioTextSize());
        bioTv.setLineSpacing(dimens.getBioLineSpacing(), 1);

        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getVideoTitleTextSize());
        videoTitle.setLineSpacing(dimens.getVideoTitleLineSpacing(), 1);

        ConstraintLayout.LayoutParams lp4 = (ConstraintLayout.LayoutParams) videoTitle.getLayoutParams();
        lp4.setMargins(0, dimens.getVideoTitleMarginTop(), 0, 0);
        videoTitle.setLayoutParams(lp4);

        videoTitle.setPadding(dimens.getVideoTitlePaddingHorizontal(), dimens.getVideoTitlePaddingTop(), dimens.getVideoTitlePaddingHorizontal(), 0);

        ConstraintLayout.LayoutParams lp5 = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        lp5.setMargins(0, dimens.getSubDetailViewMarginTop(), 0, 0);
        subDetailView.setLayoutParams(lp5);

        likeIcon.setPadding(dimens.getIconPaddingLeft(), dimens.getIconPaddingTop(), dimens.getIconPaddingRight(), dimens.getIconPaddingBottom());
        saveIcon.setPadding(dimens.getIconPaddingLeft(), dimens.getIconPaddingTop(), dimens.getIconPaddingRight(), dimens.getIconPaddingBottom());
        // The reply, chat and share icons get doubled side padding. With a left padding of 4 px,
        // replyIcon gets 8 px on the left while like and save keep 4 px.
        replyIcon.setPadding(dimens.getIconPaddingLeft() * 2, dimens.getIconPaddingTop(), dimens.getIconPaddingRight(), dimens.getIconPaddingBottom());
        chatIcon.setPadding(dimens.getIconPaddingLeft() * 2, dimens.getIconPaddingTop(), dimens.getIconPaddingRight() * 2, dimens.getIconPaddingBottom());
        shareIcon.setPadding(dimens.getIconPaddingLeft(), dimens.getIconPaddingTop(), dimens.getIconPaddingRight() * 2, dimens.getIconPaddingBottom());

        commentIcon.setPadding(dimens.getIconPaddingLeft(), dimens.getIconPaddingTop(), dimens.getIconPaddingRight(), dimens.getIconPaddingBottom());
    }

    private void showVideo() {
        videoVisible = true;
        videoPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * Used for pages without a playable video. chatIcon becomes INVISIBLE so it keeps its space,
     * while the other views become GONE. Clearing videoVisible keeps showAllOverlays from bringing
     * them back.
     */
    private void hideVideoAndInfo() {
        videoVisible = false;
        videoPlayer.setVisibility(View.GONE);
        chatIcon.setVisibility(View.INVISIBLE);

        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        volumeBt.setVisibility(View.GONE);
    }

    /**
     * Runs after resetTimerText, so each number grows from half size and zero alpha to full size
     * and full alpha.
     */
    private void animateTimerText() {
        timerTextTv.animate().scaleX(1).scaleY(1).alpha(1).start();
    }

    /**
     * Missing pages and pages without a card are skipped silently. Otherwise the page's card is
     * wrapped in a NewsCard and passed to the presenter's onOrientationChanged with a false flag.
     */
    private void showCardAt(int index) {
        CardWrapper item = cardPages.get("" + index);
        if (item != null && item.getCard() != null) {
            feedPresenter.onOrientationChanged(feedPosition, false, new NewsCard(item.getCard()));
        }
    }

    /**
     * Puts the bars back to the single-bar layout made by initViews. Bar "0" stays, with progress
     * 0, full width, no margins, and is marked free; every other bar is removed from the layout.
     * Those other bars keep their entries in progressBarStates until buildProgressBars clears that
     * map.
     */
    private void resetProgressBars() {
        for (ProgressBar bar : progressBarStates.keySet()) {
            if (progressBars.get("0") == bar) {
                bar.setProgress(0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getProgressBarWidth(), progressBarHeight());
                lp.setMargins(0, 0, 0, 0);
                bar.setLayoutParams(lp);
                // Marking bar "0" free lets obtainProgressBar hand it out again when the next bind
                // builds bars.
                progressBarStates.put(bar, false);
            } else {
                progressBarLayout.removeView(bar);
            }
        }

        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the key set inside a for-each loop would cause.
        Iterator<String> iterator = progressBars.keySet().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().equalsIgnoreCase("0")) {
                iterator.remove();
            }
        }
    }

    /**
     * Parses link markup in the text, merges its entries into mentionMap, and attaches a
     * ColoredLinkSpan to each @ or # token whose text matches an entry. mentionMap must already be
     * non-null, which both bind paths ensure by calling setTitleText first.
     */
    private String linkifyText(String content) {
        PairStore parsedText = AppUtils.parseNisLinks(content);
        mentionMap.putAll(parsedText.getEntries());
        String text = parsedText.getName();
        // The keys are int arrays, which hash by identity, so every match has its own entry even
        // when two matches have the same text.
        HashMap<int[], String> mentionList = new HashMap<>();
        mentionList.putAll(findMentions(text, '@'));
        mentionList.putAll(findMentions(text, '#'));
        Spannable spannedText = new SpannableString(text);
        if (mentionList.size() > 0) {
            for (int[] hashtag : mentionList.keySet()) {
                String id = mentionList.get(hashtag);

                // A token with no matching mentionMap entry gets no span, so plain words that only
                // look like mentions stay unclickable.
                if (TextUtils.isEmpty(findMentionKey(id))) {
                    continue;
                }
                ColoredLinkSpan hashtagSpan = new ColoredLinkSpan(id, this::onLinkClicked);
                spannedText.setSpan(hashtagSpan, hashtag[0], hashtag[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = spannedText.toString();
        }
        return text;
    }

    /**
     * All conditions must hold: a bound card, not the user's own post, author info enabled in
     * settings, and not already following. For a group card with isGroupFollowed true it returns
     * false; for a user card only isUserFollowed is checked.
     */
    private boolean canShowFollowButton() {
        CardWrapper item = cardItem;
        return item != null && item.getCard() != null && !item.isUserPost() && MainApplication.getSettings().isAuthorInfoEnabled() && (isGroupCard ? !isGroupFollowed : !isUserFollowed);
    }

    /**
     * Same parsing as linkifyText, but it replaces mentionMap instead of adding to it, so stale
     * entries from an earlier page are dropped.
     */
    private void setTitleText(String title) {
        PairStore parsedText = AppUtils.parseNisLinks(title);
        this.mentionMap = parsedText.getEntries();
        String text = parsedText.getName();
        HashMap<int[], String> mentionList = new HashMap<int[], String>();
        mentionList.putAll(findMentions(text, '@'));
        mentionList.putAll(findMentions(text, '#'));
        styledTitle = new SpannableString(text);
        if (mentionList.size() > 0) {
            for (int[] hashtag : mentionList.keySet()) {
                String id = mentionList.get(hashtag);

                if (TextUtils.isEmpty(findMentionKey(id))) {
                    continue;
                }
                ColoredLinkSpan hashtagSpan = new ColoredLinkSpan(id, this::onLinkClicked);
                styledTitle.setSpan(hashtagSpan, hashtag[0], hashtag[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The touch listener is installed only when the title has @ or # tokens; titles
            // without them are set as plain text and keep any listener set earlier.
            videoTitle.setText(styledTitle);
            videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            videoTitle.setText(text);
        }
    }

    /**
     * Group cards never show the verified layout, even when the card asks for it.
     */
    private boolean shouldShowVerifiedView() {
        return cardItem != null && cardItem.shouldShowNewVerifiedView() && MainApplication.getSettings().isAuthorInfoEnabled() && !isGroupCard;
    }

    /**
     * Tooltips are localized once in initViews and are not refreshed when the card changes.
     */
    private void applyIconLabels() {
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.image_to_video_header_ta));
        TooltipCompat.setTooltipText(saveIcon, AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.reporting_card_bn));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.chat_alert_no_button_text_as));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.settings_location_label_or));
        TooltipCompat.setTooltipText(replyIcon, AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.rating_pop_up_yes));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.category_bookmarks_label_ta));
    }

    private void updateLikeIcon() {
        if (isLiked) {
            likeIcon.setImageDrawable(h_2.b(context.getResources(), com.daltavex.video_public.R.drawable.ic_groups_icon_grey, null));
        } else {
            likeIcon.setImageDrawable(h_2.b(context.getResources(), com.daltavex.video_public.R.drawable.ic_sdk_close, null));
        }
    }

    /**
     * Does nothing unless the presenter reports this card as active. In picture-in-picture it
     * hides every overlay and tells the presenter the cards changed; otherwise it restores them.
     */
    private void updateOverlayVisibility() {
        if (!isCardActive()) {
            return;
        }
        if (isInPip()) {
            hideAllOverlays();
            feedPresenter.onCardsChanged();
        } else {
            showAllOverlays();
        }
    }

    private void updateSaveIcon(boolean isSaved) {
        if (isSaved) {
            saveIcon.setImageDrawable(h_2.b(context.getResources(), com.daltavex.video_public.R.drawable.ic_pugmark_settings_bg, null));
        } else {
            saveIcon.setImageDrawable(h_2.b(context.getResources(), com.daltavex.video_public.R.drawable.ic_search_app_bar, null));
        }
    }

    /**
     * Needs rootView, so it only works after createView. It clears the tag that the timer_header
     * view stores under its own id.
     */
    private void clearTimerHeaderTag() {
        View view = rootView.findViewById(com.daltavex.video_public.R.id.timer_header);
        if (view != null) {
            view.setTag(com.daltavex.video_public.R.id.timer_header, null);
        }
    }

    /**
     * With immediate set, the five controls become GONE at once. Otherwise they fade from alpha 1
     * to 0 over 200 ms, and fadeListener then calls back with true to set them GONE.
     */
    private void toggleControls(boolean immediate) {
        if (immediate) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        } else if (!seekFrwdView.isAnimating() && !seekBackView.isAnimating()) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(playPauseBt,
                    ImageView.ALPHA, new float[]{1.0f, 0.0f}).setDuration(200);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(seekBackView,
                    ImageView.ALPHA, new float[]{1.0f, 0.0f}).setDuration(200);

            ObjectAnimator anim3 = ObjectAnimator.ofFloat(volumeBt,
                    ImageView.ALPHA, new float[]{1.0f, 0.0f}).setDuration(200);
            ObjectAnimator anim4 = ObjectAnimator.ofFloat(seekFrwdView,
                    ImageView.ALPHA, new float[]{1.0f, 0.0f}).setDuration(200);
            ObjectAnimator anim5 = ObjectAnimator.ofFloat(playerShadow,
                    ImageView.ALPHA, new float[]{1.0f, 0.0f}).setDuration(200);

            animatorSet.addListener(this.fadeListener);
            animatorSet.playTogether(anim1, anim2, anim3, anim4, anim5);
            animatorSet.start();
        }
    }

    /**
     * A negative count means unknown: the number is hidden and the icon's right padding grows from
     * 5 dp to 10 dp to fill the gap. cardItem must be bound, since its comment count is read
     * without a null check.
     */
    private void updateCounts() {
        if (likeCount >= 0) {
            likeCountTv.setText(AppUtils.formatCount(likeCount, 0));
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPx(5), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.VISIBLE);
        } else {
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPx(10), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.GONE);
        }

        // The comment count is shown only when comments are enabled in settings and the card's
        // count is not negative.
        if (MainApplication.getSettings().isCommentsEnabled() && cardItem.getCommentCount() >= 0) {
            commentCountTv.setText(AppUtils.formatCount(cardItem.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(5), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(10), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds pages from scratch: the card goes under "0" and each related card under its
     * position plus one. A list of 2 gives totalCount 3 and keys "0", "1" and "2"; a null list
     * stores only "0". A null card is still wrapped and stored.
     */
    private void fillCardPages(List<GenericCard> nextCardsList, GenericCard card) {
        cardPages.clear();
        int i = 0;
        int totalCount = nextCardsList != null ? nextCardsList.size() + 1 : 1;
        while (i < totalCount) {
            CardWrapper item;
            if (i == 0) {
                item = new CardWrapper(card);
            } else {
                item = new CardWrapper(nextCardsList.get(i - 1));
            }
            cardPages.put(i + "", item);
            i++;
        }
    }

    /**
     * State names are compared ignoring case. Only unpublished and admin-deleted cards show the
     * state pill, each with its own background and icon; every other state hides it.
     */
    private void updateStateText() {
        if (cardItem != null && (State.UNPUBLISHED.getString().equalsIgnoreCase(cardItem.getState()) || State.ADMIN_DELETED.getString().equalsIgnoreCase(cardItem.getState()))) {
            if (State.UNPUBLISHED.getString().equalsIgnoreCase(cardItem.getState())) {
                stateTextConatiner.setBackgroundResource(com.daltavex.video_public.R.drawable.plus_animated_vector_reverse);
                questionIcon.setImageResource(com.daltavex.video_public.R.drawable.ic_public_app_accent_large_icon);
            } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(cardItem.getState())) {
                stateTextConatiner.setBackgroundResource(com.daltavex.video_public.R.drawable.plus_bbg);
                questionIcon.setImageResource(com.daltavex.video_public.R.drawable.ic_public_app_accent_large_icon1);
            }
            stateTextConatiner.setVisibility(View.VISIBLE);
            stateText.setText(String.format("%s", cardItem.getStateText()));
        } else {
            stateTextConatiner.setVisibility(View.GONE);
        }
    }

    /**
     * Always builds at least one bar: a count of 0 or less is treated as 1. Old bars are dropped
     * from the layout and from both maps before new ones are made.
     */
    private void buildProgressBars(int replyCount) {
        int total = replyCount <= 0 ? 1 : replyCount;
        progressBars.clear();
        progressBarLayout.removeAllViews();

        // Because this map is emptied first, obtainProgressBar finds no free bar and creates a new
        // ProgressBar for every slot.
        progressBarStates.clear();

        // Each bar gets an equal share of the full width after (total - 1) gaps of
        // 3 dp are taken off, and integer division drops the remainder. Example:
        // width 1000 px, 3 dp = 6 px and total 4 give (1000 - 18) / 4 = 245 px per bar.
        int barWidth = (getProgressBarWidth() - (total - 1) * AppUtils.dpToPx(3)) / total;
        for (int i = 0; i < total; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(barWidth, progressBarHeight());
            // The last bar gets no right margin, so the bars and their gaps add up to the width
            // used in the division above.
            lp.setMargins(0, 0, i == total - 1 ? 0 : AppUtils.dpToPx(3), 0);
            ProgressBar progressBar = obtainProgressBar();
            progressBar.setLayoutParams(lp);
            progressBarLayout.addView(progressBar);
            progressBars.put(i + "", progressBar);
            progressBarStates.put(progressBar, true);
        }
    }

    /**
     * In this class isLiveCard returns false, so the top group is shown and the action icons are
     * refreshed.
     */
    private void showTopGroup() {
        if (!isLiveCard()) {
            topGroup.setVisibility(View.VISIBLE);
            updateActionIcons();
        }
    }

    /**
     * Starts the countdown one above the configured seconds. onCountdownTick shows n minus the
     * tick value minus one, so with 5 seconds, n is 6: the text starts at 6, tick 0 shows 5, and a
     * tick carrying 5 would show 0.
     */
    private void showAutoPlayTimer() {
        autoPlayTimerBgShadow.setVisibility(View.VISIBLE);
        timerHeaderTv.setVisibility(View.VISIBLE);
        timerTextTv.setVisibility(View.VISIBLE);
        cancelTimerTv.setVisibility(View.VISIBLE);
        startAutoPlayCountdown(RemoteConfigManager.getInstance().getAutoplaySeconds() + 1);
    }

    /**
     * Users who are not logged in are sent to the login flow tagged with the follow action, and
     * the tap is not applied.
     */
    private void handleFollowUser() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }

        if (!TextUtils.isEmpty(authorId)) {
            // The new state is applied before it is stored, so the button changes at once. Calling
            // updateFollowButton with false keeps the group visible and shows the followed label.
            isUserFollowed = !isUserFollowed;

            updateFollowButton(false);

            AnalyticsLogger.logFollowUser(authorId, isUserFollowed, "FEED");
            RealmHelper.getInstance().setUserFollowing(authorId, isUserFollowed);
            // Every registered card, this one included, receives the event and updates any card by
            // the same author through onFollowStatusChanged.
            EventBus.getDefault().post(new FollowStatusChangedEvent(authorId, isUserFollowed));
        }
    }

    /**
     * Share is hidden when the card disables sharing. Chat needs login, chat enabled in settings
     * and a user post. Save is hidden for user posts and sponsored cards. Reply is hidden when
     * replies are off in settings, the card is sponsored, or the hosting VideoFeedActivity reports
     * replies hidden.
     */
    private void updateActionIcons() {
        shareIcon.setVisibility(cardItem.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getSettings().isChatEnabled() && isUserPost ? View.VISIBLE : View.GONE);
        saveIcon.setVisibility(cardItem != null && (cardItem.isUserPost() || cardItem.isSponsored()) ? View.GONE : View.VISIBLE);
        if (!MainApplication.getSettings().isReplyEnabled() || (cardItem != null && cardItem.isSponsored())) {
            replyIcon.setVisibility(View.GONE);
            return;
        }
        // The host check only applies when the context is a VideoFeedActivity; on any other screen
        // the reply icon follows settings and card type alone.
        if (context instanceof VideoFeedActivity && ((VideoFeedActivity) context).isReplyHidden()) {
            replyIcon.setVisibility(View.GONE);
            return;
        }
        replyIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The first branch is taken when the current target is not followed. For a user card that
     * means isUserFollowed is false; for a group card it means isGroupFollowed is false. Label and
     * color change between the two states, and the group's label strings replace the user's when
     * isGroupCard is set.
     */
    private void updateFollowButton(boolean animate) {
        if ((!isUserFollowed || isGroupCard) && (!isGroupFollowed || !isGroupCard)) {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? com.daltavex.video_public.R.string.gst_name_ta : com.daltavex.video_public.R.string.feedback_as));
            followUserBt.setTextColor(androidx.core.content.a_2.c(context, com.daltavex.video_public.R.color.colorAccent));
            followGroup.setVisibility(View.VISIBLE);
        } else {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? com.daltavex.video_public.R.string.gst_pincode : com.daltavex.video_public.R.string.feedback_pop_up_subtitle_hi));
            followUserBt.setTextColor(androidx.core.content.a_2.c(context, com.daltavex.video_public.R.color.button_disable));
            // With animate false, which the click handlers pass, the group stays visible and shows
            // the followed label. Binds pass true and hide it.
            if (animate) {
                followGroup.setVisibility(View.GONE);
            }

            // Once the target is followed, the pending splash and any running splash animation are
            // stopped, so the button no longer pulses.
            if (handler != null) {
                handler.removeCallbacks(splashRunnable);
            }
            if (splashAnimation != null) {
                splashAnimation.setAnimationListener(null);
                splashAnimation.cancel();
            }
        }
    }

    /**
     * Drops the first character, the @ or #, and compares both the bare and the full token,
     * ignoring case, with each entry's second value. It returns the first key that matches, or
     * null when there is no match or no map. For "#goal" an entry whose second value is "goal" or
     * "#goal" matches. The mention must not be empty, since substring(1) would throw; callers make
     * sure of that.
     */
    private String findMentionKey(String mention) {
        String actualMention = mention.substring(1, mention.length());
        if (mentionMap != null) {
            for (String key : mentionMap.keySet()) {
                if (actualMention.equalsIgnoreCase(mentionMap.get(key).second) || mention.equalsIgnoreCase(mentionMap.get(key).second)) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * There are three branches. A group card shows the group name, image and indicator. A card
     * that should show the verified layout shows the profile from the user JSON. Anything else
     * shows only "@" plus the author name. Each branch sets isVerifiedUser, which callers read
     * right after this call.
     */
    private void updateAuthorInfo() {

        if (isGroupCard) {
            // This local parse shadows the groupInfo field and does not update it.
            SearchGroup groupInfo = new Gson().fromJson(cardItem.getGroupInfoString(), SearchGroup.class);
            isVerifiedUser = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            groupIndicator.setVisibility(View.VISIBLE);
            // The bio line prefers the card's display name and falls back to "@" plus the author
            // name; with neither, it is hidden.
            if (!TextUtils.isEmpty(cardItem.getDisplayName())) {
                bioTv.setText(AppUtils.formatLocalizedString(context, com.daltavex.video_public.R.string.poll_undermoderation_pa, cardItem.getDisplayName()));
                bioTv.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(authorName)) {
                bioTv.setText(AppUtils.formatLocalizedString(context, com.daltavex.video_public.R.string.poll_undermoderation_pa, "@" + authorName));
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }

            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getName())) {
                authorNameTv.setText(groupInfo.getName());
            } else {
                authorNameTv.setText("");
            }
            // An empty URL is passed when the group JSON did not parse, so the request uses its
            // fallback drawable; the image is cropped to a circle with CircleCrop.
            p2.a_2
                    .c(MainApplication.getInstance().getApplicationContext())
                    .y((groupInfo != null) ? groupInfo.getImageUrl() : "")
                    .a(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .k(com.daltavex.video_public.R.drawable.ic_gallery_selected)
                    .c0(com.daltavex.video_public.R.drawable.ic_gallery_selected)
                    .H0(userIcon);
        } else if (shouldShowVerifiedView()) {
            Gson parser = new Gson();
            groupIndicator.setVisibility(View.GONE);
            UserProfile userInfo = parser.fromJson(cardItem.getUserInfoString(), UserProfile.class);
            // A missing or unparsable user JSON counts as not verified, and a badge value of 0 is
            // never passed to setTickBadge in that case.
            isVerifiedUser = userInfo != null ? userInfo.isUserVerified() : false;
            if (isVerifiedUser) {
                ActivityUtils.setTickBadge(verifiedBadge, userInfo != null ? userInfo.getUserVerifiedValue() : 0);
                verifiedIconViewGroup.setVisibility(View.VISIBLE);
            } else {
                verifiedIconViewGroup.setVisibility(View.GONE);
            }
            userIcon.setVisibility(View.VISIBLE);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getBio())) {
                // The possessive regex removes trailing whitespace only. For a sponsored card, bio
                // "Chef  " with label X becomes "X | Chef".
                String bio = userInfo.getBio().replaceFirst("\\s++$", "");
                bio = (cardItem.isSponsored() ? sponsoredLabel() + " | " : "") + bio;
                bioTv.setText(bio);
                bioTv.setVisibility(View.VISIBLE);
            } else if (cardItem.isSponsored()) {
                bioTv.setText(sponsoredLabel());
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }

            // Without a profile name it falls back to "@" plus the card's author name, the same
            // text the plain branch uses.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                authorNameTv.setText(userInfo.getName());
            } else {
                authorNameTv.setText("@" + authorName);
            }
            p2.a_2
                    .c(MainApplication.getInstance().getApplicationContext())
                    .y((userInfo != null) ? userInfo.getPhotoUrl() : "")
                    .a(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .k(com.daltavex.video_public.R.drawable.ic_send)
                    .c0(com.daltavex.video_public.R.drawable.ic_send)
                    .H0(userIcon);
        } else {
            // The plain branch clears the verified flag and hides avatar, indicator and bio.
            this.isVerifiedUser = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            groupIndicator.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);

            // followGroup is made visible here without checking canShowFollowButton. The bind
            // methods call updateAuthorInfo before their follow check, so hideFollowGroup can
            // still override this.
            if (MainApplication.getSettings().isAuthorInfoEnabled()) {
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
     * Reuses the first bar marked free. HashMap iteration order decides which one that is when
     * several are free. If none is free it creates a new horizontal bar with the app's progress
     * drawable.
     */
    private ProgressBar obtainProgressBar() {
        for (ProgressBar bar : progressBarStates.keySet()) {
            if (progressBarStates.get(bar) != null && !progressBarStates.get(bar)) {
                // A reused bar is detached first, since addView throws IllegalStateException for a
                // child that still has a parent.
                ViewGroup parent = (ViewGroup) bar.getParent();
                if (parent != null) {
                    parent.removeView(bar);
                }
                progressBarStates.put(bar, true);
                bar.setProgress(0);
                return bar;
            }
        }

        // A new bar is not added to progressBarStates here; each caller records it as in use after
        // placing it.
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setProgressDrawable(AppUtils.getDrawable(context, com.daltavex.video_public.R.drawable.notify_panel_notification_icon_bg));
        return bar;
    }

    /**
     * Does nothing once onRecycled has cleared splashAnimation. The only caller passes false, so
     * the runnable is queued with no delay.
     */
    private void scheduleSplashAnimation(boolean delayed) {
        if (splashAnimation == null) {
            return;
        }
        if (handler == null) {
            // A Handler built with no arguments uses the looper of the calling thread, here the UI
            // thread that calls onVisibilityChange.
            handler = new Handler();
        }
        handler.postDelayed(splashRunnable, delayed ? 1000 : 0);
    }

    private int progressBarHeight() {
        return AppUtils.dpToPx(2);
    }

    /**
     * Stops all three parts of the splash effect: the view animator, the Animation object and the
     * queued runnable.
     */
    private void cancelFollowAnimation() {
        if (followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }
        if (splashAnimation != null) {
            splashAnimation.setAnimationListener(null);
            splashAnimation.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(splashRunnable);
        }
    }

    /**
     * The card's own sponsored text wins when it is not empty; otherwise a localized default label
     * is used.
     */
    private String sponsoredLabel() {
        String defaultLabel = AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.settings_notifications_label_mr);
        return (cardItem != null && !TextUtils.isEmpty(cardItem.getSponsoredText())) ? cardItem.getSponsoredText() : defaultLabel;
    }

    /**
     * activeValue comes from findMentionKey, so the key exists in mentionMap and get never returns
     * null for it.
     */
    private String getMentionValue(String activeValue) {
        return mentionMap != null ? mentionMap.get(activeValue).first : null;
    }

    /**
     * Refreshes the main card's data, for example after it is reloaded. Page "0" is updated in
     * place, so reply pages already stored stay.
     */
    private void bindCard(GenericCard card) {
        if (card == null) {
            return;
        }
        this.replyOffset = card.getReplyOffset();

        if (cardPages.get("0") == null) {
            CardWrapper item = new CardWrapper(card);
            cardPages.put("0", item);
        } else {
            cardPages.get("0").setCard(card);
        }

        // A card needs one bar for itself plus one per reply. With 2 replies it expects 3 bars and
        // rebuilds only when the count differs.
        if (card.getReplyCount() + 1 != progressBars.size()) {
            buildProgressBars(card.getReplyCount() + 1);
        }

        // While a reply page is showing, only the stored data changes; the visible views keep
        // showing the reply until the user returns to page "0".
        if (currentIndex != 0) {
            return;
        }

        this.cardItem = cardPages.get("0");

        setTitleText(cardItem.getTitle());
        applyTopCta();

        String byline = "";
        boolean showSubDetail = false;
        if (!TextUtils.isEmpty(cardItem.getByLine())) {
            byline = linkifyText(cardItem.getByLine());
            showSubDetail = true;
        }

        String viewCountText = "";
        // Live videos show their view count in the live badge. Other cards add "count label" to
        // the detail line, but only when they are not replies.
        if (card.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && cardItem.getViewCount() >= 0) {
            String viewCount = AppUtils.formatCount(cardItem.getViewCount(), 0);
            liveCountContainer.setVisibility(View.VISIBLE);
            liveCountText.setText(viewCount);
        } else {
            if (cardItem.getViewCount() >= 0 && !cardItem.isReply()) {
                viewCountText = AppUtils.formatCount(cardItem.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.username_as);
                showSubDetail = true;
                liveCountContainer.setVisibility(View.GONE);
            }
        }
        if (showSubDetail) {
            // The " | " joiner appears only when both parts exist. View text "350 L" and byline
            // "B" give "350 L | B"; with no byline the result is "350 L".
            subDetailView.setText(viewCountText + (TextUtils.isEmpty(viewCountText) || TextUtils.isEmpty(byline) ? "" : " | ") + byline);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        authorName = cardItem.getAuthorName();
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(authorName)) {
            // Newlines become spaces, so every "@" plus name label built from this field stays a
            // single line of text.
            authorName = authorName.replaceAll("\n", " ");
        }

        updateAuthorInfo();
        // Must follow updateAuthorInfo, which sets isVerifiedUser for this card.
        verifiedBadge.setVisibility(isVerifiedUser ? View.VISIBLE : View.GONE);
        // Read through the same AppUtils.getStoredStringFlag lookup, with the card id and the
        // card's own flag, that bindCurrentPage uses, so both bind paths agree on the like state.
        isLiked = AppUtils.getStoredStringFlag(cardItem.getCardId(), cardItem.isLike());
        likeCount = cardItem.getLikeCount();
        updateCounts();
        updateLikeIcon();
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(cardItem.getCardId()));

        // Unlike bindCurrentPage, this path does not set authorId, so stored follow state is read
        // only when an earlier bind left authorId set.
        if (!canShowFollowButton()) {
            hideFollowGroup();
        } else {
            if (!TextUtils.isEmpty(authorId)) {
                if (isGroupCard) {
                    isGroupFollowed = AppUtils.getStoredToggle(authorId, cardItem.isGroupFollowing());
                } else {
                    isUserFollowed = AppUtils.getStoredSetFlag(authorId, cardItem.isUserFollowing());
                }
            }
            updateFollowButton(true);
        }
        if (card.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
            liveContainer.setVisibility(View.VISIBLE);
        } else {
            liveContainer.setVisibility(View.GONE);
        }
    }

    private void hideAllOverlaysActions() {
        shareIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        commentCountTv.setVisibility(View.GONE);
        saveIcon.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
    }

    /**
     * Also cancels the splash, so no queued animation runs on a button that is hidden.
     */
    private void hideFollowGroup() {
        followGroup.setVisibility(View.GONE);
        cancelFollowAnimation();
    }

    /**
     * Only the tenant whose full name matches Tenant.TAMIL gets this change; the value written to
     * the author name's layout params is 180 dp in pixels.
     */
    private void adjustAuthorNameMargin() {
        if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams();
            lp.T = AppUtils.dpToPx(180);
        }
    }

    /**
     * Called from initViews and on each visible event. The follow label is reset to the
     * not-followed text for the current card kind until updateFollowButton sets it again.
     */
    private void updateLabels() {
        timerHeaderTv.setText(AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.tap_voice_pugmark));
        followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? com.daltavex.video_public.R.string.gst_name_ta : com.daltavex.video_public.R.string.feedback_as));
    }

    /**
     * The id is built by AppUtils.hashForTab from reply flag, card id, parent id and feed id, the
     * same inputs bindCurrentPage uses for the player id. Without a card it asks about -1.
     */
    private boolean isCardActive() {
        return feedPresenter.canShowCard(cardItem != null && cardItem.getCard() != null ? AppUtils.hashForTab(cardItem.isReply(), cardItem.getCard().getId(), cardItem.getParentId(), cardItem.getFeedId()) : -1L);
    }

    /**
     * Only devices that AppUtils reports as supporting picture-in-picture are checked. The context
     * must be an Activity, since it is cast without a check.
     */
    private boolean isInPip() {
        if (AppUtils.hasPictureInPicture()) {
            Activity activity = (Activity) context;
            return activity.isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Same flow as handleFollowUser, but the event is posted before the button is redrawn. The
     * post also reaches this card, which sets isGroupFollowed to the same value.
     */
    private void handleJoinGroup() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity) context, UserAction.JOIN_GROUP.getString());
            return;
        }

        if (!TextUtils.isEmpty(authorId)) {

            isGroupFollowed = !isGroupFollowed;

            AnalyticsLogger.logJoinGroup(authorId, isGroupFollowed, "GROUP_FEED");
            RealmHelper.getInstance().setJoinGroup(authorId, isGroupFollowed);
            EventBus.getDefault().post(new GroupStatusChangedEvent(authorId, isGroupFollowed));

            updateFollowButton(false);
        }
    }

    /**
     * A bottom-bar overlay replaces bottomBarView with the placeholder and clears the timer-header
     * tag. A social-action overlay only limits how far left the overlay may sit. Both kinds then
     * show and set up the overlay view.
     */
    private void applyOverlay(ImageOverlay overlay) {
        if (overlay.isForBottomBar()) {
            bottomBarView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageOverlayBottomBarPlaceholder.getLayoutParams();
            lp.W = overlay.getBottomBarHeightPercent();
            imageOverlayBottomBarPlaceholder.setLayoutParams(lp);
            imageOverlayBottomBarPlaceholder.setVisibility(View.VISIBLE);
            clearTimerHeaderTag();
        } else if (ImageOverlay.ScreenLocation.SOCIAL_ACTION.equals(overlay.getScreenLocation())) {
            // The bias is the save icon's right edge plus 5 dp, as a fraction of the parent width.
            // For a right edge of 600 px, parent left 0, 5 dp = 10 px and width 1080 px, it is 610
            // / 1080, about 0.565.
            float bias = (float) (saveIcon.getRight() - parent.getLeft() + AppUtils.dpToPx(5)) / (parent.getWidth());
            imageOverlayView.setHorizontalMinBias(bias);
        }
        imageOverlayView.setVisibility(View.VISIBLE);
        imageOverlayView.setup(overlay);
    }

    /**
     * Registered with h on the countdown chain; it hides the timer and logs the autoplay event
     * through advanceAfterCountdown.
     */
    private void onCountdownDisposed() throws Throwable {
        advanceAfterCountdown();
    }

    /**
     * Turns tick value k into the number shown: with timeInSeconds 6, k = 2 shows 6 - 2 - 1 = 3.
     * Each number is reset and animated in again.
     */
    private void onCountdownTick(int timeInSeconds, Long second) throws Throwable {
        Long time = timeInSeconds - second - 1L;
        resetTimerText();
        timerTextTv.setText(String.valueOf(time));
        animateTimerText();
    }

    private static void logCountdownError(Throwable error) throws Throwable {
        AppLogger.e(error);
    }

    /**
     * Hides the timer and tells the presenter that playback stopped.
     */
    private void onCountdownComplete() throws Throwable {
        hideAutoPlayTimer();
        pausePresenter();
    }

    /**
     * Does nothing without a player or when buffer analytics is off; in that case the counters are
     * not cleared. Otherwise it reports once and resets both the player's counter and the local
     * ones.
     */
    private void reportWatchTime() {
        if (cachedPlayer == null) {
            return;
        }

        if (!RemoteConfigManager.getInstance().isBufferAnalyticsEnabled()) {
            return;
        }

        // A stall still in progress is added first. For example, 300 ms collected earlier plus 200
        // ms now reports 500 ms with the player's current duration.
        if (videoPlayer.isBuffering()) {
            watchedTimeMs += videoPlayer.getBufferingTime();
            watchedDurationMs = (int) cachedPlayer.getDuration();
        }

        if (watchedTimeMs > 0) {
            MainApplication.getSettings().reportBufferingTime(watchedTimeMs, watchedDurationMs);
        }

        videoPlayer.resetBufferingTime();
        watchedTimeMs = 0;
        watchedDurationMs = 0;
    }

    /**
     * On a reply page this returns the main card's author and also overwrites the authorName
     * field, which onAuthorNameClicked and the share handler read later.
     */
    @Override
    public String getDisplayAuthorName() {
        if (cardItem.isReply()) {
            if (cardPages != null && cardPages.get("0") != null) {
                authorName = cardPages.get("0").getAuthorName();
            }
        } else {
            authorName = cardItem.getAuthorName();
        }
        return authorName;
    }

    @Override
    public void markPlayerReady() {
        playerReady = true;
    }

    @Override
    public long getTotalBufferingTime() {
        return videoPlayer.getTotalBufferingTime();
    }

    /**
     * Always clears the overlay view and the bottom-bar placeholder first, so an overlay from a
     * previous item never stays. An overlay is applied only on the feed tab, but it is returned in
     * every case so the caller can decide about the bottom bar. cardItem must be bound.
     */
    public ImageOverlay loadImageOverlay() {
        ImageOverlay overlay = overlayRepository.getOverlay(feedPosition);
        imageOverlayView.setVisibility(View.GONE);
        imageOverlayView.reset();
        imageOverlayBottomBarPlaceholder.setVisibility(View.GONE);
        if (!Constants.CategoryTab.FEED_TAB.toString().equals(cardItem.getFeedId()) || overlay == null) {
            return overlay;
        }
        // Posted so that the saveIcon and parent widths read by applyOverlay come from a finished
        // layout.
        parent.post(() -> applyOverlay(overlay));
        return overlay;
    }

    /**
     * Returns the main card from page "0", not the reply being shown; getCurrentCardIdOrNull
     * reports the page that is shown.
     */
    @Override
    public GenericCard getCurrentCard() {
        return cardPages.get("0") == null ? null : cardPages.get("0").getCard();
    }

    @Override
    public void hideControlsInstant() {
        toggleControls(true);
    }

    @Override
    public VideoPlayer3 getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public long getStartDelayTime() {
        return videoPlayer.getStartDelayTime();
    }

    public void hideAutoPlayTimer() {
        autoPlayTimerBgShadow.setVisibility(View.GONE);
        timerHeaderTv.setVisibility(View.GONE);
        timerTextTv.setVisibility(View.GONE);
        cancelTimerTv.setVisibility(View.GONE);
    }

    /**
     * Replies come from the local Realm store rather than from the card object.
     */
    @Override
    public void bindFeedCard(Card card, int position) {
        GenericCard genericCard = ((NewsCard) card).getCard();
        bindCardWithRelated(card, position, RealmHelper.getInstance().getRepliesOf(genericCard));
    }

    @Override
    public List<String> getTags() {
        return this.tags;
    }

    public String getCurrentCardIdOrNull() {
        if (cardItem == null) {
            return null;
        }
        return cardItem.getCardId();
    }

    /**
     * The height comes from the texture view's on-screen visible area, and the rectangle is moved
     * so its top is 0. Left and right stay in screen coordinates.
     */
    @Override
    public Rect getVisibleRect() {
        Rect rect = new Rect();
        Point offset = new Point();
        Rect videoLocalRect = new Rect();
        videoPlayer.getGlobalVisibleRect(videoLocalRect);
        videoPlayer.textureView.getGlobalVisibleRect(rect, offset);
        int height = rect.height();
        rect.top = 0;
        rect.bottom = height;
        return rect;
    }

    // Ticks once a second until the countdown ends, then moves on to the next card.
    public void startAutoPlayCountdown(int timeInSeconds) {
        // Shows the starting number before the first tick arrives.
        resetTimerText();
        timerTextTv.setText(String.valueOf(timeInSeconds));
        animateTimerText();
        // The subscription is stored for cancelTimerClicked. Ticks go to onCountdownTick, errors
        // to logCountdownError and the end to onCountdownComplete.
        timerSubscription = ej.f_2.v(0L, 1L, TimeUnit.SECONDS)
                .I(timeInSeconds)
                .H(vj.a_2.b())
                .z(dj.b_2.c())
                .h(this::onCountdownDisposed)
                .F(
                        second -> this.onCountdownTick(timeInSeconds, second),
                        LiveCardViewForRecyclerView::logCountdownError,
                        this::onCountdownComplete
                );
    }

    /**
     * A version of -1 marks the card as invalid; replyViewClicked checks the same value.
     */
    @Override
    public boolean isCardVersionValid() {
        return cardItem != null && cardItem.getCard() != null && cardItem.getVersion() != -1;
    }

    public HashMap<int[], String> findMentions(String text, char prefix) {
        HashMap<int[], String> results = new HashMap<int[], String>();
        String valid;
        if (prefix == '@') {
            valid = "@\\w[\\w.]+\\w";
        } else {
            valid = "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        }
        Pattern p = Pattern.compile(valid);
        Matcher m = p.matcher(text);

        while (m.find()) {
            int[] location = new int[]{m.start(), m.end()};
            results.put(location, m.group());
        }
        return results;
    }

    /**
     * Realm replies either replace the pages (isFromNextCard) or are appended to them.
     */
    public void bindGenericCard(GenericCard card, boolean isFromNextCard) {
        bindCard(card);
        List<GenericCard> nextCardList = RealmHelper.getInstance().getRepliesOf(card);
        // An empty or null list leaves replyCount at its earlier value instead of setting it to 0.
        if (!AppUtils.isNullOrEmpty(nextCardList)) {
            replyCount = nextCardList.size();
        }
        bindCardList(card, nextCardList, isFromNextCard);
    }

    /**
     * Only the main card's comments open, even on a reply page.
     */
    @Override
    public void openComments() {
        if (cardPages.get("0") == null || cardPages.get("0").getCard() == null) {
            return;
        }
        Intent intent = new Intent(context, CommentsActivity.class);
        // Sticky, so a subscriber that registers after startActivity still receives the card and
        // feed position.
        EventBus.getDefault().postSticky(new CardPosition(cardPages.get("0").getCard(), feedPosition));
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(com.daltavex.video_public.R.anim.pull_out_to_bottom, com.daltavex.video_public.R.anim.right_to_left_start);
    }

    /**
     * With isFromNextCard, pages are rebuilt from the card and the list starting at key "1", and
     * page 0 plays at once. Otherwise the list is appended after the existing keys: pages "0" to
     * "2" and two new cards give keys "3" and "4". No bars are made for appended pages here.
     */
    public void bindCardList(GenericCard card, List<GenericCard> nextCardsList, boolean isFromNextCard) {
        int offset = cardPages.size();
        if (isFromNextCard) {
            cardPages.clear();
            CardWrapper item = new CardWrapper(card);
            cardPages.put("0", item);
            offset = 1;
        }
        for (int i = 0; i < nextCardsList.size(); i++) {
            CardWrapper item = new CardWrapper(nextCardsList.get(i));
            cardPages.put(offset + "", item);
            offset++;
        }

        if (isFromNextCard) {
            currentIndex = 0;
            bindCurrentPage(true);
        } else {
            //if you dont have a cardItem yet, then binding the first card
            if (cardItem == null) {
                bindCurrentPage(true);
            }
        }
    }

    @Override
    public long getVideoDuration() {
        return videoPlayer.getTotalDuration();
    }

    @Override
    public boolean isPlayerReady() {
        return playerReady;
    }

    /**
     * Main bind entry from the adapter. It resets per-item volume and reply state, rebuilds pages
     * and bars, binds page currentIndex without autoplay, then binds the top and bottom bars and
     * any image overlay.
     */
    @Override
    public void bindCardWithRelated(Card cardAtIndex, int feedPosition, List<GenericCard> relatedCards) {
        GenericCard card = ((NewsCard) cardAtIndex).getCard();

        volumeChangedByUser = false;
        this.feedPosition = feedPosition;

        this.needsRebind = true;
        // The icon shows "ON" when the app is not globally muted.
        setVolumeIconStatus(!MainApplication.isMuted());

        replyOffset = card == null ? "" : card.getReplyOffset();
        int replyCount = card == null ? 0 : card.getReplyCount();
        this.replyCount = replyCount;

        // With no replies the existing bars stay, normally the single bar "0" left by initViews or
        // resetProgressBars.
        if (replyCount > 0) {
            buildProgressBars(replyCount + 1);
        }

        fillCardPages(relatedCards, card);

        // Passes false, so the player is bound but not told to play; playback starts later from
        // onVisibilityChange.
        bindCurrentPage(false);

        Bundle extras;
        // fillCardPages has just stored key "0", so the page's own bundle is used; the other
        // branches apply only if that entry is missing.
        if (cardPages != null && cardPages.get("0") != null) {
            extras = cardPages.get("0").getBundle();
        } else if (card == null) {
            extras = new Bundle();
        } else {
            extras = AppUtils.jsonToBundle(card.getDataStr());
        }

        topBarView.bind(context, card, feedPosition, null, extras, true);
        ImageOverlay imageOverlay = loadImageOverlay();
        // The bottom bar is skipped only when an overlay takes its place.
        if (imageOverlay == null || !imageOverlay.isForBottomBar()) {
            bottomBarView.setVisibility(View.VISIBLE);
            bottomBarView.bind(context, card, feedPosition, null, extras);
        }

        // EventBus throws if the same subscriber registers twice, and this method runs on every
        // rebind of a recycled view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (card != null && card.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
            liveContainer.setVisibility(View.VISIBLE);
        } else {
            liveContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first call builds a player, with the sources given, and hands it to the presenter.
     * Later calls ignore their arguments and return that player until recreatePlayer clears it.
     */
    @Override
    public s0_2 createCachedPlayer(eb.h_2 mediaSource, q9.f_2 loadControl) {
        if (cachedPlayer == null) {
            cachedPlayer = q9.i_2.d(context, mediaSource, loadControl);
            feedPresenter.setAdVideoPlayer(cachedPlayer);
        }
        return cachedPlayer;
    }

    /**
     * A finished video resets the retry budget and moves to the next page, or wraps as
     * showNextCard decides.
     */
    @Override
    public void onVideoCompleted() {
        retryCount = 0;
        showNextCard();
    }

    /**
     * Safe to call when no countdown was ever started; otherwise it calls i() on the stored
     * subscription. onVisibilityChange calls this on every hide.
     */
    @OnClick(com.daltavex.video_public.R.id.camera_off_icon)
    public void cancelTimerClicked() {
        if (timerSubscription == null) {
            return;
        }
        timerSubscription.i();
    }

    /**
     * Ignored while the user has paused. The argument goes straight to toggleControls as its
     * immediate flag: true hides the controls at once, false fades them out.
     */
    @Override
    public void setControlsVisible(boolean visible) {
        if (!MainApplication.isUserPaused()) {
            toggleControls(visible);
        }
    }

    /**
     * Cancels the opposite direction: finishing a BACK seek stops the forward view's animation and
     * any other value stops the back view's.
     */
    @Override
    public void onSeekFinished(Constants.Seek seekType) {
        if (seekType == Constants.Seek.BACK) {
            seekFrwdView.cancelAnimation();
        } else {
            seekBackView.cancelAnimation();
        }
    }

    @OnClick(com.daltavex.video_public.R.id.filled)
    public void followUser() {
        if (isGroupCard) {
            handleJoinGroup();
        } else {
            handleFollowUser();
        }
    }

    /**
     * The name, avatar and bio views all open the author: a group page for group cards, a profile
     * otherwise, with "@" added to the name.
     */
    @OnClick({com.daltavex.video_public.R.id.arrow_indicator, com.daltavex.video_public.R.id.transition_closed_to_half_open, com.daltavex.video_public.R.id.below_text})
    public void onAuthorNameClicked() {
        if (isGroupCard) {
            openGroupPage(authorId, "@" + authorName);
        } else {
            openUserProfile(authorId, "@" + authorName);
        }
    }

    /**
     * Passes true as playerVisible and its own argument as the isPaused flag of
     * animatePlayerControls.
     */
    @Override
    public void setPlayerControlsVisible(boolean clearPosition) {
        animatePlayerControls(true, clearPosition);
    }

    @Override
    public void hidePlayerControls() {
        showPlayerControls(false);
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    /**
     * Applies only to the current page's bar; a missing bar is ignored.
     */
    @Override
    public void setProgressMax(int max) {
        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setMax(max);
        }
    }

    /**
     * The long value is cast to int, so positions above Integer.MAX_VALUE would wrap.
     */
    @Override
    public void setProgressValue(long value) {
        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setProgress((int) value);
        }
    }

    @Override
    public void seekTo(long milliSeconds) {
        videoPlayer.seekTo(milliSeconds);
    }

    @Override
    public void setVolumeBtVisibility(boolean visible) {
        volumeBt.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The tag caches the last state, so a repeated call with the same flag returns before
     * reloading the image.
     */
    @Override
    public void setVolumeIconStatus(boolean flag) {
        if (volumeBt.getTag() instanceof String && ((String) volumeBt.getTag()).equalsIgnoreCase(flag ? "ON" : "OFF")) {
            return;
        }
        volumeBt.setTag(flag ? "ON" : "OFF");
        volumeBt.setImageResource(flag ? com.daltavex.video_public.R.drawable.ic_tick_badge_light_blue : com.daltavex.video_public.R.drawable.ic_tick_badge_grey);
    }

    @Override
    public boolean isLiveCard() {
        return false;
    }

    /**
     * Only retries while retryCount is 0. It releases the view, drops the cached player so a new
     * one is built, then asks for playback again.
     */
    @Override
    public void recreatePlayer() {
        if (retryCount <= 0 && videoPlayer != null) {
            ++retryCount;
            videoPlayer.setViewState(PlayerViewState.RELEASE);
            cachedPlayer = null;
            videoPlayer.setViewState(PlayerViewState.PLAY);
        }
    }

    /**
     * Runs once per view from createView. It resets flags, loads labels and the splash animation,
     * sizes the tap zones, sets up seek buttons, and creates the single bar "0" before applying
     * layout sizes.
     */
    @Override
    public void initViews() {
        applyIconLabels();
        isUserFollowed = false;
        isVerifiedUser = false;
        isGroupCard = false;
        isGroupFollowed = false;

        splashAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), com.daltavex.video_public.R.anim.splash_anim);

        updateLabels();
        adjustAuthorNameMargin();


        // Each tap zone gets a quarter of the bar width: with a width of 1080 px, each is 270 px
        // wide.
        ConstraintLayout.LayoutParams leftLp = (ConstraintLayout.LayoutParams) leftClick.getLayoutParams();
        leftLp.width = getProgressBarWidth() / 4;
        leftClick.setLayoutParams(leftLp);
        videoVisible = false;
        ConstraintLayout.LayoutParams rightLp = (ConstraintLayout.LayoutParams) rightClick.getLayoutParams();
        rightLp.width = getProgressBarWidth() / 4;
        rightClick.setLayoutParams(rightLp);

        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        subDetailView.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));
        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));
        // With seek buttons off, the views are not wired, and the volume button's constraint value
        // G is set to 0.0.
        if (RemoteConfigManager.getInstance().isEnableSeekButtons()) {
            seekEnabled = true;
            seekBackView.setSeekInfo(this);
            seekFrwdView.setSeekInfo(this);
        } else {
            seekEnabled = false;
            ConstraintLayout.LayoutParams volumeLp = (ConstraintLayout.LayoutParams) volumeBt.getLayoutParams();
            volumeLp.G = 0.0f;
            volumeBt.setLayoutParams(volumeLp);
        }

        // progressBarStates is still empty for a new view, so obtainProgressBar creates this bar.
        progressBarLayout.removeAllViews();
        ProgressBar bar = obtainProgressBar();
        int width = getProgressBarWidth();
        bar.setLayoutParams(new LinearLayout.LayoutParams(width, progressBarHeight()));
        progressBarLayout.addView(bar);
        progressBars.put("0", bar);

        // The bar takes the player's duration only when a cached player exists and its R() returns
        // true.
        if (cachedPlayer != null && cachedPlayer.R()) {
            bar.setMax((int) cachedPlayer.getDuration());
        }

        progressBarStates.put(bar, true);

        applyLayoutSizes();
    }

    /**
     * Stall time adds up over calls, while the duration is replaced by the latest value.
     */
    @Override
    public void onBufferingUpdate(long watchedTime, int durationInMilliseconds) {
        this.watchedTimeMs += watchedTime;
        this.watchedDurationMs = durationInMilliseconds;
    }

    /**
     * Updates the main card in place, then adds or replaces reply pages.
     */
    @Override
    public void bindCards(GenericCard card, List<GenericCard> nextCardList, boolean isLoadFromNext) {
        bindCard(card);
        bindCardList(card, nextCardList, isLoadFromNext);
    }

    @Override
    public void bindCardItem(Card genericCard, boolean isLoadFromNext) {
        GenericCard card = ((NewsCard) genericCard).getCard();
        bindGenericCard(card, isLoadFromNext);
    }

    @Override
    public void onCardAttached() {

    }

    /**
     * Resumes playback only if the player had become ready before the pause.
     */
    @Override
    public void onCardResumed() {
        if (videoPlayer != null && playerReady) {
            videoPlayer.setViewState(PlayerViewState.PLAY);
        }
    }

    /**
     * Login and a bound card are required, and blocked users only get a toast. The like is applied
     * locally first, then broadcast, stored and logged.
     */
    public void toggleLike() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
            return;
        }
        if (cardItem == null) {
            return;
        }
        if (cardItem.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.top_mr));
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(context, com.daltavex.video_public.R.anim.like_anim);
        likeIcon.startAnimation(anim);
        isLiked = !isLiked;
        // The count never goes below 0: unliking with a count of 0 gives -1, which is raised back
        // to 0.
        likeCount = isLiked ? (likeCount + 1) : (likeCount - 1);
        likeCount = Math.max(0, likeCount);
        updateLikeIcon();
        likeCountTv.setText(AppUtils.formatCount(likeCount, 0));

        // All registered cards, this one included, receive the event; onLikeChanged only syncs the
        // icon, not the number.
        EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(this.cardItem.getCardId(), isLiked, likeCount)));
        RealmHelper.getInstance().saveLike(this.cardItem.getCardId(), isLiked, likeCount);

        AnalyticsLogger.logVideoLike(this.cardItem.getCardId(), isLiked);
    }

    /**
     * With a player, muted is true when the user paused or the video changed. With autoplay off in
     * settings, the app is also marked as paused by the user.
     */
    @Override
    public void updateMuteState(boolean videoChanged) {
        muted = videoPlayer != null ? (MainApplication.isUserPaused() || videoChanged) : videoChanged;
        if (!MainApplication.getSettings().isAutoPlayEnabled() && videoPlayer != null) {
            MainApplication.setUserPaused(true);
        }
    }

    /**
     * Shows the page at currentIndex. It stops playback, then either clears the video for a page
     * without one or fills author, titles, counts and follow state and configures the player.
     * autoPlay true also resets playback and asks it to play.
     */
    private void bindCurrentPage(boolean autoPlay) {
        lastBindTime = System.currentTimeMillis();
        wasMuted = MainApplication.isUserPaused();
        cardItem = cardPages.get("" + currentIndex);

        // A bar must exist for currentIndex, since its progress is reset without a null check.
        ProgressBar progressBar = progressBars.get("" + currentIndex);
        progressBar.setProgress(0);
        if (cachedPlayer != null) {
            cachedPlayer.D0(true);
        }

        // Playback stops before the new page is checked, so a page without a video never shows the
        // previous video.
        videoPlayer.stopPlayback();

        // A page counts as playable only with a card, a card id from both sources, and a video
        // URL.
        if (cardItem == null || cardItem.getCard() == null || TextUtils.isEmpty(cardItem.getCard().getId()) || TextUtils.isEmpty(cardItem.getCardId()) || TextUtils.isEmpty(cardItem.getVideoUrl())) {
            // No playable video: only the title, CTA and share button are refreshed.
            playerReady = false;
            progressBars.get("" + currentIndex).setMax(0);
            hideVideoAndInfo();
            if (cardItem != null && cardItem.getCard() != null && !TextUtils.isEmpty(cardItem.getTitle())) {
                setTitleText(cardItem.getTitle());
                applyTopCta();
                shareIcon.setVisibility(cardItem.isDisableShare() ? View.GONE : View.VISIBLE);
            }
            return;
        }

        showVideo();
        authorName = cardItem.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        // If the group JSON does not parse, the card is treated as a user card keyed by its author
        // id.
        isGroupCard = cardItem.shouldShowGroupInfo();
        if (isGroupCard) {
            groupInfo = new Gson().fromJson(cardItem.getGroupInfoString(), SearchGroup.class);
            if (groupInfo != null) {
                authorId = groupInfo.getId();
            } else {
                isGroupCard = false;
                authorId = cardItem.getAuthorId();
            }
        } else {
            authorId = cardItem.getAuthorId();
        }

        updateAuthorInfo();

        // This variable is true when the page is not a reply, that is, for the main card.
        boolean isReply = !cardItem.isReply();
        videoTitle.setVisibility(View.VISIBLE);
        subDetailView.setVisibility(isReply ? View.VISIBLE : View.GONE);

        updateActionIcons();
        setTitleText(cardItem.getTitle());
        applyTopCta();

        String byline = "";
        boolean showSubDetail = false;
        if (!TextUtils.isEmpty(cardItem.getByLine())) {
            byline = linkifyText(cardItem.getByLine());
            showSubDetail = true;
        }

        String viewCountText = "";
        if (cardItem.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && cardItem.getViewCount() >= 0) {
            String viewCount = AppUtils.formatCount(cardItem.getViewCount(), 0);
            liveCountContainer.setVisibility(View.VISIBLE);
            liveCountText.setText(viewCount);
        } else {
            if (cardItem.getViewCount() >= 0 && isReply) {
                viewCountText = AppUtils.formatCount(cardItem.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, com.daltavex.video_public.R.string.username_as);
                showSubDetail = true;
                liveCountContainer.setVisibility(View.GONE);
            }
        }

        if (showSubDetail) {
            subDetailView.setText(viewCountText + (TextUtils.isEmpty(viewCountText) || TextUtils.isEmpty(byline) ? "" : " | ") + byline);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        isUserPost = cardItem.isUserPost();
        tags = cardItem.getTagsList();
        // For the main card an empty title takes no lines; otherwise it uses one to three lines.
        // Reply pages keep the line limits they already had.
        if (isReply) {
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(3);
                videoTitle.setMinLines(1);
            }
        }
        // Unlike bindCard, this reads stored follow state whenever the follow button may show,
        // using the authorId set above.
        if (!canShowFollowButton()) {
            hideFollowGroup();
        } else {

            if (isGroupCard) {
                isGroupFollowed = AppUtils.getStoredToggle(authorId, cardItem.isGroupFollowing());
            } else {
                isUserFollowed = AppUtils.getStoredSetFlag(authorId, cardItem.isUserFollowing());
            }

            updateFollowButton(true);
        }
        verifiedBadge.setVisibility(isVerifiedUser ? View.VISIBLE : View.GONE);

        // updateLikeIcon needs only isLiked, and updateCounts then uses the new likeCount, so this
        // order is enough.
        isLiked = AppUtils.getStoredStringFlag(cardItem.getCardId(), cardItem.isLike());
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(cardItem.getCardId()));

        updateLikeIcon();
        likeCount = cardItem.getLikeCount();
        updateCounts();

        videoUrl = cardItem.getVideoUrl();

        // URLs that AppUtils.isStreamingUrl accepts keep whatever max setProgressMax sets; other
        // URLs use a scale of 0 to 100.
        if (!AppUtils.isStreamingUrl(videoUrl)) {
            progressBars.get("" + currentIndex).setMax(100);
        }
        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            showTopGroup();
        }

        // The player id comes from the same hash as isCardActive, so the presenter can match the
        // player to this page.
        videoPlayer.setFeedPosition(feedPosition)
                .setPlayerId(Long.parseLong("" + AppUtils.hashForTab(cardItem.isReply(), cardItem.getCard().getId(), cardItem.getParentId(), cardItem.getFeedId())))
                .setCardId(cardItem.getCard().getId())
                .setPlayerListener(this)
                .setPlaybackSource(getFeedSource())
                .setVideoSource(cardItem.getCard().getVideoSource())
                .setHwRatio(cardItem.getCard().getHwRatio())
                .setPresenter(feedPresenter);
        videoPlayer.setProgressListener(this);
        videoPlayer.loadThumbnail(cardItem.getThumbUrl());
        // Returning false in both callbacks lets Glide go on to set the drawable on its target as
        // usual; a successful load also clears the timer-header tag.
        videoPlayer.setImageLoadListener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                clearTimerHeaderTag();
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
        // With autoplay the readiness flag is cleared before the reset, so markPlayerReady must
        // fire again. The order is BIND, then overlays, then PLAY.
        if (autoPlay) {
            playerReady = false;
            videoPlayer.resetPlayback();
        }
        videoPlayer.setViewState(PlayerViewState.BIND);
        videoPlayer.setChunklessPreparation(cardItem.allowChunklessPreparation());

        updateStateText();
        updateOverlayVisibility();
        if (autoPlay) {
            videoPlayer.setViewState(PlayerViewState.PLAY);
        }
        if (cardItem.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
            liveContainer.setVisibility(View.VISIBLE);
        } else {
            liveContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing on the main card. Otherwise it clears the current bar, steps back one page,
     * reports it to the presenter and plays it.
     */
    private void showPreviousCard() {
        if (currentIndex == 0) {
            return;
        }

        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setProgress(0);
        }

        int temp = currentIndex;
        currentIndex--;

        if (temp != currentIndex) {
            showCardAt(currentIndex);
        }
        bindCurrentPage(true);
    }

    private void pausePresenter() {
        feedPresenter.onPlaybackStopped();
    }

    /**
     * Moves forward one page, marking the page left as fully watched, or wraps to page "0" after
     * the last bar. While replyOffset is set, it first asks for more replies of the main card.
     * Page "0" must exist.
     */
    private void showNextCard() {
        if (!TextUtils.isEmpty(this.replyOffset) && cardPages.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startFetchRepliesTask(cardPages.get("0").getCard().getId(), replyOffset);
        }

        int temp = currentIndex;

        if (currentIndex >= progressBars.size() - 1) {
            // Past the last reply: start again from the first card.
            currentIndex = 0;
            resetAllProgress();

            // The wrap checks only apply outside SingleCardActivity and when the presenter reports
            // this position as not visible. In picture-in-picture, playback stops and the method
            // returns with currentIndex at 0 and no rebind.
            if (!(context instanceof SingleCardActivity) && !isLiveCard() && !feedPresenter.isItemVisible(feedPosition)) {
                if (isInPip()) {
                    if (videoPlayer != null) {
                        videoPlayer.stopPlayback();
                        videoPlayer.setViewState(PlayerViewState.PAUSE);
                    }
                    pausePresenter();
                    return;
                }
                // With auto-play-next on, currentIndex goes back to the last page and the
                // countdown starts; the rebind below is skipped.
                if (MainApplication.getSettings().isAutoPlayNextEnabled()) {
                    cachedPlayer.S(0L);
                    currentIndex = temp;
                    videoPlayer.setViewState(PlayerViewState.PAUSE);
                    showAutoPlayTimer();
                    return;
                }
            }
        } else {
            // With 3 bars and currentIndex 1, the index becomes 2 and bar 1 is filled to its max.
            currentIndex++;
            if (progressBars.get(temp + "") != null) {
                progressBars.get(temp + "").setProgress(progressBars.get(temp + "").getMax());
            }
        }

        if (temp != currentIndex) {
            showCardAt(currentIndex);
        }
        bindCurrentPage(true);
    }

    /**
     * A link to the main card jumps to the last index, so showNextCard wraps back to page "0". Any
     * other id opens SingleCardActivity.
     */
    private void openGuidelineCard(String cardId, String url) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        if (cardPages != null && cardPages.size() > 0 && cardPages.get("0") != null && cardId.equalsIgnoreCase(cardPages.get("0").getCardId())) {
            currentIndex = progressBars.size() - 1;
            showNextCard();
            return;
        }

        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", cardId);
        context.startActivity(intent);
    }

    /**
     * The group id and name are only used for analytics; the group page receives the groupInfo
     * field as a sticky ContentHolder.
     */
    private void openGroupPage(String groupId, String groupName) {
        AnalyticsLogger.logGroupNameClick(groupId, groupName, "video_title");
        Intent intent = new Intent(context, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(groupInfo));
        context.startActivity(intent);
    }

    private void openHashTag(String hashId, String hashTag) {
        AnalyticsLogger.logHashtagClick(hashId, hashTag, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", hashId);
        intent.putExtra("hash_tag", hashTag);
        context.startActivity(intent);
    }

    /**
     * Does nothing for an empty link. Every exception, such as a missing activity for the intent,
     * is logged instead of thrown.
     */
    private void openLink(String link, boolean openExternal, boolean openExternalChrome) {
        try {
            if (TextUtils.isEmpty(link)) {
                return;
            }
            if (!openExternal) {
                // In-app opening is requested by posting a FocusAnimation event for the full-story
                // view.
                EventBus.getDefault().post(new FocusAnimation(link, null, null, 52, null, FocusHelper.FocusType.FULL_STORY_FOCUS));
            } else {
                // The first intent is pinned to the package named here and the second is unpinned.
                // If no chooser comes back, the plain view intent is started directly.
                if (openExternalChrome) {
                    Intent allNewsIntent = IntentLauncher.createViewIntent(link);
                    allNewsIntent.setPackage("com.android.chrome");
                    Intent webIntent = IntentLauncher.createViewIntent(link);
                    Intent[] newsIntents = {allNewsIntent, webIntent};
                    Intent chooser = IntentLauncher.createChooserIntent((Activity) context, Arrays.asList(newsIntents));
                    if (chooser == null) {
                        context.startActivity(webIntent);
                    } else {
                        context.startActivity(chooser);
                    }
                } else {
                    IntentLauncher.openExternally(context, link);
                }
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }

    }

    private void openUserProfile(String userId, String authorName) {
        AnalyticsLogger.logUsernameClick(userId, authorName, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, authorName);
        context.startActivity(intent);
    }

    /**
     * The flag passed on is true only while the player is playing and the user has not paused;
     * animatePlayerControls uses it to pick the icon and to arm the auto-hide.
     */
    private void showPlayerControls(boolean playerVisible) {
        boolean isPaused = videoPlayer.isPlaying() && !MainApplication.isUserPaused();
        animatePlayerControls(playerVisible, isPaused);
    }

    /**
     * Clears any pending hide, then sets the play or pause icon. If the button is already visible
     * it only re-arms the 2 s hide, so repeated calls push the hide back. playerVisible true shows
     * the controls at once; false fades them in over 200 ms.
     */
    private void animatePlayerControls(boolean playerVisible, boolean isPaused) {
        playPauseBt.removeCallbacks(this.hideControlsRunnable);
        if (isPaused) {
            playPauseBt.setImageResource(com.daltavex.video_public.R.drawable.ic_map_pin);
        } else {
            playPauseBt.setImageResource(com.daltavex.video_public.R.drawable.ic_mtrl_chip_close_circle);
        }
        // Returning here leaves alpha and visibility as they are, so a fade already running is not
        // restarted.
        if (playPauseBt.getVisibility() == View.VISIBLE) {
            if (isPaused) {
                playPauseBt.postDelayed(this.hideControlsRunnable, 2000L);
            }
            return;
        }
        // Seek and volume views appear only when seekEnabled; the shadow and play button always
        // do.
        if (playerVisible) {
            playPauseBt.setAlpha(1.0f);
            playPauseBt.setVisibility(View.VISIBLE);
            if (seekEnabled) {
                seekBackView.setAlpha(1f);
                seekFrwdView.setAlpha(1f);
                volumeBt.setAlpha(1f);
                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);
            }
            playerShadow.setVisibility(View.VISIBLE);
        } else {
            // Each view starts at alpha 0 and VISIBLE before the AnimatorSet raises it to 1, so
            // nothing flashes at full opacity.
            if (isPaused) {
                playPauseBt.postDelayed(this.hideControlsRunnable, 2000L);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator playerAnim = ObjectAnimator.ofFloat(playPauseBt,
                    ImageView.ALPHA, new float[]{0.0f, 1.0f}).setDuration(200);
            playPauseBt.setAlpha(0f);
            playPauseBt.setVisibility(View.VISIBLE);

            ObjectAnimator shadowAnim = ObjectAnimator.ofFloat(playerShadow,
                    ImageView.ALPHA, new float[]{0.0f, 1.0f}).setDuration(200);
            playerShadow.setAlpha(0f);
            playerShadow.setVisibility(View.VISIBLE);

            animatorSet.setInterpolator(this.interpolator);
            if (seekEnabled) {
                ObjectAnimator seekBackViewAnim = ObjectAnimator.ofFloat(seekBackView,
                        ImageView.ALPHA, new float[]{0.0f, 1.0f}).setDuration(200);
                ObjectAnimator volAnim = ObjectAnimator.ofFloat(volumeBt,
                        ImageView.ALPHA, new float[]{0.0f, 1.0f}).setDuration(200);
                ObjectAnimator seekFrwdViewAnim = ObjectAnimator.ofFloat(seekFrwdView,
                        ImageView.ALPHA, new float[]{0.0f, 1.0f}).setDuration(200);
                seekFrwdView.setAlpha(0f);
                seekBackView.setAlpha(0f);
                volumeBt.setAlpha(0f);
                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);
                animatorSet.playTogether(playerAnim, seekBackViewAnim, volAnim, seekFrwdViewAnim, shadowAnim);
            } else {
                animatorSet.playTogether(playerAnim, shadowAnim);
            }
            animatorSet.start();
        }
    }

    /**
     * Start state for animateTimerText.
     */
    private void resetTimerText() {
        timerTextTv.setAlpha(0);
        timerTextTv.setScaleX(0.5f);
        timerTextTv.setScaleY(0.5f);
    }

    /**
     * Clears every bar, including pages already watched, when playback wraps to the first page.
     */
    private void resetAllProgress() {
        for (ProgressBar bar : progressBars.values()) {
            bar.setProgress(0);
        }
    }

    /**
     * Tapping the byline does something only on a reply page, where it returns to the parent.
     */
    @OnClick(com.daltavex.video_public.R.id.source_url_container)
    public void onByLineClicked() {
        if (cardItem != null && cardItem.isReply()) {
            openParentReply();
        }
    }

    /**
     * The 150 ms delay lets the slide animation play before the dialog opens. A missing card or an
     * existing chat for the card both show an error toast.
     */
    @OnClick(com.daltavex.video_public.R.id.chain2)
    public void onChatViewClicked() {
        Animation anim = AnimationUtils.loadAnimation(context, com.daltavex.video_public.R.anim.slide_up);
        chatIcon.startAnimation(anim);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardItem == null || cardItem.getCard() == null) {
                    AppUtils.showErrorToast();
                    return;
                }
                if (RealmHelper.getInstance().hasChat(cardItem.getCardId())) {
                    AppUtils.showErrorToast();
                } else {
                    ChatAlertDialog chatAlertDialog = new ChatAlertDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("card_id", cardItem.getCardId());
                    // The dialog gets the card title when sharing is disabled and the share URL
                    // otherwise.
                    bundle.putString("title", cardItem.isDisableShare() ? cardItem.getTitle() : cardItem.getShareUrl());
                    chatAlertDialog.setArguments(bundle);
                    chatAlertDialog.show(((androidx.appcompat.app.d_2) context).getSupportFragmentManager().p(), "Chat_Dialog");
                }
            }
        }, 150);
    }

    /**
     * A shortened 40 ms animation, then comments open after 80 ms.
     */
    @OnClick(com.daltavex.video_public.R.id.message)
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        Animation anim = AnimationUtils.loadAnimation(context, com.daltavex.video_public.R.anim.slide_up);
        anim.setDuration(40);
        commentIcon.startAnimation(anim);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                openComments();
            }
        }, 80);
    }

    /**
     * Matches the event's id to authorId ignoring case. It also receives events this card posted
     * itself, and then sets the same value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent followStatus) {
        if (followStatus != null && followStatus.getText() != null && followStatus.getText().equalsIgnoreCase(authorId)) {
            isUserFollowed = followStatus.isFlag();
            updateFollowButton(false);
        }
    }

    /**
     * Same as onFollowStatusChanged, but for group membership.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent groupStatusEvent) {
        if (groupStatusEvent != null && groupStatusEvent.getText() != null && groupStatusEvent.getText().equalsIgnoreCase(authorId)) {
            isGroupFollowed = groupStatusEvent.isFlagged();
            updateFollowButton(false);
        }
    }

    /**
     * Ignored while the card is inactive, the presenter is paused, or the card has no replies.
     */
    @OnClick(com.daltavex.video_public.R.id.item_touch_helper_previous_elevation)
    public void onLeftClicked() {
        if (!isCardActive()) {
            return;
        }
        if (feedPresenter.isPaused()) {
            return;
        }
        if (replyCount == 0) {
            return;
        }

        hideControlsInstant();
        showPreviousCard();
    }

    /**
     * Only the icon follows the event; likeCount and its label are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder likeChangedEvent) {
        if (likeChangedEvent.getLikeCache() != null && cardItem != null && cardItem.getCardId() != null) {
            if (cardItem.getCardId().equalsIgnoreCase(likeChangedEvent.getLikeCache().getId())) {
                isLiked = likeChangedEvent.getLikeCache().isLike();
                updateLikeIcon();
            }
        }
    }

    @OnClick(com.daltavex.video_public.R.id.labeled)
    public void onLikeClick() {
        toggleLike();
    }

    /**
     * Any Placeholder event refreshes the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        bottomBarView.refresh();
    }

    @OnClick(com.daltavex.video_public.R.id.performance_bg)
    public void onPlayPauseButtonClicked() {
        videoPlayer.togglePlayPause();
    }

    /**
     * Also needs more than one bar, so a card whose reply bars have not been built does not
     * advance.
     */
    @OnClick(com.daltavex.video_public.R.id.reply_username_close)
    public void onRightClicked() {
        if (!isCardActive()) {
            return;
        }

        if (feedPresenter.isPaused()) {
            return;
        }

        if (replyCount == 0 || progressBars.size() <= 1) {
            return;
        }
        hideControlsInstant();

        showNextCard();
    }

    /**
     * Each save tap posts AdStub, so every card re-reads its bookmark. cardItem must be bound when
     * the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveChanged(AdStub saveChangedEvent) {
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(cardItem.getCardId()));
    }

    /**
     * Reads the stored bookmark first. A card without an id stops here, and users who are not
     * logged in go to login. Otherwise the icon flips, the new state is stored and logged, and
     * AdStub notifies all cards.
     */
    @OnClick(com.daltavex.video_public.R.id.request_sub_heading)
    public void onSaveClicked() {
        FeedItem saveInfo = new FeedItem(isUserPost, cardItem, feedPosition, isEditable, cardItem != null ? cardItem.isEditable() : false, cardItem != null ? cardItem.getLocationName() : "");
        if (saveInfo.getCardId() == null) {
            return;
        }
        saveInfo.setCardSaved(RealmHelper.getInstance().isBookmarked(saveInfo.getCardId()));
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow((Activity) context, UserAction.SAVE.getString());
        } else {
            Animation anim = AnimationUtils.loadAnimation(context, com.daltavex.video_public.R.anim.like_anim);
            saveIcon.startAnimation(anim);
            // The icon is set from the negated stored state before the FeedItem is updated, so
            // both show the new state.
            updateSaveIcon(!saveInfo.isCardSaved());
            saveInfo.setCardSaved(!saveInfo.isCardSaved());
            RealmHelper.getInstance().setBookmark(saveInfo.getCardId(), saveInfo.isCardSaved());
            AnalyticsLogger.logSaveToGallery(saveInfo.getCardId(), saveInfo.isCardSaved());
            EventBus.getDefault().post(new AdStub());
        }
    }

    @OnClick(com.daltavex.video_public.R.id.share_icon)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showStateInfo();
    }

    /**
     * After 150 ms the presenter's onFollowStatusChanged receives the card, position and "@" plus
     * authorName; it does nothing once the card is gone.
     */
    @OnClick(com.daltavex.video_public.R.id.select_advertisement_text)
    public void onVideoShareClicked(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, com.daltavex.video_public.R.anim.slide_up);
        shareIcon.startAnimation(anim);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardItem == null || cardItem.getCard() == null) {
                    return;
                }
                feedPresenter.onFollowStatusChanged(cardItem.getCard(), feedPosition, "@" + authorName);
            }
        }, 150);
    }

    /**
     * Needs a player with a media player. The ActiveState event carries the opposite of the
     * current mute, so every card's icon moves to the new state before setMute runs.
     */
    @OnClick(com.daltavex.video_public.R.id.upload)
    public void onVolumeClick(View view) {
        if (videoPlayer == null || videoPlayer.getMediaPlayer() == null) {
            return;
        }
        volumeChangedByUser = true;
        EventBus.getDefault().post(new ActiveState(!MainApplication.isMuted()));
        final boolean shouldMute = !MainApplication.isMuted();
        // When unmuting, the current music volume is written back with flags 0, which shows no
        // volume UI.
        if (!shouldMute && context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
            }
        }
        videoPlayer.setMute(shouldMute);
    }

    /**
     * An active event means sound is being muted, so the icon is set to "OFF".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(ActiveState event) {
        setVolumeIconStatus(!event.isActive());
    }

    /**
     * Resolves the clicked text to a mentionMap key and its type value, then opens a hashtag, a
     * profile or a guideline card. Unknown types and unmatched text are ignored.
     */
    @Override
    public void onLinkClicked(String linkText) {
        if (TextUtils.isEmpty(linkText)) {
            return;
        }

        String activeValue = findMentionKey(linkText);
        if (TextUtils.isEmpty(activeValue)) {
            return;
        }

        String mentionValue = getMentionValue(activeValue);

        if (AppUtils.isTagType(mentionValue)) {
            openHashTag(activeValue, linkText);
        } else if (AppUtils.isUserType(mentionValue)) {
            openUserProfile(activeValue, linkText);
        } else if (AppUtils.isGuidelineType(mentionValue)) {
            openGuidelineCard(activeValue, linkText);
        }
    }

    /**
     * On the user-replies tab the parent opens in SingleCardActivity. Elsewhere the index jumps to
     * the last page, so showNextCard wraps back to the main card.
     */
    public void openParentReply() {
        if (cardItem != null && Constants.CategoryTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(cardItem.getFeedId())) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", cardItem.getParentId());
            context.startActivity(intent);
        } else {
            currentIndex = progressBars.size() - 1;
            showNextCard();
        }
    }

    /**
     * Like getCurrentCard, this reports page "0", not the reply being shown.
     */
    @Override
    public String getCurrentCardId() {
        return cardPages.get("0") == null ? null : cardPages.get("0").getCardId();
    }

    /**
     * After 150 ms it opens the recording screen, or the influencer post screen in influencer
     * mode, as a reply. Nothing opens if the card is gone or its version is -1.
     */
    @OnClick(com.daltavex.video_public.R.id.promotional_video_image)
    public void replyViewClicked() {
        if (cardItem == null || cardItem.getCard() == null) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, com.daltavex.video_public.R.anim.slide_up);
        replyIcon.startAnimation(anim);
        AnalyticsLogger.logVideoReplyButtonClick(cardItem.getCardId());
        replyIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardItem != null && cardItem.getCard() != null && context != null) {
                    if (cardItem.getVersion() == -1) {
                        return;
                    }
                    String replyCardId;
                    String parentName;
                    // Replying to a reply targets its parent, with the main card's author as the
                    // parent name.
                    if (cardItem.isReply()) {
                        replyCardId = cardItem.getParentId();
                        if (cardPages != null && cardPages.get("0") != null) {
                            parentName = cardPages.get("0").getAuthorName();
                        } else {
                            parentName = "";
                        }

                    } else {
                        replyCardId = cardItem.getCardId();
                        parentName = cardItem.getAuthorName();
                    }

                    Intent intent = new Intent(context, MainApplication.getSettings().isInfluencerMode() ? InfluencerCreatePostActivity.class : UserRecordActivity2.class);
                    intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                    intent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, replyCardId);
                    intent.putExtra(UserRecordActivity2.EXTRA_PARENT_AUTHOR, parentName);
                    // The receiver gets a String[] when tags exist and an empty ArrayList
                    // otherwise, under the same key.
                    intent.putExtra(UserRecordActivity2.EXTRA_TAGS, tags != null ? (Serializable) tags.toArray(new String[tags.size()]) : (Serializable) new ArrayList<String>());
                    context.startActivity(intent);
                }
            }
        }, 150);
    }

    @Override
    public String getCardTypeName() {
        return Constants.CardType.LIVE_VIDEO.toString();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setPresenter(CardPresenter presenter) {
        this.feedPresenter = presenter;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public View getPlayerView() {
        return videoPlayer;
    }

    /**
     * Texture view size in pixels; both values are 0 before the first layout pass.
     */
    @Override
    public VideoSize getVideoSize() {
        int width = videoPlayer.textureView.getWidth();
        int height = videoPlayer.textureView.getHeight();
        return new VideoSize(width, height);
    }

    /**
     * True only while the player is playing, the user has not paused, and autoplay is enabled in
     * settings.
     */
    @Override
    public boolean shouldAutoPlay() {
        return videoPlayer != null && !MainApplication.isUserPaused() && videoPlayer.isPlaying() && MainApplication.getSettings().isAutoPlayEnabled();
    }

    @Override
    public void goToPreviousCard() {
        currentIndex--;
        showNextCard();
    }

    /**
     * Used for picture-in-picture. Everything but the player is hidden, tap zones included, and
     * the player is stretched to fill its parent in both directions.
     */
    @Override
    public void hideAllOverlays() {
        hideAllOverlaysActions();
        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        groupIndicator.setVisibility(View.GONE);
        toggleControls(true);
        leftClick.setVisibility(View.GONE);
        rightClick.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoPlayer.setLayoutParams(lp);
    }

    /**
     * Hides the timer and, when there are replies, reports the current page to the presenter. It
     * logs the autoplay event with 0, then calls hidePlayerControls.
     */
    public void advanceAfterCountdown() {
        hideAutoPlayTimer();

        if (replyCount > 0) {
            showCardAt(currentIndex);
        }

        if (cardItem != null) {
            AnalyticsLogger.logAutoplayTimer(cardItem.getCardId(), 0);
        }
        hidePlayerControls();
    }

    /**
     * Restores overlays only for a shown video on a card that is not live. Follow, verified,
     * avatar and indicator visibility are worked out again from the current flags.
     */
    @Override
    public void showAllOverlays() {
        if (!isLiveCard() && videoVisible) {
            updateActionIcons();
            topGroup.setVisibility(View.VISIBLE);

            topBarView.setVisibility(View.VISIBLE);

            followGroup.setVisibility(!canShowFollowButton() ? View.GONE : View.VISIBLE);
            verifiedIconViewGroup.setVisibility(isVerifiedUser ? View.VISIBLE : View.GONE);
            userIcon.setVisibility(!shouldShowVerifiedView() && !isGroupCard ? View.GONE : View.VISIBLE);
            groupIndicator.setVisibility(isGroupCard ? View.VISIBLE : View.GONE);

            leftClick.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.VISIBLE);
            if (MainApplication.isUserPaused()) {
                showPlayerControls(true);
            }

            MainApplication.getSettings().setOverlayHiddenCard(null);

        }

        // No loop follows: onVisibilityChange ends in updateOverlayVisibility, which returns at
        // once for an inactive card.
        if (!isCardActive()) {
            onVisibilityChange(false);
        }
    }

    /**
     * Goes to the presenter only when this card is active or the screen is not the feed.
     */
    public void showStateInfo() {
        if (isCardActive() || AppUtils.isNotOnFeedScreen(context)) {
            feedPresenter.onCardItemSelected(cardItem, feedPosition);
        }
    }

    /**
     * Inflates without attaching, because the parent view group attaches the view itself. Context
     * comes from the parent, and views are bound before initViews uses them.
     */
    @Override
    public View createView(ViewGroup group) {
        rootView = LayoutInflater.from(group.getContext())
                .inflate(com.daltavex.video_public.R.layout.item_stream_status_pill, group, false);
        context = group.getContext();
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Returns the view to a clean state for reuse. It unregisters from EventBus, brings the bars
     * back to bar "0", clears pages and flags, and recycles the player and both bars.
     * splashAnimation stays null, so no splash runs on this view again.
     */
    @Override
    public void onRecycled() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        wasMuted = false;
        muted = false;
        resetProgressBars();
        cardPages.clear();
        currentIndex = 0;
        retryCount = 0;
        replyOffset = null;
        videoTitle.setOnTouchListener(null);
        cancelFollowAnimation();
        splashAnimation = null;
        cardItem = null;
        isLiked = false;
        likeCount = 0;
        replyCount = 0;
        needsRebind = true;
        isUserPost = false;
        isGroupCard = false;
        isUserFollowed = false;
        isVerifiedUser = false;
        isGroupFollowed = false;
        playPauseBt.setVisibility(View.GONE);
        pendingCardId = null;
        if (videoPlayer != null) {
            videoPlayer.setViewState(PlayerViewState.RECYCLE);
        }
        playerReady = false;
        bottomBarView.recycle();
        topBarView.recycle();
    }

    /**
     * Visible: resumes or pauses by autoplay and pause settings and may start the follow splash.
     * Hidden: stops controls, countdown and splash, reports buffering and pauses.
     */
    @Override
    public void onVisibilityChange(boolean visible) {
        if (videoPlayer == null) {
            return;
        }
        if (visible) {
            topBarView.onVisible();
            bottomBarView.onVisible();
            updateLabels();
            // The splash only plays for verified authors whose new verified layout is shown and
            // whom the user does not yet follow.
            if (cardItem != null && isVerifiedUser && cardItem.shouldShowNewVerifiedView() && (isGroupCard ? !isGroupFollowed : !isUserFollowed)) {
                scheduleSplashAnimation(false);
            }
            // With autoplay on, a user pause keeps the controls visible and sets play-when-ready
            // to false; otherwise the controls hide at once.
            if (MainApplication.getSettings().isAutoPlayEnabled()) {
                if (!MainApplication.isUserPaused()) {
                    toggleControls(true);
                } else {
                    showPlayerControls(true);
                    videoPlayer.setPlayWhenReady(false);
                }
                // Playback starts only when it is not user-paused, the card is active and the
                // player is idle; otherwise it stays paused.
                if (!MainApplication.isUserPaused() && isCardActive() && !videoPlayer.isPlaying()) {
                    videoPlayer.setViewState(PlayerViewState.PLAY);
                    videoPlayer.setVideoUri(Uri.parse(videoUrl));
                } else {
                    videoPlayer.setViewState(PlayerViewState.PAUSE);
                }
            } else {
                // With autoplay off in settings, the app is marked as paused by the user, and an
                // idle player shows its paused state with controls.
                MainApplication.setUserPaused(true);
                if (!videoPlayer.isPlaying()) {
                    showPlayerControls(true);
                    videoPlayer.showPausedState();
                }
            }
        } else {
            toggleControls(true);
            cancelTimerClicked();
            cancelFollowAnimation();
            reportWatchTime();
            onCardHidden();
            topBarView.onHidden();
            bottomBarView.onHidden();
            videoPlayer.setViewState(PlayerViewState.PAUSE);
            // A card whose follow button may show has its button redrawn with animate true, so a
            // target followed in the meantime has its group hidden.
            if (canShowFollowButton()) {
                updateFollowButton(true);
            }
        }
        // Runs for both directions; it does nothing unless the presenter reports the card as
        // active.
        updateOverlayVisibility();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onCardHidden() {

    }

    /**
     * Returns null; the player is exposed through getVideoPlayer and getPlayerView instead.
     */
    @Override
    public VideoPlayer getPlayerOrNull() {
        return null;
    }

    @Override
    public void onCardDetached() {

    }

    @Override
    public void prefetchImage() {

    }

    /**
     * After 150 ms the presenter receives the current page, the user-post flag and position to
     * show its options.
     */
    @OnClick(com.daltavex.video_public.R.id.menu_button)
    public void moreIconClicked(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, com.daltavex.video_public.R.anim.slide_up);
        view.startAnimation(anim);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                feedPresenter.onCardItemUpdated(isUserPost, cardItem, feedPosition, isEditable);
            }
        }, 150);
    }

    /**
     * Both timer-header events, clear and dismiss, clear the same view tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClearTimerHeaderEvent event) {
        clearTimerHeaderTag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimerHeaderDismissEvent event) {
        clearTimerHeaderTag();
    }
}
