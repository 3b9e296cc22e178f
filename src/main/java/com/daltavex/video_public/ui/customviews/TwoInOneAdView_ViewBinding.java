/*
 * Wires a TwoInOneAdView to the views of its inflated layout. The constructor looks up each
 * required view by id, casts it to the field's type and stores it in the target. It also attaches
 * debounced click listeners that forward taps on the media container, bottom image and stack to
 * the target's handlers. The three clicked views are kept in private fields so unbind can detach
 * their listeners. unbind clears the target's view fields and those listeners, and it may run only
 * once per instance.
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

public class TwoInOneAdView_ViewBinding implements Unbinder {
  private TwoInOneAdView target;

  /**
   * Kept so unbind can remove the listener even after it has nulled target.mediaContainer, which
   * holds the same view.
   */
  private View viewMediaContainer;

  /**
   * The stack view has no field on the target, so this is the only reference that unbind can use
   * to detach its listener.
   */
  private View viewStack;

  private View viewBottomImage;

  public TwoInOneAdView_ViewBinding(TwoInOneAdView target, View source) {
    this.target = target;

    View view;
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoPlayerAdView.class);
    // One lookup serves both the field and the click handler. The description names both, so a
    // missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.media_container, "field 'mediaContainer' and method 'onMediaContainerClick'");
    target.mediaContainer = Utils.castView(view, R.id.media_container, "field 'mediaContainer'", ConstraintLayout.class);
    viewMediaContainer = view;
    // DebouncingOnClickListener ignores taps that arrive before the main thread re-enables clicks,
    // so a quick double tap calls onMediaContainerClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMediaContainerClick();
      }


    });
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", ConstraintLayout.class);
    target.stackBg = Utils.findRequiredViewAsType(source, R.id.stack_bg, "field 'stackBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bottom_image, "field 'bottomImage' and method 'onBottomImageClick'");
    target.bottomImage = Utils.castView(view, R.id.bottom_image, "field 'bottomImage'", ImageView.class);
    viewBottomImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBottomImageClick();
      }


    });
    target.cta = Utils.findRequiredViewAsType(source, R.id.cta, "field 'cta'", TextView.class);
    target.blackLayer = Utils.findRequiredView(source, R.id.black_layer, "field 'blackLayer'");
    // Nothing on the target stores R.id.stack, and a tap on it calls onCtaClick rather than a
    // handler of its own.
    view = Utils.findRequiredView(source, R.id.stack, "method 'onCtaClick'");
    viewStack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCtaClick();
      }


    });
  }

  @Override
  public void unbind() {
    TwoInOneAdView target = this.target;
    // A second call throws, because the first call nulls target just below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.videoPlayer = null;
    target.mediaContainer = null;
    target.cardContainer = null;
    target.stackBg = null;
    target.bottomImage = null;
    target.cta = null;
    target.blackLayer = null;

    // Removing the listeners drops the anonymous listeners' hold on the target after unbinding.
    viewMediaContainer.setOnClickListener(null);
    viewMediaContainer = null;
    viewBottomImage.setOnClickListener(null);
    viewBottomImage = null;
    viewStack.setOnClickListener(null);
    viewStack = null;
  }
}
