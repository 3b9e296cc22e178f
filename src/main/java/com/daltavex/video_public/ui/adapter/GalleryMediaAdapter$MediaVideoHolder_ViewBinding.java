/*
 * Finds the required image view in the item view and stores it in the holder's imageView field;
 * unbind nulls it and throws if called a second time.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class GalleryMediaAdapter$MediaVideoHolder_ViewBinding implements Unbinder {
    private GalleryMediaAdapter.MediaVideoHolder target;

    public GalleryMediaAdapter$MediaVideoHolder_ViewBinding(
            GalleryMediaAdapter.MediaVideoHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        GalleryMediaAdapter.MediaVideoHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
