/*
 * Connects the three view fields of UploadImagesItemView to the views under the source view, and
 * sends clicks on the upload view to onUploadClicked through a debouncing listener. unbind clears
 * the fields and the listener.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UploadImagesItemView_ViewBinding implements Unbinder {
    private UploadImagesItemView target;
    private View uploadClickView;

    public UploadImagesItemView_ViewBinding(UploadImagesItemView target, View source) {
        this.target = target;

        target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.media_recycler_view, "field 'mediaRecyclerView'", RecyclerView.class);
        target.addPhotoTv = Utils.findRequiredViewAsType(source, R.id.add_photo, "field 'addPhotoTv'", TextView.class);
        // The upload view is looked up once, so the same view becomes the field, receives the
        // click listener and is kept so unbind can reach it.
        View view1 = Utils.findRequiredView(source, R.id.upload, "field 'upload' and method 'onUploadClicked'");
        target.upload = Utils.castView(view1, R.id.upload, "field 'upload'", TextView.class);
        uploadClickView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUploadClicked();
            }
        });
    }

    @Override
    public void unbind() {
        UploadImagesItemView target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mediaRecyclerView = null;
        target.addPhotoTv = null;
        target.upload = null;

        // The click listener is removed before the reference is dropped, so later clicks no longer
        // reach the cleared target.
        uploadClickView.setOnClickListener(null);
        uploadClickView = null;
    }
}
