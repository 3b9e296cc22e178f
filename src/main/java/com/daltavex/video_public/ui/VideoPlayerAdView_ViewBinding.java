/*
 * ButterKnife binding for the ad view: it fills the video, container and button fields and routes
 * button clicks to playPauseClicked and muteClicked. The clicked views are kept in their own
 * fields so that unbind can remove their listeners after clearing the target's fields. A missing
 * or mistyped view throws during binding, and a second unbind throws as well.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.google.android.exoplayer2.ui.PlayerView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoPlayerAdView_ViewBinding implements Unbinder {
    private VideoPlayerAdView target;

    private View playPauseBtn;

    private View muteBtn;

    public VideoPlayerAdView_ViewBinding(VideoPlayerAdView target, View source) {
        this.target = target;

        target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", PlayerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        // The view is found once and used both for the field and for the click handler.
        View playPauseView = Utils.findRequiredView(source, R.id.play_pause_btn, "field 'playPauseBtn' and method 'playPauseClicked'");
        target.playPauseBtn = Utils.castView(playPauseView, R.id.play_pause_btn, "field 'playPauseBtn'", ImageView.class);
        playPauseBtn = playPauseView;
        // The debouncing listener drops a repeat click that arrives in quick succession.
        playPauseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playPauseClicked();
            }
        });
        View muteView = Utils.findRequiredView(source, R.id.mute_btn, "field 'muteBtn' and method 'muteClicked'");
        target.muteBtn = Utils.castView(muteView, R.id.mute_btn, "field 'muteBtn'", ImageView.class);
        muteBtn = muteView;
        muteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.muteClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VideoPlayerAdView target = this.target;
        if (target == null) {
            // Rejects a second unbind, because the target reference is already gone.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.video = null;
        target.container = null;
        target.playPauseBtn = null;
        target.muteBtn = null;

        // Removing the listeners stops clicks from reaching the unbound view.
        playPauseBtn.setOnClickListener(null);
        playPauseBtn = null;
        muteBtn.setOnClickListener(null);
        muteBtn = null;
    }
}
