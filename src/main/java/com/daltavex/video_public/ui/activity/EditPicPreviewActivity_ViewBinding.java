/*
 * Finds the crop view and three buttons in the source view, casts each to its field type and
 * assigns it on the activity; unbind clears them once and throws IllegalStateException if called
 * again. The activity sets its own click listeners, so none are wired here.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import butterknife.internal.Utils;

public class EditPicPreviewActivity_ViewBinding implements Unbinder {
    private EditPicPreviewActivity target;

    public EditPicPreviewActivity_ViewBinding(EditPicPreviewActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has another view type, naming the field in
        // the error.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", CropImageView.class);
        target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", TextView.class);
        target.previewButton = Utils.findRequiredViewAsType(source, R.id.previewButton, "field 'previewButton'", TextView.class);
        target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        EditPicPreviewActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.imageView = null;
            target.doneButton = null;
            target.previewButton = null;
            target.crossButton = null;
        }
    }
}
