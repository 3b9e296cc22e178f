/*
 * Plays a short GIF-style or video clip on a TextureView inside a FrameLayout. It either streams
 * the clip from its URL or first downloads a local copy and plays that. loadContent, startPlayback
 * and ensureSurface all lead to onSurfaceTextureAvailable. That method resolves the URI, takes a
 * VideoMediaPlayer from the shared MediaPlayerPool and runs a prepare task on the pool. onPrepared
 * then moves to the UI thread, starts the player, fades the thumbnail out and posts timeUpdater.
 * Download callbacks switch between the two progress indicators and, on completion, re-enter the
 * surface path; mute and user-pause state are read from MainApplication, so every instance shares
 * them.
 */
package com.daltavex.video_public.ui;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.lib.downloader.DownloadManager;
import com.daltavex.video_public.lib.downloader.DownloadFailedListener;
import com.daltavex.video_public.lib.downloader.DownloadCompleteListener;
import com.daltavex.video_public.lib.downloader.DownloadStateListener;
import com.daltavex.video_public.lib.downloader.DownloadProgressListener;
import com.daltavex.video_public.lib.downloader.DownloadPriority;
import com.daltavex.video_public.lib.downloader.DownloadProgress;
import com.daltavex.video_public.lib.downloader.DownloadStatus;
import com.daltavex.video_public.lib.downloader.DownloadRequest;
import com.daltavex.video_public.lib.downloader.DownloadTask;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import app.media.RemoteConfigManager;
import com.daltavex.video_public.ui.playback.MediaPlayerPool;
import com.daltavex.video_public.ui.playback.VideoPlaybackController;
import com.daltavex.video_public.ui.playback.VideoProgressListener;
import com.daltavex.video_public.ui.customviews.CircleProgressBar;
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.daltavex.video_public.ui.customviews.CustomTextureView;
import com.crashlytics.android.Crashlytics;

import java.io.File;

/**
 * Implements the player, surface and download listener interfaces itself, so each pooled player
 * and download task reports straight back into this view.
 */
public class MyGifVideoPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener, DownloadCompleteListener, DownloadStateListener, DownloadProgressListener {

    protected MyGifVideoPlayer() {
        super(null);
    }

    /**
     * Controls audio: only VIDEO takes its volume from the global mute flag, while a streamed GIF
     * is always set silent and applyVolume leaves it untouched.
     */
    public enum MediaType {
        GIF, VIDEO
    };

    private AppCompatActivity activity;
    private Bitmap thumbnail;
    private String fileName;

    /**
     * Screen height minus the status bar, set after attach; onLayout replaces both values with
     * this view's own bounds when the height differs.
     */
    public int displayHeight = 0;
    public int displayWidth = 0;

    /**
     * Posted each time playback starts and removed when the view detaches.
     */
    Runnable timeUpdater;

    /**
     * Set once a prepare task has been handed to the pool; cleared on detach or when the surface
     * is destroyed.
     */
    private boolean playerActive;

    @BindView(R.id.thumb)
    CustomImageView thumb;

    @BindView(R.id.video_progress_bar)
    CircleProgressBar mProgressBar;

    @BindView(R.id.playbackTime)
    TextView playbackTimeTv;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.retry_button)
    ImageView retryButton;

    /**
     * Every Surface handed to a player wraps this view's SurfaceTexture.
     */
    CustomTextureView textureView;

    private TimeInterpolator interpolator;
    private Animator.AnimatorListener thumbAnimListener;

    private VideoPlaybackController playbackController;
    private VideoProgressListener progressListener;

    private VideoMediaPlayer mediaPlayer;

    /**
     * Set by resolveUri to the remote URL when caching is off, to the cached file path when that
     * file exists, or else to null.
     */
    private Uri videoUri;

    private boolean looping;
    /**
     * When true, playback needs a downloaded local file; when false, the player streams from
     * videoUrl and the load time is measured for analytics.
     */
    private boolean useCache;
    private boolean thumbPinned;
    private boolean showPlaybackTime;
    private boolean audioEnabled;

    private String analyticsSource;
    private String imageUrl;
    private String videoUrl;

    /**
     * Once set, resolveUri leaves videoUri untouched and onSurfaceTextureAvailable takes the
     * local-file path instead of streaming.
     */
    private boolean dataReady;
    /**
     * Lets onDownloadFailed retry once before it shows the retry button; resetPlayback clears it
     * again.
     */
    private boolean downloadStarted;
    private boolean surfaceAvailable;
    private boolean isFromGallery;
    private boolean attached;
    /**
     * When true, preparePlayer and onSurfaceTextureAvailable reset and keep the current player
     * instead of swapping it for one from the pool; onPrepared clears it.
     */
    private boolean playerReused;
    /**
     * Limits the load-time event in onInfo to a single send for this view.
     */
    private boolean analyticsSent;

    /**
     * Wall-clock start of a streamed load; onInfo subtracts it at the first rendered frame, and a
     * value of 0 suppresses the event.
     */
    private long playStartTime;
    /**
     * Must still be active in playerPool before a prepared player is started or a new surface is
     * used.
     */
    private long playerId;
    /**
     * Download callbacks whose id differs from this are ignored; it is also passed to the download
     * task when it starts or is resumed.
     */
    private long taskId;

    /**
     * Built by AppUtils from the URL, video directory and file name, and used to look up an
     * existing download's status and task.
     */
    private int downloadId;
    private int videoWidth;
    private int videoHeight;
    private MediaType mediaType;
    private MediaPlayerPool playerPool;
    /**
     * Last prepare task handed to the pool, exposed through getRunnable.
     */
    private Runnable playerTask;
    private DownloadTask downloadTask;

    @OnClick(R.id.retry_button)
    public void retryOnClick(View view) {
        retryButton.setVisibility(View.GONE);
        startDownload();
    }

    public void setIsFromGallery(boolean isFromGallery) {
        this.isFromGallery = isFromGallery;
    }

    public MyGifVideoPlayer setVideoUri(Uri uri) {
        this.videoUri = uri;
        return this;
    }

    /**
     * Picks the playback source in priority order. For example, with useCache false and videoUrl
     * set, videoUri becomes the parsed URL even if a cached file exists. With caching on and no
     * file on disk it falls through and ends up null.
     */
    public void resolveUri() {
        // Nothing to resolve once the data is marked as ready
        if (dataReady) {
            return;
        }

        if (!useCache && videoUrl != null) {
            setVideoUri(Uri.parse(videoUrl));
            return;
        }

        if (videoUrl != null && fileName != null) {
            File file = AppUtils.getCacheFile(videoUrl, fileName);
            if (file.exists()) {
                setVideoUri(Uri.parse(file.getAbsolutePath()));
                return;
            }
        }

        // No source exists yet, so any earlier URI is cleared; onSurfaceTextureAvailable then
        // returns early on the cached path.
        videoUri = null;
    }

    /**
     * Streaming path: shows the spinner unless the user has paused, then goes through the surface
     * path, which prepares the player straight from the URL.
     */
    private void showLoadingAndReload() {
        if (!isUserPaused()) {
            progressBar.setVisibility(View.VISIBLE);
        }

        ensureSurface();
    }

    private void checkLayoutReady() {
        if (attached && surfaceAvailable) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Restores the thumbnail and returns the player to the pool, so a detached view holds no
        // player and the controller is told its player is gone.
        surfaceAttached = false;
        attached = false;

        if (isThumbnailPinned() || thumbnail != null) {
            thumb.setAlpha(1f);
            thumb.setVisibility(VISIBLE);
        }

        if (mediaPlayer != null) {
            if (timeUpdater != null) {
                removeCallbacks(timeUpdater);
            }

            // Reset before release so the pool gets the player back in its idle state.
            mediaPlayer.reset();

            if (playerPool != null) {
                playerPool.release(mediaPlayer, false);
            }

            mediaPlayer = null;
            playerActive = false;

            if (playbackController != null) {
                playbackController.onPlayerReleased();
            }
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the measurement runs on the UI thread once attach has finished.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Usable height is the full screen height minus the platform's status_bar_height
                // dimension, for example 1920 - 63 = 1857 pixels.
                displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels - getContext().getResources().getDimensionPixelSize(getContext().getResources().getIdentifier("status_bar_height", "dimen", "android"));
                displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

                // attached and surfaceAvailable together gate checkLayoutReady and the size
                // refresh in onLayout.
                attached = true;
                checkLayoutReady();
            }
        });
    }

    /**
     * Set when startPlayback reaches the surface branch and cleared on detach.
     */
    private boolean surfaceAttached;

    /**
     * Uses the surface texture right away if it is available,
     * otherwise sets a listener that gets notified once
     * the surface is available for drawing.
     */
    public void refreshSurface() {
        ensureSurface();
    }

    /**
     * Registers for the surface, then downloads; when the download completes, onDownloadComplete
     * resolves the file and re-enters ensureSurface.
     */
    public void initSurfaceAndDownload() {
        textureView.setSurfaceTextureListener(this);
        startDownload();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Needs both a non-null texture and isAvailable; otherwise registering the listener makes
     * onSurfaceTextureAvailable run later, when the texture appears.
     */
    public void ensureSurface() {
        if (textureView == null) {
            return;
        }

        if (textureView.getSurfaceTexture() != null && textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), getWidth(), getHeight());
        } else {
            textureView.setSurfaceTextureListener(MyGifVideoPlayer.this);
        }
    }

    /**
     * A false keepPositionPlayback rewinds an already prepared player to 0. Every failure is
     * logged to Crashlytics rather than thrown, so callers never see an exception.
     */
    public void startPlayback(boolean keepPositionPlayback) {
        try {
            // Check if the file needed for playback is available
            // If not, download the file, then revisit this routine
            if (useCache && !AppUtils.fileExistsIn(videoUrl, fileName)) {
                startDownload();

                // Switch to the progressBar only if neither the mProgressBar nor the retry button is shown.
                // This is so that the mProgressBar (and not progressBar) will be displayed.
                if (mProgressBar.getVisibility() == View.GONE && retryButton.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                surfaceAttached = true;

                // No texture yet: note the stream start and let onSurfaceTextureAvailable prepare
                // the player once the texture exists.
                if (textureView.getSurfaceTexture() == null || !textureView.isAvailable()) {
                    if (!useCache) {
                        playStartTime = System.currentTimeMillis();
                    }

                    textureView.setSurfaceTextureListener(this);
                } else {
                    // A non-idle pooled player exists, and what happens next depends on its state.
                    if (mediaPlayer != null && mediaPlayer.getState() != VideoMediaPlayer.STATE_IDLE) {
                        // Reuse case: the player is prepared, in a playable state and not paused
                        // by the user, so it gets the new surface and plays without preparing
                        // again.
                        if (mediaPlayer.isPrepared() && (mediaPlayer.getState() == VideoMediaPlayer.STATE_STARTED || mediaPlayer.getState() == VideoMediaPlayer.STATE_PREPARED ||
                                mediaPlayer.getState() == VideoMediaPlayer.STATE_PAUSED) && !isUserPaused()) {
                            fadeOutThumb();

                            applyVolume();
                            // resetPlayback detaches the download listeners and hides every
                            // indicator, including the time label, which is shown again below if
                            // enabled.
                            resetPlayback();
                            Surface surface = new Surface(textureView.getSurfaceTexture());

                            mediaPlayer.setSurface(surface);

                            // Player is already prepared
                            if (!keepPositionPlayback) {
                                mediaPlayer.seekTo(0);
                            }

                            // Only a player that is prepared but never started begins a new
                            // load-time measurement.
                            if (!useCache && mediaPlayer.getState() == VideoMediaPlayer.STATE_PREPARED) {
                                playStartTime = System.currentTimeMillis();
                            }

                            mediaPlayer.start();

                            if (progressListener != null) {
                                progressListener.onDurationAvailable(mediaPlayer.getDuration());
                                progressListener.onPlaybackStarted();
                            }

                            if (isPlaybackTimeShown()) {
                                playbackTimeTv.setVisibility(VISIBLE);
                            }

                            // Start updating the playback time
                            post(timeUpdater);
                        } else if (mediaPlayer.getState() == VideoMediaPlayer.STATE_ERROR) {
                            if (mediaPlayer == null) {
                                return;
                            }

                            // An errored player is not reused: it goes back to the pool and the
                            // surface callback prepares a fresh one.
                            mediaPlayer.reset();
                            playerPool.release(mediaPlayer, false);
                            mediaPlayer = null;

                            if (!useCache) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            if (!useCache) {
                                playStartTime = System.currentTimeMillis();
                            }

                            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), getWidth(), getHeight());
                        } else if ((mediaPlayer.getState() == VideoMediaPlayer.STATE_PREPARING || mediaPlayer.getState() == VideoMediaPlayer.STATE_PREPARED )
                                && !useCache) {
                            // Still preparing: only the load timer restarts, and onPrepared will
                            // start playback.
                            playStartTime = System.currentTimeMillis();
                        }
                    } else {
                        // No player, or an idle one: prepare from scratch on the texture that
                        // already exists.
                        if (!useCache) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        if (!useCache) {
                            playStartTime = System.currentTimeMillis();
                        }

                        onSurfaceTextureAvailable(textureView.getSurfaceTexture(), getWidth(), getHeight());
                    }
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Streaming prepare. It gets a pooled player, registers this view as listener, sets looping
     * and volume, then runs a GifPrepareTask for videoUrl on the pool. With playerReused true and
     * a player present, that player is only reset and kept; otherwise it is released and replaced.
     */
    public void preparePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();

            if (!playerReused) {
                playerPool.release(mediaPlayer, false);
            }
        }

        if (mediaPlayer == null || !playerReused) {
            mediaPlayer = playerPool.acquire();
        }

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);

        // onInfo only logs load-time analytics, so the info listener is attached only when the
        // remote config flag enables delayed analytics.
        if (RemoteConfigManager.getInstance().isDelayAnalyticsEnabled()) {
            mediaPlayer.setOnInfoListener(this);
        }

        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setLooping(isLooping());

        if (isVideoType() && !MainApplication.isMuted()) {
            mediaPlayer.setVolume(1f, 1f);
        } else {
            mediaPlayer.setVolume(0f, 0f);
        }

        GifPrepareTask gifTask = new GifPrepareTask();
        gifTask.setActivity(activity);
        gifTask.setMediaPlayer(mediaPlayer);
        gifTask.setUrl(videoUrl);
        // Needs the texture to exist; in this file preparePlayer is only called from
        // onSurfaceTextureAvailable.
        gifTask.setSurface(new Surface(textureView.getSurfaceTexture()));

        playerPool.execute(gifTask);

        playerTask = gifTask;
        playerActive = true;
    }

    /**
     * Entry point. Cached or ready data with a URI goes straight to the surface, cached data
     * without one downloads first, and anything else is streamed.
     */
    public void loadContent() {
        if (dataReady || useCache) {
            if (videoUri != null) {
                refreshSurface();
            } else {
                initSurfaceAndDownload();
            }
        } else {
            showLoadingAndReload();
        }
    }

    public void showThumbnail() {
        thumb.setAlpha(1f);
        thumb.setVisibility(View.VISIBLE);
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public VideoMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public Runnable getRunnable() {
        return playerTask;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public MediaType getType() {
        return mediaType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Read from MainApplication, so one user pause applies to every instance.
     */
    public boolean isUserPaused() {
        return MainApplication.isUserPaused();
    }

    /**
     * Detaches this view from any download task so late callbacks stop changing it, and hides all
     * progress and time views; the media player is left alone.
     */
    public void resetPlayback() {
        downloadStarted = false;

        if (downloadTask != null) {
            downloadTask.setOnCompleteListener( (DownloadCompleteListener) null);
            downloadTask.setOnStateListener( (DownloadStateListener) null);
            downloadTask.setOnProgressListener( (DownloadProgressListener) null);
        }

        progressBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        playbackTimeTv.setVisibility(View.GONE);

        downloadTask = null;
    }

    public boolean isThumbnailPinned() {
        return thumbPinned;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isPlaybackTimeShown() {
        return showPlaybackTime;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (progressListener != null) {
            progressListener.onPlaybackCompleted();
        }
    }

    /**
     * Drops the failed player and calls loadContent, which prepares a new one from the pool;
     * returning true tells MediaPlayer the error is handled, so onCompletion is not called.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            playerPool.release(mediaPlayer, false);
            mediaPlayer = null;

            loadContent();
        }

        getWindowToken();

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        // Logs once, and only for streamed playback, the time from load start to first rendered
        // frame; for example, a start at 10000 ms and a first frame at 11250 ms logs 1250.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !useCache && playStartTime != 0 && !analyticsSent) {
            long loadTime = System.currentTimeMillis() - playStartTime;

            AnalyticsLogger.logVideoLoadTime(analyticsSource, videoUrl, loadTime, player.getDuration(), "");

            analyticsSent = true;
        }

        return false;
    }

    /**
     * After attach and surface availability, a height change (say from 1857 to 600) replaces the
     * stored display size with this view's bounds.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Check if the previous height is different
        if (displayHeight != (bottom - top) && attached && surfaceAvailable) {
            displayHeight = (bottom - top);
            displayWidth = right - left;
            checkLayoutReady();
        }
    }

    @Override
    public void onPrepared(final MediaPlayer player) {
        // Prepare tasks can finish off the UI thread, so all view and player work is moved onto
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (player == null) {
                        return;
                    }

                    VideoMediaPlayer vMediaPlayer = (VideoMediaPlayer) player;

                    // Marked prepared before the checks below, so a later startPlayback can reuse
                    // the player even when this call returns early.
                    vMediaPlayer.markPrepared();

                    playerReused = false;

                    // Check that the player is registered as one of the active players
                    if (!playerPool.isActive(playerId) || !vMediaPlayer.isPrepared() || isUserPaused()) {
                        return;
                    }

                    retryButton.setVisibility(View.GONE);

                    if (!useCache) {
                        progressBar.setVisibility(GONE);
                    }

                    boolean isVideo = getType() == MediaType.VIDEO;

                    // The prepared player is not the one this view now holds, so both are reset,
                    // the current one is returned to the pool and playback starts over.
                    if (vMediaPlayer == null || mediaPlayer == null || vMediaPlayer.hashCode() != mediaPlayer.hashCode()) {
                        if (vMediaPlayer != null) {
                            vMediaPlayer.reset();
                        }

                        if (playerPool != null && mediaPlayer != null) {
                            mediaPlayer.reset();
                            playerPool.release(mediaPlayer, false);
                            mediaPlayer = null;
                        }

                        // Recall the start playback function
                        startPlayback(false);
                        return;
                    }

                    // Clears the download listeners and indicators before the player starts and
                    // the thumbnail fades.
                    resetPlayback();

                    vMediaPlayer.start();

                    if (progressListener != null) {
                        progressListener.onDurationAvailable(player.getDuration());
                        progressListener.onPlaybackStarted();
                    }

                    applyVolume();

                    vMediaPlayer.markStarted();
                    fadeOutThumb();

                    // Show the playback time if it is needed
                    if (isPlaybackTimeShown()) {
                        playbackTimeTv.setVisibility(VISIBLE);
                    }

                    post(timeUpdater);

                    if (playbackController != null) {
                        playbackController.onPlaybackStarted();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Crashlytics.logException(exception);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {

    }

    /**
     * Either prepares a streamed player, or for cached or ready data checks the activity, URI and
     * pool registration. It then prepares a player with VideoPrepareTask, or, if one is already
     * prepared, attaches the new surface and starts from 0.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surfaceAvailable = true;

        resolveUri();

        // Not using the cache: prepare the player straight from the URL
        if (!dataReady && !useCache) {
            preparePlayer();
        } else {
            // Nothing to play, or no live activity for the prepare task to report to.
            if (activity == null || activity.isFinishing() || videoUri == null || videoUri.toString().isEmpty()) {
                return;
            }

            // Only continue for a player id that is still active
            if (playerPool == null || !playerPool.isActive(playerId)) {
                return;
            }

            Surface surface = new Surface(surfaceTexture);

            // Prepare again when reusing, when there is no player, or when the current one never
            // finished preparing.
            if (playerReused || mediaPlayer == null || !mediaPlayer.isPrepared()) {
                try {
                    if (!playerReused || mediaPlayer == null) {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            playerPool.release(mediaPlayer, false);
                        }

                        mediaPlayer = playerPool.acquire();
                    }

                    // A pooled player may arrive in another state; reset returns it to idle so it
                    // can take a new data source.
                    if (mediaPlayer.getState() != VideoMediaPlayer.STATE_IDLE) {
                        mediaPlayer.reset();
                    }

                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setOnSeekCompleteListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnVideoSizeChangedListener(this);
                    mediaPlayer.setLooping(isLooping());

                    applyVolume();

                    VideoPrepareTask videoTask = new VideoPrepareTask();
                    videoTask.setActivity(activity);
                    videoTask.setMediaPlayer(mediaPlayer);
                    videoTask.setUri(videoUri);
                    videoTask.setSurface(surface);

                    playerPool.execute(videoTask);

                    playerActive = true;
                } catch (Exception ex) {
                    Crashlytics.logException(ex);
                }

                // The prepare task continues in onPrepared, which starts playback.
                return;
            }

            // Player is already prepared, just attach the new surface
            mediaPlayer.setSurface(surface);

            // Show the playback time if it is needed
            if (isPlaybackTimeShown()) {
                playbackTimeTv.setVisibility(VISIBLE);
            }

            post(timeUpdater);

            // When not paused, rewind and play; when paused, keep the thumbnail over the frame.
            if (!isUserPaused()) {
                fadeOutThumb();
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            } else {
                showThumbnail();
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Releases the texture itself on API 21 and above and returns false, so TextureView does
        // not release it again. The player is kept but marked inactive, and the thumbnail is
        // restored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                surfaceTexture.release();
            }

            surfaceAvailable = false;

            if (mediaPlayer != null) {
                playerActive = false;

                if (isThumbnailPinned() || thumbnail != null) {
                    thumb.setAlpha(1f);
                    thumb.setVisibility(VISIBLE);
                }

                progressBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);

                if (playbackController != null) {
                    playbackController.onPlayerReleased();
                }
            }
        } catch (Exception exception) {
            Crashlytics.logException(exception);
        }

        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, final int width, final int height) {
        // A detached view has no handler, so the event is dropped.
        if (getHandler() == null) {
            return;
        }

        // Stores the reported video size on the UI thread; a non-zero width and height mark the
        // surface as usable.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (videoHeight != height || videoWidth != width) {
                    videoWidth = width;
                }

                videoHeight = height;

                if (videoWidth != 0 && videoHeight != 0) {
                    surfaceAvailable = true;
                    checkLayoutReady();
                }
            }
        });
    }

    /**
     * Updates the global mute flag and this player's volume; other instances pick up the flag on
     * their next applyVolume or prepare.
     */
    public void setMute(boolean mute) {
        MainApplication.setMuted(mute);

        if (mediaPlayer != null) {
            mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }

        if (playbackController != null) {
            playbackController.setSoundOn(! mute);
        }
    }

    public void setProgressListener(VideoProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setUserPaused(boolean userPaused) {
        MainApplication.setUserPaused(userPaused);
    }

    private boolean isVideoType() {
        return getType() == MediaType.VIDEO;
    }

    /**
     * GIFs are left untouched; videos follow the global mute flag and update the controller's
     * sound and audio state. Needs a non-null mediaPlayer.
     */
    private void applyVolume() {
        if (isVideoType()) {
            mediaPlayer.setVolume(MainApplication.isMuted() ? 0 : 1, MainApplication.isMuted() ? 0 : 1);

            if (playbackController != null) {
                playbackController.setSoundOn( ! MainApplication.isMuted());
                playbackController.setHasAudio(isAudioEnabled());
            }
        }
    }

    /**
     * Attaches to a running download with the same id and raises its priority, or starts a new one
     * at IMMEDIATE priority for a cancelled, unknown, failed or queued download. Any other status
     * leaves things unchanged.
     */
    private void startDownload() {
        if (TextUtils.isEmpty(getVideoUrl())) {
            return;
        }

        String videoPath = AppUtils.getVideoDirectory().getAbsolutePath();
        downloadId = AppUtils.getDownloadId(getVideoUrl(), videoPath, fileName);

        DownloadStatus downloadStatus = AppUtils.getDownloadStatus(downloadId);

        if (downloadStatus == DownloadStatus.RUNNING) {
            downloadTask = DownloadManager.getInstance().getTask(downloadId);

            if (downloadTask != null) {
                downloadTask.setTaskId(taskId);
                downloadTask.setPriority(DownloadPriority.HIGH);

                downloadTask.setOnCompleteListener( (DownloadCompleteListener) this);
                downloadTask.setOnStateListener( (DownloadStateListener) this);
                downloadTask.setOnProgressListener( (DownloadProgressListener) this);
            }
        } else if (downloadStatus == DownloadStatus.CANCELLED || downloadStatus == DownloadStatus.UNKNOWN ||
                downloadStatus == DownloadStatus.ERROR || downloadStatus == DownloadStatus.QUEUED) {
            downloadTask = new DownloadRequest(getVideoUrl(), AppUtils.getVideoDirectory().getAbsolutePath(), fileName).build();
            downloadTask.setOnStateListener( (DownloadStateListener) this);
            downloadTask.setOnCompleteListener( (DownloadCompleteListener) this);
            downloadTask.setOnProgressListener( (DownloadProgressListener) this);

            downloadTask.setPriority(DownloadPriority.IMMEDIATE);
            // Any stale task under this id is removed before the new one starts.
            DownloadManager.getInstance().removeTask(downloadId);
            downloadTask.start(taskId, true, downloadId, fileName);
        }
    }

    /**
     * Ignores other downloads; otherwise hides the spinners, resolves the cached file and, if this
     * view's player id is still active, re-enters the surface path to prepare it.
     */
    @Override
    public void onDownloadComplete(long downloadId) {
        if (downloadId != taskId) {
            return;
        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        resolveUri();

        if (textureView != null && playerPool.isActive(playerId)) {
            ensureSurface();
        }
    }

    /**
     * The first failure after a reset retries once; a second failure shows the retry button.
     */
    @Override
    public void onDownloadFailed(DownloadFailedListener downloadFailedEvent) {
        if (! downloadStarted) {
            downloadStarted = true;
            startDownload();
        } else {
            if (mProgressBar != null) {
                progressBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }

            if (retryButton != null) {
                retryButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Progress for another download hides both indicators; for this one the circular bar shows the
     * percent, for example 42.
     */
    @Override
    public void onDownloadProgress(DownloadProgress progressEvent, long downloadId) {
        if (downloadId != taskId) {
            progressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            return;
        }

        if (mProgressBar != null) {
            progressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);

            mProgressBar.setProgress(progressEvent.getPercent());
        }
    }

    /**
     * A paused download shows the circular bar; a running one shows the indeterminate spinner.
     */
    @Override
    public void onDownloadStateChanged(long downloadId, boolean paused) {
        if (activity != null) {
            if (paused) {
                progressBar.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fades the thumbnail to transparent over 500 ms. The listener is created once and reused: at
     * the end it hides the thumbnail and the spinners, and on cancel it restores the thumbnail.
     */
    private void fadeOutThumb() {
        if (thumbAnimListener == null) {
            thumbAnimListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    thumb.setVisibility(View.GONE);
                    mProgressBar.setVisibility(GONE);
                    progressBar.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    thumb.setAlpha(1f);
                    thumb.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(GONE);
                }
            };
        }

        thumb.animate()
                .alpha(0f)
                .setInterpolator(interpolator)
                .setDuration(500)
                .setListener(thumbAnimListener);
    }
}
