/*
 * Shows a looping preview of a recorded or chosen video, played from a local file path or a URL
 * taken from the launching intent, and sized from the video's own metadata or from a ratio passed
 * in. onCreate reads the extras, sizes the black bar and the player, binds and starts playback,
 * and saves the global app-visible flag so onDestroy can restore it. In reply mode the back arrow,
 * the back key and the shadow toggle an animated discard sheet. Submitting grabs a frame of the
 * video on a background task, saves it as a PNG and hands it with the video to an upload service
 * before returning to HomeActivity.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.PublicVideoUploadService;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.otaliastudios.cameraview.controls.Facing;

import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.VideoPlayerFactory;

import tasks.DeleteFileTask;

import java.io.File;

import com.google.android.exoplayer2.trackselection.TrackSelector;

import app.media.AppLogger;
import app.media.FeedDimensions;
import app.media.UserDataHelper;

import app.video.player.VideoPlayerData;

import app.texture.TextureMeasurer;

public class PreviewActivity extends AppCompatActivity implements CardPlayerCallback {

    @BindView(R.id.shadow)
    View shadowView;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.black_bar)
    View blackBar;

    @BindView(R.id.discard_warning)
    TextView discardWarning;
    @BindView(R.id.discard_bt)
    TextView discardButton;
    @BindView(R.id.cancel_bt)
    TextView cancelButton;

    @BindView(R.id.submit_reply_bt)
    TextView submitReplyBt;

    @BindView(R.id.player_view)
    VideoPlayer videoPlayer;

    private String videoPath;
    private String videoUrl;
    private boolean wasKeepScreenOn;
    private boolean paused;
    private boolean isGalleryVideo;
    private boolean deleteFileOnDiscard;
    private boolean isReplyMode;
    /**
     * These ids and the camera facing are copied from the intent. uploadId keys both the stored
     * upload record and the service intent.
     */
    private String parentId, cameraFacing, uploadId;
    private Animator.AnimatorListener animatorListener;
    com.bumptech.glide.RequestManager requestManager;
    /**
     * Height-to-width ratio of the video. The intent value replaces this default in
     * readIntentExtras, and for local files onCreate recomputes it from metadata.
     */
    float hwRatio = 1.15f;
    /**
     * Set only after playback has started in onCreate, so onDestroy restores the global visibility
     * flag only when onCreate actually changed it.
     */
    private boolean videoPrepared;
    private boolean fullHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        ButterKnife.bind(this);
        ActivityUtils.setSecureScreen(this, true);
        readIntentExtras();
        // width is the screen's shorter side and maxHeight the longer. The bottom black bar fills
        // the space below the video area: on a 1080 by 2340 screen with a settings ratio of 1.5 it
        // is 2340 - 1620 = 720 px tall, or the full 2340 when fullHeight is set.
        int width = MainApplication.getScreenMinPx();
        int maxHeight = MainApplication.getScreenMaxPx();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) blackBar.getLayoutParams();
        params.width = width;
        if (fullHeight) {
            params.height = maxHeight;
        } else {
            params.height = maxHeight - (int) (width * MainApplication.getSettings().getVideoHwRatio());
        }
        params.gravity = Gravity.BOTTOM;

        blackBar.setLayoutParams(params);
        requestManager = com.bumptech.glide.Glide.with(this);
        submitReplyBt.setVisibility(isReplyMode ? View.VISIBLE : View.GONE);

        // With neither source present the screen shows a toast and stays open with nothing bound,
        // and videoPrepared remains false.
        if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "Something went wrong \n Please try again", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(videoUrl)) {
            // Local file: width, height and rotation come from the file's metadata. Any failure in
            // reading or parsing them is logged, leaves the player at its layout size and keeps
            // the intent ratio.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                int rotationInt = Integer.parseInt(rotation);
                int videoWidthInt = Integer.parseInt(videoWidth);
                int videoHeightInt = Integer.parseInt(videoHeight);

                // Example: a 1920 by 1080 file with rotation 90 gives 1080/1920 = 0.5625, which is
                // inverted to about 1.78 and treated as portrait. Rotation 0 keeps 0.5625 and
                // counts as landscape.
                hwRatio = videoHeightInt * 1f / videoWidthInt;
                if (rotationInt == 90 || rotationInt == 270) {
                    hwRatio = 1 / hwRatio;
                }

                Constants.CameraOrientation orientation = rotationInt == 90 || rotationInt == 270 ? Constants.CameraOrientation.PORTRAIT : Constants.CameraOrientation.LANDSCAPE;
                float scaleToUse;
                if (fullHeight) {
                    scaleToUse = hwRatio;
                } else {
                    scaleToUse = MainApplication.getSettings().getVideoHwRatio();
                }

                // Camera recordings use the inverted ratio for back/landscape and front/portrait
                float multiplierToActivity = isGalleryVideo ? hwRatio : ((cameraFacing.equalsIgnoreCase(Facing.BACK.name()) &&
                        orientation == Constants.CameraOrientation.LANDSCAPE) || (cameraFacing.equalsIgnoreCase(Facing.FRONT.name()) &&
                        orientation == Constants.CameraOrientation.PORTRAIT)) ? 1 / scaleToUse : scaleToUse;

                // Gallery videos use their own ratio. For camera recordings the ratio is the
                // settings value, or the metadata ratio when fullHeight is set, inverted for the
                // back camera in landscape and for the front camera in portrait. With a ratio of
                // 1.5 and a width of 1080, a front portrait clip gets 1080 / 1.5 = 720 px of
                // height, and other cases get 1620. A null cameraFacing throws here and is caught
                // below.
                FrameLayout.LayoutParams ratioLayoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
                ratioLayoutParams.width = width;
                ratioLayoutParams.height = (int) (width * multiplierToActivity);
                ratioLayoutParams.gravity = Gravity.TOP;
                // The player sits 50 dp below the top edge, for both file and URL sources.
                ratioLayoutParams.setMargins(0, AppUtils.dpToPxFromInt(50), 0, 0);
                videoPlayer.setLayoutParams(ratioLayoutParams);
            } catch (Exception e) {
                AppLogger.logException(e);
            } finally {
                try {
                    // release is guarded separately, so a failure there is logged without hiding
                    // the outcome of the measuring above.
                    retriever.release();
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        } else {
            try {
                FrameLayout.LayoutParams ratioLayoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
                ratioLayoutParams.width = width;
                // URL source: no metadata is read, so the height comes from the intent ratio after
                // AppUtils.clampScale.
                ratioLayoutParams.height = (int) (width * AppUtils.clampScale(hwRatio));
                ratioLayoutParams.gravity = Gravity.TOP;
                ratioLayoutParams.setMargins(0, AppUtils.dpToPxFromInt(50), 0, 0);
                videoPlayer.setLayoutParams(ratioLayoutParams);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

        // An empty videoUrl means playback from the file path. Otherwise the URL is parsed as
        // given.
        Uri uri = TextUtils.isEmpty(videoUrl) ? Uri.fromFile(new File(videoPath)) : Uri.parse(videoUrl);
        // The player loops and asks this activity through isSeekAllowed whether it may seek. It
        // builds its SimpleExoPlayer through the factory below, using the track selector and load
        // control it passes in.
        videoPlayer.bindVideoData(new VideoPlayerData.Builder()
                .withLoop(true)
                .withVideoUri(uri)
                .build())
                .withPlaybackChecker(this)
                .withDimensHelper(new FeedDimensions(this))
                .withMeasureData(new TextureMeasurer.MeasureData(hwRatio))
                .withVideoCallback(new VideoPlayerFactory() {
                    @Override
                    public SimpleExoPlayer createPlayer(TrackSelector mediaSourceData, LoadControl dataSourceFactory) {
                        return new SimpleExoPlayer.Builder(PreviewActivity.this)
                                .setTrackSelector(mediaSourceData)
                                .setLoadControl(dataSourceFactory)
                                .build();
                    }
                });
        // The previous global flag is saved before it is cleared, so that onDestroy can restore
        // it.
        wasKeepScreenOn = MainApplication.isAppVisible();
        MainApplication.setAppVisible(false);
        MainApplication.setLargeScreen(false);
        videoPlayer.playNow();
        videoPrepared = true;
        // Used only by closeBottomView. On both end and cancel, the shadow and the sheet are
        // hidden so they no longer take taps.
        animatorListener = new AnimatorListenerAdapter() {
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
        };
    }

    /**
     * Of the card-player callbacks, this screen acts only on isSeekAllowed. The rest are empty or
     * report no player and no playback.
     */
    @Override
    public SimpleExoPlayer getAdVideoPlayer() {
        return null;
    }

    @Override
    public void setAdVideoPlayer(SimpleExoPlayer adVideoPlayer) {

    }

    @Override
    public YoutubeNativeVideoView getYoutubePlayer() {
        return null;
    }

    @Override
    public void onCardChanged(int position, boolean autoScroll, Card card) {

    }

    @Override
    public void onItemChanged(boolean forward, CardWrapper content, int position, boolean autoScrolled) {

    }

    @Override
    public void onCardPlay(GenericCard card, int adapterPosition, String sourceTag) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isPlayingAt(int adapterPosition) {
        return false;
    }

    @Override
    public void onItemPlay(CardWrapper content, boolean byUser, int position) {

    }

    @Override
    public void onItemPause(CardWrapper content, int position) {

    }

    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlayerRelease() {

    }

    @Override
    public boolean isSeekAllowed(long currentPosition) {
        // Seeking is refused while the activity is paused. onPause and onResume flip the flag.
        return !paused;
    }

    @Override
    public void onMuteChanged(boolean shouldMute) {

    }

    @OnClick(R.id.close_preview)
    public void onBackArrowClicked() {
        // In reply mode the back action toggles the discard sheet. A fully opaque shadow means the
        // sheet is open, and any other alpha, including mid-animation, opens it. Outside reply
        // mode the screen simply closes.
        if (isReplyMode) {
            if (shadowView.getAlpha() == 1f) {
                closeBottomView();
            } else {
                openBottomView();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackArrowClicked();
    }

    @OnClick(R.id.discard_bt)
    public void onDiscardButtonClicked() {
        AnalyticsLogger.logLabelButtonClick("DISCARD_POST");
        // The delete runs before finish, and only if the intent set DELETE_FILE and a path is
        // present.
        deleteVideoFileIfNeeded();
        finish();
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    @OnClick(R.id.shadow)
    public void shadowOnClicked() {
        onBackArrowClicked();
    }

    @OnClick(R.id.bottom_view)
    public void onBottomViewClicked() {

    }

    @OnClick(R.id.submit_reply_bt)
    public void onSubmitReplyButtonClicked() {
        // The wait dialog shown here is dismissed by the task's onPostExecute or by
        // uploadAndGoHome.
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
        new SaveBitmapTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen stays awake only while the activity is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        paused = true;
        videoPlayer.pauseNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        paused = false;
        videoPlayer.resumeNow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPrepared) {
            MainApplication.setAppVisible(wasKeepScreenOn);
        }
        videoPlayer.stopState();
    }

    private void deleteVideoFileIfNeeded() {
        if (deleteFileOnDiscard && !TextUtils.isEmpty(videoPath)) {
            new DeleteFileTask(videoPath).runInBackground();
        }
    }

    /**
     * Runs off the main thread because Glide's submit().get() blocks until the bitmap is ready.
     * The bitmap is a frame of the local video, written as a PNG named by the current time in
     * milliseconds. Any failure is logged and yields null.
     */
    public class SaveBitmapTask extends AsyncTask<Void, Void, File> {

        @Override
        protected File doInBackground(Void... arrayLists) {
            try {
                Bitmap bitmap = requestManager.asBitmap().load(getVideoPath(PreviewActivity.this)).submit().get();
                File file = new File(MainApplication.getInstance().getVideoCacheDir(), System.currentTimeMillis() + ".png");
                UserDataHelper.saveBitmapAsPng(bitmap, file);

                return file;
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            ActivityUtils.dismissDialogFragment(PreviewActivity.this);
            // The upload starts only for an existing, non-empty file. Otherwise the dialog is
            // closed and the user stays on the preview.
            if (file != null && file.exists() && file.length() > 0) {
                uploadFromPath(PreviewActivity.this, file.getPath());
            }
        }
    }

    /**
     * These static bridges let the inner task reach the activity's private upload method and video
     * path.
     */
    static void uploadFromPath(PreviewActivity previewActivity, String path) {
        previewActivity.uploadAndGoHome(path);
    }

    private void setWarningTexts() {
        discardWarning.setText(AppUtils.getLocalizedString(this, R.string.discard_warning));
        discardButton.setText(AppUtils.getLocalizedString(this, R.string.discard));
        cancelButton.setText(AppUtils.getLocalizedString(this, R.string.cancel));
    }

    private void closeBottomView() {
        // Fades the shadow from its current alpha and slides the sheet down by its measured height
        // over 150 ms. The shared listener then hides both.
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0);
        ObjectAnimator bottomAlphaAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0, bottomView.getMeasuredHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bottomAlphaAnimator, backgroundAnimator);
        animatorSet.addListener(animatorListener);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    private void openBottomView() {
        setWarningTexts();
        bottomView.setAlpha(0);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0);
        shadowView.setVisibility(View.VISIBLE);
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1f);
        // Before the sheet has been measured its height is 0, so a fixed 3000 px offset starts it
        // off screen instead of already at rest.
        ObjectAnimator bottomAlphaAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(), 0);
        ObjectAnimator bottomShadowAlphaAnimator = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bottomAlphaAnimator, backgroundAnimator, bottomShadowAlphaAnimator);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    private void uploadAndGoHome(String thumbUrl) {

        Intent intent = new Intent(this, PublicVideoUploadService.class);
        // The thumbnail argument is the local PNG path from SaveBitmapTask, and the video path
        // fills two slots of the record.
        UploadVideoModel uploadVideo = new UploadVideoModel(uploadId, videoPath, "", "", "", isGalleryVideo, thumbUrl, true, cameraFacing, null,
                parentId, "", videoPath, false, false, false, null, null, false, "", 0L, true, "","", "",
                "", "","","", "", "", false, null);
        // The record is stored before the service starts, and the service receives only the upload
        // id.
        RealmHelper.getInstance().saveUploadVideo(uploadVideo);
        intent.putExtra("upload_id", uploadId);
        ContextCompat.startForegroundService(this, intent);
        Intent homeIntent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP brings an existing HomeActivity forward and finishes the activities above it
        // in the task.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        ActivityUtils.dismissDialogFragment(this);
        finish();
    }

    private void readIntentExtras() {
        // Missing extras fall back to null, false, or a ratio of 1.15.
        videoPath = getIntent().getStringExtra("video_path");
        isReplyMode = getIntent().getBooleanExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        parentId = getIntent().getStringExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID);

        isGalleryVideo = getIntent().getBooleanExtra("IS_GALLERY_VIDEO", false);
        uploadId = getIntent().getStringExtra("UPLOAD_ID");
        deleteFileOnDiscard = getIntent().getBooleanExtra("DELETE_FILE", false);
        cameraFacing = getIntent().getStringExtra(UserRecordActivity2.EXTRA_CAMERA_FACING);
        videoUrl = getIntent().getStringExtra("video_url");
        hwRatio = getIntent().getFloatExtra("hw_ratio", 1.15f);
        fullHeight = getIntent().getBooleanExtra(UserRecordActivity2.FULL_HEIGHT, false);
    }

    static String getVideoPath(PreviewActivity previewActivity) {
        return previewActivity.videoPath;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which readIntentExtras then reads into
        // the fields.
        setIntent(intent);
        readIntentExtras();
    }
}
