/*
 * Runs a hold-to-record camera screen that also lets the user pick an existing video from the
 * device gallery. A long press on the record button sets isHolding and calls startRecordProgress,
 * which starts a take into outputFile and animates the button; releasing the finger calls
 * stopRecording. A one-second CountDownTimer, also handed to RecordHoldHelper, sets
 * minDurationReached and advances the progress ring. When the camera listener reports a finished
 * file, a long enough take from an unpaused screen opens CreatePostActivity, and any other take is
 * reset and passed to VideoProcessor. Setup waits for the required permissions, and onResume
 * repeats it each time while also choosing a fresh output file.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltavex.video_public.R;
import com.daltavex.video_public.tasks.VideoProcessor;
import com.bumptech.glide.Glide;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import app.media.RemoteConfigManager;
import com.daltavex.video_public.helpers.AppUtils;
import app.media.UserDataHelper;
import app.media.FeedbackIntents;
import app.media.PermissionUtils;
import com.daltavex.video_public.helpers.RecordHoldHelper;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.Card;
import com.daltavex.video_public.ui.listeners.CardCallback;
import com.daltavex.video_public.ui.listeners.GalleryItemListener;
import com.daltavex.video_public.ui.adapter.GalleryVideoAdapter;
import com.daltavex.video_public.ui.customviews.CircleProgressBar;
import com.otaliastudios.cameraview.Audio;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.Gesture;
import com.otaliastudios.cameraview.GestureAction;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.SizeSelectors;
import com.otaliastudios.cameraview.VideoQuality;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class UserRecordActivity extends AppCompatActivity {
    static { AppCompatDelegate.setCompatVectorFromResourcesEnabled(true); }

    /**
     * Built again on every startRecordProgress call; stopRecording cancels it when the finger
     * lifts before the minimum duration.
     */
    private AnimatorSet recordShrinkAnimator;
    /**
     * Created in onCreate and attached to every hide animation, so the gallery views become GONE
     * whether that animation ends or is cancelled.
     */
    private Animator.AnimatorListener galleryHideListener;

    /**
     * Read from the launching intent in onCreate and copied unchanged into the CreatePostActivity
     * intents; both can be null when the extras are absent.
     */
    private String authorName;
    private String parentCardId;
    @BindView
    CircleProgressBar progressBar;
    @BindView
    ImageView toggleCameraBt;
    @BindView
    TextView countDownTv;

    /**
     * Taken from TAGS_LIST_EXTRA and passed on unchanged in every CreatePostActivity intent; it is
     * null if the caller sent no tags.
     */
    private String[] tags;
    @BindView
    CameraView cameraView;
    @BindView
    ImageView flashIcon;
    @BindView
    View blackBar;

    @BindView
    RelativeLayout pugmarkView;
    @BindView
    TextView minDurationAlert;
    @BindView
    TextView pugTextTv;

    @BindView
    TextView permissionTextTv;
    @BindView
    TextView permissionSettingsTv;

    @BindView
    View settingsView;

    @BindView
    View opacityLayer;


    @BindView
    FrameLayout recordActionView;
    @BindView
    View recordBg;
    @BindView
    View recordFg;

    @BindView
    FrameLayout galleryFrame;
    @BindView
    View galleryShadow;
    @BindView
    RecyclerView galleryRecyclerView;
    @BindView
    TextView galleryViewCloseButton;
    @BindView
    View galleryIconView;
    @BindView
    ImageView cancelIcon;
    @BindView
    ImageView galleryIcon;
    @BindView
    TextView uploadTv;

    private GalleryVideoAdapter galleryAdapter;
    /**
     * Cursor that currently backs galleryAdapter; loadGalleryVideos closes the earlier one only
     * after the adapter has moved to the new cursor.
     */
    private Cursor galleryCursor;

    /**
     * Counts down the maximum record length in one-second ticks; it is built in onCreate and
     * cancelled wherever a take ends.
     */
    private CountDownTimer recordTimer;
    /**
     * Hides the too-short alert; showMinDurationAlert and startRecordProgress remove it before
     * reposting or restarting, so only one hide is ever pending.
     */
    private Runnable hideAlertRunnable;

    /**
     * Shared by the gallery grid query and the gallery icon query; the icon code looks up DATA by
     * column name, not by position.
     */
    String[] galleryProjection = new String[] {
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.HEIGHT,
            MediaStore.Video.VideoColumns.WIDTH
    };

    /**
     * Keys read in onCreate and written again into the CreatePostActivity intents, so the same
     * names carry the values on to the next screen.
     */
    public static String TAGS_LIST_EXTRA = "tags_list";
    public static String CARD_ID_EXTRA = "card_id";
    public static String IS_REPLY_VIDEO_EXTRA = "is_reply_video";
    public static String PARENT_CARD_ID_EXTRA = "parent_card_id";
    public static String CAMERA_FACING_EXTRA = "camera_facing";
    public static String AUTHOR_NAME_EXTRA = "author_name";
    /**
     * Chooses the reply variant of the outgoing extras and the reply wording of the too-short
     * alert.
     */
    private boolean isReply;

    /**
     * Set to a new timestamped path in every onResume, handed to the camera view when a take
     * starts, and sent as video_path once the take finishes.
     */
    private File outputFile;
    /**
     * True from startRecording until stopRecording or onVideoTaken clears it; while it is set,
     * switchCamera shows a toast and leaves the camera as it is.
     */
    private boolean isRecording;
    /**
     * Set in onPause and cleared in onResume; a take that finishes while it is set is discarded
     * instead of posted.
     */
    private boolean isPaused;
    /**
     * Cleared at the start of each take and set by the timer tick once the elapsed seconds exceed
     * the configured minimum.
     */
    private boolean minDurationReached;

    /**
     * Handed to the camera view in configureCamera, which is why onCreate builds it before the
     * permission branch that may call setupCameraAndGallery.
     */
    private CameraListener recordingCallback;

    /**
     * Opens the post screen for a video picked from the gallery, so DELETE_FILE is false and
     * IS_GALLERY_VIDEO is true; a reply also carries the reply flag, the parent card and the
     * author name.
     */
    private void launchCreatePost(String videoPath, int width, float durationInMs) {
        Intent intent;
        if (!isReply) {
            intent = new Intent(UserRecordActivity.this, CreatePostActivity.class);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("DELETE_FILE", false);
            intent.putExtra("IS_GALLERY_VIDEO", true);
            intent.putExtra("UPLOAD_ID", AppUtils.generateUploadId());
            intent.putExtra(TAGS_LIST_EXTRA, tags);
            // Appending an empty string turns the enum constant's name into a plain String extra,
            // for example "BACK".
            intent.putExtra(CAMERA_FACING_EXTRA, cameraView.getFacing().name() + "");
            intent.putExtra(PARENT_CARD_ID_EXTRA, parentCardId);
        } else {
            intent = new Intent(UserRecordActivity.this, CreatePostActivity.class);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("DELETE_FILE", false);
            intent.putExtra("IS_GALLERY_VIDEO", true);
            intent.putExtra(IS_REPLY_VIDEO_EXTRA, true);
            intent.putExtra(PARENT_CARD_ID_EXTRA, parentCardId);
            intent.putExtra(AUTHOR_NAME_EXTRA, authorName);
            intent.putExtra(TAGS_LIST_EXTRA, tags);
            intent.putExtra(CAMERA_FACING_EXTRA, cameraView.getFacing().name() + "");
            intent.putExtra("UPLOAD_ID", AppUtils.generateUploadId());
        }

        startActivity(intent);
        // Restores the record controls straight away so that the screen is ready to use again when
        // the user comes back.
        resetRecordButton();
    }

    private void hidePugmark() {
        pugmarkView.setVisibility(View.GONE);
    }

    private void showMinDurationAlert() {
        // Removing the pending hide first restarts the 2000 ms window, so an alert shown again
        // after one second stays up for two seconds from that second call.
        minDurationAlert.getHandler().removeCallbacks(hideAlertRunnable);

        minDurationAlert.setVisibility(View.VISIBLE);
        minDurationAlert.getHandler().postDelayed(hideAlertRunnable, 2000);
    }

    private void showPugmark() {
        pugmarkView.setVisibility(View.VISIBLE);
    }

    private void loadGalleryVideos() {
        // Without storage permission, the grid gets no layout manager and no adapter and stays
        // empty.
        if(!PermissionUtils.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        // The grid uses three columns.
        galleryRecyclerView.setLayoutManager(new GridLayoutManager(UserRecordActivity.this, 3));

        String selection = null;
        // A value of 0 or less means no age filter. DATE_ADDED is stored in seconds, so for 7 days
        // the cutoff is (nowMs − 7·86400·1000) / 1000 = nowSeconds − 604800, and the L suffixes
        // keep the product in long arithmetic.
        if (MainApplication.getPreferences().getGalleryVideoMaxAgeDays() > 0) {
            selection = MediaStore.Video.Media.DATE_ADDED + ">" + String.valueOf((System.currentTimeMillis() - MainApplication.getPreferences().getGalleryVideoMaxAgeDays() * 86400L * 1000L) / 1000L);
        }

        // Ordering by _ID descending lists the most recently indexed videos first.
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, galleryProjection, selection, null,MediaStore.Video.Media._ID + " DESC");
        galleryAdapter = new GalleryVideoAdapter(videoCursor);

        galleryAdapter.setListener(new GalleryItemListener() {
            @Override
            public void onItemClicked(int position, String thumb) {
            }

            @Override
            public void onVideoSelected(int position, String path, int width, float durationInMs) {
                // A picked video goes through the same launch path whether or not the screen is in
                // reply mode; launchCreatePost makes that choice.
                launchCreatePost(path, width, durationInMs);
            }
        });

        galleryRecyclerView.setAdapter(galleryAdapter);
        // The old cursor is skipped if it is the same object or already closed, and it is closed
        // only after setAdapter has moved to the new one.
        if (galleryCursor != null && galleryCursor != videoCursor && !galleryCursor.isClosed()) {
            galleryCursor.close();
        }
        galleryCursor = videoCursor;
    }

    /**
     * Sizes 80 dp and 56 dp match the starting values of the animators in startRecordProgress, so
     * the next take grows from the same state.
     */
    private void resetRecordButton() {
        progressBar.setProgress(0f);
        recordActionView.getLayoutParams().height = AppUtils.dpToPx(80);
        recordActionView.getLayoutParams().width = AppUtils.dpToPx(80);
        recordActionView.requestLayout();

        recordFg.getLayoutParams().height = AppUtils.dpToPx(56);
        recordFg.getLayoutParams().width = AppUtils.dpToPx(56);
        recordFg.requestLayout();

        toggleCameraBt.setAlpha(1f);
        flashIcon.setAlpha(1f);
        toggleCameraBt.setVisibility(View.VISIBLE);
        // Visibility of the gallery icon is decided again by permission and preference rather than
        // forced to VISIBLE.
        updateGalleryIcon();
        cancelIcon.setAlpha(1f);
        cancelIcon.setVisibility(View.VISIBLE);
        flashIcon.setVisibility(View.VISIBLE);
        recordFg.setBackgroundResource(R.drawable.record_fg);
    }

    private void configureCamera() {
        // Because setupCameraAndGallery runs on every resume, the camera faces back again each
        // time the screen returns.
        cameraView.setFacing(Facing.BACK);
        cameraView.setPlaySounds(false);
        cameraView.setCropOutput(true);
        cameraView.setVideoQuality(VideoQuality.MAX_720P);
        cameraView.setPictureSize(SizeSelectors.b());
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.setSessionType(SessionType.VIDEO);
        cameraView.setAudio(Audio.ON);
        cameraView.a(recordingCallback);
        // The preference is in seconds, so 30 becomes 30000 ms before it is narrowed to int.
        cameraView.setVideoMaxDuration((int) (MainApplication.getPreferences().getMaxRecordDurationSeconds() * 1000L));
    }

    private void startRecording() {
        // A finger lifted before this point leaves isHolding false, so the take is stopped instead
        // of started.
        if(isHolding == false) {
            stopRecording();
            return;
        }

        progressBar.setProgress(0);
        isRecording = true;
        // outputFile must already be set, which onResume does before any long press can happen.
        cameraView.a(outputFile);
    }

    private String[] getRequiredPermissions() {
        // Camera and audio are always requested, and storage and location only when their
        // preferences allow, giving two to four entries. onRequestPermissionsResult pairs
        // permissions[i] with grantResults[i] in this order.
        ArrayList<String> permissions = new ArrayList<>(Arrays.asList(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO));


        if(MainApplication.getPreferences().isGalleryUploadEnabled())
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        if(MainApplication.getPreferences().isLocationEnabled())
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        return permissions.toArray(new String[permissions.size()]);
    }

    private void requestPermissions() {
        // Request code 786 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(UserRecordActivity.this,  getRequiredPermissions(), 786);
    }

    private void setupCameraAndGallery() {
        // Hides the permission settings panel, since this runs only once the permissions are held.
        settingsView.setVisibility(View.GONE);
        configureCamera();
        updateGalleryIcon();
        // Rebuilds the adapter and cursor on every call, which happens on each resume.
        loadGalleryVideos();
    }

    private void updateGalleryIcon() {
        // The icon is shown only when storage permission is granted and gallery upload is enabled.
        if(!PermissionUtils.hasPermissions("android.permission.READ_EXTERNAL_STORAGE")
                || !MainApplication.getPreferences().isGalleryUploadEnabled()) {
            galleryIconView.setVisibility(View.GONE);
            return;
        }

        galleryIconView.setAlpha(1f);
        galleryIconView.setVisibility(View.VISIBLE);
        // Unlike the grid query, this one has no age filter, so the icon shows the newest video of
        // any age.
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, galleryProjection, null, null, MediaStore.Video.Media._ID + " DESC");
        // A null or empty result leaves the icon visible with whatever image it already had, and
        // closes the cursor.
        if(videoCursor == null || !videoCursor.moveToFirst()) {
            if(videoCursor != null) videoCursor.close();
            return;
        }

        if (videoCursor != null && videoCursor.moveToFirst()) {
            final String path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));

            // Glide decodes a bitmap from the newest video's file path, shows the placeholder
            // while loading, and puts the center-cropped result into galleryIcon.
            Glide.with(UserRecordActivity.this)
                    .asBitmap()
                    .load(path)
                    .placeholder(R.drawable.ic_image_white_24dp)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            galleryIcon.setImageBitmap(resource);
                        }
                    });
        }

        // The path string was already read, so the cursor can close before Glide finishes loading.
        if(videoCursor != null) videoCursor.close();
    }

    private void showPermissionSettings() {
        settingsView.setVisibility(View.VISIBLE);
    }

    private void switchCamera() {
        // Leaving the back camera turns flash off and resets the icon, since onFlashClicked
        // toggles flash only on the back camera.
        if(cameraView.getFacing() == Facing.BACK) {
            cameraView.setFlash(Flash.OFF);
            flashIcon.setImageResource(R.drawable.flash_off_icon);
        }

        // The icon rotation flips between 0 and 180 on every tap, even when a take is running and
        // the camera does not switch.
        toggleCameraBt.animate().rotation(toggleCameraBt.getRotation() == 0 ? 180 : 0).start();
        if (isRecording) {
            ActivityUtils.showToast((Context)UserRecordActivity.this, AppUtils.getLocalizedString((Context) UserRecordActivity.this, R.string.camera_switch_white_recording_error));
        } else {
            cameraView.c();
        }
    }

    public void showGallery() {
        // Both views start at alpha 0 so that the fade-in begins from transparent.
        galleryShadow.setAlpha(0f);
        galleryFrame.setAlpha(0f);
        galleryShadow.setVisibility(View.VISIBLE);
        galleryFrame.setVisibility(View.VISIBLE);

        // A frame that has not been measured yet (height 0) starts one screen height down, for
        // example 1920 px, so it still slides in from off-screen.
        ObjectAnimator animUp = ObjectAnimator.ofFloat(galleryFrame, View.TRANSLATION_Y,
                (galleryFrame.getMeasuredHeight() == 0 ? Resources.getSystem().getDisplayMetrics().heightPixels : galleryFrame.getMeasuredHeight()), 0);

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(galleryFrame, View.ALPHA, galleryFrame.getAlpha(), 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(galleryShadow, View.ALPHA, galleryShadow.getAlpha(), 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animUp, anim1, anim2);
        set.start();
    }

    public void hideGallery() {
        // Slides down by the measured height; galleryHideListener then sets both views to GONE
        // once the animation ends or is cancelled.
        ObjectAnimator animDown = ObjectAnimator.ofFloat(galleryFrame, View.TRANSLATION_Y, 0,
                (galleryFrame.getMeasuredHeight()));
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(galleryFrame, View.ALPHA, galleryFrame.getAlpha(), 0f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(galleryShadow, View.ALPHA, galleryShadow.getAlpha(), 0f);

        AnimatorSet galleryExitSet = new AnimatorSet();
        galleryExitSet.playTogether(animDown, anim3, anim4);
        galleryExitSet.addListener(galleryHideListener);
        galleryExitSet.start();
    }

    /**
     * Set by the long-click listener and cleared on ACTION_UP; startRecording reads it to tell
     * whether the finger is still down.
     */
    private boolean isHolding;

    /**
     * Method call to record video from the camera
     */
    public void startRecordProgress() {
        // Hides the hint and any too-short alert from the previous take before a new take starts.
        hidePugmark();
        minDurationAlert.setVisibility(View.GONE);

        // This can call stopRecording straight away when the finger is no longer down.
        startRecording();

        // Drops any pending alert hide and clears minDurationReached, so the new take starts below
        // the minimum.
        minDurationAlert.getHandler().removeCallbacks(hideAlertRunnable);
        minDurationReached = false;
        // Over 450 ms the outer button grows from 80 to 110 dp while the inner dot shrinks from 56
        // to 31 dp; resetRecordButton sets them back to the starting values.
        final ValueAnimator progressAnimator = ValueAnimator.ofInt(80, 110);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                recordActionView.getLayoutParams().height = AppUtils.dpToPx(((Integer) animator.getAnimatedValue()).intValue());
                recordActionView.getLayoutParams().width = AppUtils.dpToPx(((Integer) animator.getAnimatedValue()).intValue());
                recordActionView.requestLayout();
            }
        });

        final ValueAnimator fgAnimator = ValueAnimator.ofInt(56, 31);
        fgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                recordFg.getLayoutParams().height = AppUtils.dpToPx(((Integer) animator.getAnimatedValue()).intValue());
                recordFg.getLayoutParams().width =  AppUtils.dpToPx(((Integer) animator.getAnimatedValue()).intValue());
                recordFg.requestLayout();

            }
        });

        fgAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The side controls fade out while the button changes size and are set to GONE
                // only when the animation ends.
                toggleCameraBt.animate().alpha(0f).start();
                flashIcon.animate().alpha(0f).start();
                galleryIconView.animate().alpha(0f).start();
                cancelIcon.animate().alpha(0f).start();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                toggleCameraBt.setVisibility(View.GONE);
                galleryIconView.setVisibility(View.GONE);
                flashIcon.setVisibility(View.GONE);
                cancelIcon.setVisibility(View.GONE);
                recordFg.setBackgroundResource(R.drawable.record_fg_small);
                progressBar.setVisibility(View.VISIBLE);
                // The maximum is set in seconds because the timer's onTick reports progress in
                // elapsed seconds.
                progressBar.setMax(MainApplication.getPreferences().getMaxRecordDurationSeconds());
                progressBar.setAnimationDuration(1_000);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        // Kept in a field so that stopRecording can cancel it for a take that is too short.
        recordShrinkAnimator  = new AnimatorSet();
        recordShrinkAnimator.playTogether(progressAnimator, fgAnimator);
        recordShrinkAnimator.setDuration(450L);
        recordShrinkAnimator.start();
    }

    @OnClick
    public void crossButtonClicked() {
        finish();
    }

    public void stopRecording() {
        // A release before the minimum cancels the button animation, restores the controls, hides
        // the ring and shows the alert; this happens whether or not a take is running.
        if(minDurationReached == false) {
            recordShrinkAnimator.cancel();
            resetRecordButton();
            progressBar.setVisibility(View.GONE);
            showMinDurationAlert();
        }

        // Clearing isRecording first allows camera switching again. The camera view call on the
        // next lines is made only when the view's own check passes.
        if(isRecording) {
            isRecording = false;
            recordTimer.cancel();
            recordTimer.onFinish();
            if(cameraView.h()) {
                cameraView.g();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open gallery sheet is closed first, and a second back press leaves the screen.
        if (galleryFrame.getVisibility() == View.VISIBLE) {
            hideGallery();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_record);
        ButterKnife.bind(this);

        // Uses the full display size from system resources, not the size of this window.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        float ratio = MainApplication.getConfig().getCameraAspectRatio();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) blackBar.getLayoutParams();
        params.width = width;
        // The bar fills the space below a preview of width × ratio. On a 1080×1920 screen with
        // ratio 1.333, the preview is 1439 px tall and the bar is 481 px.
        params.height = height - (int) (width * ratio);
        params.gravity = Gravity.BOTTOM;
        blackBar.setLayoutParams(params);

        FrameLayout.LayoutParams pugmarkParams = (FrameLayout.LayoutParams) pugmarkView.getLayoutParams();
        // The hint sits 45 dp above the middle of the bar; with a 481 px bar, the bottom margin is
        // 240 px plus dpToPx(5) and dpToPx(40).
        pugmarkParams.setMargins(AppUtils.dpToPx(70), 0, AppUtils.dpToPx(70), params.height / 2 + AppUtils.dpToPx(5) + AppUtils.dpToPx(40));
        pugmarkView.setLayoutParams(pugmarkParams);


        tags = getIntent().getStringArrayExtra(TAGS_LIST_EXTRA);

        isReply = getIntent().getBooleanExtra(IS_REPLY_VIDEO_EXTRA, false);
        parentCardId = getIntent().getStringExtra(PARENT_CARD_ID_EXTRA);
        authorName = getIntent().getStringExtra(AUTHOR_NAME_EXTRA);


        pugTextTv.setText(AppUtils.getLocalizedString(this, isReply? R.string.record_pugmark : R.string.record_pugmark));
        UserDataHelper.updateUserSession(null, null);
        // Reply mode and normal mode use different strings for the too-short message.
        minDurationAlert.setText(AppUtils.getLocalizedString(this, isReply ? R.string.reply_too_short : R.string.opinion_too_short));
        permissionTextTv.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_text));
        permissionSettingsTv.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_settings_text));
        galleryViewCloseButton.setText(AppUtils.getLocalizedString(this, R.string.cancel));
        uploadTv.setText(AppUtils.getLocalizedString(this, R.string.upload));

        showPugmark();

        recordingCallback = new CameraListener() {
            @Override
            public void onVideoTaken(File file) {
                super.onVideoTaken(file);

                // Stops the tick updates whichever path this take ends on.
                isRecording = false;
                recordTimer.cancel();
                recordTimer.onFinish();

                // A take that finishes while the screen is paused, or before minDurationReached is
                // set, never reaches the post screen. For example, with a 3 s minimum, a release
                // at 2 s resets the button and passes the file path to VideoProcessor.
                if(isPaused || !minDurationReached) {
                    resetRecordButton();
                    VideoProcessor videoProcessor = new VideoProcessor(file.getAbsolutePath());
                    videoProcessor.process();
                    return;
                }

                Intent intent;
                if (!isReply) {
                    intent = new Intent(UserRecordActivity.this, CreatePostActivity.class);
                    // The extra uses outputFile's path, and DELETE_FILE is true because this file
                    // was recorded on this screen.
                    intent.putExtra("video_path", outputFile.getPath());
                    intent.putExtra("DELETE_FILE", true);
                    intent.putExtra("IS_GALLERY_VIDEO", false);
                    intent.putExtra(TAGS_LIST_EXTRA, tags);
                    intent.putExtra(PARENT_CARD_ID_EXTRA, parentCardId);
                    intent.putExtra(CAMERA_FACING_EXTRA, cameraView.getFacing().name() + "");
                } else {
                    intent = new Intent(UserRecordActivity.this, CreatePostActivity.class);
                    intent.putExtra("video_path", outputFile.getPath());
                    intent.putExtra(PARENT_CARD_ID_EXTRA, parentCardId);
                    intent.putExtra("DELETE_FILE", true);
                    intent.putExtra("IS_GALLERY_VIDEO", false);
                    intent.putExtra(AUTHOR_NAME_EXTRA, authorName);
                    intent.putExtra(TAGS_LIST_EXTRA, tags);
                    intent.putExtra(IS_REPLY_VIDEO_EXTRA, true);
                    intent.putExtra(CAMERA_FACING_EXTRA, cameraView.getFacing().name() + "");
                }

                // Every launch gets a new upload ID, whether from a recording or from the gallery.
                intent.putExtra("UPLOAD_ID", AppUtils.generateUploadId());
                startActivity(intent);

                // The button is reset 300 ms after the post screen is started, on the Looper of
                // the thread that created this Handler.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        resetRecordButton();
                    }
                }, 300);
            }
        };

        galleryHideListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                galleryShadow.setVisibility(View.GONE);
                galleryFrame.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel does the same as end, so an interrupted hide cannot leave the sheet half
                // visible.
                galleryShadow.setVisibility(View.GONE);
                galleryFrame.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        // Setup is deferred until onRequestPermissionsResult when any required permission is
        // missing.
        if(!PermissionUtils.hasPermissions(getRequiredPermissions())) {
            requestPermissions();
        } else {
            setupCameraAndGallery();
        }

        // Counts down maxSeconds × 1000 ms with one tick per second; for example, 30 s gives 30000
        // ms.
        recordTimer = new CountDownTimer(MainApplication.getPreferences().getMaxRecordDurationSeconds() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With a 30 s maximum and 26900 ms left, toSeconds truncates to 26, so 4 seconds
                // have passed. Because the test is strict, a 3 s minimum is reached only at 4
                // elapsed seconds.
                long secondsUntilFinished = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                long seconds = MainApplication.getPreferences().getMaxRecordDurationSeconds() - secondsUntilFinished;

                if (seconds > MainApplication.getPreferences().getMinRecordDurationSeconds() ) {
                    minDurationReached = true;
                }
                String time = String.format("%02d", Long.valueOf(secondsUntilFinished));
                if (progressBar.getVisibility()==View.VISIBLE){
                  // When the elapsed value works out to 0, the ring is set to its maximum instead
                  // of to 0.
                  progressBar.setProgressWithAnimation(seconds>0? seconds : MainApplication.getPreferences().getMaxRecordDurationSeconds());
                }
            }

            @Override
            public void onFinish() {
            }
        };

        // The helper receives the same timer, and touchListener notifies it of every touch down
        // and touch up on the record button.
        recordHelper = new RecordHoldHelper(countDownTv, 3, opacityLayer, recordTimer);
        hideAlertRunnable = new Runnable() {
            @Override
            public void run() {
                // The null check covers the runnable running after the view binding has gone.
                if(minDurationAlert != null) {
                    minDurationAlert.setVisibility(View.GONE);
                }
            }
        };

        // A long press starts a take, while the touch listener handles the release and feeds the
        // helper.
        recordActionView.setOnLongClickListener(longClickListener);
        recordActionView.setOnTouchListener(touchListener);
    }


    private RecordHoldHelper recordHelper;

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A repeated long press while already holding is declined and changes nothing.
            if (isHolding){
                return false;
            }
            isHolding = true;
            startRecordProgress();
            return true;
        }
    };
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The event is passed to the view's own onTouchEvent first, because returning true
            // here would otherwise skip it, and the long-click listener would never fire.
            v.onTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release stops the take only if a long press had started one, but the helper is
                // told about every release.
                if(isHolding){
                    stopRecording();
                    isHolding = false;
                }
                recordHelper.onTouchUp();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                recordHelper.onTouchDown();
                return true;
            }
            return false;
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera view when the screen is destroyed.
        if(cameraView!= null) {
            cameraView.destroy();
        }
    }

    @OnClick
    public void onFlashClicked() {
        // Flash toggles between OFF and TORCH only on the back camera, and the icon is chosen from
        // the state read back after the change.
        if(cameraView != null && cameraView.getFacing() == Facing.BACK) {
            cameraView.setFlash(cameraView.getFlash() == Flash.OFF ? Flash.TORCH : Flash.OFF);
            flashIcon.setImageResource(cameraView.getFlash() == Flash.OFF ? R.drawable.flash_off_icon : R.drawable.flash_on_icon);
        }
    }

    @OnClick
    public void onGalleryClicked() {
        showGallery();
    }

    @OnClick
    public void onGalleryShadowClicked() {
        // Swallows clicks on the gallery shadow
    }

    @Override
    public void onPause() {
        // Clears the focus that onResume sets for the record screen.
        FocusHelper.getInstance().clearFocus();
        super.onPause();
        if(cameraView != null) {
            cameraView.stop();
        }

        // Resets the ring so that the next take starts empty.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        progressBar.invalidate();
        // Marks the screen as paused, so a take that finishes after this point is discarded in
        // onVideoTaken.
        isPaused = true;

    }

    @OnClick
    public void onPermissionSettingsClicked() {
        FeedbackIntents.openAppSettings(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionsPermanentlyDenied = false;
        boolean requestMissingPermissions = false;
        // If the request code is not 786 or the result array is empty, neither flag is set, so the
        // final branch runs setup.
        if(requestCode == 786 && grantResults.length > 0) {
            for(int i = 0; i < grantResults.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.CAMERA:
                        AnalyticsLogger.logCameraPermission(String.valueOf(grantResults[i]));
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        AnalyticsLogger.logPermissionEvent(String.valueOf(grantResults[i]));
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        AnalyticsLogger.logWritePermission(String.valueOf(grantResults[i]));
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        AnalyticsLogger.logRecordAudioPermission(String.valueOf(grantResults[i]));
                        break;
                }

                // A denial for which the platform will show no rationale counts as permanent;
                // permanent denials take precedence over asking again.
                if(grantResults[i] == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(UserRecordActivity.this, permissions[i])) {
                    permissionsPermanentlyDenied = true;
                } else if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    requestMissingPermissions = true;
                }
            }
        }

        // For the permissions denied completely, showing the settings view
        if(permissionsPermanentlyDenied) {
            showPermissionSettings();
        } else if(requestMissingPermissions) {
            // For the missing permissions
            requestPermissions();
        } else { // All permissions granted
            setupCameraAndGallery();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the permissions, resume skips setup and the camera preview, leaving whatever
        // onRequestPermissionsResult decides.
        if (PermissionUtils.hasPermissions(getRequiredPermissions())) {
            setupCameraAndGallery();
            // Starting the camera to show the preview.
            if(AppUtils.isCameraAvailable() && cameraView != null) {
                cameraView.start();
            }
        }

        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.RECORD_SCREEN);
        isPaused = false;

        // Each resume picks a new name of the form "<current millis>_test.mp4", so a new take does
        // not reuse the previous session's file.
        outputFile =  new File(AppUtils.getVideoDirectory().getAbsolutePath(), System.currentTimeMillis() + "_test.mp4");
    }

    @OnClick
    public void onSwitchCameraBtClicked() {
        switchCamera();
    }

    @OnClick
    public void onCancelButtonClicked() {
        // The cancel button on the gallery sheet only closes the sheet.
        hideGallery();
    }

    @OnClick
    public void onCancelIconClicked(){
      // The cancel icon closes the whole screen.
      finish();
    };
}
