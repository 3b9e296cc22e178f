/*
 * Connects a fullscreen video ad layout to its FullscreenVideoAdView. The constructor finds each
 * required child view by id, casts it to the field's type and stores it on the target. It also
 * attaches debounced click handlers, so a tap on the video player calls onMediaContainerClick and
 * a tap on the stack calls onCtaClick. unbind reverses this by clearing the target's fields and
 * both listeners, and it may run only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.VideoPlayerAdView;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class FullscreenVideoAdView_ViewBinding implements Unbinder {
  private FullscreenVideoAdView target;

  /**
   * Kept so unbind can detach the click listener from the same view the constructor attached it
   * to.
   */
  private View viewVideoPlayer;

  private View viewStack;

  public FullscreenVideoAdView_ViewBinding(FullscreenVideoAdView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; its message names both the field and
    // the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.video_player, "field 'videoPlayer' and method 'onMediaContainerClick'");
    target.videoPlayer = Utils.castView(view, R.id.video_player, "field 'videoPlayer'", VideoPlayerAdView.class);
    viewVideoPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMediaContainerClick();
      }
    });
    target.mediaContainer = Utils.findRequiredViewAsType(source, R.id.media_container, "field 'mediaContainer'", LinearLayout.class);
    target.stackBg = Utils.findRequiredViewAsType(source, R.id.stack_bg, "field 'stackBg'", ImageView.class);
    target.cta = Utils.findRequiredViewAsType(source, R.id.cta, "field 'cta'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stack, "field 'stack' and method 'onCtaClick'");
    target.stack = Utils.castView(view, R.id.stack, "field 'stack'", FrameLayout.class);
    viewStack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCtaClick();
      }
    });
    target.blackLayer = Utils.findRequiredView(source, R.id.black_layer, "field 'blackLayer'");
  }

  @Override
  public void unbind() {
    FullscreenVideoAdView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
    target.mediaContainer = null;
    target.stackBg = null;
    target.cta = null;
    target.stack = null;
    target.blackLayer = null;

    viewVideoPlayer.setOnClickListener(null);
    viewVideoPlayer = null;
    viewStack.setOnClickListener(null);
    viewStack = null;
  }
}
