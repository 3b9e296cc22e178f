/*
 * Finds the required image view in the item view and stores it as the holder's thumbnail; unbind
 * nulls it and throws if called a second time.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class GalleryImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
    private GalleryImageAdapter.ImageViewHolder target;

    public GalleryImageAdapter$ImageViewHolder_ViewBinding(
            GalleryImageAdapter.ImageViewHolder target, View source) {
        this.target = target;

        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'thumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
        GalleryImageAdapter.ImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnail = null;
    }
}
