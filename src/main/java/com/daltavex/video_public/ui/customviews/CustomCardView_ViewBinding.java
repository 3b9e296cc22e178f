/*
 * Wires the views of a CustomCardView layout into that view's fields and routes clicks on the
 * cross button and the container to the view's handlers. The constructor looks up each view by id
 * in source. unbind later clears the same fields and detaches both listeners, after which this
 * binding cannot be used again.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class CustomCardView_ViewBinding implements Unbinder {
  private CustomCardView target;

  /**
   * Held separately because unbind nulls target.crossButton but still needs the view to remove its
   * listener.
   */
  private View crossButtonView;

  private View containerView;

  public CustomCardView_ViewBinding(CustomCardView target, View source) {
    this.target = target;

    View view;
    target.customCardWebView = Utils.findRequiredViewAsType(source, R.id.custom_card_web_view, "field 'customCardWebView'", CustomCardWebView.class);
    // findRequiredView fails with an exception naming the field and method when the id is absent
    // from source, so the layout must contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.cross_button, "field 'crossButton' and method 'onCrossButtonClick'");
    target.crossButton = Utils.castView(view, R.id.cross_button, "field 'crossButton'", ImageView.class);
    crossButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCrossButtonClick();
      }
    });
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onClick'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", FrameLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CustomCardView target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customCardWebView = null;
    target.crossButton = null;
    target.errorView = null;
    target.container = null;
    target.parent = null;

    crossButtonView.setOnClickListener(null);
    crossButtonView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
