/*
 * Plays a video passed in by path and lets the user hold a button to record microphone audio over
 * it, then mixes that audio into the video with an ffmpeg command on a background task and offers
 * the result for saving. onCreate reads the intent extras, init prepares the MediaRecorder,
 * countdown timer and touch listeners, and loadVideo sizes the player and starts playback. A long
 * press runs beginRecording; lifting the finger runs onRecordReleased, which either rejects a take
 * shorter than the minimum or starts ProcessVideoTask, whose success path calls finishProcessing
 * to loop the mixed output. The flags isRecording, holding, processing, hasProcessedVideo and
 * paused decide seeking, taps, back navigation and resumed playback, and outputPath links the task
 * to save and delete.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.customviews.CircleProgressBar;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.otaliastudios.cameraview.controls.Facing;

import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.PlayerControls;
import app.cards.callbacks.VideoPlayerFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import app.media.AppLogger;
import app.media.PermissionUtils;
import app.media.RemoteConfigManager;
import app.garrilio.FfmpegCommands;
import app.texture.TextureMeasurer;
import app.video.player.VideoPlayerData;
import tasks.DeleteFileTask;

import com.google.android.exoplayer2.LoadControl;

import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Many of the player callback and control methods below are empty or return fixed values; only the
 * seek, play/pause and control-visibility hooks carry behaviour.
 */
public class EditVideoActivity extends AppCompatActivity implements CardPlayerCallback, PlayerControls {

    @BindView(R.id.player_view)
    VideoPlayer videoPlayer;
    @BindView(R.id.record_fg)
    View recordFg;
    @BindView(R.id.record_bg)
    View recordBg;
    @BindView(R.id.record_action_layout)
    FrameLayout recordActionView;
    @BindView(R.id.pugmark_view)
    RelativeLayout pugmarkView;
    @BindView(R.id.pug_text)
    TextView pugText;
    @BindView(R.id.shadow)
    View shadowView;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.save_bt)
    TextView saveButton;
    @BindView(R.id.progressBar)
    CircleProgressBar progressBar;
    @BindView(R.id.play_pause_button)
    ImageView playPauseBt;
    @BindView(R.id.processing_loader)
    ProgressBar processingLoader;
    @BindView(R.id.retry_bt)
    TextView retryButton;
    @BindView(R.id.discard_warning)
    TextView discardWarning;
    @BindView(R.id.cancel_bt)
    TextView cancelButton;
    @BindView(R.id.discard_bt)
    TextView discardButton;
    @BindView(R.id.black_bar)
    View blackBar;
    @BindView(R.id.min_duration_alert)
    TextView minDurationAlert;

    /**
     * True from onPreExecute to onPostExecute of ProcessVideoTask; while set, back opens the
     * discard sheet instead of leaving.
     */
    private boolean processing;
    /**
     * Passed to the ffmpeg loop command; starts at 1, grows by one on each onSeekStart before a
     * processed video exists, and returns to 1 after a too-short take.
     */
    private int segmentCount;
    private boolean savedFlagA;
    private boolean savedFlagB;
    private boolean flagsSaved;
    /**
     * Set only by finishProcessing; it enables seeking, play/pause on tap, playback in onResume
     * and the discard sheet on back.
     */
    private boolean hasProcessedVideo;
    /**
     * Cleared at the start of each take and set by the timer once elapsed seconds exceed the
     * configured minimum; onRecordReleased uses it to pick between rejecting and processing.
     */
    private boolean hasMinDuration;
    /**
     * Written by doInBackground before ffmpeg runs, so it names the newest attempt even when that
     * attempt failed; save returns it and deleteSourceIfNeeded deletes it.
     */
    private String outputPath;
    private boolean isRecording;
    private AnimatorSet recordAnimator;
    private MediaRecorder recorder = null;
    /**
     * Static and fixed to test.3gp in the cache directory, so every take overwrites the previous
     * recording.
     */
    private static String recordingPath;
    /**
     * Updated only by the permission callback for request code 200.
     */
    private boolean permissionGranted = false;
    private CountDownTimer recordTimer;
    private String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO};
    /**
     * Both times come from SystemClock.elapsedRealtime and are used only when the recording's
     * duration metadata cannot be read.
     */
    private long recordStartTime;
    private long recordStopTime;
    private String videoPath;
    private int screenHeight;
    /**
     * Created at the end of onCreate; closeBottomView attaches it to hide the shadow and sheet
     * once their animation ends or is cancelled.
     */
    private Animator.AnimatorListener bottomViewHideListener;
    private boolean galleryVideo;
    private String cameraFacing;
    RequestManager mediaHelper;
    private TimeInterpolator interpolator = new AccelerateInterpolator();
    /**
     * Last ratio computed by loadVideo; it is also handed to TextureMeasurer when the player is
     * bound.
     */
    private float aspectRatio;
    /**
     * Screen's smaller side in pixels, used as the player width; loadVideo has a local of the same
     * name for the video's own size.
     */
    private int videoWidth;
    /**
     * -1 means not read yet; the first loadVideo stores the metadata rotation and later loads
     * reuse it.
     */
    private int rotation = -1;
    /**
     * True from the long press that starts a take until the finger is lifted or the button is
     * reset.
     */
    private boolean holding;
    /**
     * True between onPause and onResume; it blocks seeks.
     */
    private boolean paused;
    private boolean deleteSourceFile;


    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onSeekEnd() {

    }

    @Override
    public void onPlayerRelease() {

    }

    @Override
    public void onCardPlay(GenericCard card, int position, String source) {

    }

    @Override
    public void onItemPlay(CardWrapper cardWrapper, boolean autoPlay, int position) {

    }

    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onItemPause(CardWrapper cardWrapper, int position) {

    }

    @Override
    public void setAdVideoPlayer(SimpleExoPlayer playerView) {

    }

    @Override
    public boolean isPlayingAt(int position) {
        return false;
    }

    @Override
    public void setProgress2(int progress) {

    }

    @Override
    public SimpleExoPlayer getAdVideoPlayer() {
        return null;
    }

    /**
     * Seeks are allowed only in the foreground and only while recording or once a processed video
     * is showing; an idle preview before the first take refuses them.
     */
    @Override
    public boolean isSeekAllowed(long newPosition) {
        return !paused && (isRecording || hasProcessedVideo);
    }

    /**
     * Shows the play icon at full opacity and normal scale at once, without the fade-in or
     * auto-hide of showPlayPauseButton.
     */
    @Override
    public void onPauseClick() {
        playPauseBt.setImageResource(R.drawable.ic_play_icon);
        playPauseBt.setAlpha(1.0f);
        playPauseBt.setScaleX(1f);
        playPauseBt.setScaleY(1f);
        playPauseBt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayClick() {

    }

    @Override
    public void onHideControls() {
        playPauseBt.setVisibility(View.GONE);
    }

    @Override
    public void onCardChanged(int position, boolean autoPlay, Card card) {

    }

    @Override
    public void onShowControls() {

    }

    /**
     * The enabled flag is passed as the playing state, so enabling shows the pause icon and
     * schedules it to fade out again.
     */
    @Override
    public void setControlsEnabled(boolean enabled) {
        setPlayPauseState(enabled, false);
    }

    @Override
    public void onSeekTo(long position) {

    }

    @Override
    public void onMuteChanged(boolean mute) {
    }

    @Override
    public YoutubeNativeVideoView getYoutubePlayer() {
        return null;
    }

    @Override
    public void onItemChanged(boolean autoPlay, CardWrapper cardWrapper, int adapterPosition, boolean userScrolled) {

    }

    /**
     * Fades out over 200 ms; hidePlayPauseListener sets GONE on end or cancel, so an interrupted
     * fade still leaves the button hidden.
     */
    private void hidePlayPauseAnimated() {
        playPauseBt.animate()
                .alpha(0)
                .setDuration(200)
                .setInterpolator(interpolator)
                .setListener(hidePlayPauseListener)
                .start();
    }

    /**
     * Starts from alpha 0 so the button fades in; with shouldHide it is faded out again 1000 ms
     * later through hidePlayPauseRunnable. The null listener keeps this fade-in from hiding the
     * button when it ends.
     */
    private void showPlayPauseButton(boolean shouldHide) {
        playPauseBt.setAlpha(0);
        playPauseBt.setVisibility(View.VISIBLE);
        if (shouldHide) {
            playPauseBt.postDelayed(hidePlayPauseRunnable, 1000);
        }
        playPauseBt.animate()
                .alpha(1)
                .setDuration(200)
                .setInterpolator(interpolator)
                .setListener(null)
                .start();
    }

    Runnable hidePlayPauseRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayPauseAnimated();
        }
    };

    Animator.AnimatorListener hidePlayPauseListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
        }
    };

    /**
     * Acts only when the DELETE_FILE extra was true and a processing attempt has set outputPath;
     * the delete runs in the background.
     */
    private void deleteSourceIfNeeded() {
        if (deleteSourceFile && !TextUtils.isEmpty(outputPath)) {
            new DeleteFileTask(outputPath).runInBackground();
        }
    }

    /**
     * Duration metadata in ms is truncated to seconds plus one: 12345 ms gives 13, and an exact
     * 10000 ms gives 11. If reading fails, the press span is used instead: 4500 ms gives 4 + 1 =
     * 5. Results of zero or less, or above the configured maximum, become the maximum, so with a
     * maximum of 30 a value of 45 returns 30.
     */
    private int getDurationSeconds(String videoPath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        int videoDuration = 0;

        try {
            retr.setDataSource(videoPath);
            videoDuration = (int) (Long.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000 + 1);
        } catch (Exception e) {
            videoDuration = (int) ((recordStopTime - recordStartTime) / 1000.0d) + 1;
        } finally {
            releaseRetriever(retr);
        }

        return (videoDuration <= 0 || videoDuration > MainApplication.getSettings().getMaxRecordDuration()) ? MainApplication.getSettings().getMaxRecordDuration() : videoDuration;
    }

    /**
     * Any failure to open or read the file counts as no audio track, which sets the original audio
     * volume to zero in processVideo.
     */
    private boolean hasAudioTrack(String videoPath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        boolean isAudioTrackPresent = false;
        try {
            retr.setDataSource(videoPath);
            String audioTrack = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            isAudioTrackPresent = "yes".equalsIgnoreCase(audioTrack);
        } catch (Exception e) {
            // Do nothing
        } finally {
            releaseRetriever(retr);
        }
        return isAudioTrackPresent;
    }

    /**
     * Release errors are logged and swallowed so they never replace the caller's result or
     * exception.
     */
    private void releaseRetriever(MediaMetadataRetriever retr) {
        try {
            retr.release();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * The empty handler still makes the sheet clickable, so taps on it are consumed here.
     */
    @OnClick(R.id.bottom_view)
    public void onBottomViewClicked() {
    }

    /**
     * A tap on the dim layer acts like back, which closes the sheet while it is fully shown.
     */
    @OnClick(R.id.shadow)
    public void shadowOnClicked() {
        onBackArrowClicked();
    }

    /**
     * Fades the shadow from its current alpha to 0 and slides the sheet down by its measured
     * height in 150 ms; bottomViewHideListener must already be set.
     */
    private void closeBottomView() {
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(bottomView,
                View.TRANSLATION_Y, 0, bottomView.getMeasuredHeight());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animation2, animation1);
        set.addListener(bottomViewHideListener);
        set.setDuration(150).start();
    }

    private void hidePugmark() {
        pugmarkView.setVisibility(View.GONE);
    }

    /**
     * MediaRecorder needs this order: source, then format, then output file and encoder, before
     * prepare. The recorder must be fresh or reset, as init and resetRecorder leave it.
     */
    private void setupRecorder() {
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(recordingPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    }

    /**
     * Reads rotation and size metadata to size the player, binds the file to it, overrides two
     * global app flags and starts playback. resetPosition rewinds, appVisible is pushed to
     * MainApplication and loop is forwarded to the player data.
     */
    private void loadVideo(String path, boolean resetPosition, boolean appVisible, boolean loop, boolean mute, boolean changeOrientation) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(path);

            // Read only on the first call, so the processed output is laid out with the rotation
            // of the video loaded first.
            if (rotation == -1) {
                rotation = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            }
            int originalWidth = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int originalHeight = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            Constants.CameraOrientation realOrientation;
            if (rotation == 90 || rotation == 270) {
                realOrientation = Constants.CameraOrientation.PORTRAIT;
            } else {
                realOrientation = Constants.CameraOrientation.LANDSCAPE;
            }

            int videoWidth;
            int videoHeight;
            // Width and height are swapped unless changeOrientation is set for a portrait video.
            // For 1920x1080 with rotation 90 and no change: 1080/1920 = 0.5625, then inverted
            // below to about 1.78; with changeOrientation it is 1920/1080, inverted to 0.5625.
            if (changeOrientation && realOrientation == Constants.CameraOrientation.PORTRAIT) {
                videoWidth = originalWidth;
                videoHeight = originalHeight;
            } else {
                videoWidth = originalHeight;
                videoHeight = originalWidth;
            }

            aspectRatio = videoWidth * 1.0f / videoHeight;

            if (rotation == 90 || rotation == 270) {
                aspectRatio = 1f / aspectRatio;
            }

            // The player uses the configured ratio or its reciprocal. Gallery videos with a ratio
            // of 1 or more take the reciprocal; camera videos take it for back-facing landscape or
            // front-facing portrait. With a setting of 1.25 and a 1080 px width, the height is
            // 1350 or 864 px.
            float minAspectRatio = MainApplication.getSettings().getVideoAspectRatio();
            float finalAspectRatio = minAspectRatio;
            if (galleryVideo) {
                if (!(aspectRatio < 1)) {
                    finalAspectRatio = 1 / minAspectRatio;
                }
            } else {
                if ((cameraFacing.equalsIgnoreCase(Facing.BACK.name()) && realOrientation == Constants.CameraOrientation.LANDSCAPE) ||
                        (cameraFacing.equalsIgnoreCase(Facing.FRONT.name()) && realOrientation == Constants.CameraOrientation.PORTRAIT)) {
                    finalAspectRatio = 1 / minAspectRatio;
                }
            }

            // Width is the screen's smaller side from the field, not the local video width; the
            // player is pinned to the top with a 50 dp top margin.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
            params.width = this.videoWidth;
            params.height = (int) (params.width * finalAspectRatio);
            params.gravity = Gravity.TOP;
            params.setMargins(0, AppUtils.dpToPxFromInt(50), 0, 0);
            videoPlayer.setLayoutParams(params);
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            releaseRetriever(retr);
        }

        Uri uri = Uri.fromFile(new File(path));

        videoPlayer.bindVideoData(new VideoPlayerData.Builder()
                .withSensitiveVideo(true)
                .withLoop(loop)
                .withVideoUri(uri)
                .build())
                .withMeasureData(new TextureMeasurer.MeasureData(aspectRatio, true, cameraFacing, galleryVideo))
                .withPlaybackChecker(this)
                .withListener(this)
                .withVideoCallback(new VideoPlayerFactory() {
                    // Builds the ExoPlayer from the track selector and load control that the
                    // player passes in.
                    @Override
                    public SimpleExoPlayer createPlayer(TrackSelector mediaSourceData, LoadControl dataSourceFactory) {
                        return new SimpleExoPlayer.Builder(EditVideoActivity.this)
                                .setTrackSelector(mediaSourceData)
                                .setLoadControl(dataSourceFactory)
                                .build();
                    }
                });

        // These global flags are saved once, before the first override, and onDestroy restores them.
        if (!flagsSaved) {
            savedFlagA = MainApplication.isAppVisible();
            savedFlagB = MainApplication.isLargeScreen();
            flagsSaved = true;
        }
        // Applied on every load, after the originals have been saved once.
        MainApplication.setLargeScreen(false);
        MainApplication.setAppVisible(appVisible);
        if (resetPosition) {
            videoPlayer.resetTimestamp();
        }
        videoPlayer.playNow();
        videoPlayer.playMedia(false);
    }

    /**
     * Duration comes from the recorded audio in recordingPath and is clamped by
     * getDurationSeconds. The returned ffmpeg code is 0 on success, which doInBackground checks.
     */
    private int processVideo(String originalPath, String inputPath, String destPath, int segmentCount) {
        int duration = getDurationSeconds(recordingPath);

        // The original audio is only mixed in when the source video has an audio track
        float audioVolume = hasAudioTrack(originalPath) ? RemoteConfigManager.getInstance().getOriginalVideoVolume() : 0;
        float recordedAudioVolume = RemoteConfigManager.getInstance().getRecordedAudioVolume();
        return FfmpegCommands.loopVideoWithAudio(originalPath, inputPath, destPath, segmentCount, audioVolume, recordedAudioVolume, duration);
    }

    /**
     * Reruns processing on the same recording and segmentCount; if starting the task throws, the
     * record controls come back and save stays hidden.
     */
    @OnClick(R.id.retry_bt)
    public void onRetryClicked() {
        try {
            resetRecordButton();
            recordActionView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            processingLoader.setVisibility(View.VISIBLE);
            new ProcessVideoTask().execute();
        } catch (Exception e) {
            AppLogger.logException(e);
            saveButton.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            recordActionView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            processingLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes beginRecording's animation: an 80 dp outer button, a 56 dp inner circle, the large
     * drawable and empty progress. Clearing holding means a later ACTION_UP does not release a
     * second time.
     */
    private void resetRecordButton() {
        holding = false;
        progressBar.setProgress(0);
        recordActionView.getLayoutParams().height = AppUtils.dpToPxFromInt(80);
        recordActionView.getLayoutParams().width = AppUtils.dpToPxFromInt(80);
        recordActionView.requestLayout();
        recordFg.getLayoutParams().height = AppUtils.dpToPxFromInt(56);
        recordFg.getLayoutParams().width = AppUtils.dpToPxFromInt(56);
        recordFg.requestLayout();
        recordFg.setBackgroundResource(R.drawable.record_fg);
    }

    /**
     * Must run after ButterKnife binding and readIntentExtras and before loadVideo, because it
     * uses bound views and sets up the recorder and listeners.
     */
    private void init() {
        File cacheDirectory = AppUtils.getCacheDir();
        File recordingFile = new File(cacheDirectory, "test.3gp");
        recordingPath = recordingFile.getPath();
        mediaHelper = Glide.with(MainApplication.getInstance().getApplicationContext());
        segmentCount = 1;
        hasProcessedVideo = false;
        processing = false;
        isRecording = false;

        pugText.setText(AppUtils.getLocalizedString(this, R.string.record_voice_pugmark));
        recorder = new MediaRecorder();

        // Counts down the maximum duration in 1000 ms ticks. With a 30 s maximum, 26400 ms left
        // gives 26 s, so 4 s elapsed; with a 3 s minimum, 4 > 3 sets hasMinDuration. An elapsed
        // value of 0 draws the progress as full.
        recordTimer = new CountDownTimer(MainApplication.getSettings().getMaxRecordDuration() * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                long elapsedTime = MainApplication.getSettings().getMaxRecordDuration() - seconds;
                if (elapsedTime > MainApplication.getSettings().getMinRecordDuration()) {
                    hasMinDuration = true;
                }

                String countDownTimer = String.format("%02d", seconds);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgressWithAnimation(elapsedTime > 0 ? elapsedTime : MainApplication.getSettings().getMaxRecordDuration());
                }
            }

            public void onFinish() {
            }
        };

        // One shared instance, so beginRecording and showRecordingTooShort can cancel exactly the
        // pending hide they posted.
        hideAlertRunnable = new Runnable() {
            @Override
            public void run() {
                if (minDurationAlert != null) {
                    minDurationAlert.setVisibility(View.GONE);
                }
            }
        };

        // The long click starts a take; the touch listener watches for the finger lifting to end
        // it.
        recordActionView.setOnLongClickListener(recordLongClickListener);
        recordActionView.setOnTouchListener(recordTouchListener);
    }

    private void setButtonTexts() {
        discardWarning.setText(AppUtils.getLocalizedString(this, R.string.discard_warning));
        discardButton.setText(AppUtils.getLocalizedString(this, R.string.discard));
        cancelButton.setText(AppUtils.getLocalizedString(this, R.string.cancel));
    }

    /**
     * Views are bound before readIntentExtras and init, and videoWidth is read before loadVideo
     * uses it. An empty video path shows an error and finishes before anything is loaded.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);

        ButterKnife.bind(this);

        ActivityUtils.setSecureScreen(this, true);

        videoWidth = MainApplication.getScreenMinPx();
        screenHeight = MainApplication.getScreenMaxPx();

        readIntentExtras();
        init();

        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, AppUtils.getLocalizedString(this, R.string.default_error_message), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        loadVideo(videoPath, false, true, false, false, false);

        bottomViewHideListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shadowView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                shadowView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
    }

    /**
     * Removing the pending hide before posting again keeps the alert up for a full 2000 ms after
     * the latest short take.
     */
    private void showRecordingTooShort() {
        minDurationAlert.getHandler().removeCallbacks(hideAlertRunnable);
        minDurationAlert.setText(AppUtils.getLocalizedString(this, R.string.recording_too_short));
        minDurationAlert.setVisibility(View.VISIBLE);
        minDurationAlert.getHandler().postDelayed(hideAlertRunnable, 2000);
    }

    private Runnable hideAlertRunnable;

    /**
     * Puts back the global flags saved by loadVideo, stops the player and releases the recorder;
     * nulling it makes resetRecorder skip it afterwards.
     */
    @Override

    protected void onDestroy() {
        super.onDestroy();
        if (flagsSaved) {
            MainApplication.setAppVisible(savedFlagA);
            MainApplication.setLargeScreen(savedFlagB);
        }
        videoPlayer.stopState();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void startRecording() {
        setupRecorder();
        try {
            // The recording flag and timer are set only after the recorder has started. If prepare
            // or start throws, the recorder is reset so the next take can set it up again.
            recordStartTime = SystemClock.elapsedRealtime();
            recorder.prepare();
            recorder.start();
            isRecording = true;
            recordTimer.start();
        } catch (Exception e) {
            AppLogger.logException(e);
            recorder.reset();
        }

    }

    /**
     * Reset returns the recorder to its idle state so setupRecorder can configure the next take;
     * the stop time feeds getDurationSeconds' fallback.
     */
    private void resetRecorder() {
        try {
            if (recorder != null) {
                recorder.reset();
            }
            recordStopTime = SystemClock.elapsedRealtime();
            videoPlayer.showState(false);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Also called from onNewIntent, which updates these fields without reloading the video.
     */
    private void readIntentExtras() {
        videoPath = getIntent().getStringExtra("video_path");
        galleryVideo = getIntent().getBooleanExtra("IS_GALLERY_VIDEO", false);
        deleteSourceFile = getIntent().getBooleanExtra("DELETE_FILE", false);
        cameraFacing = getIntent().getStringExtra(UserRecordActivity2.EXTRA_CAMERA_FACING);
    }

    /**
     * Starts the recorder and playback, then grows the outer button from 80 to 110 dp and shrinks
     * the inner circle from 56 to 31 dp over 450 ms. hasMinDuration is cleared after
     * startRecording, which still precedes the first timer tick because ticks are posted to the
     * main thread. If the recorder fails to start, the timer never runs and the release is treated
     * as too short.
     */
    public void beginRecording() {
        hidePugmark();
        minDurationAlert.setVisibility(View.GONE);
        startRecording();
        videoPlayer.playMedia(false);
        minDurationAlert.getHandler().removeCallbacks(hideAlertRunnable);
        hasMinDuration = false;
        ValueAnimator firstAnim = ValueAnimator.ofInt(80, 110);
        firstAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                recordActionView.getLayoutParams().height = AppUtils.dpToPxFromInt((Integer) animation.getAnimatedValue());
                recordActionView.getLayoutParams().width = AppUtils.dpToPxFromInt((Integer) animation.getAnimatedValue());
                recordActionView.requestLayout();
            }
        });

        ValueAnimator secondAnim = ValueAnimator.ofInt(56, 31);
        secondAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                recordFg.getLayoutParams().height = AppUtils.dpToPxFromInt((Integer) animation.getAnimatedValue());
                recordFg.getLayoutParams().width = AppUtils.dpToPxFromInt((Integer) animation.getAnimatedValue());
                recordFg.requestLayout();
            }
        });
        secondAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // The progress ring appears only after the shrink ends; its maximum is the maximum
            // duration in seconds and each step animates over 1000 ms, matching the timer's tick.
            @Override
            public void onAnimationEnd(Animator animation) {
                recordFg.setBackgroundResource(R.drawable.record_fg_small);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(MainApplication.getSettings().getMaxRecordDuration());
                progressBar.setAnimationDuration(1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        recordAnimator = new AnimatorSet();
        recordAnimator.playTogether(firstAnim, secondAnim);
        recordAnimator.setDuration(450);
        recordAnimator.start();
    }

    /**
     * The holding check ignores a second long press during a take; returning true consumes the
     * press.
     */
    private View.OnLongClickListener recordLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (holding) {
                return false;
            }
            holding = true;
            beginRecording();
            return true;
        }

    };

    /**
     * Each event is passed to the view's own handler so its long-press detection keeps working.
     * ACTION_DOWN returns true to receive the rest of the gesture, and ACTION_UP ends a take only
     * if a long press started one.
     */
    private View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            view.onTouchEvent(motionEvent);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (holding) {
                    onRecordReleased();
                    holding = false;
                }
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        }
    };

    /**
     * Before any processed video exists, each seek start counts one more segment for the ffmpeg
     * loop and reloads the original video without rewinding.
     */
    @Override
    public void onSeekStart() {
        if (!hasProcessedVideo) {
            segmentCount++;
            loadVideo(videoPath, false, true, false, true, false);
        }
    }

    /**
     * Called on finger lift and from onPause. An active take is stopped first; a take under the
     * minimum is rejected and resets segmentCount, otherwise the controls switch to the loader and
     * processing starts.
     */
    public void onRecordReleased() {
        if (isRecording) {
            recordTimer.cancel();
            recordTimer.onFinish();
            isRecording = false;
            resetRecorder();
        }

        if (!hasMinDuration) {
            recordAnimator.cancel();
            resetRecordButton();
            segmentCount = 1;
            progressBar.setVisibility(View.GONE);
            showRecordingTooShort();
        } else {
            resetRecordButton();
            recordActionView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            processingLoader.setVisibility(View.VISIBLE);
            new ProcessVideoTask().execute();
        }
    }

    /**
     * Runs the ffmpeg mix off the main thread and returns the output path, or null on failure;
     * onPreExecute and onPostExecute run on the main thread.
     */
    public class ProcessVideoTask extends AsyncTask<Void, Void, String> {

        /**
         * Stays empty when ffmpeg returns a non-zero code and holds localized text when an
         * exception is thrown; onPostExecute uses it to pick the toast.
         */
        String errorMessage;

        /**
         * This runs off the UI thread but writes outputPath, which UI handlers
         * read. Each attempt gets a new millisecond-stamped output file.
         */
        @Override
        protected void onPreExecute() {
            processing = true;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                errorMessage = "";
                String extension = videoPath.substring(Math.max(0, videoPath.lastIndexOf(".")));
                File destinationFile = new File(AppUtils.getCacheDir(), System.currentTimeMillis() + "_edit.mp4");
                outputPath = destinationFile.getPath();
                int result = processVideo(videoPath, recordingPath, outputPath, segmentCount);
                // A non-zero code is logged with the paths and returns null while errorMessage is
                // still empty, so the default error toast is shown.
                if (result != 0) {
                    String errorMsg = "original path = " + videoPath + " copied path = " + null + " dest = " + outputPath + " result code = " + result + " isFromGallery = " + galleryVideo;
                    Exception exception = new Exception(errorMsg);
                    AppLogger.logException(exception);
                    return null;
                }
                return outputPath;
            } catch(Exception e) {
                errorMessage = AppUtils.getLocalizedString(EditVideoActivity.this, R.string.native_error_message_title);
                AppLogger.logException(e);
                return null;
            }

        }

        /**
         * Success needs a non-empty path to an existing file. On failure only retry is offered and
         * the record button stays hidden.
         */
        @Override
        protected void onPostExecute(String path) {
            processing = false;
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                finishProcessing(path);
            } else {
                if (TextUtils.isEmpty(errorMessage)) {
                    ActivityUtils.showToast(EditVideoActivity.this, AppUtils.getLocalizedString(EditVideoActivity.this, R.string.default_error_message));
                } else {
                    ActivityUtils.showToast(EditVideoActivity.this, errorMessage);
                }
                retryButton.setText(AppUtils.getLocalizedString(EditVideoActivity.this, R.string.retry));
                retryButton.setVisibility(View.VISIBLE);
                recordActionView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                processingLoader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the output rewound, looping and with changeOrientation set, and swaps the record
     * controls for play/pause and save.
     */
    private void finishProcessing(String path) {
        hasProcessedVideo = true;
        setPlayPauseState(true, false);
        loadVideo(path, true, false, true, false, true);
        recordActionView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        playPauseBt.setVisibility(View.VISIBLE);
        saveButton.setText(AppUtils.getLocalizedString(this, R.string.save));
        saveButton.setVisibility(View.VISIBLE);
        processingLoader.setVisibility(View.GONE);
    }

    /**
     * Removing the pending hide first stops an earlier 1 s timer from hiding the button just
     * shown. With dontAnimate only the icon changes; a playing state also schedules auto-hide.
     */
    public void setPlayPauseState(boolean isPlaying, boolean dontAnimate) {
        playPauseBt.removeCallbacks(hidePlayPauseRunnable);
        if (isPlaying) {
            playPauseBt.setImageResource(R.drawable.ic_pause_icon);
        } else {
            playPauseBt.setImageResource(R.drawable.ic_play_icon);
        }
        if (!dontAnimate) {
            showPlayPauseButton(isPlaying);
        }
    }

    /**
     * Three cases: the sheet at full alpha is closed; after or during processing the discard sheet
     * opens; otherwise the activity leaves. During the 150 ms open animation alpha is below 1, so
     * a second press starts the open again.
     */
    @OnClick(R.id.close_preview)
    public void onBackArrowClicked() {
        if (shadowView.getAlpha() == 1) {
            closeBottomView();
        } else {
            if (hasProcessedVideo || processing) {
                openBottomView();
            } else {
                deleteSourceIfNeeded();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackArrowClicked();
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    /**
     * A tap on the player closes the sheet or, once a processed video exists, toggles playback;
     * before that it does nothing.
     */
    @OnClick(R.id.player_view)
    public void onClickViewClicked() {
        if (shadowView.getAlpha() == 1) {
            closeBottomView();
        } else {
            if (hasProcessedVideo) {
                onPlayPauseButtonClicked();
            }
        }
    }

    /**
     * Leaves without calling setResult, so the caller receives the default RESULT_CANCELED.
     */
    @OnClick(R.id.discard_bt)
    public void onDiscardButtonClicked() {
        AnalyticsLogger.logLabelButtonClick("DISCARD_POST");
        deleteSourceIfNeeded();
        finish();
    }

    /**
     * setIntent comes first so readIntentExtras reads the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
    }

    /**
     * An active take is ended as if released, so leaving the screen still processes it or rejects
     * it as too short.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isRecording) {
            onRecordReleased();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        paused = true;
        videoPlayer.showState(false);
    }

    @OnClick(R.id.play_pause_button)
    public void onPlayPauseButtonClicked() {
        if (videoPlayer != null) {
            videoPlayer.togglePlayPause(videoPlayer.isAutoPlayEnabled(), false);
        }
    }

    /**
     * Only request code 200 updates permissionGranted; if it is false afterwards the activity
     * finishes, so a denied microphone permission closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
        }
        if (!permissionGranted) {
            finish();
        }
    }

    /**
     * Keeps the screen on while visible, resumes a processed video and asks for the microphone
     * permission under code 200 if it is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        paused = false;
        if (hasProcessedVideo) {
            videoPlayer.playMedia(true);
        }
        if (!PermissionUtils.hasPermissions(requiredPermissions)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 200);
        }
    }

    /**
     * Returns outputPath under "edited_path" with RESULT_OK; the file is left on disk for the
     * caller.
     */
    @OnClick(R.id.save_bt)
    public void onSaveClicked() {
        try {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("edited_path", outputPath);
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch(Exception e) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.native_error_message));
        }
    }

    /**
     * Both views start at alpha 0 and fade in over 150 ms while the sheet slides up from its
     * measured height, or from 3000 px when it has not been measured yet.
     */
    private void openBottomView() {
        setButtonTexts();
        bottomView.setAlpha(0);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0);
        shadowView.setVisibility(View.VISIBLE);
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1);
        ObjectAnimator animation2 = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(), 0);
        ObjectAnimator animation3 = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animation2, animation1, animation3);
        set.setDuration(150).start();
    }

    @Override
    public boolean isPlaying() {
        return false;
    }
}
