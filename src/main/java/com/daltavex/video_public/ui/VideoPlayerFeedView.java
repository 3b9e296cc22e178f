/*
 * Constraint layout holding a player view and a container frame that its binding fills in; its
 * only constructor is protected and passes a null context to the superclass.
 */
package com.daltavex.video_public.ui;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.daltavex.video_public.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerFeedView extends ConstraintLayout {

    protected VideoPlayerFeedView() {
        super(null);
    }

    @BindView(R.id.video) PlayerView video;
    @BindView(R.id.container) FrameLayout container;
}
