/*
 * Shows a photo in a crop view, taken either from a gallery path in the intent or from a byte
 * array handed over through setCachedImage. Done saves the crop as PNG to imagePath and returns
 * that path as the result; the cross button deletes that file and closes. readIntentExtras must
 * run before loadJpegPreview, since the path, mime type and sizes it sets drive the preview and
 * the crop. While resumed, the activity copies any sticky UploadRequest2 into shareData and then
 * removes that event.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import tasks.DeleteFileTask;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.lang.ref.WeakReference;

import app.media.IntentKeys;
import app.media.UploadRequest2;

import org.greenrobot.eventbus.ThreadMode;

public class EditPicPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and weakly held, so the array can be collected before this activity reads it;
     * loadPreviewImage then finishes unless a gallery path is set.
     */
    private static WeakReference<byte[]> cachedImage;
    @BindView(R.id.doneButton)
    TextView doneButton;
    @BindView(R.id.imageView)
    CropImageView imageView;
    @BindView(R.id.previewButton)
    TextView previewButton;
    @BindView(R.id.crossButton)
    ImageView crossButton;
    /**
     * Filled from intent extras, each defaulting to the screen width when its extra is absent.
     */
    int targetWidth, targetHeight, maxWidth, maxHeight;
    UploadRequest2 shareData;
    String mimeType, imagePath, sourceImagePath, sourceTag;
    private final String className = this.getClass().getCanonicalName();

    /**
     * Deletion runs through DeleteFileTask; onClick finishes the activity without waiting for it.
     */
    private void deleteImage() {
        DeleteFileTask deleteTask = new DeleteFileTask(imagePath);
        deleteTask.executeOnNetworkIO();
    }

    /**
     * Returns the output path as the result data with code 1274, then closes.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse(imagePath));
        setResult(1274, intent);
        finish();
    }

    /**
     * Timestamped name in the app's external Pictures directory, with .gif or .jpg by mime type
     * and no extension for any other type. Example: a photo at time 1000 gives
     * ".../image_1000.jpg".
     */
    private String buildOutputPath(String mimeType) {
        Context context = MainApplication.getInstance().getApplicationContext();
        String filename = "image_" + System.currentTimeMillis();
        if (IntentKeys.gifType.equalsIgnoreCase(mimeType)) {
            filename = filename + ".gif";
        } else if (IntentKeys.photoType.equalsIgnoreCase(mimeType)) {
            filename = filename + ".jpg";
        }
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + filename;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra(IntentKeys.filePath);
        mimeType = intent.getStringExtra(IntentKeys.outputType);
        maxWidth = intent.getIntExtra(IntentKeys.cameraHeight, ActivityUtils.getScreenWidth(this));
        maxHeight = intent.getIntExtra(IntentKeys.cameraHeightAlt, ActivityUtils.getScreenWidth(this));
        targetWidth = intent.getIntExtra(IntentKeys.outputHeight, ActivityUtils.getScreenWidth(this));
        targetHeight = intent.getIntExtra(IntentKeys.outputWidth, ActivityUtils.getScreenWidth(this));
        sourceTag = intent.getStringExtra(IntentKeys.idKey);

        // An empty gallery path counts as absent, so the preview falls back to the cached bytes.
        if (intent.hasExtra(IntentKeys.galleryImagePath)) {
            sourceImagePath = intent.getStringExtra(IntentKeys.galleryImagePath);
            if (sourceImagePath != null && sourceImagePath.isEmpty())
                sourceImagePath = null;
        }
        // With no caller-supplied path, a fresh output path is built so the crop always has a
        // destination.
        if (imagePath == null || imagePath.isEmpty()) {
            imagePath = buildOutputPath(mimeType);
        }
    }

    /**
     * The crop is written over imagePath as PNG at quality 100, even when the name ends in .jpg.
     * Only a successful result returns; a failure leaves the screen open.
     */
    private void cropImage() {
        Uri uri = Uri.fromFile(new File(imagePath));
        imageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                if (result != null && result.isSuccessful()) {
                    returnResult();
                }
            }
        });
        imageView.saveCroppedImageAsync(uri, Bitmap.CompressFormat.PNG, 100);
    }

    private void bindClickListeners() {
        doneButton.setOnClickListener(this);
        crossButton.setOnClickListener(this);
    }

    /**
     * Null clears the handoff; otherwise only a weak reference is kept, so the array stays
     * available only while something else still references it.
     */
    public static void setCachedImage(@Nullable byte[] image) {
        cachedImage = image == null ? null : new WeakReference<>(image);
    }

    private void applyButtonLabels() {
        doneButton.setText(AppUtils.getLocalizedString(this, R.string.done));
        previewButton.setText(AppUtils.getLocalizedString(this, R.string.preview));
    }

    private void loadPreviewImage() {
        imageView.setAspectRatio(targetHeight, targetWidth);
        imageView.setVisibility(View.VISIBLE);
        final byte[] currentImage = cachedImage == null ? null : cachedImage.get();
        if (currentImage == null && sourceImagePath == null) {
            //If image is null and sourceImage is null, there is nothing to show.
            finish();
        }
        if (sourceImagePath != null) {
            //Load image from gallery if path is set, no need to fetch from cache in this case.
            imageView.setImageUriAsync(Uri.fromFile(new File(sourceImagePath)));
        } else if (currentImage != null) {
            //If gallery path is not set, load the byte array from cache.
            com.otaliastudios.cameraview.CameraUtils.decodeBitmap(currentImage, targetHeight, targetWidth, new com.otaliastudios.cameraview.BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }
    }

    private void loadJpegPreview() {
        //Show the preview only if it is a photo.
        if (IntentKeys.photoType.equalsIgnoreCase(mimeType)) {
            loadPreviewImage();
        }
    }

    /**
     * Done does nothing for non-photo types. The cross button logs the tap, deletes the output
     * file and closes without setting a result.
     */
    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            //Crop image only if its is a photo.
            if (IntentKeys.photoType.equalsIgnoreCase(mimeType)) {
                cropImage();
            }
        } else if (v == crossButton) {
            AnalyticsLogger.logLabelButtonClick("cross preview");
            deleteImage();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        applyButtonLabels();
        readIntentExtras();
        bindClickListeners();
        loadJpegPreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // pauseSharing and unregistering run only if the registration in onResume took place.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            pauseSharing();
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        resumeSharing();
        super.onResume();
    }

    /**
     * Being sticky, an UploadRequest2 posted before registration is delivered when the activity
     * registers. Copying its fields into a new object and removing the sticky event stops it from
     * being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShareData(UploadRequest2 cardToBeShared) {
        if (cardToBeShared != null) {
            shareData = new UploadRequest2(cardToBeShared.getFilePath(), cardToBeShared.getMediaType(), cardToBeShared.getUploadId(), cardToBeShared.getParentId(), cardToBeShared.isReply());
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(cardToBeShared);
        }
    }

    public void resumeSharing() {

    }

    public void pauseSharing() {

    }
}
