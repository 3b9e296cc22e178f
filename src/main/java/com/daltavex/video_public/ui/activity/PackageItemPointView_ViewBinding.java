/*
 * Binds and releases PackageItemPointView's single text field in ButterKnife style, failing fast
 * if the package_info_point id is missing from the source view.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class PackageItemPointView_ViewBinding implements Unbinder {
    private PackageItemPointView target;

    public PackageItemPointView_ViewBinding(PackageItemPointView target, View source) {
        this.target = target;

        target.pointView = Utils.findRequiredViewAsType(source, R.id.package_info_point, "field 'pointView'", TextView.class);
    }

    @Override
    public void unbind() {
        PackageItemPointView target = this.target;
        // Nulling target first makes a second unbind throw rather than silently repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pointView = null;
    }
}
