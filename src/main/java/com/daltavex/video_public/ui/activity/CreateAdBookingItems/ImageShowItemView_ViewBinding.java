/*
 * Looks up ImageShowItemView's title, thumbnail and progress bar in the inflated layout and
 * assigns them to the view's fields; unbind sets them back to null. No listeners are attached, so
 * there is nothing else to release.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class ImageShowItemView_ViewBinding implements Unbinder {
    private ImageShowItemView target;

    public ImageShowItemView_ViewBinding(ImageShowItemView target, View source) {
        this.target = target;

        target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
        target.thumbImage = Utils.findRequiredViewAsType(source, R.id.thumb_image, "field 'thumbImage'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.thumb_progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ImageShowItemView target = this.target;
        // Calling unbind twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoTitle = null;
        target.thumbImage = null;
        target.progressBar = null;
    }
}
