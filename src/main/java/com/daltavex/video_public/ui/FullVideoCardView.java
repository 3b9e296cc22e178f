/*
 * Presents a full-screen video card in which a parent post and its replies play one after another,
 * with a segmented progress strip holding one segment per card. createView inflates the views and
 * runs one-time setup, onBind clears per-card state, and bindCard and onCardBound load the replies
 * from Realm, fill cardModels and progressBars under matching string keys, and bind the card at
 * currentIndex into the VideoPlayer. Side taps, player callbacks and the autoplay countdown move
 * currentIndex through goNext and goPrevious, while presenter callbacks report card changes,
 * pauses and shares. Like, save, follow, join and mute changes are stored locally and posted on
 * EventBus, and every registered card, this one included, redraws its icons from those events.
 * Profiles, tags, groups, comments and reply recording open as activities started from the card's
 * context.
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

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ImageConverter;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.Comment;
import com.daltavex.video_public.models.FeedItem;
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
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.google.android.gms.common.util.CollectionUtils;

import app.cards.callbacks.AdCommunicator;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.CommentListCallback;
import app.cards.callbacks.MessageCallback;
import app.cards.callbacks.PlaybackController;
import app.cards.callbacks.PlayerControls;
import app.cards.callbacks.VideoPlayerFactory;

import app.media.ActiveState;
import app.media.AdStub;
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
import app.media.GroupStatusChangedEvent;
import app.media.FollowStatusChangedEvent;
import app.media.UserDataHelper;

import io.reactivex.rxjava3.disposables.Disposable;




import org.greenrobot.eventbus.ThreadMode;

import app.video.player.VideoPlayerData;

import tasks.FetchCommentsTask;

import app.texture.TextureMeasurer;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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

/**
 * One object plays several roles: it is handed to the VideoPlayer as video callback and listener,
 * to both seek views as their seek info, and to each ColoredLinkSpan as its callback, besides
 * building ExoPlayer instances through createPlayer.
 */
public class FullVideoCardView extends BaseCardPresenter implements PlayerControls, VideoPlayerFactory, MessageCallback, AdCommunicator, PlaybackController {
    @BindView(R.id.video_player_view)
    VideoPlayer videoPlayer;

    @BindView(R.id.parent)
    FrameLayout parentContainer;

    @BindView(R.id.play_pause_button)
    ImageView playPauseBt;

    @BindView(R.id.volume_bt)
    ImageView volumeBt;

    @BindView(R.id.author_name)
    TextView authorNameTv;

    @BindView(R.id.cancel_timer)
    TextView cancelTimerTv;

    @BindView(R.id.bio)
    TextView bioTv;

    @BindView(R.id.verified_user_icon)
    ImageView userIcon;

    @BindView(R.id.verified_badge)
    ImageView verifiedBadge;

    @BindView(R.id.video_title)
    TextView videoTitle;

    @BindView(R.id.progressbar_layout)
    LinearLayout progressBarLayout;

    @BindView(R.id.like_count)
    TextView likeCountTv;

    @BindView(R.id.comment_count)
    TextView commentCountTv;

    @BindView(R.id.by_line)
    TextView byLineView;

    @BindView(R.id.follow_user)
    TextView followUserBt;

    @BindView(R.id.like_icon)
    ImageView likeIcon;

    @BindView(R.id.more_icon)
    ImageView moreIcon;

    @BindView(R.id.left_click)
    View leftClick;

    @BindView(R.id.right_click)
    View rightClick;

    @BindView(R.id.share_icon)
    ImageView shareIcon;

    @BindView(R.id.chat_icon)
    ImageView chatIcon;

    @BindView(R.id.reply_icon)
    ImageView replyIcon;

    @BindView(R.id.msg_icon)
    ImageView commentIcon;

    @BindView(R.id.save_icon)
    ImageView saveIcon;

    @BindView(R.id.question_icon)
    ImageView questionIcon;

    @BindView(R.id.player_shadow)
    View playerShadow;

    @BindView(R.id.state_text)
    TextView stateText;

    @BindView(R.id.state_text_conatiner)
    LinearLayout stateTextConatiner;

    @BindView(R.id.seek_back)
    VideoRewindView seekBackView;

    @BindView(R.id.seek_frwd)
    VideoForwardView seekFrwdView;

    @BindView(R.id.timer_text)
    TextView timerTextTv;

    @BindView(R.id.timer_header)
    TextView timerHeaderTv;

    @BindView(R.id.top_bar_container)
    TopBarView topBarView;

    private String videoUrl;

    private View rootView;

    /**
     * Segment bars keyed by card index as a string: "0" for the parent post and "1" to "n" for
     * replies. The same keys index cardModels, and currentIndex picks the entry on screen.
     */
    private Map<String, ProgressBar> progressBars = new HashMap<>();
    /**
     * Pool flags for the bars: true means the bar is in use, false means createProgressBar may
     * hand it out again.
     */
    private Map<ProgressBar, Boolean> progressBarStates = new HashMap<>();

    /**
     * Reply count of the parent card; while it is 0, side taps toggle the controls instead of
     * moving between cards.
     */
    private int replyTotal;
    /**
     * Adapter position received in onCardBound, passed on to presenter callbacks and into the
     * player data.
     */
    private int cardPosition;
    /**
     * Index into cardModels and progressBars of the card now shown; 0 is the parent.
     */
    int currentIndex = 0;
    private Context context;

    /**
     * Fixed in the constructor: compact cards size the player 100 dp shorter than the screen and
     * get wrap-content params instead of the 60 dp bottom padding.
     */
    private boolean isCompact;
    /**
     * Must be set through setPlayerListener before a card is bound, because binding, tap handling
     * and visibility changes call it without a null check.
     */
    private CardPlayerCallback presenter;
    /**
     * isGroupCard selects which of isFollowing and isGroupJoined drives the follow button; both
     * are read from stored flags when a card is bound.
     */
    boolean isFollowing, isVerified, isGroupJoined, isGroupCard;

    /**
     * Counts play/pause taps since the card last became visible; setVisible(true) resets it and
     * getRank reports it.
     */
    private int playTapCount = 0;

    private String authorName;
    private Spannable titleSpannable;

    private String ownerId;
    /**
     * Paging offset for further replies; while it is non-empty, each goNext starts a fetch from it
     * for the parent card.
     */
    private String replyOffset;
    private boolean isMutedRequested;
    /**
     * isPlaybackPending is set by onPlayerPause and makes onPlayerAttach resume; isPlaying reports
     * it to callers.
     */
    boolean isPendingReset, isPlaybackPending;
    private boolean hasSeekControls, isUserPost, isEditable;

    private String lastTitle;

    /**
     * Link entries from title and byline: id mapped to a pair of type (first) and link text
     * (second). setTitle replaces the map and buildByLineSpans adds to it, in that order.
     */
    private Map<String, Pair<String, String>> mentionMap;
    private boolean volumeChanged;
    private boolean isLiked;
    private int likeCount;
    private CardWrapper currentCardModel;

    /**
     * True only after a card with ids and a video URL is shown; onPlayerSeek restores the full
     * chrome only then.
     */
    private boolean isVideoShown;

    private ArrayList<String> tagsList;

    /**
     * Created lazily on the first follow-animation schedule and used to post and remove
     * showFollowRunnable.
     */
    private Handler animHandler;
    /**
     * Autoplay countdown; disposing it runs onCountdownStart through doOnCancel, which pauses feed
     * playback.
     */
    private Disposable countdownSubscription;
    /**
     * Set after a non-empty comment fetch so maybeShowComments stops fetching; reset at the end of
     * onCardBound.
     */
    private boolean commentsLoaded = false;
    boolean isMutedOnStart;
    private SearchGroup groupInfo;
    private boolean isSelectedCard;
    private boolean isExpandedCard;

    public FullVideoCardView(boolean isCompact) {
        this.isCompact = isCompact;
    }

    private void openHashTag(String id, String tag) {
        AnalyticsLogger.logHashtagClick(id, tag, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", id);
        intent.putExtra("hash_tag", tag);
        context.startActivity(intent);
    }

    /** The author's name, badge or bio opens the author's profile; a group post's author opens nothing. */
    @OnClick({R.id.author_name, R.id.verified_user_icon, R.id.bio})
    public void onAuthorNameClicked() {
        if (currentCardModel != null && !isGroupCard) {
            openUserProfile(currentCardModel.getAuthorId(), "@" + authorName);
        }
    }

    private void openUserProfile(String userId, String userName) {
        AnalyticsLogger.logUsernameClick(userId, userName, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, userName);
        context.startActivity(intent);
    }

    /**
     * Toggles the shared mute state for all cards. Taps while the player buffers are ignored and
     * leave the state as it is.
     */
    @OnClick(R.id.volume_bt)
    public void onVolumeClick(View view) {
        if (videoPlayer == null) {
            return;
        }

        if(videoPlayer.isBuffering()) {
            return;
        }

        // MainApplication.isAppVisible acts here as the shared mute flag, true meaning muted. The
        // posted ActiveState carries the new mute value, and each registered card, this one too,
        // sets its volume icon from it in onVolumeSettingsChangedEvent.
        volumeChanged = true;
        EventBus.getDefault().post(new ActiveState(!MainApplication.isAppVisible()));

        boolean shouldMute = !MainApplication.isAppVisible();
        if (!shouldMute) {
            if (context != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
                }
            }
        }
        // Flag and player get the same value, keeping them in step; onCardBound later reads the
        // flag to draw the icon of a newly bound card.
        MainApplication.setAppVisible(shouldMute);
        videoPlayer.setMute(shouldMute);
    }

    private Animation followAnimation;
    private TimeInterpolator controlsInterpolator = new AccelerateInterpolator();

    /**
     * The pause icon and the 2 s auto-hide apply only while the player plays and the global
     * isLargeScreen flag is off; otherwise the play icon shows and stays.
     */
    private void showPlayControls(boolean animated) {
        animatePlayControls(animated, videoPlayer.isPlayingNow() && !MainApplication.isLargeScreen());
    }

    private void animatePlayControls(boolean animated, boolean isPlaying) {
        // Any pending hide is removed first, so at most the hide posted below is waiting.
        playPauseBt.removeCallbacks(hideControlsRunnable);
        if(isPlaying) {
            playPauseBt.setImageResource(R.drawable.ic_pause_icon);
        }
        else {
            playPauseBt.setImageResource(R.drawable.ic_play_icon);
        }

        // Controls already showing: only the icon and the auto-hide timer are refreshed, so
        // repeated calls don't restart the fade.
        if(playPauseBt.getVisibility() == View.VISIBLE) {
            if(isPlaying) {
                playPauseBt.postDelayed(hideControlsRunnable, 2000);
            }

            return;
        }

        // With animated true the controls appear at once at full alpha and no hide is posted; with
        // false they fade in over 200 ms below and, when playing, hide again after 2 s.
        if(animated) {
            playPauseBt.setAlpha(1.f);
            playPauseBt.setVisibility(View.VISIBLE);
            if (hasSeekControls) {
                seekBackView.setAlpha(1.f);
                seekFrwdView.setAlpha(1.f);
                volumeBt.setAlpha(1.f);

                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);
            }

            playerShadow.setVisibility(View.VISIBLE);
            return;
        }

        if(isPlaying) {
            playPauseBt.postDelayed(hideControlsRunnable, 2000);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 0, 1.f).setDuration(200);
        playPauseBt.setAlpha(0f);
        playPauseBt.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimatorShadow = ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 0, 1.f).setDuration(200);
        playerShadow.setAlpha(0f);
        playerShadow.setVisibility(View.VISIBLE);

        animatorSet.setInterpolator(controlsInterpolator);

        // Seek and volume buttons join the fade only when remote config enabled seek buttons in
        // onPlayerBuffer.
        if (hasSeekControls) {
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(seekBackView, View.ALPHA, 0, 1.f).setDuration(200);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(volumeBt, View.ALPHA, 0, 1.f).setDuration(200);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(seekFrwdView, View.ALPHA, 0, 1.f).setDuration(200);
            seekFrwdView.setAlpha(0);
            seekBackView.setAlpha(0);

            volumeBt.setAlpha(0);

            seekBackView.setVisibility(View.VISIBLE);
            seekFrwdView.setVisibility(View.VISIBLE);
            volumeBt.setVisibility(View.VISIBLE);

            animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2, objectAnimator3, objectAnimatorShadow);
        } else {
            animatorSet.playTogether(objectAnimator, objectAnimatorShadow);
        }

        animatorSet.start();
    }

    @OnClick(R.id.play_pause_button)
    public void onPlayPauseButtonClicked() {
        // The tap count feeds getRank before the player handles the tap.
        playTapCount++;
        videoPlayer.pauseOnDetach();
    }

    private void toggleControls() {
        // Acts only with a bound card and a player reporting canAutoPlay: visible controls hide at
        // once, hidden ones fade in.
        if (currentCardModel != null && videoPlayer.canAutoPlay()) {
            if (playPauseBt.getVisibility() == View.VISIBLE) {
                hideControls(true);
            } else {
                showPlayControls(false);
            }
        }
    }

    @Override
    public void onPlayClick() {
        showPlayControls(false);
    }

    /**
     * Puts the countdown digit back at half scale and transparent, so animateTimerIn can grow and
     * fade it in again for each tick.
     */
    private void resetTimerText() {
        timerTextTv.setAlpha(0.f);
        timerTextTv.setScaleX(0.5f);
        timerTextTv.setScaleY(0.5f);
    }

    private void resetProgressBars() {
        for (ProgressBar progressBar : progressBars.values()) {
            progressBar.setProgress(0);
        }
    }

    /**
     * Reports buffering statistics for the stretch just watched. It returns early while buffering
     * or when buffer analytics are off in remote config; the counters then keep what they
     * gathered.
     */
    private void saveWatchTime() {
        if (videoPlayer == null || videoPlayer.isBuffering()) {
            return;
        }

        if(RemoteConfigManager.getInstance().isBufferAnalyticsEnabled() == false) {
            return;
        }

        // When the player is ready, its own buffering time is added to what onProgressUpdate
        // collected and the total duration is taken from the player.
        if(videoPlayer.isReadyNow()) {
            bufferedMs += videoPlayer.getBufferingTime();
            totalDurationMs = (int) getDurationMs();
        }

        if (bufferedMs > 0) {
            MainApplication.getSettings().addBufferingStats(bufferedMs, totalDurationMs);
        }

        // After reporting, prepareExoPlayer is called and both counters start again from zero.
        videoPlayer.prepareExoPlayer();
        bufferedMs = 0;
        totalDurationMs = 0;
    }

    /**
     * Every size comes in pixels from getItem() and text sizes are applied with COMPLEX_UNIT_PX,
     * so no further density scaling happens here; onPlayerBuffer calls this last.
     */
    private void applyLayoutSizes() {
        LinearLayout.LayoutParams userParams = (LinearLayout.LayoutParams) userIcon.getLayoutParams();
        userParams.height = getItem().getUserIconSize();
        userParams.width = getItem().getUserIconSize();
        userIcon.setLayoutParams(userParams);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.topMargin = getItem().getVideoTopMargin(context);
        videoPlayer.setLayoutParams(layoutParams);

        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getAuthorNameTextSize());
        authorNameTv.setLineSpacing(getItem().getAuthorNameLineSpacing(), 1.f);

        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getFollowTextSize());
        followUserBt.setLineSpacing(getItem().getFollowLineSpacing(), 1.f);

        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getBioTextSize());
        bioTv.setLineSpacing(getItem().getBioLineSpacing(), 1.f);

        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getItem().getTitleTextSize());
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) videoTitle.getLayoutParams();
        titleParams.setMargins(0, getItem().getTitleTopMargin(context), 0, 0);
        videoTitle.setLayoutParams(titleParams);

        LinearLayout.LayoutParams byLineParams = (LinearLayout.LayoutParams) byLineView.getLayoutParams();
        byLineParams.setMargins(0, getItem().getByLineTopMargin(context), 0, 0);
        byLineView.setLayoutParams(byLineParams);
    }

    /**
     * Marks the card as a real video, which onPlayerSeek needs before it restores the chrome.
     */
    private void showVideoState() {
        isVideoShown = true;
        videoPlayer.setVisibility(View.VISIBLE);

        moreIcon.setVisibility(View.VISIBLE);
    }

    private void animateTimerIn() {
        timerTextTv.animate()
                .scaleX(1.f).scaleY(1.f).alpha(1.f).start();
    }

    /**
     * Used when the card lacks an id or video URL: the player stays visible, while chat, bio,
     * follow, badge, volume and more are hidden and a circular placeholder avatar is shown.
     */
    private void showPlaceholderState() {
        isVideoShown = false;

        videoPlayer.setVisibility(View.VISIBLE);
        chatIcon.setVisibility(View.INVISIBLE);

        bioTv.setVisibility(View.GONE);
        followUserBt.setVisibility(View.GONE);
        verifiedBadge.setVisibility(View.GONE);

        Glide.with(MainApplication.getInstance().getApplicationContext()).load(R.drawable.placeholder).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).error(R.drawable.placeholder).into(userIcon);
        userIcon.setVisibility(View.VISIBLE);
        volumeBt.setVisibility(View.INVISIBLE);
        moreIcon.setVisibility(View.GONE);
    }

    /**
     * Shrinks the strip back to the parent segment: bar "0" gets zero progress, full width, no
     * margins and is marked free; every other bar leaves the layout but stays in the pool map.
     */
    private void clearProgressBars() {
        for (ProgressBar progressBar : progressBarStates.keySet()) {
            if (progressBars.get("0") == progressBar) {
                progressBar.setProgress(0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getItemHeight(), getProgressBarHeight());
                params.setMargins(0, 0, 0, 0);
                progressBar.setLayoutParams(params);
                progressBarStates.put(progressBar, false);
            } else {
                progressBarLayout.removeView(progressBar);
            }
        }

        // Then each key but "0" is dropped from progressBars through the iterator, which lets the
        // map change while it is walked.
        Iterator<String> entryIterator = progressBars.keySet().iterator();
        while (entryIterator.hasNext()) {
            String key = entryIterator.next();

            if (key.equalsIgnoreCase("0")) {
                continue;
            }

            entryIterator.remove();
        }
    }

    /**
     * Tells the presenter which card now plays, wrapped as a NewsCard; an index with no wrapper or
     * a wrapper without a card is skipped.
     */
    private void bindCardAt(int currentIndex) {
        CardWrapper cardWrapper = cardModels.get("" + currentIndex);
        if(cardWrapper == null || cardWrapper.getCard() == null) {
            return;
        }

        presenter.onCardChanged(cardPosition, false, new NewsCard(cardWrapper.getCard()));
    }

    /**
     * Follow or join shows only for a bound card that is not a user post, when the bottom-view
     * setting is on and the viewer has not already followed the author or joined the group.
     */
    private boolean canShowFollow() {
        return currentCardModel != null && currentCardModel.getCard() != null && !currentCardModel.isUserPost()
                && MainApplication.getSettings().isAlwaysShowBottomView() && (isGroupCard ? !isGroupJoined : !isFollowing);
    }

    /**
     * Fetches comments once playback passes into the last 1/divisor of the video. With 60 000 ms
     * and divisor 4: (60 000 − 15 000) / 1000 = 45, so the fetch starts at second 45. A divisor of
     * -1 turns this off; the division runs before that check, so the divisor must not be 0.
     */
    private void maybeShowComments(long currentPosition) {
        long showFrom1Sec = (getDurationMs() - getDurationMs()/ MainApplication.getSettings().getCommentsPrefetchDivisor())/1000;
        long currentSecond = currentPosition / 1000;
        if(MainApplication.getSettings().getCommentsPrefetchDivisor() != -1 && currentSecond >= showFrom1Sec && currentCardModel.getCommentCount() > 0 && !commentsLoaded) {
            loadGroupMembers(false);
        }
    }

    /**
     * The verified author view needs the card's own flag, the bottom-view setting and a non-group
     * card.
     */
    private boolean shouldShowVerified() {
        return currentCardModel != null &&  currentCardModel.shouldShowNewVerifiedView() && MainApplication.getSettings().isAlwaysShowBottomView() && !isGroupCard;
    }

    /**
     * Adds the byline's parsed link entries to mentionMap, after setTitle has filled it, and
     * returns the byline with its link markup parsed out; matches that resolve to an id are marked
     * on a SpannableString whose text is returned.
     */
    private String buildByLineSpans(String byLine) {
        PairStore parsed = AppUtils.parseNisLinks(byLine);
        mentionMap.putAll(parsed.getEntries());
        byLine = parsed.getName();

        // Keys are int[] start/end pairs compared by identity, so the same tag found at two places
        // stays as two entries.
        Map<int[], String> tagsAndMentions = new HashMap<>();
        tagsAndMentions.putAll(findTagsAndMentions(byLine, '@'));
        tagsAndMentions.putAll(findTagsAndMentions(byLine, '#'));

        Spannable byLineSpannable = new SpannableString(byLine);

        if (tagsAndMentions.size() > 0) {
            for (int[] index : tagsAndMentions.keySet()) {
                String match = tagsAndMentions.get(index);
                if(TextUtils.isEmpty(findMentionId(match))){
                    continue;
                }

                int start = index[0];
                int end = index[1];
                byLineSpannable.setSpan(new ColoredLinkSpan(match, this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            byLine = byLineSpannable.toString();
        }
        return byLine;
    }

    private void setTitle(String title) {
        PairStore parsed = AppUtils.parseNisLinks(title);
        mentionMap = parsed.getEntries();
        title = parsed.getName();

        Map<int[], String> tagsAndMentions = new HashMap<>();
        tagsAndMentions.putAll(findTagsAndMentions(title, '@'));
        tagsAndMentions.putAll(findTagsAndMentions(title, '#'));

        titleSpannable  = new SpannableString(title);

        if (tagsAndMentions.size() > 0) {
            for (int[] index : tagsAndMentions.keySet()) {
                String match = tagsAndMentions.get(index);
                if(TextUtils.isEmpty(findMentionId(match))){
                    continue;
                }

                int start = index[0];
                int end = index[1];
                titleSpannable.setSpan(new ColoredLinkSpan(match, this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            videoTitle.setText(titleSpannable);
            videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            videoTitle.setText(title);
        }
    }

    private void updatePipInfo() {

    }

    /**
     * Acts only on the active card: in picture-in-picture the chrome is stripped and the presenter
     * told to stop, otherwise onPlayerSeek brings the chrome back.
     */
    private void updateFullscreenState() {
        if(isActiveCard()) {
            if(isInPip()){
                onPlayerStart();
                presenter.onPlayerStop();
            }
            else {
                onPlayerSeek();
            }
        }
    }

    /**
     * Asks the presenter whether this card may seek, using the id AppUtils.hashForTab builds from
     * the reply flag, card, parent and feed ids; with no card, -1 is passed.
     */
    private boolean isActiveCard() {
        return presenter.isSeekAllowed(currentCardModel != null && currentCardModel.getCard() != null ? AppUtils.hashForTab(currentCardModel.isReply(), currentCardModel.getCard().getId(),
                currentCardModel.getParentId(), currentCardModel.getFeedId()) : -1L);
    }

    /**
     * isSwipe true hides at once; false runs a 200 ms fade whose listener sets the final
     * visibility. The fade is skipped while either seek arrow animates.
     */
    private void hideControls(boolean isSwipe) {
        if(isSwipe) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            // Volume is INVISIBLE rather than GONE, so it keeps its place in the layout.
            volumeBt.setVisibility(View.INVISIBLE);
            playerShadow.setVisibility(View.GONE);
            return;
        }

        if(seekFrwdView.isAnimating() || seekBackView.isAnimating()) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 1.f, 0).setDuration(200);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(seekBackView, View.ALPHA, 1.f, 0).setDuration(200);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(volumeBt, View.ALPHA, 1.f, 0).setDuration(200);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(seekFrwdView, View.ALPHA, 1.f, 0).setDuration(200);
        ObjectAnimator objectAnimatorShadow = ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 1.f, 0).setDuration(200);

        animatorSet.addListener(controlsAnimatorListener);
        animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2, objectAnimator3, objectAnimatorShadow);
        animatorSet.start();
    }

    /**
     * Inflates and binds the views, then runs the one-time setup in onPlayerBuffer, which needs
     * both the bound views and the context set just before.
     */
    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.full_video_card_view, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);

        onPlayerBuffer();

        if (isCompact) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            parentContainer.setLayoutParams(params);
        } else {
            // Full-size cards get 60 dp of bottom padding; compact ones instead take parent-width,
            // wrap-content ConstraintLayout params.
            parentContainer.setPadding(0, 0, 0, AppUtils.dpToPxInt(60));
        }

        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }

    /**
     * Resets per-card state before a new card is bound. onCardBound registers with EventBus again,
     * so it has to come after this.
     */
    @Override
    public void onBind() {
        // Unregistering here keeps bus events for the previous card from reaching this view until
        // the next card is bound.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        isMutedOnStart = false;
        isMutedRequested = false;
        playPauseBt.removeCallbacks(hideControlsRunnable);
        clearProgressBars();
        cardModels.clear();
        currentIndex = 0;
        retryCount = 0;
        replyOffset = null;
        videoTitle.setOnTouchListener(null);
        cancelFollowAnimation();
        // A fresh looping zoom is loaded after the old one is cancelled, ready for the next card's
        // follow button.
        followAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        currentCardModel = null;
        isLiked = false;
        likeCount = 0;
        replyTotal = 0;
        isPendingReset = true;
        isUserPost = false;
        isGroupCard = false;
        isFollowing = false;
        isVerified = false;
        isGroupJoined = false;
        playPauseBt.setVisibility(View.GONE);
        lastTitle = null;

        if (videoPlayer != null) {
            videoPlayer.resetPlayer();
        }

        isPlaybackPending = false;
        topBarView.reset();
    }

    private void setIconLabels() {
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getLocalizedString(context, R.string.like));
        TooltipCompat.setTooltipText(saveIcon, AppUtils.getLocalizedString(context, R.string.save));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getLocalizedString(context, R.string.comment));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getLocalizedString(context, R.string.share));
        TooltipCompat.setTooltipText(replyIcon, AppUtils.getLocalizedString(context, R.string.reply));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getLocalizedString(context, R.string.chat));
    }

    private void updateLikeIcon() {
        if(isLiked) {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_like_white_small, null));
        } else {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_unlike_white_small, null));
        }
    }

    /**
     * Slot "0" holds the parent card and slots "1" to "n" the replies in list order; a null list
     * leaves only the parent. Two replies give keys "0", "1" and "2".
     */
    private void buildCardModels(List<GenericCard> list, GenericCard card) {
        cardModels.clear();

        int count = list == null ? 1 : 1 + list.size();
        for(int x = 0;x < count;x++) {
            CardWrapper cardWrapper;

            if(x == 0) {
                cardWrapper = new CardWrapper(card);
            } else {
                cardWrapper = new CardWrapper(list.get(x - 1));
            }


            cardModels.put(x + "", cardWrapper);
        }
    }

    private void updateSaveIcon(boolean isSaved) {
        if(isSaved) {
            saveIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_save_grey, null));
        } else {
            saveIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_unsave_grey, null));
        }
    }

    /**
     * Rebuilds the strip with one bar per card; counts of 0 or less become 1.
     */
    private void createProgressBars(int progressCount) {
        if(progressCount <= 0) {
            progressCount = 1;
        }

        progressBars.clear();
        progressBarLayout.removeAllViews();

        progressBarStates.clear();
        // Each bar is an equal share of the item height after one 3 dp margin per gap is taken off.
        // With a height of 1000 px, 3 dp of 9 px and 3 segments: 1000 - 18 = 982, so each bar is
        // 982 / 3 = 327 px (integer division).
        int width = getItemHeight() - (AppUtils.dpToPxInt(3) * (progressCount - 1));

        ProgressBar progressBar;
        LinearLayout.LayoutParams params;
        int width1 = width / progressCount;

        for(int x = 0;x < progressCount;x++) {
            params = new LinearLayout.LayoutParams(width1, getProgressBarHeight());
            // Each bar but the last has a 3 dp right margin, matching the gaps subtracted from the
            // width above.
            params.setMargins(0, 0, (x == progressCount - 1) ? 0 : AppUtils.dpToPxInt(3), 0);

            progressBar = createProgressBar();
            progressBar.setLayoutParams(params);
            progressBarLayout.addView(progressBar);

            progressBars.put(x + "", progressBar);
            progressBarStates.put(progressBar, true);
        }
    }

    /**
     * Reads the current card's call-to-action JSON and fills defaults: accent background, white
     * text, a localized title, and true for both launch flags when missing. Any exception, such as
     * malformed JSON or a color string Color.parseColor rejects, is logged and binding goes on.
     */
    @SuppressLint("ResourceType")
    private void updateCta() {
        try {
            if (currentCardModel == null) {
                return;
            }

            if (!currentCardModel.shouldShowCta()) {
                return;
            }

            TopBarCta topBarCta = new Gson().fromJson(currentCardModel.getCtaInfoString(), TopBarCta.class);

            String bg = topBarCta.getBackgroundColor();
            if (TextUtils.isEmpty(bg)) {
                bg = context.getResources().getString(R.color.colorAccent);
            }

            String textColor =topBarCta.getTextColor();
            if(TextUtils.isEmpty(textColor)) {
                textColor = context.getResources().getString(R.color.white_text);
            }

            String text = topBarCta.getTitle();
            if(TextUtils.isEmpty(text)) {
                text = AppUtils.getLocalizedString(context, R.string.know_more);
            }

            String link = topBarCta.getLink();
            boolean isLaunchExternal = AppUtils.firstNonNull(topBarCta.isOpenOutside(), true);

            boolean isLaunchTab = AppUtils.firstNonNull(topBarCta.isPreferChrome(), true);

            float radius = context.getResources().getDimension(R.dimen.corner_radius);
            ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel().toBuilder().setAllCorners(0, radius).build();

            MaterialShapeDrawable shapeBackground = new MaterialShapeDrawable(shapeAppearanceModel);
            shapeBackground.setFillColor(ColorStateList.valueOf(Color.parseColor(bg)));


        }catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void refreshReplies() {
        updateCounts();
    }

    /**
     * Negative counts hide their label, and the comment label also hides when comments are off.
     * currentCardModel must be set, as its comment count is read.
     */
    private void updateCounts() {
        if(likeCount < 0) {
            likeCountTv.setVisibility(View.GONE);
        } else {
            likeCountTv.setText(AppUtils.formatCompactCount(likeCount, 0));
            likeCountTv.setVisibility(View.VISIBLE);
        }

        if(!MainApplication.getSettings().isCommentsEnabled() || currentCardModel.getCommentCount() < 0) {
            commentCountTv.setVisibility(View.GONE);
        } else {
            commentCountTv.setText(AppUtils.formatCompactCount(currentCardModel.getCommentCount(), 0));
            commentCountTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Limits onReady to one action until onBind or onSeekStart sets it back to 0.
     */
    int retryCount;

    /**
     * Fetches comments for the current card id. Only a successful, non-empty result sets
     * commentsLoaded; failures and empty lists leave it false, so a later position update can try
     * again.
     */
    private void loadGroupMembers(final boolean loadMore) {
        FetchCommentsTask task = new FetchCommentsTask(null, getCardId(), new CommentListCallback() {
            @Override
            public void onCommentsLoaded(Boolean success, List<Comment> list, String errorMessage, boolean firstCall, int statusCode) {
                try {
                    if (!success) {
                        return;
                    }
                    if (!CollectionUtils.isEmpty(list)) {
                        commentsLoaded = true;
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        task.execute();
    }

    /**
     * The moderation badge shows only for UNPUBLISHED or ADMIN_DELETED states, compared
     * case-insensitively: moderation style with a black icon for the first, rejected style with a
     * red icon for the second.
     */
    private void updateStateBadge() {
        if(currentCardModel== null || !(State.UNPUBLISHED.getString().equalsIgnoreCase(currentCardModel.getState()) || State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCardModel.getState()))) {
            stateTextConatiner.setVisibility(View.GONE);
            return;
        }


        if (State.UNPUBLISHED.getString().equalsIgnoreCase(currentCardModel.getState())) {
            stateTextConatiner.setBackgroundResource(R.drawable.rectangle_moderation_bg);
            questionIcon.setImageResource(R.drawable.ic_question_black);
        } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCardModel.getState())) {
            stateTextConatiner.setBackgroundResource(R.drawable.rectangle_rejected_bg);
            questionIcon.setImageResource(R.drawable.ic_question_red);
        }

        stateTextConatiner.setVisibility(View.VISIBLE);
        stateText.setText(String.format("%s", currentCardModel.getStateText()));
    }

    /**
     * Logged-out users go to the login flow instead. Otherwise the local flag flips first so the
     * button redraws at once, then the choice is logged, stored in Realm and posted, so each
     * registered card with the same owner id follows along.
     */
    private void requestFollow() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            // The cast needs context to be an Activity.
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }


        if (TextUtils.isEmpty(ownerId)) {
            return;
        }

        isFollowing = !isFollowing;

        updateFollowButton(false);

        AnalyticsLogger.logFollowUser(ownerId, isFollowing, "FEED");

        RealmHelper.getInstance().setUserFollowing(ownerId, isFollowing);

        FollowStatusChangedEvent textBoolFlag = new FollowStatusChangedEvent(ownerId, isFollowing);
        EventBus.getDefault().post(textBoolFlag);
    }

    /**
     * Same steps as requestFollow for groups, except that the button is redrawn after the event is
     * posted.
     */
    private void requestJoinGroup() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity) context, UserAction.JOIN_GROUP.getString());
            return;
        }


        if (TextUtils.isEmpty(ownerId)) {
            return;
        }

        isGroupJoined = !isGroupJoined;

        AnalyticsLogger.logJoinGroup(ownerId, isGroupJoined, "GROUP_FEED");

        RealmHelper.getInstance().setJoinGroup(ownerId, isGroupJoined);

        GroupStatusChangedEvent textBoolFlag = new GroupStatusChangedEvent(ownerId, isGroupJoined);
        EventBus.getDefault().post(textBoolFlag);

        updateFollowButton(false);
    }

    private void refreshMoreIcon() {
        if(!isPreview()) {
            updateActionVisibility();
        }
        moreIcon.setVisibility(View.VISIBLE);
    }

    void refreshAfterEvent(boolean isReset) {
    }

    private void bindAuthor() {
        if (isGroupCard) {
            // Group JSON that parses to null leaves an empty name and the default group icon.
            SearchGroup group = new Gson().fromJson(currentCardModel.getGroupInfoString(), SearchGroup.class);
            isVerified = false;

            verifiedBadge.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            bioTv.setVisibility(View.VISIBLE);
            authorNameTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(currentCardModel.getDisplayName())) {
                String name = currentCardModel.getDisplayName();
                bioTv.setText(AppUtils.getLocalizedFormattedString(context, R.string.posted_in_group, name));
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

            Glide.with(MainApplication.getInstance().getApplicationContext()).load(group != null ? group.getImageUrl() : "")
                    .apply(new RequestOptions()
                            .transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_groups_icon_light_grey)
                    .placeholder(R.drawable.ic_groups_icon_light_grey)
                    .into(userIcon);
        } else {
            if (shouldShowVerified()) {
                UserProfile userProfile1 = new Gson().fromJson(currentCardModel.getUserInfoString(), UserProfile.class);
                isVerified = userProfile1 != null ? userProfile1.isUserVerified() : false;
                if (isVerified) {
                    ActivityUtils.setTickBadge(verifiedBadge,(userProfile1 != null) ? userProfile1.getUserVerifiedValue() : 0);
                    verifiedBadge.setVisibility(View.VISIBLE);
                } else {
                    verifiedBadge.setVisibility(View.GONE);
                }
                userIcon.setVisibility(View.VISIBLE);
                bioTv.setVisibility(View.VISIBLE);
                authorNameTv.setVisibility(View.VISIBLE);
                if (userProfile1 != null && !TextUtils.isEmpty(userProfile1.getBio())) {
                    // Trailing whitespace is stripped from the bio, and a sponsored card prefixes
                    // its label, giving "label | bio".
                    String bio = userProfile1.getBio().replaceFirst("\\s++$", "");
                    String sponsoredText = currentCardModel.isSponsored() ? sponsoredLabel() + " | " : "";
                    bio = sponsoredText + bio;
                    bioTv.setText(bio);
                } else if (currentCardModel.isSponsored()) {
                    bioTv.setText(sponsoredLabel());
                } else {
                    bioTv.setVisibility(View.GONE);
                }

                if (userProfile1 != null && !TextUtils.isEmpty(userProfile1.getName())) {
                    authorNameTv.setText(userProfile1.getName());
                } else {
                    authorNameTv.setText("@" + authorName);
                }
                Glide.with(MainApplication.getInstance().getApplicationContext()).load(userProfile1 != null ? userProfile1.getPhotoUrl():"")
                        .apply(new RequestOptions()
                                .transform(new MultiTransformation<>(new CircleCrop())))
                        .error(R.drawable.ic_user)
                        .placeholder(R.drawable.ic_user)
                        .into(userIcon);
            } else {
                isVerified = false;

                verifiedBadge.setVisibility(View.GONE);
                userIcon.setVisibility(View.GONE);
                bioTv.setVisibility(View.GONE);
                if (MainApplication.getSettings().isAlwaysShowBottomView()) {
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

    @OnClick(R.id.follow_user)
    public void followUser() {
        if (isGroupCard) {
            requestJoinGroup();
        } else {
            requestFollow();
        }
    }

    /**
     * Posts one run of the follow zoom now or after 1 s; nothing is posted before followAnimation
     * has been loaded.
     */
    private void scheduleFollowAnimation(boolean delayed) {
        if(followAnimation == null) {
            return;
        }

        if(animHandler == null) {
            animHandler = new Handler();
        }

        animHandler.postDelayed(showFollowRunnable, delayed ? 1000 : 0);
    }

    private String sponsoredLabel() {
        String label = AppUtils.getLocalizedString(context, R.string.sponsored);
        if (currentCardModel != null && !TextUtils.isEmpty(currentCardModel.getSponsoredText())) {
            label = currentCardModel.getSponsoredText();
        }
        return label;
    }

    private String findMentionId(String data) {
        String userId = data.substring(1, data.length());
        if(mentionMap != null) {
            for(String key: mentionMap.keySet()) {
                if(userId.equalsIgnoreCase(mentionMap.get(key).second) || data.equalsIgnoreCase(mentionMap.get(key).second)) {
                    return key;
                }
            }
        }

        return null;
    }

    /**
     * Returns the type half of an entry, for an id that findMentionId found.
     */
    private String mentionValue(String id) {
        if(mentionMap != null) {
            return mentionMap.get(id).first;
        }

        return null;
    }

    /**
     * Stops all three sources of the follow zoom: the property animator, the looping Animation
     * (its listener cleared first, so its end callback can't schedule another run) and any pending
     * post.
     */
    private void cancelFollowAnimation() {
        if(followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }

        if(followAnimation != null) {
            followAnimation.setAnimationListener(null);
            followAnimation.cancel();
        }

        if(animHandler != null) {
            animHandler.removeCallbacks(showFollowRunnable);
        }
    }

    /**
     * Needs currentCardModel set, since share reads it first. Chat needs a logged-in user, chat
     * enabled and a user post; save hides for user and sponsored posts; reply hides when replies
     * are off, for sponsored cards, and on VideoFeedActivity's user-replies tab.
     */
    private void updateActionVisibility() {
        shareIcon.setVisibility(currentCardModel.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getSettings().isChatEnabled() && isUserPost ? View.VISIBLE : View.GONE);

        saveIcon.setVisibility((currentCardModel != null && (currentCardModel.isUserPost() || currentCardModel.isSponsored())) ? View.GONE : View.VISIBLE);

        if(MainApplication.getSettings().isReplyEnabled() && (currentCardModel == null || !currentCardModel.isSponsored())) {
            if(context instanceof VideoFeedActivity && ((VideoFeedActivity)context).isUserRepliesTab()) {
                replyIcon.setVisibility(View.GONE);
            }
            else {
                replyIcon.setVisibility(View.VISIBLE);
            }
        }
        else {
            replyIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Hands out the first pooled bar marked false, detached from its parent, marked in use and
     * zeroed. With none free it builds a new horizontal bar, which callers must record in
     * progressBarStates themselves.
     */
    private ProgressBar createProgressBar() {
        for (ProgressBar progressBar : progressBarStates.keySet()) {
            if (progressBarStates.get(progressBar) == null) {
                continue;
            }

            if (!progressBarStates.get(progressBar)) {
                ViewParent container = progressBar.getParent();
                ViewGroup viewGroup = (ViewGroup) container;
                if(viewGroup != null) {
                    viewGroup.removeView(progressBar);
                }

                progressBarStates.put(progressBar, true);
                progressBar.setProgress(0);

                return progressBar;
            }
        }

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(AppUtils.getDrawableSafe(context, R.drawable.progress_bg_2));

        return progressBar;
    }

    /**
     * Followed or joined: grey "following" or "joined" text, hidden only when isFollowVisible is
     * true, and the follow animation stops. Not yet: "follow" or "join" in the theme accent,
     * always shown.
     */
    private void updateFollowButton(boolean isFollowVisible) {
        if ((isFollowing && !isGroupCard) || (isGroupJoined && isGroupCard)) {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? R.string.joined : R.string.following));
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.button_disable));
            if(isFollowVisible) {
                followUserBt.setVisibility(View.GONE);
            }
            if(animHandler != null) {
                animHandler.removeCallbacks(showFollowRunnable);
            }
            if(followAnimation != null) {
                followAnimation.setAnimationListener(null);
                followAnimation.cancel();
            }
        }
        else {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? R.string.join : R.string.follow));
            int color = MainApplication.getSettings().isInshortsTheme() ? R.color.inshortsAccent : R.color.colorAccent;
            followUserBt.setTextColor(ContextCompat.getColor(context, color));
            followUserBt.setVisibility(View.VISIBLE);
        }
    }

    private int getProgressBarHeight() {
        return AppUtils.dpToPxInt(2);
    }

    /**
     * Refreshes the parent's data in slot "0". The strip is rebuilt when reply count + 1 differs
     * from the bar count. While a reply is on screen the method stops after that, so the reply
     * being watched is not redrawn with the parent's data.
     */
    private void bindCard(GenericCard card) {
        if(card == null) {
            return;
        }

        replyOffset = card.getReplyOffset();

        if (cardModels.get("0") == null) {
            cardModels.put("0", new CardWrapper(card));
        } else {
            cardModels.get("0").setCard(card);
        }

        // Five replies need six bars; with four bars present, createProgressBars(6) runs.
        if(card.getReplyCount() + 1 != progressBars.size()) {
            createProgressBars(card.getReplyCount() + 1);
        }

        if(currentIndex != 0) {
            return;
        }

        currentCardModel = cardModels.get("0");

        // setTitle replaces mentionMap and buildByLineSpans then adds to it, so title and byline
        // links resolve together.
        setTitle(currentCardModel.getTitle());
        String byLine = "";
        boolean hasBytes = false;

        if (!TextUtils.isEmpty(currentCardModel.getByLine())) {
            byLine = buildByLineSpans(currentCardModel.getByLine());
            hasBytes = true;
        }

        String viewString = "";
        // For a live video card the view count stays out of the byline.
        if(currentCardModel.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && currentCardModel.getViewCount() >= 0) {
            String views = AppUtils.formatCompactCount(currentCardModel.getViewCount(), 0);
        } else {
            if (currentCardModel.getViewCount() >= 0 && !currentCardModel.isReply()) {
                viewString = AppUtils.formatCompactCount(currentCardModel.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, R.string.views);
                hasBytes = true;

            }
        }

        if (hasBytes) {
            // Views text and byline join with " | " only when both are non-empty: views V and
            // byline B give "V | B", views alone give "V".
            byLine = viewString + (TextUtils.isEmpty(viewString) || TextUtils.isEmpty(byLine) ? "" : " | ") + byLine;
            byLineView.setText(byLine);
            byLineView.setVisibility(View.VISIBLE);
        } else {
            byLineView.setVisibility(View.GONE);
        }

        setSummary(currentCardModel.getSummary());

        updateCta();

        authorName = currentCardModel.getAuthorName();

        moreIcon.setVisibility(View.VISIBLE);

        commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        bindAuthor();

        verifiedBadge.setVisibility(isVerified ? View.VISIBLE : View.GONE);

        isLiked = AppUtils.getStoredStringFlag(currentCardModel.getCardId(), currentCardModel.isLike());
        likeCount = currentCardModel.getLikeCount();
        updateCounts();

        updateLikeIcon();
        boolean alreadySaved = RealmHelper.getInstance().isBookmarked(currentCardModel.getCardId());
        updateSaveIcon(alreadySaved);

        if(!canShowFollow()) {
            hideFollow();
        } else {
            // ownerId here is the one the last bindCurrentCard set; without it the stored follow
            // flags are not read.
            if (!TextUtils.isEmpty(ownerId)) {
                if (isGroupCard) {
                    isGroupJoined = AppUtils.getStoredToggle(ownerId, currentCardModel.isGroupFollowing());
                } else {
                    isFollowing = AppUtils.getStoredSetFlag(ownerId, currentCardModel.isUserFollowing());
                }
            }

            updateFollowButton(true);
        }

        // The top bar gets slot 0's translation bundle, or one parsed from the card's data string
        // when slot 0 is empty.
        Bundle translationBundle = cardModels != null && cardModels.get("0") != null ? cardModels.get("0").getBundle() : AppUtils.parseBundle(card.getDataStr());
        topBarView.bindData(context, card, cardPosition, null, translationBundle, true);
    }

    private void hideFollow() {
        followUserBt.setVisibility(View.GONE);
        cancelFollowAnimation();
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

    /**
     * Posted on playPauseBt 2 s after controls show during playback; runs the fading hide.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls(false);
        }
    };

    /**
     * Passes the current card to presenter.onItemPause when this card is active or
     * AppUtils.isNotOnFeedScreen holds for the context.
     */
    public void showCardOptionsPlaceholder() {
        if(isActiveCard() || AppUtils.isNotOnFeedScreen(context)) {
            presenter.onItemPause(currentCardModel, cardPosition);
        }
    }

    /**
     * Sets the same end visibility whether the fade finishes or is cancelled, so a cancelled fade
     * leaves the controls as a finished one would.
     */
    Animator.AnimatorListener controlsAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.INVISIBLE);
            playerShadow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.INVISIBLE);
            playerShadow.setVisibility(View.GONE);
        }
    };

    private void adjustAuthorLayout() {
        if(Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) authorNameTv.getLayoutParams();
        }
    }

    /**
     * Card wrappers keyed like progressBars: "0" is the parent, higher keys are replies.
     */
    Map<String, CardWrapper> cardModels = new HashMap<>();

    /**
     * Shows the card at currentIndex: resets its segment, sets author, title, byline, counts and
     * follow state, then binds the video data and calls playNow. progressBars must hold a bar for
     * currentIndex. isFirstBind true also clears isPlaybackPending, resets the player timestamp
     * before playNow and calls resumeNow after it.
     */
    private void bindCurrentCard(boolean isFirstBind) {
        startTimeMillis = System.currentTimeMillis();
        // isMutedOnStart copies the global isLargeScreen flag at bind time.
        isMutedOnStart = MainApplication.isLargeScreen();

        currentCardModel = cardModels.get(currentIndex + "");

        ProgressBar progressBar = progressBars.get(currentIndex + "");
        progressBar.setProgress(0);

        if (videoPlayer != null) {
            videoPlayer.completeState();
        }

        // A card lacking either id or the video URL gets the placeholder: segment max 0, and
        // title, CTA and share state are still applied when a title exists.
        if(currentCardModel == null || currentCardModel.getCard() == null || TextUtils.isEmpty(currentCardModel.getCard().getId()) || TextUtils.isEmpty(currentCardModel.getCardId()) || TextUtils.isEmpty(currentCardModel.getFullscreenVideoUrl())) {
            isPlaybackPending = false;

            progressBars.get(currentIndex + "").setMax(0);
            showPlaceholderState();

            if (currentCardModel != null && currentCardModel.getCard() != null && !TextUtils.isEmpty(currentCardModel.getTitle())) {
                setTitle(currentCardModel.getTitle());
                if (!TextUtils.isEmpty(currentCardModel.getSummary())) {
                    setSummary(currentCardModel.getSummary());
                }
                updateCta();
                shareIcon.setVisibility(currentCardModel.isDisableShare() ? View.GONE : View.VISIBLE);
            }
            return;
        }

        showVideoState();

        authorName = currentCardModel.getAuthorName();

        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        // isGroupCard and ownerId must be set before bindAuthor and the follow checks below, which
        // read them. Group JSON that parses to null turns the card back into an author card owned
        // by the author id.
        isGroupCard = currentCardModel.shouldShowGroupInfo();

        if (isGroupCard) {
            groupInfo = new Gson().fromJson(currentCardModel.getGroupInfoString(), SearchGroup.class);
            if (groupInfo != null) {
                ownerId = groupInfo.getId();
            } else {
                isGroupCard = false;
                ownerId = currentCardModel.getAuthorId();
            }
        } else {
            ownerId = currentCardModel.getAuthorId();
        }

        bindAuthor();

        boolean showsByLine = !currentCardModel.isReply();

        videoTitle.setVisibility(View.VISIBLE);
        byLineView.setVisibility(showsByLine ? View.VISIBLE : View.GONE);

        updateActionVisibility();

        setTitle(currentCardModel.getTitle());
        setSummary(currentCardModel.getSummary());
        updateCta();

        String byLine = "";
        boolean hasBytes = false;

        if (!TextUtils.isEmpty(currentCardModel.getByLine())) {
            byLine = buildByLineSpans(currentCardModel.getByLine());
            hasBytes = true;
        }

        String viewString = "";
        if(currentCardModel.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && currentCardModel.getViewCount() >= 0) {
            String views = AppUtils.formatCompactCount(currentCardModel.getViewCount(), 0);
        } else {
            if (currentCardModel.getViewCount() >= 0 && showsByLine) {
                viewString = AppUtils.formatCompactCount(currentCardModel.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, R.string.views);
                hasBytes = true;
            }
        }

        if (hasBytes) {
            byLine = viewString + (TextUtils.isEmpty(viewString) || TextUtils.isEmpty(byLine) ? "" : " | ") + byLine;
            byLineView.setText(byLine);
            byLineView.setVisibility(View.VISIBLE);
        } else {
            byLineView.setVisibility(View.GONE);
        }

        isUserPost = currentCardModel.isUserPost();
        tagsList =  currentCardModel.getTagsList();

        // Replies keep their line limits; for other cards an empty title gets zero lines so it
        // takes no height, and a title gets 1 up to getTitleMaxLines lines.
        if (showsByLine) {
            if(TextUtils.isEmpty(videoTitle.getText().toString())) {
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(currentCardModel.getTitleMaxLines());
                videoTitle.setMinLines(1);
            }
        }


        if(!canShowFollow()) {
            hideFollow();
        } else {
            if (isGroupCard) {
                isGroupJoined = AppUtils.getStoredToggle(ownerId, currentCardModel.isGroupFollowing());
            } else {
                isFollowing = AppUtils.getStoredSetFlag(ownerId, currentCardModel.isUserFollowing());
            }

            updateFollowButton(true);
        }

        verifiedBadge.setVisibility(isVerified ? View.VISIBLE : View.GONE);

        isLiked = AppUtils.getStoredStringFlag(currentCardModel.getCardId(), currentCardModel.isLike());

        updateLikeIcon();

        boolean alreadySaved = RealmHelper.getInstance().isBookmarked(currentCardModel.getCardId());
        updateSaveIcon(alreadySaved);

        likeCount = currentCardModel.getLikeCount();
        updateCounts();

        videoUrl = currentCardModel.getFullscreenVideoUrl();

        // When videoUrl is not a local file, the segment max starts at 100; setProgress2 can
        // replace it later.
        if(!AppUtils.fileExists(videoUrl)) {
            progressBars.get(currentIndex + "").setMax(100);
        }

        if(RemoteConfigManager.getInstance().isExtendSession()) {
            refreshMoreIcon();
        }

        // MeasureData takes the card's hw ratio, while the player's own height is set below from
        // the screen height.
        TextureMeasurer.MeasureData measureData = new TextureMeasurer.MeasureData(currentCardModel.getCard().getHwRatio());

        long parentId = AppUtils.hashForTab(currentCardModel.isReply(),
                currentCardModel.getCard().getId(),
                currentCardModel.getParentId(),
                currentCardModel.getFeedId());

        VideoPlayerData videoPlayerData = new VideoPlayerData.Builder()
                .withPosition(cardPosition)
                .withParentItemId(Long.parseLong(parentId + ""))
                .withCardId(currentCardModel.getCard().getId())
                .withVideoSourceText(currentCardModel.getCard().getVideoSource())
                .withImageUrl(currentCardModel.getThumbUrl())
                .withVideoUri(Uri.parse(videoUrl))
                .withChunklessPreparation(currentCardModel.allowChunklessPreparation())
                .withSensitiveVideo(currentCardModel.isSensitiveVideo())
                .build();

        videoPlayer.bindVideoData(videoPlayerData)
                .withVideoCallback(this)
                .withDimensHelper(getItem())
                .withPlaybackChecker(presenter)
                .withListener(this)
                .withMeasureData(measureData);

        // Full width for both; compact cards are 100 dp shorter than the screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, isCompact ? ActivityUtils.getScreenHeight(context) - AppUtils.dpToPxInt(100) : ActivityUtils.getScreenHeight(context));
        videoPlayer.setLayoutParams(params);

        // On a first bind the timestamp reset comes before playNow and resumeNow after it.
        if(isFirstBind) {
            isPlaybackPending = false;
            videoPlayer.resetTimestamp();
        }
        videoPlayer.playNow();
        // updateFullscreenState runs after the bind, so picture-in-picture state applies to the
        // newly bound card.
        updateStateBadge();
        updateFullscreenState();

        if(isFirstBind) {
            videoPlayer.resumeNow();
        }
    }

    /**
     * Steps back one card: the current segment is zeroed, the presenter is told about the new card
     * and it is bound as a first bind. At index 0 nothing happens.
     */
    private void goPrevious() {
        if(currentIndex == 0) {
            return;
        }

        int oldIndex = currentIndex;

        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setProgress(0);
        }

        currentIndex--;

        if(oldIndex != currentIndex) {
            bindCardAt(currentIndex);
        }

        bindCurrentCard(true);
    }

    private void finishFeed() {
        presenter.onPlayerReady();
    }

    /**
     * Moves to the next card, filling the finished segment to its max. With three segments (parent
     * and two replies) and currentIndex 2, the index wraps to 0 and every segment resets.
     */
    private void goNext() {
        // A non-empty replyOffset starts a fetch of more replies from that offset for the parent
        // card on each advance.
        if(!TextUtils.isEmpty(replyOffset) && cardModels.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startFetchRepliesTask(cardModels.get("0").getCard().getId(), replyOffset);
        }

        int oldIndex = currentIndex;
        if (currentIndex < progressBars.size() - 1) {
            currentIndex++;

            if (progressBars.get(oldIndex + "") != null) {
                progressBars.get(oldIndex + "").setProgress(progressBars.get(oldIndex + "").getMax());
            }

        } else {
            // past the last segment: wrap around to the first one
            currentIndex = 0;
            resetProgressBars();
            // After the last card, outside SingleCardActivity and when presenter.isPlayingAt is
            // false for this position: in picture-in-picture the thumbnail shows and the feed
            // finishes; with autoplay-next on, the video rewinds, pauses and the countdown starts.
            // Otherwise playback restarts from the parent.
            if (!(context instanceof SingleCardActivity) && !isPreview() && !presenter.isPlayingAt(cardPosition)) {
                if(isInPip()) {
                    if(videoPlayer != null) {
                        videoPlayer.completeState();
                        videoPlayer.showThumb();
                    }

                    finishFeed();
                    return;
                }

                if (MainApplication.getSettings().isAutoPlayNextEnabled()) {
                    // Restoring oldIndex keeps the last card on screen under the countdown.
                    currentIndex = oldIndex;
                    if (videoPlayer != null) {
                        videoPlayer.seekToPosition(0);
                        videoPlayer.pauseNow();
                    }

                    startCountdown();
                    return;
                }
            }
        }

        if(oldIndex != currentIndex) {
            bindCardAt(currentIndex);
        }

        bindCurrentCard(true);
    }

    /**
     * In the user-replies feed the parent opens in SingleCardActivity; elsewhere the index is set
     * to the last segment so goNext takes its wrap-around branch.
     */
    public void openReplyParent() {
        if(currentCardModel != null && Constants.CategoryTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(currentCardModel.getFeedId())) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", currentCardModel.getParentId());
            context.startActivity(intent);
        }
        else {
            currentIndex = progressBars.size() - 1;
            goNext();
        }
    }

    /**
     * A link to this card's own parent also jumps back to the parent in place; SingleCardActivity
     * then opens for any non-empty id.
     */
    private void openSingleCard(String id, String title) {
        if(TextUtils.isEmpty(id)) {
            return;
        }

        if(cardModels != null && cardModels.size() > 0 && cardModels.get("0") != null) {
            if(id.equalsIgnoreCase(cardModels.get("0").getCardId())) {
                currentIndex = progressBars.size() - 1;
                goNext();
            }
        }

        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", id);
        context.startActivity(intent);
    }

    /**
     * Side taps act only on the active card and not while presenter.isPlaying() is true. Without
     * replies they toggle controls; with replies they hide controls and step one card.
     */
    @OnClick(R.id.left_click)
    public void onLeftClicked() {
        if(!isActiveCard()) {
            return;
        }

        if (presenter.isPlaying()) {
            return;
        }

        if(replyTotal == 0) {
            toggleControls();
        } else {
            onHideControls();
            goPrevious();
        }
    }

    @OnClick(R.id.right_click)
    public void onRightClicked() {
        if(!isActiveCard()) {
            return;
        }

        if (presenter.isPlaying()) {
            return;
        }

        if(replyTotal == 0) {
            toggleControls();
        } else if(progressBars.size() > 1) {
            onHideControls();
            goNext();
        }
    }

    @Override
    public void onHideControls() {
        hideControls(true);
    }

    /**
     * The group info goes out as a sticky event before the activity starts, so it is held for the
     * new screen when it subscribes.
     */
    private void openGroupPage(String id, String title) {
        AnalyticsLogger.logGroupNameClick(id, title, "video_title");
        Intent intent = new Intent(context, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(groupInfo));
        context.startActivity(intent);
    }

    /**
     * A reply's byline leads to its parent; other bylines act like a tap on the player.
     */
    @OnClick(R.id.by_line)
    public void onByLineClicked() {
        if(currentCardModel != null && currentCardModel.isReply()) {
            openReplyParent();
        }
        else {
            onPlayerParentClicked();
        }
    }

    @OnClick(R.id.video_player_view)
    public void onPlayerParentClicked() {
        if(!isActiveCard()) {
            return;
        }

        if (presenter.isPlaying()) {
            return;
        }

        toggleControls();
    }

    /**
     * The presenter is called 150 ms later, while the zoom plays, with the field values as they
     * are at that moment.
     */
    @OnClick(R.id.more_icon)
    public void moreIconClicked(View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onItemChanged(isUserPost, currentCardModel, cardPosition, isEditable);
            }
        }, 150);
    }

    @OnClick(R.id.cancel_timer)
    public void cancelTimerClicked() {
        if (countdownSubscription == null) return;

        countdownSubscription.dispose();
    }

    /**
     * Shows the timer views and counts down from the configured seconds plus one.
     */
    private void startCountdown() {
        timerHeaderTv.setVisibility(View.VISIBLE);
        timerTextTv.setVisibility(View.VISIBLE);
        cancelTimerTv.setVisibility(View.VISIBLE);

        startCountdownTimer(RemoteConfigManager.getInstance().getAutoplaySeconds() + 1);
    }

    /**
     * Unless the global isLargeScreen flag is on, controls hide at once when playing and fade out
     * otherwise.
     */
    @Override
    public void setPlaying(boolean isPlaying) {
        if(!MainApplication.isLargeScreen()) hideControls(isPlaying);
    }

    @Override
    public void seekTo(long position) {
        videoPlayer.seekToPosition(position);
    }

    /**
     * Reports the summary's character count, or -1 without a card or summary.
     */
    @Override
    public int getIndex() {
        if(currentCardModel != null && currentCardModel.getSummary() != null) {
            return currentCardModel.getSummary().length();
        }

        return -1;
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    /**
     * Updates slot "0", then adds the list; updateAll true makes the list replace all replies and
     * restarts from the parent.
     */
    @Override
    public void onCardSelected(GenericCard card, List<GenericCard> list, boolean updateAll) {
        bindCard(card);
        bindCardList(card, list, updateAll);
    }

    @Override
    public void onCardUpdated(Card card, boolean isNewList) {
        bindCardWithList(((NewsCard) card).getCard(), isNewList);
    }

    /**
     * Clears the wrapper's card id, so getCardId returns null and onLikeChanged ignores events
     * until a new bind.
     */
    @Override
    public void onRecycle() {
        if(currentCardModel != null) {
            currentCardModel.setCardId(null);
        }
    }

    /**
     * Buffering time gathered from onProgressUpdate and the player; saveWatchTime reports and
     * zeroes it.
     */
    private int bufferedMs;
    private int totalDurationMs;

    long startTimeMillis;
    /**
     * Ends an autoplay countdown: hides the timer, reports the current card to the presenter again
     * when there are replies, logs a zero timer value and shows play controls. Runs when the
     * countdown subscription is disposed.
     */
    public void pauseFeedPlayback() {
        hideTimer();

        if(replyTotal > 0) {
            bindCardAt(currentIndex);
        }

        if (currentCardModel != null) {
            AnalyticsLogger.logAutoplayTimer(currentCardModel.getCardId(), 0);
        }
        onPlayClick();
    }

    /**
     * Starts one run of the follow zoom with the listener that may schedule the next.
     */
    Runnable showFollowRunnable = new Runnable() {
        @Override
        public void run() {
            if(followAnimation == null) {
                return;
            }

            followAnimation.setAnimationListener(followAnimationListener);
            followUserBt.startAnimation(followAnimation);
        }
    };

    Animation.AnimationListener followAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Reschedules the zoom 1 s later while this card is active and the viewer still hasn't
            // followed or joined, which makes it repeat.
            if(isActiveCard() &&  (isGroupCard ? !isGroupJoined : !isFollowing)) {
                scheduleFollowAnimation(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Acts once per retry window: the first call moves the player to its end state and resumes;
     * later calls return until onBind or onSeekStart resets retryCount.
     */
    @Override
    public void onReady() {
        if(retryCount > 0 || videoPlayer == null) {
            return;
        }

        retryCount++;

        videoPlayer.transitionToEnd();
        videoPlayer.resumeNow();
    }

    @Override
    public GenericCard getGenericCard() {
        return cardModels.get("0") == null ? null : cardModels.get("0").getCard();
    }

    /** Re-reads the parent card's reply count, as binding the card does. */
    @Override
    public void refreshReplyCount() {
        replyTotal = getGenericCard() == null ? 0 : getGenericCard().getReplyCount();
    }

    /**
     * Positions drive the current segment directly, so setProgress2 must set the max in the same
     * unit: with a max of 60 000, ms 30 000 fills half.
     */
    @Override
    public void onSeekTo(long ms) {
        maybeShowComments(ms);
        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setProgress((int) ms);
        }
    }

    @Override
    public void onPlayerInit() {
    }

    /**
     * One-time setup run from createView: tooltips and countdown labels, follow defaults, tap
     * zones, letter spacing, seek buttons and a single full-width segment "0".
     */
    @Override
    public void onPlayerBuffer() {
        setIconLabels();
        isFollowing = false;
        isVerified = false;
        isGroupCard = false;
        isGroupJoined = false;
        followAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        setCountdownLabels();
        adjustAuthorLayout();
        updatePipInfo();

        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) leftClick.getLayoutParams();
        // Each side tap zone is a quarter of getItemHeight(); 1080 px gives 270 px.
        leftParams.width = getItemHeight()/4;
        leftClick.setLayoutParams(leftParams);

        isVideoShown = false;

        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) rightClick.getLayoutParams();
        rightParams.width = getItemHeight()/4;
        rightClick.setLayoutParams(rightParams);

        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        byLineView.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));

        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));

        // hasSeekControls, set from remote config, decides whether seek and volume buttons join
        // the control fades.
        if(RemoteConfigManager.getInstance().isEnableSeekButtons()) {
            hasSeekControls = true;
            seekBackView.setSeekInfo(this);
            seekFrwdView.setSeekInfo(this);
        } else {
            hasSeekControls = false;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) volumeBt.getLayoutParams();
            volumeBt.setLayoutParams(params);
        }

        progressBarLayout.removeAllViews();
        ProgressBar progressBar = createProgressBar();
        int width = getItemHeight();
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(width, getProgressBarHeight()));
        progressBarLayout.addView(progressBar);
        progressBars.put("0", progressBar);
        // A player already playing sets the segment's max to its duration right away.
        if (videoPlayer != null && videoPlayer.isPlayingNow()) {
            progressBar.setMax((int) getDurationMs());
        }
        progressBarStates.put(progressBar, true);

        applyLayoutSizes();
    }

    /**
     * Rebinds the current card through goNext: stepping back first makes goNext land on the same
     * index. At index 1 of 3 this goes 1, 0, 1 and fills segment 0 to its max; at 0 it goes to -1
     * and back to 0, and the missing bar "-1" is skipped.
     */
    @Override
    public void onPlayerPrepare() {
        currentIndex--;
        goNext();
    }

    /**
     * Resolves link text to an id through mentionMap and opens a hashtag page, profile or single
     * card by the entry's type; text with no entry is ignored.
     */
    @Override
    public void onMessage(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        String id = findMentionId(name);

        if (TextUtils.isEmpty(id)) {
            return;
        }

        String type = mentionValue(id);

        if (AppUtils.isTagType(type)) {
            openHashTag(id, name);
        } else if (AppUtils.isUserType(type)) {
            openUserProfile(id, name);
        } else if (AppUtils.isCardType(type)) {
            openSingleCard(id, name);
        }
    }

    /**
     * Opens reply recording for the card on screen 150 ms after the zoom starts. A reply being
     * watched is answered on its parent, with the author taken from slot 0. A card version of -1
     * opens nothing.
     */
    @OnClick(R.id.reply_icon)
    public void replyViewClicked() {
        if (currentCardModel == null || currentCardModel.getCard() == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        replyIcon.startAnimation(animation);
        AnalyticsLogger.logCardEvent(currentCardModel.getCardId());
        replyIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCardModel == null || currentCardModel.getCard() == null || context == null) {
                    return;
                }

                if (currentCardModel.getVersion() == -1)
                    return;

                String parentId;
                String authorName;

                if (currentCardModel.isReply()) {
                    parentId = currentCardModel.getParentId();
                    authorName = cardModels != null && cardModels.get("0") != null ? cardModels.get("0").getAuthorName() : "";
                } else {
                    parentId = currentCardModel.getCardId();
                    authorName = currentCardModel.getAuthorName();
                }

                // Influencer mode picks InfluencerCreatePostActivity; either activity gets the
                // UserRecordActivity2 extra keys and a copy of the tags.
                Intent intent = new Intent(context, MainApplication.getSettings().isInfluencerMode() ? InfluencerCreatePostActivity.class : UserRecordActivity2.class);
                intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                intent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, parentId);
                intent.putExtra(UserRecordActivity2.EXTRA_PARENT_AUTHOR, authorName);
                intent.putStringArrayListExtra(UserRecordActivity2.EXTRA_TAGS, tagsList != null ? new ArrayList<>(tagsList) : new ArrayList<>());
                context.startActivity(intent);
            }
        }, 150);
    }

    @OnClick(R.id.state_text_conatiner)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showCardOptionsPlaceholder();
    }

    /**
     * Reads the bookmark state from Realm before the login check. Logged-in users see the icon
     * flip at once; the new state is stored and logged, and the posted AdStub makes each
     * registered card, this one too, reload its save icon in onSaveChanged.
     */
    @OnClick(R.id.save_icon)
    public void onSaveClicked() {
        FeedItem feedItem = new FeedItem(isUserPost, currentCardModel, cardPosition, isEditable, currentCardModel != null ? currentCardModel.isEditable() : false,  currentCardModel != null ? currentCardModel.getLocationName() : "");

        if(feedItem.getCardId() == null) {
            return;
        }

        boolean alreadySaved = RealmHelper.getInstance().isBookmarked(feedItem.getCardId());
        feedItem.setCardSaved(alreadySaved);
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow((Activity) context, UserAction.SAVE.getString());
            return;
        }

        Animation  animation =  AnimationUtils.loadAnimation(context , R.anim.like_anim);
        saveIcon.startAnimation(animation);

        updateSaveIcon(!feedItem.isCardSaved());

        feedItem.setCardSaved(!feedItem.isCardSaved());

        RealmHelper.getInstance().setBookmark(feedItem.getCardId(), feedItem.isCardSaved());

        AnalyticsLogger.logSaveToGallery(feedItem.getCardId(), feedItem.isCardSaved());

        AdStub emptyHolder = new AdStub();
        EventBus.getDefault().post(emptyHolder);
    }

    @OnClick(R.id.like_icon)
    public void onLikeClick() {
        toggleLike();
    }

    /**
     * Hands the card and "@" handle to presenter.onCardPlay 150 ms after the zoom starts, if a
     * card is still bound then.
     */
    @OnClick(R.id.share_icon)
    public void onVideoShareClicked(View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        shareIcon.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCardModel != null && currentCardModel.getCard() != null) {
                    presenter.onCardPlay(currentCardModel.getCard(), cardPosition, "@" + authorName);
                }
            }
        }, 150);
    }

    /**
     * With a bound card, an existing chat for it opens support chat; otherwise ChatAlertDialog
     * asks first, titled with the card title when sharing is off and the share URL otherwise.
     * Without a card, support chat opens directly. The dialog needs context to be an
     * AppCompatActivity.
     */
    @OnClick(R.id.chat_icon)
    public void onChatViewClicked() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        chatIcon.startAnimation(animation);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(currentCardModel != null && currentCardModel.getCard() != null) {
                    if(RealmHelper.getInstance().hasChat(currentCardModel.getCardId())) {
                        AppUtils.openSupportChat();
                    }
                    else {
                        ChatAlertDialog dialog = new ChatAlertDialog();
                        Bundle b = new Bundle();
                        b.putString("card_id", currentCardModel.getCardId());
                        b.putString("title", currentCardModel.isDisableShare() ? currentCardModel.getTitle() : currentCardModel.getShareUrl());
                        dialog.setArguments(b);
                        dialog.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
                    }
                }
                else {
                    AppUtils.openSupportChat();
                }
            }
        }, 150);
    }

    /**
     * Shortens the zoom to 40 ms and opens comments through onPlayerEnd 80 ms later.
     */
    @OnClick({R.id.comment_count, R.id.msg_icon})
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        animation.setDuration(40);
        commentIcon.startAnimation(animation);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPlayerEnd();
            }
        }, 80);
    }

    /**
     * Entry point for a new card: loads its stored replies from Realm and binds both through
     * onCardBound.
     */
    @Override
    public void bindCard(Card card, int cardPosition) {
        GenericCard card1 = ((NewsCard) card).getCard();
        onCardBound(card, cardPosition, RealmHelper.getInstance().getRepliesOf(card1));
    }

    /**
     * Binds a parent card with its replies: sets position and volume icon, builds segments and
     * card slots, shows card 0 as a non-first bind, binds the top bar and registers with EventBus.
     * It relies on onBind having reset index, bars and bus registration.
     */
    @Override
    public void onCardBound(Card card, int cardPosition, List<GenericCard> list) {
        GenericCard card1 = ((NewsCard)card).getCard();
        volumeChanged = false;
        this.cardPosition = cardPosition;

        isPendingReset = true;
        setVolumeIconStatus(!MainApplication.isAppVisible());

        replyOffset = card1 == null ? "" : card1.getReplyOffset();
        replyTotal = card1 == null ? 0 : card1.getReplyCount();
        // Without replies no bars are built here, and the single segment "0" left by onBind is
        // used.
        if (replyTotal > 0) {
            createProgressBars(replyTotal + 1);
        }
        buildCardModels(list, card1);

        bindCurrentCard(false);

        Bundle translationBundle = cardModels != null && cardModels.get("0") != null ? cardModels.get("0").getBundle() : card1 == null ? new Bundle() : AppUtils.parseBundle(card1.getDataStr());
        topBarView.bindData(context, card1, cardPosition, null, translationBundle, true);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        commentsLoaded = false;
    }

    /**
     * Remembers the pause, so onPlayerAttach resumes playback when the view is attached again.
     */
    @Override
    public void onPlayerPause() {
        isPlaybackPending = true;
    }

    @Override
    public void onVisibilityChanged(boolean selected) {
        isSelectedCard = selected;
    }

    @Override
    public void setPlayerListener(CardPlayerCallback videoPlayerCallback) {
        this.presenter = videoPlayerCallback;
    }

    @Override
    public void onPlayerAttach() {
        if (videoPlayer != null && isPlaybackPending) {
            videoPlayer.resumeNow();
        }
    }

    /**
     * Ready means a player that is playing now, with autoplay enabled and the global isLargeScreen
     * flag off.
     */
    @Override
    public boolean isPlayerReady() {
        return videoPlayer != null && !MainApplication.isLargeScreen() && videoPlayer.isPlayingNow() && MainApplication.getSettings().isAutoPlayEnabled();
    }

    /**
     * Only records the requested mute, forced on when a player exists and the global isLargeScreen
     * flag is set. With autoplay off the flag is set, which makes setVisible show play controls
     * and the thumbnail instead of playing.
     */
    @Override
    public void setMuted(boolean mute) {

        if (videoPlayer != null) {
            mute = MainApplication.isLargeScreen() || mute;
        }

        isMutedRequested = mute;

        if (!MainApplication.getSettings().isAutoPlayEnabled() && videoPlayer != null) {
            MainApplication.setLargeScreen(true);
        }
    }

    /**
     * Updates the parent, then reloads stored replies and binds them as the reply list; replyTotal
     * changes only when stored replies exist.
     */
    public void bindCardWithList(GenericCard card, boolean isNewList) {
        bindCard(card);
        List<GenericCard> replies = RealmHelper.getInstance().getRepliesOf(card);

        if(!AppUtils.isCollectionEmpty(replies)) {
            replyTotal  = replies.size();
        }

        // The stored list holds every reply, those already held too: they are let go first, so
        // each is held once.
        cardModels.keySet().retainAll(Arrays.asList("0"));
        bindCardList(card, replies, isNewList);
    }

    /**
     * Appends replies after the slots already held: with "0" and "1" present, two replies become
     * "2" and "3". isNewList keeps only a fresh slot "0" and restarts from the parent; otherwise a
     * card is bound only if none is shown yet.
     */
    public void bindCardList(GenericCard card, List<GenericCard> replies, boolean isNewList) {
        int count = cardModels.size();
        if(isNewList) {
            cardModels.clear();
            cardModels.put("0", new CardWrapper(card));
            count = 1;
        }

        for(int x = 0;x < replies.size();x++) {
            CardWrapper cardWrapper = new CardWrapper(replies.get(x));
            cardModels.put(count + "", cardWrapper);
            count++;
        }

        if(isNewList) {
            currentIndex = 0;
            bindCurrentCard(true);
        } else if(currentCardModel == null) {
            bindCurrentCard(true);
        }
    }


    @Override
    public void setVolumeBtVisibility(boolean visible) {
    }

    /**
     * Flips the like locally and keeps the count at 0 or more: unliking at 0 gives -1, which
     * becomes 0. The cached like is posted for other cards, saved in Realm and logged. Logged-out
     * users go to login, and blocked authors get a toast with no change.
     */
    private void toggleLike() {
        if(!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
            return;
        }

        if(currentCardModel == null) {
            return;
        }

        if (currentCardModel.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.user_blocked_like));
            return;
        }

        Animation  animation =  AnimationUtils.loadAnimation(context , R.anim.like_anim_full_screen);
        likeIcon.startAnimation(animation);

        isLiked = !isLiked;
        likeCount = isLiked ? likeCount + 1 : likeCount - 1;

        likeCount = Math.max(0, likeCount);

        updateLikeIcon();
        likeCountTv.setText(AppUtils.formatCompactCount(likeCount, 0));

        LikeCacheHolder likeCacheHolder = new LikeCacheHolder(new LikeCacheModel(currentCardModel.getCardId(), isLiked, likeCount));
        EventBus.getDefault().post(likeCacheHolder);

        RealmHelper.getInstance().saveLike(currentCardModel.getCardId(), isLiked, likeCount);

        AnalyticsLogger.logVideoLike(currentCardModel.getCardId(), isLiked);
    }

    /**
     * Takes like changes for this card id, compared case-insensitively, including the one this
     * view posted; only the icon is redrawn, not the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder likeCacheHolder) {
        if(likeCacheHolder.getLikeCache() == null || currentCardModel == null || currentCardModel.getCardId() == null) {
            return;
        }

        if(!currentCardModel.getCardId().equalsIgnoreCase(likeCacheHolder.getLikeCache().getId())) {
            return;
        }

        isLiked = likeCacheHolder.getLikeCache().isLike();
        updateLikeIcon();
    }

    /**
     * Adds each report's time to bufferedMs and keeps the latest buffered value as the total
     * duration for saveWatchTime.
     */
    @Override
    public void onProgressUpdate(long time, int buffered) {
        bufferedMs += time;
        totalDurationMs = buffered;
    }


    /**
     * The view tag caches "ON" or "OFF", so a call with the state already shown returns before
     * touching the image.
     */
    @Override
    public void setVolumeIconStatus(boolean on) {
        if(volumeBt.getTag() instanceof String && ((String) volumeBt.getTag()).equalsIgnoreCase((on)? "ON":"OFF")) {
            return;
        }

        volumeBt.setTag(!on ? "OFF" : "ON");
        volumeBt.setImageResource(on ? R.drawable.ic_volume_on_xml : R.drawable.ic_volume_off_xml);
    }

    /**
     * Reports the player's getAverageResolution value.
     */
    @Override
    public float getVolume() {
        return videoPlayer.getAverageResolution();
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
    public int getRank() {
        return playTapCount;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Current texture view size in pixels; 0 by 0 before layout.
     */
    @Override
    public VideoSize getCardMeta() {
        int width = videoPlayer.textureView.getWidth();
        int height = videoPlayer.textureView.getHeight();
        return new VideoSize(width, height);
    }

    @Override
    public List<String> getTags() {
        return tagsList;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    public String getCardId() {
        if (currentCardModel == null) {
            return null;
        }

        return currentCardModel.getCardId();
    }

    /**
     * The texture's global visible rect moved to start at top 0 with its height kept: top 300 and
     * bottom 1500 become 0 and 1200. Left and right stay in global coordinates.
     */
    @Override
    public Rect getBounds() {
        Rect surfaceBounds = new Rect();
        Point globalOffset = new Point();
        Rect bounds = new Rect();
        videoPlayer.getGlobalVisibleRect(bounds);
        videoPlayer.textureView.getGlobalVisibleRect(surfaceBounds, globalOffset);

        int height = surfaceBounds.height();
        surfaceBounds.top = 0;
        surfaceBounds.bottom = height;

        return surfaceBounds;
    }

    @Override
    public String getTitle2() {
        if (videoUrl != null) {
            MimeTypeMap.getFileExtensionFromUrl(currentCardModel.getFullscreenVideoUrl());
        }
        return null;
    }

    @Override
    public String getTitle3() {
        return cardModels.get("0") == null ? null : cardModels.get("0").getCardId();
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.FULL_VIDEO.toString();
    }

    /**
     * Quality string for convertible thumbnails, the high-quality constant when
     * ImageConverter.isHighQuality(); otherwise null.
     */
    @Override
    public String getSubtitle2() {
        return ImageConverter.isConvertible(currentCardModel.getThumbUrl()) ? ImageConverter.isHighQuality() ?  String.valueOf(ImageConverter.HIGH_QUALITY): String.valueOf(ImageConverter.DEFAULT_QUALITY) : null;
    }

    @Override
    public View getPlayerView() {
        return videoPlayer;
    }

    @Override
    public long getDurationMs() {
        return videoPlayer.getTotalDuration();
    }

    public boolean isPreview() {
        return false;
    }

    @Override
    public boolean isVisibleNow() {
        return isExpandedCard;
    }

    public HashMap<int[], String> findTagsAndMentions(String text, char prefix) {
        HashMap<int[], String> extracted = new HashMap<>();
        Pattern pattern = Pattern.compile(prefix == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            String group = matcher.group();
            extracted.put(new int[]{matcher.start(), matcher.end()}, group); //group is hashTag or mention
        }

        return extracted;
    }

    @Override
    public void onPauseClick() {
    }

    /**
     * Shown: resets the tap count, notifies the presenter, starts top-bar auto-hide and, for
     * verified authors not yet followed, the follow zoom. With autoplay on, controls hide and the
     * active card resumes, unless isLargeScreen is set, where play controls show. With autoplay
     * off the flag is set and the thumbnail shows with play controls.
     */
    @Override
    public void setVisible(boolean visible) {
        if (videoPlayer == null) {
            return;
        }

        if (visible) {
            this.playTapCount = 0;
            presenter.onMuteChanged(true);
            topBarView.scheduleAutoHide();
            setCountdownLabels();
            updatePipInfo();
            if(currentCardModel != null && isVerified && currentCardModel.shouldShowNewVerifiedView()) {
                if(isGroupCard ? !isGroupJoined : !isFollowing) {
                    scheduleFollowAnimation(false);
                }
            }

            if(MainApplication.getSettings().isAutoPlayEnabled()) {
                if(!MainApplication.isLargeScreen()) {
                    hideControls(true);
                }
                else {
                    showPlayControls(true);
                    videoPlayer.getPlayerView().setUseController(false);
                }

                if (!MainApplication.isLargeScreen()) {
                    if (isActiveCard() && !videoPlayer.isPlayingNow()) {
                        videoPlayer.resumeNow();
                    }
                }
            } else {
                MainApplication.setLargeScreen(true);
                if(!videoPlayer.isPlayingNow()) {
                    showPlayControls(true);
                    videoPlayer.showThumb();
                }
            }
        } else {
            // Hidden: controls go at once, the countdown is disposed (running pauseFeedPlayback),
            // the follow zoom stops, watch time is reported before the player pauses, and the
            // follow button is redrawn.
            hideControls(true);
            cancelTimerClicked();
            cancelFollowAnimation();
            saveWatchTime();
            onShowControls();
            topBarView.cancelAutoHide();
            videoPlayer.pauseNow();
            if(canShowFollow()) {
                updateFollowButton(true);
            }
        }
        // Runs in both cases and acts only on the active card.
        updateFullscreenState();
    }

    @Override
    public boolean isPlaying() {
        return isPlaybackPending;
    }

    @Override
    public void setControlsEnabled(boolean isPlaying) {
        animatePlayControls(true, isPlaying);
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onShowControls() {
    }

    @Override
    public void onSeekEnd() {
    }

    /**
     * Strips the card to the bare player filling its parent: action icons, author extras, top bar,
     * controls and tap zones go. onPlayerSeek restores them.
     */
    @Override
    public void onPlayerStart() {
        hideActionIcons();
        bioTv.setVisibility(View.GONE);
        followUserBt.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        verifiedBadge.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        hideControls(true);
        leftClick.setVisibility(View.GONE);
        rightClick.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        videoPlayer.setLayoutParams(params);

    }

    /**
     * Restores what onPlayerStart removed, for a real video only, resets the player height and
     * clears the pending picture-in-picture card setting. An inactive card is then hidden through
     * setVisible(false), whose final updateFullscreenState does nothing for an inactive card, so
     * the two don't call each other in a loop.
     */
    @Override
    public void onPlayerSeek() {
        if (!isPreview() && isVideoShown) {
            updateActionVisibility();
            topBarView.setVisibility(View.VISIBLE);
            followUserBt.setVisibility(!canShowFollow() ? View.GONE : View.VISIBLE);
            verifiedBadge.setVisibility(isVerified ? View.VISIBLE : View.GONE);
            userIcon.setVisibility(shouldShowVerified() || isGroupCard ? View.VISIBLE : View.GONE);
            leftClick.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
            params.height = isCompact ? ActivityUtils.getScreenHeight(context) - AppUtils.dpToPxInt(100) : ActivityUtils.getScreenHeight(context);
            videoPlayer.setLayoutParams(params);
            if (MainApplication.isLargeScreen()) {
                showPlayControls(true);
            }
            MainApplication.getSettings().setPendingPipCard(null);
        }

        if (!isActiveCard()) {
            setVisible(false);
        }
    }

    /**
     * Opens comments for the parent in slot "0": outside HomeActivity, CommentsActivity starts
     * with a sticky CardPosition and a slide-in transition; in HomeActivity only the sticky
     * CardPosition is posted, with 800 as its extra argument.
     */
    @Override
    public void onPlayerEnd() {
        if (cardModels.get("0") == null || cardModels.get("0").getCard() == null) {
            return;
        }

        if (!(context instanceof HomeActivity)) {

            Intent intent = new Intent(context, CommentsActivity.class);
            EventBus.getDefault().postSticky(new CardPosition(cardModels.get("0").getCard(), cardPosition));
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_in_from_bottom, R.anim.scale_down_xy);
        } else {
            EventBus.getDefault().postSticky(new CardPosition(cardModels.get("0").getCard(), cardPosition, 800));
        }
    }

    /**
     * Resets retryCount so onReady may act again, then advances to the next card.
     */
    @Override
    public void onSeekStart() {
        retryCount = 0;
        goNext();
    }

    private void setSummary(String summary) {

    }

    /**
     * Seeking one way stops the arrow animation of the opposite button.
     */
    @Override
    public void seek(Constants.Seek seek) {
        if(seek == Constants.Seek.BACK) {
            seekFrwdView.cancelArrowAnimation();
        } else {
            seekBackView.cancelArrowAnimation();
        }
    }

    public void hideTimer() {
        timerHeaderTv.setVisibility(View.GONE);
        timerTextTv.setVisibility(View.GONE);
        cancelTimerTv.setVisibility(View.GONE);
    }

    /**
     * Sets the current segment's max; positions from onSeekTo fill it.
     */
    @Override
    public void setProgress2(int progress) {
        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setMax(progress);
        }
    }

    private void setCountdownLabels() {
        timerHeaderTv.setText(AppUtils.getLocalizedString(context, R.string.upcoming_video));

        followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? R.string.join : R.string.follow));
    }

    /**
     * context must be an Activity; before Oreo this reports false.
     */
    private boolean isInPip() {
        if (AppUtils.isOreoOrAbove()) {
            Activity activity = (Activity) context;
            return activity.isInPictureInPictureMode();
        }

        return false;
    }



    @Override
    public VideoPlayer3 getVideoPlayer3() {
        return null;
    }

    /**
     * Counts down once per second on the main thread. With duration 6 the text first shows 6,
     * ticks 0 to 5 show 5 down to 0, and after the sixth tick onCountdownComplete hides the timer
     * and finishes the feed. Disposing early runs onCountdownStart through doOnCancel instead.
     */
    public void startCountdownTimer(int duration) {
        resetTimerText();

        timerTextTv.setText(String.valueOf(duration));
        animateTimerIn();
        countdownSubscription = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .take(duration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(this::onCountdownStart)
                .subscribe(tick -> onCountdownTick(duration, tick),
                        (error) -> onCountdownError(error),
                        this::onCountdownComplete);
    }

    private void onCountdownStart() throws Throwable {
        pauseFeedPlayback();
    }

    /**
     * timeLeft = duration − tick − 1, so the last tick shows 0.
     */
    private void onCountdownTick(int duration, Long tick) throws Throwable {
        Long timeLeft = duration - tick - 1;
        resetTimerText();
        timerTextTv.setText(String.valueOf(timeLeft));
        animateTimerIn();
    }

    private static void onCountdownError(Throwable e) throws Throwable {
        AppLogger.logException(e);
    }

    private void onCountdownComplete() throws Throwable {
        hideTimer();
        finishFeed();
    }

    /**
     * Builds an ExoPlayer from the given track selector and load control and hands it to
     * presenter.setAdVideoPlayer before returning it.
     */
    @Override
    public SimpleExoPlayer createPlayer(TrackSelector dataFactory, LoadControl extractorsFactory) {
        SimpleExoPlayer adVideoPlayer = new SimpleExoPlayer.Builder(context)
                .setTrackSelector(dataFactory)
                .setLoadControl(extractorsFactory)
                .build();

        presenter.setAdVideoPlayer(adVideoPlayer);
        return adVideoPlayer;
    }

    //region event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        // Placeholder events refresh only the active card.
        if(isActiveCard()) {
            refreshAfterEvent(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagState event) {
        refreshAfterEvent(event.isEnabled());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolderTwo event) {
    }

    /**
     * Sets the volume icon from a posted mute state: on when not muted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(ActiveState activeState) {
        setVolumeIconStatus(!activeState.isActive());
    }

    /**
     * Applies follow changes for this card's owner id, compared case-insensitively, including the
     * one requestFollow posted from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent textBoolFlag) {
        if (textBoolFlag == null || textBoolFlag.getText() == null) {
            return;
        }

        if (!textBoolFlag.getText().equalsIgnoreCase(ownerId)) {
            return;
        }

        isFollowing = textBoolFlag.isFlag();
        updateFollowButton(false);
    }

    /**
     * Same as onFollowStatusChanged for group membership.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent textBoolFlag) {
        if (textBoolFlag == null || textBoolFlag.getText() == null) {
            return;
        }

        if (!textBoolFlag.getText().equalsIgnoreCase(ownerId)) {
            return;
        }

        isGroupJoined = textBoolFlag.isFlagged();
        updateFollowButton(false);
    }

    /**
     * Reloads the save icon from Realm; needs a bound card, since it reads currentCardModel's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveChanged(AdStub emptyHolder) {
        boolean alreadySaved = RealmHelper.getInstance().isBookmarked(currentCardModel.getCardId());
        updateSaveIcon(alreadySaved);
    }
    //endregion
}
