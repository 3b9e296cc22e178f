/*
 * Plays a video post and its reply videos inside one card, with one horizontal progress bar per
 * item. cardItems holds the post under key "0" and the replies under "1".."n", progressBars holds
 * the bar for each key, and currentIndex picks which entry bindCurrentCard loads into the single
 * VideoPlayer; bars are pooled through progressBarUsed. Side taps, player callbacks and the
 * autoplay countdown move currentIndex through goToPrevious and advanceToNext. After the last
 * item, advanceToNext wraps to the post, which then replays, hands control back to the
 * CardPlayerCallback, or waits on a countdown. createView must run first, because it binds the
 * views and runs onPlayerBuffer's setup, and setPlayerListener must come before binding or
 * visibility changes, since those call the presenter without a null check. While bound, the card
 * is registered with EventBus, so like, follow, group-join and volume events posted elsewhere
 * update its controls.
 */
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
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
import com.daltavex.video_public.models.Comment;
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
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.google.android.gms.common.util.CollectionUtils;

import tasks.FetchCommentsTask;

import io.reactivex.rxjava3.disposables.Disposable;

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


import app.texture.TextureMeasurer;

import app.video.player.VideoPlayerData;

import app.media.ActiveState;
import app.media.AdStub;
import app.media.AppLogger;
import app.media.CardPosition;
import app.media.ColoredLinkSpan;
import app.media.ContentHolder;
import app.media.EmptyHolderTwo;
import app.media.FeedbackIntents;
import app.media.FlagState;
import app.media.LikeCacheHolder;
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
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.LoadControl;

public class VideoCardView extends BaseCardPresenter implements PlayerControls, VideoPlayerFactory, MessageCallback, AdCommunicator, PlaybackController {

    /**
     * Tag values stored on volumeBt. setVolumeIconStatus compares the current tag with the wanted
     * one and skips reloading the drawable when they already agree.
     */
    private static final String VOLUME_OFF = "OFF";
    private static final String VOLUME_ON = "ON";

    /**
     * Tag list of the last playable item bound by bindCurrentCard, returned as is by getTags. It
     * is null until such an item is bound.
     */
    private ArrayList<String> tags;
    /**
     * Hidden by onPlayerStart and shown again by onPlayerSeek. Its ads are stopped while the card
     * is visible and started again when the card is hidden.
     */
    @BindView(R.id.bottom_bar_container)
    BottomBarView bottomBarView;
    @BindView(R.id.top_bar_container)
    TopBarView topBarView;
    @BindView(R.id.bio)
    TextView bioTv;
    @BindView(R.id.author_name)
    TextView authorNameTv;
    @BindView(R.id.action_icon_bg)
    View actionIconBg;
    @BindView(R.id.verified_user_icon)
    ImageView userIcon;
    @BindView(R.id.more_icon)
    ImageView moreIcon;
    /**
     * One player serves every entry in cardItems. Each step re-binds it with new VideoPlayerData
     * instead of creating another player. Its layout size is read once in createView and restored
     * after onPlayerStart stretches it.
     */
    @BindView(R.id.video_player_view)
    VideoPlayer videoPlayer;
    @BindView(R.id.like_count)
    TextView likeCountTv;
    @BindView(R.id.like_icon)
    ImageView likeIcon;
    /**
     * Tap zones on either side of the player. onPlayerBuffer sets each width to a quarter of
     * getItemHeight(), so a value of 1080 gives 270 px.
     */
    @BindView(R.id.right_click)
    View rightClick;
    @BindView(R.id.left_click)
    View leftClick;
    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;
    /**
     * Holds one horizontal ProgressBar per item, side by side, in the same order as the keys of
     * progressBars.
     */
    @BindView(R.id.progressbar_layout)
    LinearLayout progressBarLayout;
    @BindView(R.id.seek_back)
    VideoRewindView seekBackView;
    @BindView(R.id.seek_frwd)
    VideoForwardView seekFrwdView;
    @BindView(R.id.chat_icon)
    ImageView chatIcon;
    @BindView(R.id.follow_user)
    TextView followUserBt;
    @BindView(R.id.question_icon)
    ImageView questionIcon;
    /**
     * Constraint group around the follow or join button. It is toggled by updateFollowButton,
     * hideFollow and the author binding paths.
     */
    @BindView(R.id.follow_group)
    Group followGroup;
    @BindView(R.id.top_group)
    Group topGroup;
    @BindView(R.id.verified_user_icon_view_group)
    Group verifiedIconViewGroup;
    /**
     * Banner filled by updateStateBanner for unpublished or admin-deleted items. Tapping it runs
     * onStateClick.
     */
    @BindView(R.id.state_text_conatiner)
    LinearLayout stateTextConatiner;
    @BindView(R.id.parent)
    ConstraintLayout parentContainer;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.live_count_container)
    FrameLayout liveCountContainer;
    @BindView(R.id.live_container)
    LinearLayout liveContainer;
    @BindView(R.id.live_count)
    TextView liveCountText;
    @BindView(R.id.sub_detail_view)
    TextView subDetailView;
    @BindView(R.id.summary_view)
    TextView summaryView;
    /**
     * Receives the full summary so that its line count and Layout can be read after layout.
     * truncateSummary then decides what summaryView shows.
     */
    @BindView(R.id.temp_summary_view)
    TextView tempSummaryView;
    @BindView(R.id.msg_container)
    LinearLayout commentContainer;
    @BindView(R.id.msg_icon)
    ImageView commentIcon;
    @BindView(R.id.comment_count)
    TextView commentCountTv;
    /**
     * Shown by updatePinnedComment only after playback passes a point set by the pinned-comment
     * divisor.
     */
    @BindView(R.id.pin_comment_container)
    LinearLayout pinCommentContainer;
    @BindView(R.id.pin_comment)
    TextView pinnedComment;

    @BindView(R.id.pin_comment_user_icon)
    RoundedImageView pinCommentUserIcon;
    @BindView(R.id.share_container)
    LinearLayout shareContainer;
    @BindView(R.id.share_icon)
    ImageView shareIcon;

    /**
     * Call-to-action button built by setupCta from the item's JSON. It is hidden when the item has
     * no CTA or when parsing fails.
     */
    @BindView(R.id.cta)
    TextView cta;

    @BindView(R.id.top_space)
    View topSpace;

    @BindView(R.id.volume_bt)
    ImageView volumeBt;
    @BindView(R.id.play_pause_button)
    ImageView playPauseBt;

    /**
     * The timer views are shown together by startAutoPlayTimer and hidden together by
     * hideAutoPlayTimer.
     */
    @BindView(R.id.timer_header)
    TextView timerHeaderTv;
    @BindView(R.id.timer_text)
    TextView timerTextTv;
    @BindView(R.id.cancel_timer)
    TextView cancelTimerTv;

    /**
     * Shown and faded together with the playback controls.
     */
    @BindView(R.id.player_shadow)
    View playerShadow;
    @BindView(R.id.auto_play_timer_bg_shadow)
    View autoPlayTimerBgShadow;

    @BindView(R.id.group_indicator)
    ImageView groupIndicator;
    @BindView(R.id.top_separator)
    View topSeparator;
    @BindView(R.id.bottom_space)
    View bottomSpace;

    /**
     * The inflated card, returned by createView and by getActionView.
     */
    private View rootView;

    /**
     * Receives playback and navigation events and is set by setPlayerListener. Many methods here
     * dereference it without a null check, including canInteract and onVisibilityChanged, so it
     * must be set before the card is bound or its visibility changes.
     */
    private CardPlayerCallback presenter;


    /**
     * URL of the current playable item. It is handed to the player as a Uri, and getTitle2 reads
     * its extension from it.
     */
    private String videoUrl;

    /**
     * Id used for follow and join actions and for matching follow and group events.
     * bindCurrentCard sets it to the group id for group cards and to the author id otherwise.
     */
    private String userId;
    private String authorName;
    /**
     * Follow state of the bound author and group. isGroupCard picks which flag applies, and
     * updateFollowButton and canShowFollowButton read them that way.
     */
    boolean groupFollowing;
    boolean userFollowing;
    boolean isGroupCard;
    boolean userVerified;
    /**
     * Group parsed in bindCurrentCard. openGroupPage posts it as a sticky event for the group
     * page.
     */
    private SearchGroup groupInfo;

    /**
     * True while a playable item is shown (set by showVideo), false after showPlaceholder or
     * onPlayerBuffer. onPlayerSeek restores the overlay only when it is true.
     */
    private boolean playerVisible;
    /**
     * Local like state. onLikeToggled flips the flag and clamps the count, and bindCurrentCard
     * reloads both for each item.
     */
    private boolean liked;
    private int likeCount;
    /**
     * Reply count of the post. When it is zero, side taps toggle the controls instead of stepping
     * through items. finishCardPlayback re-notifies the presenter only when it is above zero.
     */
    private int replyCount;
    /**
     * Paging offset for more replies. While it is not empty, every advanceToNext starts another
     * replies fetch for the post.
     */
    private String replyOffset;
    /**
     * Items keyed by their index as a string. "0" is the post and "1".."n" are the replies, so a
     * key matches both the progressBars key and currentIndex.
     */
    Map<String, CardWrapper> cardItems = new HashMap<>();
    private Context context;
    private boolean moreEnabled;

    /**
     * Adapter position of the card. It is set in onCardBound and passed to the presenter,
     * analytics and sticky events.
     */
    private int position;
    /**
     * Set from remote config in onPlayerBuffer. When it is false, showControls leaves out the seek
     * views and the volume button.
     */
    private boolean seekEnabled;
    private boolean volumeTouched;
    private boolean shouldMute;
    /**
     * Maps a link id to a pair. The first value is the type tested by AppUtils.isTagType,
     * isUserType and isCardType; the second is the text matched against a mention. setTitleText
     * replaces the map, while linkifyMentions and the pinned comment add to it.
     */
    private Map<String, Pair<String, String>> mentionMap;
    /**
     * Set by onPlayerPause and cleared on each bind or fresh load. onPlayerAttach resumes playback
     * only when it is set, and isPlaying reports it.
     */
    boolean playbackPending;
    boolean firstBind;

    /**
     * Interpolator used only for the fade-in in showControls.
     */
    private TimeInterpolator interpolator = new AccelerateInterpolator();
    /**
     * Bars keyed by item index as a string. resetProgressBarLayout keeps only "0", and
     * setupProgressBars rebuilds every key.
     */
    private Map<String, ProgressBar> progressBars = new HashMap<>();
    /**
     * Pool of created bars, with true marking a bar in use. obtainProgressBar hands back the first
     * bar marked false before it creates a new one.
     */
    private Map<ProgressBar, Boolean> progressBarUsed = new HashMap<>();
    private Spannable titleSpannable;
    /**
     * Set once the pinned comment has been fetched and shown. onCardBound clears it, so each new
     * binding fetches again.
     */
    private boolean pinnedLoaded = false;
    /**
     * Play/pause button taps since the card last became visible. getRank returns it.
     */
    private int playPauseCount = 0;
    private boolean userPost;
    /**
     * Created by the first scheduleFollowAnimation call, on the calling thread's looper. It is
     * reused to post and remove attachAnimListener.
     */
    private Handler handler;
    /**
     * Item currently loaded into the player. It is null before the first bind and after onBind.
     */
    private CardWrapper currentItem;
    private boolean fullScreen;

    /**
     * Pulse for the follow button. onBind and onPlayerBuffer load a new one because
     * cancelFollowAnimation clears the old one's listener.
     */
    private Animation pulseAnimation;
    /**
     * Buffering totals gathered by onProgressUpdate and recordWatchTime. They are reported and
     * zeroed each time the card is hidden.
     */
    private int accumulatedTime;
    private int sessionDuration;
    /**
     * Player size taken from the layout after createView's adjustments. onPlayerSeek restores it
     * after onPlayerStart has set both sizes to MATCH_PARENT.
     */
    private int defaultPlayerHeight;
    private int defaultPlayerWidth;

    /**
     * fullScreen chooses the layout applied in createView and the top space height used by
     * applyTextSizes.
     */
    public VideoCardView(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public View createView(ViewGroup parent) {
        // attachToRoot is false, so the view is not added to parent here; parent only supplies the
        // layout params.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_card_view, parent, false);
        context = parent.getContext();
        // Binding comes before onPlayerBuffer, which reads and changes the bound views.
        ButterKnife.bind(this, rootView);
        onPlayerBuffer();
        ConstraintLayout.LayoutParams bottomBarLayoutParams;
        // In full screen, the container gets match-parent width and wrap-content height, and the
        // bottom bar is anchored above bottom_space. Otherwise the container gets bottom padding,
        // and the bottom bar keeps its params with the margins cleared.
        if (fullScreen) {
            ConstraintLayout.LayoutParams parentLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomBarLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomBarLayoutParams.bottomToTop = R.id.bottom_space;
            parentContainer.setLayoutParams(parentLayoutParams);
        } else {
            parentContainer.setPadding(0, 0, 0, AppUtils.getDimensionPixels(R.dimen.card_padding_bottom));
            bottomBarLayoutParams = (ConstraintLayout.LayoutParams) bottomBarView.getLayoutParams();
            bottomBarLayoutParams.setMargins(0, 0, 0, 0);

            ViewGroup.LayoutParams videoPlayerLayoutParams = getVideoPlayer().getLayoutParams();
            // Player height follows the item width: a width of 1080 px gives ceil(1080 * 0.5625) =
            // ceil(607.5) = 608 px.
            videoPlayerLayoutParams.height = (int) Math.ceil(getItem().getWidth() * 0.5625);
            getVideoPlayer().setLayoutParams(videoPlayerLayoutParams);

        }
        bottomBarView.setLayoutParams(bottomBarLayoutParams);
        bottomBarView.setPadding(0, 0, 0, 0);
        // Read after the size changes above, so that onPlayerSeek restores these values rather
        // than the inflated ones.
        ViewGroup.LayoutParams defaultPlayerParams = videoPlayer.getLayoutParams();
        defaultPlayerHeight = defaultPlayerParams.height;
        defaultPlayerWidth = defaultPlayerParams.width;
        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;

    }

    @Override
    public void onBind() {
        // Unregisters from EventBus while the card is being reset. onCardBound registers again
        // once the new item is bound.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mutedAtLoad = false;
        shouldMute = false;
        // Without this, a hide still pending from the previous item would fade the new item's
        // controls.
        playPauseBt.removeCallbacks(hidePlayPauseTask);
        resetProgressBarLayout();
        cardItems.clear();
        currentIndex = 0;
        retryCount = 0;
        replyOffset = null;
        videoTitle.setOnTouchListener(null);
        // Cancels any pending pulse before the fresh animation below is loaded, since cancelling
        // also clears the old animation's listener.
        cancelFollowAnimation();
        pulseAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        currentItem = null;
        liked = false;
        likeCount = 0;
        replyCount = 0;
        firstBind = true;
        userPost = false;
        isGroupCard = false;
        userFollowing = false;
        userVerified = false;
        groupFollowing = false;
        playPauseBt.setVisibility(View.GONE);
        pinCommentContainer.setVisibility(View.GONE);
        pendingLink = null;
        // The player is put in its stop state before new data is bound.
        if (videoPlayer != null) {
            videoPlayer.stopState();
        }
        playbackPending = false;
        bottomBarView.hideAllViews();
        topBarView.reset();
    }

    /**
     * Runs as the card enters or leaves view. Becoming visible resets the tap count, calls
     * onMuteChanged(true), schedules the top bar's auto-hide, stops bottom-bar ads and resumes
     * playback when that is allowed. Becoming hidden flushes buffering stats, cancels the
     * countdown and the pulse, and pauses the player.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (videoPlayer == null) {
            return;
        }
        // On the home screen's feed tab, the separator above the card is hidden while the card is
        // visible.
        if (context instanceof HomeActivity) {
            if (((HomeActivity) context).isFeedTabActive()) {
                topSeparator.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
            }
        }

        if (visible) {
            playPauseCount = 0;
            presenter.onMuteChanged(true);

            topBarView.scheduleAutoHide();
            bottomBarView.stopAds();
            setTimerLabels();
            applyLayoutMargins();
            // The follow pulse runs only for a verified author shown in the new verified view
            // whose author or group is not yet followed.
            if (currentItem != null && userVerified && currentItem.shouldShowNewVerifiedView() && (isGroupCard ? !groupFollowing : !userFollowing)) {
                scheduleFollowAnimation(false);
            }
            // With autoplay on, the controls stay hidden during play. After a user pause they stay
            // visible with the play icon and the progress indicator off. Playback resumes only if
            // the user has not paused, the presenter allows interaction, and the player is not
            // already playing.
            if (MainApplication.getSettings().isAutoPlayEnabled()) {
                if (!MainApplication.isUserPaused()) {
                    hideControls(true);
                } else {
                    updateControls(true);
                    videoPlayer.setProgressVisible(false);
                }
                if (!MainApplication.isUserPaused() && canInteract() && !videoPlayer.isPlayingNow()) {
                    videoPlayer.resumeNow();
                }
            } else {
                // With autoplay off, nothing resumes here. Unless the player is playing, the
                // thumbnail and the controls are shown.
                MainApplication.setLargeScreen(true);
                if (!videoPlayer.isPlayingNow()) {
                    updateControls(true);
                    videoPlayer.showThumb();
                }
            }
        } else {
            hideControls(true);
            // Disposes a running countdown; its cancel action runs finishCardPlayback.
            cancelTimerClicked();
            cancelFollowAnimation();

            // Flushes buffering stats before pausing, while the player still reports whether it is
            // buffering.
            recordWatchTime();
            onPlayerInit();
            topBarView.cancelAutoHide();
            bottomBarView.startAds();
            videoPlayer.pauseNow();
            // Resets the follow button's text and colours while the card is off screen.
            if (canShowFollowButton()) {
                updateFollowButton(true);
            }
        }
        // Shows or hides the overlay for the new state. It does nothing when the presenter
        // disallows interaction.
        updateInteractionState();
    }

    /**
     * The card must be a NewsCard. Its replies are read through RealmHelper so that the post and
     * its replies bind together.
     */
    @Override
    public void bindCard(Card card, int position) {
        GenericCard currentCard = ((NewsCard) card).getCard();
        onCardBound(card, position, RealmHelper.getInstance().getRepliesOf(currentCard));
    }

    /**
     * Only records that playback should resume; the player itself is not paused here.
     */
    @Override
    public void onPlayerPause() {
        playbackPending = true;
    }

    /**
     * Stores the flag as summaryExpanded. While it is true, truncateSummary shows the whole
     * summary and onSummaryClick does nothing.
     */
    @Override
    public void setVisible(boolean show) {
        this.summaryExpanded = show;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback c) {
        this.presenter = c;
    }

    @Override
    public VideoPlayer3 getVideoPlayer3() {
        return null;
    }

    /**
     * Time the current item started loading, stamped by bindCurrentCard.
     */
    long loadStartTime;
    /**
     * Lets onReady resume the player only once per load. It is reset in onBind and onSeekStart.
     */
    int retryCount;
    /**
     * Index of the shown item in cardItems and progressBars; 0 is the post.
     */
    int currentIndex = 0;
    /**
     * Posted 2000 ms after the controls appear during play, to fade them out again. onBind and
     * showControls remove pending copies first.
     */
    Runnable hidePlayPauseTask = new Runnable() {
        @Override
        public void run() {
            hideControls(false);
        }
    };

    /**
     * Sets the faded controls to GONE whether the fade ends or is cancelled. toggleControls tests
     * whether playPauseBt is VISIBLE, so a transparent but visible button would make the next tap
     * hide the controls instead of showing them.
     */
    Animator.AnimatorListener fadeOutListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        }
    };

    /**
     * In the user-replies feed, the parent post opens in SingleCardActivity. Otherwise
     * currentIndex moves to the last bar so that advanceToNext wraps to the start: with 3 bars the
     * index becomes 2, and the next step goes to 0.
     */
    public void goToAuthorNextOrReplies() {
        if (currentItem != null) {
            if (Constants.CategoryTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(currentItem.getFeedId())) {
                Intent intent = new Intent(context, SingleCardActivity.class);
                intent.putExtra("guideline_card_id", currentItem.getParentId());
                context.startActivity(intent);
                return;
            }
        }
        currentIndex = progressBars.size() - 1;
        advanceToNext();
    }

    public void releaseVideoPlayer() {
        if (videoPlayer != null) {
            videoPlayer.resetAndHideThumb();
        }
    }

    public void showProfileOptionsClick() {
        // The presenter is told to pause the item only when interaction is allowed or the card is
        // outside the feed screen.
        if (canInteract() || AppUtils.isNotOnFeedScreen(context)) {
            presenter.onItemPause(currentItem, position);
        }
    }

    @Override
    public void onPlayerAttach() {
        if (videoPlayer != null && playbackPending) {
            videoPlayer.resumeNow();
        }
    }

    /**
     * Zeroes the current bar, moves back one item and reloads it; at the post (index 0) nothing
     * happens. From index 2, bar "2" is zeroed and item 1 is bound and played.
     */
    private void goToPrevious() {
        int prevIndex = currentIndex;
        if (prevIndex == 0) {
            return;
        }
        if (progressBars.get("" + currentIndex) != null) {
            progressBars.get("" + currentIndex).setProgress(0);
        }
        currentIndex = currentIndex - 1;
        if (prevIndex != currentIndex) {
            bindCardAt(currentIndex);
        }

        bindCurrentCard(true);

    }

    /**
     * Hands control back to the presenter once the card has finished its items.
     */
    private void handleFeedEnd() {
        presenter.onPlayerReady();
    }

    @Override
    public boolean isPlayerReady() {
        // Ready means a player exists, the user has not paused, the player is playing, and
        // autoplay is on.
        return videoPlayer != null && !MainApplication.isUserPaused() && videoPlayer.isPlayingNow() && MainApplication.getSettings().isAutoPlayEnabled();
    }

    /**
     * Steps back one and then forward one, so advanceToNext reloads the current item. At index 1
     * of 3 it goes 1 → 0 → 1, fills bar "0" and rebinds item 1. At the last index it reloads that
     * same item instead of wrapping, and with a single bar it goes 0 → -1 → 0.
     */
    @Override
    public void onPlayerPrepare() {
        currentIndex--;
        advanceToNext();
    }

    /**
     * Hides every overlay element and both tap zones, and stretches the player to fill the card.
     * updateInteractionState uses this in picture-in-picture, and onPlayerSeek undoes it.
     */
    @Override
    public void onPlayerStart() {
        hideActions();
        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        groupIndicator.setVisibility(View.GONE);
        hideControls(true);
        leftClick.setVisibility(View.GONE);
        rightClick.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoPlayer.setLayoutParams(lp);
    }

    /**
     * Restores the overlay, the tap zones and the default player size while a playable item is
     * shown; isMuted is always false here, so playerVisible is the only gate. It also clears the
     * stored picture-in-picture card id. When the presenter disallows interaction, it falls back
     * to the hidden state.
     */
    @Override
    public void onPlayerSeek() {
        if (!isMuted() && playerVisible) {
            updateActionVisibility();
            topGroup.setVisibility(View.VISIBLE);
            bottomBarView.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);

            followGroup.setVisibility(canShowFollowButton() ? View.VISIBLE : View.GONE);
            verifiedIconViewGroup.setVisibility(userVerified ? View.VISIBLE : View.GONE);
            // The avatar shows for group cards and for the verified-author view.
            userIcon.setVisibility(shouldShowVerifiedView() || isGroupCard ? View.VISIBLE : View.GONE);
            groupIndicator.setVisibility(isGroupCard ? View.VISIBLE : View.GONE);
            leftClick.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams playerParams = videoPlayer.getLayoutParams();
            playerParams.height = defaultPlayerHeight;
            playerParams.width = defaultPlayerWidth;
            videoPlayer.setLayoutParams(playerParams);
            if (MainApplication.isUserPaused()) {
                updateControls(true);
            }
            MainApplication.getSettings().setPipCardId(null);
        }
        if (!canInteract()) {
            onVisibilityChanged(false);
        }
    }

    @Override
    public float getVolume() {
        return videoPlayer.getAverageResolution();
    }

    @Override
    public long getDuration() {
        return videoPlayer.getTotalBufferingTime();
    }

    /**
     * Opens comments for the post at key "0", not for the reply being shown. Outside HomeActivity,
     * the sticky CardPosition is posted before CommentsActivity starts, so it is there when that
     * screen subscribes. On the home screen only the sticky event is posted, carrying a y offset
     * for the panel.
     */
    @Override
    public void onPlayerEnd() {

        if (cardItems.get("0") != null && cardItems.get("0").getCard() != null) {

            if (!(context instanceof HomeActivity)) {
                Intent intent = new Intent(context, CommentsActivity.class);
                EventBus.getDefault().postSticky(new CardPosition(cardItems.get("0").getCard(), position));
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_in_from_bottom, R.anim.scale_down_xy);
            } else {
                // The y offset stays 800 unless no panel height is stored (-1). In that case it is
                // the player's bottom edge on screen: a top of 300 plus a height of 608 gives 908.
                int yCoord = 800;
                if (MainApplication.getSettings().getCommentsPanelHeight() == -1) {
                    int[] location = {0, 0};
                    videoPlayer.getLocationOnScreen(location);
                    yCoord = location[1] + videoPlayer.getHeight();
                }
                EventBus.getDefault().postSticky(new CardPosition(cardItems.get("0").getCard(), position, yCoord));
            }
        }

    }

    @Override
    public GenericCard getGenericCard() {
        return cardItems.get("0") == null ? null : cardItems.get("0").getCard();
    }

    /**
     * Lets onReady resume again for the next item, then steps forward.
     */
    @Override
    public void onSeekStart() {
        retryCount = 0;
        advanceToNext();
    }

    @Override
    public void onHideControls() {
        hideControls(true);
    }

    @Override
    public long getPosition() {
        return videoPlayer.getStartDelayTime();
    }

    @Override
    public List<String> getTags() {
        return tags;
    }


    /**
     * Card id of the item shown, which may be a reply rather than the post. It is null before
     * binding.
     */
    public String getCurrentCardId() {
        if (currentItem == null) {
            return null;
        }
        return currentItem.getCardId();
    }

    /**
     * Ends the countdown state. It hides the timer, re-notifies the presenter of the current item
     * when there are replies, logs a timer value of 0, and fades the controls in with the icon for
     * the current play state.
     */
    public void finishCardPlayback() {
        hideAutoPlayTimer();
        if (replyCount > 0) {
            bindCardAt(currentIndex);
        }
        if (currentItem != null) {
            AnalyticsLogger.logAutoplayTimer(currentItem.getCardId(), 0);
        }
        onPauseClick();
    }

    /**
     * Returns ImageConverter's quality constant as a string when the thumbnail URL is convertible,
     * and null otherwise. A missing item or thumbnail is passed on as null.
     */
    @Override
    public String getSubtitle2() {
        return ImageConverter.isConvertible(currentItem != null && currentItem.getThumbUrl() != null ? currentItem.getThumbUrl() : null)
                ? ImageConverter.isHighQuality() ? ImageConverter.HIGH_QUALITY + "" : ImageConverter.DEFAULT_QUALITY + ""
                : null;
    }

    /**
     * Always false, so every !isMuted() check in this class passes.
     */
    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public View getPlayerView() {
        return videoPlayer;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Returns the visible part of the texture view, moved to start at top 0 with its height kept
     * and its left and right unchanged. A visible rect from y 200 to 800 becomes 0 to 600.
     */
    @Override
    public Rect getBounds() {
        Rect scrollBounds = new Rect();
        Point globalOffset = new Point();

        Rect videoPlayerBounds = new Rect();
        videoPlayer.getGlobalVisibleRect(videoPlayerBounds);
        videoPlayer.textureView.getGlobalVisibleRect(scrollBounds, globalOffset);
        int bot = scrollBounds.height();
        scrollBounds.top = 0;
        scrollBounds.bottom = bot;
        return scrollBounds;
    }

    /**
     * Size of the texture view in pixels, which is 0 before layout.
     */
    @Override
    public VideoSize getCardMeta() {
        int width = videoPlayer.textureView.getWidth();
        int height = videoPlayer.textureView.getHeight();
        return new VideoSize(width, height);
    }

    public void hideAutoPlayTimer() {
        autoPlayTimerBgShadow.setVisibility(View.GONE);
        timerHeaderTv.setVisibility(View.GONE);
        timerTextTv.setVisibility(View.GONE);
        cancelTimerTv.setVisibility(View.GONE);
    }

    @Override
    public long getDurationMs() {
        return videoPlayer.getTotalDuration();
    }

    @Override
    public boolean isVisibleNow() {
        return summaryTruncated;
    }

    @Override
    public boolean isPlaying() {
        return playbackPending;
    }

    /**
     * Extension read from the video URL by MimeTypeMap, such as "mp4" for a path ending in
     * clip.mp4. It is null before a playable item is loaded.
     */
    @Override
    public String getTitle2() {
        if (videoUrl != null) {
            return MimeTypeMap.getFileExtensionFromUrl(videoUrl);
        }
        return null;
    }

    @Override
    public void seekTo(long progress) {
        videoPlayer.seekToPosition(progress);
    }

    @Override
    public void setVolumeBtVisibility(boolean visible) {

    }

    /**
     * A call asking for the state already shown returns early, so the drawable is not reloaded.
     */
    @Override
    public void setVolumeIconStatus(boolean volumeOn) {
        if (volumeBt.getTag() instanceof String && ((String) volumeBt.getTag()).equalsIgnoreCase(volumeOn ? VOLUME_ON : VOLUME_OFF)) {
            return;
        }
        volumeBt.setTag(volumeOn ? VOLUME_ON : VOLUME_OFF);
        volumeBt.setImageResource(volumeOn ? R.drawable.ic_volume_on_xml : R.drawable.ic_volume_off_xml);
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    /**
     * An empty id does nothing. When the card to open is the post itself, this card first jumps to
     * its last item so advanceToNext wraps it back to the start. SingleCardActivity then opens for
     * the id.
     */
    private void openSingleCard(String cardId, String message) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        if (cardItems != null && cardItems.size() > 0 && cardItems.get("0") != null && cardId.equalsIgnoreCase(cardItems.get("0").getCardId())) {
            currentIndex = progressBars.size() - 1;
            advanceToNext();
        }
        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", cardId);
        context.startActivity(intent);
    }

    /**
     * The group page reads groupInfo from a sticky ContentHolder posted before it starts. groupId
     * and groupName go only to analytics.
     */
    private void openGroupPage(String groupId, String groupName) {
        AnalyticsLogger.logGroupNameClick(groupId, groupName, "video_title");
        Intent intent = new Intent(context, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(groupInfo));
        context.startActivity(intent);
    }

    private void openHashTag(String hashId, String hashTitle) {
        AnalyticsLogger.logHashtagClick(hashId, hashTitle, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", hashId);
        intent.putExtra("hash_tag", hashTitle);
        context.startActivity(intent);
    }

    /**
     * Takes one of three routes. In-app links post a FocusAnimation for the current card. With
     * preferChrome, a view intent fixed to one package is offered together with a plain view
     * intent; FeedbackIntents picks a resolvable one, falling back to the plain intent. Otherwise
     * FeedbackIntents opens the URI. Any exception is logged and dropped.
     */
    private void openLink(String link, boolean openOutside, boolean preferChrome) {
        try {
            if (TextUtils.isEmpty(link)) {
                return;
            }
            if (!openOutside) {
                // Needs currentItem; if it is missing, the call throws and the exception is caught
                // below.
                EventBus.getDefault().post(new FocusAnimation(link, null, null, 52, currentItem.getCardId(), FocusHelper.FocusType.FULL_STORY_FOCUS));
                return;
            }
            if (preferChrome) {
                Intent intent = FeedbackIntents.viewIntent(link);
                intent.setPackage("com.android.chrome");
                Intent directIntent = FeedbackIntents.viewIntent(link);
                Intent chooserIntent = FeedbackIntents.findResolvableIntent((Activity) context, Arrays.asList(intent, directIntent));
                if (chooserIntent == null) {
                    context.startActivity(directIntent);
                } else {
                    context.startActivity(chooserIntent);
                }
            } else {
                FeedbackIntents.openIntentUri(context, link);
            }
        } catch (Exception e) {
            AppLogger.e(e);
        }

    }

    private void openProfile(String id, String mentionName) {
        AnalyticsLogger.logUsernameClick(id, mentionName, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, id);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, mentionName);
        context.startActivity(intent);
    }


    @Override
    public String getSubtitle() {
        return Constants.CardType.UGC_VIDEO.toString();
    }

    @Override
    public String getTitle3() {
        return cardItems.get("0") == null ? null : cardItems.get("0").getCardId();
    }

    /**
     * true hides the controls at once. false fades them out over 200 ms, and the fade is skipped
     * while either seek view is animating.
     */
    private void hideControls(boolean isHiding) {
        if (isHiding) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        } else if (!seekFrwdView.isAnimating() && !seekBackView.isAnimating()) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animation1 = ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 1.0f, 0f).setDuration(200);
            ObjectAnimator animation2 = ObjectAnimator.ofFloat(seekBackView, View.ALPHA, 1.0f, 0f).setDuration(200);
            ObjectAnimator animation3 = ObjectAnimator.ofFloat(volumeBt, View.ALPHA, 1.0f, 0f).setDuration(200);
            ObjectAnimator animation4 = ObjectAnimator.ofFloat(seekFrwdView, View.ALPHA, 1.0f, 0f).setDuration(200);
            ObjectAnimator animation5 = ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 1.0f, 0f).setDuration(200);
            set.addListener(fadeOutListener);
            set.playTogether(animation1, animation2, animation3, animation4, animation5);
            set.start();
        }

    }

    private String getSponsoredLabel() {
        String sponsoredLabel = AppUtils.getString(context, R.string.sponsored);
        if (currentItem != null && !TextUtils.isEmpty(currentItem.getSponsoredText())) {
            sponsoredLabel = currentItem.getSponsoredText();
        }
        return sponsoredLabel;
    }

    private String findMentionId(String mention) {
        String mentionWithoutTag = mention.substring(1, mention.length());
        if (mentionMap != null) {
            for (String id : mentionMap.keySet()) {
                if (mentionWithoutTag.equalsIgnoreCase(mentionMap.get(id).second) || mention.equalsIgnoreCase(mentionMap.get(id).second)) {
                    return id;
                }
            }
        }
        return null;
    }

    /**
     * Returns the type value stored for an id. Callers pass ids found by findMentionId, so the
     * entry exists.
     */
    private String getMentionName(String id) {
        if (mentionMap != null) {
            return mentionMap.get(id).first;
        }
        return null;
    }

    /**
     * Applies spacing, margins and text sizes taken from getItem(). Text sizes are set in raw
     * pixels, so those values are already scaled.
     */
    private void applyTextSizes() {

        ConstraintLayout.LayoutParams borrowedTopSpaceParams = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        if (fullScreen) {
            borrowedTopSpaceParams.height = getItem().getFullScreenTopSpaceHeight(context);
        } else {
            borrowedTopSpaceParams.height = getItem().getTopSpaceHeight(context);
        }
        topSpace.setLayoutParams(borrowedTopSpaceParams);

        // The top margin is applied to the player's own layout params.
        ConstraintLayout.LayoutParams topSpaceParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        topSpaceParams.topMargin = getItem().getVideoTopMargin(context);
        videoPlayer.setLayoutParams(topSpaceParams);

        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getAuthorNameTextSize());
        authorNameTv.setLineSpacing(getItem().getAuthorNameLineSpacing(), 1.0f);

        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getFollowTextSize());
        followUserBt.setLineSpacing(getItem().getFollowLineSpacing(), 1.0f);

        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getBioTextSize());
        bioTv.setLineSpacing(getItem().getBioLineSpacing(), 1.0f);

        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getTitleTextSize());
        ConstraintLayout.LayoutParams subDetailViewParams = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        subDetailViewParams.setMargins(0, getItem().getSubDetailTopMargin(context), 0, 0);
        subDetailView.setLayoutParams(subDetailViewParams);

        ConstraintLayout.LayoutParams bottomHolderParams = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
        bottomHolderParams.setMargins(0, getItem().getBottomSpaceTopMargin(context), 0, 0);
        bottomSpace.setLayoutParams(bottomHolderParams);
    }

    /**
     * Ignored until an item is bound and the player reports ready. Otherwise it hides the controls
     * at once, or shows them with a fade.
     */
    private void toggleControls() {
        if (currentItem == null) {
            return;
        }
        if (!videoPlayer.isReadyNow()) {
            return;
        }
        if (playPauseBt.getVisibility() == View.VISIBLE) {
            hideControls(true);
        } else {
            updateControls(false);
        }
    }

    /**
     * Start state for the countdown digit: transparent at half size, so that animateTimerText pops
     * it in.
     */
    private void resetTimerText() {
        timerTextTv.setAlpha(0f);
        timerTextTv.setScaleX(0.5f);
        timerTextTv.setScaleY(0.5f);
    }

    /**
     * The icon shows pause only when the player is playing and the user has not paused.
     */
    private void updateControls(boolean setToPlay) {
        boolean isPlaying = videoPlayer.isPlayingNow() && !MainApplication.isUserPaused();
        showControls(setToPlay, isPlaying);
    }

    /**
     * Always cancels a pending hide first. If the button is already shown, only the icon and the 2
     * s auto-hide are updated. setToPlay true shows the controls at once with no auto-hide. false
     * fades them in over 200 ms and arms the auto-hide while playing.
     */
    private void showControls(boolean setToPlay, boolean isPlaying) {
        playPauseBt.removeCallbacks(hidePlayPauseTask);
        if (isPlaying) {
            playPauseBt.setImageResource(R.drawable.ic_pause_icon);
        } else {
            playPauseBt.setImageResource(R.drawable.ic_play_icon);
        }
        if (playPauseBt.getVisibility() == View.VISIBLE) {
            if (isPlaying) {
                playPauseBt.postDelayed(hidePlayPauseTask, 2000);
            }
        } else {
            if (setToPlay) {
                playPauseBt.setAlpha(1f);
                playPauseBt.setVisibility(View.VISIBLE);
                // The seek views and the volume button appear only when seek is enabled.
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
                if (isPlaying) {
                    playPauseBt.postDelayed(hidePlayPauseTask, 2000);
                }
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator animation1 = ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 0f, 1f).setDuration(200);
                // Alpha is set to 0 before VISIBLE, so the button does not flash at full opacity
                // before the animator starts.
                playPauseBt.setAlpha(0f);
                playPauseBt.setVisibility(View.VISIBLE);
                ObjectAnimator animation5 = ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 0f, 1f).setDuration(200);
                playerShadow.setAlpha(0f);
                playerShadow.setVisibility(View.VISIBLE);
                set.setInterpolator(interpolator);
                if (seekEnabled) {
                    ObjectAnimator animation2 = ObjectAnimator.ofFloat(seekBackView, View.ALPHA, 0f, 1f).setDuration(200);
                    ObjectAnimator animation3 = ObjectAnimator.ofFloat(volumeBt, View.ALPHA, 0f, 1f).setDuration(200);
                    ObjectAnimator animation4 = ObjectAnimator.ofFloat(seekFrwdView, View.ALPHA, 0f, 1f).setDuration(200);
                    seekFrwdView.setAlpha(0f);
                    seekBackView.setAlpha(0f);
                    volumeBt.setAlpha(0f);
                    seekBackView.setVisibility(View.VISIBLE);
                    seekFrwdView.setVisibility(View.VISIBLE);
                    volumeBt.setVisibility(View.VISIBLE);
                    set.playTogether(animation1, animation2, animation3, animation4, animation5);
                } else {
                    set.playTogether(animation1, animation5);
                }
                set.start();
            }
        }
    }

    private void animateTimerText() {
        timerTextTv.animate().scaleX(1f).scaleY(1f).alpha(1f).start();
    }

    private void resetProgressBars() {
        Set<String> keys = progressBars.keySet();
        for (String key : keys) {
            ProgressBar pb = progressBars.get(key);
            pb.setProgress(0);
        }
    }

    /**
     * Cuts the layout back to the single bar "0": it is zeroed, given full width with no margins,
     * and marked free in the pool. Other pooled bars are removed from the layout but keep their
     * flag in progressBarUsed, and every key except "0" leaves progressBars.
     */
    private void resetProgressBarLayout() {
        Set<ProgressBar> progressKeys = progressBarUsed.keySet();
        for (ProgressBar key : progressKeys) {
            if (progressBars.get("0") == key) {
                key.setProgress(0);
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(getItemHeight(),
                        getProgressBarHeight());
                params.setMargins(0, 0, 0, 0);
                key.setLayoutParams(params);
                progressBarUsed.put(key, false);
            } else {
                progressBarLayout.removeView(key);
            }
        }

        // Removing through the iterator avoids a ConcurrentModificationException while the keys
        // are being walked.
        Iterator progressIterator = progressBars.keySet().iterator();
        while (progressIterator.hasNext()) {
            if (!((String) progressIterator.next()).equalsIgnoreCase("0")) {
                progressIterator.remove();
            }
        }
    }

    /**
     * Reports buffering time unless an ad is playing or remote config turns reporting off. A
     * buffering spell in progress is added along with the duration: 300 ms from progress updates
     * plus 200 ms now gives 500. A total of zero is not reported. The counters are reset on every
     * pass that gets past those checks.
     */
    private void recordWatchTime() {
        if (videoPlayer != null && !videoPlayer.isAdPlaying()) {
            if (!RemoteConfigManager.getInstance().isBufferAnalyticsEnabled()) {
                return;
            }
            if (videoPlayer.isBuffering()) {
                accumulatedTime += videoPlayer.getBufferingTime();
                sessionDuration = (int) getDurationMs();
            }
            if (accumulatedTime > 0) {
                MainApplication.getSettings().addBufferingStats(accumulatedTime, sessionDuration);
            }
            videoPlayer.resetBufferingTime();
            accumulatedTime = 0;
            sessionDuration = 0;
        }
    }

    public void openLikeList() {
        AnalyticsLogger.logLabelButtonClick("LIKED_LIST");
        Intent intent = new Intent(context, LikeListActivity.class);
        intent.putExtra("card_id", getCurrentCardId());
        context.startActivity(intent);
    }

    /**
     * Moves to the next item, or wraps to the post after the last one, then reloads the player. On
     * a wrap all bars reset. Outside SingleCardActivity, and when the presenter is not already
     * playing this position, picture-in-picture ends here and control returns to the presenter.
     * With auto-play-next on, the index is kept, the player is rewound and paused, and the
     * countdown starts. Otherwise the post replays. With 3 bars, index 1 goes to 2 and bar "1"
     * fills; index 2 wraps to 0.
     */
    private void advanceToNext() {
        // Requires key "0" in cardItems. While more replies remain, each step starts a replies
        // fetch from replyOffset.
        if (!TextUtils.isEmpty(replyOffset) && cardItems.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startFetchRepliesTask(cardItems.get("0").getCard().getId(), replyOffset);
        }
        int prevIndex = currentIndex;
        if (currentIndex >= progressBars.size() - 1) {
            currentIndex = 0;
            resetProgressBars();
            if (!(context instanceof SingleCardActivity) && !isMuted() && !presenter.isPlayingAt(position)) {
                if (isInPip()) {
                    if (videoPlayer != null) {
                        videoPlayer.completeState();
                        videoPlayer.showThumb();
                    }
                    handleFeedEnd();
                    return;
                }
                if (MainApplication.getSettings().isAutoPlayNextEnabled()) {
                    // Keeps the last item in place behind the countdown. finishCardPlayback or
                    // onCountdownFinished take over from there.
                    currentIndex = prevIndex;
                    if (videoPlayer != null) {
                        videoPlayer.seekToPosition(0L);
                        videoPlayer.pauseNow();
                    }
                    startAutoPlayTimer();
                    return;
                }
            }

        } else {
            currentIndex++;
            if (progressBars.get("" + prevIndex) != null) {
                progressBars.get("" + prevIndex).setProgress(progressBars.get("" + prevIndex).getMax());
            }
        }

        if (prevIndex != currentIndex) {
            bindCardAt(currentIndex);
        }

        bindCurrentCard(true);
    }

    /**
     * Sets the listener on the loaded pulse animation and starts it on the follow button. It does
     * nothing before onPlayerBuffer has loaded one.
     */
    Runnable attachAnimListener = new Runnable() {
        @Override
        public void run() {
            if (pulseAnimation == null) {
                return;
            }
            pulseAnimation.setAnimationListener(followAnimListener);
            followUserBt.startAnimation(pulseAnimation);
        }
    };
    /**
     * Each time the pulse ends, it is queued again after 1 s while interaction is allowed and the
     * author or group is still unfollowed.
     */
    Animation.AnimationListener followAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (canInteract() && (isGroupCard ? !groupFollowing : !userFollowing)) {
                scheduleFollowAnimation(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Shows the timer overlay and counts down from one more than the configured seconds. With 5 in
     * config, 6 shows first, the first tick at once replaces it with 5, and the ticks run 5 down
     * to 0 before completion.
     */
    private void startAutoPlayTimer() {
        autoPlayTimerBgShadow.setVisibility(View.VISIBLE);
        timerHeaderTv.setVisibility(View.VISIBLE);
        timerTextTv.setVisibility(View.VISIBLE);
        cancelTimerTv.setVisibility(View.VISIBLE);
        int duration = RemoteConfigManager.getInstance().getAutoplaySeconds() + 1;
        startCountdown(duration);
    }

    /**
     * Needs currentItem. Share follows the item's share flag, the comment views follow the app
     * setting, and chat appears only for a logged-in user, with chat enabled, on a user post.
     */
    private void updateActionVisibility() {

        shareIcon.setVisibility(currentItem.isDisableShare() ? View.GONE: View.VISIBLE);
        shareContainer.setVisibility(currentItem.isDisableShare() ? View.GONE: View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentContainer.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getSettings().isChatEnabled() && userPost ? View.VISIBLE : View.GONE);
    }

    /**
     * Guests are sent to login, and an empty userId does nothing. Otherwise the flag flips, the
     * button updates, and the choice is logged, stored and broadcast. While registered, this card
     * receives its own FollowStatusChangedEvent and sets the same value again.
     */
    private void toggleFollow() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            userFollowing = !userFollowing;
            updateFollowButton(false);
            AnalyticsLogger.logFollowUser(userId, userFollowing, "FEED");
            RealmHelper.getInstance().setUserFollowing(userId, userFollowing);
            EventBus.getDefault().post(new FollowStatusChangedEvent(userId, userFollowing));
        }
    }

    /**
     * The first branch runs when the flag that applies is false: groupFollowing for a group card,
     * userFollowing otherwise. It shows Join or Follow and records that the button was shown. The
     * other branch shows Joined or Following, stops the pulse, and hides the group only when
     * asked.
     */
    private void updateFollowButton(boolean shouldHideGroup) {
        if ((!userFollowing || isGroupCard) && (!groupFollowing || !isGroupCard)) {
            followUserBt.setText(AppUtils.getString(context, isGroupCard ? R.string.join : R.string.follow));
            MainApplication.getSettings().onFollowButtonShown();
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.follow_text));
            followUserBt.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_follow_btn));
            followGroup.setVisibility(View.VISIBLE);
        } else {
            followUserBt.setText(AppUtils.getString(context, isGroupCard ? R.string.joined : R.string.following));
            followUserBt.setBackground(null);
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.following_text));
            if (shouldHideGroup) {
                followGroup.setVisibility(View.GONE);
            }
            if (handler != null) {
                handler.removeCallbacks(attachAnimListener);
            }
            if (pulseAnimation != null) {
                pulseAnimation.setAnimationListener(null);
                pulseAnimation.cancel();
            }
        }
    }

    private void hideActions() {
        shareIcon.setVisibility(View.GONE);
        shareContainer.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        commentContainer.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        commentCountTv.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
    }

    /**
     * For group cards, userId holds the group id, which is what gets logged, stored and broadcast.
     */
    private void onJoinGroupClicked() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity) context, UserAction.JOIN_GROUP.getString());
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            groupFollowing = !groupFollowing;
            AnalyticsLogger.logJoinGroup(userId, groupFollowing, "GROUP_FEED");
            RealmHelper.getInstance().setJoinGroup(userId, groupFollowing);
            EventBus.getDefault().post(new GroupStatusChangedEvent(userId, groupFollowing));
            updateFollowButton(false);
        }
    }

    /**
     * Returns false where picture-in-picture is not available. The context must be an Activity.
     */
    private boolean isInPip() {
        if (AppUtils.hasPictureInPicture()) {
            return ((Activity) context).isInPictureInPictureMode();
        }
        return false;
    }

    @Override
    public void onPlayerInit() {
    }

    /**
     * Run from createView as one-time setup. It resets the follow flags, loads the pulse, sizes
     * the tap zones, reads the seek setting and sets letter spacing. It then leaves one full-width
     * bar "0" in the layout and the pool before applying text sizes.
     */
    @Override
    public void onPlayerBuffer() {
        setActionIcons();
        userFollowing = false;
        userVerified = false;
        isGroupCard = false;
        groupFollowing = false;
        pulseAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        setTimerLabels();
        applyTamilAuthorMargin();
        applyLayoutMargins();
        ViewGroup.MarginLayoutParams leftParams = (ConstraintLayout.LayoutParams) leftClick.getLayoutParams();
        leftParams.width = getItemHeight() / 4;
        leftClick.setLayoutParams(leftParams);
        playerVisible = false;
        ViewGroup.MarginLayoutParams rightParams = (ConstraintLayout.LayoutParams) rightClick.getLayoutParams();
        rightParams.width = getItemHeight() / 4;
        rightClick.setLayoutParams(rightParams);
        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        subDetailView.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));
        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));

        if (RemoteConfigManager.getInstance().isEnableSeekButtons()) {
            seekEnabled = true;
            seekBackView.setSeekInfo(this);
            seekFrwdView.setSeekInfo(this);
        } else {
            seekEnabled = false;
            ConstraintLayout.LayoutParams volBtParams = (ConstraintLayout.LayoutParams) volumeBt.getLayoutParams();
            // Without seek buttons, the volume button is moved to the start edge.
            volBtParams.horizontalBias = 0.0f;
            volumeBt.setLayoutParams(volBtParams);
        }
        progressBarLayout.removeAllViews();
        ProgressBar progressBar = obtainProgressBar();
        int pbWidth = getItemHeight();
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(pbWidth, getProgressBarHeight()));
        progressBarLayout.addView(progressBar);
        progressBars.put("0", progressBar);
        // The bar's max is set from the duration only if the player is already playing. Otherwise
        // setProgress2 or bindCurrentCard sets it later.
        if (videoPlayer != null && videoPlayer.isPlayingNow()) {
            progressBar.setMax((int) getDurationMs());
        }
        progressBarUsed.put(progressBar, true);
        applyTextSizes();
    }

    /**
     * For the Tamil tenant, the author name width is capped at 180 dp by changing its params in
     * place.
     */
    private void applyTamilAuthorMargin() {
        if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
            ConstraintLayout.LayoutParams borrowedLayoutParams = (ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams();
            borrowedLayoutParams.matchConstraintMaxWidth = AppUtils.dpToPx(180);
        }
    }

    /**
     * The verified view needs a bound item that asks for it, the follow feature on, and a card
     * that is not a group card.
     */
    private boolean shouldShowVerifiedView() {
        return currentItem != null && currentItem.shouldShowNewVerifiedView() && MainApplication.getSettings().isFollowButtonEnabled() && !isGroupCard;
    }

    /**
     * TextView.setLineHeight exists only from API 28, so older devices keep the layout's line
     * height. The Tamil tenant gets 90% of the item value, so 40 px becomes 36.
     */
    private void applyLayoutMargins() {
        ConstraintLayout.LayoutParams actionIconBgParams = (ConstraintLayout.LayoutParams) actionIconBg.getLayoutParams();
        actionIconBgParams.topMargin = getItem().getActionIconTopMargin();
        actionIconBg.setLayoutParams(actionIconBgParams);
        if (Build.VERSION.SDK_INT >= 28) {
            if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
                summaryView.setLineHeight((int) (getItem().getSummaryLineHeight() * .9));
            } else {
                summaryView.setLineHeight(getItem().getSummaryLineHeight());
            }
        }
    }

    private int getProgressBarHeight() {
        return AppUtils.dpToPx(2);
    }

    /**
     * Reuses the first pooled bar marked false: it is detached from its parent, marked true and
     * zeroed. A newly created bar is not pooled here; callers add it to progressBarUsed.
     */
    private ProgressBar obtainProgressBar() {
        Set<ProgressBar> progressBars = progressBarUsed.keySet();
        for (ProgressBar pb : progressBars) {
            if (progressBarUsed.get(pb) != null && !progressBarUsed.get(pb)) {
                ViewGroup viewGroup = (ViewGroup) pb.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(pb);
                }
                progressBarUsed.put(pb, true);
                pb.setProgress(0);
                return pb;
            }
        }
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(AppUtils.getDrawable(context, R.drawable.progress_bg_2));
        return progressBar;
    }

    /**
     * Acts only when interaction is allowed. In picture-in-picture the overlay is removed and the
     * presenter is told to stop; otherwise the overlay is restored.
     */
    public void updateInteractionState() {
        if (canInteract()) {
            if (isInPip()) {
                onPlayerStart();
                presenter.onPlayerStop();
            } else {
                onPlayerSeek();
            }
        }
    }

    private void showTopBar() {
        if (!isMuted()) {
            topGroup.setVisibility(View.VISIBLE);
            updateActionVisibility();
        }
        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Called with the tapped mention text from a ColoredLinkSpan. The id found for it opens a
     * hashtag page, a profile or a single card, according to the id's type value. Unknown mentions
     * and types do nothing.
     */
    @Override
    public void onMessage(String symbol) {
        if (TextUtils.isEmpty(symbol)) {
            return;
        }
        String userId = findMentionId(symbol);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String id = getMentionName(userId);
        if (AppUtils.isTagType(id)) {
            openHashTag(userId, symbol);
        } else if (AppUtils.isUserType(id)) {
            openProfile(userId, symbol);
        } else if (AppUtils.isCardType(id)) {
            openSingleCard(userId, symbol);
        }
    }

    /**
     * Rebuilds cardItems with the post at "0" and the replies at "1".."n", so two replies give
     * keys "0", "1" and "2". A null list leaves only the post.
     */
    private void populateCards(List<GenericCard> cards, GenericCard card) {
        cardItems.clear();
        for (int i = 0; i < 1 + (cards != null ? cards.size() : 0); i++) {
            CardWrapper genericCard;
            if (i == 0) {
                genericCard = new CardWrapper(card);
            } else {
                genericCard = new CardWrapper(cards.get(i - 1));
            }
            cardItems.put(i + "", genericCard);
        }
    }

    /**
     * Tells the presenter which item is now current, wrapped in a NewsCard. A missing key or card
     * does nothing.
     */
    private void bindCardAt(int index) {
        CardWrapper currentCard = cardItems.get("" + index);
        if (currentCard == null || currentCard.getCard() == null) {
            return;
        }
        presenter.onCardChanged(position, false, new NewsCard(currentCard.getCard()));
    }

    /**
     * summaryExpanded is set through setVisible. summaryTruncated records whether truncateSummary
     * cut the text, and isVisibleNow reports it.
     */
    private boolean summaryExpanded;
    private boolean summaryTruncated;

    /**
     * Hides the summary when it is empty or disabled. Otherwise the full text goes into
     * tempSummaryView, and the cut is decided in a posted task once layout gives a line count.
     */
    private void setSummary(String summary) {
        if (TextUtils.isEmpty(summary) || !MainApplication.getSettings().isSummaryEnabled()) {
            summaryView.setVisibility(View.GONE);
        } else {
            tempSummaryView.setText(summary);
            summaryView.setVisibility(View.VISIBLE);

            tempSummaryView.post(() -> truncateSummary(summary));
        }
    }

    private void truncateSummary(String summary) {
        if (currentItem != null) {
            int maxLines = currentItem.getSummaryMaxLines();
            // Text is cut only when it exceeds the entry's line limit and the summary is not
            // expanded. summaryTruncated is true only while the text is cut, and a tap then opens
            // the full summary.
            if (tempSummaryView.getLineCount() > maxLines && !summaryExpanded) {
                summaryView.setText(Html.fromHtml(AppUtils.buildReadMoreText(context, tempSummaryView.getLayout(), summary, maxLines)));
                summaryTruncated = true;
            } else {
                summaryTruncated = false;
                summaryView.setText(summary);
            }
        }
    }

    private void setActionIcons() {
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getString(context, R.string.like));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getString(context, R.string.comment));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getString(context, R.string.share));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getString(context, R.string.chat));
    }

    /**
     * Builds the button from the item's CTA JSON. A missing background, text colour or title is
     * filled from resources, and openOutside and preferChrome default to true. Any failure, such
     * as unparsable JSON or a colour that parseColor rejects, hides the button.
     */
    @SuppressLint("ResourceType")
    private void setupCta() {
        try {

            if (currentItem != null && currentItem.shouldShowCta()) {

                TopBarCta topBarCta = new Gson().fromJson(currentItem.getCtaInfoString(), TopBarCta.class);

                String backgroundColor = topBarCta.getBackgroundColor();
                if (TextUtils.isEmpty(backgroundColor)) {
                    // A colour resource read with getString gives its hex string, which parseColor
                    // accepts. The lint suppression on the method covers this use.
                    backgroundColor = context.getResources().getString(R.color.colorAccent);
                }

                String textColor = topBarCta.getTextColor();
                if (TextUtils.isEmpty(textColor)) {
                    textColor = context.getResources().getString(R.color.white_text);
                }

                String ctaContent = topBarCta.getTitle();
                if (TextUtils.isEmpty(ctaContent)) {
                    ctaContent = AppUtils.getString(context, R.string.know_more);
                }

                String link = topBarCta.getLink();
                boolean openOutside = AppUtils.valueOrDefault(topBarCta.isOpenOutside(), Boolean.TRUE);
                boolean preferChrome = AppUtils.valueOrDefault(topBarCta.isPreferChrome(), Boolean.TRUE);

                float radius = context.getResources().getDimension(R.dimen.corner_radius);
                // Rounded rectangle filled with the background colour, with every corner set to
                // the corner_radius dimension.
                ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel()
                        .toBuilder().setAllCorners(0, radius)
                        .build();
                com.google.android.material.shape.MaterialShapeDrawable materialShapeDrawable = new com.google.android.material.shape.MaterialShapeDrawable(shapeAppearanceModel);
                materialShapeDrawable.setFillColor(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
                ViewCompat.setBackground(cta, materialShapeDrawable);
                cta.setTextColor(Color.parseColor(textColor));
                cta.setText(ctaContent);
                cta.setVisibility(View.VISIBLE);
                cta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLink(link, openOutside, preferChrome);
                        AnalyticsLogger.logCardCtaClick(getCurrentCardId(), position);
                    }
                });

            } else {
                cta.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            cta.setVisibility(View.GONE);
            AppLogger.e(e);
        }
    }

    @Override
    public void refreshReplies() {
        updateCounts();
    }

    /**
     * A count of zero or more is shown next to its icon, which then gets 5 dp of right padding. A
     * negative count hides the text and widens the padding to 10 dp. Comments also need the app
     * setting and a bound item.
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

        if (MainApplication.getSettings().isCommentsEnabled() && currentItem.getCommentCount() >= 0) {
            commentCountTv.setText(AppUtils.formatCount(currentItem.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(5), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(10), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * A count of zero or below is treated as 1. The pool is cleared first, so every bar here is
     * newly created, and the last bar has no right margin.
     */
    private void setupProgressBars(int replies) {
        if (replies <= 0) {
            replies = 1;
        }
        progressBars.clear();
        progressBarLayout.removeAllViews();
        progressBarUsed.clear();
        int progressBarWidth = getItemHeight();
        // Each gap subtracts one 3 dp margin from the card width, and the rest is split evenly. For
        // example, with a width of 1080 px, 3 dp of 9 px and 3 entries, the width is (1080 - 18) /
        // 3 = 354 px.
        int pbWidth = (progressBarWidth - AppUtils.dpToPx(3) * (replies - 1)) / replies;
        for (int i = 0; i < replies; i++) {
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(pbWidth,
                    getProgressBarHeight());
            params.setMargins(0, 0, i == replies - 1 ? 0 : AppUtils.dpToPx(3), 0);
            ProgressBar progressBar = obtainProgressBar();
            progressBar.setLayoutParams(params);
            progressBarLayout.addView(progressBar);
            progressBars.put("" + i, progressBar);
            progressBarUsed.put(progressBar, true);
        }
    }

    /**
     * Shows the pinned comment once playback passes the duration minus duration / divisor. With
     * 60000 ms and a divisor of 4, the threshold is (60000 - 15000) / 1000 = 45 s. A divisor of
     * -1, no comments, or an earlier position hides it; a divisor of 0 throws ArithmeticException.
     * The first qualifying call fetches the comment, and later ones just show it.
     */
    private void updatePinnedComment(long time) {
        long remainingTime = getDurationMs() - getDurationMs() / MainApplication.getSettings().getPinnedCommentDivisor();
        remainingTime /= 1000;
        if (MainApplication.getSettings().getPinnedCommentDivisor() == -1 || (time / 1000) < remainingTime || currentItem.getCommentCount() <= 0) {
            pinCommentContainer.setVisibility(View.GONE);
        } else {
            if (!pinnedLoaded) {
                fetchPinnedComment(false);
            } else {
                pinCommentContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Fetches comments for the current item through FetchCommentsTask on network IO and handles
     * them in the callback. A failure, an empty list or an exception hides the container.
     */
    private void fetchPinnedComment(boolean isRetry) {
        FetchCommentsTask puc = new FetchCommentsTask(null, getCurrentCardId(), new CommentListCallback() {
            @Override
            public void onCommentsLoaded(Boolean success, List<Comment> feeds, String offsetToLoad, boolean prepend, int errorId) {
                try {
                    if (!success) {
                        pinCommentContainer.setVisibility(View.GONE);
                    } else {
                        if (CollectionUtils.isEmpty(feeds)) {
                            pinCommentContainer.setVisibility(View.GONE);

                        } else {
                            // Only the first returned comment is shown. Its links are added to
                            // mentionMap, which the title also uses.
                            PairStore ps = AppUtils.parseNisLinks(feeds.get(0).getComment());
                            if (mentionMap == null) {
                                mentionMap = new HashMap<>();
                            }
                            mentionMap.putAll(ps.getEntries());
                            String comment = ps.getName();
                            HashMap<int[], String> hashTags = new HashMap<>();
                            hashTags.putAll(findMentions(comment, '@'));
                            hashTags.putAll(findMentions(comment, '#'));
                            titleSpannable = new SpannableString(comment);
                            pinnedComment.setText(titleSpannable);
                            if (!TextUtils.isEmpty(feeds.get(0).getUserPhoto())) {
                                // The commenter's photo is circle-cropped, with the user icon as
                                // placeholder. With no photo URL, the view keeps its previous
                                // image.
                                Glide.with(MainApplication.getInstance().getApplicationContext()).load(feeds.get(0).getUserPhoto()).apply(new RequestOptions()
                                        .transform(new MultiTransformation<>(new CircleCrop()))).placeholder(R.drawable.ic_user)
                                        .into(pinCommentUserIcon);
                            }
                            pinCommentContainer.setVisibility(View.VISIBLE);
                            pinnedLoaded = true;
                        }
                    }
                } catch (Exception e) {
                    pinCommentContainer.setVisibility(View.GONE);
                    AppLogger.e(e);
                }
            }
        });
        puc.executeOnNetworkIO();
    }

    private void updateLikeIcon() {
        Drawable likeDrawable;
        if (liked) {
            likeDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_like_black_new, null);
        } else {
            likeDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_unlike_new_grey, null);
        }
        likeIcon.setImageDrawable(likeDrawable);
    }

    /**
     * Shows the start value at once. An interval on the io scheduler then emits seconds, observed
     * on the main thread, and take(seconds) stops it after that many ticks. The Disposable is kept
     * so that cancelTimerClicked can stop the count, which runs onCountdownCancelled.
     */
    public void startCountdown(int seconds) {
        resetTimerText();
        timerTextTv.setText(String.valueOf(seconds));
        this.animateTimerText();
        this.timerDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(seconds)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(() -> this.onCountdownCancelled())
                .subscribe(tick -> this.onCountdownTick(seconds, tick),
                        err -> onCountdownError(err),
                        () -> this.onCountdownFinished()
                );
    }

    private void setTimerLabels() {
        timerHeaderTv.setText(AppUtils.getString(context, R.string.upcoming_video));
        followUserBt.setText(AppUtils.getString(context, isGroupCard ? R.string.join : R.string.follow));
    }

    private void onCountdownCancelled() throws Throwable {
        finishCardPlayback();
    }

    /**
     * Tick t shows startSeconds - t - 1, so a start of 6 shows 5, 4, 3, 2, 1 and 0 for ticks 0 to
     * 5.
     */
    private void onCountdownTick(int startSeconds, Long currentTime) throws Throwable {
        Long to = startSeconds - currentTime - 1;
        resetTimerText();
        timerTextTv.setText(String.valueOf(to));
        animateTimerText();
    }

    private static void onCountdownError(Throwable err) throws Throwable {
        AppLogger.e(err);
    }

    /**
     * After the last tick, the timer hides and control returns to the presenter.
     */
    private void onCountdownFinished() throws Throwable {
        hideAutoPlayTimer();
        handleFeedEnd();
    }

    private Disposable timerDisposable;

    /**
     * Shown only for unpublished or admin-deleted items, each with its own background and icon,
     * plus the item's state text.
     */
    private void updateStateBanner() {
        if (currentItem != null && (State.UNPUBLISHED.getString().equalsIgnoreCase(currentItem.getState())
                || State.ADMIN_DELETED.getString().equalsIgnoreCase(currentItem.getState()))) {
            if (State.UNPUBLISHED.getString().equalsIgnoreCase(currentItem.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.rectangle_moderation_bg);
                questionIcon.setImageResource(R.drawable.ic_question_black);
            } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(currentItem.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.rectangle_rejected_bg);
                questionIcon.setImageResource(R.drawable.ic_question_red);
            }
            stateTextConatiner.setVisibility(View.VISIBLE);
            stateText.setText(String.format("%s", currentItem.getStateText()));
        } else {
            stateTextConatiner.setVisibility(View.GONE);
        }
    }

    /**
     * Posts attachAnimListener at once or after 1000 ms. Without a loaded pulse, nothing is
     * posted.
     */
    private void scheduleFollowAnimation(boolean wait) {
        if (this.pulseAnimation == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(attachAnimListener, wait ? 1000 : 0);
    }

    /**
     * Stops the view's property animation and the pulse, and removes queued restarts.
     */
    private void cancelFollowAnimation() {
        if (followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }
        if (pulseAnimation != null) {
            pulseAnimation.setAnimationListener(null);
            pulseAnimation.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(attachAnimListener);
        }
    }

    private String pendingLink;

    /**
     * Parses the by-line with AppUtils.parseNisLinks, adds the parsed entries to mentionMap, and
     * returns the parsed text as a plain String. mentionMap must already exist; both callers run
     * setTitleText first.
     */
    private String linkifyMentions(String byLine) {
        PairStore ps = AppUtils.parseNisLinks(byLine);
        mentionMap.putAll(ps.getEntries());
        String comment = ps.getName();
        HashMap<int[], String> hashTags = new HashMap<>();
        hashTags.putAll(findMentions(comment, '@'));
        hashTags.putAll(findMentions(comment, '#'));
        Spannable spannable = new SpannableString(comment);
        if (hashTags.size() > 0) {
            for (int[] position : hashTags.keySet()) {
                String mentionText = hashTags.get(position);
                String id = findMentionId(mentionText);
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                spannable.setSpan(new ColoredLinkSpan(mentionText, VideoCardView.this), position[0], position[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            comment = spannable.toString();
        }
        return comment;
    }

    /**
     * Refreshes the post in place. It stores the post's reply offset, replaces the card at "0",
     * and rebuilds the bars when the reply count plus one differs from the bar count, so 2 replies
     * need 3 bars. The rest of the UI is updated only while the post itself (index 0) is shown.
     */
    private void bindCard(GenericCard genericCard) {
        if (genericCard == null) {
            return;
        }
        replyOffset = genericCard.getReplyOffset();
        if (cardItems.get("0") == null) {
            cardItems.put("0", new CardWrapper(genericCard));
        } else {
            cardItems.get("0").setCard(genericCard);
        }
        if (genericCard.getReplyCount() + 1 != progressBars.size()) {
            setupProgressBars(genericCard.getReplyCount() + 1);
        }
        if (currentIndex != 0) {
            return;
        }
        currentItem = cardItems.get("0");
        setTitleText(currentItem.getTitle());
        String card = "";
        String viewCount = "";
        boolean shouldShowSubDetail = false;
        if (!TextUtils.isEmpty(currentItem.getByLine())) {
            card = linkifyMentions(currentItem.getByLine());
            shouldShowSubDetail = true;
        }
        if (currentItem.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && currentItem.getViewCount() >= 0) {
            String count = AppUtils.formatCount(currentItem.getViewCount(), 0);
            liveCountContainer.setVisibility(View.VISIBLE);
            liveCountText.setText(count);
        } else if (currentItem.getViewCount() >= 0 && !currentItem.isReply()) {
            viewCount = AppUtils.formatCount(currentItem.getViewCount(), 0) + " " + AppUtils.getString(context, R.string.views);
            shouldShowSubDetail = true;
            liveCountContainer.setVisibility(View.GONE);
        }

        if (shouldShowSubDetail) {
            // Joins the view count and the by-line with " | " only when both are present, as in
            // "1.2K views | by-line". When only one is present, that text alone shows.
            viewCount += (TextUtils.isEmpty(viewCount) || TextUtils.isEmpty(card) ? "" : " | ") + card;
            subDetailView.setText(viewCount);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }
        setSummary(currentItem.getSummary());
        setupCta();

        authorName = currentItem.getAuthorName();
        moreIcon.setVisibility(View.VISIBLE);
        commentContainer.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        bindAuthorInfo();

        verifiedBadge.setVisibility(userVerified ? View.VISIBLE : View.GONE);
        liked = AppUtils.getStoredStringFlag(currentItem.getCardId(), currentItem.isLike());
        likeCount = currentItem.getLikeCount();
        updateCounts();

        updateLikeIcon();

        setSavedState(RealmHelper.getInstance().isBookmarked(currentItem.getCardId()));
        if (!canShowFollowButton()) {
            hideFollow();
        } else {
            if (!TextUtils.isEmpty(userId)) {
                if (isGroupCard) {
                    groupFollowing = AppUtils.getStoredToggle(userId, currentItem.isGroupFollowing());
                } else {
                    userFollowing = AppUtils.getStoredSetFlag(userId, currentItem.isUserFollowing());
                }
            }
            updateFollowButton(true);
        }
        // Key "0" was filled above, so the bundle comes from its wrapper.
        Bundle extras = cardItems != null && cardItems.get("0") != null ? cardItems.get("0").getBundle() : AppUtils.parseBundle(genericCard.getDataStr());
        topBarView.bindData(context, genericCard, position, null, extras, true);
        bottomBarView.bindCard(context, genericCard, position, null, extras);
        if (genericCard.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
            liveContainer.setVisibility(View.VISIBLE);
        } else {
            liveContainer.setVisibility(View.GONE);
        }
    }

    private void hideFollow() {
        followGroup.setVisibility(View.GONE);
        cancelFollowAnimation();
    }

    private void setSavedState(boolean seen) {
    }

    /**
     * Replaces mentionMap with the title's parsed links, then finds @ and # mentions in the parsed
     * title. A span goes on each mention that resolves to an id, and the touch listener is added
     * whenever any mention text is found. Otherwise the plain title is set.
     */
    private void setTitleText(String title) {
        PairStore comment = AppUtils.parseNisLinks(title);
        mentionMap = comment.getEntries();
        title = comment.getName();
        HashMap<int[], String> hashTags = new HashMap<>();
        hashTags.putAll(findMentions(title, '@'));
        hashTags.putAll(findMentions(title, '#'));
        titleSpannable = new SpannableString(title);
        if (hashTags.size() > 0) {
            for (int[] position : hashTags.keySet()) {
                String mentionText = hashTags.get(position);
                String id = findMentionId(mentionText);
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                titleSpannable.setSpan(new ColoredLinkSpan(mentionText, VideoCardView.this), position[0], position[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            videoTitle.setText(titleSpannable);
            videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            videoTitle.setText(title);
        }
    }

    /**
     * Lays out one of three author views. A group card shows the group's name and image and a
     * posted-in-group line. A user in the verified view gets a name, photo, badge and bio parsed
     * from the user JSON. Any other post shows only "@" plus the author, and only when the follow
     * button setting is on.
     */
    private void bindAuthorInfo() {
        if (isGroupCard) {
            SearchGroup group = new Gson().fromJson(currentItem.getGroupInfoString(), SearchGroup.class);
            userVerified = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            groupIndicator.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(currentItem.getDisplayName())) {
                // The posted-in-group line uses the display name, else "@" plus the author, and is
                // hidden when both are empty.
                bioTv.setText(AppUtils.getFormattedString(context, R.string.posted_in_group, currentItem.getDisplayName()));
            } else if (!TextUtils.isEmpty(authorName)) {
                bioTv.setText(AppUtils.getFormattedString(context, R.string.posted_in_group, "@" + authorName));
            } else {
                bioTv.setVisibility(View.GONE);
            }
            if (group != null && !TextUtils.isEmpty(group.getName())) {
                authorNameTv.setText(group.getName());
            } else {
                authorNameTv.setText("");
            }
            Glide.with(MainApplication.getInstance().getApplicationContext())
                    .load(group != null ? group.getImageUrl() : "")
                    .apply(new RequestOptions()
                            .transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_groups_icon_light_grey)
                    .placeholder(R.drawable.ic_groups_icon_light_grey)
                    .into(userIcon);
        } else {
            if (shouldShowVerifiedView()) {
                Gson parser = new Gson();
                groupIndicator.setVisibility(View.GONE);
                UserProfile userProfile = parser.fromJson(currentItem.getUserInfoString(), UserProfile.class);
                userVerified = userProfile != null && userProfile.isUserVerified();
                if (userVerified) {
                    ActivityUtils.setTickBadge(verifiedBadge, userProfile != null ? userProfile.getUserVerifiedValue() : 0);
                    verifiedIconViewGroup.setVisibility(View.VISIBLE);
                } else {
                    verifiedIconViewGroup.setVisibility(View.GONE);
                }
                userIcon.setVisibility(View.VISIBLE);
                if (userProfile != null && !TextUtils.isEmpty(userProfile.getBio())) {
                    String userBio = userProfile.getBio();
                    // Strips trailing whitespace, so "Hello \n" becomes "Hello".
                    String bio = userBio.replaceFirst("\\s++$", "");
                    // Sponsored items show the sponsored label, then " | ", then the bio.
                    String label = (currentItem.isSponsored() ? getSponsoredLabel() + " | " : "") + bio;
                    bioTv.setText(label);
                    bioTv.setVisibility(View.VISIBLE);
                } else {
                    if (currentItem.isSponsored()) {
                        bioTv.setText(getSponsoredLabel());
                        bioTv.setVisibility(View.VISIBLE);
                    } else {
                        bioTv.setVisibility(View.GONE);
                    }
                }
                if (userProfile != null && !TextUtils.isEmpty(userProfile.getName())) {
                    authorNameTv.setText(userProfile.getName());
                } else {
                    authorNameTv.setText("@" + authorName);
                }
                Glide.with(MainApplication.getInstance().getApplicationContext())
                        .load(userProfile != null ? userProfile.getPhotoUrl() : "")
                        .apply(new RequestOptions()
                                .transform(new MultiTransformation<>(new CircleCrop())))
                        .error(R.drawable.ic_user)
                        .placeholder(R.drawable.ic_user)
                        .into(userIcon);

            } else {
                userVerified = false;
                verifiedIconViewGroup.setVisibility(View.GONE);
                userIcon.setVisibility(View.GONE);
                groupIndicator.setVisibility(View.GONE);
                bioTv.setVisibility(View.GONE);
                if (MainApplication.getSettings().isFollowButtonEnabled()) {
                    authorNameTv.setVisibility(View.VISIBLE);
                    followGroup.setVisibility(View.VISIBLE);
                    authorNameTv.setText("@" + authorName);
                } else {
                    followGroup.setVisibility(View.GONE);
                    authorNameTv.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Needs a bound card that is not the user's own post, the follow feature turned on, and the
     * author or group not yet followed.
     */
    private boolean canShowFollowButton() {
        return currentItem != null && currentItem.getCard() != null && !currentItem.isUserPost() && MainApplication.getSettings().isFollowButtonEnabled() && (isGroupCard ? !groupFollowing : !userFollowing);
    }

    public HashMap<int[], String> findMentions(String userComment, char tag) {
        HashMap<int[], String> mentions = new HashMap<>();
        String patternString = tag == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";

        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(userComment);
        while (matcher.find()) {
            mentions.put(new int[]{matcher.start(), matcher.end()}, matcher.group());
        }
        return mentions;
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public void onPlayClick() {
        rightClick.setVisibility(View.GONE);
        leftClick.setVisibility(View.GONE);
    }

    /**
     * Fades the controls in with the icon for the current play state.
     */
    @Override
    public void onPauseClick() {
        updateControls(false);
    }

    /**
     * Resumes only on the first call since retryCount was reset. The counter goes from 0 to 1, so
     * later calls do nothing until onBind or onSeekStart clears it.
     */
    @Override
    public void onReady() {
        if (retryCount <= 0 && videoPlayer != null) {
            retryCount++;
            videoPlayer.loadingState();
            videoPlayer.resumeNow();
        }
    }

    /**
     * updatePinnedComment treats the value as a position in ms; the same value becomes the current
     * bar's progress.
     */
    @Override
    public void onSeekTo(long value) {
        updatePinnedComment(value);
        if (progressBars.get("" + currentIndex) != null) {
            progressBars.get("" + currentIndex).setProgress((int) value);
        }
    }

    /**
     * When a player exists, a user pause forces the stored mute on. With autoplay off, it also
     * calls setLargeScreen(true).
     */
    @Override
    public void setMuted(boolean muted) {
        if (videoPlayer != null) {
            muted = MainApplication.isUserPaused() || muted;
        }
        shouldMute = muted;
        if (!MainApplication.getSettings().isAutoPlayEnabled() && videoPlayer != null) {
            MainApplication.setLargeScreen(true);
        }
    }

    /**
     * With clear, cardItems is rebuilt with the post at "0" and the items from "1". Otherwise the
     * items are appended after the last key, so with keys "0".."2" two items become "3" and "4".
     * After clearing, the view restarts at the post; an append loads an item only when none is
     * bound.
     */
    public void setCardList(GenericCard currentCard, List<GenericCard> items, boolean clear) {
        int index = cardItems.size();
        if (clear) {
            cardItems.clear();
            cardItems.put("0", new CardWrapper(currentCard));
            index = 1;
        }
        for (int i = 0; i < items.size(); i++) {
            CardWrapper item = new CardWrapper(items.get(i));
            cardItems.put(index + "", item);
            index = index + 1;
        }
        if (clear) {
            currentIndex = 0;
            bindCurrentCard(true);
        } else if (currentItem == null) {
            bindCurrentCard(true);
        }
    }

    @Override
    public void onCardSelected(GenericCard card, List<GenericCard> replies, boolean scrolled) {
        bindCard(card);
        setCardList(card, replies, scrolled);
    }

    public void bindCardWithFeed(GenericCard card, boolean scrolled) {
        bindCard(card);
        List<GenericCard> replies = RealmHelper.getInstance().getRepliesOf(card);
        if (!AppUtils.isEmpty(replies)) {
            replyCount = replies.size();
        }
        // The stored list holds every reply, those already held too: they are let go first, so
        // each is held once.
        cardItems.keySet().retainAll(Arrays.asList("0"));
        setCardList(card, replies, scrolled);
    }

    boolean mutedAtLoad;

    /**
     * Loads cardItems[currentIndex] into the overlay and the player; a bar must exist for that
     * index. Items missing a card, an id or a video URL get a placeholder, a bar max of 0, and
     * whatever title, summary and CTA exist. Playable items get the author, title, counts and
     * follow state, then new VideoPlayerData. With fetchAdditionalData, the pending flag and the
     * timestamp are reset and the player is resumed after playNow.
     */
    private void bindCurrentCard(boolean fetchAdditionalData) {
        loadStartTime = System.currentTimeMillis();
        // Records whether the user had paused when this item started loading.
        mutedAtLoad = MainApplication.isUserPaused();
        currentItem = cardItems.get("" + currentIndex);
        boolean showReplies;
        ProgressBar pb = progressBars.get("" + currentIndex);
        pb.setProgress(0);
        // The player is put in its complete state before new data is bound.
        if (videoPlayer != null) {
            videoPlayer.completeState();
        }
        if (currentItem == null || currentItem.getCard() == null || TextUtils.isEmpty(currentItem.getCard().getId()) ||
                TextUtils.isEmpty(currentItem.getCardId()) || TextUtils.isEmpty(currentItem.getVideoUrl())) {
            playbackPending = false;
            progressBars.get("" + currentIndex).setMax(0);
            showPlaceholder();
            if (currentItem != null && currentItem.getCard() != null && !TextUtils.isEmpty(currentItem.getTitle())) {
                setTitleText(currentItem.getTitle());
                if (!TextUtils.isEmpty(currentItem.getSummary())) {
                    setSummary(currentItem.getSummary());
                }
                setupCta();
                shareIcon.setVisibility(currentItem.isDisableShare() ? View.GONE: View.VISIBLE);
                shareContainer.setVisibility(currentItem.isDisableShare() ? View.GONE: View.VISIBLE);
            }
            return;
        }

        showVideo();
        authorName = currentItem.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }
        isGroupCard = currentItem.shouldShowGroupInfo();
        // Group info that cannot be parsed falls back to an ordinary author card.
        if (isGroupCard) {
            groupInfo = new Gson().fromJson(currentItem.getGroupInfoString(), SearchGroup.class);
            if (groupInfo != null) {
                userId = groupInfo.getId();
            } else {
                isGroupCard = false;
                userId = currentItem.getAuthorId();
            }
        } else {
            userId = currentItem.getAuthorId();
        }

        bindAuthorInfo();

        showReplies = !currentItem.isReply();
        videoTitle.setVisibility(View.VISIBLE);
        subDetailView.setVisibility(showReplies ? View.VISIBLE : View.GONE);
        updateActionVisibility();
        setTitleText(currentItem.getTitle());
        setSummary(currentItem.getSummary());
        setupCta();
        String card = "";
        String viewCount = "";
        boolean shouldShowSubDetail = false;
        if (!TextUtils.isEmpty(currentItem.getByLine())) {
            card = linkifyMentions(currentItem.getByLine());
            shouldShowSubDetail = true;
        }
        if (currentItem.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && currentItem.getViewCount() >= 0) {
            String count = AppUtils.formatCount(currentItem.getViewCount(), 0);
            liveCountContainer.setVisibility(View.VISIBLE);
            liveCountText.setText(count);
        } else if (currentItem.getViewCount() >= 0 && showReplies) {
            viewCount = AppUtils.formatCount(currentItem.getViewCount(), 0) + " " + AppUtils.getString(context, R.string.views);
            shouldShowSubDetail = true;
            liveCountContainer.setVisibility(View.GONE);
        }

        if (shouldShowSubDetail) {
            viewCount += (TextUtils.isEmpty(viewCount) || TextUtils.isEmpty(card) ? "" : " | ") + card;
            subDetailView.setText(viewCount);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        userPost = currentItem.isUserPost();
        tags = currentItem.getTagsList();
        if (showReplies) {
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {
                // An empty title collapses to zero lines, so it takes no space.
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(currentItem.getTitleMaxLines());
                videoTitle.setMinLines(1);
            }
        }

        if (!canShowFollowButton()) {
            hideFollow();
        } else {
            if (isGroupCard) {
                groupFollowing = AppUtils.getStoredToggle(userId, currentItem.isGroupFollowing());
            } else {
                userFollowing = AppUtils.getStoredSetFlag(userId, currentItem.isUserFollowing());
            }

            updateFollowButton(true);
        }
        verifiedBadge.setVisibility(userVerified ? View.VISIBLE : View.GONE);
        liked = AppUtils.getStoredStringFlag(currentItem.getCardId(), currentItem.isLike());
        updateLikeIcon();
        setSavedState(RealmHelper.getInstance().isBookmarked(currentItem.getCardId()));
        likeCount = currentItem.getLikeCount();
        updateCounts();

        videoUrl = currentItem.getVideoUrl();
        // For a URL that is not a local file, the bar max is set to 100; setProgress2 can change
        // it later.
        if (!AppUtils.fileExists(videoUrl)) {
            progressBars.get("" + currentIndex).setMax(100);
        }

        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            showTopBar();
        }
        // The parent item id comes from AppUtils.hashForTab, turned into a string and parsed back
        // to a long. canInteract passes the same hash to the presenter.
        videoPlayer.bindVideoData(new VideoPlayerData.Builder()
                .withPosition(position)
                .withParentItemId(Long.parseLong("" + AppUtils.hashForTab(currentItem.isReply(), currentItem.getCard().getId(), currentItem.getParentId(), currentItem.getFeedId())))
                .withCardId(currentItem.getCard().getId()).withVideoSourceText(currentItem.getCard().getVideoSource())
                .withImageUrl(currentItem.getThumbUrl())
                .withVideoUri(Uri.parse(videoUrl))
                .withChunklessPreparation(currentItem.allowChunklessPreparation())
                .withSensitiveVideo(currentItem.isSensitiveVideo())
                .build())
                .withVideoCallback(this)
                .withDimensHelper(getItem())
                .withPlaybackChecker(presenter)
                .withListener(this)
                .withMeasureData(new TextureMeasurer.MeasureData(currentItem.getCard().getHwRatio()));
        if (fetchAdditionalData) {
            playbackPending = false;
            videoPlayer.resetTimestamp();
        }
        String adTag = currentItem.getCard().getAdTagUrl();
        videoPlayer.playNow();
        // Ads are set up only when the card has a non-blank ad tag.
        if (!AppUtils.isBlank(adTag)) {
            videoPlayer.setupAds(adTag);
        }
        updateStateBanner();
        updateInteractionState();
        if (fetchAdditionalData) {
            videoPlayer.resumeNow();
        }
        if (currentItem.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
            liveContainer.setVisibility(View.VISIBLE);
        } else {
            liveContainer.setVisibility(View.GONE);
        }
    }

    void setActionsEnabled(boolean interactionEnabled) {
    }

    /**
     * Shows the default placeholder in the avatar and hides the follow, bio, verified, volume and
     * more views. The chat icon becomes INVISIBLE, so it keeps its space.
     */
    private void showPlaceholder() {
        playerVisible = false;
        videoPlayer.setVisibility(View.VISIBLE);
        chatIcon.setVisibility(View.INVISIBLE);
        topGroup.setVisibility(View.VISIBLE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        Glide.with(MainApplication.getInstance().getApplicationContext()).load(R.drawable.placeholder)
                .apply(new RequestOptions()
                        .transform(new MultiTransformation<>(new CircleCrop())))
                .error(R.drawable.placeholder)
                .into(userIcon);
        userIcon.setVisibility(View.VISIBLE);
        volumeBt.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
    }

    private void showVideo() {
        playerVisible = true;
        videoPlayer.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored when the presenter disallows interaction or reports playing. With no replies it
     * toggles the controls; otherwise it hides them and goes back one item.
     */
    @OnClick(R.id.left_click)
    public void onLeftClicked() {
        if (!canInteract()) {
            return;
        }
        if (presenter.isPlaying()) {
            return;
        }
        if (replyCount == 0) {
            toggleControls();
        } else {
            onHideControls();
            goToPrevious();
        }
    }

    /**
     * Uses the same guards. With replies, it steps forward only when more than one bar exists.
     */
    @OnClick(R.id.right_click)
    public void onRightClicked() {
        if (!canInteract()) {
            return;
        }
        if (presenter.isPlaying()) {
            return;
        }
        if (replyCount == 0) {
            toggleControls();
        } else if (progressBars.size() > 1) {
            onHideControls();
            advanceToNext();
        }
    }

    @OnClick(R.id.video_player_view)
    public void onPlayerParentClicked() {
        if (!canInteract()) {
            return;
        }
        if (presenter.isPlaying()) {
            return;
        }
        toggleControls();

    }

    /**
     * Opens the post in SingleCardActivity with the full summary, but only when the text was cut
     * and the summary is not expanded.
     */
    @OnClick(R.id.summary_view)
    public void onSummaryClick() {
        if (summaryExpanded) {
            return;
        }
        if (summaryTruncated) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", cardItems.get("0").getCard().getId());
            intent.putExtra("should_show_full_summary", true);
            context.startActivity(intent);
        }
    }

    /**
     * The presenter call runs 150 ms after the bounce starts, with the user-post flag, the current
     * item, the position and moreEnabled.
     */
    @OnClick(R.id.more_icon)
    public void moreIconClicked(final View v) {
        Animation bounceAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        v.startAnimation(bounceAnim);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onItemChanged(userPost, currentItem, position, moreEnabled);
            }
        }, 150);
    }

    @OnClick(R.id.follow_user)
    public void followUser() {
        if (isGroupCard) {
            onJoinGroupClicked();
        } else {
            toggleFollow();
        }
    }

    /**
     * Group cards open the group page from groupInfo; other cards open the author's profile with
     * "@" plus the name.
     */
    @OnClick({R.id.author_name, R.id.verified_user_icon, R.id.bio})
    public void onAuthorNameClicked() {
        if (isGroupCard) {
            openGroupPage(userId, "@" + authorName);
        } else {
            openProfile(userId, "@" + authorName);
        }
    }

    /**
     * A reply moves on through goToAuthorNextOrReplies; any other item behaves like a tap on the
     * player.
     */
    @OnClick(R.id.sub_detail_view)
    public void onByLineClicked() {
        if (currentItem != null && currentItem.isReply()) {
            goToAuthorNextOrReplies();
        } else {
            onPlayerParentClicked();
        }
    }

    /**
     * After 150 ms, an error toast shows when no item is bound or when RealmHelper.hasChat is true
     * for the card. Otherwise a ChatAlertDialog opens with the card id and a title: the card title
     * when sharing is disabled, the share URL otherwise. The context must be an AppCompatActivity.
     */
    @OnClick(R.id.chat_icon)
    public void onChatViewClicked() {
        Animation bounceAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        chatIcon.startAnimation(bounceAnim);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentItem == null || currentItem.getCard() == null) {
                    AppUtils.showErrorToast();
                    return;
                }
                boolean isSpamCard = RealmHelper.getInstance().hasChat(currentItem.getCardId());
                if (isSpamCard) {
                    AppUtils.showErrorToast();
                } else {
                    ChatAlertDialog chatAlertDialog = new ChatAlertDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("card_id", currentItem.getCardId());

                    bundle.putString("title", currentItem.isDisableShare() ? currentItem.getTitle() : currentItem.getShareUrl());
                    chatAlertDialog.setArguments(bundle);
                    chatAlertDialog.show(((AppCompatActivity) (context)).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
                }
            }
        }, 150);
    }

    /**
     * After 150 ms the presenter gets the current card, the position and "@" plus the author name;
     * with no bound card nothing happens.
     */
    @OnClick({R.id.share_icon, R.id.share_text})
    public void onVideoShareClicked(final View v) {
        Animation bounceAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        shareIcon.startAnimation(bounceAnim);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentItem == null || currentItem.getCard() == null) {
                    return;
                }
                presenter.onCardPlay(currentItem.getCard(), position, "@" + authorName);
            }
        }, 150);
    }

    /**
     * The presenter decides from the item's hashForTab value, or from -1 when no card is bound.
     */
    private boolean canInteract() {
        return presenter.isSeekAllowed(currentItem != null && currentItem.getCard() != null ? AppUtils.hashForTab(currentItem.isReply(), currentItem.getCard().getId(), currentItem.getParentId(), currentItem.getFeedId()) : -1L);
    }

    @OnClick(R.id.state_text_conatiner)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showProfileOptionsClick();
    }

    /**
     * Runs a 40 ms bounce, then after 80 ms onPlayerEnd opens comments for the post.
     */
    @OnClick({R.id.comment_count, R.id.msg_icon, R.id.pin_comment_container})
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        Animation bounceAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        bounceAnim.setDuration(40);
        commentIcon.startAnimation(bounceAnim);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoCardView.this.onPlayerEnd();
            }
        }, 80);
    }

    /**
     * On the user's own post the like list opens instead of the like toggling.
     */
    @OnClick({R.id.like_count, R.id.like_icon})
    public void onLikeClick() {
        if (isOwnPost()) {
            openLikeList();
        } else {
            onLikeToggled();
        }
    }

    /**
     * Ignored without a player or during an ad. The posted ActiveState carries the inverse of the
     * app-wide mute flag, and this card's own subscriber sets its icon from it. newState is the
     * same inverse, read after posting. When it is false, the music stream is set to its current
     * level. newState then goes to setAppVisible and setMute.
     */
    @OnClick(R.id.volume_bt)
    public void onVolumeClick(View v) {
        if (videoPlayer == null || videoPlayer.isAdPlaying()) {
            return;
        }
        volumeTouched = true;
        EventBus.getDefault().post(new ActiveState(!MainApplication.isMuted()));
        boolean newState = !MainApplication.isMuted();
        if (!newState && context != null) {
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (manager != null) {
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, manager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
            }
        }
        MainApplication.setAppVisible(newState);
        videoPlayer.setMute(newState);
    }

    /**
     * Counts the tap for getRank before toggling playback.
     */
    @OnClick(R.id.play_pause_button)
    public void onPlayPauseButtonClicked() {
        this.playPauseCount++;
        this.videoPlayer.togglePlayPause();
    }

    /**
     * Disposing a running countdown triggers doOnCancel and so finishCardPlayback. With no
     * countdown started, it just returns.
     */
    @OnClick(R.id.cancel_timer)
    public void cancelTimerClicked() {
        if (timerDisposable == null) {
            return;
        }
        timerDisposable.dispose();
    }

    /**
     * Guests are compared by guest id. With no bound item or unparsable user info, the post is not
     * treated as the user's own.
     */
    private boolean isOwnPost() {
        String userId = TextUtils.isEmpty(UserDataHelper.getUserId()) ? UserDataHelper.getAnonymousId() : UserDataHelper.getUserId();
        if (currentItem == null) {
            return false;
        }
        UserProfile profile = new Gson().fromJson(currentItem.getUserInfoString(), UserProfile.class);
        return profile != null && userId.equals(profile.getId());
    }

    /**
     * Guests are sent to login, and blocked users get a toast. Otherwise the like flips and the
     * count moves by one, floored at 0, so unliking at 0 stays at 0. The change is broadcast,
     * stored and logged, and this card's own onLikeChanged receives it and sets the same value.
     */
    private void onLikeToggled() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
            return;
        }
        if (currentItem == null) {
            return;
        }

        if (currentItem.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getString(context, R.string.user_blocked_like));
            return;
        }

        Animation bounceAnim = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        likeIcon.startAnimation(bounceAnim);
        liked = !liked;
        if (liked) {
            likeCount++;
        } else {
            likeCount--;
        }
        likeCount = Math.max(0, likeCount);
        updateLikeIcon();
        likeCountTv.setText(AppUtils.formatCount(likeCount, 0));
        EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(currentItem.getCardId(), liked, likeCount)));
        RealmHelper.getInstance().saveLike(currentItem.getCardId(), liked, likeCount);
        AnalyticsLogger.logVideoLike(currentItem.getCardId(), liked);
    }

    @Override
    public void onCardUpdated(Card card, boolean scrolled) {
        bindCardWithFeed(((NewsCard) card).getCard(), scrolled);
    }

    /**
     * Main bind. It stores the position, sets the separator off the feed screen (hidden at
     * position 1), syncs the volume icon, and reads the reply offset and count. It builds one bar
     * per item when there are replies, fills cardItems, and loads the item at currentIndex without
     * resuming playback. It then binds the top and bottom bars, registers with EventBus, and
     * clears pinnedLoaded so the pinned comment is fetched again.
     */
    @Override
    public void onCardBound(Card card, int cardPosition, List<GenericCard> replies) {
        GenericCard genericCard = ((NewsCard) card).getCard();
        volumeTouched = false;
        position = cardPosition;
        firstBind = true;
        if (AppUtils.isNotOnFeedScreen(context)) {
            topSeparator.setVisibility(cardPosition == 1 ? View.INVISIBLE : View.VISIBLE);
        }
        setVolumeIconStatus(!MainApplication.isMuted());
        replyOffset = genericCard == null ? "" : genericCard.getReplyOffset();
        replyCount = genericCard == null ? 0 : genericCard.getReplyCount();
        // Without replies, the single bar "0" left by onBind or onPlayerBuffer stays in place.
        if (replyCount > 0) {
            setupProgressBars(replyCount + 1);
        }
        populateCards(replies, genericCard);
        bindCurrentCard(false);
        Bundle extras = cardItems != null && cardItems.get("0") != null ? cardItems.get("0").getBundle()
                : genericCard == null ? new Bundle() : AppUtils.parseBundle(genericCard.getDataStr());
        topBarView.bindData(context, genericCard, cardPosition, null, extras, true);
        bottomBarView.bindCard(context, genericCard, cardPosition, null, extras);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (genericCard != null && genericCard.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())) {
            liveContainer.setVisibility(View.VISIBLE);
        } else {
            liveContainer.setVisibility(View.GONE);
        }
        pinnedLoaded = false;
    }

    /**
     * While the user has paused, the controls are left as they are.
     */
    @Override
    public void setPlaying(boolean isHiding) {
        if (!MainApplication.isUserPaused()) {
            hideControls(isHiding);
        }
    }

    @Override
    public int getRank() {
        return playPauseCount;
    }

    /**
     * Stops the arrow animation on the opposite seek view.
     */
    @Override
    public void seek(Constants.Seek seek) {
        if (seek == Constants.Seek.BACK) {
            seekFrwdView.cancelArrowAnimation();
        } else {
            seekBackView.cancelArrowAnimation();
        }
    }

    /**
     * Sets the max of the current item's bar; a missing bar is skipped.
     */
    @Override
    public void setProgress2(int max) {
        if (progressBars.get("" + currentIndex) != null) {
            progressBars.get("" + currentIndex).setMax(max);
        }
    }

    /**
     * Shows the controls at once, with the given playing state choosing the icon.
     */
    @Override
    public void setControlsEnabled(boolean isPlaying) {
        showControls(true, isPlaying);
    }

    /**
     * Builds the ExoPlayer with the given track selector and load control and hands it to the
     * presenter as the ad player before returning it.
     */
    @Override
    public SimpleExoPlayer createPlayer(TrackSelector trackSelector, LoadControl loadControl) {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        presenter.setAdVideoPlayer(player);
        return player;
    }

    /**
     * Length of the current item's summary, or -1 when there is none.
     */
    @Override
    public int getIndex() {
        if (currentItem != null && currentItem.getSummary() != null) {
            return currentItem.getSummary().length();
        }
        return -1;
    }

    /**
     * Adds each buffering report to the total and keeps the latest duration. The sum is cast to
     * int.
     */
    @Override
    public void onProgressUpdate(long bufferingTime, int duration) {
        accumulatedTime = (int) (accumulatedTime + bufferingTime);
        sessionDuration = duration;
    }

    /**
     * Makes both tap zones visible again after onPlayClick hid them.
     */
    @Override
    public void onShowControls() {
        rightClick.setVisibility(View.VISIBLE);
        leftClick.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the card id of the current wrapper, so id checks such as onLikeChanged and
     * getCurrentCardId find nothing afterwards.
     */
    @Override
    public void onRecycle() {
        if (currentItem != null) {
            currentItem.setCardId(null);
        }
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onSeekEnd() {
    }

    /**
     * Applies like changes broadcast for the same card id, compared case-insensitively.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder likeCacheHolder) {
        if (likeCacheHolder.getLikeCache() != null) {
            if (currentItem != null && currentItem.getCardId() != null && currentItem.getCardId().equalsIgnoreCase(likeCacheHolder.getLikeCache().getId())) {
                liked = likeCacheHolder.getLikeCache().isLike();
                updateLikeIcon();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveChanged(AdStub adStub) {
        setSavedState(RealmHelper.getInstance().isBookmarked(currentItem.getCardId()));
    }

    /**
     * Matches the event's id against userId case-insensitively before applying the new follow
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent holder) {
        if (holder != null && holder.getText() != null && holder.getText().equalsIgnoreCase(userId)) {
            userFollowing = holder.isFlag();
            updateFollowButton(false);
        }
    }

    /**
     * Matches the event's id against userId case-insensitively before applying the new join state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent holder) {
        if (holder != null && holder.getText() != null && holder.getText().equalsIgnoreCase(userId)) {
            groupFollowing = holder.isFlagged();
            updateFollowButton(false);
        }
    }

    /**
     * The icon shows volume on when the event reports inactive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(ActiveState data) {
        setVolumeIconStatus(!data.isActive());
    }

    /**
     * Refreshes the bottom bar's call to action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolderTwo fakeHolder) {
        bottomBarView.refreshCta();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagState flag) {
        setActionsEnabled(flag.isEnabled());
    }

    /**
     * Refreshes the bottom bar only while the presenter allows interaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder fakeHolder) {
        if (canInteract()) {
            bottomBarView.refresh();
            setActionsEnabled(false);
        }
    }
}
