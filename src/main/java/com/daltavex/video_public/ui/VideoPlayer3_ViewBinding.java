/*
 * ButterKnife binding for the card player: it fills the texture, player and thumbnail fields from
 * the inflated layout by id, and throws if any is missing or has the wrong type; unbind clears
 * them again.
 */
package com.daltavex.video_public.ui;

import android.view.View;

import butterknife.Unbinder;

import com.amazonaws.ivs.player.PlayerView;
import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.daltavex.video_public.ui.customviews.CustomTextureView;
import butterknife.internal.Utils;

public class VideoPlayer3_ViewBinding implements Unbinder {
    private VideoPlayer3 view;

    public VideoPlayer3_ViewBinding(VideoPlayer3 view, View source) {
        this.view = view;

        view.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", CustomTextureView.class);
        view.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", PlayerView.class);
        view.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", CustomImageView.class);
    }

    @Override
    public void unbind() {
        VideoPlayer3 view = this.view;
        if (view == null) {
            // Unbinding a second time is rejected, because the first unbind drops the reference to
            // the view.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.view = null;

        view.textureView = null;
        view.playerView = null;
        view.thumb = null;
    }
}
