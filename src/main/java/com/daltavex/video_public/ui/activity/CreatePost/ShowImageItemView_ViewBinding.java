/*
 * Wires ShowImageItemView's thumb field and its two click handlers. The constructor looks up both
 * views in source, stores them, and attaches listeners that call onClick and onRemoveMediaClick;
 * unbind reverses all of it. The remove icon is kept only for its listener and is never stored on
 * the target.
 */
package com.daltavex.video_public.ui.activity.CreatePost;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class ShowImageItemView_ViewBinding implements Unbinder {
    private ShowImageItemView target;

    private View thumbView;
    private View removeIconView;

    public ShowImageItemView_ViewBinding(ShowImageItemView target, View source) {
        this.target = target;

        // findRequiredView throws with this description when the id is absent from source, so both
        // ids must exist in the inflated layout.
        View thumbView = Utils.findRequiredView(source, R.id.thumb_for_upload, "field 'thumb' and method 'onClick'");
        target.thumb = Utils.castView(thumbView, R.id.thumb_for_upload, "field 'thumb'", ImageView.class);
        this.thumbView = thumbView;
        thumbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });

        View mediaRemoveIconView = Utils.findRequiredView(source, R.id.remove_media_icon, "method 'onRemoveMediaClick'");
        this.removeIconView = mediaRemoveIconView;
        mediaRemoveIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveMediaClick();
            }
        });
    }

    @Override
    public void unbind() {
        ShowImageItemView target = this.target;
        // A second unbind throws, since the first call clears target; detaching the listeners
        // stops later taps from reaching the tile.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumb = null;

        thumbView.setOnClickListener(null);
        thumbView = null;
        removeIconView.setOnClickListener(null);
        removeIconView = null;
    }
}
