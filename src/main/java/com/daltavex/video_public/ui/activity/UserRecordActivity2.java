/*
 * Runs the record screen: it asks for camera, audio and media permissions, sets up a CameraView
 * for video, and shows a slide-up gallery of recent device videos and images. A record tap starts
 * a countdown through CountdownAnimator, which is given this activity as its RefreshCallback;
 * onRefresh then starts capture into a cache file, while a CountDownTimer drives the elapsed-time
 * label and the minimum-duration flag. When capture ends, onVideoTaken forwards the file to
 * CreatePostActivity; gallery picks go there too, with images optionally turned into looping
 * videos on a background thread first. The flags recording, recordingStarted, recordingEnabled,
 * minDurationReached and paused are shared by the click handlers, the timer and the camera
 * callbacks.
 */
package com.daltavex.video_public.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.cards.callbacks.ProgressCallback;
import app.cards.callbacks.RefreshCallback;
import app.media.CountdownAnimator;
import app.media.AppLogger;
import app.media.FeedbackIntents;
import app.media.PermissionUtils;
import app.media.UserDataHelper;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.VideoResult;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.activity.AddSourceLink.AddSourceLinkActivity;
import com.daltavex.video_public.ui.activity.CreatePost.CreatePostActivity;
import com.daltavex.video_public.ui.adapter.GalleryVideoAdapter;
import com.daltavex.video_public.ui.adapter.ImageGalleryAdapter;
import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import compat.resources.ResourceCompat;

import app.garrilio.FfmpegCommands;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import com.otaliastudios.cameraview.size.SizeSelectors;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class UserRecordActivity2 extends AppCompatActivity implements RefreshCallback {

  /**
   * Video columns for the MediaStore queries; loadGalleryThumbnail reads only _ID, and the full
   * set is handed to the video adapter's cursor.
   */
  String[] videoProjection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
      MediaStore.Video.Media.DURATION, MediaStore.Video.Media.HEIGHT,
      MediaStore.Video.Media.WIDTH};

  /**
   * Image columns for both image adapters; their queries also filter WIDTH and HEIGHT to at least
   * 300.
   */
  String[] imageProjection = {
      MediaStore.Images.Media._ID,
      MediaStore.Images.Media.DATA,
      MediaStore.Images.Media.WIDTH,
      MediaStore.Images.Media.HEIGHT
  };


  static {
    // Runs once when the class loads, before any instance inflates its layout, so AppCompat can
    // use vector drawables referenced from resources such as selectors on older platform versions.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  /**
   * Intent extra keys read in readIntentExtras and forwarded to the post screens; the string
   * values are what other activities use, so changing one breaks any caller still sending the old
   * string.
   */
  public static String EXTRA_IS_VERTICAL_STORY = "is_vertical_story";
  public static String EXTRA_INPIX_CARD_URL = "inpix_card_url";
  public static String EXTRA_INPIX_CARD_TYPE = "inpix_card_type";
  public static String EXTRA_TAGS = "tags_list";
  public static String EXTRA_IMAGE_STORY = "image_story";
  public static String EXTRA_IS_REPLY = "is_reply_video";
  public static String EXTRA_PARENT_CARD_ID = "parent_card_id";
  public static String EXTRA_CAMERA_FACING = "camera_facing";
  public static String EXTRA_AUTHOR_NAME = "author_name";
  public static String EXTRA_GROUP_ID = "group_id";
  public static String EXTRA_GROUP_NAME = "group_name";
  public static String EXTRA_IS_VERTICAL_VIDEO = "is_vertical_video";
  // Names the card views and the create-post screens use for the same extras as above.
  public static String PARENT_ID_KEY = EXTRA_PARENT_CARD_ID;
  public static String PARENT_CARD_ID = EXTRA_PARENT_CARD_ID;
  public static String PARENT_AUTHOR_KEY = EXTRA_AUTHOR_NAME;
  public static String EXTRA_PARENT_AUTHOR = EXTRA_AUTHOR_NAME;
  public static String TAGS_KEY = EXTRA_TAGS;
  public static String IS_REPLY = EXTRA_IS_REPLY;
  // Extras read by the create-post, add-source-link and preview screens.
  public static String IS_FROM_SHARE = "is_from_share";
  public static String MEDIA_URI = "media_uri";
  public static String MEDIA_TYPE = "media_type";
  /**
   * Shares the "is_vertical_video" string, so setting either key sets the same extra.
   */
  public static String IS_ORIGINAL_CAMERA_KEY = EXTRA_IS_VERTICAL_VIDEO;
  public static String PARENT_CARD_TYPE_KEY = "parent_card_type";
  public static String VOICE_RECORD_ENABLED_KEY = "voice_record_enabled";
  public static String RECORDING_SOURCE_KEY = "recording_source";
  public static String MULTI_SELECT_KEY = "multi_select";
  public static String IMAGE_SOURCE_KEY = "image_source";
  public static String UPLOAD_SOURCE_KEY = "upload_source";
  public static String SOURCE_VIDEO_ID_KEY = "source_video_id";
  public static String VIDEO_ID_EXTRA = "video_id";
  public static String IS_EDITABLE_EXTRA = "is_editable";
  public static String FULL_HEIGHT = "full_height";
  public static String EXTRA_LOCATION = "location";
  public static String EXTRA_LANGUAGE = "language";
  public static String EXTRA_DESCRIPTION = "description";
  public static String EXTRA_TITLE = "title";
  public static String EXTRA_IS_RECORDED = "is_recorded";
  public static String EXTRA_MIRROR_VIDEO = "mirror_video";

  /**
   * Written by the timer's onTick as max duration minus the seconds still left on the timer, i.e.
   * seconds recorded so far; stopRecording compares it with 2 to decide whether to stop at once.
   */
  long secondsRemaining = 0;

  /**
   * Set in onPause and cleared in onResume; onVideoTaken checks it so a capture that ends while
   * paused does not open the post screen.
   */
  private boolean paused;

  private boolean isVerticalStory;

  /**
   * When true, setCameraFacing hides the top and bottom covering areas and leaves the preview's
   * layout params alone; the value is also forwarded to the post screens.
   */
  private boolean isVerticalVideo;

  private String authorName;
  @BindView(R.id.root_view) ConstraintLayout rootView;
  @BindView(R.id.camera_view) CameraView cameraView;
  @BindView(R.id.gallery_icon) ImageView galleryIcon;
  @BindView(R.id.flash_icon) ImageView flashIcon;
  @BindView(R.id.permission_text_tv) TextView permissionTextTv;
  @BindView(R.id.record_bt) ImageView recordBt;
  @BindView(R.id.switch_camera_bt) ImageView toggleCameraBt;
  @BindView(R.id.permissions_settings) View settingsView;
  @BindView(R.id.permissions_settings_tv) TextView permissionSettingsTv;
  @BindView(R.id.cancel_icon) ImageView cancelIcon;
  @BindView(R.id.gallery_shadow) View galleryShadow;
  @BindView(R.id.pug_text_tv) TextView pugTextTv;
  @BindView(R.id.top_covering_area) View topCoveringArea;
  @BindView(R.id.bottom_covering_area) View bottomCoveringArea;
  @BindView(R.id.min_duration_alert) TextView minDurationAlert;
  @BindView(R.id.opacity_layer) View opacityLayer;
  @BindView(R.id.count_down_tv) TextView countDownTv;
  @BindView(R.id.timer_tv) TextView timerTv;
  @BindView(R.id.gallery_recycler_view) RecyclerView galleryRecyclerView;
  @BindView(R.id.gallery_view_close_button) TextView galleryViewCloseButton;
  @BindView(R.id.gallery_tabs) TabLayout galleryTabs;
  @BindView(R.id.tv_upload) TextView uploadTv;
  @BindView(R.id.add_upload_link_bt) LinearLayout addLinkBt;
  @BindView(R.id.add_link_text) TextView addLinkText;

  /**
   * True from the record tap that starts the countdown until resetRecordingUi; differs from
   * recording, which turns true only once startRecording calls takeVideo.
   */
  private boolean recordingStarted;

  private boolean isReply;

  private String parentCardId;

  private GalleryVideoAdapter galleryVideoAdapter;

  private ImageGalleryAdapter image2VideoAdapter;

  private ImageGalleryAdapter imageAdapter;

  /**
   * Target of takeVideo; replaced with a new timestamped cache path on every onResume, and its
   * path is what onVideoTaken sends on.
   */
  private File videoFile;

  private CameraListener cameraListener;

  private Animator.AnimatorListener galleryAnimatorListener;

  /**
   * True between startRecording and onVideoTaken or the short-stop branch of stopRecording;
   * toggleCamera refuses to switch while it is set.
   */
  private boolean recording;

  private boolean isGalleryVideoOpen;

  private CountdownAnimator countDownController;

  private CountDownTimer countDownTimer;

  /**
   * Set by onTick once elapsed seconds exceed the configured minimum, cleared by onRefresh before
   * each capture; stopRecording and onVideoTaken read it.
   */
  private boolean minDurationReached;

  private Runnable hideAlertRunnable;
  /**
   * The pending image-to-video conversion; replaced on each pick and disposed in onDestroy.
   */
  private Disposable disposable;

  private ArrayList<String> tags;

  private String groupId;

  private String groupName;

  private void showPugText() {
    pugTextTv.setVisibility(View.VISIBLE);
  }

  private void toggleCamera() {
    // Only recording is checked, so the camera can still be switched while the countdown runs and
    // recordingStarted is already true.
    if (recording) {
      //      Do not switch the camera during recording.
      ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.camera_switch_white_recording_error));

      return;
    }

    AnalyticsLogger.logLabelButtonClick("TOGGLE_CAMERA");
    // Computed before toggleFacing so setCameraFacing sizes the preview for the facing the camera
    // is about to take.
    final Facing newFacing = (cameraView.getFacing() == Facing.BACK) ? Facing.FRONT : Facing.BACK;
    setCameraFacing(newFacing);
    // Rotate the switch button.
    toggleCameraBt.animate()
        .rotation((toggleCameraBt.getRotation() == 0F) ? 360F : 0F)
        .start();
    cameraView.toggleFacing();
  }

  /**
   * Hands a gallery video, or a video converted from an image, to CreatePostActivity with
   * DELETE_FILE false and IS_GALLERY_VIDEO true, the reverse of onVideoTaken. The reply branch
   * adds EXTRA_IS_REPLY and the parent author; both branches carry group, tags, facing,
   * orientation and a UPLOAD_ID from AppUtils.generateUniqueId.
   */
  private void openVideoPost(String videoPath, boolean imageStory) {

    if (!isReply) {
      Intent createPostIntent = new Intent(this, CreatePostActivity.class);
      createPostIntent.putExtra("video_path", videoPath);
      createPostIntent.putExtra("DELETE_FILE", false);
      createPostIntent.putExtra("IS_GALLERY_VIDEO", true);
      createPostIntent.putExtra("UPLOAD_ID", AppUtils.generateUniqueId());
      createPostIntent.putExtra(EXTRA_TAGS, tags);
      createPostIntent.putExtra(EXTRA_GROUP_ID, groupId);
      createPostIntent.putExtra(EXTRA_GROUP_NAME, groupName);
      createPostIntent.putExtra(EXTRA_IMAGE_STORY, imageStory);
      // Facing travels as the enum constant name, e.g. "BACK" or "FRONT".
      createPostIntent.putExtra(EXTRA_CAMERA_FACING, "" + cameraView.getFacing().name());
      createPostIntent.putExtra(EXTRA_PARENT_CARD_ID, parentCardId);
      createPostIntent.putExtra(EXTRA_IS_VERTICAL_VIDEO, isVerticalVideo);
      createPostIntent.putExtra(EXTRA_IS_VERTICAL_STORY, isVerticalStory);
      startActivity(createPostIntent);
    } else {
      Intent replyIntent = new Intent(this, CreatePostActivity.class);
      replyIntent.putExtra("video_path", videoPath);
      replyIntent.putExtra("DELETE_FILE", false);
      replyIntent.putExtra("IS_GALLERY_VIDEO", true);
      replyIntent.putExtra(EXTRA_IS_REPLY, true);
      replyIntent.putExtra(EXTRA_IMAGE_STORY, imageStory);
      replyIntent.putExtra(EXTRA_PARENT_CARD_ID, parentCardId);
      replyIntent.putExtra(EXTRA_AUTHOR_NAME, authorName);
      replyIntent.putExtra(EXTRA_GROUP_ID, groupId);
      replyIntent.putExtra(EXTRA_GROUP_NAME, groupName);
      replyIntent.putExtra(EXTRA_TAGS, tags);
      replyIntent.putExtra(EXTRA_CAMERA_FACING, "" + cameraView.getFacing().name());
      replyIntent.putExtra("UPLOAD_ID", AppUtils.generateUniqueId());
      replyIntent.putExtra(EXTRA_IS_VERTICAL_VIDEO, isVerticalVideo);
      replyIntent.putExtra(EXTRA_IS_VERTICAL_STORY, isVerticalStory);
      startActivity(replyIntent);
    }

    // Runs after startActivity, restoring flash, switch, link and cancel controls and the
    // thumbnail for when the user comes back.
    resetRecordingUi();
  }

  /**
   * Builds the runtime permission list from API level and config. Example: on API 33 with gallery
   * upload and location both on, the list is CAMERA, RECORD_AUDIO, READ_MEDIA_VIDEO,
   * READ_MEDIA_IMAGES and ACCESS_FINE_LOCATION, five entries.
   */
  private String[] getPermissions() {
    ArrayList<String> permissions = new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
    // Added only on API 34 and above, where this permission constant exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      permissions.add(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC);
    }

    if (MainApplication.getConfig().isGalleryUploadEnabled()) {
      // API 33 split storage reads into per-media permissions; older versions use
      // READ_EXTERNAL_STORAGE instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
      } else {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      }
    }

    if (MainApplication.getConfig().isLocationPermissionRequired()) {
      permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    return permissions.toArray(new String[permissions.size()]);
  }

  private void hidePugText() {
    pugTextTv.setVisibility(View.GONE);
  }

  /**
   * Same hand-off as openVideoPost but the file goes under "image_path"; the image adapter calls
   * it with imageStory false.
   */
  private void openImagePost(String imagePath, boolean imageStory) {

    if (!isReply) {
      Intent createPostIntent = new Intent(this, CreatePostActivity.class);
      createPostIntent.putExtra("image_path", imagePath);
      createPostIntent.putExtra("DELETE_FILE", false);
      createPostIntent.putExtra("IS_GALLERY_VIDEO", true);
      createPostIntent.putExtra("UPLOAD_ID", AppUtils.generateUniqueId());
      createPostIntent.putExtra(EXTRA_TAGS, tags);
      createPostIntent.putExtra(EXTRA_GROUP_ID, groupId);
      createPostIntent.putExtra(EXTRA_GROUP_NAME, groupName);
      createPostIntent.putExtra(EXTRA_IMAGE_STORY, imageStory);
      createPostIntent.putExtra(EXTRA_CAMERA_FACING, "" + cameraView.getFacing().name());
      createPostIntent.putExtra(EXTRA_PARENT_CARD_ID, parentCardId);
      createPostIntent.putExtra(EXTRA_IS_VERTICAL_VIDEO, isVerticalVideo);
      createPostIntent.putExtra(EXTRA_IS_VERTICAL_STORY, isVerticalStory);
      startActivity(createPostIntent);
    } else {
      Intent replyIntent = new Intent(this, CreatePostActivity.class);
      replyIntent.putExtra("image_path", imagePath);
      replyIntent.putExtra("DELETE_FILE", false);
      replyIntent.putExtra("IS_GALLERY_VIDEO", true);
      replyIntent.putExtra(EXTRA_IS_REPLY, true);
      replyIntent.putExtra(EXTRA_IMAGE_STORY, imageStory);
      replyIntent.putExtra(EXTRA_PARENT_CARD_ID, parentCardId);
      replyIntent.putExtra(EXTRA_AUTHOR_NAME, authorName);
      replyIntent.putExtra(EXTRA_GROUP_ID, groupId);
      replyIntent.putExtra(EXTRA_GROUP_NAME, groupName);
      replyIntent.putExtra(EXTRA_TAGS, tags);
      replyIntent.putExtra(EXTRA_CAMERA_FACING, "" + cameraView.getFacing().name());
      replyIntent.putExtra("UPLOAD_ID", AppUtils.generateUniqueId());
      replyIntent.putExtra(EXTRA_IS_VERTICAL_VIDEO, isVerticalVideo);
      replyIntent.putExtra(EXTRA_IS_VERTICAL_STORY, isVerticalStory);
      startActivity(replyIntent);
    }

    resetRecordingUi();
  }


  /**
   * Missing boolean extras default to false; missing strings and the tag list stay null and are
   * forwarded as null. Must run before onCreate sets the too-short alert text, which depends on
   * isReply.
   */
  private void readIntentExtras() {
    tags = getIntent().getStringArrayListExtra(EXTRA_TAGS);
    isReply = getIntent().getBooleanExtra(EXTRA_IS_REPLY, false);
    isVerticalVideo = getIntent().getBooleanExtra(EXTRA_IS_VERTICAL_VIDEO, false);
    isVerticalStory = getIntent().getBooleanExtra(EXTRA_IS_VERTICAL_STORY, false);
    parentCardId = getIntent().getStringExtra(EXTRA_PARENT_CARD_ID);
    authorName = getIntent().getStringExtra(EXTRA_AUTHOR_NAME);
    groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
    groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
  }

  /**
   * Run by the delayed handler in stopRecording: stops the capture that was left running and lets
   * record taps through again.
   */
  private void enableRecording() {
    cameraView.stopVideo();
    recordingEnabled = true;
  }

  /**
   * Opens AddSourceLinkActivity with an empty video path and imageStory false. The non-reply
   * branch sends the current facing and a generated UPLOAD_ID, while the reply branch sends empty
   * strings for both; neither sends the orientation extras.
   */
  private void openAddSourceLink() {

    if (!isReply) {
      Intent createPostIntent = new Intent(this, AddSourceLinkActivity.class);
      createPostIntent.putExtra("video_path", "");
      createPostIntent.putExtra("DELETE_FILE", false);
      createPostIntent.putExtra("IS_GALLERY_VIDEO", true);
      createPostIntent.putExtra("UPLOAD_ID", AppUtils.generateUniqueId());
      createPostIntent.putExtra(EXTRA_TAGS, tags);
      createPostIntent.putExtra(EXTRA_GROUP_ID, groupId);
      createPostIntent.putExtra(EXTRA_GROUP_NAME, groupName);
      createPostIntent.putExtra(EXTRA_IMAGE_STORY, false);
      createPostIntent.putExtra(EXTRA_CAMERA_FACING, "" + cameraView.getFacing().name());
      createPostIntent.putExtra(EXTRA_PARENT_CARD_ID, parentCardId);
      startActivity(createPostIntent);
    } else {
      Intent replyIntent = new Intent(this, AddSourceLinkActivity.class);
      replyIntent.putExtra("video_path", "");
      replyIntent.putExtra("DELETE_FILE", false);
      replyIntent.putExtra("IS_GALLERY_VIDEO", true);
      replyIntent.putExtra(EXTRA_IS_REPLY, true);
      replyIntent.putExtra(EXTRA_IMAGE_STORY, false);
      replyIntent.putExtra(EXTRA_PARENT_CARD_ID, parentCardId);
      replyIntent.putExtra(EXTRA_AUTHOR_NAME, authorName);
      replyIntent.putExtra(EXTRA_GROUP_ID, groupId);
      replyIntent.putExtra(EXTRA_GROUP_NAME, groupName);
      replyIntent.putExtra(EXTRA_TAGS, tags);
      replyIntent.putExtra(EXTRA_CAMERA_FACING, "");
      replyIntent.putExtra("UPLOAD_ID", "");
      startActivity(replyIntent);
    }

    resetRecordingUi();
  }


  private void onGalleryTabSelected(TabLayout.Tab tab) {
    // Picks the adapter by the tag setupGalleryTabs gave the tab, ignoring case; any other tag,
    // including "video", falls back to the video adapter. getTag() is dereferenced, so every tab
    // added must carry a tag.
    if ("image2Video".equalsIgnoreCase(tab.getTag().toString())) {
      galleryRecyclerView.setAdapter(image2VideoAdapter);
    } else if ("image".equalsIgnoreCase(tab.getTag().toString())) {
      galleryRecyclerView.setAdapter(imageAdapter);
    } else {
      galleryRecyclerView.setAdapter(galleryVideoAdapter);
    }
  }

  /**
   * Called from onCreate, onResume and the permission result, so it can run many times;
   * configureCamera removes the listener before adding it and loadGalleryContent closes old
   * cursors, which keeps repeats from stacking.
   */
  private void showCameraAndGallery() {
    settingsView.setVisibility(View.GONE);
    configureCamera();
    loadGalleryThumbnail();
    loadGalleryContent();
  }

  /**
   * Tabs go in the order video, image-to-video, image, the last two only when their config
   * switches are on; loadGalleryContent relies on this order when it maps the selected position to
   * an adapter.
   */
  private void setupGalleryTabs() {

    TabLayout.Tab videoTab = galleryTabs.newTab();
    videoTab.setText(AppUtils.getLocalizedString(this, R.string.video));
    videoTab.setTag("video");
    // Added as selected before the listener is attached, so onTabSelected does not fire for it;
    // the adapter for position 0 is attached in loadGalleryContent instead.
    galleryTabs.addTab(videoTab, true);

    galleryTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        onGalleryTabSelected(tab);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });

    if (MainApplication.getConfig().isImageToVideoEnabled()) {
      TabLayout.Tab imageToVideoTab = galleryTabs.newTab();
      imageToVideoTab.setText(AppUtils.getLocalizedString(this, R.string.image_to_video_header));
      imageToVideoTab.setTag("image2Video");
      galleryTabs.addTab(imageToVideoTab);
    }

    if (MainApplication.getConfig().isImageUploadEnabled()) {
      TabLayout.Tab imageTab = galleryTabs.newTab();
      imageTab.setText(AppUtils.getLocalizedString(this, R.string.image));
      imageTab.setTag("image");
      galleryTabs.addTab(imageTab);
    }
  }

  private void startRecording() {
    // The flag is set before takeVideo so a stop tap or toggleCamera treats capture as active
    // straight away.
    recording = true;
    cameraView.takeVideo(videoFile);
  }

  private void requestPermissions() {
    // 786 is the request code onRequestPermissionsResult checks; a result with another code leaves
    // both of its flags false and goes straight to showCameraAndGallery.
    ActivityCompat.requestPermissions(this, getPermissions(), 786);
  }

  /**
   * Returns the screen to its idle state: flash off (a no-op while the flash icon is hidden),
   * switch and cancel shown at full opacity, thumbnail reloaded and the link button shown per
   * config. Clearing recordingStarted lets the next record tap start a new countdown.
   */
  private void resetRecordingUi() {
    setFlashMode(Flash.OFF);
    toggleCameraBt.setAlpha(1f);
    toggleCameraBt.setVisibility(View.VISIBLE);
    loadGalleryThumbnail();

    if (MainApplication.getConfig().isAddMediaLinkEnabled()) {
      addLinkBt.setVisibility(View.VISIBLE);
    } else {
      addLinkBt.setVisibility(View.GONE);
    }
    cancelIcon.setAlpha(1f);
    cancelIcon.setVisibility(View.VISIBLE);
    recordingStarted = false;
  }

  /**
   * Shows the newest device video as the gallery button's image. On API 33 and above only
   * READ_MEDIA_VIDEO is checked here, so the image permission does not affect the icon.
   */
  private void loadGalleryThumbnail() {
    String permission =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    ? Manifest.permission.READ_MEDIA_VIDEO
                    : Manifest.permission.READ_EXTERNAL_STORAGE;
    if (PermissionUtils.hasPermissions(permission) && MainApplication.getConfig().isGalleryUploadEnabled()) {
      galleryIcon.setAlpha(1f);
      galleryIcon.setVisibility(View.VISIBLE);

      // Sorting by _ID descending puts the most recently inserted video first; only that first row
      // is read.
      Cursor mCursor = getContentResolver().query(AppUtils.getVideoContentUri(), videoProjection, null, null,
              MediaStore.Video.Media._ID + " DESC");
      // With no videos the icon stays visible with its current image; the cursor is still closed
      // below.
      if (mCursor != null && mCursor.moveToFirst()) {
        int columnIndex = mCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int videoId = mCursor.getInt(columnIndex);
        Uri videoUri = ContentUris.withAppendedId(AppUtils.getVideoContentUri(), videoId);

        // Glide loads a frame from the content URI asynchronously and sets the bitmap when it is
        // ready; the placeholder shows until then.
        Glide.with(this).asBitmap().load(videoUri).placeholder(R.drawable.ic_image_white_24dp).centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                  @Override
                  public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    galleryIcon.setImageBitmap(bitmap);
                  }
                });
      }

      if (mCursor != null) {
        mCursor.close();
      }
    } else {
      // INVISIBLE rather than GONE keeps the icon's layout space, so neighbouring controls do not
      // shift.
      galleryIcon.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Builds one cursor-backed adapter per enabled tab and attaches the one for the selected tab.
   * Without read permission nothing is built and the list gets no adapter from this call.
   */
  private void loadGalleryContent() {
    String permission =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    ? Manifest.permission.READ_MEDIA_VIDEO
                    : Manifest.permission.READ_EXTERNAL_STORAGE;
    if (PermissionUtils.hasPermissions(permission)) {

      // Three thumbnails per row.
      final GridLayoutManager mLayoutManager =
          new GridLayoutManager(this, 3);
      galleryRecyclerView.setLayoutManager(mLayoutManager);

      String selection = null;
      // DATE_ADDED is in seconds, so the cutoff is now in milliseconds minus the age window,
      // divided by 1000. Example: 7 days with now = 1,700,000,000,000 ms gives 1,700,000,000,000 −
      // 604,800,000 = 1,699,395,200,000 ms, so the clause reads date_added>1699395200. The 24L
      // keeps the product in long arithmetic; a setting of 0 or less leaves selection null, with
      // no age filter.
      if (MainApplication.getConfig().getGalleryMaxAgeDays() > 0) {
        selection = MediaStore.MediaColumns.DATE_ADDED + ">" + String.valueOf(
            (System.currentTimeMillis() - MainApplication.getConfig().getGalleryMaxAgeDays() * 24L * 60 * 60 * 1000) / 1000);
      }

      // Closes the previous adapter's cursor before replacing it, since this method runs again on
      // every resume.
      if (galleryVideoAdapter != null) galleryVideoAdapter.closeCursor();
      galleryVideoAdapter = new GalleryVideoAdapter(
          getContentResolver().query(AppUtils.getVideoContentUri(), videoProjection, selection, null,
              MediaStore.Video.Media._ID + " DESC"));

      // For videos only onProgress opens the post screen; onProgressText is ignored.
      galleryVideoAdapter.setCallback(new ProgressCallback() {
        @Override
        public void onProgressText(int position, String videoPath) {

        }

        @Override
        public void onProgress(int position, String videoPath, int timeInSec, float duration) {
          openVideoPost(videoPath, false);
        }
      });

      if (MainApplication.getConfig().isImageToVideoEnabled()) {

        // Appends the size limits to the age filter, e.g. "date_added>1699395200 AND width>=300
        // AND height>=300", or uses the size limits alone when there is no age filter; selection
        // keeps this value for the code below.
        selection = (selection == null ? "" : selection + " AND ")
            + MediaStore.Images.Media.WIDTH + ">=300" + " AND " + MediaStore.Images.Media.HEIGHT + ">=300";
        if (image2VideoAdapter != null) image2VideoAdapter.closeCursor();
        image2VideoAdapter = new ImageGalleryAdapter(
                getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, selection, null,
                        MediaStore.Images.Media._ID + " DESC"));

        // In this adapter onProgressText is the pick event; onProgress does nothing.
        image2VideoAdapter.setCallback(new ProgressCallback() {
          @Override
          public void onProgressText(int position, String imagePath) {
            ActivityUtils.showDialogFragment(UserRecordActivity2.this, AppUtils.getLocalizedString(UserRecordActivity2.this, R.string.please_wait));
            // A new pick disposes the conversion still running, so only the latest image reaches
            // openVideoPost; the wait dialog shown above stays until the new conversion finishes
            // or fails.
            if (disposable != null && !disposable.isDisposed()) {
              disposable.dispose();
            }
            // convertImageToVideo runs on the io scheduler; its result or error is delivered on
            // the main thread, where the dialog is dismissed and views are touched.
            disposable = Observable.just(imagePath).map(
                    UserRecordActivity2.this::convertImageToVideo
                  ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onConversionSuccess, this::onConversionError);
          }

          // Opens the converted file as an image story, imageStory true.
          private void onConversionSuccess(String destinationPath) throws Throwable {
            ActivityUtils.dismissDialogFragment(UserRecordActivity2.this);
            openVideoPost(destinationPath, true);
          }

          // Any failure, including a non-zero converter result, dismisses the dialog, shows a
          // toast and logs the throwable; no post screen opens.
          private void onConversionError(Throwable e) throws Throwable {
            ActivityUtils.dismissDialogFragment(UserRecordActivity2.this);
            ActivityUtils.showToast(UserRecordActivity2.this, "Error in creating video file");
            AppLogger.logException(e);
          }

          @Override
          public void onProgress(int position, String filePath, int timeInSec, float duration) {
          }
        });
      }

      if (MainApplication.getConfig().isImageUploadEnabled()) {
        // Same size limits as for image-to-video, built into a separate string.
        String imageSelection = (selection == null ? "" : selection + " AND ")
            + MediaStore.Images.Media.WIDTH + ">=300" + " AND " + MediaStore.Images.Media.HEIGHT + ">=300";
        if (imageAdapter != null) imageAdapter.closeCursor();
        imageAdapter = new ImageGalleryAdapter(
                getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, imageSelection, null,
                        MediaStore.Images.Media._ID + " DESC"));

        // A tap on an image opens the post screen with the original image path; no conversion
        // runs.
        imageAdapter.setCallback(new ProgressCallback() {
          @Override
          public void onProgressText(int position, String imagePath) {
            File destinationFile = new File(MainApplication.getInstance().getVideoCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
            openImagePost(imagePath, false);

          }

          @Override
          public void onProgress(int position, String filePath, int timeInSec, float duration) {
          }
        });
      }

      // Maps the selected position to an adapter in the order setupGalleryTabs added the tabs.
      // Example: with image-to-video off and images on, position 1 is the image tab and gets
      // imageAdapter; with both on, position 1 is image-to-video and position 2 is images.
      if (galleryTabs.getSelectedTabPosition() == 0) {
        galleryRecyclerView.setAdapter(galleryVideoAdapter);
      } else if (galleryTabs.getSelectedTabPosition() == 1) {
        if (MainApplication.getConfig().isImageToVideoEnabled()) {
          galleryRecyclerView.setAdapter(image2VideoAdapter);

        } else {
          galleryRecyclerView.setAdapter(imageAdapter);

        }
      } else if (galleryTabs.getSelectedTabPosition() == 2) {
        galleryRecyclerView.setAdapter(imageAdapter);
      }

    }
  }

  /**
   * Runs off the main thread. Writes a new timestamped mp4 in the video cache directory through
   * FfmpegCommands.imageToLoopedVideo and returns its path; a result other than 0 throws, which
   * the Rx chain routes to onConversionError.
   */
  private String convertImageToVideo(String imagePath) throws Throwable {
    File destinationFile = new File(MainApplication.getInstance().getVideoCacheDir(),
            "video_" + System.currentTimeMillis() + ".mp4");

    int result = FfmpegCommands.imageToLoopedVideo(imagePath, destinationFile.getPath());
    if (result != 0) {
      throw new Exception(
              "FFmpeg image2video conversion failed result = " + result);
    }

    return destinationFile.getPath();
  }


  /**
   * Forces the back camera, silent operation, pinch-to-zoom, video mode with audio and the largest
   * picture size. Example: a configured maximum of 60 seconds gives setVideoMaxDuration(60000).
   */
  private void configureCamera() {
    cameraView.setFacing(Facing.BACK);
    cameraView.setPlaySounds(false);
    cameraView.setPictureSize(SizeSelectors.biggest());
    cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
    cameraView.setMode(Mode.VIDEO);
    cameraView.setAudio(Audio.ON);
    // Removing first keeps exactly one registration, since this runs on every showCameraAndGallery
    // call.
    cameraView.removeCameraListener(cameraListener);
    cameraView.addCameraListener(cameraListener);
    cameraView.setVideoMaxDuration((int) (MainApplication.getConfig().getMaxRecordDurationSeconds() * 1000L));
  }

  /**
   * Outside vertical mode, sets the preview's dimensionRatio to the reciprocal of the configured
   * ratio and shows the covering areas; e.g. a ratio of 0.75 becomes "1.3333334". Vertical mode
   * hides the covering areas and leaves the layout params untouched.
   */
  private void setCameraFacing(Facing newFacing) {
    if (!isVerticalVideo) {
      float backCameraAspectRatio = MainApplication.getConfig().getCameraAspectRatio();
      float ratio = newFacing == Facing.BACK ? backCameraAspectRatio : MainApplication.getConfig().getCameraAspectRatio();
      ConstraintLayout.LayoutParams backCameraParams = (ConstraintLayout.LayoutParams) cameraView.getLayoutParams();
      backCameraParams.dimensionRatio = "" + (1f / ratio);
      cameraView.setLayoutParams(backCameraParams);

      topCoveringArea.setVisibility(View.VISIBLE);
      bottomCoveringArea.setVisibility(View.VISIBLE);
    } else {
      topCoveringArea.setVisibility(View.GONE);
      bottomCoveringArea.setVisibility(View.GONE);
    }
  }

  /**
   * Removing the pending hide first restarts the 2-second window, so repeated short recordings
   * keep the alert up for 2 seconds after the latest one.
   */
  private void showMinDurationAlert() {
    minDurationAlert.getHandler().removeCallbacks(hideAlertRunnable);
    minDurationAlert.setVisibility(View.VISIBLE);
    minDurationAlert.getHandler().postDelayed(hideAlertRunnable, 2000);
  }

  private void showSettingsView() {

    settingsView.setVisibility(View.VISIBLE);
  }

  /**
   * RefreshCallback entry point that begins capture; the activity is passed to CountdownAnimator
   * in onCreate. The isDestroyed guard stops a late call from touching views and camera after
   * destruction, and minDurationReached is cleared so the previous recording's flag cannot let a
   * new short one through.
   */
  @Override public void onRefresh() {
    if (isDestroyed()) return;
    hidePugText();
    minDurationAlert.setVisibility(View.GONE);
    minDurationAlert.getHandler().removeCallbacks(hideAlertRunnable);
    minDurationReached = false;
    startRecording();
  }

  @OnClick(R.id.cross_button) public void crossButtonClicked() {
    AnalyticsLogger.logLabelButtonClick("USER_RECORD_CROSS");
    finish();
  }

  /**
   * Slides the close button, list, upload label and tabs down by the screen height while fading
   * them and the shadow out, all nine animations together. galleryAnimatorListener sets the views
   * GONE at the end, and onBackPressed relies on the shadow becoming GONE to stop treating back as
   * closing the gallery.
   */
  public void hideGallery() {

    ObjectAnimator tabCloseAnimator = ObjectAnimator.ofFloat(galleryViewCloseButton, View.TRANSLATION_Y, 0,
        MainApplication.getScreenHeight());

    ObjectAnimator tabRecyclerAnimator = ObjectAnimator.ofFloat(galleryRecyclerView, View.TRANSLATION_Y, 0,
            MainApplication.getScreenHeight());

    ObjectAnimator uploadAnimator = ObjectAnimator.ofFloat(uploadTv, View.TRANSLATION_Y, 0,
            MainApplication.getScreenHeight());

    ObjectAnimator tabCloseAnimatorAlpha = ObjectAnimator.ofFloat(galleryViewCloseButton, View.ALPHA, 1f,
        0f);

    ObjectAnimator tabRecyclerAnimatorAlpha =
        ObjectAnimator.ofFloat(galleryRecyclerView, View.ALPHA, 1f, 0f);

    ObjectAnimator uploadAnimatorAlpha =
            ObjectAnimator.ofFloat(uploadTv, View.ALPHA, 1f, 0f);

    ObjectAnimator tabsAlphaAnimator =
            ObjectAnimator.ofFloat(galleryTabs, View.ALPHA, 1f, 0f);

    ObjectAnimator shadowAnimatorAlpha =
        ObjectAnimator.ofFloat(galleryShadow, View.ALPHA, 1f, 0f);

    ObjectAnimator tabsUpHideAnimator =
            ObjectAnimator.ofFloat(galleryTabs, View.TRANSLATION_Y, 0, MainApplication.getScreenHeight());

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(tabsAlphaAnimator, tabCloseAnimator, tabRecyclerAnimator, uploadAnimator, tabCloseAnimatorAlpha,
        tabRecyclerAnimatorAlpha, uploadAnimatorAlpha, shadowAnimatorAlpha, tabsUpHideAnimator);
    animatorSet.addListener(galleryAnimatorListener);
    animatorSet.start();
  }

  /**
   * Ends a recording on tap. With more than 2 seconds recorded, stopVideo ends it and onVideoTaken
   * follows. Otherwise capture keeps running, record taps are blocked and enableRecording stops it
   * later: with secondsRemaining = 1 the delay is (3 − 1) × 1000 = 2000 ms. Exceptions are logged,
   * not thrown.
   */
  public void stopRecording() {
    try {
      countDownController.reset();
      resetRecordingUi();

      // Shows whenever the minimum was not reached, including a stop tap during the countdown
      // before capture started.
      if (!minDurationReached) {
        showMinDurationAlert();
      }

      if (recording) {
        if (cameraView.isTakingVideo()) {
          if (secondsRemaining > 2) {
            cameraView.stopVideo();
          } else {
            // Too short to stop now; stop once three seconds have been recorded.
            recordingEnabled = false;
            recording = false;

            new Handler().postDelayed(this::enableRecording, (3 - secondsRemaining) * 1000);
          }
        }
        // cancel does not call onFinish, so it is invoked directly to set the label to 00:00 at
        // once.
        countDownTimer.cancel();
        countDownTimer.onFinish();
      }
    } catch (Exception e) {
      AppLogger.logException(e);
    }
  }

  /**
   * Opacities go to 0 before the views become visible, so they appear already transparent and fade
   * in while sliding up from one screen height below to their places; no end listener is added.
   */
  public void showGallery() {

    galleryShadow.setAlpha(0f);
    galleryViewCloseButton.setAlpha(0f);
    galleryTabs.setAlpha(0f);
    galleryRecyclerView.setAlpha(0f);
    uploadTv.setAlpha(0f);

    galleryShadow.setVisibility(View.VISIBLE);
    galleryTabs.setVisibility(View.VISIBLE);
    galleryViewCloseButton.setVisibility(View.VISIBLE);
    galleryRecyclerView.setVisibility(View.VISIBLE);
    uploadTv.setVisibility(View.VISIBLE);

    ObjectAnimator tabCloseAnimator = ObjectAnimator.ofFloat(galleryViewCloseButton, View.TRANSLATION_Y, MainApplication.getScreenHeight(),
        0);


    ObjectAnimator tabRecyclerAnimator = ObjectAnimator.ofFloat(galleryRecyclerView, View.TRANSLATION_Y, MainApplication.getScreenHeight(),
        0);

    ObjectAnimator uploadAnimator = ObjectAnimator.ofFloat(uploadTv, View.TRANSLATION_Y, MainApplication.getScreenHeight(),
            0);

    ObjectAnimator tabloseAnimatorAlpha = ObjectAnimator.ofFloat(galleryViewCloseButton, View.ALPHA, 0f,
        1f);

    ObjectAnimator tabRecyclerAnimatorAlpha =
        ObjectAnimator.ofFloat(galleryRecyclerView, View.ALPHA, 0f, 1f);

    ObjectAnimator uploadAnimatorAlpha =
            ObjectAnimator.ofFloat(uploadTv, View.ALPHA, 0f, 1f);

    ObjectAnimator tabsAlphaAnimator =
            ObjectAnimator.ofFloat(galleryTabs, View.ALPHA, 0f, 1f);

    // Starts from the alpha just set to 0 above.
    ObjectAnimator shadowAnimatorAlpha =
        ObjectAnimator.ofFloat(galleryShadow, View.ALPHA, galleryShadow.getAlpha(), 1f);

    ObjectAnimator tabsUpShowAnimator =
            ObjectAnimator.ofFloat(galleryTabs, View.TRANSLATION_Y, MainApplication.getScreenHeight(), 0);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(tabCloseAnimator, tabRecyclerAnimator, uploadAnimator, tabloseAnimatorAlpha,
        tabRecyclerAnimatorAlpha, uploadAnimatorAlpha, shadowAnimatorAlpha, tabsUpShowAnimator, tabsAlphaAnimator);
    animatorSet.start();
  }

  @OnClick(R.id.add_upload_link_bt)
  public void onAddLinkClicked() {
    AnalyticsLogger.logLabelButtonClick("ADD_YOUTUBE_LINK");
    openAddSourceLink();
  }

  /**
   * The empty handler still makes the shadow clickable, so taps on it are consumed instead of
   * reaching the views beneath it.
   */
  @OnClick(R.id.gallery_shadow)
  public void onGalleryShadowClicked() {
  }

  @Override
  public void onBackPressed() {
    // While the shadow is visible, back closes the gallery instead of leaving the screen.
    if (galleryShadow.getVisibility() == View.VISIBLE) {
      AnalyticsLogger.logLabelButtonClick("CLOSE_GALLERY");
      hideGallery();
    } else {
      AnalyticsLogger.logLabelButtonClick("USER_RECORD_BACK");
      super.onBackPressed();
    }
  }

  @OnClick(R.id.gallery_view_close_button)
  public void onCancelButtonClicked() {
    AnalyticsLogger.logLabelButtonClick("CLOSE_GALLERY");
    hideGallery();
  }

  @OnClick(R.id.cancel_icon)
  public void onCancelIconClicked() {
    AnalyticsLogger.logLabelButtonClick("USER_RECORD_CROSS");
    finish();
  }

  /**
   * Order matters: binding comes before any view access, readIntentExtras before the alert text
   * that depends on isReply, and both listeners before showCameraAndGallery or hideGallery can use
   * them. countDownTimer must exist before the CountdownAnimator that takes it.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_user_record2);

    ButterKnife.bind(this);

    readIntentExtras();

    setupGalleryTabs();

    int backgroundRes = R.drawable.ic_pugmark_record;

    pugTextTv.setBackground(ResourceCompat.getDrawable(this, backgroundRes));

    String msg = AppUtils.getLocalizedString(this, R.string.tap_record_pugmark);
    pugTextTv.setText(msg);

    UserDataHelper.updateUserSession(null, null);

    // Reply and non-reply recordings get different too-short warnings.
    minDurationAlert.setText(isReply ? AppUtils.getLocalizedString(this, R.string.reply_too_short) : AppUtils.getLocalizedString(this, R.string.opinion_too_short));
    permissionTextTv.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_text));
    permissionSettingsTv.setText(AppUtils.getLocalizedString(this, R.string.record_permissions_settings_text));
    galleryViewCloseButton.setText(AppUtils.getLocalizedString(this, R.string.cancel));
    addLinkText.setText(AppUtils.getLocalizedString(this, R.string.add_media_link_button));
    uploadTv.setText(AppUtils.getLocalizedString(this, R.string.upload));

    showPugText();

    addLinkBt.setVisibility(MainApplication.getConfig().isAddMediaLinkEnabled() ? View.VISIBLE : View.GONE);

    cameraListener = new CameraListener() {
      @Override public void onCameraClosed() {
        super.onCameraClosed();
      }

      // The flash icon is shown only when the camera reports TORCH support; setFlashMode acts only
      // while the icon is visible, so on cameras without torch every flash call is a no-op. The
      // visibility must be set before the setFlashMode call below for that call to take effect.
      @Override public void onCameraOpened(CameraOptions options) {
        super.onCameraOpened(options);
        CameraOptions cameraOptions = cameraView.getCameraOptions();

        if (cameraOptions != null) {
          Collection<Flash> flashModes = cameraOptions.getSupportedFlash();
          boolean isFlashTorchMode = flashModes != null && flashModes.contains(Flash.TORCH);

          flashIcon.setVisibility(isFlashTorchMode ? View.VISIBLE : View.INVISIBLE);
          setFlashMode(Flash.OFF);
        }
      }

      // Called when a capture finishes, whether through stopVideo or the max duration limit. The
      // post screen opens only when not paused and minDurationReached is set; otherwise the UI is
      // just reset and the file is not forwarded.
      @Override public void onVideoTaken(VideoResult result) {
        result.getFile();
        recording = false;
        countDownTimer.cancel();
        countDownTimer.onFinish();
        if (!paused && minDurationReached) {
          if (!isReply) {
            Intent createPostIntent = new Intent(UserRecordActivity2.this, CreatePostActivity.class);
            createPostIntent.putExtra("video_path", videoFile.getPath());
            // DELETE_FILE true and IS_GALLERY_VIDEO false mark a camera recording, the reverse of
            // the gallery hand-offs.
            createPostIntent.putExtra("DELETE_FILE", true);
            createPostIntent.putExtra("IS_GALLERY_VIDEO", false);
            createPostIntent.putExtra(EXTRA_TAGS, tags);
            createPostIntent.putExtra(EXTRA_PARENT_CARD_ID, parentCardId);
            createPostIntent.putExtra(EXTRA_GROUP_ID, groupId);
            createPostIntent.putExtra(EXTRA_GROUP_NAME, groupName);
            createPostIntent.putExtra(EXTRA_CAMERA_FACING, "" + cameraView.getFacing().name());
            createPostIntent.putExtra("UPLOAD_ID", AppUtils.generateUniqueId());
            createPostIntent.putExtra(EXTRA_IS_VERTICAL_VIDEO, isVerticalVideo);
            createPostIntent.putExtra(EXTRA_IS_VERTICAL_STORY, isVerticalStory);
            startActivity(createPostIntent);
          } else {
            Intent replyIntent = new Intent(UserRecordActivity2.this, CreatePostActivity.class);
            replyIntent.putExtra("video_path", videoFile.getPath());
            replyIntent.putExtra(EXTRA_PARENT_CARD_ID, parentCardId);
            replyIntent.putExtra("DELETE_FILE", true);
            replyIntent.putExtra("IS_GALLERY_VIDEO", false);
            replyIntent.putExtra(EXTRA_GROUP_ID, groupId);
            replyIntent.putExtra(EXTRA_GROUP_NAME, groupName);
            replyIntent.putExtra(EXTRA_AUTHOR_NAME, authorName);
            replyIntent.putExtra(EXTRA_TAGS, tags);
            replyIntent.putExtra(EXTRA_IS_REPLY, true);
            replyIntent.putExtra(EXTRA_CAMERA_FACING, "" + cameraView.getFacing().name());
            replyIntent.putExtra("UPLOAD_ID", AppUtils.generateUniqueId());
            replyIntent.putExtra(EXTRA_IS_VERTICAL_VIDEO, isVerticalVideo);
            replyIntent.putExtra(EXTRA_IS_VERTICAL_STORY, isVerticalStory);
            startActivity(replyIntent);
          }

          // The reset is posted 300 ms after startActivity; the other branch below resets at once.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              resetRecordingUi();
            }
          }, 300);
        } else {
          resetRecordingUi();
        }
      }
    };

    // Added to each hideGallery animation; end and repeat both hide the views, while cancel does
    // nothing, so a cancelled close leaves the gallery views visible.
    galleryAnimatorListener = new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
       hideGalleryViews();
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {
        hideGalleryViews();
      }

      private void hideGalleryViews() {
        galleryRecyclerView.setVisibility(View.GONE);
        galleryShadow.setVisibility(View.GONE);
        galleryTabs.setVisibility(View.GONE);
        galleryViewCloseButton.setVisibility(View.GONE);
        uploadTv.setVisibility(View.GONE);
      }
    };

    // Without every permission granted, camera and gallery setup waits for
    // onRequestPermissionsResult.
    if (PermissionUtils.hasPermissions(getPermissions())) {
      showCameraAndGallery();
    } else {
      requestPermissions();
    }

    // Counts down from the max duration in 1-second ticks; onTick turns the remaining time into
    // elapsed seconds for the label and the minimum check.
    countDownTimer = new CountDownTimer(MainApplication.getConfig().getMaxRecordDurationSeconds() * 1000, 1000) {

      private SimpleDateFormat sdf;
      private Date date;

      @Override
      public void onTick(long millisUntilFinished) {
        // Example with max 60 and minimum 10: millisUntilFinished 45,300 truncates to 45 seconds,
        // so secondsLeft = 15, which is above 10 and sets minDurationReached, and the label reads
        // 00:15. Exactly 10 elapsed is not enough, since the test is strictly greater.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
        long secondsLeft = MainApplication.getConfig().getMaxRecordDurationSeconds() - seconds;
        if (secondsLeft > MainApplication.getConfig().getMinRecordDurationSeconds()) minDurationReached = true;

        secondsRemaining = secondsLeft;
        timerTv.setText(formatTime(secondsLeft));
      }

      // Formats seconds as mm:ss through a Date set to that many seconds after the epoch; GMT
      // keeps any zone offset out. Example: 75 gives 01:15, while 3600 or more wraps because mm:ss
      // has no hour field. The formatter is created on the first call and reused.
      private String formatTime(long seconds) {

        if (date == null) {
          date = new Date();
          sdf = new SimpleDateFormat("mm:ss");
          sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        date.setTime(seconds * 1000);
        return sdf.format(date);
      }

      @Override
      public void onFinish() {
        timerTv.setText("00:00");
      }
    };

    // Gets the countdown label, a count of 3, the opacity layer, the timer and this activity as
    // its RefreshCallback.
    countDownController =
        new CountdownAnimator(countDownTv, 3, opacityLayer, countDownTimer, this);

    // Posted by showMinDurationAlert to hide the alert after 2 seconds; the null check covers a
    // run after the views are gone.
    hideAlertRunnable = new Runnable() {
      @Override public void run() {
        if (minDurationAlert != null) {
          minDurationAlert.setVisibility(View.GONE);
        }
      }
    };
  }

  /**
   * Disposes any running conversion so its result is not delivered to a destroyed screen, then
   * releases the camera.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if (disposable != null) disposable.dispose();
    if (cameraView != null) cameraView.destroy();
  }

  @OnClick(R.id.flash_icon)
  public void onFlashClicked() {
    if (cameraView != null) {
      Flash flashMode = cameraView.getFlash();

      // Toggles between OFF and TORCH; any mode other than OFF switches to OFF.
      setFlashMode(flashMode == Flash.OFF ? Flash.TORCH : Flash.OFF);
    }
  }

  @OnClick(R.id.gallery_icon)
  public void onGalleryClicked() {
    AnalyticsLogger.logLabelButtonClick("OPEN_GALLERY");
    showGallery();
  }

  /**
   * paused is set before the camera closes, so any onVideoTaken that follows skips the post
   * screen.
   */
  @Override public void onPause() {
    super.onPause();
    FocusHelper.getInstance().clearFocus();
    paused = true;
    if (cameraView != null) cameraView.close();
  }

  /**
   * Reached from the settings view shown after a permanent denial; onResume re-checks permissions
   * when the user returns.
   */
  @OnClick(R.id.permissions_settings)
  public void onPermissionSettingsClicked() {
    FeedbackIntents.openAppSettings(this);
  }

  /**
   * Logs each result by permission, then decides: any denial with no rationale to show counts as
   * permanent and shows the settings view; other denials request the whole list again; otherwise
   * camera and gallery are set up. Example: CAMERA granted and RECORD_AUDIO denied with a
   * rationale available asks again. An empty result array sets no flag and goes straight to
   * showCameraAndGallery.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    boolean permissionsNeeded = false;
    boolean permanentlyDenied = false;

    if (requestCode == 786 && grantResults.length > 0) {
      for (int grantResult = 0; grantResult < grantResults.length; grantResult++) {
        switch (permissions[grantResult]) {
          case Manifest.permission.CAMERA:
            AnalyticsLogger.logCameraPermission(String.valueOf(grantResults[grantResult]));
            break;
          case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            AnalyticsLogger.logWritePermission(String.valueOf(grantResults[grantResult]));
            break;
          case Manifest.permission.READ_MEDIA_VIDEO:
          case Manifest.permission.READ_MEDIA_IMAGES:
          case Manifest.permission.READ_EXTERNAL_STORAGE:
            AnalyticsLogger.logPermissionEvent(String.valueOf(grantResults[grantResult]));
            break;
          case Manifest.permission.RECORD_AUDIO:
            AnalyticsLogger.logRecordAudioPermission(String.valueOf(grantResults[grantResult]));
        }

        // A denial where shouldShowRequestPermissionRationale returns false is read as "don't ask
        // again", which outranks an ordinary denial in the decision below.
        if (grantResults[grantResult] == PackageManager.PERMISSION_DENIED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[grantResult])) {
          permanentlyDenied = true;
        } else if (grantResults[grantResult] == PackageManager.PERMISSION_DENIED) {
          permissionsNeeded = true;
        }
      }
    }

    if (permanentlyDenied) {
      showSettingsView();
    } else if (permissionsNeeded) {
      requestPermissions();
    } else {
      showCameraAndGallery();
    }
  }

  @Override public void onResume() {
    super.onResume();
    FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.RECORD_SCREEN);
    paused = false;

    // A fresh cache path on every resume keeps a new recording from reusing the previous file
    // name.
    videoFile = new File(AppUtils.getCacheDir().getAbsolutePath(),
            System.currentTimeMillis() + "_test.mp4"
    );
    // Resets preview sizing for the back camera, matching configureCamera, which forces
    // Facing.BACK.
    setCameraFacing(Facing.BACK);
    if (PermissionUtils.hasPermissions(getPermissions())) {
      showCameraAndGallery();
      // The camera opens only when all permissions are granted and a camera is available.
      if (AppUtils.isCameraAvailable()) {
        if (cameraView != null) cameraView.open();
      }
    }
  }

  @OnClick(R.id.switch_camera_bt)
  public void onSwitchCameraBtClicked() {
    toggleCamera();
  }

  /**
   * False only during the delayed stop in stopRecording; recordClicked ignores taps while it is
   * false.
   */
  private boolean recordingEnabled = true;


  /**
   * A tap while the countdown runs or capture is active stops; otherwise it hides the gallery and
   * link buttons, shows the recording icon and starts the countdown. The link button goes
   * INVISIBLE when enabled, keeping its space, and GONE when disabled.
   */
  @OnClick(R.id.record_bt)
  public void recordClicked() {

    if (!recordingEnabled) return;

    if (recordingStarted || recording) {
      AnalyticsLogger.logLabelButtonClick("USER_RECORD_STOP");
      recordBt.setImageResource(R.drawable.ic_tap_to_record);
      stopRecording();
      return;
    }

    AnalyticsLogger.logLabelButtonClick("USER_RECORD_START");
    galleryIcon.setVisibility(View.INVISIBLE);
    addLinkBt.setVisibility(MainApplication.getConfig().isAddMediaLinkEnabled() ? View.INVISIBLE : View.GONE);
    recordBt.setImageResource(R.drawable.ic_recording_icon);
    recordingStarted = true;
    countDownController.start();
  }

  /**
   * Changes both the camera flash and the icon image, and does nothing while the flash icon is
   * hidden.
   */
  public void setFlashMode(Flash flashMode) {
    if (flashIcon.getVisibility() == View.VISIBLE) {
      cameraView.setFlash(flashMode);
      boolean flashOff = flashMode == Flash.OFF;
      flashIcon.setImageResource(
          flashOff ? R.drawable.ic_flash_off : R.drawable.ic_flash_on);
    }
  }
}
