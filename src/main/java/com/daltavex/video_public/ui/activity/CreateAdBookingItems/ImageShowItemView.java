/*
 * Displays a thumbnail for one image or video field. formatData sets a title, then prefers a
 * preview bitmap held by CreateAdBookingActivity for the group and falls back to loading the
 * group's URL with Glide. The progress bar is shown first and hidden once one of those sources is
 * used. When neither exists, the bar stays visible and the thumbnail is left as it was.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.analytics.internal.Utils;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.ImageShowGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;

import com.bumptech.glide.Glide;

public class ImageShowItemView extends LinearLayout implements CardFormatter<ImageShowGroup> {

    private String title;

    @BindView(R.id.video_title)
    TextView videoTitle;

    @BindView(R.id.thumb_image)
    ImageView thumbImage;

    @BindView(R.id.thumb_progress_bar)
    ProgressBar progressBar;

    private String groupId;
    private String filePath;

    public ImageShowItemView(Context context) {
        super(context);
        ButterKnife.bind(View.inflate(context, R.layout.image_show_layout, this));
    }

    @Override
    public void formatData(@Nullable ImageShowGroup model) {
        if (model != null) {
            this.groupId = model.getId();
            this.title = model.getTitle();
            // A null or empty title falls back to the generic video string resource.
            if (Utils.isNullOrEmpty(title)) {
                videoTitle.setText(R.string.video);
            } else {
                videoTitle.setText(title);
            }
            // The activity's stored field value for this group is kept as filePath.
            filePath = ((CreateAdBookingActivity) getContext()).getFieldValue(groupId);
            progressBar.setVisibility(VISIBLE);
            Bitmap previewBitmap = ((CreateAdBookingActivity)getContext()).getPreviewBitmap(groupId);
            if (previewBitmap != null) {
                progressBar.setVisibility(GONE);
                // Center cropping applies only to the activity's bitmap, not to images loaded from
                // the URL.
                if (model.isCenterCrop()) {
                    previewBitmap = ActivityUtils.cropBitmap(previewBitmap, 120);
                }
                thumbImage.setImageBitmap(previewBitmap);
                thumbImage.setVisibility(VISIBLE);
            } else if (model.getUrl() != null) {
                progressBar.setVisibility(GONE);
                // Integer.MIN_VALUE on both sides keeps the original image size
                Glide.with(getContext()).load(model.getUrl()).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(thumbImage);
                thumbImage.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Padding requests from the card list are ignored, so this view keeps its layout's own
     * padding.
     */
    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {

    }
}
