/*
 * Binds an ad-booking photo row's image, remove icon, note field and loading overlay into a
 * PhotoViewHolder, and sends taps on the remove icon through a debounced listener to
 * onCrossBtClicked. Only the remove icon's view is kept after construction, so unbind can detach
 * its listener. unbind nulls the holder fields and throws if it is called a second time.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

public class AdBookingPhotosAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
    private AdBookingPhotosAdapter.PhotoViewHolder target;

    private View crossIconView;

    public AdBookingPhotosAdapter$PhotoViewHolder_ViewBinding(final AdBookingPhotosAdapter.PhotoViewHolder target,
            View source) {
        this.target = target;

        View view;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundedImageView.class);
        // The remove icon is both a field and a click source, so it is found once and then cast,
        // and the cast gives a type error naming the field if the layout uses another view class.
        view = Utils.findRequiredView(source, R.id.cross_icon, "field 'crossIcon' and method 'onCrossBtClicked'");
        target.crossIcon = Utils.castView(view, R.id.cross_icon, "field 'crossIcon'", ImageView.class);
        crossIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCrossBtClicked();
            }
        });
        target.photoNote = Utils.findRequiredViewAsType(source, R.id.photo_notes, "field 'photoNote'", EditText.class);
        // The loading overlay must be a RelativeLayout in the row layout, or construction throws.
        target.loader = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loader'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AdBookingPhotosAdapter.PhotoViewHolder target = this.target;
        // Clearing target first lets a repeated unbind be detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.crossIcon = null;
        target.photoNote = null;
        target.loader = null;

        crossIconView.setOnClickListener(null);
        crossIconView = null;
    }
}
