/*
 * Binds CustomCardAdView's views and clicks. The constructor looks up each required view in source
 * by id and fails, naming the field, if one is missing or has the wrong type; it also attaches
 * debounced listeners that call onCrossButtonClick and onClick. unbind clears the fields and
 * listeners and works only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CustomCardAdView_ViewBinding implements Unbinder {
  private CustomCardAdView target;

  /**
   * Kept, like containerView, so unbind can remove the listener it set.
   */
  private View crossButtonView;

  private View containerView;

  public CustomCardAdView_ViewBinding(CustomCardAdView target, View source) {
    this.target = target;

    View view;
    target.customCardWebView = Utils.findRequiredViewAsType(source, R.id.custom_card_web_view, "field 'customCardWebView'", CustomCardWebView.class);
    view = Utils.findRequiredView(source, R.id.cross_button, "field 'crossButton' and method 'onCrossButtonClick'");
    target.crossButton = Utils.castView(view, R.id.cross_button, "field 'crossButton'", ImageView.class);
    crossButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrossButtonClick();
      }
    });
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onClick'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", FrameLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CustomCardAdView target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customCardWebView = null;
    target.crossButton = null;
    target.errorView = null;
    target.container = null;

    crossButtonView.setOnClickListener(null);
    crossButtonView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
