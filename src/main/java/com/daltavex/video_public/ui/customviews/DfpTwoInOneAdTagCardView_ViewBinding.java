/*
 * Connects the two-in-one ad-tag card view to its layout. It finds the video player, the
 * containers, the background, the call-to-action text, the dimming layer and the web view by id.
 * It also wires two click targets: the media container calls onMediaContainerClick and the stack
 * view calls onCtaClick. Both use a debouncing listener that drops rapid repeat clicks. The
 * clicked views are held here so unbind can detach their listeners as well as null the target's
 * fields.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.VideoPlayerAdView;

public class DfpTwoInOneAdTagCardView_ViewBinding implements Unbinder {
    private DfpTwoInOneAdTagCardView target;
    /**
     * Kept only so unbind can remove the listeners. The stack view has no field on the target.
     */
    private View mediaContainerView;
    private View stackView;

    public DfpTwoInOneAdTagCardView_ViewBinding(DfpTwoInOneAdTagCardView target, View source) {
        this.target = target;

        View view;
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoPlayerAdView.class);
        view = Utils.findRequiredView(source, R.id.media_container, "field 'mediaContainer' and method 'onMediaContainerClick'");
        target.mediaContainer = Utils.castView(view, R.id.media_container, "field 'mediaContainer'", ConstraintLayout.class);
        mediaContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMediaContainerClick();
            }
        });
        target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", ConstraintLayout.class);
        target.stackBg = Utils.findRequiredViewAsType(source, R.id.stack_bg, "field 'stackBg'", ImageView.class);
        target.cta = Utils.findRequiredViewAsType(source, R.id.cta, "field 'cta'", TextView.class);
        target.blackLayer = Utils.findRequiredView(source, R.id.black_layer, "field 'blackLayer'");
        target.customCardWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'customCardWebView'", CustomCardWebView.class);
        // The stack view is looked up for its click handler alone, so only this binding holds a
        // reference to it.
        view = Utils.findRequiredView(source, R.id.stack, "method 'onCtaClick'");
        stackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCtaClick();
            }
        });
    }

    @Override
    public void unbind() {
        DfpTwoInOneAdTagCardView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
        target.mediaContainer = null;
        target.cardContainer = null;
        target.stackBg = null;
        target.cta = null;
        target.blackLayer = null;
        target.customCardWebView = null;

        // Removing the listeners stops the views from holding and calling the card view after
        // unbind.
        mediaContainerView.setOnClickListener(null);
        mediaContainerView = null;
        stackView.setOnClickListener(null);
        stackView = null;
    }
}
