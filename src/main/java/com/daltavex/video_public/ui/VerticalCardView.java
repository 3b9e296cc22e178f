package com.daltavex.video_public.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ImageConverter;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.Comment;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.MediaInfo;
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
import com.daltavex.video_public.ui.activity.CreatePost.InfluencerCreatePostActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.LikeListActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.google.android.gms.common.util.CollectionUtils;

import tasks.FetchCommentsTask;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.cards.callbacks.AdCommunicator;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.CommentListCallback;
import app.cards.callbacks.MessageCallback;
import app.cards.callbacks.PlaybackController;
import app.cards.callbacks.PlayerControls;
import app.cards.callbacks.VideoPlayerFactory;

import com.google.android.exoplayer2.trackselection.TrackSelector;

import com.google.android.exoplayer2.LoadControl;

import app.media.AppLogger;
import app.media.CardPosition;
import app.media.ColoredLinkSpan;
import app.media.ContentHolder;
import app.media.EmptyHolderTwo;
import app.media.FlagState;
import app.media.LikeCacheHolder;
import app.media.PairStore;
import app.media.Placeholder;
import app.media.RemoteConfigManager;
import app.media.AdStub;
import app.media.GroupStatusChangedEvent;
import app.media.FollowStatusChangedEvent;
import app.media.UserDataHelper;
import app.media.ActiveState;

import app.texture.TextureMeasurer;

import app.video.player.VideoPlayerData;

import com.google.gson.Gson;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Implements the player, seek, link and ad callback interfaces itself: createView binds the views,
 * onPlayerBuffer sets up the layout, and this object is passed as the callback to the VideoPlayer,
 * the seek views and every link span built for the title.
 */
public class VerticalCardView extends BaseCardPresenter implements PlayerControls, VideoPlayerFactory, MessageCallback, AdCommunicator, PlaybackController {

    /**
     * Left tap zone, a quarter of getItemHeight() wide as set in onPlayerBuffer; onLeftClicked
     * steps back through the items or toggles the controls when there is only one item.
     */
    @BindView(R.id.left_click)
    View leftClick;
    /**
     * Right tap zone, sized like the left one; onRightClicked steps forward, and the image
     * progress timer clicks it programmatically when an image item has run its full time.
     */
    @BindView(R.id.right_click)
    View rightClick;
    @BindView(R.id.card_image)
    CustomImageView cardImage;
    /**
     * Plays video items; bindCurrentItem hands it the item's data, and this presenter is
     * registered as its video callback and listener.
     */
    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;
    @BindView(R.id.main_player_container)
    LinearLayout mainPlayerContainer;
    @BindView(R.id.timer_header)
    TextView timerHeaderTv;
    @BindView(R.id.timer_text)
    TextView timerTextTv;
    @BindView(R.id.cancel_timer)
    TextView cancelTimerTv;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.topBarView)
    TopBarView topBarView;
    @BindView(R.id.moreIcon)
    ImageView moreIcon;
    @BindView(R.id.save_icon)
    ImageView saveIcon;
    @BindView(R.id.questionIcon)
    ImageView questionIcon;
    @BindView(R.id.reply_icon)
    ImageView replyIcon;
    @BindView(R.id.chatIcon)
    ImageView chatIcon;
    @BindView(R.id.state_text_conatiner)
    LinearLayout stateTextConatiner;
    @BindView(R.id.likeIcon)
    ImageView likeIcon;
    @BindView(R.id.likeCountTv)
    TextView likeCountTv;
    @BindView(R.id.commentIcon)
    ImageView commentIcon;
    @BindView(R.id.commentCountTv)
    TextView commentCountTv;
    @BindView(R.id.share_icon)
    ImageView shareIcon;
    @BindView(R.id.volume_bt)
    ImageView volumeBt;
    @BindView(R.id.verifiedBadge)
    ImageView verifiedBadge;
    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.author_name)
    TextView authorNameTv;
    @BindView(R.id.bioTv)
    TextView bioTv;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.followUserBt)
    TextView followUserBt;
    @BindView(R.id.play_pause_button)
    ImageView playPauseBt;
    @BindView(R.id.player_controller_container)
    LinearLayout playerControllerContainer;
    /**
     * Row that holds one segment bar per item, filled by createProgressBars and trimmed back to a
     * single bar by clearProgressBars.
     */
    @BindView(R.id.progressbar_layout)
    LinearLayout progressBarLayout;
    @BindView(R.id.seek_front_btn)
    ImageView seeFrontBtn;
    @BindView(R.id.seek_back_btn)
    ImageView seeBackBtn;
    @BindView(R.id.by_line)
    TextView byLineView;
    /**
     * Shown and faded with the play controls only when seekViewsEnabled is true; hideControls
     * skips its fade while either seek view is still animating.
     */
    @BindView(R.id.seek_back)
    VideoRewindView seekBackView;
    @BindView(R.id.seek_frwd)
    VideoForwardView seekFrwdView;
    @BindView(R.id.parent_container)
    FrameLayout parentContainer;
    /**
     * Dims the video while the controls are up; it appears and fades together with the play/pause
     * button.
     */
    @BindView(R.id.player_shadow)
    View playerShadow;
    /**
     * Set once by the constructor. When true the player and image are 100dp shorter than the
     * screen and parentContainer gets constraint layout params; when false parentContainer gets a
     * 60dp bottom padding instead.
     */
    private boolean fullScreen;

    /**
     * Accelerating interpolator used for the fade-in set of the play controls.
     */
    private TimeInterpolator interpolator = new AccelerateInterpolator();
    /**
     * Created on first use by scheduleFollowAnimation and used only to post and remove
     * showAnimationRunnable.
     */
    private Handler animationHandler;
    /**
     * Pulse animation for the follow button, loaded in onPlayerBuffer and again in onBind after
     * cancelFollowAnimation; every user checks it for null first.
     */
    private Animation pulseAnimation;
    /**
     * Group parsed from the card's group JSON in bindCurrentItem for group posts; openGroupPage
     * hands it to GroupPageActivity through a sticky ContentHolder event.
     */
    private SearchGroup groupInfo;

    /**
     * One segment bar per item, keyed "0", "1", ... like cardItems. bindCurrentItem reads the bar
     * at currentIndex without a null check, so a bar must exist for every index that gets bound.
     */
    private Map<String, ProgressBar> progressBars = new HashMap<>();
    /**
     * Pool of bars created so far: true marks a bar in use, false marks one obtainProgressBar may
     * take again. createProgressBars clears it and refills it with its new bars.
     */
    private Map<ProgressBar, Boolean> progressBarStates = new HashMap<>();
    /**
     * Set once a comment fetch returns comments, so checkCommentPrompt fetches at most once per
     * bound card until onCardBound clears it.
     */
    private boolean commentPromptShown = false;

    private String lastLink;
    private String authorId;
    /**
     * Reply paging offset taken from the primary card; while it is non-empty, every showNextCard
     * starts a reply fetch from it. onBind clears it.
     */
    private String replyOffset;
    private String authorName;
    private String videoUrl;
    /**
     * Follow state of a user author and of a group; isGroupPost picks which of the two applies to
     * the follow button and its pulse.
     */
    boolean isFollowing;
    boolean isGroupFollowing;
    boolean isGroupPost;
    boolean isVerified;
    private boolean isLiked;
    /**
     * Wrapper bound at currentIndex; null before the first bind and after onBind, which is why
     * most handlers check it first.
     */
    private CardWrapper currentCardItem;
    private boolean isUserPost;
    /**
     * Time totals added by onProgressUpdate and reportWatchTime, handed to the buffering
     * statistics and reset to zero by reportWatchTime.
     */
    private int watchedTime;
    private int lastDuration;
    private boolean ready;
    private ArrayList<String> tagsList;
    private Handler progressHandler;
    private Runnable progressRunnable;
    private Handler imageAdvanceHandler;
    private Runnable imageAdvanceRunnable;
    /**
     * Posted on playPauseBt 2 s after the controls show while playing; animatePlayControls and
     * onBind remove it first, so at most one is pending.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls(false);
        }
    };
    /**
     * Length of one image item for the progress timer: at 50 ms per tick, 10000 ms is 200 ticks
     * before the right tap zone is clicked.
     */
    private long imageDurationMs = 10000L;
    private long elapsedMs = 0L;
    private boolean shouldAutoAdvance;
    private boolean playingFlag;
    private boolean playbackFlag;
    private boolean cardLoaded;
    boolean pausedOnBind;
    /**
     * Set by onHideControls and cleared on each new bind with startPlayback; isPlaying reports it
     * and onPlayerAttach resumes the player only when it is true.
     */
    boolean videoPrepared;
    /**
     * Lets onReady call transitionToEnd and resumeNow once, until onBind or onSeekStart sets it
     * back to 0.
     */
    int replayCount;
    long cardShownTime;

    /**
     * Ends a fade-out with the controls GONE and the volume button INVISIBLE, which keeps its
     * layout space; both the end and the cancel callbacks apply this, so a cancelled fade does not
     * leave half-faded views that still take taps.
     */
    Animator.AnimatorListener fadeOutListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            seeBackBtn.setVisibility(View.GONE);
            seeFrontBtn.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.INVISIBLE);
            playerShadow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            seeBackBtn.setVisibility(View.GONE);
            seeFrontBtn.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.INVISIBLE);
            playerShadow.setVisibility(View.GONE);
        }
    };
    private View rootView;
    private Context context;
    /**
     * Adapter position from onCardBound, passed to the controller, the player data and the sticky
     * events this presenter posts.
     */
    private int cardPosition;
    /**
     * Items of the sequence keyed by the decimal string of their index. Key "0" is the primary
     * card for reply sequences, or the first media copy when the card has a media list.
     */
    Map<String, CardWrapper> cardItems = new HashMap<>();
    /**
     * Subscription of the autoplay countdown; cancelTimerClicked disposes it.
     */
    private Disposable timerDisposable;
    private int likeCount;
    /**
     * Count of items after the first: media entries minus one, or the primary card's reply count.
     * When it is zero the tap zones toggle the controls instead of changing items.
     */
    private int mediaCount;
    /**
     * Index of the shown item in cardItems and progressBars; onBind resets it to 0.
     */
    int currentIndex = 0;
    /**
     * Starts one pulse on the follow button; when it ends, followAnimationListener decides whether
     * to queue the next one.
     */
    Runnable showAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (pulseAnimation == null)
                return;
            pulseAnimation.setAnimationListener(followAnimationListener);
            followUserBt.startAnimation(pulseAnimation);
        }
    };
    boolean shouldRefresh;
    private CardPlayerCallback feedController;

    /**
     * When a pulse ends while this card still controls playback and the author is not yet
     * followed, the next pulse is queued 1 s later, so pulses repeat until one of those changes or
     * cancelFollowAnimation removes this listener.
     */
    Animation.AnimationListener followAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!canControlPlayback())
                return;
            if (isGroupPost ? isGroupFollowing : isFollowing)
                return;
            scheduleFollowAnimation(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Counts presses of the play/pause button; reset when the card becomes visible and reported by
     * getRank.
     */
    private int tapCount = 0;
    private Spannable titleSpannable;
    /**
     * Link targets found by AppUtils.parseNisLinks, keyed by id with a pair of names; setTitle
     * replaces the map and linkifyMentions adds to it, so setTitle must run before
     * linkifyMentions.
     */
    private Map<String, Pair<String, String>> mentionMap;
    private boolean volumeChanged;
    /**
     * Set in onPlayerBuffer from remote config; decides whether the seek views and the volume
     * button appear and fade with the play button.
     */
    private boolean seekViewsEnabled;

    public VerticalCardView(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Shows the item at currentIndex: author, actions, title, by-line, counts and like, save and
     * follow state, then hands a video to the player or loads an image with its timers. With
     * startPlayback false, as from onCardBound, the player is set up but neither reset nor
     * resumed.
     */
    private void bindCurrentItem(boolean startPlayback) {
        cardShownTime = System.currentTimeMillis();
        pausedOnBind = MainApplication.isPlaybackPaused();

        currentCardItem = cardItems.get("" + currentIndex);
        // A bar must exist under the current key; it is used here and below without a null check.
        ProgressBar progressBar = progressBars.get("" + currentIndex);
        progressBar.setProgress(0);
        if (videoPlayer != null) {
            videoPlayer.completeState();
        }
        // An item counts as playable only with a card, a card id on both the card and the wrapper,
        // and a video URL. Otherwise the placeholder shows, the bar max becomes 0 and only the
        // title, CTA and share icon are bound.
        if (currentCardItem == null || currentCardItem.getCard() == null || TextUtils.isEmpty(currentCardItem.getCard().getId()) || TextUtils.isEmpty(currentCardItem.getCardId()) || TextUtils.isEmpty(currentCardItem.getVideoUrl())) {
            videoPrepared = false;
            progressBars.get("" + currentIndex).setMax(0);
            showPlaceholder();
            if (currentCardItem != null && currentCardItem.getCard() != null && !TextUtils.isEmpty(currentCardItem.getTitle())) {
                setTitle(currentCardItem.getTitle());
                if (!TextUtils.isEmpty(currentCardItem.getSummary())) {
                    setSummary(currentCardItem.getSummary());
                }
                bindCta();
                shareIcon.setVisibility(this.currentCardItem.isDisableShare() ? View.GONE : View.VISIBLE);
            }
            return;
        }

        showVideoPlayer();
        authorName = currentCardItem.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            // Newlines in the author name turn into spaces, so "Ann\nLee" shows as "Ann Lee" in
            // every "@" label built from it.
            authorName = authorName.replaceAll("\n", " ");
        }

        isGroupPost = currentCardItem.shouldShowGroupInfo();
        // For a group post the author id becomes the group's id; when the group JSON parses to
        // null the item falls back to a plain user post with the card's author id.
        if (isGroupPost) {
            groupInfo = new Gson().fromJson(currentCardItem.getGroupInfoString(), SearchGroup.class);
            if (groupInfo != null) {
                authorId = groupInfo.getId();
            } else {
                isGroupPost = false;
                authorId = currentCardItem.getAuthorId();
            }
        } else {
            authorId = currentCardItem.getAuthorId();
        }
        bindAuthor();

        // Reply items show no by-line and no view count.
        boolean showByLine = !currentCardItem.isReply();
        videoTitle.setVisibility(View.VISIBLE);
        byLineView.setVisibility(showByLine ? View.VISIBLE : View.GONE);

        showActions();

        // setTitle creates mentionMap, which linkifyMentions below adds to, so this call has to
        // stay before the by-line is built.
        setTitle(currentCardItem.getTitle());
        setSummary(currentCardItem.getSummary());
        bindCta();

        boolean hasByLineText = false;
        String byLine = "";
        if (!TextUtils.isEmpty(currentCardItem.getByLine())) {
            byLine = linkifyMentions(currentCardItem.getByLine());
            hasByLineText = true;
        }
        String views = "";
        // Live video cards add no view text; other non-reply items with a count of 0 or more add
        // "<compact count> views".
        if (currentCardItem.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && currentCardItem.getViewCount() >= 0) {
            AppUtils.formatCompactCount(currentCardItem.getViewCount(), 0);
        } else if (currentCardItem.getViewCount() >= 0 && showByLine) {
            views = AppUtils.formatCompactCount(currentCardItem.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, R.string.views);
            hasByLineText = true;
        }

        if (hasByLineText) {
            // Joins the parts with " | " only when both are present, e.g. "1.2K views | by team"
            // or, without a view count, just "by team".
            StringBuilder sb = new StringBuilder()
                    .append(views)
                    .append(TextUtils.isEmpty(views) || TextUtils.isEmpty(byLine) ? "" : " | ")
                    .append(byLine);
            byLineView.setText(sb.toString());
            byLineView.setVisibility(View.VISIBLE);
        } else {
            byLineView.setVisibility(View.GONE);
        }

        isUserPost = currentCardItem.isUserPost();
        tagsList = currentCardItem.getTagsList();
        if (showByLine) {
            // An empty title gets 0 minimum and maximum lines so it takes no height; otherwise it
            // gets at least 1 and at most the item's getTitleMaxLines().
            videoTitle.setMaxLines(TextUtils.isEmpty(videoTitle.getText().toString()) ? 0 : this.currentCardItem.getTitleMaxLines());
            videoTitle.setMinLines(TextUtils.isEmpty(videoTitle.getText().toString()) ? 0 : 1);
        }
        // The follow state comes from AppUtils.getStoredToggle or getStoredSetFlag with the card's
        // own flag passed in, and the button is hidden at once when that state says followed.
        if (!canShowFollowButton()) {
            hideFollowButton();
        } else {
            if (isGroupPost) {
                isGroupFollowing = AppUtils.getStoredToggle(authorId, currentCardItem.isGroupFollowing());
            } else {
                isFollowing = AppUtils.getStoredSetFlag(authorId, currentCardItem.isUserFollowing());
            }
            updateFollowButton(true);
        }

        verifiedBadge.setVisibility(isVerified ? View.VISIBLE : View.GONE);

        // Like state is read through AppUtils.getStoredStringFlag with the card's flag passed in,
        // and the count starts from the card's like count.
        isLiked = AppUtils.getStoredStringFlag(currentCardItem.getCardId(), currentCardItem.isLike());
        updateLikeIcon();
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(currentCardItem.getCardId()));
        likeCount = currentCardItem.getLikeCount();
        updateCounts();

        videoUrl = this.currentCardItem.getVideoUrl();
        // For a URL that is not a local file the bar's max is set to 100; setProgress2 can replace
        // it with the real duration later.
        if (!AppUtils.fileExists(videoUrl)) {
            progressBars.get("" + currentIndex).setMax(100);
        }

        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            showMoreIcon();
        }

        // Only a media type of "VIDEO", in any case, goes to the player; every other type is shown
        // as an image.
        if ("VIDEO".equalsIgnoreCase(this.currentCardItem.getMediaType())) {
            videoPlayer.bindVideoData(
                    new VideoPlayerData.Builder().withPosition(cardPosition)
                            .withParentItemId(Long.parseLong("" + AppUtils.hashForTab(this.currentCardItem.isReply(), this.currentCardItem.getCard().getId(), this.currentCardItem.getParentId(), this.currentCardItem.getFeedId())))
                            .withCardId(this.currentCardItem.getCard().getId())
                            .withVideoSourceText(this.currentCardItem.getCard().getVideoSource())
                            .withImageUrl(this.currentCardItem.getThumbUrl())
                            .withVideoUri(Uri.parse(videoUrl))
                            .withChunklessPreparation(currentCardItem.allowChunklessPreparation())
                            .withPauseOnClick(currentCardItem.isSensitiveVideo())
                            .build()
            )
                    .withVideoCallback(this)
                    .withDimensHelper(getItem())
                    .withPlaybackChecker(feedController)
                    .withListener(this)
                    .withMeasureData(new TextureMeasurer.MeasureData(this.currentCardItem.getCard().getHwRatio(), false, null, false));
            // Player height is the screen height, less 100dp in full screen: a 2000 px screen at
            // 3x density gives 2000 - 300 = 1700 px.
            videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    fullScreen ? (ActivityUtils.getScreenHeight(context) - AppUtils.dpToPxInt(100)) : ActivityUtils.getScreenHeight(context)));
            // A fresh start clears the prepared flag and the player's timestamp, so isPlaying
            // reports false until onHideControls runs again.
            if (startPlayback) {
                videoPrepared = false;
                videoPlayer.resetTimestamp();
            }

            String adTag = currentCardItem.getCard().getAdTagUrl();
            videoPlayer.showThumb();

            // Ads are set up only when the card carries a non-empty ad tag URL.
            if (!AppUtils.isNullOrEmpty(adTag)) {
                videoPlayer.setupAds(adTag);
            }

            mainPlayerContainer.setVisibility(View.VISIBLE);
            playerControllerContainer.setVisibility(View.VISIBLE);
            cardImage.setVisibility(View.GONE);
            volumeBt.setVisibility(View.VISIBLE);
        } else {
            // Image items hide the player controls and get a touch handler that pauses both image
            // timers while a finger is down.
            showImage();
            mainPlayerContainer.setVisibility(View.GONE);
            playerControllerContainer.setVisibility(View.GONE);
            volumeBt.setVisibility(View.INVISIBLE);
            cardImage.setOnTouchListener((view, event) -> onCardTouch(view, event));
        }

        // Only "IMAGE" items run the 10 s advance and the progress timer; for any other type both
        // are cancelled, so an item that is neither video nor image stays until it is tapped.
        if ("IMAGE".equalsIgnoreCase(this.currentCardItem.getMediaType())) {
            scheduleImageAdvance();
            startProgressTimer();
        } else {
            cancelImageAdvance();
            cancelProgressTimer();
        }

        updateStateBanner();

        updateControlsVisibility();

        if (startPlayback) {
            videoPlayer.resumeNow();
        }

    }

    /**
     * Steps back one item and does nothing on the first. The bar being left is cleared to 0,
     * whereas showNextCard fills the bar it leaves.
     */
    private void showPreviousCard() {
        if (currentIndex == 0)
            return;
        if (progressBars.get("" + currentIndex) != null) {
            progressBars.get("" + currentIndex)
                    .setProgress(0);
        }
        int prevOffsetIndex = currentIndex;
        currentIndex--;
        if (prevOffsetIndex != currentIndex) {
            notifyCardSwitched(currentIndex);
        }
        bindCurrentItem(true);
    }

    /**
     * Hands the end of the sequence to the controller through onPlayerReady; used when the
     * sequence ends in picture-in-picture and when the countdown completes.
     */
    private void onPlaybackFinished() {
        feedController.onPlayerReady();
    }

    /**
     * Moves to the next item, or wraps from the last back to the first with all bars cleared. Each
     * call first starts a reply fetch for the primary card while a reply offset is held.
     */
    private void showNextCard() {
        if (!TextUtils.isEmpty(replyOffset)
                && cardItems.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getTaskManager()
                    .startFetchRepliesTask(cardItems.get("0").getCard().getId(), replyOffset);
        }

        int prevOffsetIndex = currentIndex;
        // With three bars, index 2 wraps to 0 and every bar resets; index 1 becomes 2 and bar 1 is
        // filled to its max.
        if (currentIndex >= progressBars.size() - 1) {
            currentIndex = 0;
            resetProgressBars();

            // On wrapping, outside SingleCardActivity and while the controller reports nothing
            // playing at this position, picture-in-picture or autoplay-next can take over.
            // isMuted() returns false here, so it never blocks this branch.
            if (!(context instanceof SingleCardActivity) && !isMuted() &&
                    !feedController.isPlayingAt(cardPosition)) {
                // In picture-in-picture the player is paused and the controller told; the first
                // item is not rebound.
                if (isInPip()) {
                    if (videoPlayer != null) {
                        videoPlayer.completeState();
                        videoPlayer.pauseNow();
                    }
                    onPlaybackFinished();
                    return;
                } else if (MainApplication.getSettings().isAutoplayNextEnabled()) {
                    currentIndex = prevOffsetIndex;
                    if (videoPlayer != null) {
                        videoPlayer.seekToPosition(0L);
                        videoPlayer.pauseNow();
                    }
                    startTimer();
                    return;
                }
            }
        } else {
            // The bar of the item being left is filled to its max so finished items read as
            // complete.
            currentIndex++;
            if (progressBars.get("" + prevOffsetIndex) != null)
                progressBars.get("" + prevOffsetIndex)
                        .setProgress(progressBars.get("" + prevOffsetIndex).getMax());
        }
        if (prevOffsetIndex != currentIndex) {
            notifyCardSwitched(currentIndex);
        }
        bindCurrentItem(true);
    }

    /**
     * For a card link. When the link names the primary card, the index is set to the last item so
     * showNextCard wraps back to the first; SingleCardActivity is started in both cases.
     */
    private void openSingleCard(String messageKey, String groupName) {
        if (TextUtils.isEmpty(messageKey)) {
            return;
        }
        if (cardItems != null &&
                cardItems.size() > 0 &&
                cardItems.get("0") != null &&
                messageKey.equalsIgnoreCase(cardItems.get("0").getCardId())) {
            currentIndex = progressBars.size() - 1;
            showNextCard();

        }
        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", messageKey);
        context.startActivity(intent);
    }

    /**
     * GroupPageActivity receives the group through a sticky ContentHolder event rather than an
     * extra; the event is posted before the activity starts so it is waiting there.
     */
    private void openGroupPage(String messageKey, String authorName) {
        AnalyticsLogger.logGroupNameClick(messageKey, authorName, "video_title");
        Intent intent = new Intent(context, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(groupInfo));
        context.startActivity(intent);
    }

    private void openHashTag(String messageKey, String authorName) {
        AnalyticsLogger.logHashtagClick(messageKey, authorName, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", messageKey);
        intent.putExtra("hash_tag", authorName);
        context.startActivity(intent);
    }

    /**
     * Opens the profile of the given id, after logging the click with the shown name.
     */
    private void openUserProfile(String messageKey, String authorName) {
        AnalyticsLogger.logUsernameClick(messageKey, authorName, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, messageKey);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, authorName);
        context.startActivity(intent);
    }

    /**
     * Counts as playing only while the player plays and the app-wide pause flag is off; that
     * choice picks the pause or the play icon.
     */
    private void showPlayPauseControls(boolean force) {
        boolean playing = videoPlayer.isPlayingNow() && !MainApplication.isPlaybackPaused();
        animatePlayControls(force, playing);
    }

    /**
     * Shows the play controls with the right icon. Any pending hide is removed first; while
     * playing, a new hide is queued 2 s out.
     */
    private void animatePlayControls(boolean force, boolean playing) {
        playPauseBt.removeCallbacks(hideControlsRunnable);
        int iconId;
        if (playing) {
            iconId = R.drawable.ic_pause_icon;
        } else {
            iconId = R.drawable.ic_play_icon;
        }
        playPauseBt.setImageResource(iconId);

        // Already visible: only the icon and the queued hide are refreshed, with no new fade.
        if (playPauseBt.getVisibility() == View.VISIBLE) {
            if (playing) {
                playPauseBt.postDelayed(hideControlsRunnable, 2000);
            }
            return;
        }

        // force shows everything at full alpha at once; the seek views and volume button join only
        // when seekViewsEnabled.
        if (force) {
            playPauseBt.setAlpha(1f);
            playPauseBt.setVisibility(View.VISIBLE);
            seeBackBtn.setVisibility(View.VISIBLE);
            seeFrontBtn.setVisibility(View.VISIBLE);
            if (seekViewsEnabled) {
                seekBackView.setAlpha(1f);
                seekFrwdView.setAlpha(1f);
                volumeBt.setAlpha(1f);
                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);
            }
            playerShadow.setVisibility(View.VISIBLE);
        } else {
            // Otherwise every shown view starts at alpha 0 and fades in over 200 ms in one
            // AnimatorSet.
            if (playing) {
                playPauseBt.postDelayed(hideControlsRunnable, 2000);
            }
            AnimatorSet animatorSetVisible = new AnimatorSet();
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 0, 1)
                    .setDuration(200);
            playPauseBt.setAlpha(0);
            playPauseBt.setVisibility(View.VISIBLE);
            seeBackBtn.setVisibility(View.VISIBLE);
            seeFrontBtn.setVisibility(View.VISIBLE);

            ObjectAnimator shadowAlphaAnim = ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 0, 1)
                    .setDuration(200);
            playerShadow.setAlpha(0);
            playerShadow.setVisibility(View.VISIBLE);
            animatorSetVisible.setInterpolator(interpolator);
            if (seekViewsEnabled) {
                ObjectAnimator seekBackAnim = ObjectAnimator.ofFloat(seekBackView, View.ALPHA, 0, 1)
                        .setDuration(200);
                ObjectAnimator volumeBtAnim = ObjectAnimator.ofFloat(volumeBt, View.ALPHA, 0, 1)
                        .setDuration(200);
                ObjectAnimator seekFrwdAnim = ObjectAnimator.ofFloat(seekFrwdView, View.ALPHA, 0, 1)
                        .setDuration(200);
                seekFrwdView.setAlpha(0);
                seekBackView.setAlpha(0);
                volumeBt.setAlpha(0);
                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);
                animatorSetVisible.playTogether(alphaAnim, seekBackAnim, volumeBtAnim, seekFrwdAnim, shadowAlphaAnim);

            } else {
                animatorSetVisible.playTogether(alphaAnim, shadowAlphaAnim);
            }

            animatorSetVisible.start();
        }
    }

    /**
     * immediate hides the controls at once; otherwise they fade out over 200 ms and
     * fadeOutListener sets their visibility at the end.
     */
    private void hideControls(boolean immediate) {
        if (immediate) {
            playPauseBt.setVisibility(View.GONE);
            seeBackBtn.setVisibility(View.GONE);
            seeFrontBtn.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.INVISIBLE);
            playerShadow.setVisibility(View.GONE);
        } else if (!seekFrwdView.isAnimating() && !seekBackView.isAnimating()) {
            AnimatorSet animatorSetHide = new AnimatorSet();
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 1, 0)
                    .setDuration(200);
            ObjectAnimator seekBackAnim = ObjectAnimator.ofFloat(seekBackView, View.ALPHA, 1, 0)
                    .setDuration(200);
            ObjectAnimator volumeBtAnim = ObjectAnimator.ofFloat(volumeBt, View.ALPHA, 1, 0)
                    .setDuration(200);
            ObjectAnimator seekFrwdAnim = ObjectAnimator.ofFloat(seekFrwdView, View.ALPHA, 1, 0)
                    .setDuration(200);
            ObjectAnimator shadowAlphaAnim = ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 1, 0)
                    .setDuration(200);
            animatorSetHide.addListener(fadeOutListener);
            animatorSetHide.playTogether(alphaAnim, seekBackAnim, volumeBtAnim, seekFrwdAnim, shadowAlphaAnim);
            animatorSetHide.start();
        }
    }

    /**
     * Disposing stops the ticks and runs the countdown's doFinally, so resetCardState still runs;
     * onComplete, and with it onPlaybackFinished, does not.
     */
    @OnClick(R.id.cancel_timer)
    public void cancelTimerClicked() {
        if (timerDisposable == null)
            return;

        timerDisposable.dispose();
    }

    @OnClick(R.id.follow_user)
    public void followUser() {
        if (isGroupPost) {
            joinGroup();
        } else {
            toggleFollow();
        }
    }

    @Override
    public void onCardSelected(GenericCard card, List<GenericCard> cards, boolean isSeekAllowed) {
        bindPrimaryCard(card);
        bindCardItems(card, cards, isSeekAllowed);
    }

    @Override
    public void onCardUpdated(Card card, boolean isSeekAllowed) {
        bindCardFromList(((NewsCard) card).getCard(), isSeekAllowed);
    }

    @Override
    public void setVisible(boolean visible) {
        playbackFlag = visible;
    }

    @Override
    public void onPlayClick() {
        rightClick.setVisibility(View.GONE);
        leftClick.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the overlay controls; it does nothing before an item is bound or while the
     * player is not ready. Playback itself is switched by the play/pause button.
     */
    private void togglePlayPause() {
        if (currentCardItem != null && videoPlayer.isReadyNow()) {
            if (playPauseBt.getVisibility() == View.VISIBLE) {
                hideControls(true);
            } else {
                showPlayPauseControls(false);
            }
        }
    }

    /**
     * Each tick starts the number at half size and transparent, and animateTimerText grows it to
     * full size and opacity.
     */
    private void resetTimerText() {
        timerTextTv.setAlpha(0F);
        timerTextTv.setScaleX(.5F);
        timerTextTv.setScaleY(.5F);
    }

    private void resetProgressBars() {
        for (ProgressBar progressBar : progressBars.values()) {
            progressBar.setProgress(0);
        }
    }

    /**
     * Reports the buffering totals and prepares the player again. It returns early while the
     * player buffers or the buffer analytics flag is off, and the totals then carry over.
     */
    private void reportWatchTime() {
        if (videoPlayer == null || videoPlayer.isBuffering()) {
            return;
        }

        if (!RemoteConfigManager.getInstance().isBufferAnalyticsEnabled()) {
            return;
        }

        boolean done = videoPlayer.isReadyNow();
        // Only a ready player adds its buffering time and uses its total duration as the reported
        // length.
        if (done) {
            watchedTime += videoPlayer.getBufferingTime();
            lastDuration = (int) getDurationMs();
        }

        // Nothing is reported when the total is 0 or less, but the totals are reset in every case
        // that gets this far.
        if (watchedTime > 0) {
            MainApplication.getSettings().addBufferingStats(watchedTime, lastDuration);
        }
        videoPlayer.prepareExoPlayer();
        watchedTime = 0;
        lastDuration = 0;
    }

    private void animateTimerText() {
        timerTextTv.animate()
                .scaleX(1F)
                .scaleY(1F)
                .alpha(1F)
                .start();
    }

    /**
     * Sizes and spacing come from getItem() as pixel values, hence COMPLEX_UNIT_PX; the margins of
     * the player, title and by-line come from the same source.
     */
    private void applyTextSizes() {
        FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        videoParams.topMargin = getItem().getVideoTopMargin(context);
        videoPlayer.setLayoutParams(videoParams);

        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getAuthorNameTextSize());
        authorNameTv.setLineSpacing(getItem().getAuthorNameLineSpacing(), 1f);

        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getFollowTextSize());
        followUserBt.setLineSpacing(getItem().getFollowLineSpacing(), 1f);

        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getBioTextSize());
        bioTv.setLineSpacing(getItem().getBioLineSpacing(), 1F);

        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getTitleTextSize());
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) videoTitle.getLayoutParams();
        titleParams.setMargins(0, getItem().getTitleTopMargin(context), 0, 0);
        videoTitle.setLayoutParams(titleParams);

        LinearLayout.LayoutParams byLineParams = (LinearLayout.LayoutParams) byLineView.getLayoutParams();
        byLineParams.setMargins(0, getItem().getByLineTopMargin(context), 0, 0);
        byLineView.setLayoutParams(byLineParams);
    }

    /**
     * Goes back to a single bar: bar "0" is cleared, given the full width and marked free in the
     * pool, while every other bar is removed from the row.
     */
    private void clearProgressBars() {
        for (ProgressBar progressBar : progressBarStates.keySet()) {
            if (progressBars.get("0") == progressBar) {
                progressBar.setProgress(0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getItemHeight(),
                        progressBarHeight());
                params.setMargins(0, 0, 0, 0);
                progressBar.setLayoutParams(params);
                progressBarStates.put(progressBar, false);
            } else {
                progressBarLayout.removeView(progressBar);
            }
        }

        // Keys other than "0" are removed through the iterator, as removing them from the map
        // during a for-each over its keys would throw ConcurrentModificationException.
        Iterator<String> iterator = progressBars.keySet().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().equalsIgnoreCase("0")) {
                iterator.remove();
            }
        }
    }

    /**
     * Chat shows only to a logged-in user with chat enabled on user posts. Save is hidden for user
     * and sponsored posts, and reply is hidden when replies are disabled, the post is sponsored or
     * VideoFeedActivity shows its user replies tab.
     */
    private void showActions() {
        shareIcon.setVisibility(this.currentCardItem.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getSettings().isChatEnabled() ? (isUserPost ? View.VISIBLE : View.GONE) : View.GONE);
        saveIcon.setVisibility(currentCardItem != null && (currentCardItem.isUserPost() || currentCardItem.isSponsored()) ? View.GONE : View.VISIBLE);
        replyIcon.setVisibility(!MainApplication.getSettings().isReplyEnabled() || (currentCardItem != null && currentCardItem.isSponsored()) ? View.GONE :
                ((context instanceof VideoFeedActivity && ((VideoFeedActivity) context).isUserRepliesTab()) ? View.GONE : View.VISIBLE));
    }

    private void hideActions() {
        shareIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        commentCountTv.setVisibility(View.GONE);
        saveIcon.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
    }

    /**
     * cardLoaded set here is what lets onPlayerSeek bring back the overlay.
     */
    private void showVideoPlayer() {
        cardLoaded = true;
        videoPlayer.setVisibility(View.VISIBLE);

        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Clears cardLoaded so onPlayerSeek leaves the overlay hidden, and shows the circle-cropped
     * placeholder as the author icon.
     */
    private void showPlaceholder() {
        cardLoaded = false;
        videoPlayer.setVisibility(View.VISIBLE);
        chatIcon.setVisibility(View.INVISIBLE);
        bioTv.setVisibility(View.GONE);
        followUserBt.setVisibility(View.GONE);
        verifiedBadge.setVisibility(View.GONE);
        Glide.with(MainApplication.getInstance().getApplicationContext())
                .load(R.drawable.placeholder)
                .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                .error(R.drawable.placeholder)
                .into(userIcon);
        userIcon.setVisibility(View.VISIBLE);

        volumeBt.setVisibility(View.INVISIBLE);
        moreIcon.setVisibility(View.GONE);
    }

    /**
     * True only for a bound card that is not a user post, with follow enabled and the relevant
     * author or group not yet followed.
     */
    private boolean canShowFollowButton() {
        return currentCardItem != null &&
                currentCardItem.getCard() != null &&
                !currentCardItem.isUserPost() &&
                MainApplication.getSettings().isFollowEnabled() &&
                (isGroupPost ? !isGroupFollowing : !isFollowing);
    }

    /**
     * Loads the item's URL, which holds the image for image items, into the image view at the same
     * height the player would use.
     */
    private void showImage() {
        String url = currentCardItem.getVideoUrl();
        currentCardItem.getCard().getHwRatio();
        cardImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                fullScreen ? (ActivityUtils.getScreenHeight(context) - AppUtils.dpToPxInt(100)) : ActivityUtils.getScreenHeight(context)));
        cardImage.setDisplayType(0);
        Glide.with(context).load(url)
                .into(cardImage);
        cardImage.setVisibility(View.VISIBLE);
    }

    /**
     * Tells the controller which card is now shown at this position; items without a card are
     * skipped.
     */
    private void notifyCardSwitched(int cardItemPos) {
        CardWrapper cardItem = cardItems.get("" + cardItemPos);
        if (cardItem != null && cardItem.getCard() != null) {
            feedController.onCardChanged(cardPosition, false, new NewsCard(cardItem.getCard()));
        }
    }

    /**
     * The profile-based author view is used for non-group cards flagged for it, and only while
     * following is enabled.
     */
    private boolean shouldShowVerifiedView() {
        return currentCardItem != null && currentCardItem.shouldShowNewVerifiedView()
                && MainApplication.getSettings().isFollowEnabled() && !isGroupPost;
    }

    /**
     * Acts only when this card may control playback: in picture-in-picture the overlay is stripped
     * and the controller gets onPlayerStop; otherwise onPlayerSeek brings the overlay back.
     */
    private void updateControlsVisibility() {
        if (canControlPlayback()) {
            if (isInPip()) {
                onPlayerStart();
                feedController.onPlayerStop();
            } else {
                onPlayerSeek();
            }
        }
    }

    /**
     * The banner shows only for the unpublished and admin-deleted states, compared without case,
     * each with its own background and question icon.
     */
    private void updateStateBanner() {
        if (currentCardItem == null || (!State.UNPUBLISHED.getString().equalsIgnoreCase(currentCardItem.getState())
                &&
                !State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCardItem.getState()))) {
            stateTextConatiner.setVisibility(View.GONE);
            return;
        }
        if (State.UNPUBLISHED.getString().equalsIgnoreCase(currentCardItem.getState())) {
            stateTextConatiner.setBackgroundResource(R.drawable.rectangle_moderation_bg);
            questionIcon.setImageResource(R.drawable.ic_question_black);
        } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCardItem.getState())) {
            stateTextConatiner.setBackgroundResource(R.drawable.rectangle_rejected_bg);
            questionIcon.setImageResource(R.drawable.ic_question_red);
        }
        stateTextConatiner.setVisibility(View.VISIBLE);
        stateText.setText(String.format("%s", currentCardItem.getStateText()));
    }

    /**
     * Counts down one more than the configured autoplay seconds: 5 gives a countdown of 6.
     */
    private void startTimer() {
        timerHeaderTv.setVisibility(View.VISIBLE);
        timerTextTv.setVisibility(View.VISIBLE);
        cancelTimerTv.setVisibility(View.VISIBLE);
        int playPerItem = RemoteConfigManager.getInstance().getAutoplaySeconds();
        startCountdown(playPerItem + 1);
    }

    /**
     * Ticks start at once and repeat each second for count ticks. With count 6 the number reads 6,
     * then 5 at once, then 4 down to 0 over the next five seconds, after which onCountdownComplete
     * and resetCardState run.
     */
    public void startCountdown(int count) {
        resetTimerText();
        timerTextTv.setText(String.valueOf(count));
        animateTimerText();
        // Ticks once per second; the card is reset when the countdown ends or is cancelled
        timerDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> resetCardState())
                .subscribe(elapsedCount -> onCountdownTick(count, elapsedCount),
                        e -> logError(e),
                        () -> onCountdownComplete());
    }

    public void hideTimer() {
        timerHeaderTv.setVisibility(View.GONE);
        timerTextTv.setVisibility(View.GONE);
        cancelTimerTv.setVisibility(View.GONE);
    }

    private static void logError(Throwable e) {
        AppLogger.logException(e);
    }

    /**
     * Hides the timer and hands the end of the sequence to the controller.
     */
    private void onCountdownComplete() {
        hideTimer();
        onPlaybackFinished();
    }

    private void onCountdownTick(int count, Long elapsedCount) {
        // elapsedCount runs from 0 to count - 1, so the text goes from count - 1 down to 0.
        Long counter = count - elapsedCount - 1;
        resetTimerText();
        timerTextTv.setText(String.valueOf(counter));
        animateTimerText();
    }

    /**
     * Followed or joined: "following" or "joined" without a background, hidden when hideButton is
     * true, and any pending or running pulse stopped. Not followed: "follow" or "join" on its
     * background, visible. Taps pass false so the new label stays on screen.
     */
    private void updateFollowButton(boolean hideButton) {
        if ((isFollowing && !isGroupPost) || (isGroupFollowing && isGroupPost)) {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroupPost ? R.string.joined : R.string.following));
            followUserBt.setBackground(null);
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.white_text));

            if (hideButton) {
                followUserBt.setVisibility(View.GONE);
            }

            if (animationHandler != null) {
                animationHandler.removeCallbacks(showAnimationRunnable);
            }

            if (pulseAnimation != null) {
                pulseAnimation.setAnimationListener(null);
                pulseAnimation.cancel();
            }
        } else {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroupPost ? R.string.join : R.string.follow));
            MainApplication.getSettings().isFollowAnimationEnabled();
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.white_text));
            followUserBt.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.bg_follow_vertical_card));
            followUserBt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a logged-in user, otherwise the login flow starts, which needs an Activity context.
     * The state is flipped on screen first, then stored in Realm and posted so other cards for the
     * same author update.
     */
    private void toggleFollow() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }
        if (!TextUtils.isEmpty(authorId)) {
            isFollowing = !isFollowing;
            updateFollowButton(false);
            AnalyticsLogger.logFollowUser(authorId, isFollowing, "FEED");
            RealmHelper.getInstance().setUserFollowing(authorId, isFollowing);
            EventBus.getDefault().post(new FollowStatusChangedEvent(authorId, isFollowing));
        }
    }

    /**
     * Same pattern as toggleFollow for groups, except that the event is posted before the button
     * is updated.
     */
    private void joinGroup() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity) context, UserAction.JOIN_GROUP.getString());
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
     * Needs a logged-in user, a bound item and an author not blocked by the user. The new count is
     * never below 0: unliking at 0 stays at 0.
     */
    private void toggleLike() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
            return;
        }

        if (currentCardItem == null) {
            return;
        }

        if (currentCardItem.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.user_blocked_like));
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.like_anim_full_screen);
        likeIcon.startAnimation(anim);
        isLiked = !isLiked;
        likeCount = Math.max(0, isLiked ? likeCount + 1 : likeCount - 1);
        updateLikeIcon();
        likeCountTv.setText(AppUtils.formatCompactCount(likeCount, 0));
        EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(currentCardItem.getCardId(), isLiked, likeCount)));
        RealmHelper.getInstance().saveLike(currentCardItem.getCardId(), isLiked, likeCount);
        AnalyticsLogger.logVideoLike(currentCardItem.getCardId(), isLiked);
    }

    private boolean isOwnPost() {
        // Compares the logged-in id, or the anonymous id when not logged in, with the card owner's
        // id. Without a profile in the user-info JSON the post is not treated as the user's own.
        UserProfile ownerProfile = new Gson().fromJson(currentCardItem.getUserInfoString(), UserProfile.class);
        return ownerProfile != null && (TextUtils.isEmpty(UserDataHelper.getUserId()) ? UserDataHelper.getAnonymousId() : UserDataHelper.getUserId())
                .equals(ownerProfile.getId());
    }

    @SuppressLint("ResourceType")
    private void bindCta() {
        // Parses the CTA JSON and its colours; a JSON that yields null or a colour that
        // Color.parseColor rejects throws inside the try and is only logged.
        try {
            if (currentCardItem == null || !currentCardItem.shouldShowCta())
                return;
            TopBarCta ctaInfo = new Gson().fromJson(currentCardItem.getCtaInfoString(), TopBarCta.class);
            String backgroundColor = ctaInfo.getBackgroundColor();
            if (TextUtils.isEmpty(backgroundColor)) {
                backgroundColor = context.getResources().getString(R.color.colorAccent);
            }
            if (TextUtils.isEmpty(ctaInfo.getTextColor())) {
                context.getResources().getString(R.color.white_text);
            }
            if (TextUtils.isEmpty(ctaInfo.getTitle())) {
                AppUtils.getLocalizedString(context, R.string.know_more);
            }
            ctaInfo.getLink();
            AppUtils.firstNonNull(ctaInfo.isOpenOutside(), Boolean.TRUE).booleanValue();
            AppUtils.firstNonNull(ctaInfo.isPreferChrome(), Boolean.TRUE).booleanValue();

            float r = context.getResources().getDimension(R.dimen.corner_radius);
            ShapeAppearanceModel cardShape = new ShapeAppearanceModel()
                    .toBuilder()
                    .setAllCorners(0, r)
                    .build();
            MaterialShapeDrawable cardBackground = new MaterialShapeDrawable(cardShape);
            cardBackground.setFillColor(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    private void bindAuthor() {
        if (isGroupPost) {
            SearchGroup groupInfo = new Gson().fromJson(currentCardItem.getGroupInfoString(), SearchGroup.class);
            isVerified = false;
            verifiedBadge.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(currentCardItem.getDisplayName())) {
                bioTv.setText(AppUtils.getLocalizedFormattedString(context, R.string.posted_in_group, currentCardItem.getDisplayName()));
                bioTv.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(authorName)) {
                bioTv.setText(AppUtils.getLocalizedFormattedString(context, R.string.posted_in_group, "@" + authorName));
                bioTv.setVisibility(View.GONE);
            } else {
                bioTv.setVisibility(View.GONE);
            }
            // Without a group name the author line is left empty.
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getName())) {
                authorNameTv.setText(groupInfo.getName());
            } else {
                authorNameTv.setText("");
            }
            // A null group loads "" and falls back to the grey group icon, which also stands in
            // while loading.
            Glide.with(MainApplication.getInstance().getApplicationContext())
                    .load(groupInfo != null ? groupInfo.getImageUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_groups_icon_light_grey)
                    .placeholder(R.drawable.ic_groups_icon_light_grey)
                    .into(userIcon);
        } else {

            if (shouldShowVerifiedView()) {
                UserProfile userProfileInfo = new Gson().fromJson(currentCardItem.getUserInfoString(), UserProfile.class);
                // The badge shows only when the profile JSON parses and marks the user verified;
                // its look comes from the profile's verified value.
                isVerified = userProfileInfo != null ? userProfileInfo.isUserVerified() : false;

                if (isVerified) {
                    ActivityUtils.setTickBadge(verifiedBadge, userProfileInfo != null ? userProfileInfo.getUserVerifiedValue() : 0);
                    verifiedBadge.setVisibility(View.VISIBLE);
                } else {
                    verifiedBadge.setVisibility(View.GONE);
                }
                userIcon.setVisibility(View.VISIBLE);
                if (userProfileInfo != null && !TextUtils.isEmpty(userProfileInfo.getBio())) {
                    // Trailing whitespace is cut from the bio, e.g. "Hello  \n" becomes "Hello".
                    String bio = userProfileInfo.getBio()
                            .replaceFirst("\\s++$", "");
                    // Sponsored items put the label first, as "Sponsored | Hello".
                    bioTv.setText(String.format("%s%s", currentCardItem.isSponsored() ? getSponsoredLabel() + " | " : "", bio));
                    bioTv.setVisibility(View.GONE);
                } else if (currentCardItem.isSponsored()) {
                    bioTv.setText(getSponsoredLabel());
                    bioTv.setVisibility(View.GONE);
                } else {
                    bioTv.setVisibility(View.GONE);
                }
                // Without a profile name the author line falls back to "@" plus the author name.
                if (userProfileInfo != null && !TextUtils.isEmpty(userProfileInfo.getName())) {
                    authorNameTv.setText(userProfileInfo.getName());
                } else {
                    authorNameTv.setText("@" + authorName);
                }
                Glide.with(MainApplication.getInstance().getApplicationContext())
                        .load(userProfileInfo != null ? userProfileInfo.getPhotoUrl() : "")
                        .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                        .error(R.drawable.ic_user)
                        .placeholder(R.drawable.ic_user)
                        .into(userIcon);
            } else {
                isVerified = false;
                verifiedBadge.setVisibility(View.GONE);
                userIcon.setVisibility(View.GONE);
                bioTv.setVisibility(View.GONE);
                // Here the name and follow button show only while following is enabled.
                if (MainApplication.getSettings().isFollowEnabled()) {
                    authorNameTv.setVisibility(View.VISIBLE);
                    followUserBt.setVisibility(View.VISIBLE);
                    authorNameTv.setText("@" + authorName);
                } else {
                    followUserBt.setVisibility(View.GONE);
                    authorNameTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The card's own sponsored text, when present, replaces the localized default.
     */
    private String getSponsoredLabel() {
        String ad = AppUtils.getLocalizedString(context, R.string.sponsored);
        if (currentCardItem != null && !TextUtils.isEmpty(currentCardItem.getSponsoredText())) {
            ad = currentCardItem.getSponsoredText();
        }
        return ad;
    }

    private void updateLikeIcon() {
        if (isLiked) {
            likeIcon.setImageDrawable(VectorDrawableCompat
                    .create(context.getResources(), R.drawable.ic_like_vertical_video_v2, null));
        } else {
            likeIcon.setImageDrawable(VectorDrawableCompat
                    .create(context.getResources(), R.drawable.ic_unlike_vertical_video_v2, null));
        }
    }

    private void updateSaveIcon(boolean toggleValue) {
        if (toggleValue) {
            saveIcon.setImageDrawable(VectorDrawableCompat
                    .create(context.getResources(), R.drawable.ic_save_grey, null));
        } else {
            saveIcon.setImageDrawable(VectorDrawableCompat
                    .create(context.getResources(), R.drawable.ic_unsave_grey, null));
        }
    }

    @Override
    public void refreshReplies() {
        updateCounts();
    }

    /**
     * Negative counts hide their label. The comment count also needs comments enabled and a bound
     * item, which it reads without a null check.
     */
    private void updateCounts() {
        if (likeCount >= 0) {
            likeCountTv.setText(AppUtils.formatCompactCount(likeCount, 0));
            likeCountTv.setVisibility(View.VISIBLE);
        } else {
            likeCountTv.setVisibility(View.GONE);
        }

        if (MainApplication.getSettings().isCommentsEnabled() && currentCardItem.getCommentCount() >= 0) {
            commentCountTv.setText(AppUtils.formatCompactCount(currentCardItem.getCommentCount(), 0));
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentCountTv.setVisibility(View.GONE);
        }
    }

    private void setActionIconLabels() {
        // Tooltips give the action icons their labels on long press.
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getLocalizedString(context, R.string.like));
        TooltipCompat.setTooltipText(saveIcon, AppUtils.getLocalizedString(context, R.string.save));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getLocalizedString(context, R.string.comment));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getLocalizedString(context, R.string.share));
        TooltipCompat.setTooltipText(replyIcon, AppUtils.getLocalizedString(context, R.string.reply));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getLocalizedString(context, R.string.chat));
    }

    /**
     * Before Android O there is no picture-in-picture, so the answer is false; otherwise the
     * context must be an Activity.
     */
    private boolean isInPip() {
        if (AppUtils.isOreoOrAbove()) {
            return ((Activity) context).isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Rebuilds the bar row from scratch; a count of 0 or less still gives one bar. Bars share
     * getItemHeight() minus 3dp gaps.
     */
    private void createProgressBars(int count) {
        int progressBarCount = count > 0 ? count : 1;

        progressBars.clear();
        progressBarLayout.removeAllViews();
        progressBarStates.clear();

        int interSpacing = AppUtils.dpToPxInt(3);
        // With three bars, getItemHeight() of 1080 and 3dp being 9 px: gaps take 2 * 9 = 18 px and
        // each bar gets (1080 - 18) / 3 = 354 px.
        int spaceTaken = (progressBarCount - 1) * interSpacing;

        int totalWidth = getItemHeight() - spaceTaken;
        int progressBarWidth = totalWidth / progressBarCount;

        for (int i = 0; i < progressBarCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(progressBarWidth,
                    progressBarHeight());
            // Every bar but the last has the gap as its right margin.
            params.setMargins(0, 0, i == progressBarCount - 1 ? 0 : interSpacing, 0);

            ProgressBar progressBar = obtainProgressBar();
            progressBar.setLayoutParams(params);
            progressBarLayout.addView(progressBar);
            progressBars.put("" + i, progressBar);
            progressBarStates.put(progressBar, true);
        }
    }

    private int progressBarHeight() {
        return AppUtils.dpToPxInt(2);
    }

    /**
     * Takes the first bar marked free in the pool, detaches it from any parent and clears it; only
     * when none is free is a new horizontal bar made with the app's progress drawable.
     */
    private ProgressBar obtainProgressBar() {
        for (ProgressBar progressBar : progressBarStates.keySet()) {
            if (progressBarStates.get(progressBar) != null && !progressBarStates.get(progressBar)) {
                ViewParent parentContainer = progressBar.getParent();
                if (parentContainer != null) {
                    ViewGroup container = (ViewGroup) parentContainer;
                    container.removeView(progressBar);
                }
                progressBarStates.put(progressBar, true);
                progressBar.setProgress(0);
                return progressBar;
            }
        }
        ProgressBar progressBar = new ProgressBar(context,
                null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(AppUtils.getDrawableSafe(context,
                R.drawable.progress_bg_2));
        return progressBar;
    }

    private void showMoreIcon() {
        // showActions runs only when isMuted() is false.
        if (!isMuted()) {
            showActions();
        }
        moreIcon.setVisibility(View.VISIBLE);
    }

    private boolean canControlPlayback() {
        // Asks the controller whether this item may control playback, keyed by the item's tab
        // hash, or -1 when no card is bound.
        return feedController.isSeekAllowed(currentCardItem != null && currentCardItem.getCard() != null ? AppUtils.hashForTab(currentCardItem.isReply(), currentCardItem.getCard().getId(), currentCardItem.getParentId(), currentCardItem.getFeedId()) : -1L);
    }

    private void scheduleFollowAnimation(boolean shouldAddDelay) {
        if (pulseAnimation == null)
            return;
        if (animationHandler == null) {
            // new Handler() binds to the looper of the calling thread, the main thread for the
            // view callbacks that get here.
            animationHandler = new Handler();
        }
        // The delay is 1 s between pulses and none for the first pulse when the card becomes
        // visible.
        animationHandler.postDelayed(showAnimationRunnable, shouldAddDelay ? 1000 : 0);
    }

    private void hideFollowButton() {
        followUserBt.setVisibility(View.GONE);
        cancelFollowAnimation();
    }

    @OnClick(R.id.more_icon)
    public void moreIconClicked(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        view.startAnimation(anim);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                feedController.onItemChanged(isUserPost, currentCardItem, cardPosition, shouldAutoAdvance);
            }
        }, 150);
    }

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_card_view, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);

        onPlayerBuffer();
        // Full screen replaces the container's params; otherwise 60dp of bottom padding is added.
        if (fullScreen) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parentContainer.setLayoutParams(layoutParams);
        } else {
            parentContainer.setPadding(0, 0, 0, AppUtils.dpToPxInt(60));
        }
        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }

    private void applyTenantLayout() {
        if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
            LinearLayout.LayoutParams authorParams = (LinearLayout.LayoutParams) authorNameTv.getLayoutParams();
        }
    }

    /**
     * Localized texts for the countdown header and the follow or join label.
     */
    private void setUpcomingTexts() {
        timerHeaderTv.setText(AppUtils.getLocalizedString(context, R.string.upcoming_video));
        followUserBt.setText(AppUtils.getLocalizedString(context, isGroupPost ? R.string.join : R.string.follow));
    }

    @Override
    public void bindCard(Card card, int position) {
        GenericCard genericCard = ((NewsCard) card).getCard();
        onCardBound(card, position, RealmHelper.getInstance()
                .getRepliesOf(genericCard));

    }

    @Override
    public void onBind() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        pausedOnBind = false;
        ready = false;
        playPauseBt.removeCallbacks(hideControlsRunnable);
        clearProgressBars();
        cardItems.clear();
        currentIndex = 0;
        replayCount = 0;
        replyOffset = null;
        videoTitle.setOnTouchListener(null);
        cancelFollowAnimation();
        // Loaded again because cancelFollowAnimation has just cancelled the previous pulse.
        pulseAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        currentCardItem = null;
        isLiked = false;
        likeCount = 0;
        mediaCount = 0;
        shouldRefresh = true;
        isUserPost = false;
        isGroupPost = false;
        isFollowing = false;
        isVerified = false;
        isGroupFollowing = false;
        playPauseBt.setVisibility(View.GONE);
        seeBackBtn.setVisibility(View.GONE);
        seeFrontBtn.setVisibility(View.GONE);

        lastLink = null;
        if (videoPlayer != null) {
            videoPlayer.loadingState();
        }
        videoPrepared = false;
        topBarView.reset();
        cancelImageAdvance();
        cancelProgressTimer();
    }

    @Override
    public void onProgressUpdate(long progress, int buffer) {
        watchedTime += progress;
        lastDuration = buffer;
    }

    @Override
    public void onSeekEnd() {
    }

    @Override
    public void setMuted(boolean muted) {
        if (videoPlayer != null) {

            if (MainApplication.isPlaybackPaused() || muted) {
                this.ready = true;
            } else {
                this.ready = false;
            }
        } else {
            this.ready = muted;
        }

        if (!MainApplication.getSettings().isAutoplayEnabled()
                && videoPlayer != null) {
            MainApplication.setLargeScreen(true);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (videoPlayer == null) {
            return;
        }
        if (visible) {
            tapCount = 0;
            feedController.onMuteChanged(true);
            topBarView.scheduleAutoHide();
            setUpcomingTexts();
            refreshLayout();
            // Verified authors not yet followed get their first pulse at once.
            if (currentCardItem != null && isVerified && currentCardItem.shouldShowNewVerifiedView() && (isGroupPost ? !isGroupFollowing : !isFollowing)) {
                scheduleFollowAnimation(false);
            }
            // With autoplay on, the player resumes unless the app is paused or this card may not
            // control playback; when paused, the controls are forced up and the player's progress
            // hidden.
            if (MainApplication.getSettings().isAutoplayEnabled()) {
                if (!MainApplication.isPlaybackPaused()) {
                    hideControls(true);

                } else {
                    showPlayPauseControls(true);
                    videoPlayer.setProgressVisible(false);
                }

                if (!MainApplication.isPlaybackPaused() && canControlPlayback() && !videoPlayer.isPlayingNow()) {
                    videoPlayer.resumeNow();
                }
            } else {
                // With autoplay off the player stays paused behind forced controls.
                MainApplication.setLargeScreen(true);
                if (!videoPlayer.isPlayingNow()) {
                    showPlayPauseControls(true);
                    videoPlayer.pauseNow();
                }
            }
        } else {

            hideControls(true);
            // Cancelling the countdown also runs resetCardState through its doFinally.
            cancelTimerClicked();
            cancelFollowAnimation();
            reportWatchTime();
            onPlayerInit();
            topBarView.cancelAutoHide();
            videoPlayer.pauseNow();
            // A follow button for an author already followed is hidden before the card comes back
            // into view.
            if (canShowFollowButton()) {
                updateFollowButton(true);
            }
            cancelImageAdvance();
            cancelProgressTimer();
        }
        updateControlsVisibility();

    }

    @Override
    public void onPlayerPause() {
        hideControls(true);
    }

    @Override
    public void onMessage(String text) {

        if (TextUtils.isEmpty(text))
            return;

        String messageKey = findMentionTarget(text);

        if (TextUtils.isEmpty(messageKey))
            return;

        String authorName = getMentionName(messageKey);
        if (AppUtils.isTagType(authorName)) {
            openHashTag(messageKey, text);
        } else if (AppUtils.isUserType(authorName)) {
            openUserProfile(messageKey, text);
        } else if (AppUtils.isCardType(authorName)) {
            openSingleCard(messageKey, text);
        }
    }

    @Override
    public int getRank() {
        return tapCount;
    }

    @Override
    public String getTitle3() {
        // Key "0" always holds the primary card, so this and getGenericCard ignore which item is
        // showing.
        return cardItems.get("0") == null ? null : cardItems.get("0").getCardId();
    }

    @Override
    public String getTitle2() {
        if (videoUrl != null) {
            MimeTypeMap.getFileExtensionFromUrl(currentCardItem.getFullscreenVideoUrl());
        }
        return null;
    }

    @Override
    public String getSubtitle2() {
        return ImageConverter.isConvertible(currentCardItem.getThumbUrl()) ?
                (ImageConverter.isHighQuality() ? String.valueOf(ImageConverter.HIGH_QUALITY) : String.valueOf(ImageConverter.DEFAULT_QUALITY))
                : null;
    }

    @Override
    public void setPlaying(boolean playing) {
        if (!MainApplication.isPlaybackPaused()) {
            hideControls(playing);
        }
    }

    @Override
    public void onReady() {
        if (replayCount <= 0) {
            if (videoPlayer != null) {
                replayCount++;
                videoPlayer.transitionToEnd();
                videoPlayer.resumeNow();
            }
        }
    }

    @Override
    public void onHideControls() {
        videoPrepared = true;
    }

    @Override
    public View getPlayerView() {
        return videoPlayer;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public long getPosition() {
        return videoPlayer.getStartDelayTime();
    }

    @Override
    public long getDuration() {
        return videoPlayer.getTotalBufferingTime();
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public void seek(Constants.Seek seekStart) {
        if (seekStart == Constants.Seek.BACK) {
            seekFrwdView.cancelArrowAnimation();
        } else seekBackView.cancelArrowAnimation();
    }

    @Override
    public void seekTo(long position) {
        videoPlayer.seekToPosition(position);
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public void onPlayerEnd() {
        if (cardItems.get("0") != null && cardItems.get("0").getCard() != null) {
            if (!(context instanceof HomeActivity)) {
                Intent intent = new Intent(context, CommentsActivity.class);
                EventBus.getDefault().postSticky(new CardPosition(cardItems.get("0").getCard(), cardPosition));
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_in_from_bottom, R.anim.scale_down_xy);
            } else {
                EventBus.getDefault().postSticky(new CardPosition(cardItems.get("0").getCard(), cardPosition, 800));
            }
        }
    }

    @Override
    public void onPlayerStart() {
        hideActions();
        bioTv.setVisibility(View.GONE);
        followUserBt.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        verifiedBadge.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        hideControls(true);

        leftClick.setVisibility(View.GONE);
        rightClick.setVisibility(View.GONE);

        ViewGroup.LayoutParams videoParams = videoPlayer.getLayoutParams();
        videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoPlayer.setLayoutParams(videoParams);
    }

    @Override
    public void onPlayerSeek() {
        if (!isMuted() && cardLoaded) {
            showActions();
            topBarView.setVisibility(View.VISIBLE);
            followUserBt.setVisibility(canShowFollowButton() ? View.VISIBLE : View.GONE);
            verifiedBadge.setVisibility(isVerified ? View.VISIBLE : View.GONE);
            userIcon.setVisibility(shouldShowVerifiedView() || isGroupPost ? View.VISIBLE : View.GONE);

            leftClick.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams videoParams = videoPlayer.getLayoutParams();
            videoParams.height = fullScreen ? (ActivityUtils.getScreenHeight(context) - AppUtils.dpToPxInt(100)) : ActivityUtils.getScreenHeight(context);
            videoPlayer.setLayoutParams(videoParams);
            if (MainApplication.isPlaybackPaused()) {
                showPlayPauseControls(true);
            }
            MainApplication.getSettings()
                    .setPendingCard(null);
        }

        // When this card may not control playback the hidden-card path runs. That path ends in
        // updateControlsVisibility, which calls back here only when control is allowed, so the two
        // do not loop.
        if (!canControlPlayback()) {
            onVisibilityChanged(false);
        }

    }

    @Override
    public void onPauseClick() {
        showPlayPauseControls(false);
    }

    @Override
    public void setControlsEnabled(boolean playing) {
        animatePlayControls(true, playing);
    }

    @Override
    public List<String> getTags() {
        return tagsList;
    }

    public void showStateInfo() {
        // Hands the item to the controller when this card controls playback or the screen is not
        // the feed.
        if (canControlPlayback() || AppUtils.isNotOnFeedScreen(context)) {
            feedController.onItemPause(currentCardItem, cardPosition);
        }
    }

    @Override
    public long getDurationMs() {
        return videoPlayer.getTotalDuration();
    }

    @Override
    public float getVolume() {
        return videoPlayer.getAverageResolution();
    }

    @Override
    public String getSubtitle() {
        return getGenericCard().getMediaList().isEmpty() ?
                Constants.CardType.VERTICAL_VIDEO.toString() :
                Constants.CardType.WEB_MEDIA.toString();
    }

    @Override
    public GenericCard getGenericCard() {
        return cardItems.get("0") == null ? null : cardItems.get("0").getCard();
    }

    @Override
    public int getIndex() {
        if (currentCardItem == null || currentCardItem.getSummary() == null) {
            return -1;
        }
        return currentCardItem.getSummary().length();
    }

    @Override
    public void onCardBound(Card card, int position, List<GenericCard> cards) {
        GenericCard genericCard = ((NewsCard) card).getCard();

        List<GenericCard> combinedCards;
        // Each copy takes its URL, thumbnail, ratio and type from its media entry.
        boolean autoplay = genericCard.getMediaList() != null && !genericCard.getMediaList().isEmpty();
        if (autoplay) {
            List<GenericCard> mediaCards = new ArrayList<>();
            for (MediaInfo mediaInfo : new ArrayList<>(genericCard.getMediaList())) {
                GenericCard mediaCard = new GenericCard(genericCard);
                mediaCard.setVideoUrl(mediaInfo.getMediaUrl());
                mediaCard.setThumbnailUrl(mediaInfo.getThumbnailUrl());
                mediaCard.setHwRatio(mediaInfo.getHwRation());
                mediaCard.setMediaType(mediaInfo.getType());
                mediaCards.add(mediaCard);
            }

            combinedCards = new ArrayList<>();
            combinedCards.addAll(mediaCards);
            // Three media entries give mediaCount 2 and, below, three bars with items "0" to "2".
            mediaCount = combinedCards.size() - 1;
        } else {
            // Replies also bring the paging offset, and the count comes from the card's reply
            // count, not from the list size.
            combinedCards = cards;
            replyOffset = genericCard.getReplyOffset();
            mediaCount = genericCard.getReplyCount();
        }

        volumeChanged = false;
        cardPosition = position;
        shouldRefresh = true;
        // The volume icon starts from the app-wide mute state.
        setVolumeIconStatus(!MainApplication.isMuted());
        // Bars are rebuilt only for more than one item; a single item keeps the one bar left by
        // onPlayerBuffer or clearProgressBars.
        if (mediaCount > 0) {
            createProgressBars(mediaCount + 1);
        }
        populateCardItems(combinedCards, genericCard);

        // Binds the first item without starting playback.
        bindCurrentItem(false);

        // The top bar gets the bundle of item "0", or one parsed from the card data when that item
        // is missing.
        Bundle bundle = cardItems == null || cardItems.get("0") == null ? AppUtils.parseBundle(genericCard.getDataStr()) : cardItems.get("0").getBundle();
        topBarView.bindData(context, genericCard, position, null, bundle, true);

        // Registers only once, so repeated binds do not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        commentPromptShown = false;
    }

    /**
     * A media list puts the copies at "0", "1", ... with nothing from the original card; otherwise
     * "0" is the card and "1".."n" its replies, and a null list leaves only the card.
     */
    private void populateCardItems(List<GenericCard> combinedCards, GenericCard genericCard) {
        cardItems.clear();
        if (genericCard.getMediaList() != null && !genericCard.getMediaList().isEmpty()) {
            int i = 0;
            for (GenericCard card : combinedCards) {
                CardWrapper cardItem = new CardWrapper(card);
                cardItems.put("" + i, cardItem);
                i++;
            }
        } else {
            for (int i = 0; i < (combinedCards == null ? 1 : combinedCards.size() + 1); i++) {
                CardWrapper cardItem = i == 0 ? new CardWrapper(genericCard) : new CardWrapper(combinedCards.get(i - 1));

                cardItems.put("" + i, cardItem);
            }
        }
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    void refreshCard(boolean showShare) {
    }

    /**
     * Rebinds a card with its stored replies and shows from the start when showShare is true;
     * mediaCount changes only when replies are found.
     */
    public void bindCardFromList(GenericCard genericCard, boolean showShare) {
        bindPrimaryCard(genericCard);
        List<GenericCard> replys = RealmHelper.getInstance().getRepliesOf(genericCard);
        if (!AppUtils.isCollectionEmpty(replys)) {
            mediaCount = replys.size();
        }
        // The stored list holds every reply, those already held too: they are let go first, so
        // each is held once.
        cardItems.keySet().retainAll(Arrays.asList("0"));
        bindCardItems(genericCard, replys, showShare);
    }

    private void bindPrimaryCard(GenericCard genericCard) {
        // Updates item "0" in place, or adds it, without touching the other items.
        if (genericCard == null) {
            return;
        }
        replyOffset = genericCard.getReplyOffset();
        if (cardItems.get("0") == null) {
            cardItems.put("0", new CardWrapper(genericCard));
        } else {
            cardItems.get("0")
                    .setCard(genericCard);
        }
        // Bars are rebuilt when their number differs from replies + 1: 4 replies with 5 bars keeps
        // them, with 2 bars builds 5.
        if (genericCard.getReplyCount() + 1 != progressBars.size()) {
            createProgressBars(genericCard.getReplyCount() + 1);
        }
        // When another item is shown, only the data is updated and the screen is left as it is.
        if (currentIndex != 0) {
            return;
        }
        currentCardItem = cardItems.get("0");
        setTitle(currentCardItem.getTitle());

        boolean shouldSetByLine = !TextUtils.isEmpty(currentCardItem.getByLine());
        String byLine = "";
        if (shouldSetByLine) {
            byLine = linkifyMentions(currentCardItem.getByLine());
        }
        String views = "";

        if (currentCardItem.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && currentCardItem.getViewCount() >= 0) {
            AppUtils.formatCompactCount(currentCardItem.getViewCount(), 0);
        } else if (currentCardItem.getViewCount() >= 0 && !currentCardItem.isReply()) {
            views = AppUtils.formatCompactCount(currentCardItem.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, R.string.views);
            shouldSetByLine = true;
        }
        if (shouldSetByLine) {
            StringBuilder sb = new StringBuilder()
                    .append(views)
                    .append(TextUtils.isEmpty(views) || TextUtils.isEmpty(byLine) ? "" : " | ")
                    .append(byLine);
            byLineView.setText(sb.toString());
            byLineView.setVisibility(View.VISIBLE);
        } else {
            byLineView.setVisibility(View.GONE);
        }

        setSummary(currentCardItem.getSummary());
        bindCta();

        authorName = currentCardItem.getAuthorName();

        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        bindAuthor();

        verifiedBadge.setVisibility(isVerified ? View.VISIBLE : View.GONE);

        isLiked = AppUtils.getStoredStringFlag(currentCardItem.getCardId(), currentCardItem.isLike());

        likeCount = currentCardItem.getLikeCount();
        updateCounts();
        updateLikeIcon();
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(currentCardItem.getCardId()));

        // The stored follow state is read only for a known author id.
        if (!canShowFollowButton()) {
            hideFollowButton();
        } else {
            if (!TextUtils.isEmpty(authorId)) {
                if (isGroupPost) {
                    isGroupFollowing = AppUtils.getStoredToggle(authorId, currentCardItem.isGroupFollowing());
                } else {
                    isFollowing = AppUtils.getStoredSetFlag(authorId, currentCardItem.isUserFollowing());
                }
            }
            updateFollowButton(true);
        }

        Bundle bundle = cardItems == null || cardItems.get("0") == null ? AppUtils.parseBundle(genericCard.getDataStr()) : cardItems.get("0").getBundle();
        topBarView.bindData(context, genericCard, cardPosition, null, bundle, true);
    }

    public HashMap<int[], String> findMentions(String text, char anchorChar) {

        HashMap<int[], String> allMentions = new HashMap<>();
        String PATTERN = anchorChar == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        final Pattern p = Pattern.compile(PATTERN);
        final Matcher m = p.matcher(text);
        while (m.find()) {
            // Arrays hash by identity, so every match gets its own key even for repeated text, and
            // the "@" and "#" maps never overwrite each other when merged.
            allMentions.put(new int[]{m.start(), m.end()}, m.group());
        }
        return allMentions;
    }

    /**
     * Replaces mentionMap with the links of this title and shows the cleaned text; only mentions
     * that resolve to a link id get a clickable span.
     */
    private void setTitle(String title) {
        PairStore extractedText = AppUtils.parseNisLinks(title);
        mentionMap = extractedText.getEntries();
        String text = extractedText.getName();
        HashMap<int[], String> mentionPositions = new HashMap<>();
        mentionPositions.putAll(findMentions(text, '@'));
        mentionPositions.putAll(findMentions(text, '#'));

        titleSpannable = new SpannableString(text);
        if (mentionPositions.size() > 0) {
            for (int[] position : mentionPositions.keySet()) {
                String mention = mentionPositions.get(position);
                if (TextUtils.isEmpty(findMentionTarget(mention))) {
                    continue;
                }
                titleSpannable.setSpan(new ColoredLinkSpan(mention, this), position[0], position[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            videoTitle.setText(titleSpannable);
            // The touch listener is attached only when spans are set; onBind removes it for the
            // next card.
            videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            videoTitle.setText(text);
        }
    }

    private void setSummary(String summary) {
    }

    private void refreshLayout() {
    }

    private String linkifyMentions(String text) {

        PairStore extractedText = AppUtils.parseNisLinks(text);
        // Adds to the map setTitle created, so setTitle must have run for the same item first.
        mentionMap.putAll(extractedText.getEntries());
        text = extractedText.getName();
        HashMap<int[], String> userMentionPositions = new HashMap<>();
        HashMap<int[], String> hashTagPositions = new HashMap<>();
        userMentionPositions.putAll(findMentions(text, '@'));
        hashTagPositions.putAll(findMentions(text, '#'));

        Spannable csl = new SpannableString(text);
        if (hashTagPositions.size() > 0) {
            Set<int[]> hashTags = (Set<int[]>) hashTagPositions.keySet();
            for (int[] position : hashTags) {
                String tagName = hashTagPositions.get(position);
                String messageKey = findMentionTarget(tagName);
                if (TextUtils.isEmpty(messageKey)) {
                    continue;
                }
                csl.setSpan(new ColoredLinkSpan(tagName, this), position[0], position[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (userMentionPositions.size() > 0) {
            Set<int[]> userMentions = (Set<int[]>) userMentionPositions.keySet();
            for (int[] position : userMentions) {
                String username = userMentionPositions.get(position);
                String messageKey = findMentionTarget(username);
                if (TextUtils.isEmpty(messageKey)) {
                    continue;
                }
                csl.setSpan(new ColoredLinkSpan(username, this), position[0], position[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return csl.toString();
    }

    private String findMentionTarget(String mention) {
        // Strips the sign and compares both forms with the second name of each entry, without
        // case: "@ann" matches a stored "ann" or "@ann". Returns the entry's id, or null when none
        // matches. The mention must not be empty.
        String userName = mention.substring(1, mention.length());
        if (mentionMap != null) {
            Set<String> ids = mentionMap.keySet();
            for (String id : ids) {
                if (userName.equalsIgnoreCase(mentionMap.get(id).second) ||
                        mention.equalsIgnoreCase(mentionMap.get(id).second)) {
                    return id;
                }
            }
        }
        return null;
    }

    private String getMentionName(String mention) {
        if (mentionMap != null) {
            // Returns the first name stored for the id; onMessage uses it to tell tags, users and
            // cards apart.
            return mentionMap.get(mention).first;
        }
        return null;
    }

    /**
     * With showShare true the items become the card plus the replies and the first item is shown
     * with playback. Otherwise the replies are appended after the held keys: with "0" to "2" held,
     * two replies become "3" and "4". The list must not be null.
     */
    public void bindCardItems(GenericCard genericCard, List<GenericCard> replys, boolean showShare) {
        int totalCount = cardItems.size();

        if (showShare) {
            cardItems.clear();
            cardItems.put("0", new CardWrapper(genericCard));
            totalCount = 1;
        }

        for (int i = 0; i < replys.size(); i++) {
            CardWrapper cardItem = new CardWrapper(replys.get(i));
            cardItems.put("" + totalCount, cardItem);
            totalCount++;
        }
        if (showShare) {
            currentIndex = 0;
            bindCurrentItem(true);
        } else if (currentCardItem == null) {
            // When no item is bound yet, the first one is shown now.
            bindCurrentItem(true);
        }
    }

    public void openLikeList() {
        AnalyticsLogger.logLabelButtonClick("LIKED_LIST");
        Intent intent = new Intent(context, LikeListActivity.class);
        // The likers list is for the shown item.
        intent.putExtra("card_id", currentCardId());
        context.startActivity(intent);
    }

    public void openReplies() {
        // On the user replies tab the parent card opens on its own screen; elsewhere the index is
        // set to the last item so showNextCard wraps back to the primary card.
        if (currentCardItem != null &&
                Constants.CategoryTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(currentCardItem.getFeedId())) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", currentCardItem.getParentId());
            context.startActivity(intent);
            return;
        }
        currentIndex = progressBars.size() - 1;
        showNextCard();
    }

    @Override
    public boolean isVisibleNow() {
        return playingFlag;
    }

    public String currentCardId() {
        if (currentCardItem == null) {
            return null;
        }
        return currentCardItem.getCardId();
    }

    @Override
    public Rect getBounds() {
        Rect vpVisibility = new Rect();
        Point offset = new Point();
        Rect surface = new Rect();
        videoPlayer.getGlobalVisibleRect(surface);
        videoPlayer.textureView.getGlobalVisibleRect(vpVisibility, offset);
        int height = vpVisibility.height();
        vpVisibility.top = 0;
        vpVisibility.bottom = height;
        return vpVisibility;
    }

    @Override
    public VideoSize getCardMeta() {
        // Current pixel size of the player's texture view.
        return new VideoSize(videoPlayer.textureView.getWidth(), videoPlayer.textureView.getHeight());
    }

    @Override
    public void onSeekTo(long progress) {
        checkCommentPrompt(progress);
        ProgressBar progressBar = progressBars.get("" + currentIndex);
        if (progressBar != null)
            progressBar.setProgress((int) progress);
    }

    private void checkCommentPrompt(long progress) {
        // A fetch fires once the position reaches the last 1/divisor of the video. With 60000 ms
        // and divisor 4: limit 15000, threshold (60000 - 15000) / 1000 = 45, so a position of
        // 45000 ms or more triggers. A divisor of -1 turns the check off, and the item needs at
        // least one comment.
        long totalDuration = getDurationMs();
        long limit = totalDuration / MainApplication.getSettings().getCommentPromptDivisor();
        long threshold = (totalDuration - limit) / 1000;
        if (MainApplication.getSettings().getCommentPromptDivisor() != -1 && (progress / 1000 >= threshold)
                && (currentCardItem.getCommentCount() > 0) && !commentPromptShown) {
            loadCommentCount(false);
        }
    }

    private void loadCommentCount(boolean refresh) {
        // Fetches comments for the shown item; a failed fetch changes nothing and a non-empty
        // result marks the prompt shown. Errors in the callback are only logged.
        new FetchCommentsTask(null, currentCardId(), new CommentListCallback() {
            @Override
            public void onCommentsLoaded(Boolean success, List<Comment> comments, String offset, boolean hasMore, int count) {
                try {
                    if (!success) {
                        return;
                    }
                    if (!CollectionUtils.isEmpty(comments)) {
                        commentPromptShown = true;
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }).execute();
    }

    @Override
    public void setProgress2(int duration) {
        ProgressBar progressBar = progressBars.get("" + currentIndex);
        if (progressBar != null)
            progressBar.setMax(duration);
    }

    @Override
    public boolean isPlaying() {
        return videoPrepared;
    }

    @Override
    public void onSeekStart() {
        replayCount = 0;
        showNextCard();
    }

    /**
     * Stops the view animation, the pulse and its listener, and any queued pulse.
     */
    private void cancelFollowAnimation() {
        if (followUserBt.animate() != null)
            followUserBt.animate().cancel();
        if (pulseAnimation != null) {
            pulseAnimation.setAnimationListener(null);
            pulseAnimation.cancel();
        }
        if (animationHandler != null) {
            animationHandler.removeCallbacks(showAnimationRunnable);
        }
    }

    private void scheduleImageAdvance() {
        // Cancels any pending advance first, so only one runnable is queued at a time.
        cancelImageAdvance();
        imageAdvanceHandler = new Handler();

        imageAdvanceRunnable = new Runnable() {
            @Override
            public void run() {
                // The type is checked again at run time, as the item may have changed in the 10 s
                // since.
                if ("IMAGE".equalsIgnoreCase(currentCardItem.getMediaType())) {
                    onRightClicked();
                }
            }
        };

        imageAdvanceHandler.postDelayed(imageAdvanceRunnable, 10000);
    }

    private void cancelProgressTimer() {
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Fills the shown bar in 50 ms steps up to imageDurationMs, then clicks the right tap zone,
     * which goes through onRightClicked. Without a bar for the index nothing runs.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        // The elapsed time starts again from 0, so a touch resumes the image from the start of its
        // time.
        elapsedMs = 0;

        ProgressBar progressBar = progressBars.get("" + currentIndex);
        if (progressBar == null)
            return;

        progressBar.setMax((int) imageDurationMs);

        progressHandler = new Handler();

        progressRunnable = new Runnable() {
            @Override
            public void run() {
                elapsedMs += 50;
                progressBar.setProgress((int) elapsedMs);

                if (elapsedMs >= imageDurationMs) {
                    rightClick.performClick();
                } else {
                    progressHandler.postDelayed(this, 50);
                }
            }
        };

        progressHandler.post(progressRunnable);
    }

    private boolean onCardTouch(View v, MotionEvent event) {
        // Down pauses both image timers, up or cancel starts them afresh; other actions are not
        // consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelImageAdvance();
                cancelProgressTimer();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scheduleImageAdvance();
                startProgressTimer();
                return true;
        }
        return false;
    }

    private void cancelImageAdvance() {
        if (imageAdvanceHandler != null && imageAdvanceRunnable != null) {
            imageAdvanceHandler.removeCallbacks(imageAdvanceRunnable);
        }
    }

    @Override
    public void onDetach() {
        if (currentCardItem != null) {
            currentCardItem.setCardId(null);
        }
    }

    /**
     * Runs after the countdown ends or is cancelled: hides the timer, tells the controller the
     * shown card for sequences with more than one item, logs the autoplay event and shows the
     * controls with a fade.
     */
    public void resetCardState() {
        hideTimer();

        if (mediaCount > 0) {
            notifyCardSwitched(currentIndex);
        }

        if (currentCardItem != null) {
            AnalyticsLogger.logAutoplayNext(currentCardItem.getCardId(), 0);
        }
        onPauseClick();
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public VideoPlayer3 getVideoPlayer3() {
        return null;
    }

    @Override
    public void onPlayerAttach() {
        if (videoPlayer != null && videoPrepared) {
            videoPlayer.resumeNow();
        }
    }

    @Override
    public boolean isPlayerReady() {
        return videoPlayer != null && !MainApplication.isPlaybackPaused() && videoPlayer.isPlayingNow()
                && MainApplication.getSettings().isAutoplayEnabled();
    }

    @Override
    public void onPlayerInit() {
    }

    @Override
    public void onRecycle() {
    }

    @Override
    public void onPlayerBuffer() {
        setActionIconLabels();
        isFollowing = false;
        isVerified = false;
        isGroupPost = false;
        isGroupFollowing = false;
        pulseAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        setUpcomingTexts();
        applyTenantLayout();
        refreshLayout();
        // Each tap zone is a quarter of getItemHeight() wide.
        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) leftClick.getLayoutParams();
        leftParams.width = getItemHeight() / 4;
        leftClick.setLayoutParams(leftParams);
        cardLoaded = false;
        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) rightClick.getLayoutParams();
        rightParams.width = getItemHeight() / 4;
        rightClick.setLayoutParams(rightParams);
        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(0.03F));
        byLineView.setLetterSpacing(AppUtils.getLetterSpacing(0.03F));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(0.01F));
        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(0.01F));
        // Remote config switches the seek views on and gives them this presenter as their seek
        // source.
        if (RemoteConfigManager.getInstance().isEnableSeekButtons()) {
            seekViewsEnabled = true;
            seekBackView.setSeekInfo(this);
            seekFrwdView.setSeekInfo(this);
        } else {
            seekViewsEnabled = false;
            RelativeLayout.LayoutParams volumeParams = (RelativeLayout.LayoutParams) volumeBt.getLayoutParams();
            volumeBt.setLayoutParams(volumeParams);
        }
        progressBarLayout.removeAllViews();
        ProgressBar progressBar = obtainProgressBar();
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(getItemHeight(), progressBarHeight()));
        progressBarLayout.addView(progressBar);
        progressBars.put("0", progressBar);
        // The bar's max is the duration only when the player is already playing.
        if (videoPlayer != null && videoPlayer.isPlayingNow()) {
            progressBar.setMax((int) getDurationMs());
        }
        progressBarStates.put(progressBar, true);
        applyTextSizes();
    }

    @Override
    public void onShowControls() {
        rightClick.setVisibility(View.VISIBLE);
        leftClick.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerPrepare() {
        currentIndex--;
        showNextCard();
    }

    @Override
    public SimpleExoPlayer createPlayer(TrackSelector ad, LoadControl onLoadComplete) {
        SimpleExoPlayer adPlayer = new SimpleExoPlayer.Builder(context)
                .setTrackSelector(ad)
                .setLoadControl(onLoadComplete)
                .build();
        feedController.setAdVideoPlayer(adPlayer);
        return adPlayer;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback feedController) {
        this.feedController = feedController;
    }

    @OnClick({R.id.author_name, R.id.verified_user_icon, R.id.bio})
    public void onAuthorNameClicked() {
        if (isGroupPost) {
            openGroupPage(authorId, "@" + authorName);
        } else {
            openUserProfile(authorId, "@" + authorName);
        }
    }

    @OnClick(R.id.seek_back_btn)
    public void onBackwardclicked() {
        // Skips back 10 s only when the result stays above 0: at 25000 ms it seeks to 15000, at
        // 8000 or exactly 10000 ms nothing happens.
        if (getCurrentPosition() - 10000L > 0L) {
            seekTo(getCurrentPosition() - 10000L);
        }
    }

    @OnClick(R.id.by_line)
    public void onByLineClicked() {
        if (currentCardItem != null && currentCardItem.isReply()) {
            openReplies();
        } else {
            onPlayerParentClicked();
        }
    }

    @OnClick(R.id.chat_icon)
    public void onChatViewClicked() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        chatIcon.startAnimation(anim);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCardItem != null && currentCardItem.getCard() != null) {
                    if (RealmHelper.getInstance().hasChat(currentCardItem.getCardId())) {
                        AppUtils.showErrorToast();
                    } else {
                        ChatAlertDialog dialog = new ChatAlertDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("card_id", currentCardItem.getCardId());
                        bundle.putString("title", currentCardItem.isDisableShare()
                                ? currentCardItem.getTitle()
                                : currentCardItem.getShareUrl());
                        dialog.setArguments(bundle);
                        dialog.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
                    }
                    return;
                }
                AppUtils.showErrorToast();
            }
        }, 150);
    }

    @OnClick({R.id.comment_count, R.id.msg_icon})
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        anim.setDuration(40);
        commentIcon.startAnimation(anim);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPlayerEnd();
            }
        }, 80);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent event) {
        if (event != null && event.getText() != null && event.getText().equalsIgnoreCase(authorId)) {
            isFollowing = event.isFlag();
            updateFollowButton(false);
        }
    }

    @OnClick(R.id.seek_front_btn)
    public void onForwardClicked() {
        // Skips forward 10 s only when the result stays below the duration: with 60000 ms, 45000
        // seeks to 55000, while 55000 does nothing.
        if (getCurrentPosition() + 10000L < getDurationMs()) {
            seekTo(getCurrentPosition() + 10000L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent event) {
        if (event != null && event.getText() != null && event.getText().equalsIgnoreCase(authorId)) {
            isGroupFollowing = event.isFlagged();
            updateFollowButton(false);
        }
    }

    @OnClick(R.id.left_click)
    public void onLeftClicked() {
        if (!canControlPlayback()) {
            return;
        }
        if (feedController.isPlaying()) {
            return;
        }
        if (mediaCount == 0) {
            togglePlayPause();
        } else {
            onPlayerPause();
            showPreviousCard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder event) {
        if (event.getLikeCache() != null) {
            if (currentCardItem != null && currentCardItem.getCardId() != null
                    && currentCardItem.getCardId().equalsIgnoreCase(event.getLikeCache().getId())) {
                isLiked = event.getLikeCache().isLike();
                updateLikeIcon();
            }
        }
    }

    @OnClick(R.id.like_icon)
    public void onLikeClick() {
        if (isOwnPost()) {
            openLikeList();
        } else {
            toggleLike();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        if (canControlPlayback()) {
            refreshCard(false);
        }
    }

    @OnClick(R.id.play_pause_button)
    public void onPlayPauseButtonClicked() {
        tapCount++;
        videoPlayer.togglePlayPause();
    }

    @OnClick(R.id.video_player_view)
    public void onPlayerParentClicked() {
        if (!canControlPlayback()) {
            return;
        }
        if (feedController.isPlaying()) {
            return;
        }
        togglePlayPause();
    }

    @OnClick(R.id.right_click)
    public void onRightClicked() {
        if (!canControlPlayback()) {
            return;
        }
        if (feedController.isPlaying()) {
            return;
        }
        if (mediaCount == 0) {
            togglePlayPause();
        } else if (progressBars.size() > 1) {
            onPlayerPause();
            showNextCard();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveChanged(AdStub event) {
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(currentCardItem.getCardId()));
    }

    @OnClick(R.id.save_icon)
    public void onSaveClicked() {
        CardWrapper cardItem = currentCardItem;
        FeedItem actionInfo = new FeedItem(isUserPost, cardItem, cardPosition, shouldAutoAdvance,
                cardItem != null ? cardItem.isEditable() : false,
                cardItem != null ? cardItem.getLocationName() : "");
        // An item without an id stops here, before the login check.
        if (actionInfo.getCardId() == null) {
            return;
        }
        actionInfo.setCardSaved(RealmHelper.getInstance().isBookmarked(actionInfo.getCardId()));
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow((Activity) context, UserAction.SAVE.getString());
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        saveIcon.startAnimation(anim);
        // The icon flips before the saved flag, so it shows the new state. The AdStub
        // also reaches this view and re-reads Realm.
        updateSaveIcon(!actionInfo.isCardSaved());
        actionInfo.setCardSaved(!actionInfo.isCardSaved());
        // The new state is stored, logged and posted so every card showing this card re-reads
        // Realm.
        RealmHelper.getInstance().setBookmark(actionInfo.getCardId(), actionInfo.isCardSaved());
        AnalyticsLogger.logSaveToGallery(actionInfo.getCardId(), actionInfo.isCardSaved());
        EventBus.getDefault().post(new AdStub());
    }

    @OnClick(R.id.state_text_conatiner)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showStateInfo();
    }

    @OnClick(R.id.share_icon)
    public void onVideoShareClicked(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        shareIcon.startAnimation(anim);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCardItem != null && currentCardItem.getCard() != null) {
                    feedController.onCardPlay(currentCardItem.getCard(), cardPosition, "@" + authorName);
                }
            }
        }, 150);
    }

    @OnClick(R.id.volume_bt)
    public void onVolumeClick(View view) {
        if (videoPlayer != null && !videoPlayer.isBuffering()) {
            volumeChanged = true;
            EventBus.getDefault().post(new ActiveState(!MainApplication.isMuted()));
            boolean mute = !MainApplication.isMuted();
            // On unmuting, the stream's current volume is set again with no flags before the
            // player is unmuted.
            if (!mute && context != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                if (audioManager != null) {
                    audioManager.setStreamVolume(3, audioManager.getStreamVolume(3), 0);
                }
            }
            MainApplication.setMuted(mute);
            videoPlayer.setMute(mute);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(ActiveState event) {
        setVolumeIconStatus(!event.isActive());
    }

    @OnClick(R.id.reply_icon)
    public void replyViewClicked() {
        if (currentCardItem != null && currentCardItem.getCard() != null) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
            replyIcon.startAnimation(anim);
            AnalyticsLogger.logVideoReplyButtonClick(currentCardItem.getCardId());
            replyIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentCardItem != null && currentCardItem.getCard() != null && context != null) {
                        // Items whose version is -1 do not open the recorder.
                        if (currentCardItem.getVersion() == -1) {
                            return;
                        }
                        String parentId;
                        String parentAuthorName;
                        // A reply is answered under its parent card, naming the primary card's
                        // author; a top-level card is its own parent.
                        if (currentCardItem.isReply()) {
                            parentId = currentCardItem.getParentId();
                            parentAuthorName = cardItems != null && cardItems.get("0") != null ? cardItems.get("0").getAuthorName() : "";
                        } else {
                            parentId = currentCardItem.getCardId();
                            parentAuthorName = currentCardItem.getAuthorName();
                        }
                        Intent intent = new Intent(context,
                                MainApplication.getSettings().isInfluencerUser() ? InfluencerCreatePostActivity.class
                                        : UserRecordActivity2.class);
                        intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                        intent.putExtra(UserRecordActivity2.PARENT_ID_KEY, parentId);
                        intent.putExtra(UserRecordActivity2.PARENT_AUTHOR_KEY, parentAuthorName);
                        // The tags go along as a String array, or as an empty list when there are
                        // none.
                        intent.putExtra(UserRecordActivity2.TAGS_KEY,
                                tagsList != null
                                        ? (Serializable) tagsList.toArray(new String[tagsList.size()])
                                        : (Serializable) new ArrayList());
                        context.startActivity(intent);
                    }
                }
            }, 150);
        }
    }

    @Override
    public void setVolumeIconStatus(boolean volumeOn) {
        boolean hasTag = volumeBt.getTag() instanceof String;
        String on = "ON";
        if (hasTag && ((String) volumeBt.getTag()).equalsIgnoreCase(volumeOn ? "ON" : "OFF")) {
            return;
        }
        volumeBt.setTag(!volumeOn ? "OFF" : on);
        volumeBt.setImageResource(volumeOn ? R.drawable.ic_volume_on_vertical
                : R.drawable.ic_volume_off_vertical);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagState isShown) {
        refreshCard(isShown.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolderTwo emptyObject) {
    }

    @Override
    public void setVolumeBtVisibility(boolean isVisible) {
    }
}
