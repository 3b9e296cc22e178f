/*
 * Builds FFmpeg argument strings for video edits and runs them through FFmpegKit, waiting until
 * each run ends. The edits join recorded audio with a looped clip or a looped track, scale, crop,
 * overlay images, GIFs and text, stamp watermarks, re-encode, turn a still image into a clip and
 * grab a thumbnail. Each edit reads limits such as the maximum dimension, crop ratio and encoder
 * options from the application settings. Some first probe the source with MediaMetadataRetriever,
 * MediaPlayer or Movie. Each then formats one command and passes it to executeCommand, which
 * reduces the session's return code to 0 or -1. Nothing is stored between calls.
 */
package app.garrilio;

import android.graphics.Movie;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.ReturnCode;
import com.daltavex.analytics.internal.Utils;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.MediaFile;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

import app.media.AppLogger;
import app.media.RemoteConfigManager;

/**
 * Has only static methods and no fields; the public ones return 0 for success and -1 for failure,
 * except normalizePath and extractThumbnail.
 */
public class FfmpegCommands {
    /**
     * Joins the clip at videoPath with the recorded track at audioPath. When loops is above 1 the
     * clip is repeated, and the clip's own sound is kept only when originalAudioVolume is
     * positive. The clip is repeated by listing the same file as separate inputs, which shifts the
     * input indexes: with loops = 3 the clips are inputs 0 to 2 and the recorded track is input 3.
     * videoDuration goes to the trim filters, which FFmpeg reads as seconds.
     */
    public static int loopVideoWithAudio(String videoPath, String audioPath, String finalVideoPath, int loops, float originalAudioVolume, float recordedAudioVolume, int videoDuration) {
        // Longest side allowed. The scale expressions below fit the frame inside a council by
        // council box, keep the aspect ratio and round each side down to even. For 1920x1080 and
        // 1280 the factor is min(0.667, 1.185), giving 1280x720. A smaller source is scaled up,
        // since the factor is then above 1.
        int council = MainApplication.getSettings().getMaxVideoDimension();
        videoPath = normalizePath(videoPath);

        String command = "";
        int result = 0;

        if (loops <= 1) {
            // Without original sound the recorded track replaces the clip's audio, and -shortest
            // stops at whichever of the scaled video and that track ends first.
            if (originalAudioVolume <= 0) {
                command = String.format(Locale.US, "-y -i \"%s\" -i %s -filter_complex [0:v]scale=w=trunc(iw*min(%d/iw\\,%d/ih)/2)*2:h=trunc(ih*min(%d/iw\\,%d/ih)/2)*2[finalVideo] " +
                                "-strict experimental -shortest -map [finalVideo] -map 1:a:0 " +
                                "-vcodec libx264 -c:a aac %s",
                        videoPath, audioPath, council, council, council, council,
                        finalVideoPath);
            } else {
                // Both tracks get their volume, are mixed by amix for as long as the longer one
                // lasts, then cut to videoDuration by atrim while trim cuts the video to the same
                // length. Locale.US keeps a decimal point in the %f volumes, as in
                // volume=0.500000.
                command = String.format(Locale.US, "-y -i \"%s\" -i %s -filter_complex [0:v]scale=w=trunc(iw*min(%d/iw\\,%d/ih)/2)*2:h=trunc(ih*min(%d/iw\\,%d/ih)/2)*2[scaledVideo]," +
                                "[0:a]volume=%f[originalWithVolume];" +
                                "[1:a]volume=%f[recordedWithVolume];" +
                                "[recordedWithVolume][originalWithVolume]amix=inputs=2:duration=longest[mergedAudio];[mergedAudio]atrim=duration=%d[finalAudio];" +
                                "[scaledVideo]trim=duration=%d[finalVideo] " +
                                "-strict experimental -shortest -preset ultrafast -map [finalVideo] -map [finalAudio] " +
                                "-vcodec libx264 -c:a aac %s",
                        videoPath, audioPath, council, council, council, council, originalAudioVolume, recordedAudioVolume,
                        videoDuration, videoDuration, finalVideoPath);
            }
        } else {
            if (originalAudioVolume <= 0) {
                StringBuilder loopFilter = new StringBuilder();
                StringBuilder concatFilter = new StringBuilder();
                StringBuilder filterComplex = new StringBuilder();

                // Each pass adds another -i of the same file and its video pad, so loops = 2
                // yields "[0:v][1:v]" ahead of concat.
                for (int i = 0; i < loops; i++) {
                    loopFilter.append(" -i \"").append(videoPath).append("\"");
                    concatFilter.append("[").append(i).append(":v]");
                }

                // Concatenation runs before scaling, so the box fit is worked out once on the
                // joined stream; all segments share one size because they come from the same file.
                filterComplex.append(concatFilter).append("concat=n=")
                        .append(loops).append(":v=1:a=0[loopedVideo];").append("[loopedVideo]").append("scale=w=trunc(iw*min(").append(council).append("/iw\\,").append(council)
                        .append("/ih)/2)*2:").append("h=trunc(ih*min(").append(council).append("/iw\\,").append(council).append("/ih)/2)*2")
                        .append("[finalVideo];");

                // The recorded track is the input after the last clip copy, so its index equals
                // loops, as in "-map 2:a:0" for loops = 2; -shortest ends the output when the
                // looped video or the track runs out.
                command = "-y" + loopFilter.toString() + " -i " + audioPath + " -filter_complex " + filterComplex.toString() + " -map [finalVideo]" +
                        " -map " + loops + ":a:0" +
                        " -strict experimental -shortest -preset ultrafast -vcodec libx264 -c:a aac " + finalVideoPath;
            } else {
                StringBuilder loopFilter = new StringBuilder();

                StringBuilder audioConcatFilter = new StringBuilder();

                StringBuilder filterComplex = new StringBuilder();

                for (int i = 0; i < loops; i++) {
                    loopFilter.append(" -i \"").append(videoPath).append("\"");
                    // concat with a=1 takes one video and one audio pad per segment, so the clip
                    // must carry an audio stream; without one FFmpeg fails and -1 is returned.
                    audioConcatFilter.append("[").append(i).append(":v]").append("[").append(i).append(":a]");
                }

                // Float volumes are appended with Float.toString, which ignores the locale, so 0.5
                // appears as volume=0.5. After mixing, the audio is cut to videoDuration, and the
                // looped video is trimmed to the same length before it is scaled.
                filterComplex.append(audioConcatFilter).append("concat=n=")
                        .append(loops).append(":v=1:a=1[loopedVideo][loopedAudio];").append("[loopedAudio]volume=").append(originalAudioVolume).append("[loopedWithVolume];")
                        .append("[").append(loops).append(":a:0]volume=").append(recordedAudioVolume).append("[recordedWithVolume];")
                        .append("[recordedWithVolume][loopedWithVolume]").append("amix=inputs=2:duration=longest[mergedAudio];").append("[mergedAudio]atrim=duration=")
                        .append(videoDuration).append("[finalAudio];").append("[loopedVideo]").append("trim=duration=").append(videoDuration).append("[trimmedVideo];")
                        .append("[trimmedVideo]scale=w=trunc(iw*min(").append(council).append("/iw\\,").append(council).append("/ih)/2)*2:")
                        .append("h=trunc(ih*min(").append(council).append("/iw\\,").append(council).append("/ih)/2)*2")
                        .append("[finalVideo]");

                // Both mapped streams come out of the filter graph; no input stream is mapped
                // directly here.
                command = "-y" + loopFilter.toString() + " -i " + audioPath + " -filter_complex " + filterComplex.toString() + " -map [finalVideo]" +
                        " -map [finalAudio]" +
                        " -strict experimental -shortest -preset ultrafast -vcodec libx264 -c:a aac " + finalVideoPath;
            }
        }

        result = executeCommand(command);

        return result;
    }

    /**
     * Uses the video once and repeats the recorded track at audioPath loops times to cover it. The
     * track is mixed with the clip's own sound when originalAudioVolume is positive. In the looped
     * branches the audio copies are listed first, so the video becomes input number loops.
     */
    public static int loopAudioIntoVideo(String videoPath, String audioPath, String finalVideoPath, int loops, float originalAudioVolume, float recordedAudioVolume, int videoDuration) {
        int council = MainApplication.getSettings().getMaxVideoDimension();
        videoPath = normalizePath(videoPath);

        String command = "";
        int result = 0;

        if (loops <= 1) {
            if (originalAudioVolume <= 0) {
                // This scale caps only the height. The new height is min(council, ih) rounded down
                // to even, and the width follows the aspect ratio, so nothing is enlarged. With
                // 1920x1080 and 720 the result is 1280x720, while a 640x480 source stays 640x480.
                command = String.format(Locale.US, "-y -i \"%s\" -i \"%s\" -filter_complex \"[0:v]scale=trunc(iw*min(%d\\,ih)/ih/2)*2:trunc(min(%d\\,ih)/2)*2[finalVideo]\" " +
                                "-strict experimental -shortest -map [finalVideo] -map 1:a:0 " +
                                "-vcodec libx264 -c:a aac \"%s\"",
                        videoPath, audioPath, council, council,
                        finalVideoPath);
            } else {
                // Only the mixed audio is cut to videoDuration here; the video is not trimmed, and
                // -shortest bounds the output by the shorter stream.
                command = String.format(Locale.US, "-y -i \"%s\" -i \"%s\" " +
                                "-filter_complex \"" +
                                "[0:v]scale=trunc(iw*min(%d\\,ih)/ih/2)*2:trunc(min(%d\\,ih)/2)*2[finalVideo];" +
                                "[0:a]volume=%f[originalWithVolume];" +
                                "[1:a]volume=%f[bgvolume];" +
                                "[bgvolume][originalWithVolume]amix=inputs=2:duration=longest[mergedAudio];" +
                                "[mergedAudio]atrim=duration=%d[finalAudio]\" " +
                                "-strict experimental -shortest -preset ultrafast -map [finalVideo] -map [finalAudio] " +
                                "-vcodec libx264 -c:a aac \"%s\"",
                        videoPath, audioPath, council, council, originalAudioVolume, recordedAudioVolume,
                        videoDuration, finalVideoPath);
            }
        } else {
            if (originalAudioVolume <= 0) {
                StringBuilder loopFilter = new StringBuilder();

                StringBuilder audioConcatFilter = new StringBuilder();

                StringBuilder filterComplex = new StringBuilder();

                // The video sits after the audio copies, so with loops = 3 the copies are inputs 0
                // to 2 and the video pad is [3:v].
                filterComplex.append("[").append(loops).append(":v]").append("scale=trunc(iw*min(").append(council).append("\\,ih)/ih/2)*2:")
                        .append("trunc(min(").append(council)
                        .append("\\,ih)/2)*2")
                        .append("[finalVideo];");

                // "[i:0]" picks the first stream of each copy, so audioPath must hold its audio as
                // its first stream.
                for (int i = 0; i < loops; i++) {
                    loopFilter.append(" -i ").append(audioPath).append(" ");

                    audioConcatFilter.append("[").append(i).append(":0]");
                }

                filterComplex.append(audioConcatFilter).append("concat=n=")
                        .append(loops).append(":v=0:a=1[loopedAudio];");

                // The looped track replaces the clip's sound; if the joined audio runs longer than
                // the video, -shortest ends the output with the video.
                command = "-y " + loopFilter.toString() + " -i \"" + videoPath + "\" " +
                        " -filter_complex \"" + filterComplex.toString() + "\"" +
                        " -map [finalVideo] -map [loopedAudio] " +
                        "-strict experimental -shortest -preset ultrafast -vcodec libx264 -c:a aac " + finalVideoPath;
            } else {
                StringBuilder loopFilter = new StringBuilder();

                StringBuilder audioConcatFilter = new StringBuilder();

                StringBuilder filterComplex = new StringBuilder();

                filterComplex.append("[").append(loops).append(":v]").append("scale=trunc(iw*min(").append(council).append("\\,ih)/ih/2)*2:")
                        .append("trunc(min(").append(council)
                        .append("\\,ih)/2)*2")
                        .append("[finalVideo];");


                for (int i = 0; i < loops; i++) {
                    loopFilter.append(" -i ").append(audioPath).append(" ");

                    audioConcatFilter.append("[").append(i).append(":0]");
                }

                // The looped track gets recordedAudioVolume and the clip's own audio, input loops,
                // gets originalAudioVolume before both are mixed and cut to videoDuration. For
                // loops = 2, [0:0][1:0] are joined and [2:a:0] is the clip's sound.
                filterComplex.append(audioConcatFilter).append("concat=n=")
                        .append(loops).append(":v=0:a=1[loopedAudio];").append("[loopedAudio]volume=").append(recordedAudioVolume).append("[loopedWithVolume];")
                        .append("[").append(loops).append(":a:0]volume=").append(originalAudioVolume).append("[originalWithVolume];")
                        .append("[originalWithVolume][loopedWithVolume]").append("amix=inputs=2:duration=longest[mergedAudio];").append("[mergedAudio]atrim=duration=")
                        .append(videoDuration).append("[finalAudio]");

                // Map order only sets the stream order in the output file: audio first, then
                // video.
                command = "-y " + loopFilter.toString() + " -i \"" + videoPath + "\" " +
                        "-filter_complex \"" + filterComplex.toString() + "\"" +
                        " -map [finalAudio] -map [finalVideo] " +
                        "-strict experimental -shortest -preset ultrafast -vcodec libx264 -c:a aac " + finalVideoPath;
            }
        }

        result = executeCommand(command);

        return result;
    }

    /**
     * Resizes to 1080 pixels wide, with -1 keeping the aspect ratio for the height; an exception
     * while building the command is reported as -1, the same as a failed run.
     */
    public static int scaleTo1080p(String videoPath, String finalVideoPath) {
        try {
            videoPath = normalizePath(videoPath);

            String command = String.format("-y -i \"%s\" -vf scale=1080:-1 %s", videoPath, finalVideoPath);

            return executeCommand(command);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Scales the image at imagePath to width x height and lays it on the video with its top-left
     * corner at x, y. It then draws the text in black, using the font at fontPath, at textX,
     * textY. The output is cut to 10 seconds at 30 frames per second and written to
     * finalImagePath.
     */
    public static int overlayImageWithText(String videoPath, String imagePath, int width, int height,
                                           int x, int y, String fontPath, String text, int textSize,
                                           String textColor, int textX, int textY, String finalImagePath) {
        int result = 0;
        videoPath = normalizePath(videoPath);
        imagePath = normalizePath(imagePath);
        fontPath = normalizePath(fontPath);

        // The text sits inside single quotes in the drawtext option, so it is first passed through
        // escapeDrawText; the double quotes around the whole graph keep spaces in the text from
        // splitting it into several arguments.
        String command = String.format(Locale.US, "-y -i \"%s\" -i %s -filter_complex " +
                        "\"[1:v]scale=%d:%d[overlayImage];" +
                        "[0:v][overlayImage]overlay=%d:%d[videoWithOverlay];" +
                        "[videoWithOverlay]drawtext=fontfile=%s:text='%s':" +
                        "fontsize=%d:fontcolor=#000000:x=%d:y=%d\" -c:v libx264 " +
                        "-t 10 -pix_fmt yuv420p -preset ultrafast -threads 4 -r 30 %s",
                videoPath, imagePath, width, height, x, y, fontPath, escapeDrawText(text), textSize,
                textX, textY, finalImagePath);

        result = executeCommand(command);

        return result;
    }

    /**
     * Lays the GIF over the top-left corner of the video from its first frame and keeps the
     * video's audio when it has any. The GIF is scaled within its own size rounded up to even. A
     * crop to the video's frame is added when the GIF is larger than the video. Errors while
     * probing or formatting are logged and give -1.
     */
    public static int overlayGifOnVideo(String video, String overlayGif, String finalVideoPath, String path) {
        Utils.preparePath(path);
        int result = 0;
        video = normalizePath(video);

        try {
            getVideoDuration(video);

            // Each size helper decodes the GIF on its own with Movie and returns 0 when decoding
            // fails.
            int gifWidth = getGifWidth(overlayGif);
            int gifHeight = getGifHeight(overlayGif);

            // Adjust dimensions to ensure they are even
            gifWidth += (gifWidth % 2 != 0) ? 1 : 0;
            // For a 101 x 75 GIF these two lines give 102 x 76.
            gifHeight += (gifHeight % 2 != 0) ? 1 : 0;



            // Get the video dimensions
            int videoWidth = getVideoWidth(video);
            // These read the stored frame size without applying rotation metadata and return 0 if
            // it cannot be read.
            int videoHeight = getVideoHeight(video);

            // The overlay is cropped to the video size (a side shorter than the video's stays as it
            // is) only when the GIF is larger than the video
            boolean fitsInVideo = gifWidth <= videoWidth && gifHeight <= videoHeight;

            // setpts=PTS-STARTPTS makes both streams start at time zero, and eof_action=pass keeps
            // the video showing after the GIF ends. "0:a?" maps the video's audio only if such a
            // stream exists, so a silent video does not make the run fail.
            // force_original_aspect_ratio=decrease fits the GIF inside the requested box without
            // stretching it.
            String command = String.format("-y -i \"%s\" -i %s -filter_complex \"%s\" -map [finalVideo] -map 0:a? -c:v libx264 " +
                            "-preset ultrafast -shortest -pix_fmt yuv420p %s",
                    video,
                    overlayGif,
                    !fitsInVideo ?
                            String.format(Locale.US, "[0:v]setpts=PTS-STARTPTS[top];[1:v]setpts=PTS-STARTPTS,scale=w=%d:h=%d:force_original_aspect_ratio=decrease,crop=w=min(iw\\,%d):h=min(ih\\,%d)[coloredOverlay];[top][coloredOverlay]overlay=eof_action=pass[finalVideo]",
                                    gifWidth, gifHeight, videoWidth, videoHeight) :
                            String.format(Locale.US, "[0:v]setpts=PTS-STARTPTS[top];[1:v]setpts=PTS-STARTPTS,scale=w=%d:h=%d:force_original_aspect_ratio=decrease[coloredOverlay];[top][coloredOverlay]overlay=eof_action=pass[finalVideo]",
                                    gifWidth, gifHeight),
                    finalVideoPath);

            result = executeCommand(command);
        } catch (Exception e) {
            AppLogger.log(e);
            result = -1;
        }

        return result;
    }

    /**
     * Stamps the video with images: input 0 is the video, 1 the logo, 2 the icon and 3 the file
     * from mediaFile. The icon is sized against the video and pinned to the bottom-left for the
     * whole clip. For the first 5 seconds the logo, sized from the video's shorter side, sits
     * top-left with the mediaFile image just below it. After that both move to the bottom-right
     * corner, and audio is copied unchanged.
     */
    public static int applyWatermark(String logo, String video, String finalVideoPath, String icon, MediaFile mediaFile) {
        int result = 0;
        int videoWidth = 0;
        int videoHeight = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            // Metadata is read through the stream's file descriptor, which may be closed as soon
            // as setDataSource returns, so the stream is closed before any value is extracted.
            FileInputStream fileInputStream = new FileInputStream(video);

            retriever.setDataSource(fileInputStream.getFD());

            fileInputStream.close();

            // A missing rotation value throws at the check below after the width is already read,
            // leaving the height at 0. Any size still at 0 or below then falls back to a quarter
            // of the screen.
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);


            videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));


            // A rotated video is displayed with its width and height swapped
            if (rotation.equalsIgnoreCase("90") || rotation.equalsIgnoreCase("270")) {
                videoHeight = videoWidth;
                videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } else {
                videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }
            retriever.release();


        } catch (Exception e) {
            e.printStackTrace();
        }


        if (videoWidth <= 0) {
            videoWidth = MainApplication.getScreenWidth() / 4;
        }

        if (videoHeight <= 0) {
            videoHeight = MainApplication.getScreenHeight() / 4;
        }

        int logoWidthweight = 3;
        double logoHeightWeight = 8 / 3.0;

        double imageWidth;

        // Both operands are ints, so the division truncates before the value becomes a double; the
        // logo is a third of the shorter side, for 1080x1920 that is 1080 / 3 = 360.
        imageWidth = (videoHeight > videoWidth) ? videoWidth / logoWidthweight : videoHeight / logoWidthweight;

        // Dividing by 8/3 makes the logo 8:3 wide: 360 / (8/3) = 135.
        double imageHeight = imageWidth / logoHeightWeight;

        // Once both images move to the bottom-right, this height sets how far above the mediaFile
        // image the logo is placed.
        double tdHeight = mediaFile.getHeight();

        // between(t,0,5) includes 5 and gt(t,5) does not, so at exactly 5 seconds only the
        // top-left set shows. eval=init works out each position once. The logo input is used twice
        // through scale2ref so each copy gets the imageWidth by imageHeight size. The last overlay
        // has no output label, so FFmpeg writes its result as the output video.
        String command = String.format(Locale.US, "-y -i %s " +
                        "-i %s " +
                        "-i %s " +
                        "-i %s " +
                        "-filter_complex " +
                        "[2][0]scale2ref=0.31*ih/2.05:0.31*ih[whiteicon][0];" +
                        "[0][whiteicon]overlay=x=0:y=main_h-overlay_h[vt];" +
                        "[1:v][vt]scale2ref=%f:%f[logo][vt];" +
                        "[vt][logo]overlay=20:20:eval=init:enable='between(t,0,5)'[vt2];" +
                        "[vt2][3]overlay=x=20:y=(20+%f+5):eval=init:enable='between(t,0,5)'[vt3];" +
                        "[1:v][vt3]scale2ref=%f:%f[logo2][vt3];" +
                        "[vt3][logo2]overlay=x=(main_w-overlay_w-20):y=(main_h-20-overlay_h-%f-5):eval=init:enable='gt(t,5)'[vt4];" +
                        "[vt4][3]overlay=x=(main_w-overlay_w-20):y=(main_h-20-overlay_h):eval=init:enable='gt(t,5)' -threads 6 -pix_fmt yuv420p -codec:a copy -x264-params keyint=25 -preset ultrafast %s", video, logo, icon, mediaFile.getPath(), imageWidth, imageHeight, imageHeight,
                imageWidth, imageHeight, tdHeight, finalVideoPath);

        result = executeCommand(command);

        return result;
    }

    /**
     * Crops the video to the aspect ratio from settings, centred, then scales it into the council
     * box. It re-encodes with the configured rate options and loudness-normalised AAC at 48 kHz,
     * and faststart puts the index at the start of the file. A distortion equal to Facing.FRONT's
     * name, in any case, inverts the ratio. Any failure, including missing metadata, is logged and
     * returns -1.
     */
    public static int cropVideo(String video, String finalVideoPath, String distortion) {

        video = normalizePath(video);

        RemoteConfigManager.getInstance().getCompressionCrfValue();

        int result = 0;

        int videoHeight = 0;
        int videoWidth = 0;

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            FileInputStream fileInputStream = new FileInputStream(video);

            retriever.setDataSource(fileInputStream.getFD());

            fileInputStream.close();

            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

            // parseInt throws on a missing value, so a file without rotation metadata lands in the
            // catch and returns -1 without running FFmpeg.
            int rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            retriever.release();

            int council = MainApplication.getSettings().getMaxVideoDimension();

            String lowFps = getEncodingOptions();
            // Only 90 and 270 count as portrait; 0, 180 and any other value are treated as
            // landscape.
            Constants.CameraOrientation cameraOrientation = (rotation == 90 || rotation == 270) ? Constants.CameraOrientation.PORTRAIT : Constants.CameraOrientation.LANDSCAPE;

            float cropRatio = MainApplication.getSettings().getCropRatio();

            // With the front camera the ratio is inverted, so a setting of 0.75 becomes about
            // 1.33.
            if (distortion.equalsIgnoreCase(Facing.FRONT.name())) {
                cropRatio = 1 / cropRatio;
            }


            // The swap makes the crop use the frame as displayed: a 1920x1080 file with rotation
            // 90 is handled as 1080 wide and 1920 tall.
            if (cameraOrientation == Constants.CameraOrientation.PORTRAIT) {
                int temp = videoHeight;
                videoHeight = videoWidth;
                videoWidth = temp;
            }

            int newWidth = 0;
            int newHeight = 0;

            int newX = 0;
            int newY = 0;

            // Landscape keeps the full height and centres the crop across; for 1920x1080 with
            // ratio 1.0 the crop is 1080x1080 at x = 420.
            if (cameraOrientation == Constants.CameraOrientation.LANDSCAPE) {
                newHeight = videoHeight;
                newWidth = (int) (newHeight * cropRatio);

                newX = (videoWidth - newWidth) / 2;

                newX = Math.max(0, newX);

                newY = 0;

            } else if (cameraOrientation == Constants.CameraOrientation.PORTRAIT) {
                // Portrait keeps the full width and centres the crop vertically; 1080 wide by 1920
                // tall with ratio 1.0 gives 1080x1080 at y = 420.
                newWidth = videoWidth;
                newHeight = (int) (newWidth * cropRatio);

                newY = (videoHeight - newHeight) / 2;

                newY = Math.max(0, newY);

                newX = 0;

            }

            // Clamping keeps the crop inside the frame when the ratio asks for more than exists.
            // For 1280x720 landscape with ratio 2.0 the width is 1440 at x = -80; the max above
            // made x 0, and here the width becomes 1280 at x = 0.
            newWidth = Math.min(newWidth, videoWidth);
            newHeight = Math.min(newHeight, videoHeight);

            newX = Math.min(newX, videoWidth - newWidth);
            newY = Math.min(newY, videoHeight - newHeight);


            // Crop runs before scale in one chain, so the box fit applies to the cropped size.
            // lowFps holds the optional rate options and may be empty, and -sc_threshold 0 stops
            // libx264 from adding key frames at scene cuts.
            String command = String.format(Locale.US, "-y -i %s -filter:v crop=%d:%d:%d:%d," +
                            "scale=w=trunc(iw*min(%d/iw\\,%d/ih)/2)*2:h=trunc(ih*min(%d/iw\\,%d/ih)/2)*2" +
                            " -vcodec libx264 -movflags faststart %s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000" +
                            " %s",
                    video, newWidth, newHeight, newX, newY, council, council, council, council, lowFps, finalVideoPath);

            result = executeCommand(command);

        } catch (Exception e) {
            AppLogger.log(e);
            result = -1;
        }

        return result;
    }

    /**
     * Re-encodes to H.264 with the height capped at council and never enlarged, as in
     * loopAudioIntoVideo. It adds the configured rate options and loudness-normalised 48 kHz AAC
     * audio.
     */
    public static int transcodeVideo(String videoPath, String finalVideoPath, boolean shouldScale) {
        int result = 0;

        videoPath = normalizePath(videoPath);
        int council = MainApplication.getSettings().getMaxVideoDimension();
        String lowFps = getEncodingOptions();

        String command = shouldScale
                ? String.format(Locale.US, "-y -i \"%s\" -vcodec libx264 -movflags faststart -filter_complex \"scale=trunc(iw*min(%d\\,ih)/ih/2)*2:trunc(min(%d\\,ih)/2)*2\" " +
                "%s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s", videoPath, council, council, lowFps, finalVideoPath)
                : String.format(Locale.US, "-y -i \"%s\" -vcodec libx264 -movflags faststart -filter_complex \"scale=trunc(iw*min(%d\\,ih)/ih/2)*2:trunc(min(%d\\,ih)/2)*2\" " +
                "%s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s", videoPath, council, council, lowFps, finalVideoPath);

        result = executeCommand(command);

        return result;
    }

    /**
     * Turns a still image into an H.264 clip written to finalVideoPath; errors raised before
     * FFmpeg runs give -1.
     */
    public static int imageToLoopedVideo(String imagePath, String finalVideoPath) {
        int result = 0;

        try {
            imagePath = normalizePath(imagePath);
            int duration = MainApplication.getSettings().getImageVideoDuration();
            int imageWidthAndHeight = MainApplication.getSettings().getMaxVideoDimension();

            // The image is read at 1 frame per second and fit into the box, and loop=N plays its
            // single frame N + 1 times, so a duration of 5 gives 6 frames. -t 10 caps the output
            // at 10 seconds and -r 30 sets 30 output frames per second.
            String command = String.format(Locale.US, "-y -r 1 -i %s -filter_complex " +
                            "[0:v]scale=w=trunc(iw*min(%d/iw\\,%d/ih)/2)*2:h=trunc(ih*min(%d/iw\\,%d/ih)/2)*2,loop=%d:1:0 " +
                            "-c:v libx264 -t 10 -pix_fmt yuv420p -preset ultrafast -threads 4 -r 30 %s",
                    imagePath, imageWidthAndHeight, imageWidthAndHeight, imageWidthAndHeight, imageWidthAndHeight, duration, finalVideoPath);

            result = executeCommand(command);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * Runs the command through FFmpegKit and waits for it to finish. The return code becomes 0 on
     * success and -1 for anything else, such as an error or a cancelled session. Every
     * command-building method ends here.
     */
    private static int executeCommand(String command) {
        int result = 0;
        FFmpegSession session = FFmpegKit.execute(command);

        ReturnCode returnCode = session.getReturnCode();

        if (ReturnCode.isSuccess(returnCode)) {
            result = 0;
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * Writes one frame from 2 seconds into inputPath as an image at outputPath; placed after -i,
     * -ss makes FFmpeg decode up to that point and drop the earlier frames.
     */
    public static void extractThumbnail(String inputPath, String outputPath) {
        executeCommand(String.format("-y -i \"%s\" -ss 00:00:02.000 -vframes 1 %s", inputPath, outputPath));
    }

    /**
     * Returns its argument as is, so paths reach FFmpeg exactly as callers pass them.
     */
    public static String normalizePath(String path) {
        return path;
    }

    /**
     * Escapes text for a single-quoted drawtext value in two layers. The first pass puts a
     * backslash before backslash and percent, for drawtext's own expansion where % starts a
     * sequence. The second escapes backslash, quote, colon and double quote for the filter option
     * parser. Last, each single quote becomes '\'' to close the quoted value, add a quote and
     * reopen it. A null text becomes the word "null" through String.valueOf.
     */
    private static String escapeDrawText(String text) {
        StringBuilder expanded = new StringBuilder();
        // Example: "a:b%" becomes "a:b\%" after this pass and "a\:b\\%" after the next.
        for (char c : String.valueOf(text).toCharArray()) {
            if (c == '\\' || c == '%') {
                expanded.append('\\');
            }
            expanded.append(c);
        }
        StringBuilder option = new StringBuilder();
        for (char c : expanded.toString().toCharArray()) {
            if (c == '\\' || c == '\'' || c == ':' || c == '"') {
                option.append('\\');
            }
            option.append(c);
        }
        // "it's" is "it\'s" after the second pass and "it\'\''s" once this replacement runs.
        return option.toString().replace("'", "'\\''");
    }

    /**
     * Builds the optional rate-control options from settings as one space-separated string, empty
     * when none apply. CRF is added only for values 1 to 50, and minrate, maxrate and bufsize only
     * alongside a non-empty bitrate. With CRF 23, bitrate "2M" and max rate "3M" the result is
     * "-crf 23 -b:v 2M -maxrate 3M".
     */
    private static String getEncodingOptions() {
        int crf = MainApplication.getSettings().getVideoCrf();

        StringBuilder lowFps = new StringBuilder();

        if (crf > 0 && crf < 51) {
            lowFps.append("-crf ").append(crf).append(" ");
        }

        if (!TextUtils.isEmpty(MainApplication.getSettings().getVideoBitrate())) {
            lowFps.append("-b:v ").append(MainApplication.getSettings().getVideoBitrate()).append(" ");

            if (!TextUtils.isEmpty(MainApplication.getSettings().getVideoMinRate())) {
                lowFps.append("-minrate ").append(MainApplication.getSettings().getVideoMinRate()).append(" ");
            }

            if (!TextUtils.isEmpty(MainApplication.getSettings().getVideoMaxRate())) {
                lowFps.append("-maxrate ").append(MainApplication.getSettings().getVideoMaxRate()).append(" ");
            }

            if (!TextUtils.isEmpty(MainApplication.getSettings().getVideoBufferSize())) {
                lowFps.append("-bufsize ").append(MainApplication.getSettings().getVideoBufferSize()).append(" ");
            }

        }

        // trim drops the space left after the last option.
        return lowFps.toString().trim();
    }

    /**
     * Reads the stored frame height from the file's metadata without applying rotation; a missing
     * value makes parseInt throw, which is logged, and 0 is returned.
     */
    private static int getVideoHeight(String videoPath) {
        int videoHeight = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(videoPath);

            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            retriever.release();
        } catch (Exception e) {
            AppLogger.log(e);
        }

        return videoHeight;
    }

    /**
     * Reads the stored width the same way, with 0 on any failure.
     */
    private static int getVideoWidth(String videoPath) {
        int videoWidth = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            retriever.setDataSource(videoPath);

            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

            retriever.release();
        } catch (Exception e) {
            AppLogger.log(e);
        }

        return videoWidth;
    }

    /**
     * Prepares a MediaPlayer on the file and waits for it to read the length in milliseconds;
     * failures are logged and give 0.
     */
    private static int getVideoDuration(String videoPath) {
        int duration = 0;

        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            // duration in milliseconds
            duration = mediaPlayer.getDuration();
            mediaPlayer.release();
        } catch (Exception e) {
            AppLogger.log(e);
            Log.d("TAG", "Video getFrameCount: " + e);
        }

        return duration;
    }

    /**
     * Decodes the whole GIF with Movie to read its width; when decodeStream returns null the width
     * call throws, and 0 is returned after logging.
     */
    private static int getGifWidth(String gifPath) {
        int width = 0;

        try {
            InputStream inputStream = new FileInputStream(gifPath);
            // Decode the GIF to get its width
            Movie movie = Movie.decodeStream(inputStream);
            inputStream.close();
            width = movie.width();
        } catch (Exception e) {
            AppLogger.log(e);
            Log.d("TAG", "GIF getFrameCount: " + e);
        }

        return width;
    }

    /**
     * Decodes the file again, apart from getGifWidth, to read the height, with the same 0 result
     * on failure.
     */
    private static int getGifHeight(String gifPath) {
        int height = 0;

        try {
            InputStream inputStream = new FileInputStream(gifPath);
            // Decode the GIF to get its height
            Movie movie = Movie.decodeStream(inputStream);
            inputStream.close();
            height = movie.height();
        } catch (Exception e) {
            AppLogger.log(e);
            Log.d("TAG", "GIF getFrameCount: " + e);
        }
        return height;
    }

}
