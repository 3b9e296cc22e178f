/*
 * Finds the theatre card's root layout, background image and video player by id and assigns them
 * to the card view's fields. Each is cast to its field's type, and a missing or mistyped view
 * fails at once. unbind clears the three fields and rejects a second call.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.VideoPlayerAdView;

public class DFPTheatreCardView_ViewBinding implements Unbinder {
    private DFPTheatreCardView target;

    public DFPTheatreCardView_ViewBinding(DFPTheatreCardView target, View source) {
        this.target = target;

        target.mainCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mainCard'", ConstraintLayout.class);
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoPlayerAdView.class);
    }

    @Override
    public void unbind() {
        DFPTheatreCardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainCard = null;
        target.bg = null;
        target.videoPlayer = null;
    }
}
