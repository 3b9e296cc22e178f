/*
 * Builds the capability set of one Camera1 device from its Camera.Parameters, translating the
 * string-based parameter values into the library's control enums through Camera1Mapper. The
 * results are stored in the collections inherited from CameraOptions. Facings come from a scan of
 * every camera, while the remaining options come from params. When flip is set, every picture and
 * video size is stored with width and height swapped, and video sizes are bounded by the camcorder
 * profile looked up for cameraId.
 */
package ai;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.WhiteBalance;

import java.util.List;

import com.otaliastudios.cameraview.internal.CamcorderProfiles;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.engine.mappers.Camera1Mapper;

/** Collects the options supported by a device through the Camera1 APIs. */
@SuppressWarnings("deprecation")
public class LegacyCameraOptions extends CameraOptions {

    /**
     * params and cameraId are read independently: sizes and modes come from params, while the
     * video size limit comes from the camcorder profile of cameraId.
     */
    public LegacyCameraOptions(@NonNull Camera.Parameters params, int cameraId, boolean flip) {
        Camera1Mapper mapper = Camera1Mapper.get();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // A single CameraInfo instance is refilled for each index; facings that the mapper cannot
        // translate are skipped.
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            Facing facing = mapper.unmapFacing(cameraInfo.facing);
            if (facing != null) supportedFacing.add(facing);
        }

        List<String> whiteBalances = params.getSupportedWhiteBalance();
        // A null list adds no white balance modes.
        if (whiteBalances != null) {
            for (String white : whiteBalances) {
                WhiteBalance whiteBalance = mapper.unmapWhiteBalance(white);
                if (whiteBalance != null) supportedWhiteBalance.add(whiteBalance);
            }
        }

        // Flash.OFF is always offered, even when the device lists no flash modes; modes the mapper
        // cannot translate are dropped.
        supportedFlash.add(Flash.OFF);
        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes != null) {
            for (String flashMode : flashModes) {
                Flash flash = mapper.unmapFlash(flashMode);
                if (flash != null) supportedFlash.add(flash);
            }
        }

        // Hdr.OFF is always offered; other scene modes are added only when the mapper turns them
        // into an HDR value.
        supportedHdr.add(Hdr.OFF);
        List<String> sceneModes = params.getSupportedSceneModes();
        if (sceneModes != null) {
            for (String sceneMode : sceneModes) {
                Hdr hdr = mapper.unmapHdr(sceneMode);
                if (hdr != null) supportedHdr.add(hdr);
            }
        }

        zoomSupported = params.isZoomSupported();

        // Only FOCUS_MODE_AUTO counts, so a device that lists only continuous focus modes reports
        // no auto focus support.
        autoFocusSupported = params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);

        float step = params.getExposureCompensationStep();
        // Compensation indices are multiplied by the step to get EV values; indices -4..4 with a
        // step of 0.5 give -2 and 2.
        exposureCorrectionMinValue = params.getMinExposureCompensation() * step;
        exposureCorrectionMaxValue = params.getMaxExposureCompensation() * step;
        // Supported when either bound index is non-zero, so a one-sided range such as 0..4 still
        // counts.
        exposureCorrectionSupported = params.getMinExposureCompensation() != 0 || params.getMaxExposureCompensation() != 0;

        for (Camera.Size size : params.getSupportedPictureSizes()) {
            // flip swaps the two sides, so 640x480 is stored as 480x640.
            int width = flip ? size.height : size.width;
            int height = flip ? size.width : size.height;
            supportedPictureSizes.add(new com.otaliastudios.cameraview.size.Size(width, height));
            supportedPictureAspectRatio.add(AspectRatio.of(width, height));
        }

        // Video sizes are limited to the largest camcorder profile; preview sizes are used
        // when the device reports no video sizes.
        CamcorderProfile camcorderProfile = CamcorderProfiles.get(cameraId, new com.otaliastudios.cameraview.size.Size(Integer.MAX_VALUE, Integer.MAX_VALUE));
        com.otaliastudios.cameraview.size.Size videoMaxSize = new com.otaliastudios.cameraview.size.Size(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
        List<Camera.Size> videoSizes = params.getSupportedVideoSizes();
        if (videoSizes != null) {
            for (Camera.Size size : videoSizes) {
                // The check uses the unswapped size; sizes wider or taller than the profile frame
                // are skipped.
                if (size.width > videoMaxSize.getWidth() || size.height > videoMaxSize.getHeight()) continue;
                int width = flip ? size.height : size.width;
                int height = flip ? size.width : size.height;
                supportedVideoSizes.add(new com.otaliastudios.cameraview.size.Size(width, height));
                supportedVideoAspectRatio.add(AspectRatio.of(width, height));
            }
        } else {
            // Preview sizes get the same profile filter and swap as the video sizes above.
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                if (size.width > videoMaxSize.getWidth() || size.height > videoMaxSize.getHeight()) continue;
                int width = flip ? size.height : size.width;
                int height = flip ? size.width : size.height;
                supportedVideoSizes.add(new com.otaliastudios.cameraview.size.Size(width, height));
                supportedVideoAspectRatio.add(AspectRatio.of(width, height));
            }
        }

        previewFrameRateMinValue = Float.MAX_VALUE;
        previewFrameRateMaxValue = -Float.MAX_VALUE;
        for (int[] fpsRange : params.getSupportedPreviewFpsRange()) {
            // Camera1 reports frame rates scaled by 1000, so a range of 15000..30000 becomes
            // 15..30; the overall minimum and maximum are kept across all ranges.
            float min = (float) fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] / 1000F;
            float max = (float) fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] / 1000F;
            previewFrameRateMinValue = Math.min(previewFrameRateMinValue, min);
            previewFrameRateMaxValue = Math.max(previewFrameRateMaxValue, max);
        }

        supportedPictureFormats.add(PictureFormat.JPEG);
        // Only JPEG pictures and NV21 frames are offered.
        supportedFrameProcessingFormats.add(ImageFormat.NV21);
    }
}
