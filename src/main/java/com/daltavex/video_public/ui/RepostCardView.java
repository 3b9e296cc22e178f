/*
 * Drives a feed card for a reposted video: a reposter header, a box for the original post, and a
 * player that steps through a sequence where index 0 is the main card and replies follow, one
 * progress-tray segment each. Bind calls fill cardsByIndex, and loadCurrentCard turns the entry at
 * currentIndex into bound views and a prepared player. Side taps, player callbacks and the
 * autoplay countdown move currentIndex; passing the last entry wraps to 0, hands off to the next
 * feed item, or starts a countdown. cardsByIndex and progressBars share decimal-string keys.
 * createView must run before any bind, and setPlayerListener must supply the presenter.
 */
package com.daltavex.video_public.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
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
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ImageConverter;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.CommentsActivity;
import com.daltavex.video_public.ui.activity.CreatePost.InfluencerCreatePostActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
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
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.cards.callbacks.AdCommunicator;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.PlaybackController;
import app.cards.callbacks.VideoPlayerFactory;
import app.cards.callbacks.PlayerControls;
import app.cards.callbacks.MessageCallback;

import app.media.LikeCacheHolder;
import app.media.RemoteConfigManager;
import app.media.UserDataHelper;
import app.media.Placeholder;
import app.media.FollowStatusChangedEvent;
import app.media.ColoredLinkSpan;
import app.media.AppLogger;
import app.media.ActiveState;
import app.media.PairStore;
import app.media.CardPosition;

import com.bumptech.glide.Glide;
import app.texture.TextureMeasurer;
import app.video.player.VideoPlayerData;

import io.reactivex.rxjava3.disposables.Disposable;


import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.LoadControl;

/**
 * Serves as the player's video callback, listener and player factory as well as the card
 * presenter, so both the VideoPlayer and the presenter call back into these methods; some
 * interface methods are reused for card-level steps, such as onPlayerBuffer for one-time view
 * setup and onPlayerEnd for opening comments.
 */
public class RepostCardView extends BaseCardPresenter implements PlayerControls, VideoPlayerFactory, MessageCallback, AdCommunicator, PlaybackController {

    @BindView(R.id.cancel_timer)
    TextView cancelTimerTv;

    @BindView(R.id.auto_play_timer_bg_shadow)
    View autoPlayTimerBgShadow;

    @BindView(R.id.timer_header)
    TextView timerHeaderTv;

    @BindView(R.id.timer_text)
    TextView timerTextTv;

    @BindView(R.id.bottom_space)
    View bottomSpace;

    @BindView(R.id.repost_icon)
    ImageView repostIcon;

    @BindView(R.id.repost_unavailable_title)
    TextView repostUnavailableTitle;

    @BindView(R.id.repost_unavailable_sub_title)
    TextView repostUnavailableSubTitle;

    @BindView(R.id.repost_unavailable)
    LinearLayout repostUnavailable;

    @BindView(R.id.reposted_text)
    TextView repostedText;

    @BindView(R.id.reposted_green_icon)
    View respostedGreenIcon;

    @BindView(R.id.parent_bio)
    TextView parentBioTv;

    @BindView(R.id.user_icon)
    ImageView userIcon;

    @BindView(R.id.parent_user_icon)
    ImageView parentUserIcon;

    @BindView(R.id.parent_container)
    ConstraintLayout parentContainer;


    @BindView(R.id.top_separator)
    View topSeparator;


    @BindView(R.id.parent_post)
    TextView parentPost;


    @BindView(R.id.parent_author_name)
    TextView parentAuthorNameTv;

    @BindView(R.id.parent_verified_badge)
    ImageView parentVerifiedBadge;

    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;

    @BindView(R.id.player_shadow)
    View playerShadow;

    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;

    @BindView(R.id.seek_frwd)
    VideoForwardView seekFrwdView;

    @BindView(R.id.play_pause_button)
    ImageView playPauseBt;

    @BindView(R.id.seek_back)
    VideoRewindView seekBackView;

    @BindView(R.id.action_share)
    ImageView shareIcon;

    @BindView(R.id.question_icon)
    ImageView questionIcon;

    @BindView(R.id.state_text_conatiner)
    LinearLayout stateTextConatiner;

    @BindView(R.id.state_text)
    TextView stateText;

    @BindView(R.id.like_icon)
    ImageView likeIcon;

    @BindView(R.id.msg_icon)
    ImageView commentIcon;

    @BindView(R.id.comment_count)
    TextView commentCountTv;

    @BindView(R.id.chat_icon)
    ImageView chatIcon;

    @BindView(R.id.reply_icon)
    ImageView replyIcon;

    @BindView(R.id.like_count)
    TextView likeCountTv;


    @BindView(R.id.volume_bt)
    ImageView volumeBt;

    @BindView(R.id.left_click)
    View leftClick;

    @BindView(R.id.right_click)
    View rightClick;

    @BindView(R.id.video_title)
    TextView videoTitle;

    @BindView(R.id.parent_video_title)
    TextView parentVideoTitle;


    @BindView(R.id.sub_detail_view)
    TextView subDetailView;

    @BindView(R.id.progressbar_layout)
    LinearLayout progressBarLayout;

    @BindView(R.id.top_group)
    Group topGroup;

    @BindView(R.id.top_bar)
    TopBarView topBarView;

    @BindView(R.id.bottom_bar_container)
    BottomBarView bottomBarView;

    @BindView(R.id.verified_user_icon_view_group)
    Group verifiedIconViewGroup;

    @BindView(R.id.follow_group)
    Group followGroup;

    @BindView(R.id.follow_user)
    TextView followUserBt;

    @BindView(R.id.author_name)
    TextView authorNameTv;

    @BindView(R.id.bio)
    TextView bioTv;

    /**
     * Eases the 200 ms fade-in of the playback controls in showPlayControlsAnimated; the fade-out
     * in setControlsVisible sets no interpolator of its own.
     */
    TimeInterpolator interpolator = new AccelerateInterpolator();

    /**
     * Segment bars of the progress tray keyed by sequence index as a string, "0" for the main card
     * and "1" onward for replies; loadCurrentCard expects a bar to exist for currentIndex.
     */
    private Map<String, ProgressBar> progressBars = new HashMap<>();
    /**
     * Pool of bar instances with an in-use flag; resetProgressBarState marks every bar free so
     * obtainProgressBar can hand one out again.
     */
    private Map<ProgressBar, Boolean> progressBarInUse = new HashMap<>();
    /**
     * Entry now on screen; 0 is the main card and the value runs up to progressBars.size() - 1.
     */
    private  int currentIndex = 0;

    /**
     * Card-level callback supplied by setPlayerListener; most playback and navigation paths
     * dereference it without a null check, so it must be set before the card is shown.
     */
    private CardPlayerCallback presenter;
    private Handler handler;
    private boolean isUserPost;
    /**
     * Set to the wall-clock time at the start of each loadCurrentCard.
     */
    long loadStartTime;

    boolean cardReady;
    String authorName;
    String authorId;
    private Context context;
    /**
     * True when remote config enables seek buttons; decides whether the seek views and volume
     * button join the play/pause fade-in.
     */
    private boolean seekControlsEnabled;
    private boolean volumeTouched;
    // false while the "repost unavailable" view is shown
    private boolean isContentAvailable;

    /**
     * Buffering time gathered from onProgressUpdate and flushed, together with totalDurationMs, by
     * reportWatchTimeAndPause.
     */
    private int bufferingTimeMs;
    private int totalDurationMs;

    /**
     * Set only by setMuted, from the mute request and the global user-paused flag.
     */
    private                 boolean isPlaybackPaused;
    private                 String cachedTag;
    private                 String videoUrl;
    private ArrayList<String> tagsList;
    // retries left after a playback error
    int skipCount;
    private                 boolean canShowParent;
    private                 String parentAuthorName;
    private                 String parentAuthorId;

    /**
     * Counts taps on the play/pause button since the card last became visible; getRank returns it.
     */
    private                 int playPauseTaps;
    private                 View rootView;
    private                 Spannable titleSpannable;
    /**
     * Maps a link key to a pair whose first value is passed to the link-type checks as the URL and
     * whose second is matched against tag text; setVideoTitle replaces the map while
     * setParentTitle and linkifyText add to it, so setVideoTitle must run first for each entry.
     */
    private Map<String, Pair<String, String>> linkTargets;
    /**
     * Endless zoom used to nudge the Follow button; reloaded in onBind and onPlayerBuffer.
     */
    private Animation zoomAnimation;

    private boolean isFollowing;
    private boolean isUserVerified;
    private boolean isLiked;
    private int likeCount;
    private int replyCount;

    /**
     * True once onShowControls reports the video ready; loadCurrentCard clears it for autoplay
     * loads and for unavailable entries, and isPlaying returns it.
     */
    private boolean isVideoReady;

    private boolean compactLayoutFlag;

    /**
     * compactLayout makes the outer container wrap its content in createView and picks the compact
     * repost-icon height in applyDimensions.
     */
    public RepostCardView(boolean compactLayout) {
        compactLayoutFlag = compactLayout;
    }


    /**
     * Posted 2 s after a pause icon appears; hides the controls at once.
     */
    Runnable hidePlayPauseTask = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    /**
     * Sets the faded controls to GONE whether the fade ends or is cancelled, so a fade that is cut
     * short still leaves them gone.
     */
    Animator.AnimatorListener hideControlsListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        }
    };
    private int feedPosition;
    private CardWrapper currentCard;
    /**
     * Sequence entries keyed like progressBars; populateCards, bindCard and loadCardList fill it,
     * and slot "0" stands for the main card.
     */
    Map<String, CardWrapper> cardsByIndex = new HashMap<>();
    /**
     * Paging offset of the main card's replies; while non-empty, each advanceToNextCard asks the
     * task manager to fetch more replies from that offset.
     */
    private String replyOffset;

    Runnable resetAnimationTask = new Runnable() {
        @Override
        public void run() {
            if (zoomAnimation == null) {
                return;
            }

            // This reattaches the loop listener and starts the nudge. cancelPendingAnimations and
            // updateFollowButton detach it, and that is what stops the loop.
            zoomAnimation.setAnimationListener(loopAnimationListener);
            followUserBt.startAnimation(zoomAnimation);
        }
    };

    /**
     * Starts the Follow-button nudge through resetAnimationTask, after 1000 ms when walkedByOthers
     * is true and at once otherwise; the handler is created on first use.
     */
    private void scheduleAnimationListener(boolean walkedByOthers) {
        if(zoomAnimation == null) {
            return;
        }

        if(handler == null) {
            handler = new Handler();
        }

        long delayMillis = walkedByOthers ? 1000 : 0;
        handler.postDelayed(resetAnimationTask, delayMillis);
    }

    /**
     * Keeps the nudge looping: each run's end schedules the next with a 1 s pause, but only while
     * this card is active and the author is not followed.
     */
    Animation.AnimationListener loopAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(isCardActive() && !isFollowing) {
                scheduleAnimationListener(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    /**
     * Puts the countdown number into its small, transparent start state so animateTimerIn can grow
     * and fade it in.
     */
    private void resetTimerView() {
        timerTextTv.setAlpha(0f);
        timerTextTv.setScaleX(0.5f);
        timerTextTv.setScaleY(0.5f);
    }

    private void resetProgressBars() {
        for(ProgressBar progressBar : progressBars.values()) {
            progressBar.setProgress(0);
        }
    }

    /**
     * Flushes buffering statistics when the card is hidden. If the player is buffering right now,
     * the ongoing buffering time is added first; stats are reported only when some buffering was
     * counted, then the counters are zeroed. Nothing happens when the player is missing or
     * released, or buffer analytics are off.
     */
    private void reportWatchTimeAndPause() {
        if(videoPlayer == null || videoPlayer.isReleased()) {
            return;

        }

        if(!RemoteConfigManager.getInstance().isBufferAnalyticsEnabled()) {
            return;
        }

        if(videoPlayer.isBuffering()) {
            bufferingTimeMs += videoPlayer.getBufferingTime();
            totalDurationMs = (int)getDurationMs();
        }

        if(bufferingTimeMs > 0) {
            MainApplication.getSettings().addBufferingStats(bufferingTimeMs, totalDurationMs);
        }

        videoPlayer.resetBufferingTime();

        bufferingTimeMs = 0;
        totalDurationMs = 0;
    }

    /**
     * Inflates and binds the layout, sizes the container for compact or full mode, runs one-time
     * setup via onPlayerBuffer, and strips the bottom bar's margins and padding. context is stored
     * before onPlayerBuffer because that setup loads animations and strings through it.
     */
    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.repost_card, parent, false);
        context = parent.getContext();

        ButterKnife.bind(this, rootView);
        if (compactLayoutFlag) {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
            parentContainer.setLayoutParams(lp);
        } else {
            parentContainer.setPadding(0, 0, 0, AppUtils.getDimensionPixels(R.dimen.card_padding_bottom));
        }

        onPlayerBuffer();

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomBarView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        bottomBarView.setLayoutParams(params);

        bottomBarView.setPadding(0, 0, 0, 0);

        ViewGroup.LayoutParams playerLayoutParams = getPlayerView().getLayoutParams();
        // Gives the player a 16:9 box from the item width, rounded up; a width of 1080 yields
        // ceil(607.5) = 608 px.
        playerLayoutParams.height = (int) Math.ceil(getItem().getWidth() * 9.0 / 16);
        getPlayerView().setLayoutParams(playerLayoutParams);

        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }

    /**
     * Resets per-card state when the view is reused for another card: it leaves the event bus
     * (onCardBound rejoins), frees all pooled bars, empties the sequence, stops the follow nudge
     * and reloads its animation, and resets the player. Follow, like and verified flags start
     * false and the sequence index starts at 0.
     */
    @Override
    public void onBind() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        isPlaybackPaused = false;

        resetProgressBarState();
        cardsByIndex.clear();
        isMuted = false;
        currentIndex = 0;
        skipCount = 0;
        replyOffset = null;
        videoTitle.setOnTouchListener(null);
        parentVideoTitle.setOnTouchListener(null);

        cancelPendingAnimations();
        zoomAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        currentCard = null;
        isUserVerified = false;
        isFollowing = false;
        isLiked = false;
        likeCount = 0;
        replyCount = 0;
        cardReady = true;

        isUserPost =  false;
        playPauseBt.setVisibility(View.GONE);
        cachedTag = null;
        if(null != videoPlayer) {
            videoPlayer.resetPlayer();
        }
        isVideoReady = false;

        bottomBarView.hideAllViews();
        topBarView.reset();
    }

    boolean isMuted;

    /**
     * Drives playback from visibility; nothing happens without a player. When shown, it restarts
     * the tap count and top-bar auto-hide, stops bottom-bar ads, refreshes strings, may start the
     * follow nudge at once, then plays or pauses by the autoplay and user-paused settings. When
     * hidden, it hides controls, cancels the countdown and nudge, flushes buffering stats,
     * restarts ads, pauses and brings back the Follow button. Either way updateFullscreenState
     * then reconciles the PiP layout.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (videoPlayer == null) {
            return;
        }

        // On the home screen's feed tab the top separator is hidden while this card is visible and
        // shown otherwise.
        if ((context instanceof HomeActivity) && ((HomeActivity) context).isFeedTabActive()) {
            topSeparator.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }

        if (visible) {
            playPauseTaps = 0;

            topBarView.scheduleAutoHide();
            bottomBarView.stopAds();

            applyStrings();


            if (currentCard != null && isUserVerified && currentCard.shouldShowNewVerifiedView() && !isFollowing) {
                scheduleAnimationListener(false);
            }

            // With autoplay on, a user pause shows the play icon and keeps the player paused;
            // otherwise the controls are hidden and the player runs only while the presenter
            // reports this card active.
            if (MainApplication.getSettings().isAutoPlayEnabled()) {
                if (MainApplication.isUserPaused()) {
                    showPlayControls(true);
                    videoPlayer.pauseNow();
                } else {
                    setControlsVisible(true);
                }

                if (!MainApplication.isUserPaused() && isCardActive()) {
                    if (!videoPlayer.isPlayingNow()) {
                        videoPlayer.playNow();
                    }
                } else {
                    videoPlayer.pauseNow();
                }
            } else {
                // With autoplay off, the global user-paused flag is forced on, and an idle player
                // shows the play icon and its thumbnail.
                MainApplication.setUserPaused(true);

                if (!videoPlayer.isPlayingNow()) {
                    showPlayControls(true);
                    videoPlayer.showThumb();
                }
            }
        } else {
            // cancelTimerClicked disposes a running countdown, which through doOnCancel also runs
            // stopCountdownAndPause.
            setControlsVisible(true);
            cancelTimerClicked();
            cancelPendingAnimations();
            reportWatchTimeAndPause();
            onPlayerInit();
            topBarView.cancelAutoHide();

            bottomBarView.startAds();

            videoPlayer.pauseNow();

            // canFollow requires the author not to be followed, so this always takes
            // updateFollowButton's unfollowed branch and shows the Follow button.
            if (canFollow()) {
                updateFollowButton(true);
            }
        }

        updateFullscreenState();
    }

    /**
     * True only for a bound, non-user post while user profiles are enabled and the author is not
     * yet followed.
     */
    private boolean canFollow() {
        return currentCard != null && currentCard.getCard() != null &&
                !currentCard.isUserPost() && MainApplication.getSettings().isUserProfileEnabled() && !isFollowing;
    }


    private void hideFollowAndCancel() {

        hideFollow();
        cancelPendingAnimations();
    }

    private void hideFollow() {
        followGroup.setVisibility(View.GONE);
    }


    /**
     * Reads the main card's stored replies from Realm and forwards them to onCardBound.
     */
    @Override
    public void bindCard(Card card, int feedPosition) {
        GenericCard guideline = ((NewsCard) card).getCard();
        List<GenericCard> replies = RealmHelper.getInstance().getRepliesOf(guideline);

        onCardBound(card, feedPosition, replies);
    }

    /**
     * Full bind for a fresh card: clears the volume-touch flag, sizes the tray to replyCount + 1
     * bars, rebuilds cardsByIndex from the replies and loads the entry at currentIndex without
     * autoplay. currentIndex is not reset here, so it is onBind that makes a new card start at the
     * main entry.
     */
    @Override
    public void onCardBound(Card card, int feedPosition, List<GenericCard> replies) {
        GenericCard guideline = ((NewsCard) card).getCard();
        volumeTouched = false;
        this.feedPosition = feedPosition;
        cardReady = true;

        // Off the feed screen, the separator is hidden only for the card at feed position 1.
        if (AppUtils.isNotOnFeedScreen(context)) {
            topSeparator.setVisibility(feedPosition == 1 ? View.INVISIBLE : View.VISIBLE);
        }

        setVolumeIconStatus(!MainApplication.isMuted());
        // A null main card yields an empty offset and zero replies, which leaves a single bar.
        replyOffset = guideline == null ? "" : guideline.getReplyOffset();
        replyCount = guideline == null ? 0 : guideline.getReplyCount();
        // Bars are rebuilt only when their count differs, so with no replies a single full-width
        // bar stays in place.
        if (replyCount + 1 != progressBars.size()) {
            buildProgressBars(replyCount + 1);
        }

        populateCards(replies, guideline);
        loadCurrentCard(false);

        topBarView.bindData(context, guideline, feedPosition, null, currentCard.getBundle(), true);
        bottomBarView.bindCard(context, guideline, feedPosition, null, currentCard.getBundle());

        // Registration is skipped when already registered, since EventBus rejects registering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // index 0 holds the main card, replies follow in order
    private void populateCards(List<GenericCard> replies, GenericCard guideline) {
        // With null replies only key "0" is stored; with three replies keys "0" to "3" are filled.
        cardsByIndex.clear();
        int count = replies == null ? 1 : 1 + replies.size();
        for (int i = 0; i < count; i++) {
            CardWrapper wrapper = i == 0 ? new CardWrapper(guideline) : new CardWrapper(replies.get(i - 1));
            cardsByIndex.put("" + i, wrapper);
        }
    }

    /**
     * Updates the main card in place, then appends the given replies or, when walkedByOthers,
     * restarts the sequence with them.
     */
    @Override
    public void onCardSelected(GenericCard guideline, List<GenericCard> replies, boolean walkedByOthers) {
        bindCard(guideline);
        loadCardList(guideline, replies, walkedByOthers);
    }

    /**
     * Uses the card's own sponsored text when it has one, else the localized default label.
     */
    private String sponsoredLabel() {
        String label = AppUtils.getLocalizedString(context, R.string.sponsored);
        return currentCard == null || TextUtils.isEmpty(currentCard.getSponsoredText()) ? label : currentCard.getSponsoredText();
    }

    private void bindParentInfo() {
        new Gson();

        if(!MainApplication.getSettings().isUserProfileEnabled()) {
            parentVerifiedBadge.setVisibility(View.GONE);
            parentUserIcon.setVisibility(View.GONE);
            parentAuthorNameTv.setVisibility(View.GONE);
            return;
        }

        if(currentCard.getParentUserVerified()) {
            parentAuthorName = currentCard.getParentUserName();
            parentAuthorId = currentCard.getParentUserId();

            if (!TextUtils.isEmpty(parentAuthorName)) {
                parentAuthorName = parentAuthorName.replaceAll("\n", " ");
            }

            parentAuthorNameTv.setText(parentAuthorName);
            parentVerifiedBadge.setVisibility(View.VISIBLE);
            if(currentCard.isSponsored()) {
                parentBioTv.setText(sponsoredLabel());
                parentBioTv.setVisibility(View.VISIBLE);
            } else {
                parentBioTv.setVisibility(View.GONE);
            }
            ActivityUtils.setTickBadge(parentVerifiedBadge, currentCard.getParentUserVerifiedValue());
            if(!TextUtils.isEmpty(currentCard.getParentUserPhoto())) {
                parentUserIcon.setVisibility(View.VISIBLE);
                Glide.with(MainApplication.getInstance().getApplicationContext()).load(currentCard.getParentUserPhoto()).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).placeholder(R.drawable.ic_user).into(parentUserIcon);
            } else {
                parentUserIcon.setVisibility(View.GONE);
            }
        } else {
            parentVerifiedBadge.setVisibility(View.GONE);
            parentUserIcon.setVisibility(View.GONE);
            parentAuthorName = currentCard.getParentUserName();
            parentAuthorId = currentCard.getParentUserId();

            parentAuthorNameTv.setText(TextUtils.isEmpty(parentAuthorName) ? "" : "@"+parentAuthorName);
            if(currentCard.isSponsored()) {
                parentBioTv.setText(sponsoredLabel());
                parentBioTv.setVisibility(View.VISIBLE);
            } else {
                parentBioTv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Copies sizes and margins from the item dimension helper onto the views, choosing the compact
     * or full height for the reposted icon; text sizes are set in pixels.
     */
    private void applyDimensions() {
        ConstraintLayout.LayoutParams repostIconParams = (ConstraintLayout.LayoutParams) respostedGreenIcon.getLayoutParams();
        if (compactLayoutFlag) {
            repostIconParams.height = getItem().getCompactRepostIconHeight(context);
        } else {
            repostIconParams.height = getItem().getRepostIconHeight(context);
        }
        respostedGreenIcon.setLayoutParams(repostIconParams);

        ConstraintLayout.LayoutParams userImgParams = (ConstraintLayout.LayoutParams) userIcon.getLayoutParams();
        userImgParams.height = getItem().getUserIconSize();
        userImgParams.width = getItem().getUserIconSize();
        userIcon.setLayoutParams(userImgParams);

        ConstraintLayout.LayoutParams playerLayoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        playerLayoutParams.topMargin = getItem().getVideoTopMargin(context);
        videoPlayer.setLayoutParams(playerLayoutParams);

        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getAuthorNameTextSize());
        authorNameTv.setLineSpacing(getItem().getAuthorNameLineSpacing(), 1);

        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getFollowTextSize());
        followUserBt.setLineSpacing(getItem().getFollowLineSpacing(), 1);

        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getBioTextSize());
        bioTv.setLineSpacing(getItem().getBioLineSpacing(), 1);

        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getTitleTextSize());
        parentVideoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getParentTitleTextSize());

        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) videoTitle.getLayoutParams();
        titleLayoutParams.setMargins(0, getItem().getTitleTopMargin(context), 0, 0);
        videoTitle.setLayoutParams(titleLayoutParams);

        ConstraintLayout.LayoutParams scoreLayoutParams = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        scoreLayoutParams.setMargins(0, getItem().getSubDetailTopMargin(context), 0, 0);
        subDetailView.setLayoutParams(scoreLayoutParams);

        parentVideoTitle.setPadding(parentVideoTitle.getPaddingLeft(), parentVideoTitle.getPaddingTop(), parentVideoTitle.getPaddingRight(), getItem().getSubDetailTopMargin(context));

        ConstraintLayout.LayoutParams spaceLayoutParams = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
        spaceLayoutParams.setMargins(0, getItem().getBottomSpaceTopMargin(context), 0, 0);
        bottomSpace.setLayoutParams(spaceLayoutParams);
    }

    /**
     * Disposing a running countdown fires its doOnCancel, so a cancel tap hides the countdown and
     * pauses through stopCountdownAndPause; without a countdown nothing happens.
     */
    @OnClick(R.id.cancel_timer)
    public void cancelTimerClicked() {
        if(countdownDisposable == null) {
            return;
        }

        countdownDisposable.dispose();
    }

    /**
     * True when the parent's state equals the deleted or admin-deleted state string, ignoring
     * case; currentCard must be non-null.
     */
    private boolean isParentDeleted() {
        return State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getParentState())
                || State.DELETED.getString().equalsIgnoreCase(currentCard.getParentState());
    }

    private void hideUnavailableView() {
        isContentAvailable = true;
        repostUnavailable.setVisibility(View.GONE);
    }

    /**
     * Marks content unavailable and hides the author, follow, verified, chat, volume and top-group
     * views behind the unavailable notice; onPlayerSeek checks the flag before restoring those
     * views.
     */
    private void showUnavailableView() {
        isContentAvailable = false;
        chatIcon.setVisibility(View.INVISIBLE);
        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        volumeBt.setVisibility(View.GONE);
        repostUnavailable.setVisibility(View.VISIBLE);
    }

    /**
     * For the Tamil tenant only, caps the author name's constrained width at 180 dp.
     */
    private void adjustForTenant() {
        if(Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams();
            lp.matchConstraintMaxWidth = AppUtils.dpToPxInt(180);
        }
    }

    /**
     * Re-applies localized labels; runs at setup and each time the card becomes visible, so a
     * language change shows up on the next appearance.
     */
    private void applyStrings() {
        timerHeaderTv.setText(AppUtils.getLocalizedString(context, R.string.upcoming_video));

        followUserBt.setText(AppUtils.getLocalizedString(context, R.string.follow));
        parentPost.setText(AppUtils.getLocalizedString(context, R.string.original_post));
        repostedText.setText(AppUtils.getLocalizedString(context, R.string.reposted));
        repostUnavailableTitle.setText(AppUtils.getLocalizedString(context, R.string.repost_unavailable_title));
        repostUnavailableSubTitle.setText(AppUtils.getLocalizedString(context, R.string.repost_unavailable_subtitle));
    }


    /**
     * Tells the presenter that the sequence moved to the given index, wrapping that entry's card
     * in a NewsCard; entries without a card are not reported.
     */
    private void reportCardView(int currentIndex) {
        CardWrapper cardItem = cardsByIndex.get("" + currentIndex);
        if(cardItem == null || cardItem.getCard() == null) {
            return;
        }

        NewsCard newsCard = new NewsCard(cardItem.getCard());
        presenter.onCardChanged(feedPosition, false, newsCard);
    }


    /**
     * Byline counterpart of the title helpers: adds the byline's parsed link entries to
     * linkTargets so mention taps can resolve them, and returns the parsed text, which callers
     * join into the sub-detail line.
     */
    private String linkifyText(String nisNestText) {
        PairStore pairStore = AppUtils.parseNisLinks(nisNestText);
        linkTargets.putAll(pairStore.getEntries());
        String transformedLine = pairStore.getName();

        Map<int[], String> tags = new HashMap<>();
        tags.putAll(findMentionSpans(transformedLine, '@'));
        tags.putAll(findMentionSpans(transformedLine, '#'));

        Spannable titleSpannable = new SpannableString(transformedLine);
        if(tags.size() > 0) {

            for (int[] bounds : tags.keySet()) {
                String tag = tags.get(bounds);
                String linkKey = findLinkKey(tag);
                if(TextUtils.isEmpty(linkKey)) {
                    continue;
                }
                titleSpannable.setSpan(new ColoredLinkSpan(tag, this), bounds[0], bounds[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return titleSpannable.toString();
        }

        return transformedLine;

    }


    /**
     * Bars are 2 dp tall.
     */
    private int progressBarHeight() {
        return AppUtils.dpToPxInt(2);
    }

    /**
     * Sets the parent title, making an @ or # tag tappable only when findLinkKey resolves it in
     * linkTargets; the span touch listener is attached only when the text contains tags.
     */
    private void setParentTitle(String text) {
        PairStore pairStore = AppUtils.parseNisLinks(text);
        linkTargets.putAll(pairStore.getEntries());
        String transformedText = pairStore.getName();

        Map<int[], String> tags = new HashMap<>();
        tags.putAll(findMentionSpans(transformedText, '@'));
        tags.putAll(findMentionSpans(transformedText, '#'));

        Spannable titleSpannable = new SpannableString(transformedText);
        if(tags.size() > 0) {

            for (int[] bounds : tags.keySet()) {
                String tag = tags.get(bounds);
                String linkKey = findLinkKey(tag);
                if(TextUtils.isEmpty(linkKey)) {
                    continue;
                }
                titleSpannable.setSpan(new ColoredLinkSpan(tag, this), bounds[0], bounds[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.parentVideoTitle.setText(titleSpannable);
            this.parentVideoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            this.parentVideoTitle.setText(transformedText);
        }

    }

    /**
     * Same steps as setParentTitle for the entry's own title, except that it replaces linkTargets
     * with this text's entries and keeps the spannable in titleSpannable.
     */
    private void setVideoTitle(String text) {
        PairStore pairStore = AppUtils.parseNisLinks(text);
        linkTargets = pairStore.getEntries();
        String transformedText = pairStore.getName();

        Map<int[], String> tags = new HashMap<>();
        tags.putAll(findMentionSpans(transformedText, '@'));
        tags.putAll(findMentionSpans(transformedText, '#'));

        titleSpannable = new SpannableString(transformedText);
        if(tags.size() > 0) {

            for (int[] bounds : tags.keySet()) {
                String tag = tags.get(bounds);
                String linkKey = findLinkKey(tag);
                if(TextUtils.isEmpty(linkKey)) {
                    continue;
                }
                titleSpannable.setSpan(new ColoredLinkSpan(tag, this), bounds[0], bounds[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.videoTitle.setText(titleSpannable);
            this.videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            this.videoTitle.setText(transformedText);
        }

    }

    /**
     * Resolves a tag to its link key by comparing the tag, with and without its leading sign, to
     * each entry's second value, ignoring case. Returns the first match in the map's iteration
     * order, or null when nothing matches or the map is unset; "#News" matches an entry whose text
     * is "news" or "#news".
     */
    private String findLinkKey(String tag) {
        String strippedTag = tag.substring(1, tag.length());
        if(linkTargets != null) {
            for(String key: linkTargets.keySet()) {
                Pair<String, String> link = linkTargets.get(key);
                if(strippedTag.equalsIgnoreCase(link.second) || tag.equalsIgnoreCase(link.second)) {
                    return key;
                }
            }
        }

        return null;
    }

    public HashMap<int[], String> findMentionSpans(String input, char sign) {
        String termPattern;
        if (sign == '@') {
            termPattern = "@\\w[\\w.]+\\w"; // @mentions
        } else {
            termPattern = "#\\w[\\w.]*\\w|#[a-zA-Z0-9]"; // #hashtags
        }

        String textToSearch = input;
        HashMap<int[], String> spans = new HashMap<int[], String>();

        Pattern pattern = Pattern.compile(termPattern);
        Matcher matcher = pattern.matcher(textToSearch);
        while (matcher.find()) {
            int matchStart = matcher.start();
            int matchEnd = matcher.end();
            spans.put(new int[] { matchStart, matchEnd }, matcher.group());
        }

        return spans;
    }

    /**
     * Keeps the shown state in the button's tag and returns early when it already matches, so
     * repeated calls do not reload the drawable.
     */
    @Override
    public void setVolumeIconStatus(boolean volumeOn) {
        String volumeStatus = volumeOn ? "ON" : "OFF";
        if (volumeBt.getTag() instanceof String && ((String) volumeBt.getTag()).equalsIgnoreCase(volumeStatus)) {
            return;
        }

        volumeBt.setTag(volumeStatus);
        volumeBt.setImageResource(volumeOn ? R.drawable.ic_volume_on_xml : R.drawable.ic_volume_off_xml);
    }

    /**
     * Returns the texture view's visible rectangle moved to top 0 with its height kept: a visible
     * part from y 400 to 1008 becomes top 0, bottom 608, while left and right stay in global
     * coordinates.
     */
    @Override
    public Rect getBounds() {
        Rect parentBounds = new Rect();
        Point globalPos = new Point();
        Rect frame = new Rect();

        videoPlayer.getGlobalVisibleRect(frame);
        videoPlayer.textureView.getGlobalVisibleRect(parentBounds, globalPos);

        int height = parentBounds.height();

        parentBounds.top = 0;
        parentBounds.bottom = height;

        return parentBounds;
    }


    @Override
    public String getTitle2() {
        if (videoUrl != null) {
            MimeTypeMap.getFileExtensionFromUrl(currentCard.getVideoUrl());
        }
        return null;
    }

    /**
     * Returns the main card's id, or null before a main card is bound.
     */
    @Override
    public String getTitle3() {
        return cardsByIndex.get("0") == null ? null : cardsByIndex.get("0").getCardId();
    }

    /**
     * Refreshes the main card, then rebuilds the reply tail from Realm: every key but "0" is
     * dropped so the stored list starts again at key "1". replyCount is overwritten only when the
     * list is non-empty.
     */
    public void bindCardWithList(GenericCard guideline, boolean walkedByOthers) {

        bindCard(guideline);

        List<GenericCard> replies = RealmHelper.getInstance().getRepliesOf(guideline);
        if (!AppUtils.isCollectionEmpty(replies)) {
            replyCount = replies.size();
        }

        // The stored list holds every reply, those already held too: they are let go first, so
        // each is held once.
        cardsByIndex.keySet().retainAll(Arrays.asList("0"));
        loadCardList(guideline, replies, walkedByOthers);
    }

    /**
     * Appends replies after the last key, taking the map size as the next index: with keys "0" and
     * "1" present, two new replies go to "2" and "3". walkedByOthers cuts the map back to the main
     * card and restarts at index 0 with autoplay; otherwise an entry is loaded only if none is
     * shown yet.
     */
    public void loadCardList(GenericCard guideline, List<GenericCard> replies, boolean walkedByOthers) {
        int size = cardsByIndex.size();
        if (walkedByOthers) {
            cardsByIndex.clear();
            cardsByIndex.put("0", new CardWrapper(guideline));
            size = 1;
        }

        for (int i = 0; i < replies.size(); i++) {
            CardWrapper wrapper = new CardWrapper(replies.get(i));
            cardsByIndex.put("" + size, wrapper);
            size++;
        }

        if (walkedByOthers) {
            currentIndex = 0;
            loadCurrentCard(true);
            return;
        }

        if (currentCard == null) {
            loadCurrentCard(true);
        }
    }

    /**
     * Refreshes the main card's data in slot "0" and resizes the tray to getReplyCount() + 1 when
     * the count differs. The visible views are rebound only while the main card is on screen, so a
     * reply being watched is left alone. A null card is ignored.
     */
    private void bindCard(GenericCard guideline) {
        if (null == guideline) {
            return;
        }

        replyOffset = guideline.getReplyOffset();
        if(cardsByIndex.get("0") == null) {
            cardsByIndex.put("0", new CardWrapper(guideline));
        } else {
            cardsByIndex.get("0").setCard(guideline);
        }

        if(guideline.getReplyCount() + 1 != progressBars.size()) {
            buildProgressBars(guideline.getReplyCount() + 1);
        }

        if(currentIndex != 0) {
            return;
        }

       currentCard = cardsByIndex.get("0");
        setVideoTitle(currentCard.getTitle());

        int scoreField = 0;
        String byLine = "";
        if(!TextUtils.isEmpty(currentCard.getByLine())) {
            scoreField++;
            byLine = linkifyText(currentCard.getByLine());
        }

        String viewsText = "";
        // Views appear only for a main card and only when its count is not negative.
        if (currentCard.getViewCount() >= 0 && !currentCard.isReply()) {
            scoreField++;
            int views = currentCard.getViewCount();
            viewsText = AppUtils.formatCompactCount(views, 0) + " " + AppUtils.getLocalizedString(context, R.string.views);
        }

        if (scoreField != 0) {
            // The line reads views + " | " + byline. With either part empty, the separator is
            // dropped and the other stands alone.
            String separator = TextUtils.isEmpty(viewsText) || TextUtils.isEmpty(byLine) ? "" : " | ";
            String sourceText = viewsText + separator + byLine;
            subDetailView.setText(sourceText);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        authorName = currentCard.getAuthorName();

        moreIcon.setVisibility(View.VISIBLE);

        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);

        if(!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        bindAuthorInfo();

        verifiedBadge.setVisibility(isUserVerified ? View.VISIBLE : View.GONE);

        isLiked = AppUtils.getStoredFlag(currentCard.getCardId(), currentCard.isLike());
        likeCount = currentCard.getLikeCount();

        updateCountLabels();

        updateLikeIcon();

        // A card that cannot be followed hides the Follow button and stops its nudge; otherwise
        // the follow flag comes from AppUtils.getStoredSetFlag with the card's value as fallback,
        // and a followed author's button is hidden because shrink is true.
        if(!canFollow()) {
            hideFollowAndCancel();
        } else {

            if(!TextUtils.isEmpty(authorId)) {
                isFollowing =  AppUtils.getStoredSetFlag(authorId, currentCard.isUserFollowing());
            }

            updateFollowButton(true);
        }

        topBarView.bindData(context, guideline, feedPosition, null, currentCard.getBundle(), true);
        bottomBarView.bindCard(context, guideline, feedPosition, null, currentCard.getBundle());
    }

    /**
     * Returns isVideoReady: true from onShowControls until the next autoplay load or unavailable
     * entry.
     */
    @Override
    public boolean isPlaying() {
        return isVideoReady;
    }

    @Override
    public long getDurationMs() {
        return videoPlayer.getTotalDuration();
    }

    @Override
    public VideoSize getCardMeta() {
        int videoW = videoPlayer.textureView.getWidth();
        int videoH = videoPlayer.textureView.getHeight();

        return new VideoSize(videoW, videoH);
    }

    @Override
    public void refreshReplies() {
        updateCountLabels();
    }

    /**
     * A negative like count hides its label and widens the icon's right padding from 5 dp to 10
     * dp; the comment count does the same and is also hidden when comments are disabled.
     * currentCard must be set.
     */
    private void updateCountLabels() {
        if (likeCount >= 0) {
            likeCountTv.setText(AppUtils.formatCompactCount(likeCount, 0));
            likeIcon.setPadding(likeIcon.getPaddingLeft(),
                    likeIcon.getPaddingTop(),
                    AppUtils.dpToPxInt(5),
                    likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.VISIBLE);
        } else {
            likeIcon.setPadding(likeIcon.getPaddingLeft(),
                    likeIcon.getPaddingTop(),
                    AppUtils.dpToPxInt(10),
                    likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.GONE);
        }

        boolean showCommentCount = MainApplication.getSettings().isCommentsEnabled();

        if(showCommentCount && (currentCard.getCommentCount() >= 0)) {
            commentCountTv.setText(AppUtils.formatCompactCount(currentCard.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(),
                    commentIcon.getPaddingTop(),
                    AppUtils.dpToPxInt(5),
                    commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(),
                    commentIcon.getPaddingTop(),
                    AppUtils.dpToPxInt(10),
                    commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }
    }


    /**
     * True when the card asks for the newer verified layout and user profiles are enabled.
     */
    private boolean shouldShowVerified() {
        return (currentCard != null) && (currentCard.shouldShowNewVerifiedView() && MainApplication.getSettings().isUserProfileEnabled());
    }

    /**
     * Shows a state badge for unpublished posts in the moderation style or admin-deleted ones in
     * the rejected style, with the card's state text; any other state hides it.
     */
    private void updateStateBadge() {
        if (currentCard != null && (State.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState())
                || State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState()))) {
            if (State.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.rectangle_moderation_bg);
                questionIcon.setImageResource(R.drawable.ic_question_black);
            } else {
                // rejected posts
                if (State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState())) {
                    stateTextConatiner.setBackgroundResource(R.drawable.rectangle_rejected_bg);
                    questionIcon.setImageResource(R.drawable.ic_question_red);
                }
            }
            stateTextConatiner.setVisibility(View.VISIBLE);
            stateText.setText(String.format("%s", currentCard.getStateText()));
        } else {
            stateTextConatiner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the author row and refreshes the action icons unless isMuted() is true; used when
     * remote config keeps the bottom view always on.
     */
    private void showTopGroup() {
        if (!isMuted()) {
            topGroup.setVisibility(View.VISIBLE);
            updateActionIconVisibility();
        }
    }

    /**
     * The card counts as active when the presenter allows seeking for its tab hash; without a
     * bound card, -1 is passed as the hash.
     */
    private boolean isCardActive() {
        return presenter.isSeekAllowed(currentCard != null && currentCard.getCard() != null
                ? AppUtils.hashForTab(currentCard.isReply(), currentCard.getCard().getId(), currentCard.getParentId(), currentCard.getFeedId()) : -1L);
    }

    /**
     * Picture-in-picture is checked only on Oreo and above; context must be an Activity.
     */
    private boolean isInPipMode() {
        if (AppUtils.isOreoOrAbove()) {
            return ((Activity) context).isInPictureInPictureMode();
        } else {
            return false;
        }
    }

    /**
     * Only the active card reacts: in picture-in-picture it switches to the bare full-size player
     * and tells the presenter to stop, otherwise it restores the normal layout through
     * onPlayerSeek.
     */
    private void updateFullscreenState() {
        if (isCardActive()) {
            if (isInPipMode()) {
                onPlayerStart();
                presenter.onPlayerStop();
            } else {
                onPlayerSeek();
            }
        }
    }

    /**
     * Ends an autoplay countdown without moving on: hides it, reports the current entry when
     * replies exist, logs the timer as 0, and fades in the play control.
     */
    public void stopCountdownAndPause() {
        hideCountdownViews();
        if(replyCount > 0) {
            reportCardView(currentIndex);
        }

        if(currentCard != null) {
            AnalyticsLogger.logAutoplayTimer(currentCard.getCardId(), 0);
        }

        onPauseClick();
    }

    private void showAutoPlayCountdown() {

        autoPlayTimerBgShadow.setVisibility(View.VISIBLE);
        timerHeaderTv.setVisibility(View.VISIBLE);
        timerTextTv.setVisibility(View.VISIBLE);
        cancelTimerTv.setVisibility(View.VISIBLE);

        // One second is added for the tick that fires at once: with 5 configured, val is 6 and
        // ticks at 0 to 5 s show 5 down to 0, and completion follows the last tick.
        startCountdown(RemoteConfigManager.getInstance().getAutoplaySeconds() + 1);
    }

    // immediate: hide at once, otherwise fade out unless a seek view is active
    private void setControlsVisible(boolean immediate) {
        if(immediate) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        } else if(!seekFrwdView.isAnimating() && !seekBackView.isAnimating()){
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator a1 = ObjectAnimator.ofFloat(playPauseBt, ImageView.ALPHA, 1f, 0).setDuration(200);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(seekBackView, ImageView.ALPHA, 1f, 0).setDuration(200);
            ObjectAnimator a4 = ObjectAnimator.ofFloat(volumeBt, ImageView.ALPHA, 1f, 0).setDuration(200);
            ObjectAnimator a3 = ObjectAnimator.ofFloat(seekFrwdView, ImageView.ALPHA, 1f, 0).setDuration(200);
            ObjectAnimator a5 = ObjectAnimator.ofFloat(playerShadow, ImageView.ALPHA, 1f, 0).setDuration(200);

            set.addListener(hideControlsListener);
            set.playTogether(a1, a2, a4, a3, a5);
            set.start();
        }
    }

    @BindView(R.id.more_icon)
    ImageView moreIcon;

    /**
     * Plays a tap zoom, then after 150 ms hands the entry and its repost flags to the presenter's
     * onItemChanged.
     */
    @OnClick(R.id.more_icon)
    public void moreIconClicked(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        view.startAnimation(anim);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onItemChanged(isUserPost, currentCard, feedPosition, canShowParent);
            }
        }, 150);
    }
    /**
     * Share follows the card's disable flag, comments follow settings, chat needs a logged-in user
     * with chat enabled on a user post, repost is hidden for user posts, and reply is hidden when
     * replies are off or the screen is a reply feed.
     */
    private void updateActionIconVisibility() {
        shareIcon.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getSettings().isChatEnabled() && isUserPost ? View.VISIBLE : View.GONE);
        repostIcon.setVisibility((currentCard != null && currentCard.isUserPost()) ? View.GONE : View.VISIBLE);
        if (!MainApplication.getSettings().isReplyEnabled()) {
            replyIcon.setVisibility(View.GONE);
        } else if ((context instanceof VideoFeedActivity) && ((VideoFeedActivity) context).isReplyFeed()) {
            replyIcon.setVisibility(View.GONE);
        } else {
            replyIcon.setVisibility(View.VISIBLE);
        }
    }

    private void hideActionIcons() {
        shareIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        repostIcon.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        commentCountTv.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
    }

    /**
     * Outside a user pause both values hide the controls: true hides them at once, false fades
     * them out.
     */
    @Override
    public void setPlaying(boolean isPlaying) {
        if(!MainApplication.isUserPaused()) {
            setControlsVisible(isPlaying);
        }
    }

    @Override
    public int getRank() {
        return playPauseTaps;
    }

    /**
     * Sets the current segment's maximum to the reported total duration, replacing the 100 that
     * loadCurrentCard sets for non-streaming URLs.
     */
    @Override
    public void setProgress2(int totalDuration) {
        if(progressBars.get("" + currentIndex) != null) {
            progressBars.get("" + currentIndex).setMax(totalDuration);
        }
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
    public float getVolume() {
        return videoPlayer.getAverageResolution();
    }

    /**
     * Without a player the flag mirrors the request; with one, a user pause also counts, so muted
     * false still gives true while the user has paused. When autoplay is off and a player exists,
     * the user-paused flag is forced on.
     */
    @Override
    public void setMuted(boolean muted) {
        isPlaybackPaused = (videoPlayer == null) ? muted : (MainApplication.isUserPaused() || muted);
        if(!MainApplication.getSettings().isAutoPlayEnabled() && videoPlayer != null) {
            MainApplication.setUserPaused(true);
        }
    }

    @Override
    public void onHideControls() {
        setControlsVisible(true);
    }

    @Override
    public GenericCard getGenericCard() {
        return cardsByIndex.get("0") == null ? null : cardsByIndex.get("0").getCard();
    }

    @Override
    public List<String> getTags() {
        return tagsList;
    }

    @Override
    public void onDetach() {
        if(currentCard != null) {
            currentCard.setCardId(null);
        }
    }

    @Override
    public void onShowControls() {
        isVideoReady = true;
    }

    /**
     * True only while autoplay is on, the user has not paused and the player reports that it is
     * playing.
     */
    @Override
    public boolean isPlayerReady() {
        return videoPlayer != null && !MainApplication.isUserPaused() && videoPlayer.isPlayingNow()
                && MainApplication.getSettings().isAutoPlayEnabled();
    }

    /**
     * Steps back one entry: nothing happens on the main card; otherwise the current segment is
     * zeroed, the index drops by one and that entry is reported and loaded with autoplay, so from
     * index 2 reply 1 plays.
     */
    private void onProgressUpdateReset() {
        if(currentIndex == 0) {
            return;
        }

        if(progressBars.get("" + currentIndex) != null) {
            progressBars.get("" + currentIndex).setProgress(0);
        }
        int oldIndex = currentIndex;
        currentIndex--;
        if(oldIndex != currentIndex) {
            reportCardView(currentIndex);
        }

        loadCurrentCard(true);
    }

    /**
     * Clears the retry count before moving on, so the next entry gets a fresh retry in onReady.
     */
    @Override
    public void onSeekStart() {
        skipCount = 0;
        advanceToNextCard();
    }

    /**
     * Marks every pooled bar free and zeroes it; the bars stay in progressBars until
     * buildProgressBars replaces them.
     */
    private void resetProgressBarState() {
        for(ProgressBar bar: progressBarInUse.keySet()) {
            bar.setProgress(0);
            progressBarInUse.put(bar, false);
        }
    }

    /**
     * Opens the original post on a single-card screen, unless no card is bound, the parent is
     * deleted or it has no id.
     */
    @OnClick({R.id.parent_video_title, R.id.parent_author_name, R.id.parent_post, R.id.parent_verified_badge, R.id.parent_user_icon, R.id.parent_post_bg})
    public void onParentCardClicked() {
        if(currentCard == null || currentCard.getCard() == null || isParentDeleted()) {
            return;
        }

        if(TextUtils.isEmpty(currentCard.getParentId())) {
            return;
        }

        AnalyticsLogger.logLabelButtonClick("REPOST_PARENT_CARD");
        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", currentCard.getParentId());
        context.startActivity(intent);
    }

    /**
     * Calls presenter.onPlayerReady; its callers are the PiP end-of-sequence path and countdown
     * completion, the two points where this card gives up control.
     */
    private void requestNextCard() {
        presenter.onPlayerReady();
    }

    /**
     * Logged-out users go to login with the repost action; otherwise the repost screen opens with
     * the parent post's video, title, thumbnail, aspect ratio and author details. Nothing happens
     * for a deleted parent.
     */
    @OnClick(R.id.repost_icon)
    public void onRepostClicked() {
        if(!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_REPOST");
            AppUtils.startLoginFlow((Activity)context, UserAction.REPOST.getString());

            return;
        }


        if(currentCard == null || currentCard.getCard() == null || isParentDeleted()) {
            return;
        }

        AnalyticsLogger.logLabelButtonClick("REPOST_VIDEO");
        AppUtils.openRepostScreen(context, currentCard.getVideoUrl(), null, currentCard.getParentId(),
                currentCard.getParentTitle(), currentCard.getThumbUrl(), currentCard.getCard().getHwRatio(),
                parentAuthorName, currentCard.getParentUserPhoto(), currentCard.getParentUserVerified(), currentCard.getParentUserVerifiedValue());
    }


    /**
     * Moves to the next entry, first asking for more replies while replyOffset is non-empty.
     * Mid-sequence it fills the old segment and loads the next. At the last entry it wraps to 0
     * and zeroes all segments; outside the single-card screen, with isMuted() false and the
     * presenter not playing at this position, PiP mode resets the player and ends the card through
     * the presenter, and auto-play-next restores the index, rewinds, pauses and starts the
     * countdown. Otherwise it reports and loads index 0.
     */
    private void advanceToNextCard() {
        if(!TextUtils.isEmpty(replyOffset) && cardsByIndex.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startFetchRepliesTask(cardsByIndex.get("0").getCard().getId(), replyOffset);
        }

        int oldIndex = currentIndex;
        // With three bars, from two replies, index 2 is last and the wrap branch runs; from index
        // 1 the else branch moves to 2 and marks segment 1 full.
        if(oldIndex >= progressBars.size() - 1) {
            currentIndex = 0;
            resetProgressBars();
            if(!(context instanceof SingleCardActivity) && !isMuted() && !presenter.isPlayingAt(feedPosition)) {
                if(isInPipMode()) {
                    if(videoPlayer != null) {
                        videoPlayer.resetPlayer();
                        videoPlayer.showThumb();
                    }

                    requestNextCard();
                    return;
                }

                // currentIndex is put back so the countdown sits on the entry that just ended; if
                // it is cancelled, the index and the paused player stay there.
                if(MainApplication.getSettings().isAutoPlayNextEnabled()) {
                    currentIndex = oldIndex;
                    if(videoPlayer != null) {
                        videoPlayer.seekToPosition(0L);
                        videoPlayer.pauseNow();
                    }
                    showAutoPlayCountdown();
                    return;
                }
            }
        } else {
            currentIndex++;
            if(progressBars.get("" + oldIndex) != null) {
                progressBars.get("" + oldIndex).setProgress(progressBars.get("" + oldIndex).getMax());
            }
        }

        // Reporting happens only on a real move; a single-entry sequence wrapping from 0 to 0
        // reloads without a report.
        if(oldIndex != currentIndex) {
            reportCardView(currentIndex);
        }
        loadCurrentCard(true);
    }

    private void openHashTag(String tagVal, String showText) {
        AnalyticsLogger.logHashtagClick(tagVal, showText, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", tagVal);
        intent.putExtra("hash_tag", showText);
        context.startActivity(intent);
    }

    /**
     * Returns the URL half of the pair for a key; the key must be present in the map, as the keys
     * come from findLinkKey.
     */
    private String linkUrlFor(String tagVal) {
        if(linkTargets != null) {
            return linkTargets.get(tagVal).first;
        }

        return null;
    }

    /**
     * Handles a tap on a tag span: resolves the tag to its link key and opens a hashtag page, a
     * profile or a single card by the type of that key's URL; unresolved or untyped tags are
     * ignored.
     */
    @Override
    public void onMessage(String showText) {
        if(TextUtils.isEmpty(showText)) {
            return;
        }

        String tagVal = findLinkKey(showText);

        if(TextUtils.isEmpty(tagVal)) {
            return;
        }

        String linkUrl = linkUrlFor(tagVal);

        if(AppUtils.isTagType(linkUrl)) {
            openHashTag(tagVal, showText);
        } else if(AppUtils.isUserType(linkUrl)) {
            openProfile(tagVal, showText);
        } else if(AppUtils.isCardType(linkUrl)) {
            openSingleCard(tagVal, showText);
        }
    }

    /**
     * A link to this very main card first jumps to the last entry and advances, which takes
     * advanceToNextCard's wrap branch; the single-card screen opens in either case.
     */
    private void openSingleCard(String guidelineId, String showText) {
        if(TextUtils.isEmpty(guidelineId)) {
            return;
        }

        if(cardsByIndex != null && cardsByIndex.size() > 0 && cardsByIndex.get("0") != null && guidelineId.equalsIgnoreCase(cardsByIndex.get("0").getCardId())) {
            currentIndex = progressBars.size() - 1;
            advanceToNextCard();
        }

        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", guidelineId);
        context.startActivity(intent);
    }

    private void openProfile(String userId, String userName) {
        AnalyticsLogger.logUsernameClick(userId, userName, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, userName);
        context.startActivity(intent);
    }


    /**
     * Binds the entry at currentIndex. It resets the player and the current segment, then either
     * fills every view and prepares the player or shows the unavailable notice. An entry is
     * unavailable when it is missing, has no card, no card or wrapper id, no video URL, or a
     * deleted parent. progressBars must hold a bar for currentIndex.
     */
    private void loadCurrentCard(boolean autoPlay) {
        loadStartTime = System.currentTimeMillis();

        isMuted = MainApplication.isUserPaused();
        currentCard = cardsByIndex.get("" + currentIndex);

        ProgressBar progressBar = progressBars.get("" + currentIndex);
        progressBar.setProgress(0);
        if(videoPlayer != null) {
            videoPlayer.resetPlayer();
        }

        boolean unavailable = currentCard == null || currentCard.getCard() == null
                || TextUtils.isEmpty((currentCard.getCard().getId()))
                || TextUtils.isEmpty(currentCard.getCardId())
                || TextUtils.isEmpty(currentCard.getVideoUrl()) || isParentDeleted();
        if(!unavailable) {
            hideUnavailableView();

            authorName = currentCard.getAuthorName();
            if(!TextUtils.isEmpty(authorName)) {
                authorName = authorName.replaceAll("\n", " ");
            }

            bindParentInfo();
            bindAuthorInfo();
            boolean isReply = currentCard.isReply();


            videoTitle.setVisibility(View.VISIBLE);
            parentVideoTitle.setVisibility(View.VISIBLE);
            subDetailView.setVisibility(isReply ? View.GONE : View.VISIBLE);


            updateActionIconVisibility();

                // Title helpers rely on this order: setVideoTitle resets linkTargets, then
                // setParentTitle and the byline add to it, so taps in all three texts can be
                // resolved.
                setVideoTitle(currentCard.getTitle());


            setParentTitle(currentCard.getParentTitle());


            String sourceText = "";

            boolean showScoreLayout = false;
            String byLine = "";
            if(!TextUtils.isEmpty(currentCard.getByLine())) {
                showScoreLayout = true;
                byLine = linkifyText(currentCard.getByLine());
            }

            if(currentCard.getViewCount() >= 0 && !isReply) {
                showScoreLayout = true;
                sourceText = AppUtils.formatCompactCount(currentCard.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, R.string.views);
            }

            if (showScoreLayout) {
                String separator = TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(byLine) ? "" : " | ";
                sourceText = sourceText + separator + byLine;
                subDetailView.setText(sourceText);
                subDetailView.setVisibility(View.VISIBLE);
            } else {
                subDetailView.setVisibility(View.GONE);
            }

            // These values are read later by the chat icon, the reply screen's tags, and the
            // profile and follow actions.
            isUserPost = currentCard.isUserPost();
            tagsList = currentCard.getTagsList();
            authorId = currentCard.getAuthorId();

            // Only main entries size the title: an empty one collapses to zero lines, otherwise it
            // may grow up to the card's line limit.
            if(!isReply) {
                final String title = videoTitle.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    videoTitle.setMaxLines(0);
                    videoTitle.setMinLines(0);
                } else {
                    videoTitle.setMaxLines(currentCard.getTitleMaxLines());
                    videoTitle.setMinLines(1);
                }
            }

            if(!canFollow()) {
                hideFollowAndCancel();
            } else {
                isFollowing =  AppUtils.getStoredSetFlag(authorId, currentCard.isUserFollowing());
                updateFollowButton(true);
            }
            verifiedBadge.setVisibility(isUserVerified ? View.VISIBLE : View.GONE);

            isLiked = AppUtils.getStoredFlag(currentCard.getCardId(), currentCard.isLike());

            updateLikeIcon();
            likeCount = currentCard.getLikeCount();
            updateCountLabels();

            videoUrl = currentCard.getVideoUrl();
            // Non-streaming URLs start with a segment maximum of 100; setProgress2 later sets it
            // to the reported duration.
            if(!AppUtils.isStreamingUrl(videoUrl)) {
                progressBars.get("" + currentIndex).setMax(100);
            }


            if(RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
                showTopGroup();
            }

            // The parent item id is the same tab hash passed to presenter.isSeekAllowed in
            // isCardActive, and the player gets the presenter as its playback checker.
            VideoPlayerData videoPlayerData = new VideoPlayerData.Builder()
                    .withPosition(feedPosition)
                    .withParentItemId(Long.parseLong("" + AppUtils.hashForTab(currentCard.isReply(), currentCard.getCard().getId(),
                            currentCard.getParentId(), currentCard.getFeedId())))
                    .withCardId(currentCard.getCard().getId())
                    .withVideoSourceText(currentCard.getCard().getVideoSource())
                    .withImageUrl(currentCard.getThumbUrl())
                    .withVideoUri(Uri.parse(videoUrl))
                    .withChunklessPreparation(currentCard.allowChunklessPreparation())
                    .build();

            videoPlayer.bindVideoData(videoPlayerData)
                    .withVideoCallback(this)
                    .withDimensHelper(getItem())
                    .withPlaybackChecker(presenter)
                    .withListener(this)
                    .withMeasureData(new TextureMeasurer.MeasureData(currentCard.getCard().getHwRatio()));

            // For autoplay loads, readiness is cleared and the timestamp reset before
            // prepareExoPlayer, and playNow comes only after the state badge and PiP layout are
            // settled.
            if(autoPlay) {
                isVideoReady = false;
                videoPlayer.resetTimestamp();
            }

            videoPlayer.prepareExoPlayer();

            updateStateBadge();

            updateFullscreenState();

            if(autoPlay) {
                videoPlayer.playNow();
            }



        } else {
            // An unavailable entry gets a zero-length segment and is not played; its title and
            // share icon are still set when it has a card and a title.
            isVideoReady = false;
            progressBars.get("" + currentIndex).setMax(0);
            showUnavailableView();

            if(currentCard != null && currentCard.getCard() != null && !TextUtils.isEmpty(currentCard.getTitle())) {
                setVideoTitle(currentCard.getTitle());
                shareIcon.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Stops every piece of the Follow nudge: view property animations, the zoom animation with its
     * loop listener removed, and any queued restart.
     */
    private void cancelPendingAnimations() {
        if(followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }

        if(zoomAnimation != null) {
            zoomAnimation.setAnimationListener(null);
            zoomAnimation.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(resetAnimationTask);
        }
    }
    private void bindAuthorInfo() {
        if(shouldShowVerified()) {
            UserProfile userProfile = new Gson().fromJson(currentCard.getUserInfoString(), UserProfile.class);

            isUserVerified = userProfile != null && userProfile.isUserVerified();

            if (isUserVerified) {
                ActivityUtils.setTickBadge(verifiedBadge, userProfile != null ? userProfile.getUserVerifiedValue() : 0);
                verifiedIconViewGroup.setVisibility(View.VISIBLE);
            } else {
                verifiedIconViewGroup.setVisibility(View.GONE);
            }

            userIcon.setVisibility(View.VISIBLE);
            if(userProfile == null || TextUtils.isEmpty(userProfile.getBio())) {
                bioTv.setVisibility(View.GONE);
            } else {
                bioTv.setText(userProfile.getBio().replaceFirst("\\s++$", ""));
                bioTv.setVisibility(View.VISIBLE);
            }


            if(userProfile == null || TextUtils.isEmpty(userProfile.getName())) {
                authorNameTv.setText("@"+authorName);
            } else {
                authorNameTv.setText(userProfile.getName());
            }
            Glide.with(MainApplication.getInstance().getApplicationContext()).load(userProfile == null ? "" : userProfile.getPhotoUrl()).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).placeholder(R.drawable.ic_user).into(userIcon);

        } else {
            isUserVerified = false;

            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);

            if(MainApplication.getSettings().isUserProfileEnabled()) {
                authorNameTv.setVisibility(View.VISIBLE);
                followGroup.setVisibility(View.VISIBLE);

                authorNameTv.setText("@"+authorName);
            } else {
                followGroup.setVisibility(View.GONE);
                authorNameTv.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R.id.follow_user)
    public void followUser() {
        toggleFollow();
    }

    /**
     * Left-strip tap, only when this card is active and the presenter is not playing: without
     * replies it toggles the controls, with replies it hides them and steps back one entry.
     */
    @OnClick(R.id.left_click)
    public void onLeftClicked() {
        if (!isCardActive()) {
            return;
        }

        if (presenter.isPlaying()) {
            return;
        }

        if (replyCount == 0) {
            togglePlayControls();
        } else {
            onHideControls();
            onProgressUpdateReset();
        }
    }

    @OnClick({R.id.author_name, R.id.verified_user_icon, R.id.bio})
    public void onAuthorNameClicked() {
        openProfile(authorId, "@" + authorName);
    }

    /**
     * On a reply the byline leads to its parent; on a main entry it acts like a tap on the player.
     */
    @OnClick(R.id.sub_detail_view)
    public void onByLineClicked() {
        if(currentCard != null && currentCard.isReply()) {
            openReplyParent();
        } else {
            onPlayerParentClicked();
        }
    }

    /**
     * From the user-replies tab the parent opens on its own screen; elsewhere the sequence jumps
     * to its last entry and advances, so the wrap branch of advanceToNextCard brings back the main
     * card or starts the countdown.
     */
    public void openReplyParent() {
        if(currentCard != null && Constants.CategoryTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(currentCard.getFeedId())) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", currentCard.getParentId());
            context.startActivity(intent);
        } else {
            currentIndex = progressBars.size() - 1;
            advanceToNextCard();
        }

    }

    /**
     * Player tap: toggles the playback controls when this card is active and the presenter is not
     * playing.
     */
    @OnClick(R.id.video_player_view)
    public void onPlayerParentClicked() {
        if(!isCardActive()) {
            return;
        }

        if (presenter.isPlaying()) {
            return;
        }

        togglePlayControls();
    }

    /**
     * Shows the controls at once, with the pause icon when enabled is true and the play icon
     * otherwise.
     */
    @Override
    public void setControlsEnabled(boolean enabled) {
        showPlayControlsAnimated(true, enabled);
    }

    /**
     * Right-strip tap: without replies it toggles the controls; with replies and more than one
     * segment it hides them and advances.
     */
    @OnClick(R.id.right_click)
    public void onRightClicked() {
        if(!isCardActive()) {
            return;
        }

        if (presenter.isPlaying()) {
            return;
        }

        if (replyCount == 0){
            togglePlayControls();
        } else if (progressBars.size() > 1) {
            onHideControls();
            advanceToNextCard();
        }
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }


    @OnClick(R.id.state_text_conatiner)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showCardOptions();
    }

    public void showCardOptions() {
        if(isCardActive() || AppUtils.isNotOnFeedScreen(context)) {
            presenter.onItemPause(currentCard, feedPosition);
        }
    }

    /**
     * Counts the tap for getRank, then lets the player flip between playing and paused.
     */
    @OnClick(R.id.play_pause_button)
    public void onPlayPauseButtonClicked() {
        playPauseTaps++;
        videoPlayer.togglePlayPause();
    }

    @Override
    public void onPauseClick() {
        showPlayControls(false);
    }

    /**
     * Seeking one way stops the arrow animation of the opposite seek view.
     */
    @Override
    public void seek(Constants.Seek seek) {
        if (seek == Constants.Seek.BACK) {
            seekFrwdView.cancelArrowAnimation();
        } else {
            seekBackView.cancelArrowAnimation();
        }
    }

    @Override
    public void seekTo(long seconds) {
        videoPlayer.seekToPosition(seconds);
    }


    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback CardPlayerCallback) {
        this.presenter = CardPlayerCallback;
    }

    /**
     * Resumes only a video that has already reported ready.
     */
    @Override
    public void onPlayerAttach() {
        if(videoPlayer != null && isVideoReady) {
            videoPlayer.playNow();
        }
    }

    /**
     * Decrements then advances, so the same entry is reloaded: from index 1, oldIndex is 0, the
     * index returns to 1, segment 0 is filled and entry 1 is reported and loaded again. From index
     * 0, oldIndex is -1 and no segment is filled.
     */
    @Override
    public void onPlayerPrepare() {
        currentIndex--;
        advanceToNextCard();
    }

    /**
     * Switches to the bare player used in picture-in-picture: hides all chrome, side strips and
     * controls, and stretches the player to fill the card.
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
        setControlsVisible(true);
        leftClick.setVisibility(View.GONE);
        rightClick.setVisibility(View.GONE);


        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        videoPlayer.setLayoutParams(layoutParams);
    }

    /**
     * Undoes onPlayerStart when isMuted() is false and content is available: restores chrome,
     * strips and icons, resizes the video views, shows the play icon if the user paused, and
     * clears the stored PiP card.
     */
    @Override
    public void onPlayerSeek() {
        if (!isMuted() && isContentAvailable) {
            updateActionIconVisibility();
            topGroup.setVisibility(View.VISIBLE);
            bottomBarView.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);
            followGroup.setVisibility(canFollow() ? View.VISIBLE : View.GONE);
            verifiedIconViewGroup.setVisibility(isUserVerified ? View.VISIBLE : View.GONE);
            userIcon.setVisibility(shouldShowVerified() ? View.VISIBLE : View.GONE);
            leftClick.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.VISIBLE);
            resizeVideoViews();
            if (MainApplication.isUserPaused()) {
                showPlayControls(true);
            }
            MainApplication.getSettings().setPipCard(null);
        }

        // A card that is no longer active is treated as hidden; this does not loop back, since
        // updateFullscreenState does nothing for an inactive card.
        if (!isCardActive()) {
            onVisibilityChanged(false);
        }
    }

    /**
     * Retries playback once: the first call bumps skipCount, sets the loading state and plays;
     * later calls do nothing until onBind or onSeekStart resets the count.
     */
    @Override
    public void onReady() {
        if(skipCount <= 0) {
            if(videoPlayer != null) {
                skipCount++;
                videoPlayer.loadingState();
                videoPlayer.playNow();
            }

        }
    }

    /**
     * Accumulates buffering time and keeps the latest total duration for reportWatchTimeAndPause.
     */
    @Override
    public void onProgressUpdate(long duration, int totalDuration) {
        bufferingTimeMs += duration;
        totalDurationMs = totalDuration;
    }

    /**
     * Flips the global mute. From unmuted: ActiveState(true) is posted, this view's handler shows
     * the off icon, muted becomes true, and the global flag and player follow. Unmuting also
     * writes the music stream's current volume back to itself.
     */
    @OnClick(R.id.volume_bt)
    public void onVolumeClick(View view) {
        if(videoPlayer == null || videoPlayer.isReleased()) {
            return;
        }
        volumeTouched = true;
        EventBus.getDefault().post(new ActiveState(!MainApplication.isMuted()));
        boolean muted = !MainApplication.isMuted();
        if (!muted && context != null) {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if(audioManager != null) {
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        }
        MainApplication.setMuted(muted);
        videoPlayer.setMute(muted);
    }

    @Override
    public void onPlayClick() {

    }

    /**
     * One-time view setup called from createView: tooltips, strings, tenant width, letter spacing,
     * quarter-width tap strips, seek buttons by remote config, and one full-width bar under key
     * "0". isContentAvailable starts false so onPlayerSeek restores no chrome before an entry
     * loads.
     */
    @Override
    public void onPlayerBuffer() {
        applyIconTints();
        isFollowing = false;
        isUserVerified = false;

        zoomAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);

        applyStrings();

        adjustForTenant();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) leftClick.getLayoutParams();
        // Each side strip covers a quarter of the item width: 270 px of 1080.
        layoutParams.width = getItem().getWidth()/4;
        leftClick.setLayoutParams(layoutParams);

        isContentAvailable = false;

        layoutParams = (ConstraintLayout.LayoutParams) rightClick.getLayoutParams();
        layoutParams.width = getItem().getWidth()/4;
        rightClick.setLayoutParams(layoutParams);


        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(0.03F));
        subDetailView.setLetterSpacing(AppUtils.getLetterSpacing(0.03F));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(0.01F));
        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(0.01F));


        if(RemoteConfigManager.getInstance().isEnableSeekButtons()) {
            seekControlsEnabled = true;
            seekBackView.setSeekInfo(this);
            seekFrwdView.setSeekInfo(this);
        } else {
            // Without seek buttons the volume button is pinned to the start of its horizontal
            // constraints.
            seekControlsEnabled = false;
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) volumeBt.getLayoutParams();
            layoutParams2.horizontalBias = 0F;
            volumeBt.setLayoutParams(layoutParams2);
        }

        progressBarLayout.removeAllViews();
        ProgressBar bar = obtainProgressBar();
        int tagCount = getItem().getWidth();
        ViewGroup.MarginLayoutParams linearLayoutParams = new LinearLayout.LayoutParams(tagCount, progressBarHeight());
        bar.setLayoutParams(linearLayoutParams);
        progressBarLayout.addView(bar);
        progressBars.put("" + 0, bar);

        // If a player is already running, the bar takes its duration as maximum at once.
        if(videoPlayer != null && videoPlayer.isPlayingNow()) {
            bar.setMax((int) getDurationMs());
        }

        progressBarInUse.put(bar, true);

        applyDimensions();
    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void onPlayerInit() {

    }

    @Override
    public void onRecycle() {

    }


    @Override
    public VideoPlayer3 getVideoPlayer3() {
        return null;
    }

    /**
     * Takes the number of bars, not replies; values of 0 or less become 1. Every map is cleared
     * first, so the pool is empty and each bar comes new from obtainProgressBar. Each bar but the
     * last has a 3 dp right margin.
     */
    private void buildProgressBars(int replyCount) {
        if(replyCount <= 0) {
            replyCount = 1;
        }

        progressBars.clear();
        progressBarLayout.removeAllViews();
        progressBarInUse.clear();

        int tagCount = getItem().getWidth();
        // Splits the tray width into equal bars after subtracting one 3 dp gap between each
        // neighbour. If getItem().getWidth() is 1080 and 3 dp is 9 px, three bars get
        // (1080 - 9 * 2) / 3 = 354 px each.
        int progressBarWidth = (tagCount - (AppUtils.dpToPxInt(3) * (replyCount - 1)))/replyCount;
        for(int i = 0; i < replyCount; i++) {
            ViewGroup.MarginLayoutParams linearLayoutParams = new LinearLayout.LayoutParams(progressBarWidth, progressBarHeight());
            linearLayoutParams.setMargins(0, 0, i == replyCount - 1 ? 0 : AppUtils.dpToPxInt(3), 0);
            final ProgressBar progressBar = obtainProgressBar();

            progressBar.setLayoutParams(linearLayoutParams);
            progressBarLayout.addView(progressBar);
            progressBars.put("" + i, progressBar);
            progressBarInUse.put(progressBar, true);
        }
    }

    /**
     * Reuses the first pooled bar marked free, detached from its old parent and zeroed, and marks
     * it in use; otherwise creates a horizontal bar with the progress_bg_2 drawable, which the
     * caller must add to progressBarInUse itself.
     */
    private ProgressBar obtainProgressBar() {
        for(ProgressBar progressBar: progressBarInUse.keySet()) {
            if(progressBarInUse.get(progressBar) != null && !progressBarInUse.get(progressBar)) {
                ViewGroup parent = (ViewGroup) progressBar.getParent();
                if(null != parent) {
                    parent.removeView(progressBar);
                }

                progressBarInUse.put(progressBar, true);
                progressBar.setProgress(0);

                return progressBar;
            }
        }

        ProgressBar progressBar = new ProgressBar(context,null, android.R.attr.progressBarStyleHorizontal);
        Drawable drawable = AppUtils.getDrawableSafe(context, R.drawable.progress_bg_2);
        progressBar.setProgressDrawable(drawable);

        return progressBar;
    }

    /**
     * Sets localized tooltips on the action icons.
     */
    private void applyIconTints() {
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getLocalizedString(context, R.string.like));
        TooltipCompat.setTooltipText(repostIcon, AppUtils.getLocalizedString(context, R.string.repost));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getLocalizedString(context, R.string.comment));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getLocalizedString(context, R.string.share));
        TooltipCompat.setTooltipText(replyIcon, AppUtils.getLocalizedString(context, R.string.reply));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getLocalizedString(context, R.string.chat));
    }

    @OnClick(R.id.like_icon)
    public void onLikeClick() {
        onLikeToggled();
    }

    /**
     * After a 150 ms tap animation: with a bound entry, opens an existing chat or shows a dialog
     * with the card id and either its title, when sharing is disabled, or its share URL; with no
     * entry, opens support chat.
     */
    @OnClick(R.id.chat_icon)
    public void onChatViewClicked() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        chatIcon.startAnimation(anim);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(currentCard != null && currentCard.getCard() != null) {
                    if(RealmHelper.getInstance().hasChat(currentCard.getCardId())) {
                        AppUtils.openSupportChat();
                    } else {
                        ChatAlertDialog dialog = new ChatAlertDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("card_id", currentCard.getCardId());
                        bundle.putString("title", currentCard.isDisableShare() ? currentCard.getTitle() : currentCard.getShareUrl());
                        dialog.setArguments(bundle);
                        dialog.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
                    }
                    return;
                }
                AppUtils.openSupportChat();
            }
        }, 150);
    }

    /**
     * A short 40 ms tap animation, then comments open after 80 ms.
     */
    @OnClick(R.id.msg_icon)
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

    /**
     * Opens comments for the main card, even while a reply is on screen. Posting the card as a
     * sticky event keeps it available to subscribers that register after the activity starts.
     */
    @Override
    public void onPlayerEnd() {
        if(cardsByIndex.get("0") == null || cardsByIndex.get("0").getCard() == null) {
            return;
        }

        Intent intent = new Intent(context, CommentsActivity.class);
        EventBus.getDefault().postSticky(new CardPosition(cardsByIndex.get("0").getCard(), feedPosition));
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_in_from_bottom, R.anim.scale_down_xy);
    }

    /**
     * Hands the current entry's card and "@" author name to the presenter after a 150 ms tap
     * animation.
     */
    @OnClick(R.id.share_icon)
    public void onVideoShareClicked(View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        shareIcon.startAnimation(anim);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(currentCard != null && currentCard.getCard() != null) {
                    presenter.onCardPlay(currentCard.getCard(), feedPosition, "@" + authorName);
                }
            }
        }, 150);
    }

    /**
     * Opens the reply recorder after 150 ms. A reply being watched makes its parent the target,
     * with the main card's author; otherwise the entry itself is the target. State is checked
     * again when the delay ends, and an entry with version -1 opens nothing. Influencer accounts
     * go to the influencer create-post screen.
     */
    @OnClick(R.id.reply_icon)
    public void replyViewClicked() {
        if(currentCard == null || currentCard.getCard() == null) {
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        replyIcon.startAnimation(anim);
        AnalyticsLogger.logVideoReplyButtonClick(currentCard.getCardId());
        replyIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(currentCard == null || currentCard.getCard() == null || context == null) {
                    return;
                }

                if(currentCard.getVersion() == -1) {
                    return;
                }

                String parentId;
                String parentAuthor;
                if(currentCard.isReply()) {
                    parentId = currentCard.getParentId();
                    parentAuthor = cardsByIndex != null && cardsByIndex.get("0") != null ? cardsByIndex.get("0").getAuthorName() : "";
                } else {
                    parentId = currentCard.getCardId();
                    parentAuthor = currentCard.getAuthorName();
                }

                Intent intent = new Intent(context, MainApplication.getSettings().isInfluencer()
                        ? InfluencerCreatePostActivity.class : UserRecordActivity2.class);
                intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                intent.putExtra(UserRecordActivity2.PARENT_ID_KEY, parentId);
                intent.putExtra(UserRecordActivity2.PARENT_AUTHOR_KEY, parentAuthor);
                // Tags go as a String array, or as an empty list when none are set.
                intent.putExtra(UserRecordActivity2.TAGS_KEY, tagsList != null
                        ? (Serializable) tagsList.toArray(new String[tagsList.size()])
                        : (Serializable) new ArrayList());
                context.startActivity(intent);
            }
        }, 150);
    }

    /**
     * Flips the follow state locally, keeps the button visible as Following since shrink is false,
     * then logs, persists and broadcasts the change; while registered, this view also receives its
     * own broadcast and re-applies the same state.
     */
    private void toggleFollow() {
        if(!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity)context, UserAction.FOLLOW.getString());
            return;
        }
        isFollowing = !isFollowing;
        updateFollowButton(false);
        AnalyticsLogger.logFollowUser(authorId, isFollowing, "FEED");
        RealmHelper.getInstance().setUserFollowing(authorId, isFollowing);
        EventBus.getDefault().post(new FollowStatusChangedEvent(authorId, isFollowing));
    }

    /**
     * Following: greyed Following label, the group hidden only when shrink is true, and the nudge
     * fully stopped. Not following: accent-coloured Follow label and the group shown.
     */
    private void updateFollowButton(boolean shrink) {
        if (isFollowing) {
            followUserBt.setText(AppUtils.getLocalizedString(context, R.string.following));
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.button_disable));
            if(shrink) {
                followGroup.setVisibility(View.GONE);
            }
            if(handler != null) {
                handler.removeCallbacks(resetAnimationTask);
            }
            if(zoomAnimation != null) {
                zoomAnimation.setAnimationListener(null);
                zoomAnimation.cancel();
            }

        } else {
            followUserBt.setText(AppUtils.getLocalizedString(context, R.string.follow));


            int colorResId = MainApplication.getSettings().isInshortsTheme() ? R.color.inshortsAccent
                    : R.color.colorAccent;
            followUserBt.setTextColor(ContextCompat.getColor(context, colorResId));
            followGroup.setVisibility(View.VISIBLE);
        }

    }

    /**
     * onVolumeClick posts the new muted value as the event flag, so the icon shows on exactly when
     * that flag is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(ActiveState event){
        setVolumeIconStatus(!event.isActive());
    }



    /**
     * Applies follow changes for this author from any source without hiding the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent event) {
        if(event != null && event.getText() != null && event.getText().equalsIgnoreCase(authorId)) {
            isFollowing = event.isFlag();
            updateFollowButton(false);
        }
    }

    /**
     * Syncs the like icon when a like for the entry on screen changes anywhere, this view's own
     * broadcast included; the count label is not touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder likeCacheHolder) {
        if(likeCacheHolder.getLikeCache() != null) {
            if(currentCard != null && currentCard.getCardId() != null &&
                    currentCard.getCardId().equalsIgnoreCase(likeCacheHolder.getLikeCache().getId())) {
                isLiked = likeCacheHolder.getLikeCache().isLike();
                updateLikeIcon();
            }
        }
    }

    /**
     * Any Placeholder event refreshes the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        bottomBarView.refresh();
    }




    /**
     * Logged-out users go to login and blocked authors get a toast. Otherwise the like flips and
     * the count moves by one, floored at 0: unliking at a count of 0 gives -1, then 0. The new
     * state is broadcast, saved and logged.
     */
    private void onLikeToggled(){
        if(!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity)context, UserAction.LIKE.getString());
            return;
        }

        if (currentCard == null) {
            return;
        }

        if(currentCard.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.user_blocked_like));
            return;
        }

        Animation likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        likeIcon.startAnimation(likeAnimation);

        isLiked = !isLiked;
        likeCount = isLiked ? likeCount + 1 : likeCount - 1;
        likeCount = Math.max(0, likeCount);

        updateLikeIcon();
        likeCountTv.setText(AppUtils.formatCompactCount(likeCount, 0));

        EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(currentCard.getCardId(), isLiked, likeCount)));
        RealmHelper.getInstance().saveLike(currentCard.getCardId(), isLiked, likeCount);
        AnalyticsLogger.logVideoLike(currentCard.getCardId(), isLiked);
    }

    private void updateLikeIcon() {
        if (isLiked) {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_like_black_new, null));
        } else {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_unlike_new_grey, null));
        }
    }

    /**
     * Chooses the pause icon only while the player plays and the user has not paused, the play
     * icon otherwise.
     */
    private void showPlayControls(boolean immediate) {
        showPlayControlsAnimated(immediate, videoPlayer.isPlayingNow() && !MainApplication.isUserPaused());
    }

    /**
     * Cancels any queued auto-hide and sets the icon; if the controls are already visible it only
     * requeues the 2 s hide for a pause icon. Otherwise they appear at once or fade in over 200
     * ms, seek and volume views only when seek controls are on. A play icon is never auto-hidden
     * from here.
     */
    private void showPlayControlsAnimated(boolean immediate, boolean shouldShowPause) {
        playPauseBt.removeCallbacks(hidePlayPauseTask);
        if (shouldShowPause) {
            playPauseBt.setImageResource(R.drawable.ic_pause_icon);
        } else {
            playPauseBt.setImageResource(R.drawable.ic_play_icon);
        }

        if(playPauseBt.getVisibility() == View.VISIBLE) {
            if(shouldShowPause) {
                playPauseBt.postDelayed(hidePlayPauseTask, 2000);
            }
            return;
        }

        if(immediate) {
            playPauseBt.setAlpha(1f);
            playPauseBt.setVisibility(View.VISIBLE);

            if(seekControlsEnabled) {
                seekBackView.setAlpha(1f);
                seekFrwdView.setAlpha(1f);
                volumeBt.setAlpha(1f);

                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);
            }


            playerShadow.setVisibility(View.VISIBLE);
        } else {
            if(shouldShowPause) {
                playPauseBt.postDelayed(hidePlayPauseTask, 2000);
            }
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator a1 = ObjectAnimator.ofFloat(playPauseBt, ImageView.ALPHA, 0, 1f).setDuration(200);
            playPauseBt.setAlpha(0);
            playPauseBt.setVisibility(View.VISIBLE);

            ObjectAnimator a5 = ObjectAnimator.ofFloat(playerShadow, ImageView.ALPHA, 0, 1f).setDuration(200);
            playerShadow.setAlpha(0);
            playerShadow.setVisibility(View.VISIBLE);

            set.setInterpolator(interpolator);
            if(seekControlsEnabled) {
                ObjectAnimator a2 = ObjectAnimator.ofFloat(seekBackView, ImageView.ALPHA, 0, 1f).setDuration(200);
                ObjectAnimator a4 = ObjectAnimator.ofFloat(volumeBt, ImageView.ALPHA, 0, 1f).setDuration(200);
                ObjectAnimator a3 = ObjectAnimator.ofFloat(seekFrwdView, ImageView.ALPHA, 0, 1f).setDuration(200);
                seekFrwdView.setAlpha(0);
                seekBackView.setAlpha(0);
                volumeBt.setAlpha(0);

                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);

                set.playTogether(a1, a2, a4, a3, a5);
            } else {
                set.playTogether(a1, a5);
            }
            set.start();

        }
    }

    /**
     * Hides visible controls at once, or fades them in; does nothing without a current entry.
     */
    private void togglePlayControls() {
        if(currentCard == null) {
            return;
        }

        if(playPauseBt.getVisibility() == View.VISIBLE) {
            setControlsVisible(true);
        } else {
            showPlayControls(false);
        }
    }

    /**
     * Shows val first, then replaces it on every tick. Ticks are produced on the io scheduler and
     * observed on the main thread, since the handlers touch views.
     */
    public void startCountdown(int val) {
        resetTimerView();
        timerTextTv.setText(String.valueOf(val));
        animateTimerIn();

        // ticks once a second for val seconds, then moves on to the next card
        countdownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(val)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(() -> onCountdownCancel())
                .subscribe(l -> onCountdownTick(val, l), e -> logCountdownError(e), () -> onCountdownEnded());
    }

    private void animateTimerIn() {
        timerTextTv.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .start();
    }

    public void hideCountdownViews() {
        autoPlayTimerBgShadow.setVisibility(View.GONE);
        timerHeaderTv.setVisibility(View.GONE);
        timerTextTv.setVisibility(View.GONE);
        cancelTimerTv.setVisibility(View.GONE);
    }

    private void onCountdownCancel() throws Throwable {
        stopCountdownAndPause();
    }

    private void onCountdownTick(int val, Long aLong) throws Throwable {
        // Tick l shows val - l - 1: with val 6, ticks 0 to 5 show 5 down to 0.
        long reversedSecondsRemaining = val - aLong - 1L;
        resetTimerView();
        timerTextTv.setText(String.valueOf(reversedSecondsRemaining));
        animateTimerIn();
    }

    /**
     * Natural end of the countdown: hides it and calls requestNextCard.
     */
    private void onCountdownEnded() throws Throwable {
        hideCountdownViews();
        requestNextCard();
    }

    /**
     * Subscription of the running countdown; null until the first one starts.
     */
    private Disposable countdownDisposable;

    /**
     * Countdown errors are only logged.
     */
    private static void logCountdownError(Throwable e) throws Throwable {
        AppLogger.logException(e);
    }

    /**
     * Moves the current segment's progress; ignored when there is no bar for currentIndex.
     */
    @Override
    public void onSeekTo(long progress) {
        if(progressBars.get("" + currentIndex) == null) {
            return;
        }

        progressBars.get("" + currentIndex).setProgress((int) progress);
    }

    @Override
    public VideoPlayer getPlayerView() {
        return videoPlayer;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * For a thumbnail ImageConverter can handle, returns the high or default quality as text;
     * otherwise null.
     */
    @Override
    public String getSubtitle2() {
        return ImageConverter.isConvertible(currentCard.getThumbUrl()) ?
                ImageConverter.isHighQuality() ? String.valueOf(ImageConverter.HIGH_QUALITY) : String.valueOf(ImageConverter.DEFAULT_QUALITY) : null;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.UGC_REPOST.toString();
    }


    /**
     * Rebinds from an updated card through bindCardWithList.
     */
    @Override
    public void onCardUpdated(Card card, boolean walkedByOthers) {
        bindCardWithList(((NewsCard) card).getCard(), walkedByOthers);
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public void setVolumeBtVisibility(boolean b) {

    }

    @Override
    public void onSeekEnd() {

    }

    /**
     * Builds an ExoPlayer with the given track selector and load control and registers it with the
     * presenter as the ad video player before returning it.
     */
    @Override
    public SimpleExoPlayer createPlayer(TrackSelector mediaSourceFactory, LoadControl trackSelector) {
        SimpleExoPlayer simpleExoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(mediaSourceFactory).setLoadControl(trackSelector).build();
        presenter.setAdVideoPlayer(simpleExoPlayer);
        return simpleExoPlayer;
    }

    /**
     * Returns the summary's length, or -1 without a current entry or summary.
     */
    @Override
    public int getIndex() {
        return currentCard == null || currentCard.getSummary() == null ? -1 : currentCard.getSummary().length();
    }

}
