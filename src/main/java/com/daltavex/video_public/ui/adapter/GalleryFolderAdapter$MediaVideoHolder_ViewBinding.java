/*
 * Connects a GalleryFolderAdapter.MediaVideoHolder to its row by finding the required folder name
 * text view and image view and storing them in the holder's fields. unbind nulls both fields and
 * throws if called a second time.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class GalleryFolderAdapter$MediaVideoHolder_ViewBinding implements Unbinder {
    private GalleryFolderAdapter.MediaVideoHolder target;

    public GalleryFolderAdapter$MediaVideoHolder_ViewBinding(
            GalleryFolderAdapter.MediaVideoHolder target, View source) {
        this.target = target;

        target.folderTv = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'folderTv'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        GalleryFolderAdapter.MediaVideoHolder target = this.target;
        // target doubles as the bound flag, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.folderTv = null;
        target.imageView = null;
    }
}
