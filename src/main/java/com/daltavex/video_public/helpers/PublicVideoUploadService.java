/*
 * Turns each queued start request into one multipart upload for a saved upload record: it loads
 * the record from RealmHelper by the "upload_id" extra, copies its values into instance fields,
 * then picks the image, media-link, media-list or video route. The video route reads metadata, may
 * re-encode the file with FfmpegCommands and extract a thumbnail, and falls back to sending the
 * original file with one extracted frame when any of that fails. Every route shows a foreground
 * notification, posts a sticky UploadEvent, builds a request from the shared fields and hands it
 * to the upload library. Upload ids are tracked from start command to handler end, and the
 * foreground notification is dropped once none remain.
 */
package com.daltavex.video_public.helpers;

import app.media.AppLogger;

import org.greenrobot.eventbus.EventBus;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.UploadVideoModel;
import com.daltavex.video_public.networks.apis.ApiBaseUrl;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;

import io.realm.RealmList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import app.media.UploadEvent;
import app.media.UploadResult;

import app.garrilio.FfmpegCommands;

import net.gotev.uploadservice.HttpUploadRequest;
import net.gotev.uploadservice.UploadRequest;
import net.gotev.uploadservice.data.UploadNotificationAction;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

/**
 * Handles one upload per intent, keyed by the "upload_id" extra and loaded from RealmHelper.
 * Builds one multipart request (video, image, media link or media list) and passes it to the
 * upload library, which performs the transfer and shows progress.
 */
public class PublicVideoUploadService extends IntentService {

    /**
     * These fields are shared by all routes and all builders. copyFromModel refills most of them
     * for each intent; thumbPath is set during compression and parentId also feeds the reply
     * endpoint's parent_id.
     */
    private String videoPath, thumbPath, originalPath, caption, summaryText, bgMusicId, bgMusicTitle, bgMusicUrl, sourceUrl, uploadId, cameraFacing , placeId, address, groupId, placeName, postalCode, adminArea, subAdminArea, locality, plusCode, subDistrict, subDistrictCode, parentId;
    private Long durationMs;
    private String compressedPath;
    private String videoFullscreenPath;
    /**
     * Height divided by width of the video as displayed, sent as hw_ratio. It is -1 when the width
     * is unknown, and on the non-video routes it is screen min over screen max.
     */
    private float hwRatio;
    /**
     * An int from AppUtils.md5HashCode over the original or image path. onHandleIntent sets it to
     * 0 before each route, so routes that never compute it send "0".
     */
    private int sourceMd5;
    /**
     * landscape is set only by readVideoMetadata and must be set before transcodeVideo reads it;
     * verticalVideo chooses the VERTICAL_VIDEO card type.
     */
    private boolean fromGallery, landscape, verticalVideo;
    /**
     * Request code for the click and Retry PendingIntents in buildNotificationConfig. The success
     * intent uses its own code, so its PendingIntent stays separate.
     */
    private int requestCode = 1629;
    /**
     * Ids of uploads started but not yet handled. onStartCommand adds them on the main thread and
     * the worker thread removes them, so every access is synchronized on this set.
     */
    private HashSet<String> activeUploadIds = new HashSet<>();
    private boolean isReply, breakingNews, interviewNews;
    private String sourceVideoResolution , postType;

    private boolean hasAudio , promotionalVideo ;
    /**
     * Size in bytes of the source file, or -1 when the file is missing at metadata time.
     */
    private long sourceVideoSize;
    String locationCoverageType ;

    private String promotionalVideoClient;

    private Double latitude, longitude;

    private String adBookingId;

    private boolean isImageStory;

    private String videoRawTitle;


    private long eventDate;
    private String imagePath;
    private String mediaLink;

    /**
     * IntentService runs onHandleIntent on one worker thread, one intent after another. The name
     * given here names that thread.
     */
    public PublicVideoUploadService() {
        super("PublicVideoUploadService");
    }

    /**
     * Video route: returns true once a request has been handed to the upload library, not once the
     * transfer has finished. It reloads the record from the intent, so it does not rely on the
     * model read by onHandleIntent.
     */
    private boolean compressAndUploadVideo (Intent intent) {
        if (intent == null) {
            AppLogger.logException(new Exception("Intent is null"));
            return false;
        }
        uploadId = intent.getStringExtra("upload_id");
        // A missing record yields false, and the caller then shows the failure notification.
        UploadVideoModel model = RealmHelper.getInstance().getUploadVideo(uploadId);
        if (model == null) {
            AppLogger.logException(new Exception("Model is null"));
            return false;
        }
        copyFromModel(model);

        // The hash comes from the original path, which can differ from videoPath, the file
        // actually read and sent.
        sourceMd5 = AppUtils.md5HashCode(originalPath);
        if (TextUtils.isEmpty(videoPath)) {
            AppLogger.logException(new Exception("Video path  is empty "));
            return false;
        }

        // Sticky, so a subscriber that registers after this post still receives the latest
        // UploadEvent.
        EventBus.getDefault().postSticky(new UploadEvent(model.getUploadId(), videoPath, model.getThumbPath(), isReply));

        NotificationUtils.ensureChannel(this, "public", "Public");
        // Indeterminate, ongoing notification shown while metadata is read and the video is
        // re-encoded, before the library's own progress notification takes over.
        Notification notification = new NotificationCompat.Builder(this, "public")
                .setSmallIcon(MainApplication.getSettings().useLauncherIcon() ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon)
                .setContentTitle(AppUtils.getLocalizedString(this, R.string.video_prepare_to_upload) + " : " + videoRawTitle)
                .setProgress(0, 0, true)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setOnlyAlertOnce(true)
                .setAutoCancel(false)
                .setOngoing(true)
                .build();

        // The notification id is the upload id's hashCode, so each upload gets its own foreground
        // notification slot.
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(model.getUploadId().hashCode(), notification, 1); // 1 = FOREGROUND_SERVICE_TYPE_DATA_SYNC
        } else {
            startForeground(model.getUploadId().hashCode(), notification);
        }

        try {
            // This must run first: it sets durationMs, hwRatio, landscape, resolution and size,
            // and transcodeVideo below reads landscape. A missing width or height makes
            // Integer.valueOf throw, and the catch below then takes the frame fallback.
            readVideoMetadata();
            // With local compression turned off, the original file goes out with
            // compression_required=true through uploadVideoFrame.
            if (!MainApplication.getSettings().isLocalCompressionEnabled()) {
                return uploadVideoFrame();
            }

            File file;
            // Gallery videos are transcoded with the orientation from readVideoMetadata. Recorded
            // videos are cropped according to the camera facing. Both write a timestamp-named mp4
            // in the video cache directory.
            if (fromGallery) {
                file = new File(MainApplication.getInstance().getVideoCacheDir(),"myfile_" + System.currentTimeMillis() + ".mp4");
                FfmpegCommands.transcodeVideo(videoPath, file.getPath(), landscape);

            } else {
                file = new File(MainApplication.getInstance().getVideoCacheDir(),"myfile_" + System.currentTimeMillis() + ".mp4");
                FfmpegCommands.cropVideo(videoPath, file.getPath(), cameraFacing);

            }

            // A missing output file means the ffmpeg step produced nothing, so the upload falls
            // back to the original video.
            if (!file.exists()) {
                return uploadVideoFrame();
            }

            compressedPath = file.getPath();

            // hwRatio is worked out again from the re-encoded file, because transcoding or
            // cropping can change its dimensions; landscape and sourceVideoResolution keep the
            // source values.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(compressedPath);

                String metaRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                // Missing dimensions become "0", so width 0 yields hwRatio -1, and the inversion
                // below keeps it at -1 because 1/-1 is -1.
                if (widthStr == null) widthStr = "0";
                if (heightStr == null) heightStr = "0";

                int width = Integer.valueOf(widthStr);
                int height = Integer.valueOf(heightStr);

                if (width > 0) {
                    hwRatio = 1.0f * height / width;
                } else {
                    hwRatio = -1.0f;
                }
                // portrait rotation (or unknown) swaps width and height
                if (metaRotation == null || metaRotation.equalsIgnoreCase("90") || metaRotation.equalsIgnoreCase("270")) {
                    // For example, 1080 wide by 1920 high with rotation 0 gives 1.778. With
                    // rotation 90 or no rotation tag it becomes 1/1.778, about 0.5625.
                    hwRatio = 1 / hwRatio;
                }
            } finally {
                // Released in finally so the retriever's native resources are freed even when
                // setDataSource or parsing throws.
                retriever.release();
            }

            // Thumbnail path uses the current millisecond time as its name. buildVideoRequest
            // attaches it only if ffmpeg actually created the file.
            thumbPath = MainApplication.getInstance().getVideoCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            FfmpegCommands.extractThumbnail(compressedPath, thumbPath);
        } catch (Exception ex) {
            // Any failure during metadata reading, re-encoding or thumbnail extraction still leads
            // to an upload, using the original file and one frame.
            AppLogger.logException(ex);
            return uploadVideoFrame();
        }

        // compressedPath was just set above, so here the re-encoded file is sent with
        // compression_required=false. Failure to build or start the request returns false without
        // a frame fallback.
        if (compressedPath != null) {
            try {
                UploadRequest request = buildVideoRequest(fromGallery, false, compressedPath, thumbPath);
                if (request != null) {
                    request.startUpload();
                    return true;
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
            return false;
        } else {
            return uploadVideoFrame();
        }
    }

    /**
     * Reads duration, rotation and size from videoPath. Any missing value throws through to the
     * caller, and the caller's catch takes the frame fallback.
     */
    private void readVideoMetadata() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);

            durationMs = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String metaRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            // Worked case: 1920 by 1080 with rotation 0 gives hwRatio 0.5625, landscape true and
            // resolution "1920,1080". With rotation 90 it gives hwRatio about 1.778, landscape
            // false and resolution "1080,1920".
            if (width > 0) {
                hwRatio = 1.0f * height / width;
            } else {
                hwRatio = -1.0f;
            }

            // A missing rotation tag is handled the same as 90 or 270, so such a video counts as
            // portrait.
            if (metaRotation == null || metaRotation.equalsIgnoreCase("90") || metaRotation.equalsIgnoreCase("270")) {
                hwRatio = 1 / hwRatio;
                landscape = false;
            } else {
                landscape = true;
            }

            // The resolution is written as long side first in both branches, judged by rotation
            // rather than by comparing width and height.
            if(landscape)
                sourceVideoResolution = width + "," + height ;

            else
                sourceVideoResolution = height+ "," + width  ;

            File file = new File(videoPath);

            if(file.exists())
                sourceVideoSize =  file.length() ;

            else
                sourceVideoSize = -1 ;
        } finally {
            retriever.release();
        }
    }

    /**
     * Builds the video post. compressionRequired is false for a re-encoded file and true for the
     * original file sent by uploadVideoFrame. It returns null if building throws, and it logs the
     * analytics start event in either case.
     */
    private MultipartUploadRequest buildVideoRequest(boolean fromGallery, boolean compressionRequired, String compressedPath, String thumbPath) {
        MultipartUploadRequest request = null;
        try {
            String userServerUrl = ApiBaseUrl.USER_API_ENDPOINT.getUrl();
            // Appends a slash only when one is missing, so joining with the relative path never
            // doubles or drops it.
            if (!userServerUrl.endsWith("/")) {
                userServerUrl += "/";
            }

            // Replies go to the comments endpoint and other videos to the post endpoint. Null text
            // fields are sent as "". The Double, promotional client, coverage and current card
            // values go through String.valueOf, so a null one is sent as the text "null".
            request = (MultipartUploadRequest) new MultipartUploadRequest(MainApplication.getInstance(), userServerUrl + (isReply ? "v1/post/video/comments" : "v1/post"))
                    .setUploadID(uploadId)
                    .setMethod("POST")
                    .addFileToUpload(compressedPath, "video_file")
                    .addParameter("method", fromGallery ? "gallery" : "recorded")
                    .addParameter("hw_ratio", String.valueOf(hwRatio))
                    .addParameter("created_at", String.valueOf(System.currentTimeMillis()))
                    .addParameter("source_md5", String.valueOf(sourceMd5))
                    .setNotificationConfig(this::videoNotificationConfig)
                    .addParameter("upload_id", uploadId)
                    .addParameter("caption", caption == null ? "" : caption)
                    .addParameter("summary_text", summaryText == null ? "" : summaryText)
                    .addParameter("bg_music_id", bgMusicId == null ? "" : bgMusicId)
                    .addParameter("bg_music_title", bgMusicTitle == null ? "" : bgMusicTitle)
                    .addParameter("bg_music_url", bgMusicUrl == null ? "" : bgMusicUrl)
                    .addParameter("duration", durationMs == null ? "0" : String.valueOf(durationMs))
                    .addParameter("compression_required", String.valueOf(compressionRequired))
                    .addParameter("location_name", placeName == null ? "" : placeName)
                    .addParameter("location_id", placeId == null ? "" : placeId)
                    .addParameter("user_selected_location", subDistrictCode == null ? "" : subDistrictCode)
                    .addParameter("location_lat", String.valueOf(latitude))
                    .addParameter("location_long", String.valueOf(longitude))
                    .addParameter("location_postal_code", postalCode == null ? "" : postalCode)
                    .addParameter("location_admin_area", adminArea == null ? "" : adminArea)
                    .addParameter("location_sub_admin_area", subAdminArea == null ? "" : subAdminArea)
                    .addParameter("location_locality", locality == null ? "" : locality)
                    .addParameter("location_plus_code", plusCode == null ? "" : plusCode)
                    .addParameter("location_address", TextUtils.isEmpty(address) ? "" : address)
                    .addParameter("location_sub_district", subDistrict == null ? "" : subDistrict)
                    .addParameter("post_type", (TextUtils.isEmpty(postType)) ? "" : postType)
                    .addParameter("breaking_news", String.valueOf(breakingNews))
                    .addParameter("interview_news", String.valueOf(interviewNews))
                    .addParameter("source_video_resolution", sourceVideoResolution == null ? "" : sourceVideoResolution)
                    .addParameter("image_story", String.valueOf(isImageStory))
                    .addParameter("group_id", !TextUtils.isEmpty(groupId) ? groupId : "")
                    .addParameter("source_video_size" , String.valueOf(sourceVideoSize))
                    .addParameter("has_audio" , String.valueOf(hasAudio))
                    .addParameter("ad_booking_id", adBookingId == null ? "" : adBookingId)
                    .addParameter("promotional_video", String.valueOf(promotionalVideo))
                    .addParameter("promotional_video_client", String.valueOf(promotionalVideoClient))
                    .addParameter("event_date", String.valueOf(eventDate))
                    .addParameter("location_coverage", String.valueOf(locationCoverageType))
                    .addParameter("current_card_id" , String.valueOf(parentId))
                    .addParameter("source_url", sourceUrl != null ? sourceUrl : "")
                    .setUsesFixedLengthStreamingMode(false)
                    .setMaxRetries(2);

            // Optional files are attached only when their path is non-empty and the file exists,
            // so a failed thumbnail extraction just omits the part.
            if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                request.addFileToUpload(thumbPath, "thumbnail_image_file");
            }

            if (!TextUtils.isEmpty(videoFullscreenPath) && new File(videoFullscreenPath).exists()) {
                request.addFileToUpload(videoFullscreenPath, "video_fullscreen_file");
            }

            if (isReply) {
                request.addParameter("parent_id", parentId);
            }

            // Replies always get UGC_REPLY. Other posts get VERTICAL_VIDEO or UGC_VIDEO according
            // to verticalVideo.
            if(verticalVideo){
                request.addParameter("card_type", !isReply ? "VERTICAL_VIDEO" : "UGC_REPLY");
            }else{
                request.addParameter("card_type", !isReply ? "UGC_VIDEO" : "UGC_REPLY");
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
            request = null;
        }

        // Size in megabytes for analytics, for example 5,242,880 bytes gives 5.0, or 0 when the
        // file is absent.
        File compressedFile = new File(compressedPath);
        double fileSize = 0;
        if (compressedFile.exists()) {
            fileSize = compressedFile.length() / (1024d * 1024d);
        }

        // Logged whether or not the request was built. The card type here leaves out the reply
        // case.
        AnalyticsLogger.logVideoUploadStart(fromGallery ? "gallery" : "recorded",
                compressedPath,
                thumbPath,
                String.valueOf(hwRatio),
                String.valueOf(System.currentTimeMillis()),
                uploadId,
                compressionRequired,
                verticalVideo ? "VERTICAL_VIDEO" : "UGC_VIDEO",
                fileSize);
        return request;
    }


    /**
     * Image post to the image endpoint, always with card_type UGC_IMAGE and
     * compression_required=false. The other fields match the video request, so video-only values
     * such as duration fall back to "0" or their reset values.
     */
    private MultipartUploadRequest buildImageRequest(String imagePath) {
        MultipartUploadRequest request = null;
        try {
            String userServerUrl = ApiBaseUrl.USER_API_ENDPOINT.getUrl();
            if (!userServerUrl.endsWith("/")) {
                userServerUrl += "/";
            }

            request = (MultipartUploadRequest) new MultipartUploadRequest(MainApplication.getInstance(), userServerUrl + "v1/post/image")
                    .setUploadID(uploadId)
                    .setMethod("POST")
                    .addFileToUpload(imagePath, "image_file")
                    .addParameter("method", fromGallery ? "gallery" : "recorded")
                    .addParameter("hw_ratio", String.valueOf(hwRatio))
                    .addParameter("created_at", String.valueOf(System.currentTimeMillis()))
                    .addParameter("source_md5", String.valueOf(sourceMd5))
                    .setNotificationConfig(this::imageNotificationConfig)
                    .addParameter("card_type", "UGC_IMAGE")
                    .addParameter("upload_id", uploadId)
                    .addParameter("caption", caption == null ? "" : caption)
                    .addParameter("summary_text", summaryText == null ? "" : summaryText)
                    .addParameter("bg_music_id", bgMusicId == null ? "" : bgMusicId)
                    .addParameter("bg_music_title", bgMusicTitle == null ? "" : bgMusicTitle)
                    .addParameter("bg_music_url", bgMusicUrl == null ? "" : bgMusicUrl)
                    .addParameter("duration", durationMs == null ? "0" : String.valueOf(durationMs))
                    .addParameter("compression_required", String.valueOf(false))
                    .addParameter("location_name", placeName == null ? "" : placeName)
                    .addParameter("location_id", placeId == null ? "" : placeId)
                    .addParameter("user_selected_location", subDistrictCode == null ? "" : subDistrictCode)
                    .addParameter("location_lat", String.valueOf(latitude))
                    .addParameter("location_long", String.valueOf(longitude))
                    .addParameter("location_postal_code", postalCode == null ? "" : postalCode)
                    .addParameter("location_admin_area", adminArea == null ? "" : adminArea)
                    .addParameter("location_sub_admin_area", subAdminArea == null ? "" : subAdminArea)
                    .addParameter("location_locality", locality == null ? "" : locality)
                    .addParameter("location_plus_code", plusCode == null ? "" : plusCode)
                    .addParameter("location_address", TextUtils.isEmpty(address) ? "" : address)
                    .addParameter("location_sub_district", subDistrict == null ? "" : subDistrict)
                    .addParameter("post_type", (TextUtils.isEmpty(postType)) ? "" : postType)
                    .addParameter("breaking_news", String.valueOf(breakingNews))
                    .addParameter("interview_news", String.valueOf(interviewNews))
                    .addParameter("source_video_resolution", sourceVideoResolution == null ? "" : sourceVideoResolution)
                    .addParameter("image_story", String.valueOf(isImageStory))
                    .addParameter("group_id", !TextUtils.isEmpty(groupId) ? groupId : "")
                    .addParameter("source_video_size" , String.valueOf(sourceVideoSize))
                    .addParameter("has_audio" , String.valueOf(hasAudio))
                    .addParameter("ad_booking_id", adBookingId == null ? "" : adBookingId)
                    .addParameter("promotional_video", String.valueOf(promotionalVideo))
                    .addParameter("promotional_video_client", String.valueOf(promotionalVideoClient))
                    .addParameter("event_date", String.valueOf(eventDate))
                    .addParameter("location_coverage", String.valueOf(locationCoverageType))
                    .addParameter("current_card_id" , String.valueOf(parentId))
                    .addParameter("source_url", sourceUrl != null ? sourceUrl : "")
                    .setUsesFixedLengthStreamingMode(false)
                    .setMaxRetries(2);

            // Replies carry the parent id as an extra parameter, though the endpoint stays the
            // image one.
            if (isReply) {
                request.addParameter("parent_id", parentId);
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
            request = null;
        }

        return request;
    }


    /**
     * Post for an external media link with no file part. method is always "gallery", and the raw
     * link is sent as media_link.
     */
    private MultipartUploadRequest buildMediaSourceRequest(String mediaSourceLink) {
        MultipartUploadRequest request = null;
        try {
            String userServerUrl = ApiBaseUrl.USER_API_ENDPOINT.getUrl();
            if (!userServerUrl.endsWith("/")) {
                userServerUrl += "/";
            }

            request = (MultipartUploadRequest) new MultipartUploadRequest(MainApplication.getInstance(), userServerUrl + "v1/post/media_source")
                    .setUploadID(uploadId)
                    .setMethod("POST")
                    .addParameter("method", "gallery")
                    .addParameter("hw_ratio", String.valueOf(hwRatio))
                    .addParameter("created_at", String.valueOf(System.currentTimeMillis()))
                    .addParameter("source_md5", String.valueOf(sourceMd5))
                    .setNotificationConfig(this::mediaSourceNotificationConfig)
                    .addParameter("card_type", AppUtils.isNullOrEmpty(cleanMediaLink(mediaSourceLink)) ? "UGC_IMAGE" : "YOUTUBE_VIDEO")
                    .addParameter("upload_id", uploadId)
                    .addParameter("caption", caption == null ? "" : caption)
                    .addParameter("summary_text", summaryText == null ? "" : summaryText)
                    .addParameter("bg_music_id", bgMusicId == null ? "" : bgMusicId)
                    .addParameter("bg_music_title", bgMusicTitle == null ? "" : bgMusicTitle)
                    .addParameter("bg_music_url", bgMusicUrl == null ? "" : bgMusicUrl)
                    .addParameter("duration", durationMs == null ? "0" : String.valueOf(durationMs))
                    .addParameter("compression_required", String.valueOf(false))
                    .addParameter("location_name", placeName == null ? "" : placeName)
                    .addParameter("location_id", placeId == null ? "" : placeId)
                    .addParameter("user_selected_location", subDistrictCode == null ? "" : subDistrictCode)
                    .addParameter("location_lat", String.valueOf(latitude))
                    .addParameter("location_long", String.valueOf(longitude))
                    .addParameter("location_postal_code", postalCode == null ? "" : postalCode)
                    .addParameter("location_admin_area", adminArea == null ? "" : adminArea)
                    .addParameter("location_sub_admin_area", subAdminArea == null ? "" : subAdminArea)
                    .addParameter("location_locality", locality == null ? "" : locality)
                    .addParameter("location_plus_code", plusCode == null ? "" : plusCode)
                    .addParameter("location_address", TextUtils.isEmpty(address) ? "" : address)
                    .addParameter("location_sub_district", subDistrict == null ? "" : subDistrict)
                    .addParameter("post_type", (TextUtils.isEmpty(postType)) ? "" : postType)
                    .addParameter("breaking_news", String.valueOf(breakingNews))
                    .addParameter("interview_news", String.valueOf(interviewNews))
                    .addParameter("source_video_resolution", sourceVideoResolution == null ? "" : sourceVideoResolution)
                    .addParameter("image_story", String.valueOf(isImageStory))
                    .addParameter("group_id", !TextUtils.isEmpty(groupId) ? groupId : "")
                    .addParameter("source_video_size" , String.valueOf(sourceVideoSize))
                    .addParameter("has_audio" , String.valueOf(hasAudio))
                    .addParameter("ad_booking_id", adBookingId == null ? "" : adBookingId)
                    .addParameter("promotional_video", String.valueOf(promotionalVideo))
                    .addParameter("promotional_video_client", String.valueOf(promotionalVideoClient))
                    .addParameter("event_date", String.valueOf(eventDate))
                    .addParameter("location_coverage", String.valueOf(locationCoverageType))
                    .addParameter("current_card_id" , String.valueOf(parentId))
                    .addParameter("source_url", sourceUrl == null ? "" : sourceUrl)
                    .addParameter("media_link", mediaSourceLink == null ? "" : mediaSourceLink)
                    .setUsesFixedLengthStreamingMode(false)
                    .setMaxRetries(2);

            if (isReply) {
                request.addParameter("parent_id", parentId);
            }


        } catch (Exception ex) {
            AppLogger.logException(ex);
            request = null;
        }

        return request;
    }


    /**
     * Post that refers to media already uploaded, by their ids, with card_type WEB_MEDIA and no
     * file part.
     */
    private MultipartUploadRequest buildMediaListRequest(RealmList<String> imageUploadIdList) {
        MultipartUploadRequest request = null;
        try {
            String userServerUrl = ApiBaseUrl.USER_API_ENDPOINT.getUrl();
            if (!userServerUrl.endsWith("/")) {
                userServerUrl += "/";
            }

            request = (MultipartUploadRequest) new MultipartUploadRequest(MainApplication.getInstance(), userServerUrl + "v1/post")
                    .setUploadID(uploadId)
                    .setMethod("POST")
                    .addParameter("method", fromGallery ? "gallery" : "recorded")
                    .addParameter("hw_ratio", String.valueOf(hwRatio))
                    .addParameter("created_at", String.valueOf(System.currentTimeMillis()))
                    .addParameter("source_md5", String.valueOf(sourceMd5))
                    .setNotificationConfig(this::mediaListNotificationConfig)
                    .addParameter("card_type", "WEB_MEDIA")
                    .addParameter("upload_id", uploadId)
                    .addParameter("caption", caption == null ? "" : caption)
                    .addParameter("summary_text", summaryText == null ? "" : summaryText)
                    .addParameter("bg_music_id", bgMusicId == null ? "" : bgMusicId)
                    .addParameter("bg_music_title", bgMusicTitle == null ? "" : bgMusicTitle)
                    .addParameter("bg_music_url", bgMusicUrl == null ? "" : bgMusicUrl)
                    .addParameter("duration", durationMs == null ? "0" : String.valueOf(durationMs))
                    .addParameter("compression_required", String.valueOf(false))
                    .addParameter("location_name", placeName == null ? "" : placeName)
                    .addParameter("location_id", placeId == null ? "" : placeId)
                    .addParameter("user_selected_location", subDistrictCode == null ? "" : subDistrictCode)
                    .addParameter("location_lat", String.valueOf(latitude))
                    .addParameter("location_long", String.valueOf(longitude))
                    .addParameter("location_postal_code", postalCode == null ? "" : postalCode)
                    .addParameter("location_admin_area", adminArea == null ? "" : adminArea)
                    .addParameter("location_sub_admin_area", subAdminArea == null ? "" : subAdminArea)
                    .addParameter("location_locality", locality == null ? "" : locality)
                    .addParameter("location_plus_code", plusCode == null ? "" : plusCode)
                    .addParameter("location_address", TextUtils.isEmpty(address) ? "" : address)
                    .addParameter("location_sub_district", subDistrict == null ? "" : subDistrict)
                    .addParameter("post_type", (TextUtils.isEmpty(postType)) ? "" : postType)
                    .addParameter("breaking_news", String.valueOf(breakingNews))
                    .addParameter("interview_news", String.valueOf(interviewNews))
                    .addParameter("source_video_resolution", sourceVideoResolution == null ? "" : sourceVideoResolution)
                    .addParameter("image_story", String.valueOf(isImageStory))
                    .addParameter("group_id", !TextUtils.isEmpty(groupId) ? groupId : "")
                    .addParameter("source_video_size" , String.valueOf(sourceVideoSize))
                    .addParameter("has_audio" , String.valueOf(hasAudio))
                    .addParameter("ad_booking_id", adBookingId == null ? "" : adBookingId)
                    .addParameter("promotional_video", String.valueOf(promotionalVideo))
                    .addParameter("promotional_video_client", String.valueOf(promotionalVideoClient))
                    .addParameter("event_date", String.valueOf(eventDate))
                    .addParameter("location_coverage", String.valueOf(locationCoverageType))
                    .addParameter("current_card_id" , String.valueOf(parentId))
                    .addParameter("source_url", sourceUrl != null ? sourceUrl : "")
                    .setUsesFixedLengthStreamingMode(false)
                    .setMaxRetries(2);

            if (isReply) {
                request.addParameter("parent_id", parentId);
            }

            // Add each uploaded media id as a numbered parameter
            int index = 1;
            // Numbering starts at 1 and keeps the list order, so the list [a, b] gives
            // media_id_1=a and media_id_2=b.
            for (String imageId : imageUploadIdList) {
                request.addParameter("media_id_" + index, imageId);
                index++;
            }

        } catch (Exception ex) {
            request = null;
            AppLogger.logException(ex);
        }

        return request;
    }

    /**
     * Notification setup passed to the upload library for every route: a channel flag and four
     * status configs, in order uploading, success, error and cancelled, as their localized texts
     * show. Each uses the raw title, or "Public Video" when it is empty, and the same icon and
     * accent colour.
     */
    private UploadNotificationConfig buildNotificationConfig() {
        PendingIntent clickIntent = PendingIntent.getActivity(this, requestCode,
                new Intent(this, HomeActivity.class), AppUtils.addFlagImmutable(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Retry action shown only on the error status. It opens HomeActivity with CLEAR_TOP and
        // does not restart the upload itself.
        UploadNotificationAction action1 = new UploadNotificationAction(
                R.drawable.ic_refresh_accent_24dp,
                "Retry",
                clickIntent
        );
        ArrayList<UploadNotificationAction> actions = new ArrayList<>(3);
        actions.add(action1);
        // Result of AppUtils.isPermittedDevice, passed as the config's second constructor
        // argument.
        boolean autoClear = AppUtils.isPermittedDevice();
        return new UploadNotificationConfig(
                "public",
                autoClear,
                new UploadNotificationStatusConfig(
                        TextUtils.isEmpty(videoRawTitle) ? "Public Video" : videoRawTitle,
                        AppUtils.getLocalizedString(this, R.string.video_uploading),
                        MainApplication.getSettings().useLauncherIcon() ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon,
                        getResources().getColor(R.color.colorAccent)
                ),
                new UploadNotificationStatusConfig(
                        TextUtils.isEmpty(videoRawTitle) ? "Public Video" : videoRawTitle,
                        AppUtils.getLocalizedString(this, R.string.video_upload_successfull),
                        MainApplication.getSettings().useLauncherIcon() ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon,
                        getResources().getColor(R.color.colorAccent),
                        null,
                        PendingIntent.getActivity(this, 291629, new Intent(this, HomeActivity.class), AppUtils.addFlagImmutable(Intent.FLAG_ACTIVITY_CLEAR_TOP)),
                        new ArrayList<>(3),
                        true
                ),
                new UploadNotificationStatusConfig(
                        TextUtils.isEmpty(videoRawTitle) ? "Public Video" : videoRawTitle,
                        AppUtils.getLocalizedString(this, R.string.video_upload_error),
                        MainApplication.getSettings().useLauncherIcon() ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon,
                        getResources().getColor(R.color.colorAccent),
                        null, clickIntent,
                        actions, false
                ),
                new UploadNotificationStatusConfig(
                        TextUtils.isEmpty(videoRawTitle) ? "Public Video" : videoRawTitle,
                        AppUtils.getLocalizedString(this, R.string.video_cancelled),
                        MainApplication.getSettings().useLauncherIcon() ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon,
                        getResources().getColor(R.color.colorAccent),
                        null,
                        clickIntent,
                        new ArrayList<>(3),
                        false
                )
        );
    }

    /**
     * Copies every upload field from the record into this instance. Because the service instance
     * is reused across intents, this has to run before any builder reads the fields.
     */
    private void copyFromModel(UploadVideoModel model) {
        videoPath = model.getVideoPath();
        videoFullscreenPath = model.getVideoFullscreenPath();
        fromGallery = model.isVideoFromGallery();
        caption = model.getVideoTitle();
        summaryText = model.getSummaryText();
        bgMusicId = model.getBgMusicId();
        bgMusicTitle = model.getBgMusicTitle();
        bgMusicUrl = model.getBgMusicUrl();
        sourceUrl = model.getSourceUrl();
        // Overwrites the id taken from the intent with the record's own id, which then names the
        // request and the notifications.
        uploadId = model.getUploadId();
        cameraFacing = model.getCameraFacing();
        isReply = model.isReply();
        breakingNews = model.isBreakingNews();
        interviewNews = model.isInterviewNews();
        parentId = model.getParentId();
        videoRawTitle = model.getVideoRawTitle();
        placeId = model.getPlaceId();
        address = model.getAddress();
        isImageStory = model.isImageStory();
        groupId = model.getGroupId();
        placeName = model.getPlaceName();
        postalCode = model.getPostalCode();
        adminArea = model.getAdminArea();
        subAdminArea = model.getSubAdminArea();
        locality = model.getLocality();
        latitude = model.getLatitude();
        longitude = model.getLongitude();
        plusCode = model.getPlusCode();
        subDistrict = model.getSubDistrict();
        subDistrictCode = model.getSubDistrictCode();
        originalPath = model.getOriginalPath();
        adBookingId = model.getSelectedAdIdForPublish();
        promotionalVideo = model.isPromotionalVide();
        promotionalVideoClient = model.getPromotionalVideoClient();
        eventDate = model.getEventDate();
        hasAudio = model.hasAudio();
        postType = model.getPostType();
        locationCoverageType = model.getLocationCoverageType();
        imagePath = model.getImagePath();
        mediaLink = model.getMediaLink();
        verticalVideo = model.isVerticalVideo();
    }


    /**
     * The four config methods match the library's (Context, upload id) callback and ignore both
     * arguments. They all return a fresh buildNotificationConfig, built from the fields at the
     * moment of the call.
     */
    private UploadNotificationConfig videoNotificationConfig(Context context, String uploadId) {
        return buildNotificationConfig();
    }

    private UploadNotificationConfig imageNotificationConfig(Context context, String uploadId) {
        return buildNotificationConfig();
    }

    private UploadNotificationConfig mediaSourceNotificationConfig(Context context, String uploadId) {
        return buildNotificationConfig();
    }

    private UploadNotificationConfig mediaListNotificationConfig(Context context, String uploadId) {
        return buildNotificationConfig();
    }


    /**
     * Called when handling finishes; an empty id was never added, so it is skipped.
     */
    private void removeActiveUpload() {
        if (!TextUtils.isEmpty(uploadId)) {
            synchronized (activeUploadIds) {
                activeUploadIds.remove(uploadId);
            }
        }
    }
    /**
     * Fallback that sends the original videoPath with compression_required=true, along with one
     * frame saved as the thumbnail. Returns true only when the request was started; any exception
     * is logged and yields false.
     */
    private boolean uploadVideoFrame() {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap b;
            try {
                retriever.setDataSource(videoPath);
                b = retriever.getFrameAtTime();
            } finally {
                retriever.release();
            }
            // Name taken from the current time, so repeated fallbacks do not overwrite each
            // other's frame.
            String framePath = MainApplication.getInstance().getVideoCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            AppUtils.saveBitmapPng(b, framePath);
            if (videoPath != null) {
                UploadRequest request = buildVideoRequest(fromGallery, true, videoPath, framePath);
                if (request != null) {
                    request.startUpload();
                    return true;
                }
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
        return false;
    }

    /**
     * stopForeground(true) also removes the ongoing notification. It runs only when no other
     * started upload is still waiting, because onStartCommand has already added the ids of queued
     * intents.
     */
    private void stopServiceIfIdle() {
        synchronized (activeUploadIds) {
            if (activeUploadIds.isEmpty()) {
                stopForeground(true);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Asks the system to deliver the pending intent again if the process dies before
        // onHandleIntent returns, so a queued upload is retried rather than lost.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Every exit path ends with removeActiveUpload then stopServiceIfIdle, so the id is
        // cleared and the foreground state is re-checked even on failure.
        if (intent != null) {
            uploadId = intent.getStringExtra("upload_id");
            UploadVideoModel model = RealmHelper.getInstance().getUploadVideo(uploadId);

            if(model == null){
                AppLogger.logException(new Exception("Model is null"));
                notifyUploadFailure();
                removeActiveUpload();
                stopServiceIfIdle();
                return;
            }
            // Fields are copied before the reset below, so the reset values win over anything left
            // from the previous intent.
            copyFromModel(model);
            // Derived values start unset for each intent, so none of an earlier upload's is sent.
            sourceMd5 = 0;
            durationMs = null;
            sourceVideoResolution = null;
            sourceVideoSize = 0;

            boolean videoUploadSuccess = true ;

            // First match wins: an image path, then a media link, then a non-empty media list, and
            // otherwise a video. A record with both an image path and a link therefore goes the
            // image route.
            if(!AppUtils.isNullOrEmpty(model.getImagePath()))
                videoUploadSuccess = startImageUpload(model);

            else if(!AppUtils.isNullOrEmpty(model.getMediaLink()))
                videoUploadSuccess = startMediaSourceUpload(model);

            else if(model.getMediaUploadList() != null && !model.getMediaUploadList().isEmpty())
                videoUploadSuccess = startMediaListUpload(model);

            else
                videoUploadSuccess = compressAndUploadVideo(intent);

            // false means no request reached the library. Transfer failures after startUpload are
            // reported by the library's own error notification instead.
            if (!videoUploadSuccess) {
                notifyUploadFailure();
            }
            removeActiveUpload();
            stopServiceIfIdle();
        } else {
            AppLogger.logException(new Exception("Intent is null"));
            notifyUploadFailure();
            removeActiveUpload();
            stopServiceIfIdle();
        }
    }

    /**
     * Posts a sticky ERROR result with -1 for this upload id and shows a dismissible notification.
     * Its id is fixed, so a later failure replaces an earlier one rather than stacking.
     */
    private void notifyUploadFailure() {
        EventBus.getDefault().postSticky(new UploadResult(uploadId, EventBusEvents.UploadStatus.ERROR, -1));

        Notification notification = new NotificationCompat.Builder(this, "public")
                .setSmallIcon(MainApplication.getSettings().useLauncherIcon() ? R.drawable.ic_launcher : R.drawable.ic_public_app_notification_icon)
                .setContentTitle("" + AppUtils.getLocalizedString(this, R.string.video_upload_error))
                .setColor(getResources().getColor(R.color.colorAccent))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .build();

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(162916, notification);
        }
    }

    /**
     * Runs on the main thread as each start request arrives, before the intent is queued for the
     * worker. Recording the id here keeps stopServiceIfIdle from dropping the foreground state
     * while later uploads are queued.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            String id = intent.getStringExtra("upload_id");
            if (!TextUtils.isEmpty(id)) {
                synchronized (activeUploadIds) {
                    activeUploadIds.add(id);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Image route: hashes the image path, posts the path as both media and thumbnail, and enters
     * the foreground with a bare notification before building the request.
     */
    private boolean startImageUpload(UploadVideoModel model) {
        sourceMd5 = AppUtils.md5HashCode(model.getImagePath());
        EventBus.getDefault().postSticky(new UploadEvent(model.getUploadId(), model.getImagePath(), model.getImagePath(), isReply));
        NotificationUtils.ensureChannel(this, "public", "Public");
        Notification notification = new NotificationCompat.Builder(this, "public").build();
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(model.getUploadId().hashCode(), notification, 1); // 1 = FOREGROUND_SERVICE_TYPE_DATA_SYNC
        } else {
            startForeground(model.getUploadId().hashCode(), notification);
        }
        // Screen aspect instead of a media ratio, for example 1080 / 2340 is about 0.4615.
        hwRatio = MainApplication.getScreenMinPx() * 1.0f / MainApplication.getScreenMaxPx();
        UploadRequest request = buildImageRequest(model.getImagePath());
        if (request != null) {
            request.startUpload();
            return true;
        }
        return false;
    }


    /**
     * Media-link route: sourceMd5 keeps its reset value 0, and the event carries the model's image
     * path, which the dispatch order leaves empty on this route.
     */
    private boolean startMediaSourceUpload(UploadVideoModel model) {
        EventBus.getDefault().postSticky(new UploadEvent(model.getUploadId(), model.getImagePath(), model.getImagePath(), isReply));
        NotificationUtils.ensureChannel(this, "public", "Public");
        Notification notification = new NotificationCompat.Builder(this, "public").build();
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(model.getUploadId().hashCode(), notification, 1); // 1 = FOREGROUND_SERVICE_TYPE_DATA_SYNC
        } else {
            startForeground(model.getUploadId().hashCode(), notification);
        }
        hwRatio = MainApplication.getScreenMinPx() * 1.0f / MainApplication.getScreenMaxPx();
        UploadRequest request = buildMediaSourceRequest(model.getMediaLink());
        if (request != null) {
            request.startUpload();
            return true;
        }
        return false;
    }

    /**
     * Media-list route: the event reuses videoPath and the thumb path from the record, and the
     * request lists the record's media upload ids.
     */
    private boolean startMediaListUpload(UploadVideoModel model) {
        EventBus.getDefault().postSticky(new UploadEvent(model.getUploadId(), videoPath, model.getThumbPath(), isReply));
        NotificationUtils.ensureChannel(this, "public", "Public");
        Notification notification = new NotificationCompat.Builder(this, "public").build();
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(model.getUploadId().hashCode(), notification, 1); // 1 = FOREGROUND_SERVICE_TYPE_DATA_SYNC
        } else {
            startForeground(model.getUploadId().hashCode(), notification);
        }
        hwRatio = MainApplication.getScreenMinPx() * 1.0f / MainApplication.getScreenMaxPx();
        UploadRequest request = buildMediaListRequest(model.getMediaUploadList());
        if (request != null) {
            request.startUpload();
            return true;
        }
        return false;
    }

    /**
     * Returns "" for a null or empty link, otherwise whatever AppUtils.extractYoutubeId gives.
     * buildMediaSourceRequest only checks whether that result is empty.
     */
    public String cleanMediaLink(String mediaSourceLink){

        if(mediaSourceLink == null || TextUtils.isEmpty(mediaSourceLink))
            return "" ;

        mediaSourceLink = AppUtils.extractYoutubeId(mediaSourceLink);

        return mediaSourceLink ;
    }
}
