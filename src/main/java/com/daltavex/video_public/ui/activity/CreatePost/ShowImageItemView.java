/*
 * Shows one media item as a tappable thumbnail. bindData draws the picture and stores the item's
 * paths, id, flags and key. Tapping the thumbnail opens PreviewActivity with those values, and
 * tapping the remove icon hands the key and this tile to the registered OnRemoveClickListener.
 * Until bindData runs, the stored values are null or false.
 */
package com.daltavex.video_public.ui.activity.CreatePost;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.activity.PreviewActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;

public class ShowImageItemView extends LinearLayout {

    @BindView(R.id.thumb_for_upload)
    ImageView thumb;

    /**
     * These are only stored by bindData and read when the thumbnail is tapped, to fill the preview
     * intent.
     */
    private String remoteUrl;
    private String localVideoPath;
    private String videoId;
    private boolean isGalleryVideo;
    private boolean isEditable;

    private String mediaKey;
    private String imagePath;

    private OnRemoveClickListener removeClickListener;

    public ShowImageItemView(Context context) {
        super(context);
        // With this view as root, inflate attaches the layout's children here and returns this
        // view, so bind wires the thumb field and click handlers on this view itself.
        View view = View.inflate(context, R.layout.item_show_image, this);
        ButterKnife.bind(view);
    }

    public void bindData(
            String url,
            String localVideoPath,
            String id,
            boolean isGalleryVideo,
            boolean isEditable,
            String mediaKey,
            String imagePath) {

        // Without a local image file the thumbnail is loaded from the url
        if(AppUtils.isNullOrEmpty(imagePath)) {
            com.bumptech.glide.Glide.with(this).load(url).into(thumb);
        }else {
            // decodeFile gives null for a file it cannot decode, which leaves the thumbnail blank
            // instead of falling back to the url.
            thumb.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }

        this.remoteUrl = url;
        this.localVideoPath = localVideoPath;
        this.videoId = id;
        this.isGalleryVideo = isGalleryVideo;
        this.isEditable = isEditable;

        this.mediaKey = mediaKey;
        this.imagePath = imagePath;
    }

    @OnClick(R.id.thumb_for_upload)
    public void onClick() {
        AnalyticsLogger.logLabelButtonClick("PLAY_PREVIEW");
        Intent intent = new Intent(getContext(), PreviewActivity.class);
        // A non-empty local path wins; when localVideoPath is null or empty, the remote url is
        // sent as the video path.
        intent.putExtra("video_path", TextUtils.isEmpty(localVideoPath) ? remoteUrl : localVideoPath);
        intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, false);
        intent.putExtra(UserRecordActivity2.VIDEO_ID_EXTRA, videoId);
        intent.putExtra("IS_GALLERY_VIDEO", isGalleryVideo);
        intent.putExtra(UserRecordActivity2.IS_EDITABLE_EXTRA, isEditable);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.remove_media_icon)
    public void onRemoveMediaClick(){
        // The listener is called without a null check, so setOnRemoveClickListener must be called
        // before the remove icon can be tapped.
        removeClickListener.onRemoveClicked(mediaKey, ShowImageItemView.this);
    }

    public void setOnRemoveClickListener(OnRemoveClickListener removeClickListener) {
        this.removeClickListener = removeClickListener;
    }

    public interface OnRemoveClickListener{
        public void onRemoveClicked(String mediaKey, ShowImageItemView view);
    }
}
