/*
 * Looks up MyGifVideoPlayer's child views by id, stores them in its fields and routes retry-button
 * clicks to retryOnClick through a debouncing listener. unbind clears those fields and the
 * listener, and a second unbind throws.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CircleProgressBar;
import com.daltavex.video_public.ui.customviews.CustomImageView;

public class MyGifVideoPlayer_ViewBinding implements Unbinder {

    private MyGifVideoPlayer target;
    private View retryButtonView;

    public MyGifVideoPlayer_ViewBinding(final MyGifVideoPlayer target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the id is missing or the view has a
        // different type.
        target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", CustomImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.video_progress_bar, "field 'mProgressBar'", CircleProgressBar.class);
        target.playbackTimeTv = Utils.findRequiredViewAsType(source, R.id.playbackTime, "field 'playbackTimeTv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);

        View view = Utils.findRequiredView(source, R.id.retry_button, "field 'retryButton' and method 'retryOnClick'");
        target.retryButton = Utils.castView(view, R.id.retry_button, "field 'retryButton'", ImageView.class);
        // Kept so unbind can remove the click listener.
        this.retryButtonView = view;
        // The debouncing listener ignores rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.retryOnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        MyGifVideoPlayer target = this.target;
        // A null target means the bindings are already cleared, so a repeated unbind fails at
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumb = null;
        target.mProgressBar = null;
        target.playbackTimeTv = null;
        target.progressBar = null;
        target.retryButton = null;

        retryButtonView.setOnClickListener(null);
        retryButtonView = null;
    }
}
