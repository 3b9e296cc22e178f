/*
 * Builds the capability set of one Camera2 device by reading its CameraCharacteristics in the
 * constructor and translating each hardware constant into the library's control enums through
 * Camera2Mapper. Results go into the collections and fields inherited from CameraOptions, filled
 * in a fixed order: facings, white balance, flash, HDR, zoom, focus, exposure, picture and video
 * sizes, frame rates and formats. The requested picture format is checked against the stream
 * configuration map before picture sizes are read. When the flip flag is set, width and height are
 * swapped for every stored size.
 */
package ai;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.controls.WhiteBalance;

import java.util.Set;

import com.otaliastudios.cameraview.internal.CamcorderProfiles;
import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.engine.mappers.Camera2Mapper;

public class Camera2Options extends CameraOptions {

    /**
     * Throws CameraAccessException from the manager lookups, IllegalStateException when
     * pictureFormat is not an output format of the device, and RuntimeException when the device
     * reports no stream configuration map.
     */
    public Camera2Options(@NonNull CameraManager manager,
                          @NonNull String cameraId,
                          boolean flip,
                          int pictureFormat) throws CameraAccessException {
        Camera2Mapper mapper = Camera2Mapper.get();
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

        // Facing
        String[] cameraIds = manager.getCameraIdList();
        // Loops over every camera the manager reports, not only cameraId, so supportedFacing lists
        // each facing available on the device; cameras without a LENS_FACING value, and values the
        // mapper cannot translate, are skipped.
        for (String cameraId1 : cameraIds) {
            CameraCharacteristics characteristics1 = manager.getCameraCharacteristics(cameraId1);
            Integer internalFacing = characteristics1.get(CameraCharacteristics.LENS_FACING);
            if (internalFacing == null) continue;
            Facing facing = mapper.unmapFacing(internalFacing);
            if (facing != null) supportedFacing.add(facing);
        }

        // White balance
        int[] wbModes = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        for (int wbMode : wbModes) {
            WhiteBalance whiteBalance = mapper.unmapWhiteBalance(wbMode);
            if (whiteBalance != null) supportedWhiteBalance.add(whiteBalance);
        }

        // Flash
        supportedFlash.add(Flash.OFF);
        // OFF is added before the availability check, so it is offered even when the device has no
        // flash unit; AE modes are read only when FLASH_INFO_AVAILABLE is true, and each one may
        // translate to several Flash values.
        Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (flashAvailable != null && flashAvailable) {
            int[] flashModes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
            for (int flashMode : flashModes) {
                Set<Flash> flashes = mapper.unmapFlash(flashMode);
                supportedFlash.addAll(flashes);
            }
        }

        // HDR
        supportedHdr.add(Hdr.OFF);
        // Hdr.OFF is always offered; each scene mode that the mapper recognises as HDR adds its
        // value.
        int[] sceneModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        for (int sceneMode : sceneModes) {
            Hdr hdr = mapper.unmapHdr(sceneMode);
            if (hdr != null) supportedHdr.add(hdr);
        }

        // Zoom
        Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // Digital zoom counts as supported only above 1x; a null reading leaves zoomSupported
        // untouched.
        if (maxZoom != null) zoomSupported = maxZoom > 1F;

        // Auto focus
        Integer maxAfRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        Integer maxAeRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        Integer maxAwbRegions = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
        // Auto focus is reported when any of the AF, AE or AWB metering region counts is positive,
        // so a device with AE regions alone still reports it.
        autoFocusSupported = (maxAfRegions != null && maxAfRegions > 0) || (maxAeRegions != null && maxAeRegions > 0) || (maxAwbRegions != null && maxAwbRegions > 0);

        // Exposure correction
        Range<Integer> evRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        Rational evStep = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        // Each bound is the compensation range divided by the step; for example, a range of -6..6
        // with a step of 1/2 gives -12 and 12. A zero step is excluded to avoid division by zero.
        if (evRange != null && evStep != null && evStep.floatValue() != 0F) {
            exposureCorrectionMinValue = (float) evRange.getLower() / evStep.floatValue();
            exposureCorrectionMaxValue = (float) evRange.getUpper() / evStep.floatValue();
        }
        // Both bounds must be non-zero, so a one-sided range such as 0..6 is reported as
        // unsupported.
        exposureCorrectionSupported = exposureCorrectionMinValue != 0F && exposureCorrectionMaxValue != 0F;

        // Requested picture format must be one of the output formats.
        StreamConfigurationMap streamMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (streamMap == null) throw new RuntimeException("StreamConfigurationMap is null. Should not happen.");
        boolean pictureFormatSupported = false;
        // The output formats are scanned before any sizes are requested, so getOutputSizes below
        // is only called for a format the device lists.
        for (int format : streamMap.getOutputFormats()) {
            if (format == pictureFormat) {
                pictureFormatSupported = true;
                break;
            }
        }
        if (!pictureFormatSupported) {
            throw new IllegalStateException("Picture format not supported: " + pictureFormat);
        }

        // Picture sizes.
        for (Size size : streamMap.getOutputSizes(pictureFormat)) {
            // With flip set, sizes are stored rotated: a 4000x3000 output becomes 3000x4000, and
            // the aspect ratio follows the swapped pair.
            int width = flip ? size.getHeight() : size.getWidth();
            int height = flip ? size.getWidth() : size.getHeight();
            supportedPictureSizes.add(new com.otaliastudios.cameraview.size.Size(width, height));
            supportedPictureAspectRatio.add(AspectRatio.of(width, height));
        }

        // Video sizes are limited to the largest camcorder profile.
        CamcorderProfile camcorderProfile = CamcorderProfiles.get(cameraId, new com.otaliastudios.cameraview.size.Size(Integer.MAX_VALUE, Integer.MAX_VALUE));
        com.otaliastudios.cameraview.size.Size videoMaxSize = new com.otaliastudios.cameraview.size.Size(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);

        // Video sizes.
        for (Size size : streamMap.getOutputSizes(MediaRecorder.class)) {
            // The limit is checked on the unswapped size, so it compares against the profile frame
            // in the same orientation; with a 1920x1080 profile, 3840x2160 is skipped while
            // 1280x720 is kept.
            if (size.getWidth() > videoMaxSize.getWidth() || size.getHeight() > videoMaxSize.getHeight())
                continue;
            int width = flip ? size.getHeight() : size.getWidth();
            int height = flip ? size.getWidth() : size.getHeight();
            supportedVideoSizes.add(new com.otaliastudios.cameraview.size.Size(width, height));
            supportedVideoAspectRatio.add(AspectRatio.of(width, height));
        }

        // Preview fps ranges.
        Range<Integer>[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsRanges != null) {
            // The sentinels let the first range replace both bounds; ranges [15,30] and [30,30]
            // give a minimum of 15 and a maximum of 30.
            previewFrameRateMinValue = Float.MAX_VALUE;
            previewFrameRateMaxValue = -Float.MAX_VALUE;
            for (Range<Integer> fpsRange : fpsRanges) {
                previewFrameRateMinValue = Math.min(previewFrameRateMinValue, fpsRange.getLower());
                previewFrameRateMaxValue = Math.max(previewFrameRateMaxValue, fpsRange.getUpper());
            }
        } else {
            // Without reported ranges, both bounds are zero.
            previewFrameRateMinValue = previewFrameRateMaxValue = 0F;
        }

        // Picture formats.
        supportedPictureFormats.add(PictureFormat.JPEG);
        // JPEG is always listed; DNG is added when the capability list contains the RAW
        // capability.
        int[] capabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        if (capabilities != null) {
            for (int capability : capabilities) {
                if (capability == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW) {
                    supportedPictureFormats.add(PictureFormat.DNG);
                }
            }
        }

        // Frame processing formats.
        supportedFrameProcessingFormats.add(ImageFormat.YUV_420_888);
        // YUV_420_888 is always included; other output formats are added only when ImageFormat
        // reports a positive bits-per-pixel value, which leaves out formats whose per-pixel size
        // is unknown.
        for (int format : streamMap.getOutputFormats())
            if (ImageFormat.getBitsPerPixel(format) > 0) supportedFrameProcessingFormats.add(format);
    }
}
