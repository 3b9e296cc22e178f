/*
 * Presents a feed card that plays a parent video and then its replies one after another, as a
 * stack in which position 0 is the parent. cardStates holds one CardWrapper per stack position and
 * progressBars one segmented bar per position, both keyed by the position as a decimal string, and
 * currentIndex picks the one that bindCurrentCard shows. Binding starts in onCardBound, reached
 * from bindCard, and onBind clears the per-card state when the view is reused. Visibility changes
 * then play, pause or mute the player, and the left and right tap zones or player callbacks move
 * currentIndex through advanceToNextCard and moveToPreviousCardStep. Follow, join and like toggles
 * update the view, are saved through RealmHelper and are posted on EventBus, and this presenter
 * also receives those events while it is registered.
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
import android.view.animation.AccelerateInterpolator;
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

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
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
import com.daltavex.video_public.ui.activity.CreatePost.InfluencerCreatePostActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import app.cards.callbacks.AdCommunicator;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.MessageCallback;
import app.cards.callbacks.PlaybackController;
import app.cards.callbacks.PlayerControls;
import app.cards.callbacks.VideoPlayerFactory;


import app.media.ActiveState;
import app.media.AppLogger;
import app.media.ColoredLinkSpan;
import app.media.ContentHolder;
import app.media.FeedbackIntents;
import app.media.FollowStatusChangedEvent;
import app.media.LikeCacheHolder;
import app.media.CardPosition;
import app.media.PairStore;
import app.media.Placeholder;
import app.media.RemoteConfigManager;
import app.media.GroupStatusChangedEvent;
import app.media.UserDataHelper;


import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.rxjava3.disposables.Disposable;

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
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.LoadControl;

public class LiveCardView extends BaseCardPresenter implements PlayerControls, VideoPlayerFactory,
        MessageCallback, AdCommunicator, PlaybackController {

    /**
     * Position in the card stack now shown: 0 is the parent card and 1 onward are its replies. It
     * is used as the string key into both cardStates and progressBars.
     */
    int currentIndex = 0;
    /**
     * Taken from the parent in createView. Several handlers cast it to Activity or
     * AppCompatActivity, so the inflating parent must live in one.
     */
    private Context context;
    private ArrayList<String> tagsList;

    /**
     * Set through setPlayerListener and read without null checks by isCurrentCardReady, loadCardAt
     * and the tap handlers, so it must be set before any card is bound.
     */
    private CardPlayerCallback feedPresenter;
    /**
     * Wrapper of the card at currentIndex. onBind sets it to null and bindCurrentCard reloads it
     * from cardStates, so handlers test it before use.
     */
    private CardWrapper cardState;
    /**
     * Built lazily by createPlayer and shared with feedPresenter. onReady drops it so that the
     * next createPlayer call builds a fresh player.
     */
    private SimpleExoPlayer exoPlayer;
    /**
     * Group parsed from the card's group JSON in bindCurrentCard. openGroupPage hands it on, so it
     * reflects the last group card that was bound.
     */
    private SearchGroup groupInfo;

    private String videoUrl;
    /**
     * Paging token for more replies. While it is non-empty, every advanceToNextCard call asks the
     * task manager to fetch replies of the parent from this offset.
     */
    private String replyOffset;
    private String lastVideoUrl;
    /**
     * Id whose follow or join state this card shows: the group id for group cards, otherwise the
     * author id. Follow and group events are matched against it, ignoring case.
     */
    private String authorId;
    private String authorName;
    /**
     * Created on first use in scheduleFollowAnimation. new Handler() binds to the calling thread's
     * looper, so that first call must come from the main thread.
     */
    private Handler animHandler;
    /**
     * Infinite zoom animation loaded in onBind and onPlayerBuffer. While it is null,
     * scheduleFollowAnimation does nothing.
     */
    private Animation followAnimation;
    /**
     * Fixed at construction. It picks the full-screen top space height in applyLayoutSizes and the
     * WRAP_CONTENT container in createView.
     */
    private boolean fullScreen;


    private boolean liked;
    /**
     * True when the current card shows a group instead of an author. This turns follow into join,
     * and the author row into the group name and icon.
     */
    boolean groupCard;
    boolean groupJoined;
    private int likeCount;
    /**
     * Number of replies under the parent. When it is 0, the left and right tap zones toggle the
     * controls instead of stepping through cards.
     */
    private int replyCount;
    private boolean volumeChangedByUser;

    /**
     * CardWrapper per stack position, keyed by the decimal index with "0" as the parent.
     * getGenericCard, openCardPage and the reply button read slot "0" for the parent.
     */
    Map<String, CardWrapper> cardStates = new HashMap<>();
    /**
     * Maps a link key to a pair of (type, display name) built from the title's link markup.
     * findMentionKey matches names against the second value, and mentionTarget returns the first.
     */
    private Map<String, Pair<String, String>> mentionMap;
    /**
     * One progress bar per stack position, keyed like cardStates. Its size is the count
     * advanceToNextCard uses to detect the last card.
     */
    private Map<String, ProgressBar> progressBars = new HashMap<>();
    /**
     * Pool of bars created so far. true marks a bar in use, and false marks one that
     * obtainProgressBar may detach and hand out again.
     */
    private Map<ProgressBar, Boolean> progressBarStates = new HashMap<>();
    /**
     * Set by onShowControls and cleared on a rebind or placeholder. onPlayerAttach resumes play
     * only when it is set, and isPlaying reports it.
     */
    boolean videoStarted;


    private int feedPosition;
    /**
     * Counts player retries in onReady. Only the first call retries, and onBind or onSeekStart set
     * it back to 0.
     */
    int retryCount;
    boolean muted;
    boolean cardReady;
    /**
     * Buffering milliseconds summed from onProgressUpdate and the player. reportWatchTime logs it
     * and clears it together with bufferedDuration.
     */
    private int bufferedMs;

    private int bufferedDuration;
    /**
     * True once bindCurrentCard has shown a real video. onPlayerSeek restores the card chrome only
     * in that case, never over the placeholder.
     */
    private boolean videoVisible;
    private boolean ctaEnabled;

    private boolean muteRequested;

    long startTimeMillis;

    /**
     * Subscription of the autoplay countdown. Disposing it while it runs triggers finishCard
     * through doOnCancel.
     */
    private Disposable timerDisposable;

    private Spannable titleSpannable;
    boolean verifiedUser;
    boolean following;
    private View rootView;

    private TimeInterpolator interpolator = new AccelerateInterpolator();

    /**
     * Read from remote config in onPlayerBuffer. It decides whether the seek buttons and the
     * volume button fade in and out together with the play button.
     */
    private boolean seekEnabled;

    /**
     * Copied from the wrapper in bindCurrentCard. The chat icon appears only for user posts, and
     * the more menu also receives this flag.
     */
    private boolean userPost;

    /**
     * Follow or join is offered only when a card is bound, it is not a user post, author info is
     * enabled, and the author is not yet followed (or the group not yet joined). For example, a
     * group card with groupJoined true returns false even when following is false.
     */
    private boolean canFollow() {
        return cardState != null && cardState.getCard() != null && !cardState.isUserPost() && MainApplication.getPrefs().isAuthorInfoEnabled()
                && (groupCard ? !groupJoined : !following);
    }


    public LiveCardView(boolean isFullScreenView){
        this.fullScreen = isFullScreenView;
    }


    /**
     * Group cards never use the verified author layout, whatever the card itself says.
     */
    private boolean shouldShowVerifiedView() {
        return (cardState != null && cardState.shouldShowNewVerifiedView() && MainApplication.getPrefs().isAuthorInfoEnabled() && !groupCard);
    }


    /**
     * Logs the click with the source "video_title" and opens the profile screen with the id and
     * the shown name as extras.
     */
    private void openProfile(String id, String displayName) {
        AnalyticsLogger.logUsernameClick(id, displayName, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, id);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, displayName);
        context.startActivity(intent);
    }


    /**
     * Auto-hide is requested only while the player plays and the app-wide pause flag is off, so
     * the controls of a paused video stay up.
     */
    private void setPlayControlsVisible(boolean forceVisible) {
        animatePlayControls(forceVisible, videoPlayer.isPlaying() && !MainApplication.isPlayerPaused());
    }


    @Override
    public void setVolumeBtVisibility(boolean show) {
        volumeBt.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * The 1000 ms delay spaces out the pulse runs when the end listener chains them. The 0 ms case
     * starts the first run as soon as the looper reaches it.
     */
    private void scheduleFollowAnimation(boolean delayed) {
        if (this.followAnimation == null) return;
        if (animHandler == null) animHandler = new Handler();
        animHandler.postDelayed(showFollowAnimRunnable, delayed ? 1000 : 0);
    }

    /**
     * The views below are filled by ButterKnife.bind in createView, so none of them may be touched
     * before createView has run.
     */
    @BindView(R.id.play_pause_bt)
    ImageView playPauseBt;

    @BindView(R.id.follow_group)
    Group followGroup;

    @BindView(R.id.top_group)
    Group topGroup;

    @BindView(R.id.follow_bt)
    TextView followUserBt;

    @BindView(R.id.like_icon)
    ImageView likeIcon;

    @BindView(R.id.like_count)
    TextView likeCountTv;

    @BindView(R.id.shadow)
    View playerShadow;

    @BindView(R.id.question_icon)
    ImageView questionIcon;

    @BindView(R.id.user_icon)
    ImageView userIcon;

    @BindView(R.id.video_title)
    TextView videoTitle;

    @BindView(R.id.sub_detail_view)
    TextView subDetailView;

    @BindView(R.id.author_name)
    TextView authorNameTv;

    @BindView(R.id.bio)
    TextView bioTv;

    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;

    @BindView(R.id.verified_user_icon_view_group)
    Group verifiedIconViewGroup;

    @BindView(R.id.repost_icon)
    ImageView repostIcon;

    @BindView(R.id.chat_icon)
    ImageView chatIcon;

    @BindView(R.id.reply_icon)
    ImageView replyIcon;

    @BindView(R.id.volume_bt)
    ImageView volumeBt;

    @BindView(R.id.state_text_conatiner)
    LinearLayout stateTextConatiner;

    @BindView(R.id.state_text)
    TextView stateText;

    @BindView(R.id.msg_icon)
    ImageView commentIcon;

    @BindView(R.id.comment_count)
    TextView commentCountTv;

    @BindView(R.id.parent_container)
    ConstraintLayout parentContainer;

    @BindView(R.id.bottom_bar_container)
    BottomBarView bottomBarView;

    @BindView(R.id.top_bar_container)
    TopBarView topBarView;

    @BindView(R.id.share_icon)
    ImageView shareIcon;

    @BindView(R.id.video_player)
    VideoPlayer3 videoPlayer;

    @BindView(R.id.cta)
    TextView cta;

    @BindView(R.id.left_click)
    View leftClick;

    @BindView(R.id.live_container)
    LinearLayout liveContainer;

    @BindView(R.id.right_click)
    View rightClick;

    @BindView(R.id.more_icon)
    ImageView moreIcon;

    @BindView(R.id.seek_frwd)
    VideoForwardView seekFrwdView;

    @BindView(R.id.seek_back)
    VideoRewindView seekBackView;

    @BindView(R.id.top_space)
    View topSpace;

    @BindView(R.id.live_count_container)
    FrameLayout liveCountContainer;

    @BindView(R.id.live_count)
    TextView liveCountText;

    @BindView(R.id.top_separator)
    View topSeparator;

    @BindView(R.id.progress_layout)
    LinearLayout progressBarLayout;

    @BindView(R.id.group_icon)
    ImageView groupIndicator;

    @BindView(R.id.bottom_space)
    View bottomSpace;

    /**
     * Auto play time-related views
     */
    @BindView(R.id.auto_play_timer_bg_shadow)
    View autoPlayTimerBgShadow;
    @BindView(R.id.timer_header)
    TextView timerHeaderTv;
    @BindView(R.id.timer_text)
    TextView timerTextTv;
    @BindView(R.id.cancel_timer)
    TextView cancelTimerTv;

    /**
     * Shows the play button and the shadow, plus the seek and volume buttons when seekEnabled is
     * set. autoHide picks the pause icon and queues hideControlsRunnable for 2000 ms, while
     * forceShow skips the fade.
     */
    private void animatePlayControls(boolean forceShow, boolean autoHide) {
        // Any pending hide is dropped first, so at most one hide is queued and each new show
        // restarts the 2000 ms wait.
        playPauseBt.removeCallbacks(hideControlsRunnable);
        if (autoHide) playPauseBt.setImageResource(R.drawable.ic_pause_icon);
        else playPauseBt.setImageResource(R.drawable.ic_play_icon);

        // When the button is already showing, only the icon and the hide timer change; there is no
        // second fade-in.
        if (playPauseBt.getVisibility() == View.VISIBLE) {
            if (autoHide) playPauseBt.postDelayed(hideControlsRunnable, 2000);
            return;
        }

        // The forced path returns without queueing a hide, so controls shown this way stay until
        // something else hides them.
        if (forceShow) { // no animations, show the controls
            playPauseBt.setAlpha(1f);
            playPauseBt.setVisibility(View.VISIBLE);
            if (seekEnabled) {
                seekBackView.setAlpha(1f);
                seekFrwdView.setAlpha(1f);
                volumeBt.setAlpha(1f);
                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);
            }
            playerShadow.setAlpha(1f);
            playerShadow.setVisibility(View.VISIBLE);
            return;
        }

        // Queued before the fade starts, so the hide fires 2000 ms after this call, not 2000 ms
        // after the 200 ms fade ends.
        if (autoHide) playPauseBt.postDelayed(hideControlsRunnable, 2000);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator playBtAnimator = ObjectAnimator.ofFloat(playPauseBt, ImageView.ALPHA, 0f, 1f)
                .setDuration(200);
        // Alpha is zeroed before the view turns visible, so it does not flash at full opacity
        // before the animator's first frame.
        playPauseBt.setAlpha(0f);
        playPauseBt.setVisibility(View.VISIBLE);
        ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(playerShadow, ImageView.ALPHA, 0f, 1f)
                .setDuration(200);
        playerShadow.setAlpha(0f);
        playerShadow.setVisibility(View.VISIBLE);

        set.setInterpolator(interpolator);

        if (seekEnabled) {

            ObjectAnimator backSeekAnimator = ObjectAnimator.ofFloat(seekBackView, ImageView.ALPHA, 0f, 1f)
                    .setDuration(200);
            ObjectAnimator volumeBtAnimator = ObjectAnimator.ofFloat(volumeBt, ImageView.ALPHA, 0f, 1f)
                    .setDuration(200);
            ObjectAnimator fwdSeekAnimator = ObjectAnimator.ofFloat(seekFrwdView, ImageView.ALPHA, 0f, 1f)
                    .setDuration(200);
            seekFrwdView.setAlpha(0f);
            seekBackView.setAlpha(0f);
            volumeBt.setAlpha(0f);
            seekFrwdView.setVisibility(View.VISIBLE);
            seekBackView.setVisibility(View.VISIBLE);
            volumeBt.setVisibility(View.VISIBLE);

            // All the fades run together for 200 ms, using the accelerate interpolator set on the
            // AnimatorSet.
            set.playTogether(playBtAnimator, backSeekAnimator, volumeBtAnimator, fwdSeekAnimator, shadowAnimator);
        } else {
            set.playTogether(playBtAnimator, shadowAnimator);
        }
        set.start();

    }


    /**
     * Tap zone action for a card without replies. Visible controls vanish at once; hidden ones
     * fade in, with auto-hide if the video is playing.
     */
    private void toggleControls() {
        if (cardState == null) return;
        if (playPauseBt.getVisibility() == View.VISIBLE) {

            hideControls(true);
        } else {
            setPlayControlsVisible(false);
        }
    }

    /**
     * Start pose for each countdown digit. animateTimerIn then grows it from half size and
     * transparent to full size and opacity.
     */
    private void resetTimerText() {
        timerTextTv.setAlpha(0f);
        timerTextTv.setScaleX(0.5f);
        timerTextTv.setScaleY(0.5f);
    }

    /**
     * Zeroes every bar's progress but keeps the bars and their max values.
     */
    private void resetProgressBars() {
        for (ProgressBar pb : progressBars.values()) {
            pb.setProgress(0);
        }
    }

    /**
     * Reports the accumulated buffering time and resets the counters
     */
    private void reportWatchTime() {
        if (exoPlayer == null)
            return;

        // When buffer analytics is off, the method returns before the reset below, so the counters
        // are left as they are.
        if (!RemoteConfigManager.getInstance().isBufferAnalyticsEnabled()) return;

        // The player's own buffering time is added only once playback has started. The duration
        // then comes from the player, narrowed to int milliseconds.
        if (videoPlayer.hasStarted()) {
            bufferedMs += videoPlayer.getBufferingTime();
            bufferedDuration = (int) (exoPlayer.getDuration());
        }
        // Nothing is logged when no buffering time was collected, but the counters are still
        // cleared below.
        if (bufferedMs > 0) MainApplication.getPrefs().logBufferingTime(bufferedMs, bufferedDuration);

        videoPlayer.resetBufferingTime();
        bufferedMs = 0;
        bufferedDuration = 0;
    }

    /**
     * Applies the per-item sizes from getItem() to the top space, avatar, player margin, text
     * sizes and line spacings. The top space uses the full-screen height when fullScreen is set.
     */
    private void applyLayoutSizes() {
        ConstraintLayout.LayoutParams layoutParams;

        //Top Space
        layoutParams = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        if(fullScreen)
            layoutParams.height = getItem().getFullScreenTopSpaceHeight(context);
        else
            layoutParams.height = getItem().getTopSpaceHeight(context);
        topSpace.setLayoutParams(layoutParams);

        //User Icon
        layoutParams = (ConstraintLayout.LayoutParams) userIcon.getLayoutParams();
        layoutParams.height = getItem().getUserIconSize();
        layoutParams.width = getItem().getUserIconSize();
        userIcon.setLayoutParams(layoutParams);

        //VideoView
        layoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.topMargin = getItem().getVideoTopMargin(context);
        videoPlayer.setLayoutParams(layoutParams);

        //Author Name
        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getAuthorNameTextSize());
        authorNameTv.setLineSpacing(getItem().getAuthorNameLineSpacing(), 1f);

        //Follow Name
        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getFollowTextSize());
        followUserBt.setLineSpacing(getItem().getFollowLineSpacing(), 1f);

        //Bio
        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getBioTextSize());
        bioTv.setLineSpacing(getItem().getBioLineSpacing(), 1f);

        //Video title
        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getTitleTextSize());
        layoutParams = (ConstraintLayout.LayoutParams) videoTitle.getLayoutParams();
        // setMargins replaces all four margins, so any left, right or bottom margin from the
        // layout becomes 0, here and in the two blocks below.
        layoutParams.setMargins(0, getItem().getTitleTopMargin(context), 0, 0);
        videoTitle.setLayoutParams(layoutParams);

        //Video Sub Detail
        layoutParams = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        layoutParams.setMargins(0, getItem().getSubDetailTopMargin(context), 0, 0);
        subDetailView.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
        layoutParams.setMargins(0, getItem().getBottomSpaceTopMargin(context), 0, 0);
        bottomSpace.setLayoutParams(layoutParams);
    }

    /**
     * Marks the real video layout. The rest of the chrome is restored by bindAuthor,
     * updateActionIcons and onPlayerSeek.
     */
    private void showVideoLayout() {
        videoVisible = true;
        videoPlayer.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the bound card lacks an id, a card id or a video URL. Author details are hidden,
     * the avatar becomes the placeholder image, and the volume and more buttons go away.
     */
    private void showPlaceholderLayout() {
        videoVisible = false;
        videoPlayer.setVisibility(View.VISIBLE);
        chatIcon.setVisibility(View.INVISIBLE);
        topGroup.setVisibility(View.VISIBLE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        // Glide is given the application context here, so the image load is not tied to the
        // activity's lifecycle.
        Glide.with(MainApplication.getInstance().getApplicationContext()).load(R.drawable.placeholder)
                .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                .error(R.drawable.placeholder)
                .into(userIcon);
        userIcon.setVisibility(View.VISIBLE);
        setVolumeBtVisibility(false);

        moreIcon.setVisibility(View.GONE);
    }

    /**
     * Tells the feed presenter which card of the stack is now current, wrapped in a NewsCard. A
     * missing slot, or a wrapper without a card, does nothing.
     */
    private void loadCardAt(int index) {
        CardWrapper cS = cardStates.get("" + index);
        if (cS != null && cS.getCard() != null)
            feedPresenter.onCardChanged(feedPosition, false, new NewsCard(cS.getCard()));
    }

    private void animateTimerIn() {
        timerTextTv.animate().scaleX(1f).scaleY(1f).alpha(1f).start();
    }

    /**
     * Cleans link markup out of a byline and returns the text with the link names in place. The
     * byline's links are added into mentionMap, so setTitleText must already have created that
     * map.
     */
    private String buildMentionText(String title) {
        PairStore pair = AppUtils.parseNisLinks(title);
        // putAll keeps the title's links in the map, unlike setTitleText, which replaces the map.
        mentionMap.putAll(pair.getEntries());

        title = pair.getName();
        // int[] keys compare by identity, so every match found becomes its own entry, even when
        // two ranges are equal.
        HashMap<int[], String> mentions = new HashMap<>();
        mentions.putAll(findMentions(title, '@'));
        mentions.putAll(findMentions(title, '#'));

        Spannable spannable = new SpannableString(title);

        if (mentions.size() > 0) {
            for (int[] ints : mentions.keySet()) {
                String mention = mentions.get(ints);
                String mentionKey = findMentionKey(mention);
                // Mentions with no entry in mentionMap stay plain text.
                if (TextUtils.isEmpty(mentionKey)) continue;
                int[] intervals = ints;
                ColoredLinkSpan linkSpan = new ColoredLinkSpan(mention, this);
                spannable.setSpan(linkSpan, intervals[0], intervals[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // toString yields only the characters, so the caller receives a String, not the
            // Spannable.
            title = spannable.toString();
        }

        return title;
    }

    /**
     * Prepares the bars for a reused view. Bar "0" is kept at the full getItemHeight() width with
     * zero progress and is marked free in the pool. Every other bar is removed from the layout,
     * and progressBars keeps only the key "0".
     */
    private void resetProgressBarLayout() {
        for (ProgressBar pb : progressBarStates.keySet()) {
            if (progressBars.get("0") == pb) {
                pb.setProgress(0);
                LinearLayout.LayoutParams pg_params = new LinearLayout.LayoutParams(getItemHeight(),
                        progressBarSpacing());
                pg_params.setMargins(0, 0, 0, 0);
                pb.setLayoutParams(pg_params);
                // Marked free although it is still in the layout, so the next obtainProgressBar
                // call detaches it and hands it back, for example as the first bar in
                // createProgressBars.
                progressBarStates.put(pb, false);
            } else {
                progressBarLayout.removeView(pb);
            }
        }
        // The iterator's remove is used because removing keys from the map while looping over
        // keySet would throw ConcurrentModificationException.
        Iterator<String> it = progressBars.keySet().iterator();
        String key = "";
        while (it.hasNext()) {
            key = it.next();
            if (!key.equalsIgnoreCase("0")) {
                it.remove();
            }
        }
    }

    /**
     * Parses link markup from the title and replaces mentionMap with its links. It then marks
     * every @ or # mention that has a map entry with a clickable ColoredLinkSpan; unmatched
     * mentions stay plain.
     */
    private void setTitleText(String title) {
        PairStore pair = AppUtils.parseNisLinks(title);
        // Replacing the map drops the previous card's links, so a later buildMentionText call only
        // adds the byline's links to it.
        this.mentionMap = pair.getEntries();

        title = pair.getName();
        HashMap<int[], String> mentions = new HashMap<>();
        mentions.putAll(findMentions(title, '@'));
        mentions.putAll(findMentions(title, '#'));

        titleSpannable = new SpannableString(title);

        if (mentions.size() > 0) {
            for (int[] ints : mentions.keySet()) {
                String mention = mentions.get(ints);
                String mentionKey = findMentionKey(mention);
                if (TextUtils.isEmpty(mentionKey)) continue;
                int[] intervals = ints;
                ColoredLinkSpan linkSpan = new ColoredLinkSpan(mention, this);
                titleSpannable.setSpan(linkSpan, intervals[0], intervals[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The touch listener is set only when spans exist. onBind clears it, so a reused view
            // does not keep the previous card's handler.
            videoTitle.setText(titleSpannable);
            videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            videoTitle.setText(title);
        }
    }

    private void setIconLabels() {
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getString(context, R.string.like));
        TooltipCompat.setTooltipText(repostIcon, AppUtils.getString(context, R.string.repost));
        TooltipCompat.setTooltipText(commentIcon,AppUtils.getString(context, R.string.comment));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getString(context, R.string.share));
        TooltipCompat.setTooltipText(replyIcon, AppUtils.getString(context, R.string.reply));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getString(context, R.string.chat));
    }

    private void updateLikeIcon() {
        if (liked) {
            likeIcon.setImageDrawable(
                    VectorDrawableCompat.create(context.getResources(), R.drawable.ic_like_black_new,
                            null));
        } else {
            likeIcon.setImageDrawable(
                    VectorDrawableCompat.create(context.getResources(), R.drawable.ic_unlike_new_grey,
                            null));
        }
    }

    /**
     * Shows the call-to-action button from the card's CTA JSON. Missing values fall back to the
     * accent and white colours, a default label, and true for both open flags; any failure hides
     * the button.
     */
    @SuppressLint("ResourceType")
    private void setupCta() {
        try {
            if (cardState != null && cardState.shouldShowCta()) {
                TopBarCta topBarCta = new Gson().fromJson(cardState.getCtaInfoString(), TopBarCta.class);
                String bgColor = topBarCta.getBackgroundColor();
                // The colour resource is read as a string so that it can pass through
                // Color.parseColor like the colours taken from the JSON.
                if (TextUtils.isEmpty(bgColor))
                    bgColor = context.getResources().getString(R.color.colorAccent);
                String textColor = topBarCta.getTextColor();
                if (TextUtils.isEmpty(textColor))
                    textColor = context.getResources().getString(R.color.white_text);
                String ctaText = topBarCta.getTitle();
                if (TextUtils.isEmpty(ctaText))
                    ctaText = AppUtils.getString(context, R.string.know_more);
                String link = topBarCta.getLink();
                // A missing value counts as true, so links open outside the app with the preferred
                // browser unless the JSON says otherwise.
                boolean openExternal = AppUtils.getOrDefault(topBarCta.isOpenOutside(), Boolean.TRUE);
                boolean openChome = AppUtils.getOrDefault(topBarCta.isPreferChrome(), Boolean.TRUE);
                float radius = context.getResources().getDimension(R.dimen.corner_radius);
                ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel()
                        .toBuilder()
                        .setAllCorners(0, radius)
                        .build();
                MaterialShapeDrawable newFollowIconDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
                newFollowIconDrawable.setFillColor(ColorStateList.valueOf(Color.parseColor(bgColor)));
                ViewCompat.setBackground(cta, newFollowIconDrawable);

                cta.setTextColor(Color.parseColor(textColor));
                cta.setText(ctaText);
                cta.setVisibility(View.VISIBLE);

                // link and both flags are fixed at bind time. A later card gets a new listener
                // when setupCta runs again.
                cta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLink(link, openExternal, openChome);
                        AnalyticsLogger.logCardCtaClick(getCurrentCardId(), feedPosition);
                    }
                });
            } else {
                cta.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Reached on bad JSON, a null parse result, or a colour string that Color.parseColor
            // rejects with IllegalArgumentException. The button is hidden instead of failing the
            // bind.
            cta.setVisibility(View.GONE);
            AppLogger.logException(e);

        }

    }

    /**
     * Acts only when feedPresenter allows this card. In picture-in-picture the player-only layout
     * is used and the feed is told through onPlayerStop; otherwise onPlayerSeek brings back the
     * full chrome.
     */
    private void resumeOrAdvance() {

        if (isCurrentCardReady()) {
            if (isInPictureInPicture()) {
                onPlayerStart();
                feedPresenter.onPlayerStop();
            } else {
                onPlayerSeek();
            }
        }
    }

    @Override
    public void refreshReplies() {
        updateCounts();
    }

    /**
     * A negative count hides the count text and widens the icon's right padding from 5 dp to 10
     * dp, so the icon keeps its tap area. Comments also need the comments pref, and cardState must
     * be bound because its count is read unchecked.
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

        if (MainApplication.getPrefs().isCommentsEnabled() && cardState.getCommentCount() >= 0) {
            commentCountTv.setText(AppUtils.formatCount(cardState.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(5), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(10), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * immediately hides the controls at once. Otherwise they fade over 200 ms, and
     * controlsHideListener sets them GONE at the end or on cancel.
     */
    private void hideControls(boolean immediately) {
        if (immediately) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        } else {
            // While a seek arrow animation is running, the fade is skipped and the controls stay
            // up.
            if (seekFrwdView.isAnimating() || seekBackView.isAnimating()) return;
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator playBtAnimator = ObjectAnimator.ofFloat(playPauseBt, ImageView.ALPHA, 1f, 0f)
                    .setDuration(200);

            ObjectAnimator backSeekAnimator = ObjectAnimator.ofFloat(seekBackView, ImageView.ALPHA, 1f, 0f)
                    .setDuration(200);
            ObjectAnimator volumeBtAnimator = ObjectAnimator.ofFloat(volumeBt, ImageView.ALPHA, 1f, 0f)
                    .setDuration(200);
            ObjectAnimator fwdSeekAnimator = ObjectAnimator.ofFloat(seekFrwdView, ImageView.ALPHA, 1f, 0f)
                    .setDuration(200);
            ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(playerShadow, ImageView.ALPHA, 1f, 0f)
                    .setDuration(200);

            set.addListener(controlsHideListener);
            set.playTogether(playBtAnimator, backSeekAnimator, volumeBtAnimator, fwdSeekAnimator, shadowAnimator);
            set.start();
        }
    }

    /**
     * Shows the status banner only for UNPUBLISHED or ADMIN_DELETED cards, compared ignoring case,
     * with the matching background and icon.
     */
    private void updateStateText() {
        if (cardState != null && (State.UNPUBLISHED.getString().equalsIgnoreCase(cardState.getState()) || State.ADMIN_DELETED.getString().equalsIgnoreCase(cardState.getState()))) {
            if (State.UNPUBLISHED.getString().equalsIgnoreCase(cardState.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.rectangle_moderation_bg);
                questionIcon.setImageResource(R.drawable.ic_question_black);
            } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(cardState.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.rectangle_rejected_bg);
                questionIcon.setImageResource(R.drawable.ic_question_red);
            }
            stateTextConatiner.setVisibility(View.VISIBLE);
            stateText.setText(String.format("%s", cardState.getStateText()));
        } else {
            stateTextConatiner.setVisibility(View.GONE);
        }
    }

    /**
     * isVisibleNow, as defined in this class, returns false, so the top group and the action icons
     * are always shown here.
     */
    private void showTopBar() {
        if (!isVisibleNow()) {
            topGroup.setVisibility(View.VISIBLE);
            updateActionIcons();
        }
        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Fills slot "0" with the parent and slots 1..n with the replies in list order. For example,
     * two replies give the keys "0", "1" and "2", and a null list gives only "0".
     */
    private void buildCardStates(List<GenericCard> cards, GenericCard parentCard) {
        cardStates.clear();
        int count = cards != null ? (cards.size() + 1) : 1;
        for (int i = 0; i < count; i++) {
            CardWrapper cs;
            if (i == 0) {
                cs = new CardWrapper(parentCard);
            } else {
                cs = new CardWrapper(cards.get(i - 1));
            }
            cardStates.put(i + "", cs);
        }
    }

    /**
     * The extra second makes the countdown end on 0. With 5 configured, the timer starts at 6 and
     * then shows 5, 4, 3, 2, 1 and 0 before onTimerFinished runs.
     */
    private void showAutoPlayTimer() {
        autoPlayTimerBgShadow.setVisibility(View.VISIBLE);
        timerHeaderTv.setVisibility(View.VISIBLE);
        timerTextTv.setVisibility(View.VISIBLE);
        cancelTimerTv.setVisibility(View.VISIBLE);

        startAutoPlayTimer(RemoteConfigManager.getInstance().getAutoplaySeconds() + 1);
    }

    /**
     * Rebuilds the bar row as n equal bars separated by the spacing. For example, a width of 1080
     * px, a spacing of 6 px and n = 3 give (1080 - 12) / 3 = 356 px per bar, and the last bar has
     * no right margin; n of 0 or less yields one bar.
     */
    private void createProgressBars(int n) {
        if (n <= 0) n = 1;

        progressBars.clear();

        progressBarLayout.removeAllViews();
        // The pool is cleared after the views are removed, so obtainProgressBar finds no free bar
        // in the loop below and every bar is newly created.
        progressBarStates.clear();

        int totalWidth = getItemHeight();
        int pgWidth = totalWidth - (progressBarSpacing() * (n - 1));
        pgWidth = pgWidth / n;
        for (int i = 0; i < n; i++) {
            LinearLayout.LayoutParams shadow_params = new LinearLayout.LayoutParams(pgWidth, progressBarSpacing());
            shadow_params.setMargins(0, 0, i == n - 1 ? 0 : progressBarSpacing(), 0);

            ProgressBar pb = obtainProgressBar();
            pb.setLayoutParams(shadow_params);
            progressBarLayout.addView(pb);
            progressBars.put(i + "", pb);
            progressBarStates.put(pb, true);
        }
    }

    /**
     * Sets the action icons for the current card. Share follows the card's flag, and repost is
     * hidden for user posts and sponsored cards.
     */
    private void updateActionIcons() {
        shareIcon.setVisibility(cardState.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        if (!MainApplication.getPrefs().isCommentsEnabled()) {
            commentIcon.setVisibility(View.GONE);
            commentCountTv.setVisibility(View.GONE);
        } else {
            commentIcon.setVisibility(View.VISIBLE);
            commentCountTv.setVisibility(View.VISIBLE);
        }
        // Chat needs a logged-in user, the chat pref and a user post.
        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && (MainApplication.getPrefs().isChatEnabled() && userPost) ? View.VISIBLE : View.GONE);
        repostIcon.setVisibility(((cardState != null && (cardState.isUserPost() || cardState.isSponsored())) ? View.GONE : View.VISIBLE));
        // Reply needs the reply pref and a card that is not sponsored. It stays hidden when a
        // VideoFeedActivity reports that replies are hidden.
        if (MainApplication.getPrefs().isReplyEnabled() && (cardState == null || !cardState.isSponsored())) {
            if (context instanceof VideoFeedActivity && ((VideoFeedActivity) context).isReplyHidden()) {
                replyIcon.setVisibility(View.GONE);
            } else {
                replyIcon.setVisibility(View.VISIBLE);
            }
        } else {
            replyIcon.setVisibility(View.GONE);
        }
    }

    /**
     * When followed or joined, the label turns to a grey "following" or "joined" and the pulse
     * stops; drawFollowAnim also hides the group. Otherwise the accent "follow" or "join" label is
     * shown and the group is visible.
     */
    private void updateFollowButton(boolean drawFollowAnim) {
        if ((following && !groupCard) || (groupJoined && groupCard)) {

            followUserBt.setText(AppUtils.getString(context, groupCard ? R.string.joined : R.string.following));
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.button_disable));

            if (drawFollowAnim) {
                followGroup.setVisibility(View.GONE);
            }
            if (animHandler != null)
                animHandler.removeCallbacks(showFollowAnimRunnable);
            if (followAnimation != null) {
                followAnimation.setAnimationListener(null);
                followAnimation.cancel();
            }
        } else {

            followUserBt.setText(AppUtils.getString(context, groupCard ? R.string.join : R.string.follow));
            followUserBt.setTextColor(ContextCompat.getColor(context, MainApplication.getPrefs().useInshortsAccent() ? R.color.inshortsAccent : R.color.colorAccent));
            followGroup.setVisibility(View.VISIBLE);
        }
    }

    private void onFollowTapped() {
        // A logged-out user is sent to the login flow with the FOLLOW action, and no state
        // changes.
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
        } else if (!TextUtils.isEmpty(authorId)) {
            // The state flips locally first and is then saved and published as a
            // FollowStatusChangedEvent. onFollowStatusChanged handles events of that type whose id
            // matches authorId. Nothing happens without an authorId.
            following = !following;
            updateFollowButton(false);
            AnalyticsLogger.logFollowUser(authorId, following, "FEED");
            RealmHelper.getInstance().setUserFollowing(authorId, following);
            EventBus.getDefault().post(new FollowStatusChangedEvent(authorId, following));
        }
    }

    /**
     * Fills the author row in one of three ways. Group cards get the group name, icon and a
     * "posted in" line; the verified layout gets name, bio, badge and photo from the user JSON;
     * otherwise only "@" plus authorName is shown when author info is enabled.
     */
    private void bindAuthor() {
        if (groupCard) {
            SearchGroup searchGroup = new Gson().fromJson(cardState.getGroupInfoString(),
                    SearchGroup.class);
            verifiedUser = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            groupIndicator.setVisibility(View.VISIBLE);

            // The card's display name wins. authorName with "@" is the fallback, and with neither
            // the line is hidden.
            if (!TextUtils.isEmpty(cardState.getDisplayName())) {
                bioTv.setText(AppUtils.getFormattedString(context, R.string.posted_in_group, cardState.getDisplayName()));
                bioTv.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(authorName)) {
                bioTv.setText(AppUtils.getFormattedString(context, R.string.posted_in_group, "@" + authorName));
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }

            if (searchGroup != null && !TextUtils.isEmpty(searchGroup.getName())) {
                authorNameTv.setText(searchGroup.getName());
            } else {
                authorNameTv.setText("");
            }

            Glide.with(MainApplication.getInstance().getApplicationContext())
                    .load(searchGroup != null ? searchGroup.getImageUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_groups_icon_light_grey)
                    .placeholder(R.drawable.ic_groups_icon_light_grey)
                    .into(userIcon);
        } else if (shouldShowVerifiedView()) {
            Gson gson = new Gson();
            groupIndicator.setVisibility(View.GONE);
            UserProfile user = gson.fromJson(cardState.getUserInfoString(), UserProfile.class);
            verifiedUser = user != null && user.isUserVerified();
            if (verifiedUser) {
                // user is non-null here, because verifiedUser can only be true when user is
                // non-null.
                ActivityUtils.setTickBadge(verifiedBadge, user != null ? user.getUserVerifiedValue() : 0);
                verifiedIconViewGroup.setVisibility(View.VISIBLE);
            } else {
                verifiedIconViewGroup.setVisibility(View.GONE);
            }
            userIcon.setVisibility(View.VISIBLE);

            if (user != null && !TextUtils.isEmpty(user.getBio())) {
                // Trims trailing whitespace, so "Chef  \n" becomes "Chef". Sponsored cards then
                // get the label in front, for example "Sponsored | Chef".
                String bio = user.getBio().replaceFirst("\\s++$", "");
                bio = (cardState.isSponsored() ? sponsoredLabel() + " | " : "") + bio;
                bioTv.setText(bio);
                bioTv.setVisibility(View.VISIBLE);
            } else if (cardState.isSponsored()) {
                bioTv.setText(sponsoredLabel());
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }

            if (user != null && !TextUtils.isEmpty(user.getName())) {
                authorNameTv.setText(user.getName());
            } else {
                authorNameTv.setText("@" + authorName);
            }
            Glide.with(MainApplication.getInstance().getApplicationContext())
                    .load(user != null ? user.getPhotoUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_user)
                    .placeholder(R.drawable.ic_user)
                    .into(userIcon);
        } else {
            verifiedUser = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            groupIndicator.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);
            if (MainApplication.getPrefs().isAuthorInfoEnabled()) {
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
     * Returns the link type stored for a key. Callers pass keys from findMentionKey, which come
     * from this same map.
     */
    private String mentionTarget(String mentionKey) {
        return mentionMap != null ? mentionMap.get(mentionKey).first : null;
    }

    private void hideActionIcons() {
        shareIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        commentCountTv.setVisibility(View.GONE);
        repostIcon.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
    }

    /**
     * Hiding the group also stops the pulse and any queued restart of it.
     */
    private void hideFollowGroup() {
        followGroup.setVisibility(View.GONE);
        cancelFollowAnimation();
    }

    /**
     * Caps the author name width at 180 dp when the tenant is Tenant.TAMIL; other tenants keep the
     * layout's own limit.
     */
    private void adjustTamilMargin() {
        if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getPrefs().getTenant().fullName())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams();
            layoutParams.matchConstraintMaxWidth = (AppUtils.dpToPx(180));
        }
    }

    /**
     * Resets the timer heading and the follow label. updateFollowButton later sets the label to
     * match the real follow state.
     */
    private void updateTimerLabels() {
        timerHeaderTv.setText(AppUtils.getString(context, R.string.upcoming_video));
        followUserBt.setText(AppUtils.getString(context, groupCard ? R.string.join : R.string.follow));
    }

    /**
     * The feed presenter decides using the value AppUtils.hashForTab builds from the reply flag,
     * card id, parent id and feed id. With no card bound, -1 is passed.
     */
    private boolean isCurrentCardReady() {
        return feedPresenter.isSeekAllowed(cardState != null && cardState.getCard() != null ? AppUtils.hashForTab(cardState.isReply(), cardState.getCard().getId(), cardState.getParentId(), cardState.getFeedId()) : -1L);
    }

    private boolean isInPictureInPicture() {
        return AppUtils.hasPictureInPicture() && ((Activity) context).isInPictureInPictureMode();
    }

    /**
     * Same flow as onFollowTapped but for groups, except that the event is posted before the
     * button is updated.
     */
    private void joinGroup() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity) context, UserAction.JOIN_GROUP.getString());
        } else if (!TextUtils.isEmpty(authorId)) {
            groupJoined = !groupJoined;
            AnalyticsLogger.logJoinGroup(authorId, groupJoined, "GROUP_FEED");
            RealmHelper.getInstance().setJoinGroup(authorId, groupJoined);
            EventBus.getDefault().post(new GroupStatusChangedEvent(authorId, groupJoined));
            updateFollowButton(false);
        }
    }

    /**
     * Posted on playPauseBt, so removeCallbacks on that same view in animatePlayControls and
     * onBind can cancel it.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls(false);
        }
    };


    /**
     * End and cancel both leave the controls GONE, so a cancelled fade cannot leave them half
     * visible.
     */
    Animator.AnimatorListener controlsHideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * The listener is attached on each run because cancelFollowAnimation and updateFollowButton
     * clear it.
     */
    Runnable showFollowAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (LiveCardView.this.followAnimation == null) return;
            LiveCardView.this.followAnimation.setAnimationListener(followAnimListener);
            followUserBt.startAnimation(LiveCardView.this.followAnimation);
        }
    };

    Animation.AnimationListener followAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Chains the pulse every 1000 ms while the feed still allows this card and it is not
            // yet followed or joined.
            if (isCurrentCardReady() && (groupCard ? !groupJoined : !following)) {
                scheduleFollowAnimation(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Stops the current pulse, detaches its listener and removes any queued restart, so no further
     * run starts after this.
     */
    private void cancelFollowAnimation() {
        if (followUserBt.animate() != null) followUserBt.animate().cancel();
        if (followAnimation != null) {
            followAnimation.setAnimationListener(null);
            followAnimation.cancel();
        }
        if (animHandler != null) animHandler.removeCallbacks(showFollowAnimRunnable);
    }


    /**
     * Returns the height of a progress bar and the spacing between progress bars in pixels
     */
    private int progressBarSpacing() {
        return AppUtils.dpToPx(2);
    }

    /**
     * Refreshes the parent card in slot "0" and rebuilds the bars when the reply count has
     * changed. For example, 2 replies with 3 bars keep the bars, while 3 replies rebuild 4. While
     * a reply is shown, only the stored card changes.
     */
    private void bindMainCard(GenericCard card) {

        if (card == null) return;

        replyOffset = card.getReplyOffset();
        if (cardStates.get("0") == null) {
            cardStates.put("0", new CardWrapper(card));
        } else {
            cardStates.get("0").setCard(card);
        }
        if (card.getReplyCount() + 1 != progressBars.size()) {
            //Number of progress bars have changed for this card, recreate layout
            createProgressBars(card.getReplyCount() + 1);

        }

        if (currentIndex != 0) return;

        cardState = cardStates.get("0");

        setTitleText(cardState.getTitle());
        String byLine = "";
        boolean shouldAdd = false;
        if (!TextUtils.isEmpty(cardState.getByLine())) {
            byLine = buildMentionText(cardState.getByLine());
            shouldAdd = true;
        }

        String subDetail = "";


        // Live cards show their view count in the live badge. Other parent cards add it to the
        // sub-detail line instead.
        if(cardState.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && cardState.getViewCount() >= 0){
            String viewCnt = AppUtils.formatCount(cardState.getViewCount(), 0);
            liveCountContainer.setVisibility(View.VISIBLE);
            liveCountText.setText(viewCnt);

        }
        else if (cardState.getViewCount() >= 0 && !cardState.isReply()) {
            String text = AppUtils.formatCount(cardState.getViewCount(),0) + " " +  AppUtils.getString(context, R.string.views);
            subDetail = text;
            shouldAdd = true;
            liveCountContainer.setVisibility(View.GONE);
        }

        if (shouldAdd) {
            // The separator goes in only when both parts are present; for example, "X views" and
            // "by Y" give "X views | by Y".
            String subDetailText = subDetail + (TextUtils.isEmpty(subDetail) || TextUtils.isEmpty(byLine) ? "" : " | ") + byLine;
            subDetailView.setText(subDetailText);
            subDetailView.setVisibility(View.VISIBLE);

        } else {
            subDetailView.setVisibility(View.GONE);
        }

        setupCta();
        authorName = cardState.getAuthorName();
        moreIcon.setVisibility(View.VISIBLE);

        commentIcon.setVisibility(MainApplication.getPrefs().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getPrefs().isCommentsEnabled() ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        bindAuthor();

        verifiedBadge.setVisibility(verifiedUser ? View.VISIBLE : View.GONE);

        // A stored like state for the card id wins over the card's own flag.
        liked = AppUtils.getStoredStringFlag(cardState.getCardId(), cardState.isLike());
        likeCount = cardState.getLikeCount();
        updateCounts();

        updateLikeIcon();

        //Follow logic
        if (!canFollow()) {
            hideFollowGroup();
        } else {
            // The stored follow or join state is read only when authorId is set. At this point
            // authorId still holds the value from the last bindCurrentCard.
            if (!TextUtils.isEmpty(authorId)) {
                if (groupCard) {
                    groupJoined = AppUtils.getStoredToggle(authorId, cardState.isGroupFollowing());
                } else {
                    following = AppUtils.getStoredSetFlag(authorId, cardState.isUserFollowing());
                }
            }
            updateFollowButton(true);

        }

        // Slot "0" was filled above, so the bundle comes from its wrapper.
        Bundle dataBundle = cardStates != null && cardStates.get("0") != null ? cardStates.get("0").getBundle() : AppUtils.parseBundle(card.getDataStr());
        topBarView.bindData(context, card, feedPosition, null, dataBundle, true);
        bottomBarView.bindCard(context, card, feedPosition, null, dataBundle);

        if(card.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())){
            liveContainer.setVisibility(View.VISIBLE);

        }
        else{
            liveContainer.setVisibility(View.GONE);
        }



    }

    private String sponsoredLabel() {
        String sponsored = AppUtils.getString(context, R.string.sponsored);
        return (cardState != null && !TextUtils.isEmpty(cardState.getSponsoredText())) ? cardState.getSponsoredText() : sponsored;
    }

    /**
     * Inflates the card, binds the views and runs onPlayerBuffer for one-time setup. The player
     * gets a 16:9 height; for example, a width of 1080 gives ceil(607.5) = 608 px.
     */
    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_card_view, parent, false);

        context = parent.getContext();

        ButterKnife.bind(this, rootView);

        if (fullScreen) {
            ConstraintLayout.LayoutParams containerParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            parentContainer.setLayoutParams(containerParams);
        } else {
            parentContainer.setPadding(0, 0, 0, AppUtils.getDimensionPixels(R.dimen.card_padding_bottom));
        }

        onPlayerBuffer();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomBarView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        bottomBarView.setLayoutParams(layoutParams);
        bottomBarView.setPadding(0, 0, 0, 0);

        // 16:9 player height for the screen width
        ViewGroup.LayoutParams playerParams = getVideoPlayer3().getLayoutParams();
        playerParams.height = (int) Math.ceil(getItem().getWidth() * 0.5625);
        getVideoPlayer3().setLayoutParams(playerParams);
        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }

    /**
     * Resets per-card state before the view is reused. It unregisters from the bus, keeps a single
     * progress bar, clears the stack and counters, reloads the pulse, and puts the player in
     * RECYCLE.
     */
    @Override
    public void onBind() {

        // onCardBound registers again, so the subscriber is live only between binding and the next
        // reset.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        muted = false;
        muteRequested = false;

        playPauseBt.removeCallbacks(hideControlsRunnable);
        resetProgressBarLayout();
        cardStates.clear();
        currentIndex = 0;
        retryCount = 0;
        replyOffset = null;

        videoTitle.setOnTouchListener(null);

        cancelFollowAnimation();
        // The old animation is cancelled first so that its listener cannot chain a pulse onto the
        // new card.
        followAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        cardState = null;
        liked = false;
        likeCount = 0;
        replyCount = 0;
        cardReady = true;
        userPost = false;
        groupCard = false;
        following = false;
        verifiedUser = false;
        groupJoined = false;
        playPauseBt.setVisibility(View.GONE);

        lastVideoUrl = null;

        if(videoPlayer!=null)
            videoPlayer.setViewState(PlayerViewState.RECYCLE);

        videoStarted = false;
        bottomBarView.hideAllViews();
        topBarView.reset();

    }

    /**
     * When visible, the method restarts top-bar auto-hide, stops bottom-bar ads, starts the follow
     * pulse for unfollowed verified authors, and plays or prepares the video according to the
     * autoplay and pause flags. When hidden, it stops the controls, timer and pulse, reports
     * buffering, and mutes and pauses the player. Both paths end in resumeOrAdvance.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {

        if(videoPlayer == null)
            return;

        // Only on the feed tab of HomeActivity does the separator above this card hide while the
        // card is visible.
        if (context instanceof HomeActivity && ((HomeActivity) context).isFeedTabActive()) {
            topSeparator.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
        if (visible) {

            topBarView.scheduleAutoHide();
            bottomBarView.stopAds();
            updateTimerLabels();

            if (cardState != null && verifiedUser && cardState.shouldShowNewVerifiedView() && (groupCard ? !groupJoined : !following)) {
                scheduleFollowAnimation(false);
            }
            if (MainApplication.getPrefs().isAutoPlayEnabled()) {

                if (!MainApplication.isPlayerPaused()){
                    hideControls(true);
                }
                else{
                    setPlayControlsVisible(true);
                }

                // Playback starts only when the user has not paused, the feed allows this card,
                // and the player is not already playing. Otherwise the URL is loaded but the
                // player stays paused.
                if (!MainApplication.isPlayerPaused() && isCurrentCardReady() && !videoPlayer.isPlaying()) {
                    videoPlayer.setViewState(PlayerViewState.PLAY);
                    if (!TextUtils.isEmpty(videoUrl)) videoPlayer.setVideoUri(Uri.parse(videoUrl));
                    videoPlayer.setMute(false);
                }
                else{
                    if (!TextUtils.isEmpty(videoUrl)) videoPlayer.setVideoUri(Uri.parse(videoUrl));
                    videoPlayer.setViewState(PlayerViewState.PAUSE);
                }
            } else {

                // With autoplay off, becoming visible marks the player paused and only binds the
                // video without playing it.
                MainApplication.setPlayerPaused(true);
                if (!videoPlayer.isPlaying()) {
                    setPlayControlsVisible(true);
                    videoPlayer.setViewState(PlayerViewState.BIND);
                    if (!TextUtils.isEmpty(videoUrl)) videoPlayer.setVideoUri(Uri.parse(videoUrl));
                }

            }
        } else {

            hideControls(true);
            // Disposing a running countdown triggers finishCard through doOnCancel.
            cancelTimerClicked();
            cancelFollowAnimation();
            reportWatchTime();
            onPlayerPause();
            topBarView.cancelAutoHide();
            bottomBarView.startAds();
            videoPlayer.setMute(true);
            videoPlayer.setViewState(PlayerViewState.PAUSE);
            // Restores the follow row that the pulse or playback may have hidden.
            if (canFollow()) updateFollowButton(true);
        }

        resumeOrAdvance();

    }

    /**
     * The replies come from RealmHelper for the parent card.
     */
    @Override
    public void bindCard(Card card, int pos) {
        GenericCard genericCard = ((NewsCard) card).getCard();
        onCardBound(card, pos, RealmHelper.getInstance().getRepliesOf(genericCard));
    }

    /**
     * Marks the video as started. onPlayerAttach resumes play only after this, and isPlaying
     * reports it.
     */
    @Override
    public void onShowControls() {
        videoStarted = true;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback cardPlayerCallback) {
        feedPresenter = cardPlayerCallback;
    }

    @Override
    public void onPlayerAttach() {
        if(videoPlayer != null && videoStarted)
            videoPlayer.setViewState(PlayerViewState.PLAY);
    }

    /**
     * Ready means a player exists, it is playing, the app-wide pause flag is off, and autoplay is
     * enabled.
     */
    @Override
    public boolean isPlayerReady() {
        return videoPlayer != null && !MainApplication.isPlayerPaused() && videoPlayer.isPlaying() && MainApplication.getPrefs().isAutoPlayEnabled();
    }

    /**
     * Steps back one and then forward, so the current card is bound again. For example, at index 0
     * with one bar, -1 becomes 0, and card 0 is reloaded and rebound.
     */
    @Override
    public void onPlayerPrepare() {
        this.currentIndex--;
        advanceToNextCard();
    }

    /**
     * Player-only layout: every piece of chrome and both tap zones are hidden, and the player
     * fills its parent. onPlayerSeek reverses this.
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
        hideControls(true);
        leftClick.setVisibility(View.GONE);
        rightClick.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams =(ConstraintLayout.LayoutParams)  videoPlayer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoPlayer.setLayoutParams(layoutParams);
    }

    @Override
    public void onPlayerSeek() {

        // Restores the chrome only over a real video, and clears the stored picture-in-picture
        // card.
        if (!isVisibleNow() && videoVisible) {
            updateActionIcons();
            topGroup.setVisibility(View.VISIBLE);
            bottomBarView.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);
            followGroup.setVisibility(canFollow() ? View.VISIBLE : View.GONE);
            verifiedIconViewGroup.setVisibility(verifiedUser ? View.VISIBLE : View.GONE);
            userIcon.setVisibility(shouldShowVerifiedView() || groupCard ? View.VISIBLE : View.GONE);
            groupIndicator.setVisibility(groupCard ? View.VISIBLE : View.GONE);
            leftClick.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.VISIBLE);
            resizeVideoViews();
            if(MainApplication.isPlayerPaused()){
                setPlayControlsVisible(true);
            }
            MainApplication.getPrefs().setPipCard(null);

        }

        // If the feed no longer allows this card, the card is handled as hidden.
        if (!isCurrentCardReady()) onVisibilityChanged(false);

    }

    @Override
    public float getVolume() {
        return videoPlayer.getAverageResolution();
    }

    /**
     * Ends the countdown state. It hides the timer, tells the feed the current card when there are
     * replies, logs the timer with 0, and shows the controls without auto-hide.
     */
    public void finishCard() {

        hideTimerViews();
        if (replyCount > 0) {
            loadCardAt(currentIndex);
        }
        if (cardState != null)
            AnalyticsLogger.logAutoplayTimer(cardState.getCardId(), 0);

        onPauseClick();
    }

    public void hideTimerViews() {
        autoPlayTimerBgShadow.setVisibility(View.GONE);
        timerHeaderTv.setVisibility(View.GONE);
        timerTextTv.setVisibility(View.GONE);
        cancelTimerTv.setVisibility(View.GONE);
    }

    /**
     * Shows the given number, then counts down once per second on the main thread;
     * showAutoPlayTimer gives the sequence.
     */
    public void startAutoPlayTimer(int secondsRemaining) {

        resetTimerText();
        timerTextTv.setText(String.valueOf(secondsRemaining));
        animateTimerIn();

        // interval emits 0 at once and then every second, and take stops after secondsRemaining
        // ticks. Completion calls onTimerFinished, while disposing before that runs prepareTimer.
        timerDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(secondsRemaining)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(this::prepareTimer)
                .subscribe(tick -> onTimerTick(secondsRemaining, tick), LiveCardView::logTimerError, this::onTimerFinished);

    }

    private void prepareTimer() throws Throwable {
        finishCard();
    }

    /**
     * Tick t shows secondsRemaining - t - 1; for example, with 6, ticks 0 to 5 show 5 down to 0.
     */
    private void onTimerTick(int secondsRemaining, Long tick) throws Throwable {
        Long remaining = secondsRemaining - tick - 1L;
        resetTimerText();
        timerTextTv.setText(String.valueOf(remaining));
        animateTimerIn();
    }

    private static void logTimerError(Throwable throwable) throws Throwable {
        AppLogger.logException(throwable);
    }


    /**
     * Completion without a cancel hides the timer views and sends onPlayerReady to the feed.
     */
    private void onTimerFinished() throws Throwable {
        hideTimerViews();
        pauseFeed();
    }

    /**
     * Toggles the like at once, clamps the count at 0, posts it as a LikeCacheHolder, saves it and
     * logs it. Logged-out users go to login, and blocked users get a toast with nothing changed.
     */
    private void toggleLike() {

        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
        } else {

            if (cardState == null) return;

            if (cardState.isUserBlocked()) {
                ActivityUtils.showToast(context, AppUtils.getString(context, R.string.user_blocked_like));
                return;
            }

            final Animation pushAnimation = AnimationUtils.loadAnimation(context, R.anim.like_anim);

            likeIcon.startAnimation(pushAnimation);

            liked = !liked;
            // For example, liked with 5 becomes unliked with 4, and unliking a count of 0 stays at
            // 0.
            likeCount = Math.max(0, liked ? likeCount + 1 : likeCount - 1);

            updateLikeIcon();
            likeCountTv.setText(AppUtils.formatCount(likeCount, 0));

            // This presenter also receives the event in onLikeChanged, which sets the same value
            // again.
            EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(cardState.getCardId(), liked, likeCount)));

            RealmHelper.getInstance().saveLike(cardState.getCardId(), liked, likeCount);

            AnalyticsLogger.logVideoLike(cardState.getCardId(), liked);
        }

    }

    /**
     * Binds the wrapper at currentIndex. It zeroes that card's bar and stops the player, then
     * either shows the placeholder for incomplete data or fills author, title, counts and follow
     * state and configures the player; reset also restarts the player and starts play.
     */
    private void bindCurrentCard(boolean reset) {

        startTimeMillis = System.currentTimeMillis();
        muted = MainApplication.isPlayerPaused();
        cardState = cardStates.get(String.valueOf(currentIndex));

        ProgressBar pbar = progressBars.get(currentIndex + "");
        // A bar keyed by currentIndex must exist, or this line throws NullPointerException.
        pbar.setProgress(0);

        if (exoPlayer != null) {
            exoPlayer.stop();
        }

        // Any missing id or URL leads to the placeholder layout, with a bar whose max is zero and
        // no video.
        if (cardState == null || cardState.getCard() == null
                || TextUtils.isEmpty(cardState.getCard().getId())
                || TextUtils.isEmpty(cardState.getCardId())
                || TextUtils.isEmpty(cardState.getVideoUrl())) {
            videoStarted = false;
            videoUrl = null;
            progressBars.get(currentIndex + "").setMax(0);
            showPlaceholderLayout();
            // A card that has a title still shows it, along with its CTA and share button, over
            // the placeholder.
            if (cardState != null && cardState.getCard() != null && !TextUtils.isEmpty(cardState.getTitle())) {
                setTitleText(cardState.getTitle());
                setupCta();

                shareIcon.setVisibility(cardState.isDisableShare() ? View.GONE : View.VISIBLE);
            }
            return;
        }

        showVideoLayout();

        authorName = cardState.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");

        }

        // Group cards take authorId from the group JSON. If that JSON does not parse to an object,
        // the card falls back to being an author card.
        groupCard = cardState.shouldShowGroupInfo();
        if (groupCard) {
            groupInfo = new Gson().fromJson(cardState.getGroupInfoString(),
                    SearchGroup.class);
            if (groupInfo != null) {
                authorId = groupInfo.getId();
            } else {
                groupCard = false;
                authorId = cardState.getAuthorId();
            }
        } else {
            authorId = cardState.getAuthorId();
        }

        // bindAuthor reads groupCard and authorName, so both are set before it runs.
        bindAuthor();


        boolean parent = !cardState.isReply();

        videoTitle.setVisibility(View.VISIBLE);
        subDetailView.setVisibility(parent ? View.VISIBLE : View.GONE);

        updateActionIcons();
        // Runs before buildMentionText below, because it creates the mentionMap that
        // buildMentionText adds to.
        setTitleText(cardState.getTitle());
        setupCta();

        //Set up byLine and subdetails in subDetailView (views, byline)
        String byLine = "";
        String subDetailText = "";
        boolean shouldAdd = false;
        if (!TextUtils.isEmpty(cardState.getByLine())) {

            byLine = buildMentionText(cardState.getByLine());
            shouldAdd = true;
        }

        if(cardState.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && cardState.getViewCount() >= 0){
            String liveCntStr = AppUtils.formatCount(cardState.getViewCount(), 0);
            liveCountContainer.setVisibility(View.VISIBLE);
            liveCountText.setText(liveCntStr);

        }
        else if (cardState.getViewCount() >= 0 && parent) {
            String text = AppUtils.formatCount(cardState.getViewCount(), 0) + " " + AppUtils.getString(context, R.string.views);
            subDetailText = text;
            shouldAdd = true;
            liveCountContainer.setVisibility(View.GONE);
        }

        if (shouldAdd) {
            subDetailText = subDetailText + (TextUtils.isEmpty(subDetailText) || TextUtils.isEmpty(byLine) ? "" : " | ") + byLine;
            subDetailView.setText(subDetailText);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }


        userPost = cardState.isUserPost();
        tagsList = cardState.getTagsList();

        if (parent) {
            // An empty title collapses to zero lines, so it takes no space.
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {

                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(cardState.getTitleMaxLines());
                videoTitle.setMinLines(1);
            }
        }

        if (!canFollow()) {
            hideFollowGroup();
        } else {

            if (groupCard) {
                groupJoined = AppUtils.getStoredToggle(authorId, cardState.isGroupFollowing());
            } else {
                following = AppUtils.getStoredSetFlag(authorId, cardState.isUserFollowing());
            }
            updateFollowButton(true);
        }

        verifiedBadge.setVisibility(verifiedUser ? View.VISIBLE : View.GONE);
        liked = AppUtils.getStoredStringFlag(cardState.getCardId(), cardState.isLike());
        updateLikeIcon();

        likeCount = cardState.getLikeCount();
        updateCounts();

        videoUrl = cardState.getVideoUrl();
        // Non-streaming videos use a bar running from 0 to 100. For streams, the max is left to
        // setProgress2.
        if(!AppUtils.isStreamingUrl(videoUrl)){
            progressBars.get(currentIndex + "").setMax(100);
        }

        if(RemoteConfigManager.getInstance().isAlwaysShowBottomView())
        showTopBar();

        // The builder chain gives the player this card's id, source, aspect ratio and progress
        // tracker. setStartPosition receives the same hashForTab value that isCurrentCardReady
        // passes to the feed presenter.
        videoPlayer.setStartPosition(Long.parseLong("" + AppUtils.hashForTab(cardState.isReply(), cardState.getCard().getId(), cardState.getParentId(), cardState.getFeedId())))
                .setVideoId(cardState.getCard().getId())
                .setProgressTracker(this)
                .setSource(cardState.getCard().getVideoSource())
                .setAspectRatio(cardState.getCard().getHwRatio())
                .setAdSource(feedPresenter);

        videoPlayer.setProgressListener(this);
        videoPlayer.setThumbnail(cardState.getThumbUrl());


        // Only on reset is the player reset and, after binding, told to play. The first bind from
        // onCardBound leaves the player in BIND.
        if (reset) {
            videoStarted = false;
            videoPlayer.reset();

        }
        videoPlayer.setViewState(PlayerViewState.BIND);
        videoPlayer.setChunklessPreparation(cardState.allowChunklessPreparation());
        updateStateText();
        resumeOrAdvance();
        if(reset) {
            videoPlayer.setViewState(PlayerViewState.PLAY);
        }

        if(cardState.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())){
            liveContainer.setVisibility(View.VISIBLE);

        }
        else{
            liveContainer.setVisibility(View.GONE);
        }

    }


    /**
     * Goes back one card and zeroes the bar of the card being left. At the parent, nothing
     * happens.
     */
    private void moveToPreviousCardStep() {
        if (currentIndex == 0) return;

        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setProgress(0);
        }
        int previousIndex = currentIndex;
        currentIndex -= 1;


        if (previousIndex != currentIndex) {
            loadCardAt(currentIndex);
        }
        bindCurrentCard(true);

    }

    private void pauseFeed() {
        feedPresenter.onPlayerReady();
    }

    /**
     * Moves to the next card and fills the bar just left; for example, 3 bars at index 1 go to
     * index 2 with bar "1" full. Past the last card it wraps to 0 and clears all bars, but in
     * picture-in-picture it pauses instead, and with the autoplay timer enabled it shows the
     * timer.
     */
    private void advanceToNextCard() {
        // Slot "0" must exist here. While a reply offset is set, each step requests the next page
        // of replies.
        if (!TextUtils.isEmpty(replyOffset) && cardStates.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getTaskManager()
                    .startFetchRepliesTask(cardStates.get("0").getCard().getId(), replyOffset);
        }
        int previousIndex = currentIndex;


        if (currentIndex >= progressBars.size() - 1) {
            currentIndex = 0;

            resetProgressBars();

            // On SingleCardActivity, or while the feed reports this position as playing, the stack
            // simply restarts at 0 and is rebound below.
            if (context instanceof SingleCardActivity
                    || isVisibleNow() || feedPresenter.isPlayingAt(feedPosition)) {

            } else if (isInPictureInPicture()) {
                // In picture-in-picture, the wrap stops playback and pauses the feed, leaving
                // index 0 unbound.
                if (videoPlayer != null) {
                    videoPlayer.stopPlayback();
                    videoPlayer.setViewState(PlayerViewState.PAUSE);
                }
                pauseFeed();
                return;

            } else if (MainApplication.getPrefs().isAutoPlayTimerEnabled()) {
                //Start timer

                exoPlayer.seekTo(0L);
                // The old index is put back, so the last card stays bound behind the timer, while
                // the bars have already been cleared.
                currentIndex = previousIndex;
                videoPlayer.setViewState(PlayerViewState.PAUSE);
                showAutoPlayTimer();
                return;
            }
        } else {
            currentIndex += 1;

            if (progressBars.get(previousIndex + "") != null) {
                progressBars.get(previousIndex + "").setProgress(progressBars.get(previousIndex + "").getMax());
            }
        }

        if (previousIndex != currentIndex) {
            loadCardAt(currentIndex);
        }
        bindCurrentCard(true);
    }

    /**
     * A link to the parent card wraps the stack back first; the card page then opens either way.
     */
    private void openCardPage(String cardId, String slug) {

        if (TextUtils.isEmpty(cardId)) return;
        if (cardStates != null && cardStates.size() > 0 && cardStates.get("0") != null
                && cardId.equalsIgnoreCase(cardStates.get("0").getCardId())) {

            currentIndex = progressBars.size() - 1;
            advanceToNextCard();
        }

        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", cardId);
        context.startActivity(intent);

    }

    /**
     * id and displayName go only to the log. The page receives groupInfo as a sticky ContentHolder
     * event.
     */
    private void openGroupPage(String id, String displayName) {
        AnalyticsLogger.logGroupNameClick(id, displayName, "video_title");
        Intent intent = new Intent(context, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(groupInfo));
        context.startActivity(intent);
    }

    private void openHashTag(String id, String displayName) {
        AnalyticsLogger.logHashtagClick(id, displayName, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", id);
        intent.putExtra("hash_tag", displayName);
        context.startActivity(intent);
    }

    /**
     * Internal links are posted as a FocusAnimation event. External ones prefer the package set on
     * the first intent and fall back to any browser when findResolvableIntent returns null;
     * exceptions, such as no activity to handle the link, are logged.
     */
    private void openLink(String url, boolean openExternal, boolean openChrome) {
        try {
            if (TextUtils.isEmpty(url)) return;

            if (!openExternal) {
                EventBus.getDefault().post(new FocusAnimation(url, null, null, 52, this.cardState.getCardId(), FocusHelper.FocusType.FULL_STORY_FOCUS));
            } else {

                if (openChrome) {

                    final Intent chromeIntent = FeedbackIntents.viewIntent(url);
                    chromeIntent.setPackage("com.android.chrome");
                    final Intent browserIntent = FeedbackIntents.viewIntent(url);
                    final List<Intent> intentList = Arrays.asList(chromeIntent, browserIntent);
                    final Intent chooserIntent = FeedbackIntents.findResolvableIntent((Activity) context, intentList);
                    if (chooserIntent == null) context.startActivity(browserIntent);
                    else
                        context.startActivity(chooserIntent);

                } else {
                    FeedbackIntents.openIntentUri(context, url);
                }

            }

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * One-time view setup, reached from createView. It resets the follow state, sizes the left and
     * right tap zones to a quarter of getItemHeight(), sets up the seek buttons, and adds one
     * full-width bar keyed "0".
     */
    @Override
    public void onPlayerBuffer() {

        setIconLabels();
        following = false;
        verifiedUser = false;
        groupCard = false;
        groupJoined = false;

        followAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);

        updateTimerLabels();

        adjustTamilMargin();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) leftClick.getLayoutParams();
        layoutParams.width = (getItemHeight() / 4);
        leftClick.setLayoutParams(layoutParams);
        videoVisible = false;

        layoutParams = (ConstraintLayout.LayoutParams) rightClick.getLayoutParams();
        layoutParams.width = (getItemHeight() / 4);
        rightClick.setLayoutParams(layoutParams);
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
            layoutParams = (ConstraintLayout.LayoutParams) volumeBt.getLayoutParams();
            // Without seek buttons, the volume button is pinned to the start of its constraints.
            layoutParams.horizontalBias = 0;
            volumeBt.setLayoutParams(layoutParams);
        }

        progressBarLayout.removeAllViews();
        ProgressBar pb = obtainProgressBar();
        final int totalWidth = getItemHeight();
        LinearLayout.LayoutParams pg_params = new LinearLayout.LayoutParams(totalWidth, progressBarSpacing());
        pb.setLayoutParams(pg_params);
        progressBarLayout.addView(pb);
        progressBars.put("0", pb);
        // When a player is already playing, the bar max is set to its duration in milliseconds.
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            pb.setMax((int) exoPlayer.getDuration());
        }
        progressBarStates.put(pb, true);

        applyLayoutSizes();
    }

    /**
     * Reuses the first free bar in the pool, detaching it first because a view that has a parent
     * cannot be added to another one. Otherwise it makes a new horizontal bar, which the caller
     * must add to the pool.
     */
    private ProgressBar obtainProgressBar() {
        for (ProgressBar progressBar : progressBarStates.keySet()) {
            if (progressBarStates.get(progressBar) != null && !progressBarStates.get(progressBar)) {
                ViewGroup parent = (ViewGroup) progressBar.getParent();
                if (parent != null) parent.removeView(progressBar);
                progressBarStates.put(progressBar, true);
                progressBar.setProgress(0);
                return progressBar;
            }
        }

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(AppUtils.getDrawable(context, R.drawable.progress_bg_2));
        return progressBar;
    }

    @Override
    public void onMessage(String mention) {
        if (TextUtils.isEmpty(mention)) return;
        String mentionKey = findMentionKey(mention);
        if (TextUtils.isEmpty(mentionKey)) return;
        String mentionType = mentionTarget(mentionKey);
        if (AppUtils.isTagType(mentionType))
            openHashTag(mentionKey, mention);
        else if (AppUtils.isUserType(mentionType))
            openProfile(mentionKey, mention);
        else if (AppUtils.isCardType(mentionType))
            openCardPage(mentionKey, mention);
    }

    private String findMentionKey(String mention) {
        String name = mention.substring(1, mention.length());
        if (mentionMap != null) {
            for (String key : mentionMap.keySet()) {
                if (name.equalsIgnoreCase(mentionMap.get(key).second) || mention.equalsIgnoreCase(mentionMap.get(key).second)) {
                    return key;
                }
            }
        }
        return null;
    }

    @Override
    public void onCardSelected(GenericCard card, List<GenericCard> list, boolean reset) {
        bindMainCard(card);
        updateReplies(card, list, reset);
    }

    /**
     * Opens the group page for group cards and the profile otherwise, with "@" plus authorName as
     * the shown name.
     */
    @OnClick({R.id.author_name, R.id.verified_user_icon, R.id.bio})
    public void onAuthorNameClicked() {
        if (groupCard) openGroupPage(authorId, "@" + authorName);
        else {
            openProfile(authorId, "@" + authorName);
        }
    }

    /**
     * The by-line reacts only when the shown card is a reply.
     */
    @OnClick(R.id.sub_detail_view)
    public void onByLineClicked() {
        if (cardState != null && cardState.isReply()) onByLineTapped();
    }

    /**
     * The 150 ms delay lets the press animation show. The card is checked inside the runnable
     * because it may have changed by then, and an existing chat for the card gives an error toast.
     */
    @OnClick(R.id.chat_icon)
    public void onChatViewClicked() {
        final Animation pushAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        chatIcon.startAnimation(pushAnimation);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardState == null || cardState.getCard() == null) {
                    AppUtils.showErrorToast();
                    return;
                }
                if (RealmHelper.getInstance().hasChat(cardState.getCardId())) {
                    AppUtils.showErrorToast();
                    return;
                }

                ChatAlertDialog alertDialog = new ChatAlertDialog();
                Bundle bundle = new Bundle();
                bundle.putString("card_id", cardState.getCardId());
                // With sharing disabled, the dialog gets the title; otherwise it gets the share
                // URL.
                bundle.putString("title", cardState.isDisableShare() ? cardState.getTitle() : cardState.getShareUrl());
                alertDialog.setArguments(bundle);
                alertDialog.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");

            }
        }, 150);


    }

    /**
     * The press animation lasts 40 ms, and the comments screen opens through onPlayerEnd 80 ms
     * after the tap.
     */
    @OnClick(R.id.msg_icon)
    public void onComentCountClick() {

        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");

        final Animation pushAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        pushAnimation.setDuration(40);

        commentIcon.startAnimation(pushAnimation);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPlayerEnd();

            }
        }, 80);
    }

    /**
     * Opens the comments screen for the parent card in slot "0", even while a reply is shown,
     * passing it as a sticky CardPosition event.
     */
    @Override
    public void onPlayerEnd() {
        if (cardStates.get("0") != null && cardStates.get("0").getCard() != null) {
            Intent intent = new Intent(context, CommentsActivity.class);
            EventBus.getDefault().postSticky(new CardPosition(cardStates.get("0").getCard(), feedPosition));
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_in_from_bottom, R.anim.scale_down_xy);
        }
    }

    /**
     * Also receives events that this presenter posts itself. Matching is on authorId, so other
     * cards by the same author update too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent followStatusEvent) {
        if (followStatusEvent == null || followStatusEvent.getText() == null) return;
        if (followStatusEvent.getText().equalsIgnoreCase(authorId)) {
            following = followStatusEvent.isFlag();
            updateFollowButton(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent textFlag) {
        if (textFlag == null || textFlag.getText() == null) return;
        if (textFlag.getText().equalsIgnoreCase(authorId)) {
            groupJoined = textFlag.isFlagged();
            updateFollowButton(false);
        }
    }

    /**
     * Ignored unless the feed allows this card and reports no playback. Without replies it toggles
     * the controls; otherwise it steps back one card.
     */
    @OnClick(R.id.left_click)
    public void onLeftClicked() {
        if (!isCurrentCardReady()) return;
        if(feedPresenter.isPlaying())
            return;
        if (replyCount == 0) toggleControls();
        else {
            onHideControls();
            moveToPreviousCardStep();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder holder) {
        if (holder.getLikeCache() != null && cardState != null && cardState.getCardId() != null && cardState.getCardId().equalsIgnoreCase(holder.getLikeCache().getId())) {
            liked = holder.getLikeCache().isLike();
            updateLikeIcon();
        }
    }

    @OnClick(R.id.like_icon)
    public void onLikeClick() {
        toggleLike();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder placeholder) {
        bottomBarView.refresh();
    }

    @OnClick(R.id.repost_icon)
    public void onRepostClicked() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_REPOST");
            AppUtils.startLoginFlow((Activity) context, UserAction.REPOST.getString());
        } else if (cardState != null && cardState.getCard() != null) {

            AnalyticsLogger.logLabelButtonClick("REPOST_VIDEO");
            UserProfile user = new Gson().fromJson(cardState.getUserInfoString(), UserProfile.class);
            AppUtils.openRepostScreen(context, cardState.getVideoUrl(), null, cardState.getCardId(), cardState.getTitle(), cardState.getThumbUrl(), cardState.getCard().getHwRatio(),
                    authorName,
                    user != null ? user.getPhotoUrl() : "",
                    user != null ? user.isUserVerified() : false,
                    user != null ? user.getUserVerifiedValue() : 0);
        }
    }

    /**
     * With replies, it steps forward only when more than one bar exists.
     */
    @OnClick(R.id.right_click)
    public void onRightClicked() {
        if (!isCurrentCardReady()) return;
        if(feedPresenter.isPlaying())
            return;
        if (replyCount == 0) toggleControls();
        else {
            if (progressBars.size() > 1) {
                onHideControls();
                advanceToNextCard();
            }
        }
    }

    @OnClick(R.id.state_text_conatiner)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        onStateTapped();
    }

    public void onStateTapped() {
        if (isCurrentCardReady() || AppUtils.isNotOnFeedScreen(context))
            feedPresenter.onItemPause(cardState, feedPosition);
    }


    /**
     * The share goes to the feed presenter's onCardPlay after 150 ms, with "@" plus authorName.
     * The card is checked when the runnable runs.
     */
    @OnClick(R.id.share_icon)
    public void onVideoShareClicked(View v) {
        final Animation pushAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);

        shareIcon.startAnimation(pushAnimation);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardState == null || cardState.getCard() == null) return;
                feedPresenter.onCardPlay(cardState.getCard(), feedPosition, "@" + authorName
                );
            }
        }, 150);

    }

    /**
     * Posts the opposite of the app-wide mute state as an ActiveState, which this presenter also
     * receives to update its icon, then mutes or unmutes the player.
     */
    @OnClick(R.id.volume_bt)
    public void onVolumeClick(View view) {
        if (videoPlayer == null || videoPlayer.getMediaPlayer() == null) return;
        volumeChangedByUser = true;
        EventBus.getDefault().post(new ActiveState(!MainApplication.isMuted()));
        boolean mute = !MainApplication.isMuted();

        if (!mute && context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Get and set current volume to make it audible directly
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        }
        videoPlayer.setMute(mute);
    }


    /**
     * An active state means sound on, so the icon is told muted = !active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(ActiveState activeState) {
        setVolumeIconStatus(!activeState.isActive());
    }

    /**
     * The tag caches the state on show, "ON" when muted. A call with an unchanged state returns
     * before touching the image.
     */
    @Override
    public void setVolumeIconStatus(boolean muted) {
        if (volumeBt.getTag() instanceof String) {
            if (((String) volumeBt.getTag()).equalsIgnoreCase(muted ? "ON" : "OFF"))
                return;
        }
        volumeBt.setTag(!muted ? "OFF" : "ON");

        volumeBt.setImageResource(muted ? R.drawable.ic_volume_on_xml : R.drawable.ic_volume_off_xml);
    }


    @Override
    public void onCardUpdated(Card card, boolean reset) {
        GenericCard genericCard = ((NewsCard) card).getCard();
        bindCardWithList(genericCard, reset);
    }

    /**
     * The replies are reloaded from RealmHelper, and replyCount changes only when that list is
     * non-empty.
     */
    public void bindCardWithList(GenericCard card, boolean reset) {
        bindMainCard(card);
        List<GenericCard> childCard = RealmHelper.getInstance().getRepliesOf(card);
        if (!AppUtils.isEmpty(childCard)) {
            replyCount = childCard.size();
        }
        // The stored list holds every reply, those already held too: they are let go first, so
        // each is held once.
        cardStates.keySet().retainAll(Arrays.asList("0"));
        updateReplies(card, childCard, reset);
    }


    @Override
    public void onDetach() {
        if (cardState != null) {
            cardState.setCardId(null);
        }
    }

    /**
     * A global pause forces mute whenever a player exists. With autoplay off, any call while a
     * player exists marks the player paused.
     */
    @Override
    public void setMuted(boolean mute) {
        if (videoPlayer != null) {
            mute = MainApplication.isPlayerPaused() || mute;
        }
        muteRequested = mute;
        if (videoPlayer != null) videoPlayer.setMute(mute);
        if (!MainApplication.getPrefs().isAutoPlayEnabled() && videoPlayer != null) {
            MainApplication.setPlayerPaused(true);
        }
    }

    /**
     * Opens the reply recorder for the parent: when a reply is shown, its parent id and the author
     * of slot "0" are used. A version of -1 does nothing, and influencers get the create-post
     * screen instead.
     */
    @OnClick(R.id.reply_icon)
    public void replyViewClicked() {
        if (cardState != null && cardState.getCard() != null) {
            final Animation pushAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
            replyIcon.startAnimation(pushAnimation);
            AnalyticsLogger.logVideoReplyButtonClick(cardState.getCardId());
            replyIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cardState == null || cardState.getCard() == null || context == null) return;
                    if (cardState.getVersion() == -1) return;

                    String parentId;
                    String parentAuthor;
                    if (cardState.isReply()) {
                        parentId = cardState.getParentId();
                        parentAuthor = cardStates != null && cardStates.get("0") != null
                                ? cardStates.get("0").getAuthorName() : "";
                    } else {
                        parentId = cardState.getCardId();
                        parentAuthor = cardState.getAuthorName();
                    }
                    Intent intent = new Intent(context, MainApplication.getPrefs().isInfluencer()
                            ? InfluencerCreatePostActivity.class : UserRecordActivity2.class);
                    intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                    intent.putExtra(UserRecordActivity2.PARENT_ID_KEY, parentId);
                    intent.putExtra(UserRecordActivity2.PARENT_AUTHOR_KEY, parentAuthor);
                    // The tags travel as a String[], or as an empty ArrayList when there are none.
                    intent.putExtra(UserRecordActivity2.TAGS_KEY, tagsList != null
                            ? (Serializable) tagsList.toArray(new String[tagsList.size()])
                            : (Serializable) new ArrayList<String>());
                    context.startActivity(intent);
                }
            }, 150);
        }
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    /**
     * Resets the retry counter and moves to the next card.
     */
    @Override
    public void onSeekStart() {
        retryCount = 0;
        advanceToNextCard();
    }

    /**
     * Appends replies after the existing slots; for example, 3 slots plus 2 replies give "3" and
     * "4". With reset it rebuilds from slot "0" and restarts at index 0, and without reset a card
     * is bound only when none is. No bars are added here.
     */
    @Override
    public void updateReplies(GenericCard parent, List<GenericCard> replies, boolean reset) {
        int index = cardStates.size();
        if (reset) {
            cardStates.clear();
            cardStates.put("0", new CardWrapper(parent));
            index = 1;
        }
        for (int i = 0; i < replies.size(); i++) {
            CardWrapper cardWrapper = new CardWrapper(replies.get(i));
            cardStates.put(index + "", cardWrapper);
            index++;
        }


        if (reset) {
            currentIndex = 0;
            bindCurrentCard(true);
        } else {
            if (cardState == null) bindCurrentCard(true);
        }

    }

    /**
     * Sets the max of the current card's bar to the given value; onSeekTo then sets progress
     * against that max.
     */
    @Override
    public void setProgress2(int progress) {
        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setMax(progress);
        }
    }

    /**
     * Main binding entry. It stores the position, resets the volume icon and reply paging, builds
     * bars and wrappers, binds slot 0 without resetting the player, fills the top and bottom bars,
     * and registers on the bus.
     */
    @Override
    public void onCardBound(Card card, int pos, List<GenericCard> childCard) {
        GenericCard genericCard = ((NewsCard) card).getCard();
        volumeChangedByUser = false;
        feedPosition = pos;

        cardReady = true;
        if (AppUtils.isNotOnFeedScreen(context)) {
            // Off the feed screen, the separator is hidden above position 1.
            topSeparator.setVisibility(pos == 1 ? View.INVISIBLE : View.VISIBLE);

        }

        setVolumeIconStatus(!MainApplication.isMuted());
        replyOffset = genericCard == null ? "" : genericCard.getReplyOffset();
        replyCount = genericCard == null ? 0 : genericCard.getReplyCount();
        // Bars are rebuilt only when there are replies; otherwise the bars already present stay,
        // such as the single bar that onBind keeps.
        if (replyCount > 0) {
            createProgressBars(replyCount + 1);
        }
        buildCardStates(childCard, genericCard);

        bindCurrentCard(false);

        Bundle dataBundle = cardStates != null && cardStates.get("0") != null ? cardStates.get("0").getBundle() : (genericCard == null ? new Bundle() : AppUtils.parseBundle(genericCard.getDataStr()));
        topBarView.bindData(context, genericCard, pos, null, dataBundle, true);
        bottomBarView.bindCard(context, genericCard, pos, null, dataBundle);

        // Registration happens only here, and onBind unregisters, so events reach only cards that
        // are bound.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if(genericCard != null && genericCard.getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString())){
            liveContainer.setVisibility(View.VISIBLE);

        }
        else{
            liveContainer.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.follow_user)
    public void followUser() {
        if (groupCard) joinGroup();
        else onFollowTapped();
    }

    /**
     * Hidden controls are shown at once. The flag picks the pause or play icon, and queues a hide
     * only if the controls were already visible.
     */
    @Override
    public void setPlaying(boolean isMuted) {
        animatePlayControls(true, isMuted);
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public void onSeekEnd() {

    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public void onPlayerPause() {

    }

    @Override
    public void onPlayerInit() {

    }

    @Override
    public void onPlayClick() {

    }

    @Override
    public void onRecycle() {

    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return null;
    }

    @Override
    public boolean isVisibleNow() {
        return false;
    }

    @Override
    public void onHideControls() {
        hideControls(true);
    }

    @Override
    public void onPauseClick() {
        setPlayControlsVisible(false);
    }


    /**
     * Retries a failed start once. The player is released and exoPlayer dropped so that
     * createPlayer builds a new one, then play is requested; further calls do nothing until
     * retryCount is reset.
     */
    @Override
    public void onReady() {
        if (retryCount > 0) {
            return;
        }
        if (videoPlayer != null) {
            retryCount++;
            videoPlayer.setViewState(PlayerViewState.RELEASE);
            exoPlayer = null;
            videoPlayer.setViewState(PlayerViewState.PLAY);
        }

    }

    @Override
    public void onSeekTo(long progress) {

        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setProgress((int) progress);
        }
    }

    /**
     * Builds the player at most once per presenter, with the given track selector and load
     * control, and hands it to the feed presenter. Later calls return the same instance until
     * onReady drops it.
     */
    @Override
    public SimpleExoPlayer createPlayer(TrackSelector options, LoadControl listener) {
        if (exoPlayer == null) {
            exoPlayer = new SimpleExoPlayer.Builder(context)
                    .setTrackSelector(options)
                    .setLoadControl(listener)
                    .build();
            feedPresenter.setAdVideoPlayer(exoPlayer);
        }
        return exoPlayer;
    }

    /**
     * Adds each reported amount to bufferedMs and keeps the latest duration, for reportWatchTime.
     */
    @Override
    public void onProgressUpdate(long progress, int duration) {

        bufferedMs += progress;
        bufferedDuration = duration;
    }

    /**
     * After the 150 ms press animation, the feed presenter gets the user-post flag, the card, its
     * position and ctaEnabled through onItemChanged.
     */
    @OnClick(R.id.more_icon)
    public void moreIconClicked(View v) {
        Animation pushAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        v.startAnimation(pushAnimation);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                feedPresenter.onItemChanged(userPost, cardState, feedPosition, ctaEnabled);
            }
        }, 150);


    }

    /**
     * Starting a seek in one direction stops the arrow animation of the other direction.
     */
    @Override
    public void seek(Constants.Seek action) {
        if (action == Constants.Seek.BACK) {
            seekFrwdView.cancelArrowAnimation();
        } else {
            seekBackView.cancelArrowAnimation();
        }
    }

    @Override
    public void seekTo(long millis) {
        videoPlayer.seekTo(millis);
    }

    /**
     * Returns the parent card's id, or null before a parent is stored.
     */
    @Override
    public String getTitle3() {
        return cardStates.get("0") == null ? null : cardStates.get("0").getCardId();
    }

    /**
     * Returns the visible rect of the player's texture view in screen coordinates, shifted so that
     * its top is 0 while its height is kept. For example, a view visible from 300 to 908 gives top
     * 0 and bottom 608.
     */
    @Override
    public Rect getBounds() {
        Rect rect = new Rect();
        Point globalOffset = new Point();
        Rect globalRect = new Rect();
        videoPlayer.getGlobalVisibleRect(globalRect);
        videoPlayer.textureView.getGlobalVisibleRect(rect, globalOffset);
        int trueHeight = rect.height();
        rect.top = 0;
        rect.bottom = trueHeight;
        return rect;
    }

    /**
     * On the user replies tab, opens the parent card's page. Otherwise it jumps to the last slot
     * and advances, which wraps back to the parent.
     */
    public void onByLineTapped() {
        if (cardState != null && Constants.CategoryTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(cardState.getFeedId())) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", cardState.getParentId());
            context.startActivity(intent);
        } else {
            currentIndex = progressBars.size() - 1;
            advanceToNextCard();
        }

    }

    @Override
    public List<String> getTags() {
        return tagsList;
    }

    public String getCurrentCardId() {
        return cardState == null ? null : cardState.getCardId();
    }

    /**
     * Does nothing while paused. Otherwise true hides the controls at once and false fades them
     * out.
     */
    @Override
    public void setControlsEnabled(boolean visible) {
        if (!MainApplication.isPlayerPaused()) {
            hideControls(visible);
        }

    }

    @Override
    public VideoSize getCardMeta() {
        int width = videoPlayer.textureView.getWidth();
        int height = videoPlayer.textureView.getHeight();
        return new VideoSize(width, height);
    }

    @Override
    public long getPosition() {
        return videoPlayer.getStartDelayTime();
    }

    @Override
    public boolean isPlaying() {
        return videoStarted;
    }

    @Override
    public long getDurationMs() {
        return videoPlayer.getTotalDuration();
    }

    @Override
    public long getDuration() {
        return videoPlayer.getTotalBufferingTime();
    }

    @Override
    public GenericCard getGenericCard() {
        return cardStates.get("0") == null ? null : cardStates.get("0").getCard();
    }

    /** Re-reads the parent card's reply count, as binding the card does. */
    @Override
    public void refreshReplyCount() {
        replyCount = getGenericCard() == null ? 0 : getGenericCard().getReplyCount();
    }

    @Override
    public VideoPlayer3 getVideoPlayer3() {
        return videoPlayer;
    }

    @Override
    public View getPlayerView() {
        return videoPlayer;
    }

    @OnClick(R.id.cancel_timer)
    public void cancelTimerClicked() {
        if (timerDisposable == null) return;
        timerDisposable.dispose();
    }

    public HashMap<int[], String> findMentions(String text, char delimiter) {
        String pattern;
        if (delimiter == '@') {
            pattern = "@\\w[\\w.]+\\w";
        } else {
            pattern = "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        }

        HashMap<int[], String> matchLocations = new HashMap<int[], String>();
        Pattern pat = Pattern.compile(pattern);
        Matcher match = pat.matcher(text);
        while (match.find()) {
            matchLocations.put(new int[]{match.start(), match.end()}, match.group());
        }
        return matchLocations;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.LIVE_VIDEO.toString();
    }


}
