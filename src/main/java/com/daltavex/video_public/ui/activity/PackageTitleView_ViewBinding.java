/*
 * Binds PackageTitleView's packageTitle text view in ButterKnife style, and nulls it on a single
 * allowed unbind.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class PackageTitleView_ViewBinding implements Unbinder {
    private PackageTitleView target;

    public PackageTitleView_ViewBinding(PackageTitleView target, View source) {
        this.target = target;

        target.packageTitle = Utils.findRequiredViewAsType(source, R.id.package_title, "field 'packageTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PackageTitleView target = this.target;
        // Nulling target before clearing means a repeated unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.packageTitle = null;
    }
}
