/*
 * Binds the camera screen's six views onto the activity's fields, attaching no listeners, because
 * CameraActivity sets its own in onCreate. unbind nulls those fields and throws
 * IllegalStateException on a second call.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.google.android.material.tabs.TabLayout;

public class CameraActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. Null means the fields were already released.
     */
    private CameraActivity target;

    public CameraActivity_ViewBinding(CameraActivity target, View source) {
        this.target = target;

        // Each lookup throws from ButterKnife if the id is missing or the view is not the expected
        // type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.permissionView = Utils.findRequiredViewAsType(source, R.id.permissionView, "field 'permissionView'", RelativeLayout.class);
        target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", ImageView.class);
        target.permissionText = Utils.findRequiredViewAsType(source, R.id.permissionText, "field 'permissionText'", TextView.class);
        target.permissionSettings = Utils.findRequiredViewAsType(source, R.id.permissionSettings, "field 'permissionSettings'", TextView.class);
    }

    @Override
    public void unbind() {
        CameraActivity target = this.target;
        // A repeated unbind fails here instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabs = null;
        target.permissionView = null;
        target.crossButton = null;
        target.permissionText = null;
        target.permissionSettings = null;
    }
}
