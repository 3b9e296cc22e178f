/*
 * Butter Knife binding that looks up the required ad image view in the source view and stores it
 * in the fragment's adImageView field. unbind clears that field again.
 */
package com.daltavex.video_public.ui.fragments.BottomBarAdSlide;

import android.view.View;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomImageView;

import butterknife.internal.Utils;

public class BottomBarAdSlideFragment_ViewBinding implements Unbinder {
    private BottomBarAdSlideFragment target;

    public BottomBarAdSlideFragment_ViewBinding(BottomBarAdSlideFragment target, View source) {
        this.target = target;

        target.adImageView = Utils.findRequiredViewAsType(source, R.id.ad_image_view, "field 'adImageView'", CustomImageView.class);
    }

    @Override
    public void unbind() {
        BottomBarAdSlideFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adImageView = null;
    }
}
