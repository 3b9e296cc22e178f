/*
 * Wraps a player view, a texture view and a thumbnail image into one card video view that callers
 * drive through setViewState. Callers first configure it with the chained setters, then BIND loads
 * the thumbnail, sizes the texture and attaches the listener without playing, PLAY starts
 * playback, PAUSE pauses and shows the thumbnail, and RELEASE resets timing and releases the
 * player. The player listener hides the thumbnail once playing, times buffering spells and logs
 * the start-up delay once per resetPlayback. It also keeps a time-weighted resolution total that
 * getAverageResolution drains, and a main-thread handler runs the position poller.
 */
package com.daltavex.video_public.ui;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.ivs.player.Cue;
import com.amazonaws.ivs.player.Player;
import com.amazonaws.ivs.player.PlayerException;
import com.amazonaws.ivs.player.PlayerView;
import com.amazonaws.ivs.player.Quality;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.activity.EditVideoActivity;
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.daltavex.video_public.ui.customviews.CustomTextureView;

import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.VideoPlayerFactory;
import app.cards.callbacks.PlayerControls;

import app.media.RemoteConfigManager;
import app.media.FeedDimensions;
import app.media.AppLogger;
import com.bumptech.glide.request.RequestListener;


public class VideoPlayer3 extends FrameLayout {
    @BindView(R.id.video_view) PlayerView playerView;
    @BindView(R.id.textureView) CustomTextureView textureView;
    @BindView(R.id.thumb) CustomImageView thumb;

    /**
     * Bound to the main looper; the position poller is posted here, and pausePlayer clears every
     * pending callback on it.
     */
    private Handler handler;

    /**
     * Stays null until startPlayback takes the view's player, and the getters that read it do no
     * null check, so call them only after BIND or PLAY.
     */
    private Player player;
    private FeedDimensions videoFormat;

    private String videoId;
    private float aspectRatio;
    private CardPlayerCallback adSource;
    private String imageUrl;
    /**
     * Only passed to adSource.isSeekAllowed, which decides whether buffering is timed and whether
     * the poller runs.
     */
    private long startPosition;
    private int loopLimit;
    private VideoPlayerFactory progressTracker;
    private String source;
    private Uri videoUri;
    /**
     * Position captured when a timed buffering spell starts; startPlayback seeks back to it when
     * above 0, and a timed READY, stopPlayer or reset sets it back to 0.
     */
    private long seekPosition;

    /**
     * Wall-clock millis when the current buffering spell began; 0 means no spell is open.
     */
    private long bufferingStart;
    /**
     * Wall-clock millis when the current resolution segment began; 0 means none is being timed.
     */
    private long playStartTime = 0;

    /**
     * Running total of width in pixels times seconds played at that width.
     */
    private float averageResolutionSum = 0.0f;
    /**
     * Last width reported by the player; 0 means no size has been seen since the last reset.
     */
    private long videoWidth;
    private boolean buffering;
    private boolean chunklessPreparation;
    private TimeInterpolator interpolator = new AccelerateInterpolator();
    private long totalBufferingTime = 0;
    private long startDelayTime = 0;
    private RequestListener<Drawable> imageLoadListener;
    private long resumeTime;
    /**
     * Makes the start-up delay be logged at most once per resetPlayback.
     */
    private boolean counted;
    private int loopCounter = 0;
    private boolean needsRestart;
    /**
     * Last state applied through setViewState; null until the first call.
     */
    private PlayerViewState viewState;
    private Animator.AnimatorListener fadeListener;

    public VideoPlayer3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The listener is built on first use and reused for every later fade.
     */
    private void fadeOutThumb() {
        if (fadeListener == null) {
            fadeListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removed from layout once fully faded, so it no longer covers the video.
                    thumb.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled fade leaves the thumbnail fully opaque and visible instead of
                    // half faded.
                    thumb.setAlpha(1f);
                    thumb.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
        }
        // Fades to transparent over 500 ms, speeding up toward the end.
        thumb.animate().alpha(0).setInterpolator(interpolator).setDuration(500).setListener(fadeListener);
    }


    Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onError(@NonNull PlayerException error) {
        }

        @Override
        public void onQualityChanged(@NonNull Quality quality) {

        }

        @Override
        public void onDurationChanged(long duration) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            // Closes the segment at the old width before switching; the first size report has no
            // earlier segment. For example, 1280 px shown for 4 s adds 5120.
            if (videoWidth != 0) {
                accumulateResolution(true);
            }

            videoWidth = width;
        }

        @Override
        public void onSeekCompleted(long position) {

        }

        @Override
        public void onRebuffering() {

        }

        @Override
        public void onCue(@NonNull Cue cue) {

        }

        @Override
        public void onStateChanged(@NonNull Player.State state) {
            // Only PLAYING, BUFFERING and READY are acted on; other states fall through.
            switch (state) {
                case PLAYING:
                    thumb.setVisibility(GONE);
                    break;
                case BUFFERING:
                    buffering = true;
                    // Buffering is only timed when the ad source allows seeking at the start
                    // position.
                    if (adSource != null && adSource.isSeekAllowed(startPosition)) {
                        seekPosition = player.getPosition();
                        // A later BUFFERING event in the same spell leaves the start time
                        // unchanged.
                        markBufferingStart();
                    }
                    break;
                case READY:
                    buffering = false;
                    if (RemoteConfigManager.getInstance().isBufferAnalyticsEnabled() && bufferingStart > 0) {
                        long bufferTime = System.currentTimeMillis() - bufferingStart;
                        totalBufferingTime = totalBufferingTime + bufferTime;
                        // The reported spell is capped at 300000 ms, so a 400000 ms spell is sent
                        // as 300000; the total above keeps the uncapped value.
                        progressTracker.onProgressUpdate(Math.min(bufferTime, 300000L), (int) player.getDuration());
                        seekPosition = 0;
                    }
                    // Cleared whether or not analytics ran, so the next BUFFERING opens a fresh
                    // spell.
                    bufferingStart = 0;

                    playOrPauseAd();

                    if (RemoteConfigManager.getInstance().isDelayAnalyticsEnabled()) {
                        // resumeTime is set by startPlayback or resetPlayback, so the delay runs
                        // from the last resume to this first READY.
                        if (resumeTime != 0 && !counted) {
                            long autoPlayDelay = System.currentTimeMillis() - resumeTime;
                            startDelayTime = startDelayTime + autoPlayDelay;

                            // Also starts the first resolution segment and counts this start in
                            // loopCounter.
                            markPlayStart();
                            loopCounter++;
                            AnalyticsLogger.logInitialVideoDelay(videoId, videoUri.toString(), autoPlayDelay, player.getDuration(), source);

                            counted = true;
                        }
                    }
                    break;
            }
        }
    };


    private void init() {
        // Binding must follow inflation, because the bound views are looked up in the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.video_player_layer3, this);
        ButterKnife.bind(this);
        handler = new Handler(getContext().getMainLooper());
    }

    private void toggleControls(View v) {
        playerView.getControls().showControls(!playerView.getControls().isShown());
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    /**
     * Runs on BIND, before the player is attached: it loads the thumbnail and sizes the texture
     * view.
     */
    private void prepareVideo() {
        setChunklessPreparation(true);
        ActivityUtils.loadImage(MainApplication.getInstance().getApplicationContext(), imageUrl, thumb, imageLoadListener);


        // Layout params must already be set; a height of 0 falls back to 16:9 of the screen's
        // smaller side, for example 1080 px gives 607.
        int height = getLayoutParams().height;

        if (height == 0) {
            // 16:9 height derived from the screen width
            height = (int) (MainApplication.getScreenMinPx() * 9 / 16.0);
        }
        // Without a video format the texture view keeps its current size.
        if (videoFormat != null) {
            textureView.setAspectRatio(aspectRatio, videoFormat.getWidth(), height, true, null, false);
        }
    }

    private void pausePlayer() {
        // A failure while pausing is logged, not rethrown, and the thumbnail is still shown.
        try {
            if (player != null) {
                player.pause();
                // Stops the position poller along with any other pending handler work.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logException(e);
        }
        thumb.setAlpha(1f);
        thumb.setVisibility(VISIBLE);
    }

    private void startPlayback(boolean shouldPlay) {
        // A player already past BIND and not released or idle is simply resumed, with no new
        // listener or seek.
        if (player != null && viewState != PlayerViewState.BIND && viewState != PlayerViewState.RELEASE && viewState != PlayerViewState.IDLE) {
            if (shouldPlay) {
                player.play();
            }
            playOrPauseAd();
            return;
        }

        // Nothing is attached until a progress tracker is set, so setProgressTracker must come
        // before BIND or PLAY.
        if (progressTracker == null) {
            return;
        }

        // Start point for the autoplay delay that the READY branch measures.
        resumeTime = System.currentTimeMillis();

        player = playerView.getPlayer();
        playerView.getControls().setBackgroundResource(R.color.transparent);

        playerView.getControls().setOnClickListener(this::toggleControls);
        setupControls();

        // Removing first keeps repeated calls from registering the listener twice.
        player.removeListener(playerListener);
        player.addListener(playerListener);
        // Resumes from the position saved when buffering was timed.
        if (seekPosition > 0) {
            player.seekTo(seekPosition);
        }
        if (shouldPlay) {
            player.play();
        }
    }

    private void recycleView() {
        onRecycle();
    }

    public void onRecycle() {
    }

    private void releaseView() {
        reset();
    }

    private void playOrPauseAd() {
        setupControls();

        // When seeking is allowed and the screen is not large, the thumbnail fades and the poller
        // starts; otherwise only an edit-video context fades it and pauses.
        if (adSource != null && adSource.isSeekAllowed(startPosition) && !MainApplication.isLargeScreen()) {
            fadeOutThumb();
            // post message for on play progress
            handler.post(positionPoller);
        } else {
            if (getContext() instanceof EditVideoActivity) {
                fadeOutThumb();
                player.pause();
            }
        }
    }

    private void releasePlayer() {
        // Detaches the listener before releasing, so no callbacks reach this view afterwards.
        if (player != null) {
            player.removeListener(playerListener);
            player.release();
        }
    }

    private void markBufferingStart() {
        if (bufferingStart == 0) {
            bufferingStart = System.currentTimeMillis();
        }
    }

    private void markPlayStart() {
        playStartTime = System.currentTimeMillis();
    }

    /**
     * Adds the current width times the seconds since playStartTime, for example 720 px over 2500
     * ms adds 1800, and then optionally starts a new segment.
     */
    private void accumulateResolution(boolean markStart) {
        if (playStartTime != 0) {
            float playTime = (System.currentTimeMillis() - playStartTime) * 1.0f / 1000.0f;
            averageResolutionSum += (videoWidth * 1.0f) * playTime;
        }

        if (markStart) {
            markPlayStart();
        }
    }

    Runnable positionPoller = new Runnable() {
        public void run() {
            // The poller stops rescheduling once there is no player, a position or duration is
            // negative, or playback is not PLAYING.
            if (player == null) {
                return;
            }

            long currentPosition = player.getPosition();
            long totalPosition = player.getDuration();
            // not valid positions
            if (currentPosition < 0 || totalPosition < 0) {
                return;
            }

            // check current video is playing
            if (isPlaying()) {
                // Reposts itself with a 1 ms delay for as long as the video keeps playing.
                handler.postDelayed(positionPoller, 1);
            }
        }
    };

    public VideoPlayer3 setProgressTracker(VideoPlayerFactory adViewHolder) {
        this.progressTracker = adViewHolder;
        return this;
    }

    /**
     * Lets the next READY log a start-up delay again, measured from now.
     */
    public void resetPlayback() {
        counted = false;
        resumeTime = System.currentTimeMillis();
    }


    public boolean isBuffering() {
        return buffering;
    }

    public boolean isPlaying() {
        // Reads the view's own player rather than the field, so it works even before
        // startPlayback.
        return playerView.getPlayer().getState().equals(Player.State.PLAYING);
    }

    /** Whether the video has loaded enough to play: ready, or already playing. */
    public boolean isReady() {
        // Uses the view's player directly, like isPlaying.
        Player.State state = playerView.getPlayer().getState();
        return state == Player.State.READY || state == Player.State.PLAYING;
    }

    /**
     * Clears per-playback timing and releases the player; totals such as buffering time, start
     * delay, loop count and the resolution sum are kept.
     */
    public void reset() {
        seekPosition = 0;
        bufferingStart = 0;
        playStartTime = 0;
        videoWidth = 0;
        buffering = false;
        needsRestart = false;
        releasePlayer();
    }

    public void resetBufferingTime() {
        bufferingStart = 0;
    }

    public void resetPlayStart() {
        playStartTime = 0;
    }

    public void seekTo(long duration) {
        // Clamps to the range from 0 to the duration: -5 becomes 0, and 90000 with a 60000
        // duration becomes 60000.
        if (duration <= 0) {
            duration = 0;
        } else if (duration >= player.getDuration()) {
            duration = player.getDuration();
        }
        player.seekTo(duration);
        // Restarts the poller after the seek.
        handler.post(positionPoller);
    }

    public VideoPlayer3 setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public VideoPlayer3 setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public void setProgressListener(PlayerControls progressListener) {
    }

    public VideoPlayer3 setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public VideoPlayer3 setStartPosition(long startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    public void setMute(boolean mute) {
    }

    public VideoPlayer3 setLoopLimit(int loopLimit) {
        this.loopLimit = loopLimit;
        return this;
    }

    public VideoPlayer3 setAdSource(CardPlayerCallback adSource) {
        this.adSource = adSource;
        return this;
    }

    public VideoPlayer3 setVideoFormat(FeedDimensions videoFormat) {
        this.videoFormat = videoFormat;
        return this;
    }

    public VideoPlayer3 setSource(String source) {
        this.source = source;
        return this;
    }

    public VideoPlayer3 setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
        // Loads into the view's player at once, so the views must already be bound.
        playerView.getPlayer().load(videoUri);
        return this;
    }

    public void setProgressBarRadius(int cornerRadius) {
    }

    public void showThumb() {
        thumb.setAlpha(1f);
        thumb.setVisibility(VISIBLE);
    }

    public float getAverageResolution() {
        // Closes the open segment at the current width, then clears the start so no time is
        // counted twice.
        accumulateResolution(true);
        resetPlayStart();
        // Returns the raw width-seconds total as it stands and zeroes it for the next period.
        float averageResolution = averageResolutionSum;
        averageResolutionSum = 0;
        return averageResolution;
    }

    public long getBufferingTime() {
        // Length of the open buffering spell so far, or 0 when none is open.
        return bufferingStart == 0 ? 0 : System.currentTimeMillis() - bufferingStart;
    }

    public long getCurrentPosition() {
        return player.getPosition();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLoopCounter() {
        return loopCounter;
    }

    public Player getMediaPlayer() {
        return player;
    }

    public long getStartDelayTime() {
        return startDelayTime;
    }

    public long getTotalBufferingTime() {
        return totalBufferingTime;
    }

    public long getTotalDuration() {
        return player.getDuration();
    }

    public void stopPlayer() {
        if (player != null) {
            seekPosition = 0;
            player.pause();
            // Goes through setViewState, so IDLE is recorded and the next BIND or PLAY rebuilds
            // the player wiring.
            setViewState(PlayerViewState.IDLE);
        }
    }

    private void setupControls() {
    }

    public void applyVideoFormat(FeedDimensions videoFormat) {
        this.videoFormat = videoFormat;
        // Uses the layout height as it is, with no 16:9 fallback for a height of 0.
        textureView.setAspectRatio(aspectRatio, videoFormat.getWidth(), getLayoutParams().height, true, null, false);
    }

    // Names the card views and presenters call.
    public void release() {
        releasePlayer();
    }

    public void setDimensHelper(FeedDimensions videoFormat) {
        applyVideoFormat(videoFormat);
    }

    public void stopPlayback() {
        stopPlayer();
    }

    public VideoPlayer3 setThumbnail(String imageUrl) {
        return setImageUrl(imageUrl);
    }

    /**
     * True once playback of the current video has begun (the play start time is set).
     */
    public boolean hasStarted() {
        return playStartTime != 0;
    }

    public void setChunklessPreparation(boolean chunklessPreparation) {
        this.chunklessPreparation = chunklessPreparation;
    }

    public void setImageLoadListener(RequestListener<Drawable> imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    public void setViewState(PlayerViewState state) {
        // A repeat of the current state is ignored, except PLAY, which always resumes.
        if (state == PlayerViewState.PLAY || viewState != state) {
            switch (state) {
                case BIND:
                    prepareVideo();
                    startPlayback(false);
                    break;
                case PLAY:
                    startPlayback(true);
                    break;

                case PAUSE:
                    // A pause that does not follow PLAY returns early, so viewState keeps its old
                    // value.
                    if (viewState != PlayerViewState.PLAY) {
                        return;
                    }
                    pausePlayer();
                    break;
                case RECYCLE:
                    recycleView();
                    break;
                case RELEASE:
                    releaseView();
                    break;
            }
            // Recorded only after the action, so startPlayback still sees the previous state
            // during BIND or PLAY.
            viewState = state;
        }
    }
}
