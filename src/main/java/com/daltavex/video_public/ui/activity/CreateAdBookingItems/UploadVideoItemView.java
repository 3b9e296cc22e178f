/*
 * Shows one video field of the ad booking form: the user picks a video from the gallery, the row
 * shows its thumbnail and uploads it, or hands a value the field already holds to a
 * VideoDownloader. formatData takes the listener, row id and editable flag from the group, then
 * refreshViews sets labels, creates the upload callback and calls bindVideo. bindVideo is the hub:
 * it may start a fetch through startUpload and collectPendingValues, which rebinds once a local
 * file exists; it draws the thumbnail, starts the upload task when no uploaded URL is set, and
 * reports the model to the listener. A successful upload rebinds on the UI thread. The hosting
 * context must be a CreateAdBookingActivity, since many steps cast to it.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AdBookingVideoModel;
import com.daltavex.video_public.models.UploadVideoGroup;
import com.daltavex.video_public.models.ValuesModel;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.daltavex.video_public.ui.activity.PreviewActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.otaliastudios.cameraview.controls.Facing;

import java.util.ArrayList;
import java.util.List;

import app.cards.callbacks.VideoCallback;
import app.cards.callbacks.VideoLauncher;

import app.media.AppLogger;
import app.media.VideoDownloader;

public class UploadVideoItemView extends LinearLayout implements CardFormatter<UploadVideoGroup> {
    @BindView(R.id.upload)
    TextView upload;
    @BindView(R.id.thumb_video)
    ImageView thumbVideo;
    @BindView(R.id.thumb_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.thumb_play_icon)
    ImageView playIcon;
    @BindView(R.id.add_video)
    TextView addVideo;

    /**
     * Created afresh by each startUpload call and read by collectPendingValues, so it is null
     * until the first startUpload.
     */
    VideoDownloader uploader;
    /**
     * Supplied by formatData; bindVideo reports every bind to it and pickVideoFromGallery launches
     * the chooser through it, so formatData must run before either.
     */
    VideoLauncher listener;
    String groupId = "";
    boolean editable = true;
    /**
     * Current video of this row; null until a video is bound or a local copy of the field's URL is
     * found. A non-empty path drives the thumbnail, and an empty uploaded URL triggers an upload.
     */
    AdBookingVideoModel videoModel;
    VideoCallback uploadCallback;


    public UploadVideoItemView(Context context) {
        super(context);
        // inflate with this as root attaches the layout to this view and returns it, so the bind
        // below fills this view's own fields.
        View rootView = inflate(context, R.layout.upload_video_layout, this);
        ButterKnife.bind(rootView);
    }

    // Returns the values whose video file is not yet available locally
    private List<ValuesModel> collectPendingValues(ValuesModel model) {
        List<ValuesModel> pendingValues = new ArrayList<>();
        if (model != null) {
            // A non-empty local file means the download already happened, so nothing is queued.
            // Example: with no model yet, one is created with the URL and path, bound, and an
            // empty list returned; bindVideo then sees a path and does not fetch again.
            if (AppUtils.isFileNonEmpty(uploader.getFileForUrl(model.getUrl()))) {
                model.setSavedFilePath(AppUtils.getFilePath(uploader.getFileForUrl(model.getUrl())));
                // An existing model that already has a path is left as it is; the local file is
                // recorded only on the value.
                if (videoModel != null && !TextUtils.isEmpty(videoModel.getPath())) {
                    return pendingValues;
                }
                if (videoModel == null) {
                    videoModel = new AdBookingVideoModel();
                    videoModel.setUploadedUrl(model.getUrl());
                }
                if (TextUtils.isEmpty(videoModel.getPath())) {
                    videoModel.setPath(AppUtils.getFilePath(uploader.getFileForUrl(model.getUrl())));
                    bindVideo(videoModel);
                }
            } else {
                pendingValues.add(model);
            }
        }
        return pendingValues;
    }

    /**
     * Padding requests are ignored; the layout keeps its own spacing.
     */
    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {

    }

    private void reloadVideo(AdBookingVideoModel model) {
        bindVideo(model);
    }

    private void onUploadResult(boolean success, AdBookingVideoModel model) {
        // On failure nothing in the row is changed.
        if (success) {
            try {
                ((CreateAdBookingActivity) getContext()).runOnUiThread(() -> reloadVideo(model));
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    private void pickVideoFromGallery() {
        ((CreateAdBookingActivity) getContext()).setPendingUploadKey(groupId);
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        listener.startActivityForResult(Intent.createChooser(intent, AppUtils.getLocalizedString(getContext(), R.string.gallery)), 6971);
    }

    public void startUpload(ValuesModel model) {
        // Must be assigned before collectPendingValues, which asks it for the local file of the
        // URL.
        uploader = new VideoDownloader();
        List<ValuesModel> values = collectPendingValues(model);
        // The list holds at most the one value passed in, so it is empty when the file exists
        // locally or the model is null; then only the loading dialog is dismissed.
        if (!AppUtils.isCollectionEmpty(values)) {
            ActivityUtils.showDialogFragment(((CreateAdBookingActivity) getContext()), AppUtils.getLocalizedString(getContext(), R.string.downloading_text));
            uploader.setSourceId(groupId);
            uploader.setModels(values);
            uploader.start();
        } else {
            ActivityUtils.dismissDialogFragment((CreateAdBookingActivity) getContext());
        }
    }

    @Override
    public void formatData(@Nullable UploadVideoGroup data) {
        if (data != null) {
            this.listener = data.getListener();
            this.groupId = data.getId();
            upload.setEnabled(data.isEditable());
            editable = data.isEditable();
        }
        // Runs even for null data, rebinding the current video with the previously stored group
        // settings.
        refreshViews();
    }

    public void refreshViews() {
        setLabels();
        createUploadCallback();
        bindVideo(videoModel);
    }

    public void setLabels() {
        upload.setText(AppUtils.getLocalizedString(getContext(), R.string.upload));
        addVideo.setText(AppUtils.getLocalizedString(getContext(), R.string.video));
    }

    public void startUploadTask() {
        playIcon.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        // uploadCallback, created in refreshViews before bindVideo runs, receives the result of
        // this task.
        MainApplication.getInstance().getAppComponent().getTaskManager().startUploadMediaTask(videoModel, uploadCallback, true);
    }

    public void createUploadCallback() {
        // The first callback argument is taken as the success flag and the second as the model,
        // matching onUploadResult.
        uploadCallback = (key, result) -> onUploadResult(key, result);
    }

    public void bindVideo(AdBookingVideoModel model) {
        // Replaces the current model even with null; a null model skips the thumbnail and upload
        // steps but is still reported to the listener.
        videoModel = model;
        // Fetch an already uploaded video that has no local copy yet
        if (!TextUtils.isEmpty(((CreateAdBookingActivity) getContext()).getFieldValue(groupId)) &&
                (videoModel == null || (TextUtils.isEmpty(videoModel.getPath()) && !TextUtils.isEmpty(videoModel.getUploadedUrl())))) {
            startUpload(new ValuesModel(groupId, ((CreateAdBookingActivity) getContext()).getFieldValue(groupId)));
        }
        if (videoModel != null) {
            // Stamps the row id on the model before it is uploaded or reported.
            videoModel.setId(groupId);
            if (!TextUtils.isEmpty(videoModel.getPath())) {
                // createVideoThumbnail can return null for an unreadable file, which clears the
                // image.
                Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(videoModel.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                thumbVideo.setImageBitmap(thumbBitmap);
                thumbVideo.setVisibility(VISIBLE);
            }
            // No uploaded URL yet means the picked file still has to be sent, so progress is shown
            // and the upload starts; otherwise the video is ready to play.
            if (TextUtils.isEmpty(videoModel.getUploadedUrl())) {
                startUploadTask();
            } else {
                playIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }
        }
        listener.onVideoSelected(groupId, videoModel);
    }

    @OnClick(R.id.thumb_play_icon)
    public void onPlayIconClicked() {
        AnalyticsLogger.logLabelButtonClick("PLAY_PREVIEW");
        Intent i = new Intent(getContext(), PreviewActivity.class);
        // Previews the local path, not the uploaded URL, with mirroring off and back-camera
        // facing.
        i.putExtra("video_path", videoModel.getPath());
        i.putExtra(UserRecordActivity2.EXTRA_MIRROR_VIDEO, false);
        i.putExtra(UserRecordActivity2.EXTRA_CAMERA_FACING, Facing.BACK);
        i.putExtra("IS_GALLERY_VIDEO", true);
        ((CreateAdBookingActivity) getContext()).startActivity(i);
    }

    @OnClick(R.id.upload)
    public void onUploadClicked() {
        AnalyticsLogger.logLabelButtonClick("CREATE_AD_BOOKING_UPLOAD");
        pickVideoFromGallery();
    }
}
