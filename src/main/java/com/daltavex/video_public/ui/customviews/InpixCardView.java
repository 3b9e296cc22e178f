/*
 * Personalizes a template card with the viewer's profile picture and name, shows the result in the
 * feed, and lets the viewer download it or share it. bindCard parses the card's data bundle, and
 * loadComposition reads the layer geometry, text style and media type from it. For images, a
 * background thread fetches the template bitmaps through Glide, draws the picture and the name
 * onto them, and posts a shown bitmap and a share bitmap back to the UI thread. For videos, an
 * ExoPlayer plays the clip with an ImageView and a TextOverlayView laid over it; exporting
 * downloads the share video and renders the same layers into it with FfmpegCommands on a worker
 * thread. Download and share are gated by premium status, a "free" plan or an earned rewarded-ad
 * reward. EventBus events for profile changes or a newly captured local photo re-run
 * loadComposition.
 */
package com.daltavex.video_public.ui.customviews;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.AdUnitInfo;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.CameraActivity;
import com.daltavex.video_public.ui.activity.CreatePost.InfluencerCreatePostActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.Payment.PaymentActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.Glide;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;

import app.media.AppLogger;
import app.media.UserNameAndImageChangedEvent;
import app.media.IntentKeys;
import app.media.StringPair;

import app.garrilio.FfmpegCommands;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.ThreadMode;

public class InpixCardView extends BaseCardItem  {
    /**
     * Request code passed to startActivityForResult when openCameraForPhoto launches
     * CameraActivity to capture a new picture.
     */
    private static final int CROP_REQUEST_CODE = 1655;
    @BindView(R.id.video_player_view)
    PlayerView playerView;
    @BindView(R.id.download_container)
    LinearLayout downloadContainer;
    @BindView(R.id.share_app_container)
    LinearLayout shareAppContainer;
    @BindView(R.id.main_image)
    ImageView mainImage;
    @BindView(R.id.share_container)
    LinearLayout shareContainer;
    private View rootView;
    private boolean isBound;
    private ExoPlayer player;
    private String userName;
    /**
     * Name text size in template pixels. addTextOverlay multiplies it by scale for the on-screen
     * preview, and runFfmpegProcessing casts it to int for the video.
     */
    private float textSize;
    private String cardId;
    private Bundle dataBundle;
    private String normalImageUrl;
    private String shareImageUrl;
    private String videoUrl;
    private String userPhotoUrl;
    /**
     * Screen pixels per template pixel along the width, set by layoutOverlays. It stays 0 until a
     * video card has been laid out, and the text overlay size and the FFmpeg text position both
     * depend on it.
     */
    private float scale;
    /**
     * profilePicLeft/Top/Right/Bottom form the picture rectangle in template pixels, read from the
     * "profile_pic" layer's x1, y1, x2 and y2 (default 0).
     */
    private int profilePicLeft;
    private int profilePicTop;
    private int profilePicRight;
    private int profilePicBottom;
    /**
     * userNameX/Y is the name's anchor in template pixels. drawTextOverlay treats Y as the
     * vertical middle of the text, and textAlign decides how X is used.
     */
    private int userNameX;
    private int userNameY;
    private int videoWidth;
    private int videoHeight;
    /**
     * Video that the export downloads and renders into; videoUrl is only streamed for the preview.
     */
    private String videoShareUrl;
    /**
     * A value of "CIRCLE" makes every picture load pass through cropToCircle; any other value, or
     * null, keeps the picture rectangular.
     */
    private String shape;
    private String mediaType;
    /**
     * Asset path of the template font, always prefixed with "fonts/" when the user_name layer is
     * present, and null otherwise.
     */
    private String fontPath;
    private boolean bold;
    private boolean italic;
    private String textAlign;
    private String textColor;
    private Context context;
    private UserProfile userInfo;
    /**
     * These three paths are set on the UI thread by startVideoProcessing and then read by the
     * worker thread in runFfmpegProcessing and saveVideoToGallery.
     */
    private String inputVideoPath;
    private String overlayImagePath;
    private String outputVideoPath;
    /**
     * Reset to false at the start of each runFfmpegProcessing, so every successful render is
     * copied to the gallery once.
     */
    private boolean saved = false;
    /**
     * Created by addTextOverlay. runFfmpegProcessing uses its measured text width to center the
     * name in the exported video.
     */
    private TextOverlayView textOverlay;
    private CardPlayerCallback cardActionListener;
    private int cardPosition;
    private GenericCard card;
    /**
     * File URI of the empty temp.png created for the camera to write into.
     */
    Uri tempImageUri;
    /**
     * Path of a locally captured picture, set by onLocalInpixImageChanged. The next compose
     * prefers it over userPhotoUrl and then clears it, so it is used by one load.
     */
    private String pendingImagePath;
    /**
     * Local picture actually shown in the video preview. saveProfileImage reads it so that the
     * exported video uses the same picture. Each loadComposition and onBind clears it.
     */
    private String appliedImagePath;
    /**
     * Share-template composite with picture and name; saveCombinedImage and performShare save or
     * share this bitmap, not the one on screen.
     */
    private Bitmap combinedBitmap;
    /**
     * Normal-template composite that mainImage displays.
     */
    private Bitmap overlayBitmap;
    private Rect textBounds = null;
    /**
     * Identity token for the latest image compose. UI-thread callbacks compare it with their own
     * thread, and setting it to null in onBind makes every in-flight result stale.
     */
    private Thread composeThread;
    /**
     * Set by saveVideoToGallery when copying the rendered video fails; runFfmpegProcessing then
     * reports an error for downloads only.
     */
    private boolean gallerySaveFailed;
    // Ad reward
    private RewardedAd rewardedAd;
    /**
     * Parsed from the settings' ad unit JSON on every loadComposition.
     */
    private AdUnitInfo adConfig;
    /**
     * Set by onRewardEarned and cleared by loadComposition, so a reward unlocks download and share
     * only until the card is composed again.
     */
    private boolean rewardEarned;
    /**
     * True when showRewardedAd was asked to show before any ad had loaded; onAdLoaded then shows
     * the ad and clears it.
     */
    private boolean rewardPending;
    /**
     * The download flag saved together with rewardPending, replayed into showRewardedAd once the
     * ad loads.
     */
    private boolean pendingShareAction;
    /**
     * Always returns the same file in app-private storage, so each export overwrites the last one.
     * shareVideo reads this exact path ("processed_videos/output_video.mp4").
     */
    private File createOutputFile() {
        File outputDir = new File(context.getFilesDir(), "processed_videos");
        if (!outputDir.exists()) outputDir.mkdirs();
        return new File(outputDir, "output_video.mp4");
    }

    /**
     * On API 29 to 32 no permission is checked, because saveVideoToGallery writes through
     * MediaStore there. API 33 and later check READ_MEDIA_VIDEO, and API 28 and earlier check
     * WRITE_EXTERNAL_STORAGE.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10-12
            return true;
        } else { // Android 9 and below
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Re-run by bindCard and by both EventBus handlers. It rebuilds the layout state from
     * dataBundle and restarts either the player or the image compose. Clearing appliedImagePath
     * and rewardEarned here means a new picture or a new load must be applied, and any reward
     * earned again.
     */
    private void loadComposition() {
        adConfig = com.daltavex.video_public.models.AdUnitInfo.fromJson(MainApplication.getSettings().getAdUnitJson());
        appliedImagePath = null;
        // When composition_data, "layers" or a single layer bundle is missing, the matching fields
        // keep the values they already held.
        Bundle compositionData = dataBundle.getBundle("composition_data");
        rewardEarned = false;
        if (compositionData != null) {
            Bundle layers = compositionData.getBundle("layers");
            if (layers != null) {
                Bundle profilePicBundle = layers.getBundle("profile_pic");
                if (profilePicBundle != null) {
                    profilePicLeft = profilePicBundle.getInt("x1", 0);
                    profilePicTop = profilePicBundle.getInt("y1", 0);
                    profilePicRight = profilePicBundle.getInt("x2", 0);
                    profilePicBottom = profilePicBundle.getInt("y2", 0);
                }
            }
            // Pixel size of the template. layoutOverlays and setPlayerLayout divide the screen
            // width by these values to scale every layer coordinate.
            videoWidth = compositionData.getInt("width");
            videoHeight = compositionData.getInt("height");
            shape = compositionData.getString("shape");
        }

        // The user_name layer is read in a second pass over the same bundles; it sets the text
        // anchor and style independently of the picture layer.
        if(compositionData!=null){
            Bundle layers = compositionData.getBundle("layers");
            if(layers!=null){
                Bundle userNameBundle = layers.getBundle("user_name");
                if(userNameBundle!=null){
                    userNameX = userNameBundle.getInt("x", 0);
                    userNameY = userNameBundle.getInt("y", 0);
                    // For example, a font of "Roboto.ttf" becomes "fonts/Roboto.ttf", and a
                    // missing key gives "fonts/default_font.ttf". drawTextOverlay loads it with
                    // Typeface.createFromAsset.
                    fontPath  = "fonts/" + userNameBundle.getString("font", "default_font.ttf");
                    bold = userNameBundle.getBoolean("bold", false);
                    italic = userNameBundle.getBoolean("italic", false);
                    textAlign = userNameBundle.getString("text_align","left");
                    // Stored as a double in the bundle and narrowed to float, with a default of
                    // 12.
                    textSize =  (float)userNameBundle.getDouble("text_size", 12);
                    // Parsed later by Color.parseColor, so it must be a form that method accepts,
                    // such as "#000000".
                    textColor = userNameBundle.getString("color", "#000000");
                }
            }
        }


        normalImageUrl = dataBundle.getString("normal_image", "");
        videoUrl = dataBundle.getString("video_url", "");

        mediaType = dataBundle.getString("media_type", "");
        videoShareUrl = dataBundle.getString("video_share_url", "");

        // When user_info is missing or parses to null, the picture and name come from the app's
        // own settings instead.
        userInfo = new Gson().fromJson(dataBundle.getString("user_info"), UserProfile.class);
        if(userInfo!=null){
            userPhotoUrl = userInfo.getPhotoUrl();
            userName = userInfo.getName();
        }else{
            userPhotoUrl = MainApplication.getSettings().getUserPhotoUrl();
            userName = MainApplication.getSettings().getUserName();
        }
        // The share template comes from the card object, while the normal template comes from the
        // bundle.
        shareImageUrl = card.getShareImage();

        // The thumbnail is loaded only for video cards, to cover the player until the overlay
        // arrives. For image cards mainImage is hidden here and made visible again in the branch
        // below.
        if (!TextUtils.isEmpty(card.getThumbnailUrl()) && mediaType.equalsIgnoreCase("Video")) {
           Glide.with(context)
                    .load(card.getThumbnailUrl())
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
                    .into(mainImage);
        } else {
            mainImage.setVisibility(View.GONE);
        }
        // Video cards go through setupPlayer and layoutOverlays. Every other media type goes
        // through the image compose thread.
        if(mediaType.equalsIgnoreCase("Video")){
            setupPlayer();
        }else{
            playerView.setVisibility(View.GONE);
            mainImage.setVisibility(View.VISIBLE);
            // composeThread is assigned before start(), so Thread.currentThread() inside the
            // worker equals the field value that its UI callbacks check.
            composeThread = new Thread(this::composeImagesInBackground);
            composeThread.start();
        }

        // The in-app share button shows only when the setting allows it.
        shareAppContainer.setVisibility(MainApplication.getSettings().isShareAppEnabled() ? View.VISIBLE : View.GONE);

    }




    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inpix_card_view, parent, false);
        context =  parent.getContext();
        ButterKnife.bind(this, rootView);
        isBound = false;
        AppUtils.listenOnBusWhileAttached(rootView, this);

        return rootView;
    }

    /**
     * Unregistering a recycled card stops profile and local-photo events from running
     * loadComposition on it.
     */
    @Override
    public void onRecycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Resets per-card state before the next bindCard. It unregisters from EventBus (bindCard
     * registers again), nulls composeThread so any running compose posts nothing, releases the
     * player, and removes overlay children.
     */
    @Override
    public void onBind() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mainImage.setImageBitmap(null);
        composeThread = null;
        if (player != null) {
            player.release();
            player = null;
        }

        if (playerView != null) {
            // Iterating from the last child down keeps the indices of the children still to be
            // visited valid after each removeViewAt.
            for (int i = playerView.getChildCount() - 1; i >= 0; i--) {
                View child = playerView.getChildAt(i);
                if (child.getTag() != null && child.getTag().equals("overlay")) {
                    playerView.removeViewAt(i);
                }
            }
        }
        // Clearing this stops a new export from picking up a local picture applied to the previous
        // card.
        appliedImagePath = null;

    }

    /**
     * Tapping the picture overlay on a video card starts a new capture for it.
     */
    private void onOverlayClicked(View v) {
      openCameraForPhoto();
    }



    /**
     * Called on the UI thread with the picture rectangle already in screen pixels; note the
     * parameter order right, left, bottom, top. For example left 66, top 133, right 266, bottom
     * 333 gives a 200x200 view placed at margins (66, 133).
     */
    private void addOverlayView(Bitmap bitmap, int right, int left, int bottom, int top) {


        ImageView overlayView = new ImageView(context);
        overlayView.setImageBitmap(bitmap);
        // The bitmap is not resized here; the view's layout params fix its size to the rectangle.
        int width = right - left;
        int height = bottom - top;
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(width, height);
        overlayParams.leftMargin = left;
        overlayParams.topMargin = top;

        overlayView.setTag("overlay");
        overlayView.setOnClickListener(v -> onOverlayClicked(v));
        playerView.addView(overlayView, overlayParams);

        downloadContainer.setVisibility(View.VISIBLE);
        shareContainer.setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);

    }


    /**
     * Runs on its own thread from layoutOverlays, because loadBitmapSync blocks. Any exception is
     * printed and nothing is added, so the video then shows only the text overlay.
     */
    private void prepareOverlayBitmaps(int right, int left, int bottom, int top) {
        try {
            Bitmap profilePicBitmap;
            // A pending local picture wins. Recording it in appliedImagePath lets saveProfileImage
            // export the same picture later.
            if(!TextUtils.isEmpty(pendingImagePath)){
                profilePicBitmap = decodeImageFile(pendingImagePath);
                appliedImagePath = pendingImagePath;
                pendingImagePath = null;
            }else {
                profilePicBitmap = loadBitmapSync(context, userPhotoUrl);
            }

            // apply circular mask if needed
            if (shape != null && shape.equals("CIRCLE") && profilePicBitmap!=null) {
                profilePicBitmap = cropToCircle(profilePicBitmap);
            }

            if (profilePicBitmap != null) {
                // The view is added through runOnUiThread because this method runs off the UI
                // thread.
                Bitmap finalProfilePicBitmap = profilePicBitmap;
                ((AppCompatActivity) context).runOnUiThread(() ->
                        addOverlayView(finalProfilePicBitmap, right, left, bottom, top)
                );

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the name as a view on top of the player. Its size is the template size times scale; for
     * example, 40 template pixels at scale 0.5 give 20 screen pixels.
     */
    private void addTextOverlay(int textX, int textY) {
        textOverlay = new TextOverlayView(context);
        textOverlay.configure(
                userName,
                textX,
                textY,
                textSize * scale,
                textColor,
                bold,
                italic,
                fontPath
        );
        textOverlay.setTag("overlay");
        playerView.addView(textOverlay);
    }




    private void showSaveSuccessToast(File imageFile) {
        Toast.makeText(context,
                "Image saved in Public Inpix: " + imageFile.getAbsolutePath(),
                Toast.LENGTH_LONG).show();
    }

    private void showSaveFailedToast() {
        Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show();
    }

    private void showGallerySaveToast() {
        Toast.makeText(context, "Image saved to Public Inpix in Gallery!", Toast.LENGTH_LONG).show();
    }

    /**
     * Glide's submit().get() blocks until the image is ready, so this must run off the main
     * thread. A failed load arrives as an ExecutionException and yields null.
     */
    private static Bitmap fetchBitmap(Context context, String url) throws Exception {
        try {
            Bitmap bitmap = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
            return bitmap;
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Used when no profile picture could be loaded, so only the name is drawn. It runs on the UI
     * thread, posted from composeImagesInBackground.
     */
    private void showComposedImages(Bitmap normalDrawableBitmap, Bitmap shareDrawableBitmap) {
        // A template that failed to load leaves its bitmap empty, not the previous card's.
        overlayBitmap = null;
        combinedBitmap = null;
        // Either template may be null after a failed fetch; its bitmap then stays null and the
        // view shows nothing from it.
        if(normalDrawableBitmap!=null){
            // Used when there is no profile picture. As with a picture, overlayBitmap, which is
            // shown, comes from the normal template and combinedBitmap from the share template.
            overlayBitmap = drawTextOverlay(normalDrawableBitmap,
                    userName,
                    userNameX,
                    userNameY,
                    fontPath,
                    bold,
                    italic,
                    textAlign,
                    textSize,
                    textColor);
        }
        if(shareDrawableBitmap!=null){
            combinedBitmap = drawTextOverlay(shareDrawableBitmap,
                    userName,
                    userNameX,
                    userNameY,
                    fontPath,
                    bold,
                    italic,
                    textAlign,
                    textSize,
                    textColor);
        }

        mainImage.setImageBitmap(null);
        mainImage.setImageBitmap(overlayBitmap);
        downloadContainer.setVisibility(View.VISIBLE);
        shareContainer.setVisibility(View.VISIBLE);
    }

    private void showOverlayImage() {
        mainImage.setImageBitmap(null);
        mainImage.setImageBitmap(overlayBitmap);
        downloadContainer.setVisibility(View.VISIBLE);
        shareContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on composeThread. It fetches the normal template, the share template and the picture
     * one after another, each fetch blocking. It draws the picture and then the name onto each
     * template, and posts both results to the UI thread.
     */
    private void composeImagesInBackground() {

        // Fetch template bitmaps
        try{
            // Captured so the posted callbacks can tell whether a newer load or an onBind has
            // replaced this thread.
            Thread current = Thread.currentThread();
            Bitmap normalDrawableBitmap = loadBitmapSync(context, normalImageUrl);
            Bitmap shareDrawableBitmap = loadBitmapSync(context, shareImageUrl);
            // Fetch profile pic bitmap
            Bitmap profilePicBitmap;
            // A pending local picture is used once and cleared. Unlike prepareOverlayBitmaps, it
            // is not recorded in appliedImagePath, because image export uses combinedBitmap
            // directly.
            if(!TextUtils.isEmpty(pendingImagePath)){
                profilePicBitmap = decodeImageFile(pendingImagePath);
                pendingImagePath = null;
            }else {
                profilePicBitmap = loadBitmapSync(context, userPhotoUrl);
            }
            // apply circular mask if needed
            if (shape != null && shape.equals("CIRCLE") && profilePicBitmap!=null) {
                profilePicBitmap = cropToCircle(profilePicBitmap);
            }

            // The picture goes into the profile rectangle of each template that loaded, in
            // template pixels; a template that failed to load stays null.
            if (profilePicBitmap != null) {
                Bitmap finalProfilePicBitmap = profilePicBitmap;
                Bitmap finalNormalDrawableBitmap = null;
                if(normalDrawableBitmap!=null){
                    finalNormalDrawableBitmap = drawOverlay(
                            normalDrawableBitmap,
                            finalProfilePicBitmap,
                            profilePicLeft,
                            profilePicTop,
                            profilePicRight,
                            profilePicBottom
                    );
                }
                Bitmap finalShareDrawableBitmap = null;
                if(shareDrawableBitmap!=null){
                    finalShareDrawableBitmap = drawOverlay(
                            shareDrawableBitmap,
                            finalProfilePicBitmap,
                            profilePicLeft,
                            profilePicTop,
                            profilePicRight,
                            profilePicBottom
                    );
                }
                // Post result back to UI
                Bitmap finalFinalShareDrawableBitmap = finalShareDrawableBitmap;
                // combinedBitmap, which is what gets saved and shared, comes from the share
                // template here, and overlayBitmap, which is shown, from the normal one. If the
                // share template failed to load, combinedBitmap is cleared.
                Bitmap sharedBitmap = null;
                if(finalFinalShareDrawableBitmap!=null){
                    sharedBitmap = drawTextOverlay(finalFinalShareDrawableBitmap,
                            userName,
                            userNameX,
                            userNameY,
                            fontPath,
                            bold,
                            italic,
                            textAlign,
                            textSize,
                            textColor);
                }
                Bitmap finalNormalDrawableBitmap1 = finalNormalDrawableBitmap;
                Bitmap shownBitmap = null;
                if(finalNormalDrawableBitmap1!=null){
                    shownBitmap = drawTextOverlay(finalNormalDrawableBitmap1,
                            userName,
                            userNameX,
                            userNameY,
                            fontPath,
                            bold,
                            italic,
                            textAlign,
                            textSize,
                            textColor);
                }
                Bitmap finalSharedBitmap = sharedBitmap;
                Bitmap finalShownBitmap = shownBitmap;
                ((AppCompatActivity) context).runOnUiThread(()->{
                    // Results of a thread replaced by a newer load or a rebind are dropped.
                    if(composeThread != current) return;
                    combinedBitmap = finalSharedBitmap;
                    overlayBitmap = finalShownBitmap;
                    showOverlayImage();
                });
            }else{
                ((AppCompatActivity) context).runOnUiThread(()->{
                    // The stale-thread check also guards this branch, so an old compose cannot
                    // overwrite a newer card's images.
                    if(composeThread == current) showComposedImages(normalDrawableBitmap, shareDrawableBitmap);
                });
            }
        }catch (Exception ex){
            // On any exception nothing is posted, and the view keeps what it already shows.
            ex.printStackTrace();
        }

    }

    // Background processing
    private void processVideoFiles(File inputFile, File overlayImageFile, boolean download, boolean shareInsidePublic) {
        // Steps run in order on the worker thread. downloadFile logs failures instead of throwing,
        // so a missing input is caught by the file-existence check at the start of
        // runFfmpegProcessing.
        try {
            // download video
            downloadFile(videoShareUrl, inputFile);
            // save overlay
            saveProfileImage(userPhotoUrl, overlayImageFile);
            // run ffmpeg
            runFfmpegProcessing(download,shareInsidePublic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Post-processing (on UI thread)
    private void onVideoProcessed(boolean download, boolean shareInsidePublic) {
        // A download is already in the gallery at this point, so only the dialog and a toast
        // remain. A share hands off to shareVideo, which dismisses the dialog itself.
        if(download){
            ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
            Toast.makeText(context, "Video saved successfully!", Toast.LENGTH_LONG).show();
        }else{
            shareVideo(shareInsidePublic);
        }
    }

    // Show error on UI thread
    private void showProcessingError() {
        Toast.makeText(context, "Error during video processing.", Toast.LENGTH_SHORT).show();
    }

    private void showImageShareError() {
        Toast.makeText(context, "Failed to share image", Toast.LENGTH_SHORT).show();
    }

    private void showImageShareFailure() {
        Toast.makeText(context, "Failed to share image", Toast.LENGTH_SHORT).show();
    }

    private void showProcessedVideoMissing() {
        Toast.makeText(context, "Processed video not found!", Toast.LENGTH_SHORT).show();
    }

    private void showNoShareAppsToast() {
        Toast.makeText(context, "No apps available to share video", Toast.LENGTH_SHORT).show();
    }

    private void showVideoShareError() {
        Toast.makeText(context, "Failed to share video", Toast.LENGTH_SHORT).show();
    }

    /**
     * The flag lets performDownload and performShare pass their plan gate until the next
     * loadComposition. HomeActivity also gets its bottom view closed.
     */
    private void onRewardEarned(RewardItem rewardItem) {
        Log.d("rewardAdTag", "The user earned the reward.");
        rewardEarned = true;
        if(context instanceof HomeActivity){
            ((HomeActivity) context).closeBottomView();
        }
    }

    /**
     * With an empty ad unit nothing is loaded and only the progress dialog is dismissed. On a
     * successful load, a show request made while no ad was ready is replayed with its saved
     * download flag.
     */
    private void loadRewardedAd() {
        if(!AppUtils.isNullOrEmpty(adConfig.getAdUnit())){
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(context, adConfig.getAdUnit(),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("rewardAdTag", loadAdError.toString());
                            rewardedAd = null;

                            // On a load failure the dialog is dismissed, any pending show is
                            // dropped and another load is requested.
                            hideProgress();
                            loadRewardedAd();
                            rewardPending = false;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;
                            // showRewardedAd stored this request because rewardedAd was still null
                            // when it was called.
                            if(rewardPending){
                                showRewardedAd(pendingShareAction);
                                rewardPending = false;
                            }
                            Log.d("rewardAdTag", "Ad was loaded.");
                        }
                    });
        }else{
            hideProgress();
        }

    }

    /**
     * Copies the rendered file at outputVideoPath into the public Movies folder and sets
     * gallerySaveFailed on failure. On API 29 and later it writes through a MediaStore row; on
     * older versions it copies the file directly.
     */
    private void saveVideoToGallery(boolean download, boolean shareInsidePublic) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Use MediaStore for Android 10+
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();

            // The millisecond timestamp gives each saved copy a distinct name, so repeated exports
            // add new gallery entries instead of replacing one.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "processed_video_" + System.currentTimeMillis() + ".mp4");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/Public Inpix");

            // RELATIVE_PATH puts the video in a subfolder of Movies. The stream copy below runs
            // only when the insert returned a row URI.
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try (OutputStream outputStream = resolver.openOutputStream(uri);
                     FileInputStream fileInputStream = new FileInputStream(outputVideoPath)) {
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    fileInputStream.close();
                    outputStream.flush();
                    outputStream.close();
                    Log.d("FFmpeg", "Video saved to gallery successfully!");
                } catch (Exception e) {
                    Log.e("FFmpeg", "Failed to move video to gallery: " + e.getMessage());
                    gallerySaveFailed = true;
                }
            }
        } else {
            // Use legacy storage for Android 9 and below
            File publicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Public Inpix");
            if (!publicDir.exists()) {
                publicDir.mkdirs();
            }
            File outputFile = new File(publicDir, "processed_video_" + System.currentTimeMillis() + ".mp4");
            File inputFile = new File(outputVideoPath);
            // The file is copied rather than moved, so outputVideoPath still exists afterwards.
            // A copy works even when source and target lie on different volumes.
            if (copyFile(inputFile, outputFile)) {
                Log.d("FFmpeg", "Video moved successfully to " + outputFile.getAbsolutePath());
            } else {
                Log.e("FFmpeg", "Failed to move video to gallery");
                gallerySaveFailed = true;
            }
        }
    }

    /**
     * Launches CameraActivity for a 600x600 photo written to temp.png in the app's external
     * Pictures folder. cardId travels as the id extra, and onLocalInpixImageChanged applies a
     * picture only when the event's second value equals this cardId.
     */
    private void openCameraForPhoto(){
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(IntentKeys.outputType, IntentKeys.photoType);

        intent.putExtra(IntentKeys.outputHeight, 600);
        intent.putExtra(IntentKeys.outputWidth, 600);

        // A fixed file name, so each capture reuses the same file.
        File photoFile = new File(MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.png");
        try {
            // Deleting and recreating the file leaves an empty file for the camera to fill. Any
            // exception here is swallowed and the camera is not opened.
            if(photoFile.exists()){
                photoFile.delete();
            }
            photoFile.createNewFile();
            tempImageUri = Uri.fromFile(photoFile);

            intent.putExtra(IntentKeys.filePath, photoFile.toString());
            intent.putExtra(IntentKeys.idKey, cardId);
            ((AppCompatActivity) context).startActivityForResult(intent, CROP_REQUEST_CODE);
        }catch (Exception ex){
        }
    }

    /**
     * Returns a new bitmap, leaving the background untouched. The picture is stretched to exactly
     * the rectangle size, so its aspect ratio follows the rectangle. For example (40,60)-(240,260)
     * gives a 200x200 picture drawn at (40,60).
     */
    private Bitmap drawOverlay(Bitmap backgroundBitmap, Bitmap drawableBitmap, int left, int top, int right, int bottom) {
        Bitmap resizedDrawable = Bitmap.createScaledBitmap(drawableBitmap, right - left, bottom - top, true);
        // The result copies the background's size and pixel config.
        Bitmap result = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(resizedDrawable, left, top, new Paint());
        textBounds = new Rect(left, top, right, bottom);
        return result;
    }

    /**
     * Runs on the UI thread. It shows the wait dialog, fixes the three working files, stores their
     * paths in fields for the worker, and starts a new thread for each export.
     */
    private void startVideoProcessing(boolean download, boolean shareInsidePublic) {

        // The dialog stays up until one of the success or error paths dismisses it.
        ActivityUtils.showDialogFragment((AppCompatActivity) context, "please wait...");

        // prepare files
        File inputFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "input_video.mp4");
        File overlayImageFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "overlay_image.png");
        File outputFile = createOutputFile();

        // Paths are fixed, so concurrent exports would share the same input, overlay and output
        // files.
        inputVideoPath = inputFile.getAbsolutePath();
        overlayImagePath = overlayImageFile.getAbsolutePath();
        outputVideoPath = outputFile.getAbsolutePath();

        // start background thread
        new Thread(() -> {
            processVideoFiles(inputFile, overlayImageFile, download, shareInsidePublic);
        }).start();
    }

    // Runs on a background thread
    private void runFfmpegProcessing(boolean download, boolean shareInsidePublic) {
        // Worker-thread half of the export. It checks its inputs, renders the picture and name
        // into the video with FfmpegCommands, copies the result to the gallery, and posts the
        // outcome to the UI thread.
        File inputFile = new File(inputVideoPath);
        File overlayFile = new File(overlayImagePath);
        // Both flags are reset so that each run starts with a fresh gallery-copy state.
        saved= false;
        gallerySaveFailed = false;

        // check input files
        if (!inputFile.exists() || !overlayFile.exists()) {
            // Either the download or the overlay PNG failed, since both steps report failure by
            // leaving no file.
            Log.e("FFmpeg", "Error: Missing input files.");
            ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
            ((AppCompatActivity) context).runOnUiThread(()-> showProcessingError());
            return;
        }

        // The local fontPath shadows the field, so the video always uses the bundled
        // Roboto-Medium.ttf rather than the template font. FFmpeg needs a real file path, hence
        // the copy out of the assets.
        String fontPath = copyFontToCache("Roboto-Medium.ttf", context);

        if (fontPath == null) {
            Log.e("FFmpeg", "Error: Failed to copy font file.");
            ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
            ((AppCompatActivity) context).runOnUiThread(()-> showProcessingError());
            return;
        }

        // Overlay size and position in video pixels. For example (100,50)-(300,250) gives a
        // 200x200 picture at (100,50).
        int overlayWidth = profilePicRight - profilePicLeft;
        int overlayHeight = profilePicBottom - profilePicTop;

        // Shift left by half the text width, converted back to video pixels
        int textX = (int) (userNameX - textOverlay.getTextWidth() / (scale * 2f));
        // Moves the text's top up by half the text size. For example userNameY 500 with textSize
        // 40 gives 480, and the +2 below makes it 482. For X, userNameX 540 with a 300-pixel
        // screen text width at scale 0.5 gives 540 - 300 = 240.
        int textY = (int) (userNameY - textSize / 2f);

        int rc;
        try {
            // The code treats a return code of 0 as success and any other value as a failed
            // render.
            rc = FfmpegCommands.overlayImageWithText(
                    inputVideoPath,
                    overlayImagePath,
                    overlayWidth,
                    overlayHeight,
                    profilePicLeft,
                    profilePicTop,
                    fontPath,
                    userName,
                    (int)textSize,
                    textColor,
                    textX,
                    textY + 2,
                    outputVideoPath
            );
        } catch (Exception e) {
            AppLogger.logException(e);
            ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
            ((AppCompatActivity) context).runOnUiThread(()-> showProcessingError());
            return;
        } catch (Error e) {
            ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
            ((AppCompatActivity) context).runOnUiThread(()-> showProcessingError());
            throw e;
        }

        // saved was reset at the top of this method, so the gallery copy runs once per successful
        // render.
        if (rc == 0) {
            if(!saved){
                saveVideoToGallery(download, shareInsidePublic);
                saved = true;
            }
            // A failed gallery copy only stops downloads. Sharing goes on, because shareVideo
            // reads the private output file rather than the gallery copy.
            if (download && gallerySaveFailed) {
                ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
                ((AppCompatActivity) context).runOnUiThread(()-> showProcessingError());
            } else {
                ((AppCompatActivity) context).runOnUiThread(()-> onVideoProcessed(download, shareInsidePublic));
            }
        } else {
            ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
            ((AppCompatActivity) context).runOnUiThread(()-> showProcessingError());
        }
    }

    /**
     * The parameter chooses the follow-up: after dismissal, true runs performDownload and false
     * runs performShare(false), so shares after an ad always go to external apps. If the ad closes
     * without a reward, those methods fall through to the plan screens. With no ad loaded yet, the
     * request is stored for onAdLoaded to replay.
     */
    public void showRewardedAd(boolean download) {
        if (rewardedAd != null) {
            hideProgress();
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d("rewardAdTag", "Ad was clicked.");

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d("rewardAdTag", "Ad dismissed fullscreen content.");
                    // A shown RewardedAd cannot be reused, so the reference is dropped before the
                    // follow-up runs.
                    rewardedAd = null;
                    if(download){
                        performDownload();
                    }else{
                        performShare(false);
                    }

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e("rewardAdTag", "Ad failed to show fullscreen content.");
                    rewardedAd = null;

                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d("rewardAdTag", "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d("rewardAdTag", "Ad showed fullscreen content.");
                }
            });
            rewardedAd.show((AppCompatActivity) context, rewardItem -> onRewardEarned(rewardItem));
        } else {
            // Stored instead of shown; loadRewardedAd's onAdLoaded shows the ad once it is ready.
            rewardPending = true;
            pendingShareAction = download;
        }


    }

    /**
     * On API 29 and later no prompt is needed, and processing starts at once. Below that, only the
     * WRITE_EXTERNAL_STORAGE prompt (request code 101) is shown, and this method does not start
     * processing.
     */
    private void requestVideoStoragePermission(boolean download, boolean shareInsidePublic) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startVideoProcessing(download, shareInsidePublic);
        }else{
            String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            // The result of this request is not handled anywhere in this class.
            ActivityCompat.requestPermissions((AppCompatActivity) context, new String[]{permission}, 101);
        }
    }

    // Saves the bitmap to the device gallery and returns its URI
    private Uri saveImageToGallery(Bitmap bitmap) throws IOException {
        // Writes a new timestamped PNG to the public Pictures folder on each call and returns a
        // URI other apps can be given. On API 29 and later that is the MediaStore row URI; earlier
        // it is a FileProvider URI for the written file. It throws IOException when the MediaStore
        // insert fails.
        Uri savedImageUri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            android.content.ContentResolver resolver = context.getContentResolver();
            android.content.ContentValues contentValues = new android.content.ContentValues();
            contentValues.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "shared_image_" + System.currentTimeMillis() + ".png");
            contentValues.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES + "/Public Inpix");

            savedImageUri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (savedImageUri != null) {
                OutputStream outputStream = resolver.openOutputStream(savedImageUri);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } else {
                throw new IOException("Failed to create MediaStore entry");
            }
        } else {
            // Legacy gallery save for API levels below 29
            File directory = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Public Inpix");
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String fileName = "shared_image_" + System.currentTimeMillis() + ".png";
            File imageFile = new File(directory, fileName);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // Notify MediaScanner for legacy versions
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // On older versions the file is not indexed automatically, so a scan broadcast makes
            // it appear in the gallery.
            mediaScanIntent.setData(Uri.fromFile(imageFile));
            context.sendBroadcast(mediaScanIntent);

            // Return FileProvider URI for legacy versions
            savedImageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        }

        return savedImageUri;
    }

    /**
     * Releases any earlier player and builds a new one with the controller hidden. Playback starts
     * only when resumeVideo sets playWhenReady. The view is then sized to the template's aspect
     * ratio and the overlays are laid out.
     */
    private void setupPlayer() {
        if (player != null) {
            player.release();
        }

        player = new SimpleExoPlayer.Builder(context).build();
        MediaSource mediaSource = buildMediaSource(Uri.parse(videoUrl));
        playerView.setPlayer(player);
        playerView.setUseController(false);

        // The view must be sized before layoutOverlays, which computes the same displayed height
        // to scale the overlay coordinates.
        player.prepare(mediaSource);
        // Set player layout
        setPlayerLayout(videoWidth, videoHeight);

        // Position overlays over the video
        layoutOverlays();
    }

    /**
     * Shares the given bitmap, which performShare passes as combinedBitmap. The bitmap is saved to
     * the gallery first; then either the in-app create-post screen is opened with its URI or a
     * system chooser is shown. A null bitmap or any other failure ends in the catch and shows a
     * toast.
     */
    private void shareImage(Bitmap drawableBitmap, boolean shareInsidePublic) {
        try {
            Uri imageUri = null;
            imageUri = saveImageToGallery(drawableBitmap);
            if(shareInsidePublic){
                String parentCardId = this.cardId;
                Intent intent = new Intent(context, InfluencerCreatePostActivity.class);
                intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
                intent.putExtra(UserRecordActivity2.IS_FROM_SHARE, true);
                // The in-app post screen receives the URI as a string, together with this card's
                // id as the parent.
                intent.putExtra(UserRecordActivity2.EXTRA_INPIX_CARD_URL, imageUri.toString());
                intent.putExtra(UserRecordActivity2.EXTRA_INPIX_CARD_TYPE, "image");
                intent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, parentCardId);
                context.startActivity(intent);
                ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
            }else{
                // Share the image
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT , card.getShareText());
                // Lets the chosen app read the content or FileProvider URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent chooser = Intent.createChooser(shareIntent, "Share Image Using");
                context.startActivity(chooser);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ((AppCompatActivity) context).runOnUiThread(()->  showImageShareError());
        }
    }

    /**
     * Maps template coordinates to screen pixels for a player as wide as the screen. Example: a
     * 1080x1920 template on a 720-pixel screen gives height 1280 and scale 0.6667, so a picture
     * rect (100,200)-(400,500) becomes (66,133)-(266,333).
     */
    private void layoutOverlays() {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The height is derived from the aspect ratio, so scaleY equals scaleX apart from rounding
        // the height to an integer.
        float videoAspectRatio = (float) videoWidth / videoHeight;
        int screenHeight = (int)(screenWidth / videoAspectRatio);

        float scaleX = (float) screenWidth / videoWidth;
        float scaleY = (float) screenHeight / videoHeight;
        scale = scaleX;

        // One-element arrays hold the scaled values captured by the lambdas below.
        int left[] = {(int) (profilePicLeft * scaleX )};
        int top[] = {(int) (profilePicTop * scaleY)};
        int right[] = {(int) (profilePicRight * scaleX )};
        int bottom[] = {(int) (profilePicBottom * scaleY)};
        int textX[] = {(int) (userNameX * scaleX)};
        int textY[] = { (int) (userNameY * scaleY)};

        // Overlays from an earlier load are removed before new ones are added.
        removeOverlayViews();

        // The picture needs blocking loads, so it is prepared on its own thread and added later.
        // The text needs none and is added on the UI thread.
        new Thread(()-> prepareOverlayBitmaps(right[0], left[0], bottom[0], top[0]) ).start();
        ((AppCompatActivity) context).runOnUiThread(()-> addTextOverlay(textX[0], textY[0]));
    }

    /**
     * Runs on the UI thread from onVideoProcessed and shares the file that createOutputFile names,
     * exposed through FileProvider. Every failure path dismisses no more than it must and shows a
     * toast instead of throwing.
     */
    private void shareVideo(boolean shareInsidePublic) {
        try {
            // Locate the processed video
            File videoFile = new File(context.getFilesDir(), "processed_videos/output_video.mp4");

            // Guards against a render that reported success but left no output file.
            if (!videoFile.exists()) {
                ((AppCompatActivity) context).runOnUiThread(() -> showProcessedVideoMissing());
                return;
            }

            // Get URI using FileProvider
            Uri videoUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".provider",
                    videoFile
            );

            // The in-app branch opens the post screen with the video URI, mirroring shareImage's
            // in-app branch.
            if(shareInsidePublic){
                String parentCardId = this.cardId;
                Intent intent = new Intent(context, InfluencerCreatePostActivity.class);
                intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
                intent.putExtra(UserRecordActivity2.IS_FROM_SHARE, true);
                intent.putExtra(UserRecordActivity2.EXTRA_INPIX_CARD_URL, videoUri.toString());
                intent.putExtra(UserRecordActivity2.EXTRA_INPIX_CARD_TYPE, "video");
                intent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, parentCardId);
                context.startActivity(intent);
                ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
            }else{
                // Share intent
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT , card.getShareText());
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The dialog is dismissed before the app check, so it closes whether or not any
                // app can take the video.
                ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
                // Check if apps can handle the intent
                if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
                    Intent chooser = Intent.createChooser(shareIntent, "Share Video Using");
                    context.startActivity(chooser);
                } else {
                    ((AppCompatActivity) context).runOnUiThread(() -> showNoShareAppsToast());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ((AppCompatActivity) context).runOnUiThread(() -> showVideoShareError());
        }
    }



    /**
     * Returns a new ARGB_8888 copy of the background with the name drawn on it; Color.parseColor
     * throws on an invalid textColor, and that exception reaches the caller.
     */
    private Bitmap drawTextOverlay(Bitmap backgroundBitmap, String userName, int x, int y, String fontPath, boolean bold, boolean italic, String textAlign, float textSize, String textColor) {
        Bitmap result = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // Any text color Color.parseColor cannot parse throws here.
        paint.setColor(Color.parseColor(textColor));

        // Set default typeface based on bold/italic
        int typefaceStyle = Typeface.NORMAL;
        // The style picks the default typeface variant. A custom font that loads replaces it
        // entirely, so bold and italic take effect only when fontPath is null, empty or fails to
        // load.
        if (bold && italic) typefaceStyle = Typeface.BOLD_ITALIC;
        else if (bold) typefaceStyle = Typeface.BOLD;
        else if (italic) typefaceStyle = Typeface.ITALIC;

        Typeface typeface = Typeface.create(Typeface.DEFAULT, typefaceStyle);

        // Load custom font if fontPath is provided
        if (fontPath != null && !fontPath.isEmpty()) {
            try {
                // A missing or unreadable asset is logged, and the style-based default typeface is
                // kept.
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            } catch (Exception e) {
                Log.e("FontError", "Failed to load font: " + fontPath, e);
            }
        }

        paint.setTypeface(typeface);

        // Set alignment
        Paint.Align align = Paint.Align.LEFT;
        // x is the left edge by default, the center for "CENTER" and the right edge for "RIGHT",
        // matched case-insensitively.
        if ("CENTER".equalsIgnoreCase(textAlign)) align = Paint.Align.CENTER;
        else if ("RIGHT".equalsIgnoreCase(textAlign)) align = Paint.Align.RIGHT;

        paint.setTextAlign(align);

        // Turns y into the text's vertical middle. ascent is negative and descent positive; for
        // example ascent -30 and descent 8 give a baseline of y + 11.
        float yOffset = y - ((paint.descent() + paint.ascent()) / 2f);
        canvas.drawText(userName, x, yOffset, paint);

        return result;
    }

    /**
     * Makes the player exactly screen-wide, with the height following the template's aspect ratio.
     * For example 1080x1920 on a 720-pixel screen gives 720x1280.
     */
    private void setPlayerLayout(int videoWidth, int videoHeight) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float videoAspectRatio = (float) videoWidth / videoHeight;
        int screenHeight = (int) (screenWidth / videoAspectRatio);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        params.leftMargin = 0;
        params.topMargin = 0;

        playerView.setLayoutParams(params);
    }

    /**
     * Chooses HLS for a last path segment ending in ".m3u8", with chunkless preparation enabled;
     * any other URL plays as a progressive file.
     */
    private MediaSource buildMediaSource(Uri uri) {

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, "video_shorts");
        // The check is on the last path segment only, so query parameters do not affect it.
        if (uri.getLastPathSegment().endsWith(".m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(MediaItem.fromUri(uri));
        } else {
            return new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri));
        }
    }

    /**
     * Copies an asset font from "fonts/" to the cache once and returns its absolute path. Later
     * calls reuse the cached file; an IOException returns null.
     */
    private String copyFontToCache(String fontFileName, Context ctx) {
        File fontFile = new File(ctx.getCacheDir(), fontFileName);
        // An existing file is trusted as is and not copied again.
        if (!fontFile.exists()) {
            try (InputStream is = ctx.getAssets().open("fonts/" + fontFileName);
                 FileOutputStream fos = new FileOutputStream(fontFile)) {
                byte[] buffer = new byte[1024];
                int length;
                // The loop stops when read returns 0 or less, which ends the stream copy.
                while ((length = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                Log.d("FFmpeg", "Font copied to cache: " + fontFile.getAbsolutePath());
            } catch (IOException e) {
                Log.e("FFmpeg", "Failed to copy font file: " + e.getMessage());
                return null; // Return null if font copy fails
            }
        }
        return fontFile.getAbsolutePath();
    }

    private void hideProgress() {
        ActivityUtils.dismissDialogFragment((AppCompatActivity) context);
    }

    /**
     * Removes every child tagged "overlay" (the picture and text views), iterating backwards so
     * removals do not shift the indices still to be visited.
     */
    private void removeOverlayViews() {
        for (int i = playerView.getChildCount() - 1; i >= 0; i--) {
            View child = playerView.getChildAt(i);
            if ("overlay".equals(child.getTag())) {
                playerView.removeViewAt(i);
            }
        }
    }

    /**
     * Returns true only when every byte was copied. On failure it logs, returns false, and leaves
     * any partial target file in place.
     */
    private boolean copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            return true;
        } catch (IOException e) {
            Log.e("FFmpeg", "Failed to copy video: " + e.getMessage());
            return false;
        }
    }

    /**
     * Blocking HTTP GET into outputFile through a Firebase Performance instrumented connection; it
     * runs on the export worker thread.
     */
    private void downloadFile(String urlStr, File outputFile) {
        // A failed download leaves no input file, so an earlier run's video is not rendered.
        outputFile.delete();
        HttpURLConnection connection = null;
        try {
            // Any URL, connection or stream failure lands in the catch below, which deletes the
            // partial file.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(urlStr).openConnection());
            connection.connect();

            // On a non-200 response nothing is written, so the caller finds no input file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("Download", "Server returned HTTP " + connection.getResponseCode());
                return;
            }

            // The stream is written only after a 200 response.
            try (InputStream inputStream = connection.getInputStream();
                 FileOutputStream outputStream = new FileOutputStream(outputFile)) {

                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
            Log.e("Download", "Error: " + e.getMessage());
            outputFile.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes the picture used by the video export as a full-quality PNG. It prefers
     * appliedImagePath, so the video matches the preview, and falls back to loading imageUrl. The
     * shape crop is applied the same way as in the preview.
     */
    private void saveProfileImage(String imageUrl, File outputFile) {
        Bitmap bitmap;
        // appliedImagePath is set only by prepareOverlayBitmaps, so only a picture shown on this
        // video card is reused here.
        if(!TextUtils.isEmpty(appliedImagePath)){
            bitmap = decodeImageFile(appliedImagePath);
        }else{
            bitmap = loadBitmapSync(context, imageUrl);
        }
        // apply circular mask if needed
        if (shape != null && shape.equals("CIRCLE") && bitmap!=null) {
            bitmap = cropToCircle(bitmap);
        }
        AppUtils.saveBitmap(outputFile, bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Saves combinedBitmap, the share-template composite, to the public Pictures folder as a new
     * timestamped PNG. Success and failure each end in a toast, posted with runOnUiThread.
     */
    private void saveCombinedImage() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                android.content.ContentResolver resolver = context.getContentResolver();
                android.content.ContentValues contentValues = new android.content.ContentValues();
                contentValues.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "combined_image_" + System.currentTimeMillis() + ".png");
                contentValues.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES + "/Public Inpix");

                Uri savedImageUri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (savedImageUri != null) {
                    OutputStream outputStream = resolver.openOutputStream(savedImageUri);
                    // A null combinedBitmap throws here; the catch turns that into the failure
                    // toast.
                    combinedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                } else {
                    throw new IOException("Failed to create MediaStore entry");
                }

                ((AppCompatActivity) context).runOnUiThread(()-> showGallerySaveToast());
            } else {
                // Legacy gallery save for API levels below 29
                File directory = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Public Inpix");
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String fileName = "combined_image_" + System.currentTimeMillis() + ".png";
                File imageFile = new File(directory, fileName);
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                combinedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

                // Notify MediaScanner for legacy versions
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(imageFile));
                context.sendBroadcast(mediaScanIntent);

                ((AppCompatActivity) context).runOnUiThread(()-> showSaveSuccessToast(imageFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((AppCompatActivity) context).runOnUiThread(()->showSaveFailedToast());
        }

    }

    /**
     * A detached card has no id, so onLocalInpixImageChanged no longer matches its events.
     */
    @Override
    public void onDetach() {
        cardId = null;
    }

    /**
     * Returns a square bitmap whose side is the shorter source edge, with everything outside the
     * inscribed circle left transparent. The source is drawn at the origin, so a 600x800 picture
     * keeps its top 600x600 square.
     */
    public Bitmap cropToCircle(Bitmap sourceBitmap) {
        int diameter = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        Path path = new Path();
        path.addOval(new RectF(0, 0, diameter, diameter), Path.Direction.CCW);
        canvas.clipPath(path);
        // clipPath restricts drawing to the oval; pixels outside it stay at the new bitmap's
        // initial transparent value.
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return output;
    }
    /**
     * Visible cards report true to the listener's onMuteChanged and start looping playback; hidden
     * cards pause. setPlayerListener must have been called before the first visibility change.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            cardActionListener.onMuteChanged(true);
            resumeVideo();
        }else{
            pauseVideo();
        }
    }

    /**
     * Feed entry point: unwraps the NewsCard, binds its GenericCard, and registers for EventBus
     * events again after onBind unregistered them.
     */
    @Override
    public void bindCard(Card composeShortsCard, int cardPosition) {
        bindCard(((NewsCard) composeShortsCard).getCard(), cardPosition);

        // The check avoids registering twice when bindCard runs again without an onBind in
        // between.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setPlayerListener(CardPlayerCallback cardActionListener) {
        this.cardActionListener = cardActionListener;
    }

    /**
     * Only stops playback; the player and its media stay prepared.
     */
    public void pauseVideo() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    /**
     * REPEAT_MODE_ONE loops the clip for as long as the card is visible.
     */
    public void resumeVideo() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
        }
    }

    /**
     * Gate: premium users, an earned reward, or a "free" plan (case-insensitive) may download.
     * Video exports through FFmpeg, image saves combinedBitmap, and any other media type does
     * nothing. Everyone else is sent to the guideline card for a "custom" plan, or to payment.
     */
    public void performDownload() {
        AnalyticsLogger.logDownloadCard(card, cardPosition,  MainApplication.getSettings().isPremiumUser());
        // The plan is read from settings each time, so a plan change applies at the next tap.
        if(MainApplication.getSettings().isPremiumUser()
                || rewardEarned
                || (MainApplication.getSettings().getUserPlan() != null
                && MainApplication.getSettings().getUserPlan().equalsIgnoreCase("free"))){
            if(mediaType.equalsIgnoreCase("Video")){
                if (hasStoragePermission()) {
                    startVideoProcessing(true, false);
                } else {
                    requestVideoStoragePermission(true, false);
                }
            }else if(mediaType.equalsIgnoreCase("Image")){
                saveCombinedImage();
            }
        }else{
            if(MainApplication.getSettings().getUserPlan() != null
                    && MainApplication.getSettings().getUserPlan().equalsIgnoreCase("custom")){
                Intent intent = new Intent(context, SingleCardActivity.class);
                intent.putExtra("guideline_card_id", MainApplication.getSettings().getGuidelineCardId());
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context,
                        PaymentActivity.class);
                context.startActivity(intent);
            }
            // Only a blocked download records the last card id; performShare records it on every
            // call.
            MainApplication.getSettings().setLastCardId(cardId);
        }
    }

    /**
     * Stores position and card, takes the card id (a generated UUID when card is null), and reads
     * the "data" bundle out of the card's data string before composing.
     */
    public void bindCard(GenericCard card, int cardPosition){
        this.cardPosition = cardPosition;
        this.card = card;
        cardId = card!=null ? card.getId(): AppUtils.generateUuid();
        // Every field loadComposition reads comes from this bundle.
        dataBundle = AppUtils.parseBundle(card!=null ? card.getDataStr(): null).getBundle("data");
        loadComposition();
    }

    /**
     * Uses the same gate and plan redirect as performDownload. Image shares go through shareImage
     * with combinedBitmap, and video shares export first and then hand off to shareVideo.
     */
    public void performShare(boolean shareInsidePublic) {
        // Recorded before the gate, so the last card id is set even when sharing goes ahead.
        MainApplication.getSettings().setLastCardId(cardId);
        AnalyticsLogger.logShareEventWithPlan(card, cardPosition,  MainApplication.getSettings().isPremiumUser());

        if(MainApplication.getSettings().isPremiumUser()
                || rewardEarned
                || (MainApplication.getSettings().getUserPlan() != null
                && MainApplication.getSettings().getUserPlan().equalsIgnoreCase("free")) ){
            if(mediaType.equalsIgnoreCase("Video")){
                if (hasStoragePermission()) {
                    startVideoProcessing(false, shareInsidePublic);
                } else {
                    requestVideoStoragePermission(false, shareInsidePublic);
                }
            }else if(mediaType.equalsIgnoreCase("Image")){
                // The share-template composite is shared, not the bitmap on screen.
                Bitmap drawableBitmap =combinedBitmap;

                try {
                    shareImage(drawableBitmap, shareInsidePublic);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((AppCompatActivity) context).runOnUiThread(()-> showImageShareFailure());
                }
            }
        }else{
            if(MainApplication.getSettings().getUserPlan() != null
                    && MainApplication.getSettings().getUserPlan().equalsIgnoreCase("custom")){
                Intent intent = new Intent(context, SingleCardActivity.class);
                intent.putExtra("guideline_card_id", MainApplication.getSettings().getGuidelineCardId());
                context.startActivity(intent);
            }else{
                Intent intent = new Intent(context,
                        PaymentActivity.class);
                context.startActivity(intent);
            }

        }
    }

    /**
     * Non-premium users without a reward, when rewarded ads are enabled, start an ad load and hand
     * the card to the player callback with true for download. Everyone else goes straight to
     * performDownload.
     */
    @OnClick(R.id.download_container)
    public void onDownloadClick(){
        // rewardEarned skips the ad for the rest of the current load.
        if(!MainApplication.getSettings().isPremiumUser() && !rewardEarned
                && MainApplication.getSettings().isRewardedAdEnabled()){
            loadRewardedAd();
            CardWrapper cardWrapper = new CardWrapper(card);
            cardActionListener.onItemPlay(cardWrapper, true, cardPosition);
        }else{
            performDownload();
        }
    }

    /**
     * Delivered on the main thread. It recomposes with the updated name and picture from settings
     * or user_info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserNameAndImageChanged(UserNameAndImageChangedEvent event) {
        loadComposition();
    }

    /**
     * The event carries a picture path first and a card id second. Only the card whose id matches
     * stores the path as pendingImagePath and recomposes with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalInpixImageChanged(StringPair event) {
        if(event==null || event.getFirst()==null){
            return;
        }
        // Every bound card receives each event, so this comparison keeps a picture on the card it
        // was captured for.
        if(event.getSecond().equals(this.cardId)){
            pendingImagePath = event.getFirst();
            loadComposition();
        }

    }

    /**
     * Same ad gate as onDownloadClick, but with false for share; without an ad it shares to
     * external apps.
     */
    @OnClick(R.id.share_container)
    public void onShareClick(){
        if(!MainApplication.getSettings().isPremiumUser() && !rewardEarned
                && MainApplication.getSettings().isRewardedAdEnabled()){
            loadRewardedAd();
            CardWrapper cardWrapper = new CardWrapper(card);
            cardActionListener.onItemPlay(cardWrapper, false, cardPosition);
        }else{
            performShare(false);
        }

    }


    /**
     * getPlayerView and getActionView both return the whole inflated card.
     */
    @Override
    public View getPlayerView() {
        return rootView;
    }

    /**
     * Any media type other than video, including an empty one, reports the template type.
     */
    @Override
    public String getSubtitle() {
        if (mediaType.equalsIgnoreCase("IMAGE")) {
            return Constants.CardType.IN_TMPL.toString();
        } else if (mediaType.equalsIgnoreCase("VIDEO")) {
            return Constants.CardType.IN_VID.toString();
        }
        return Constants.CardType.IN_TMPL.toString();
    }

    @Override
    public String getTitle3() {
        return this.cardId;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    /**
     * Shares into the app's own post screen. It skips the ad check in onShareClick, but
     * performShare still applies the plan gate.
     */
    @OnClick(R.id.share_app_container)
    public void shareCardOnApp(){
        AnalyticsLogger.logDownloadCardWithPlan(card, cardPosition,  MainApplication.getSettings().isPremiumUser());
        performShare(true);
    }

    /**
     * Returns null when the file is missing or BitmapFactory cannot decode it.
     */
    public Bitmap decodeImageFile(String imagePath) {
        File imgFile = new File(imagePath);

        if (imgFile.exists()) {

            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

            return bitmap;
        }
        return null;
    }

    /**
     * Blocks the calling thread until fetchBitmap finishes. fetchBitmap runs on a new
     * single-thread executor per call, and any failure returns null.
     */
    public Bitmap loadBitmapSync(Context context, String imageUrl) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // fetchBitmap calls Glide's blocking get, which cannot run on the main thread; the
        // executor keeps it on a worker even if this method's caller is not on one.
        Future<Bitmap> future = executorService.submit(() -> fetchBitmap(context, imageUrl));

        try {
            return future.get(); // This will block until the bitmap is fetched
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The executor is shut down on every path, so no thread outlives the call.
            executorService.shutdown();
        }

    }


}
