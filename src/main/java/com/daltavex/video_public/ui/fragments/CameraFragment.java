/*
 * Camera screen built on CameraView that captures a photo and passes it to EditPicPreviewActivity.
 * onCreate reads sizes, durations, the output mode and an optional file path from the arguments.
 * onCreateView binds the views, sizes the preview container and sets picture or video mode. In
 * photo mode a capture tap registers a fresh CameraListener, takes the picture and shows a
 * progress dialog; the listener caches the bytes and launches the preview. The camera opens in
 * onResume, closes in onPause and is destroyed in onDestroy.
 */
package com.daltavex.video_public.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.activity.CameraActivity;
import com.daltavex.video_public.ui.activity.EditPicPreviewActivity;
import com.daltavex.video_public.ui.customviews.CircleProgressBar;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.otaliastudios.cameraview.size.SizeSelectors;

import app.media.IntentKeys;

import com.otaliastudios.cameraview.CameraListener;

public class CameraFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.cameraView)
    CameraView cameraView;
    @BindView(R.id.crossButton)
    ImageView crossButton;
    @BindView(R.id.cameraContainer)
    FrameLayout cameraContainer;
    @BindView(R.id.switchCameraButton)
    ImageView switchCameraButton;
    @BindView(R.id.captureButton)
    ImageView captureButton;
    @BindView(R.id.timerText)
    TextView timerText;
    @BindView(R.id.progressBar)
    CircleProgressBar progressBar;
    @BindView(R.id.capture_container)
    FrameLayout captureContainer;

    /**
     * Pixel size applied to cameraContainer's layout params; both default to the screen width,
     * giving a square preview.
     */
    int containerWidth;
    int containerHeight;
    int previewWidth, previewHeight;
    /**
     * Output type compared case-insensitively with IntentKeys values; it must be non-null by the
     * time configureCamera or onClick runs.
     */
    String mode;
    int ticksPerSecond;
    /**
     * Gate for stopping a video; onCreate sets it true when no positive minimum duration is given.
     */
    boolean minDurationMet;
    int minDurationSeconds;
    int maxDurationSeconds;
    /**
     * Taken from the filePath argument when present, otherwise created lazily in takePhoto under
     * the app's external pictures directory with a timestamped name.
     */
    File outputFile;
    View rootView;
    volatile int frameCount = 0;
    /**
     * True from takePicture until onPictureTaken; blocks camera switching and a second capture.
     */
    boolean capturing;
    long frameIntervalMs = 0;
    boolean finishRequested;
    /**
     * The listener currently on cameraView, kept so it can be removed before a new one is added
     * and in onDestroy.
     */
    CameraListener captureCallback;

    /**
     * A null bundle leaves the fragment without arguments, so onCreate keeps every field at its
     * Java default.
     */
    public static CameraFragment newInstance(Bundle extras) {
        CameraFragment cameraFragment = new CameraFragment();
        if (extras != null) cameraFragment.setArguments(extras);
        return cameraFragment;
    }

    /**
     * Requires a hosting CameraActivity and non-null arguments; request code 1274 is started from
     * the activity, so its result reaches the activity rather than this fragment.
     */
    private void openPreview() {
        Intent previewIntent = new Intent(getActivity(),EditPicPreviewActivity.class);
        if(((CameraActivity)getActivity()).getSharedData() != null) {
            // Posted sticky so the preview activity can still receive it after it starts.
            EventBus.getDefault().postSticky(((CameraActivity)getActivity()).getSharedData());
        }
        previewIntent.putExtras(getArguments());
        previewIntent.putExtra(IntentKeys.outputWidth,previewWidth);
        previewIntent.putExtra(IntentKeys.outputHeight,previewHeight);
        previewIntent.putExtra(IntentKeys.filePath,outputFile.toString());
        getActivity().startActivityForResult(previewIntent, 1274);
    }

    private void applyContainerSize() {
        // The cast requires cameraContainer to sit directly inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)cameraContainer.getLayoutParams();
        params.width = containerWidth;
        params.height = containerHeight;
        cameraContainer.setLayoutParams(params);
    }

    private void bindClickListeners() {
        crossButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
    }

    private void configureCamera() {
        cameraView.setFacing(Facing.BACK);
        cameraView.setPlaySounds(true);
        cameraView.setPictureSize(SizeSelectors.biggest());
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        // GIF and photo modes both capture stills; any other value records video with audio.
        if (mode.equalsIgnoreCase(IntentKeys.gifType)) {
            cameraView.setMode(Mode.PICTURE);
        } else if (mode.equalsIgnoreCase(IntentKeys.photoType)) {
            cameraView.setMode(Mode.PICTURE);
        } else {
            cameraView.setMode(Mode.VIDEO);
            cameraView.setAudio(Audio.ON);
        }
        // Posted so it runs after layout, when captureContainer's height is measured instead of 0.
        captureContainer.post(() -> adjustCaptureContainer());
    }

    private void takePhoto() {
        if(outputFile == null) {
            outputFile = new File(MainApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + "_test.png");
        }
        // Removing the earlier listener first keeps only this fragment's latest one attached, so
        // one picture launches one preview.
        if(captureCallback != null) cameraView.removeCameraListener(captureCallback);
        captureCallback = new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult picture) {
                byte[] data = picture.getData();
                // Clears the busy flag and the dialog shown after takePicture, then hands the
                // bytes to the preview activity through its static cache.
                capturing = false;
                ActivityUtils.dismissDialogFragment((AppCompatActivity) getActivity());
                EditPicPreviewActivity.setCachedImage(data);
                openPreview();
            }
        };
        cameraView.addCameraListener(captureCallback);
        // Raised before takePicture so taps during the capture land in onClick's busy branch.
        capturing = true;
        cameraView.takePicture();
        ActivityUtils.showDialogFragment((AppCompatActivity) getActivity(),
                AppUtils.getLocalizedString(getActivity(), R.string.capturing_photo));
    }

    private void startCapture() {
        // Only photo mode starts a capture here; GIF and video taps do nothing.
        if(mode.equalsIgnoreCase(IntentKeys.photoType)) {
            takePhoto();
        }
    }

    private void adjustCaptureContainer() {
        int height = captureContainer.getHeight();
        // The 200 here is converted through toDensityPixels, as is the replacement height.
        if(height < AppUtils.toDensityPixels(200)) {
            // The new params replace the old ones entirely, so any rules or margins from the
            // layout file give way to full-width, bottom-centered placement.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.toDensityPixels(200));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMarginEnd(0);
            captureContainer.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == crossButton) {
            finishRequested = true;
            getActivity().finish();
        } else if(v == switchCameraButton) {
            if(capturing) {
                ActivityUtils.showToast(getActivity(), AppUtils.getLocalizedString(getActivity(), R.string.camera_switch_white_recording_error));
            } else {
                cameraView.toggleFacing();
            }
        } else if(v == captureButton) {
            // While busy, video mode can stop only once minDurationMet is true; other modes just
            // report that a capture is in progress.
            if(capturing) {
                if(mode.equalsIgnoreCase(IntentKeys.videoType)) {
                    if(minDurationMet) {
                        cameraView.stopVideo();
                    } else {
                        ActivityUtils.showToast(getActivity(), "You need to record at least " + minDurationSeconds + " seconds.");
                    }
                } else {
                    ActivityUtils.showToast(getActivity(), "Capturing");
                }
            } else startCapture();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // cameraHeight feeds the height and cameraHeightAlt the width; each falls back to the
            // screen width.
            containerHeight = getArguments().getInt(IntentKeys.cameraHeight, ActivityUtils.getScreenWidth(getActivity()));
            containerWidth = getArguments().getInt(IntentKeys.cameraHeightAlt, ActivityUtils.getScreenWidth(getActivity()));
            // Milliseconds are truncated to whole seconds: the default 3000 gives 3, and 2500
            // would give 2.
            maxDurationSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(getArguments().getInt(IntentKeys.recordDuration, 3000));
            ticksPerSecond = getArguments().getInt(IntentKeys.delay, 100);
            mode = getArguments().getString(IntentKeys.outputType);
            // Spreads the maximum duration over ticksPerSecond steps: 3 s with the default 100
            // gives 3000 / 100 = 30 ms; a delay of 0 makes this division throw
            // ArithmeticException.
            frameIntervalMs = TimeUnit.SECONDS.toMillis(maxDurationSeconds) / ticksPerSecond;
            previewWidth = getArguments().getInt(IntentKeys.outputWidth, ActivityUtils.getScreenWidth(getActivity()));
            previewHeight = getArguments().getInt(IntentKeys.outputHeight, ActivityUtils.getScreenWidth(getActivity()));
            minDurationSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(getArguments().getInt(IntentKeys.minVideoDuration, 0));
            String path = getArguments().getString(IntentKeys.filePath);
            if(path != null && !path.isEmpty()) {
                outputFile = new File(path);
            }
            // With no positive minimum, a video can be stopped straight away.
            if(minDurationSeconds <= 0) minDurationMet = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, bound and configured once; later calls return the cached view
        // without rebinding or reconfiguring the camera.
        if(rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        ButterKnife.bind(this, rootView);
        bindClickListeners();
        applyContainerSize();
        configureCamera();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(captureCallback != null) cameraView.removeCameraListener(captureCallback);
        cameraView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that comes before onCreateView has bound the views.
        if(cameraView != null) cameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens only when AppUtils reports a camera; otherwise the view stays closed.
        if(AppUtils.isCameraAvailable()) cameraView.open();
    }
}
