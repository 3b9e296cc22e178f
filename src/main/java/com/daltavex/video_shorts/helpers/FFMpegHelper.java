/*
 * Builds FFmpeg command lines for the app's video jobs and runs each one in-process through the
 * native run entry point. These jobs are scaling, transcoding, turning an image into a clip,
 * cropping, watermarking, taking thumbnails, colour-key overlays and looping merges. Output size,
 * CRF and bitrate come from the MainApplication preferences at call time. Most jobs go through
 * executeCommand, which needs input paths first passed through replaceWhitespace so the escape
 * token keeps a spaced path as one argument. addWatermark and extractThumbnail use executeSimple,
 * which splits on single spaces and turns "?" into spaces. Wrappers that catch exceptions return
 * -1; otherwise the native result is passed back as is.
 */
package com.daltavex.video_shorts.helpers;

import android.graphics.Movie;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.daltavex.analytics.internal.Utils;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.VideoItem;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.media.AppLogger;
import common.FfmpegConfig;
import common.MetricsManager;

public class FFMpegHelper {

    static {
        // The libraries load in this order: the FFmpeg base libraries first and the executor last.
        // One try covers the whole list, so the first UnsatisfiedLinkError skips every load after
        // it and is only printed. A later call to run then fails at that point.
        try {
            System.loadLibrary("avutil");
            System.loadLibrary("swresample");
            System.loadLibrary("avcodec");
            System.loadLibrary("avformat");
            System.loadLibrary("swscale");
            System.loadLibrary("avfilter");
            System.loadLibrary("avdevice");
            System.loadLibrary("postproc");
            System.loadLibrary("ffmpegexecutor");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * The native entry point takes an argv-style array whose first element is "ffmpeg", as every
     * builder below produces. Each caller passes 2 for threads.
     */
    private static native int run(int threads, String[] cmdline);

    /**
     * Fixes the width at 1080 and lets -1 keep the aspect ratio for the height.
     */
    public static int scaleTo1080(String inputPath, String outputPath) {

        try {
            String cmdTemplate = "ffmpeg -i %s -vf scale=1080:-1 %s";
            // Only the input path is escaped. The output path is formatted in raw, so a space in
            // it would split into extra arguments.
            inputPath = inputPath.replaceAll("\\s", getEscapeToken());
            return executeCommand(String.format(cmdTemplate, inputPath, outputPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Both template choices take the same five arguments: input, the height cap twice, the bitrate
     * arguments and the output.
     */
    public static int transcode(String inputPath, String outputPath, boolean asyncAvailable) {
        inputPath = replaceWhitespace(inputPath);
        int maxHeight = MainApplication.getPreferences().getMaxVideoHeight();
        // This can be an empty string. The gap it leaves in the template collapses because
        // executeCommand splits on runs of whitespace.
        String bitrateParams = buildBitrateArgs();

        // The scale expression caps height at maxHeight, keeps the aspect ratio and rounds both
        // sides down to even numbers. With a cap of 720, 1920x1080 becomes 720 high and
        // 1920*720/1080 = 1280 wide. A 640x360 input keeps its size, since min(720,360) is 360.
        String cmdTemplate = asyncAvailable ? "ffmpeg -y -i %s -vcodec libx264 -movflags faststart -filter_complex scale=trunc(iw*'min(%d,ih)'/ih/2)*2:trunc('min(%d,ih)'/2)*2 %s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s"
                : "ffmpeg -y -i %s -vcodec libx264 -movflags faststart -filter_complex scale=trunc(iw*'min(%d,ih)'/ih/2)*2:trunc('min(%d,ih)'/2)*2 %s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s";
        return executeCommand(String.format(Locale.US, cmdTemplate, inputPath, maxHeight, maxHeight, bitrateParams, outputPath));
    }

    /**
     * Turns one still image into an H.264 clip. It returns -1 if reading preferences or formatting
     * throws.
     */
    public static int imageToVideo(String inputPath, String outputPath) {
        try {
            inputPath = replaceWhitespace(inputPath);
            int videoDurationSec = MainApplication.getPreferences().getImageVideoDuration();

            int maxHeight = MainApplication.getPreferences().getMaxVideoHeight();
            // "-r 1" reads the image as one frame per second. The loop filter repeats that single
            // scaled frame videoDurationSec times (size 1, start 0), and the output is written at
            // 30 fps. "-t 10" caps the clip at ten seconds whatever the preference holds.
            String loopedCmd = "ffmpeg -y -r 1 -i %s -filter_complex [0:v]scale=trunc(iw*'min(%d,ih)'/ih/2)*2:trunc('min(%d,ih)'/2)*2[scaledVideo];[scaledVideo]loop=%d:1:0[outputVideo] -map [outputVideo] -c:v libx264 -t 10 -pix_fmt yuv420p -preset ultrafast -threads 4 -r 30 %s";

            return executeCommand(String.format(Locale.US, loopedCmd, inputPath, maxHeight, maxHeight, videoDurationSec, outputPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Crops the video to the ratio from preferences, centred, then scales it to the height cap and
     * re-encodes it. videoOrient is compared with the camera Facing names, and FRONT flips the
     * ratio.
     */
    public static int cropToOrientation(String originalSourcePath, String outputPath, String videoOrient) {
        String escapedSourcePath = replaceWhitespace(originalSourcePath);
        String customCommand = null;
        // The processing metric is recorded before any work, so failed crops are counted too.
        MetricsManager.getInstance().trackVideoProcessing();


        int rotation = 0;
        int maxHeight = 0;
        int originalWidth = 0;

        try {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                FileInputStream inputStream = new FileInputStream(originalSourcePath);
                retriever.setDataSource(inputStream.getFD());
                inputStream.close();
                // A missing height, width or rotation value makes parseInt throw. The outer catch
                // logs it and the method returns -1 without running FFmpeg.
                maxHeight = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                originalWidth = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                rotation = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } finally {
                retriever.release();
            }

            int maxVideoHeight = MainApplication.getPreferences().getMaxVideoHeight();

            // Rotation 90 or 270 means the frames are shown on their side, so the job is treated
            // as portrait. Any other value, including 0 and 180, counts as landscape.
            Constants.CameraOrientation targetOrient = (rotation == 90 || rotation == 270) ? Constants.CameraOrientation.PORTRAIT : Constants.CameraOrientation.LANDSCAPE;
            int cropWidth = 0, cropHeight = 0;
            float topCoordinate = 0, leftCoordinate = 0;

            int h = maxHeight;
            int w = originalWidth;

            float videoRatio = MainApplication.getPreferences().getVideoCropRatio();

            // For portrait, the stored sides are swapped so w and h match the upright frame. A
            // 1920x1080 recording with rotation 90 becomes w=1080, h=1920.
            if (targetOrient == Constants.CameraOrientation.PORTRAIT) {
                int temp = w;
                w = h;
                h = temp;
            }

            // A front-camera source uses the reciprocal ratio. For example, 0.5625 becomes about
            // 1.778.
            if (videoOrient.equalsIgnoreCase(Facing.FRONT.name())) {
                videoRatio = 1.0f / videoRatio;
            }

            // Landscape keeps the full height and trims the width, centred horizontally. With
            // 1920x1080 and ratio 0.5625, cropWidth = (int) 607.5 = 607 and left = (1920-607)/2 =
            // 656.5.
            if (targetOrient == Constants.CameraOrientation.LANDSCAPE) {
                cropWidth = (int) (h * videoRatio);
                cropHeight = h;
                leftCoordinate = (w - cropWidth) / 2f;
            }

            // Portrait keeps the full width and trims the height, centred vertically. With
            // 1080x1920 and ratio 0.5625, cropHeight = 607 and top = (1920-607)/2 = 656.5.
            if (targetOrient == Constants.CameraOrientation.PORTRAIT) {
                cropWidth = w;
                cropHeight = (int) (w * videoRatio);
                topCoordinate = (h - cropHeight) / 2f;
            }
            String videoCrop = "crop=%d:%d:%f:%f,";
            String scaleTemplate = "scale=trunc(iw*'min(%d,ih)'/ih/2)*2:trunc('min(%d,ih)'/2)*2";
            // The crop and scale are joined with the comma in the crop template, making one
            // -filter:v chain. Offsets print as %f, for example 656.500000, and Locale.US keeps
            // the decimal point a dot.
            videoCrop = String.format(Locale.US, videoCrop, cropWidth, cropHeight, leftCoordinate, topCoordinate) + String.format(Locale.US, scaleTemplate, maxVideoHeight, maxVideoHeight);
            String cmdTemplate = "ffmpeg -y -i %s -filter:v %s -vcodec libx264 -movflags faststart %s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s";
            // This format has no Locale, but every argument is already a string.
            customCommand = String.format(cmdTemplate, escapedSourcePath, videoCrop, buildBitrateArgs(), outputPath);

            return executeCommand(customCommand);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return -1;
    }

    /**
     * Overlays two logo images and a second video input on the source for its first five seconds,
     * then repeats them in the bottom-right corner. The sizes come from the video's displayed
     * dimensions.
     */
    public static int addWatermark(String logoPath, String videoPath, String outputPath, String logoIcon, VideoItem video) {

        int trueVideoWidth = 0;
        int trueVideoHeight = 0;

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                FileInputStream inputStream = new FileInputStream(videoPath);
                retriever.setDataSource(inputStream.getFD());
                inputStream.close();

                String rotationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

                int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                trueVideoWidth = width;

                boolean isPortrait = rotationString.equalsIgnoreCase("90") || rotationString.equalsIgnoreCase("270");
                if (isPortrait) {
                    // if the height can't be read, the width stands for both sides
                    trueVideoHeight = width;
                }

                int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                // When rotated, the stored width and height swap into displayed sides. If rotation
                // metadata is missing, the null string throws before this point. Width is then
                // already set and height stays 0.
                trueVideoWidth = isPortrait ? height : width;
                trueVideoHeight = isPortrait ? width : height;
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sides that could not be read fall back to a quarter of the screen size. Each side falls
        // back on its own.
        if (trueVideoWidth <= 0) {
            trueVideoWidth = MainApplication.getScreenWidth() / 4;
        }

        if (trueVideoHeight <= 0) {
            trueVideoHeight = MainApplication.getScreenHeight() / 4;
        }

        // The smaller of the two displayed sides is used.
        int biggestDimen = trueVideoHeight > trueVideoWidth ? trueVideoWidth : trueVideoHeight;
        // The division is on ints before widening, so the remainder is dropped. For 1080x1920,
        // 1080 / 3 = 360, giving 360.0 here and 0.375 * 360 = 135.0 for the logo.
        double whiteIconDimen = biggestDimen / 3;
        double appLogoDimen = 0.375d * whiteIconDimen;

        double videoLabelHeight = video.getHeight();

        // Input order is videoPath (0), logoPath (1), logoIcon (2) and video.getPath() (3). Input
        // 2 is scaled against the frame height and placed bottom-left for the whole clip. Input 1
        // is scaled to whiteIconDimen x appLogoDimen and shown at 20,20 with input 3 beneath it
        // while t is between 0 and 5. After t=5 both move to the bottom-right, offset upward by
        // videoLabelHeight.
        String watermarkCmd = "ffmpeg -y -i %s -i %s -i %s -i %s -filter_complex [2][0]scale2ref=0.31*ih/2.05:0.31*ih[whiteicon][0];[0][whiteicon]overlay=x=0:y=main_h-overlay_h[vt];[1:v][vt]scale2ref=%f:%f[logo][vt];[vt][logo]overlay=20:20:eval=init:enable='between(t,0,5)'[vt2];[vt2][3]overlay=x=20:y=(20+%f+5):eval=init:enable='between(t,0,5)'[vt3];[1:v][vt3]scale2ref=%f:%f[logo2][vt3];[vt3][logo2]overlay=x=(main_w-overlay_w-20):y=(main_h-20-overlay_h-%f-5):eval=init:enable='gt(t,5)'[vt4];[vt4][3]overlay=x=(main_w-overlay_w-20):y=(main_h-20-overlay_h):eval=init:enable='gt(t,5)' -threads 6 -pix_fmt yuv420p -codec:a copy -x264-params keyint=25 -preset ultrafast %s";
        // There are eleven arguments in template order. The scale2ref pair and the vertical offset
        // reuse the same two derived sizes.
        String cmdParamFilled = String.format(Locale.US, watermarkCmd, videoPath, logoPath, logoIcon, video.getPath(), whiteIconDimen, appLogoDimen, appLogoDimen, whiteIconDimen, appLogoDimen, videoLabelHeight, outputPath);
        // This goes through executeSimple, so no path here passes through the escape token. Each
        // path must be free of single spaces.
        return executeSimple(cmdParamFilled);
    }

    /**
     * Writes one frame taken two seconds into the input. The native result is discarded.
     */
    public static void extractThumbnail(String inputPath, String outputPath) {
        String thumbnailCmd = "ffmpeg -i %s -ss 00:00:02.000 -vframes 1 %s";
        executeSimple(String.format(thumbnailCmd, inputPath, outputPath));
    }

    /**
     * Builds the rate-control arguments from preferences. CRF is added only for values 1 to 50.
     * The minrate, maxrate and bufsize arguments are added only when a video bitrate is set. With
     * CRF 23, bitrate "2M" and maxrate "3M", the result is "-crf 23 -b:v 2M -maxrate 3M".
     */
    private static String buildBitrateArgs() {
        int crf = MainApplication.getPreferences().getVideoCrf();
        StringBuilder params = new StringBuilder();
        if (crf > 0 && crf < 51) {
            params.append("-crf ");
            params.append(crf);
            params.append(" ");
        }
        if (!TextUtils.isEmpty(MainApplication.getPreferences().getVideoBitrate())) {
            params.append("-b:v ");
            params.append(MainApplication.getPreferences().getVideoBitrate());
            params.append(" ");
            if (!TextUtils.isEmpty(MainApplication.getPreferences().getVideoMinRate())) {
                params.append("-minrate ");
                params.append(MainApplication.getPreferences().getVideoMinRate());
                params.append(" ");
            }
            if (!TextUtils.isEmpty(MainApplication.getPreferences().getVideoMaxRate())) {
                params.append("-maxrate ");
                params.append(MainApplication.getPreferences().getVideoMaxRate());
                params.append(" ");
            }
            if (!TextUtils.isEmpty(MainApplication.getPreferences().getVideoBufferSize())) {
                params.append("-bufsize ");
                params.append(MainApplication.getPreferences().getVideoBufferSize());
                params.append(" ");
            }
        }
        // Trimming removes the trailing space left by the last argument. When nothing applies, the
        // result is an empty string.
        return params.toString().trim();
    }

    /**
     * Splits on single spaces, so consecutive spaces give empty arguments. A "?" inside a piece
     * becomes a space afterward, which lets an argument carry spaces written as "?".
     */
    private static int executeSimple(String commandStr) {
        String[] cmd = commandStr.split(" ");
        for (int i = 0; i < cmd.length; i++) {
            cmd[i] = cmd[i].replace("?", " ");
        }
        return run(2, cmd);
    }

    /**
     * Splits the command on runs of whitespace, then turns the escape token back into a
     * space in each piece. A path escaped with replaceWhitespace therefore stays one argument even
     * if it held spaces. The token must not occur anywhere else in the command, or that text would
     * gain spaces too.
     */
    private static int executeCommand(String commandStr) {
        List<String> cmd = new LinkedList<>();
        String[] temp = commandStr.split("\\s+");
        String escapeToken = getEscapeToken();
        for (String str : temp) {
            cmd.add(str.replace(escapeToken, " "));
        }
        return run(2, cmd.toArray(new String[cmd.size()]));
    }

    /**
     * The token comes from the configured space token, then the configured default, then a fixed
     * literal. Whichever wins must not appear in ordinary command text, because executeCommand
     * turns each copy back into a space.
     */
    public static String getEscapeToken() {

        String presetToken = TextUtils.isEmpty(FfmpegConfig.getSpaceToken()) ? FfmpegConfig.getDefaultSpaceToken() : FfmpegConfig.getSpaceToken();

        String escapeToken = TextUtils.isEmpty(presetToken) ? "emosewasicilbup" : presetToken;
        return escapeToken;
    }

    /**
     * Each whitespace character becomes one token, so two spaces give two tokens and return as two
     * spaces. A tab or newline comes back as a plain space.
     */
    public static String replaceWhitespace(String inputPath) {

        return inputPath.replaceAll("\\s", getEscapeToken());
    }

    /**
     * Returns the duration in milliseconds as reported by MediaPlayer. It returns 0 if the file
     * cannot be opened or prepared, and the player is always released.
     */
    private static int getVideoDuration(String path) {
        try {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
                return player.getDuration();
            } finally {
                player.release();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            Log.d("TAG", "Video getFrameCount: " + e);
        }
        return 0;
    }

    /**
     * Returns the GIF length in milliseconds from Movie. If decodeStream gives no Movie, the call
     * throws and is caught, so 0 is returned.
     */
    private static int getGifDuration(String path) {
        try (FileInputStream inputStream = new FileInputStream(path)) {
            Movie movie = Movie.decodeStream(inputStream);
            return movie.duration();
        } catch (Exception e) {
            AppLogger.logException(e);
            Log.d("TAG", "GIF getFrameCount: " + e);
        }
        return 0;
    }

    /**
     * Returns 0 when the GIF cannot be opened or decoded, like the duration and width readers.
     */
    private static int getGifHeight(String path) {
        try (FileInputStream inputStream = new FileInputStream(path)) {
            Movie movie = Movie.decodeStream(inputStream);
            return movie.height();
        } catch (Exception e) {
            AppLogger.logException(e);
            Log.d("TAG", "GIF getFrameCount: " + e);
        }
        return 0;
    }

    private static int getGifWidth(String path) {
        try (FileInputStream inputStream = new FileInputStream(path)) {
            Movie movie = Movie.decodeStream(inputStream);
            return movie.width();
        } catch (Exception e) {
            AppLogger.logException(e);
            Log.d("TAG", "GIF getFrameCount: " + e);
        }
        return 0;
    }

    /**
     * Places a GIF over the video with one colour made transparent. The video is sized to cover
     * the GIF's frame and cropped to it, and the video's own audio is kept.
     */
    public static int overlayColorKey(String part1Path, String part2Path, String outputPath, String hexColor) {

        // An empty colour defaults to black in FFmpeg's hex form.
        if (Utils.isEmpty(hexColor)) {
            hexColor = "0x000000";
        }

        String escapedPart1Path = replaceWhitespace(part1Path);
        try {
            String cmdParamsFilled;

            int part1Duration = getVideoDuration(part1Path);
            int part2Duration = getGifDuration(part2Path);
            int part2Width = getGifWidth(part2Path);
            int part2Height = getGifHeight(part2Path);

            // Odd sides are bumped up by one so the encoder gets even dimensions. For example,
            // 301x199 becomes 302x200.
            part2Height = part2Height % 2 == 0 ? part2Height : part2Height + 1;
            part2Width = part2Width % 2 == 0 ? part2Width : part2Width + 1;
            // Integer division plus one makes the GIF repeat at least as long as the video. A
            // 10000 ms video with a 3000 ms GIF gives 3 + 1 = 4. A GIF duration of 0 makes this
            // divide by zero, which is caught, and -1 is returned.
            int loopCount = (int) (part1Duration / part2Duration) + 1;

            // The escaped video path is both input 0 and input 2: 0 supplies the picture and 2
            // supplies the audio track. force_original_aspect_ratio=2 scales up to cover WxH
            // before the crop. colorkey uses similarity 0.1. The loop filter may buffer up to
            // 32767 frames. scale2ref fits the keyed GIF to the video, and the GIF is laid on top.
            String onlineTemplate = "ffmpeg -y -i %s -i %s -i %s -filter_complex [0:v]setpts=N/FRAME_RATE/TB,scale=w=%d:h=%d:force_original_aspect_ratio=2,crop=%d:%d[top];[1:v]setpts=N/FRAME_RATE/TB,colorkey=%s:0.1,loop=loop=%d:size=32767:start=0[bottom];[bottom][top]scale2ref[bottom][top];[top][bottom]overlay[finalVideo] -map [finalVideo] -map 2:a:0 -strict experimental -shortest -vcodec libx264 %s";
            cmdParamsFilled = String.format(Locale.US, onlineTemplate, escapedPart1Path, part2Path, escapedPart1Path, part2Width, part2Height, part2Width, part2Height, hexColor, loopCount, outputPath);
            return executeCommand(cmdParamsFilled);
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return -1;
    }

    /**
     * Puts part1's video (repeated loopCount times) together with part2's audio. A positive
     * videoVolume also mixes in part1's own audio. The mixed output is trimmed to fullDuration
     * seconds.
     */
    public static int concatVideoLoop(String part1Path, String part2Path, String outputPath, int loopCount, float videoVolume, float soundVolume, int fullDuration) {
        part1Path = replaceWhitespace(part1Path);
        int maxHeight = MainApplication.getPreferences().getMaxVideoHeight();
        String cmdParamsFilled;

        // For one pass, no concat is needed and each input is used once.
        if (loopCount <= 1) {
            // With zero or negative volume, part1's sound is dropped. The picture comes from input
            // 0 and the audio from input 1, and -shortest ends the file at the shorter of the two.
            if (videoVolume <= 0) {
                String onlineTemplate = "ffmpeg -y -i %s -i %s -filter_complex [0:v]scale=trunc(iw*'min(%d,ih)'/ih/2)*2:trunc('min(%d,ih)'/2)*2[finalVideo] -strict experimental -shortest -map [finalVideo] -map 1:a:0 -vcodec libx264 -c:a aac %s";
                cmdParamsFilled = String.format(Locale.US, onlineTemplate, part1Path, part2Path, maxHeight, maxHeight, outputPath);
            } else {
                // amix runs for the longer input, then atrim and trim cut both audio and video to
                // fullDuration seconds. For example, fullDuration 15 gives at most 15 seconds
                // whatever the source lengths.
                String onlineTemplate = "ffmpeg -y -i %s -i %s -filter_complex [0:v]scale=trunc(iw*'min(%d,ih)'/ih/2)*2:trunc('min(%d,ih)'/2)*2[scaledVideo],[0:a]volume=%f[originalWithVolume];[1:a]volume=%f[recordedWithVolume];[recordedWithVolume][originalWithVolume]amix=inputs=2:duration=longest[mergedAudio];[mergedAudio]atrim=duration=%d[finalAudio];[scaledVideo]trim=duration=%d[finalVideo] -strict experimental -shortest -preset ultrafast -map [finalVideo] -map [finalAudio] -vcodec libx264 -c:a aac %s";
                cmdParamsFilled = String.format(Locale.US, onlineTemplate, part1Path, part2Path, maxHeight, maxHeight, videoVolume, soundVolume, fullDuration, fullDuration, outputPath);
            }
        } else {
            if (videoVolume <= 0) {
                StringBuilder inputList = new StringBuilder();
                StringBuilder concatSb = new StringBuilder();
                StringBuilder finalSb = new StringBuilder();

                // part1 is added as inputs 0 to loopCount-1, so part2 becomes input index
                // loopCount. With loopCount 3, the inputs are part1, part1, part1, part2 and the
                // graph begins "[0:0][1:0][2:0]".
                for (int i = 0; i < loopCount; i++) {
                    inputList.append(" -i ");
                    inputList.append(part1Path);
                    concatSb.append("[");
                    concatSb.append(i);
                    concatSb.append(":0]");
                }

                // The first stream of each copy is joined as video only, then scaled to the height
                // cap.
                concatSb.append("concat=n=").append(loopCount).append(":v=1:a=0[loopedVideo];");
                concatSb.append("[loopedVideo]scale=trunc(iw*'min(").append(maxHeight).append(",ih)'/ih/2)*2:trunc('min(").append(maxHeight).append(",ih)'/2)*2[finalVideo]");

                // "-map loopCount:a:0" takes the audio from part2, the input added last.
                finalSb.append("ffmpeg -y")
                        .append(inputList.toString())
                        .append(" -i ")
                        .append(part2Path)
                        .append(" -filter_complex ")
                        .append(concatSb.toString())
                        .append(" -map [finalVideo]")
                        .append(" -map ").append(loopCount).append(":a:0")
                        .append(" -strict experimental -shortest -preset ultrafast -vcodec libx264 -c:a aac ")
                        .append(outputPath);

                cmdParamsFilled = finalSb.toString();
            } else {
                StringBuilder inputList = new StringBuilder();
                StringBuilder concatSb = new StringBuilder();
                StringBuilder finalSb = new StringBuilder();

                // Each copy contributes both video and audio in pairs, so part1 must have an audio
                // stream for this concat to link.
                for (int i = 0; i < loopCount; i++) {
                    inputList.append(" -i ");
                    inputList.append(part1Path);
                    concatSb.append("[");
                    concatSb.append(i);
                    concatSb.append(":v]");
                    concatSb.append("[");
                    concatSb.append(i);
                    concatSb.append(":a]");
                }

                // The joined audio gets videoVolume and part2's audio gets soundVolume before
                // mixing. Float.toString writes the volumes, for example 0.5, with a dot in any
                // locale.
                concatSb.append("concat=n=").append(loopCount).append(":v=1:a=1[loopedVideo][loopedAudio]");
                concatSb.append(";[loopedAudio]volume=").append(videoVolume).append("[loopedWithVolume]");
                // Input index loopCount is part2, the only non-repeated input.
                concatSb.append(";[").append(loopCount).append(":a:0]volume=").append(soundVolume).append("[recordedWithVolume]");
                concatSb.append(";[recordedWithVolume][loopedWithVolume]amix=inputs=2:duration=longest[mergedAudio];[mergedAudio]atrim=duration=");
                concatSb.append(fullDuration).append("[finalAudio]");
                concatSb.append(";[loopedVideo]trim=duration=").append(fullDuration).append("[trimmedVideo]");
                concatSb.append(";[trimmedVideo]scale=trunc(iw*'min(").append(maxHeight).append(",ih)'/ih/2)*2:trunc('min(").append(maxHeight).append(",ih)'/2)*2[finalVideo]");

                finalSb.append("ffmpeg -y")
                        .append(inputList.toString())
                        .append(" -i ")
                        .append(part2Path)
                        .append(" -filter_complex ")
                        .append(concatSb.toString())
                        .append(" -map [finalVideo]")
                        .append(" -map [finalAudio]")
                        .append(" -strict experimental -shortest -preset ultrafast -vcodec libx264 -c:a aac ")
                        .append(outputPath);

                cmdParamsFilled = finalSb.toString();
            }
        }

        return executeCommand(cmdParamsFilled);
    }

    /**
     * Mirror of concatVideoLoop with the roles swapped: the background file is the one repeated
     * and supplies audio, and inLoopFilePath supplies the video once. Only the audio is trimmed to
     * fullDuration, and the video length is left to -shortest.
     */
    public static int runLoopMerge(String inLoopFilePath, String bgPurePath, String outputPath, int loopCount, float videoVolume, float soundVolume, int fullDuration) {
        inLoopFilePath = replaceWhitespace(inLoopFilePath);
        int maxHeight = MainApplication.getPreferences().getMaxVideoHeight();
        String cmdParamsFilled;

        // For a single pass, inLoopFilePath is input 0 for picture (and sound) and bgPurePath is
        // input 1.
        if (loopCount <= 1) {
            if (videoVolume <= 0) {
                String onlineTemplate = "ffmpeg -y -i %s -i %s -filter_complex [0:v]scale=trunc(iw*'min(%d,ih)'/ih/2)*2:trunc('min(%d,ih)'/2)*2[finalVideo] -strict experimental -shortest -map [finalVideo] -map 1:a:0 -vcodec libx264 -c:a aac %s";
                cmdParamsFilled = String.format(Locale.US, onlineTemplate, inLoopFilePath, bgPurePath, maxHeight, maxHeight, outputPath);
            } else {
                // Here videoVolume scales input 0's own audio and soundVolume scales the
                // background before amix and atrim.
                String onlineTemplate = "ffmpeg -y -i %s -i %s -filter_complex [0:v]scale=trunc(iw*'min(%d,ih)'/ih/2)*2:trunc('min(%d,ih)'/2)*2[finalVideo],[0:a]volume=%f[originalWithVolume],[1:a]volume=%f[bgvolume],[bgvolume][originalWithVolume]amix=inputs=2:duration=longest[mergedAudio];[mergedAudio]atrim=duration=%d[finalAudio] -strict experimental -shortest -preset ultrafast -map [finalVideo] -map [finalAudio] -vcodec libx264 -c:a aac %s";
                cmdParamsFilled = String.format(Locale.US, onlineTemplate, inLoopFilePath, bgPurePath, maxHeight, maxHeight, videoVolume, soundVolume, fullDuration, outputPath);
            }
        } else {
            if (videoVolume <= 0) {
                StringBuilder inputList = new StringBuilder();
                StringBuilder concatSb = new StringBuilder();
                StringBuilder finalSb = new StringBuilder();

                // The video input comes after the background copies, so its index is loopCount.
                // With loopCount 2, the background is inputs 0 and 1 and the video is input 2.
                concatSb.append("[").append(loopCount).append(":v]scale=trunc(iw*'min(").append(maxHeight).append(",ih)'/ih/2)*2:trunc('min(").append(maxHeight).append(",ih)'/2)*2[finalVideo];");

                for (int i = 0; i < loopCount; i++) {
                    inputList.append(" -i ");
                    inputList.append(bgPurePath);
                    concatSb.append("[");
                    concatSb.append(i);
                    concatSb.append(":0]");
                }

                // The first stream of each background copy is joined as audio only (v=0:a=1), so
                // that stream must be audio.
                concatSb.append("concat=n=").append(loopCount).append(":v=0:a=1[loopedAudio]");

                finalSb.append("ffmpeg -y")
                        .append(inputList.toString())
                        .append(" -i ")
                        .append(inLoopFilePath)
                        .append(" -filter_complex ")
                        .append(concatSb.toString())
                        .append(" -map [loopedAudio]")
                        .append(" -map [finalVideo]")
                        .append(" -strict experimental -shortest -preset ultrafast -vcodec libx264 -c:a aac ")
                        .append(outputPath);
                cmdParamsFilled = finalSb.toString();
            } else {
                StringBuilder inputList = new StringBuilder();
                StringBuilder concatSb = new StringBuilder();
                StringBuilder finalSb = new StringBuilder();

                concatSb.append("[").append(loopCount).append(":v]scale=trunc(iw*'min(").append(maxHeight).append(",ih)'/ih/2)*2:trunc('min(").append(maxHeight).append(",ih)'/2)*2[finalVideo];");

                for (int i = 0; i < loopCount; i++) {
                    inputList.append(" -i ");
                    inputList.append(bgPurePath);
                    concatSb.append("[");
                    concatSb.append(i);
                    concatSb.append(":0]");
                }

                concatSb.append("concat=n=").append(loopCount).append(":v=0:a=1[loopedAudio]");
                // The looped background takes soundVolume and the video's own audio (input
                // loopCount) takes videoVolume. These are the same roles as in the single-pass
                // branch.
                concatSb.append(";[loopedAudio]volume=").append(soundVolume).append("[loopedWithVolume]");
                concatSb.append(";[").append(loopCount).append(":a:0]volume=").append(videoVolume).append("[originalWithVolume]");
                concatSb.append(";[originalWithVolume][loopedWithVolume]amix=inputs=2:duration=longest[mergedAudio];[mergedAudio]atrim=duration=");
                concatSb.append(fullDuration).append("[finalAudio]");

                // Audio is mapped first, so the output lists the audio stream before the video
                // stream.
                finalSb.append("ffmpeg -y")
                        .append(inputList.toString())
                        .append(" -i ")
                        .append(inLoopFilePath)
                        .append(" -filter_complex ")
                        .append(concatSb.toString())
                        .append(" -map [finalAudio]")
                        .append(" -map [finalVideo]")
                        .append(" -strict experimental -shortest -preset ultrafast -vcodec libx264 -c:a aac ")
                        .append(outputPath);

                cmdParamsFilled = finalSb.toString();
            }
        }

        return executeCommand(cmdParamsFilled);
    }

}
