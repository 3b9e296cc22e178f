/*
 * ButterKnife binding for the feed view: it fills the video and container fields from the given
 * root by id and throws if either is missing or has the wrong type. Because the view has no click
 * handlers, unbind only clears these two fields, and it throws on a second call.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.google.android.exoplayer2.ui.PlayerView;
import butterknife.internal.Utils;

public class VideoPlayerFeedView_ViewBinding implements Unbinder {
    private VideoPlayerFeedView target;

    public VideoPlayerFeedView_ViewBinding(VideoPlayerFeedView target, View source) {
        this.target = target;

        target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", PlayerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        VideoPlayerFeedView target = this.target;
        if (target == null) {
            // Rejects a second unbind, because the first one already cleared the target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.video = null;
        target.container = null;
    }
}
