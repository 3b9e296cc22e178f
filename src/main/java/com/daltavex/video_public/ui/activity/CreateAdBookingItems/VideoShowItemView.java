/*
 * Shows a video a form field already holds, read-only: formatData downloads the field's URL
 * through the system DownloadManager into the app's videos folder, showing a spinner until a
 * completion broadcast arrives, then a thumbnail and a play icon that opens the preview.
 * downloadId, receiverRegistered and the onComplete receiver are shared between formatData, the
 * receiver and the attach and detach hooks. The receiver is registered when formatData enqueues,
 * dropped on detach, completion or rebind, and on reattach re-registered and given a replayed
 * broadcast so a completion missed meanwhile is still handled.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.analytics.internal.Utils;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.models.VideoShowGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.daltavex.video_public.ui.activity.PreviewActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.File;

public class VideoShowItemView extends LinearLayout implements CardFormatter<VideoShowGroup> {
    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.thumb_video)
    ImageView thumbVideo;
    @BindView(R.id.thumb_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.thumb_play_icon)
    ImageView playIcon;
    private String localPath;
    private String groupId;
    private String title;
    private String sourceUrl;
    private BroadcastReceiver onComplete;
    private boolean receiverRegistered;
    /**
     * -1 means no download is pending; the attach hook and the receiver compare against it.
     */
    private long downloadId = -1;


    public VideoShowItemView(Context context) {
        super(context);
        View rootView = inflate(context, R.layout.video_show_layout, this);
        ButterKnife.bind(rootView);
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {

    }

    private void unregisterOnComplete() {
        // The flag keeps unregisterReceiver from being called for a receiver that is not
        // registered, which Android rejects with an IllegalArgumentException.
        if (receiverRegistered) {
            getContext().unregisterReceiver(onComplete);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only while a download is pending and the receiver was dropped on detach;
        // the flag stops a second registration when formatData already registered before attach.
        if (onComplete != null && downloadId != -1 && !receiverRegistered) {
            getContext().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
            // A completion broadcast sent while detached was missed, so a synthetic one is fed to
            // the receiver; it queries the real status, so a still-running download keeps waiting
            // and a finished one is shown now.
            onComplete.onReceive(getContext(), new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops listening while off screen; downloadId stays set so reattaching resumes the wait.
        unregisterOnComplete();
        super.onDetachedFromWindow();
    }


    @Override
    public void formatData(@Nullable VideoShowGroup data) {
        if (data != null) {
            // A recycled row drops the receiver of its previous download before starting a new
            // one.
            unregisterOnComplete();
            groupId = data.getId();
            title = data.getTitle();
            // An empty or missing title falls back to the generic video label.
            if (Utils.isNullOrEmpty(title)) {
                videoTitle.setText(R.string.video);
            } else {
                videoTitle.setText(title);
            }

            // The field value is used as the download URL; DownloadManager.Request accepts only
            // http and https URIs.
            sourceUrl = ((CreateAdBookingActivity) getContext()).getFieldValue(groupId);
            progressBar.setVisibility(VISIBLE);
            playIcon.setVisibility(GONE);
            // Download the video to a local file and show its thumbnail once done
            localPath = MainApplication.getInstance().getVideosDir() + "/" + System.currentTimeMillis() + "_dest.mp4";
            File file = new File(localPath);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(sourceUrl));
            request.setDestinationUri(Uri.fromFile(file));
            // No system notification is shown; progress appears only as the in-row spinner.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);

            DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned id is what the receiver matches broadcasts against and queries the
            // status by.
            downloadId = manager.enqueue(request);

            // Acts only on the ACTION_DOWNLOAD_COMPLETE broadcast for this row's download. localPath
            // is read when the broadcast fires, so it points at the most recent request.
            onComplete=new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                        return;
                    }
                    // Starting from FAILED makes a missing row or empty cursor count as a failure,
                    // ending the wait with no thumbnail.
                    int status = DownloadManager.STATUS_FAILED;
                    Cursor c = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                    if (c != null) {
                        if (c.moveToFirst()) {
                            status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        }
                        c.close();
                    }
                    // Pending, running or paused downloads leave the receiver registered for the
                    // next broadcast.
                    if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                        return;
                    }
                    unregisterOnComplete();
                    // Resetting the id stops onAttachedToWindow from replaying a finished
                    // download.
                    downloadId = -1;
                    progressBar.setVisibility(GONE);
                    if (status != DownloadManager.STATUS_SUCCESSFUL) {
                        return;
                    }
                    // A null thumbnail from an unreadable file leaves the image empty, while the
                    // play icon is still shown.
                    Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(localPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                    thumbVideo.setImageBitmap(thumbBitmap);
                    thumbVideo.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    playIcon.setVisibility(VISIBLE);
                }
            };
            // Registered right after enqueue, possibly while detached; the flag check in
            // onAttachedToWindow then skips registering again.
            getContext().registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
    }

    @OnClick(R.id.thumb_play_icon)
    public void onPlayIconClicked() {
        AnalyticsLogger.logLabelButtonClick("PLAY_PREVIEW");
        Intent i = new Intent(getContext(), PreviewActivity.class);
        // Plays the file of the latest download; until that download succeeds the icon stays
        // hidden.
        i.putExtra("video_path", localPath);
        i.putExtra(UserRecordActivity2.EXTRA_MIRROR_VIDEO, false);
        i.putExtra(UserRecordActivity2.EXTRA_CAMERA_FACING, Facing.BACK);
        i.putExtra("IS_GALLERY_VIDEO", true);
        ((CreateAdBookingActivity) getContext()).startActivity(i);
    }
}
