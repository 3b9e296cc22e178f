/*
 * Binds the error panel's text views, image, retry button and progress bar from the inflated
 * layout into CustomErrorView's fields. Clicks on the retry button go to btnTryAgain through a
 * debouncing listener. unbind reverses this once: it nulls the fields, removes the click listener,
 * and throws if called again.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class CustomErrorView_ViewBinding implements Unbinder {
  private CustomErrorView target;

  /**
   * Kept here because unbind clears target.btnRetry but must still detach the listener from the
   * same view.
   */
  private View btnTryAgainView;

  public CustomErrorView_ViewBinding(CustomErrorView target, View source) {
    this.target = target;

    View view;
    target.tvErrorDesc = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'tvErrorDesc'", TextView.class);
    target.tvErrorTitle = Utils.findRequiredViewAsType(source, R.id.txt_message_title, "field 'tvErrorTitle'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // One lookup serves both the btnRetry field and the click handler; the cast fails if the view
    // at that id is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_try_again, "field 'btnRetry' and method 'btnTryAgain'");
    target.btnRetry = Utils.castView(view, R.id.btn_try_again, "field 'btnRetry'", Button.class);
    btnTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTryAgain();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvErrorDesc = null;
    target.tvErrorTitle = null;
    target.image = null;
    target.btnRetry = null;
    target.progressBar = null;

    btnTryAgainView.setOnClickListener(null);
    btnTryAgainView = null;
  }
}
