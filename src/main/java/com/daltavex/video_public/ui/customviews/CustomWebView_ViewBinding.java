/*
 * Binds CustomWebView's fields for ButterKnife: the constructor finds each required child of
 * source by id and assigns it to the matching field, failing with the quoted field description if
 * a view is missing or has the wrong type. It also gives the left arrow a debouncing click
 * listener that calls toolbarArrowLeft. unbind clears those fields and the listener, and can run
 * only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class CustomWebView_ViewBinding implements Unbinder {
  private CustomWebView target;

  /**
   * Kept apart from target.toolbarArrowLeft so unbind can still remove the click listener after
   * the target's fields are nulled.
   */
  private View toolbarArrowLeftView;

  public CustomWebView_ViewBinding(CustomWebView target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", VideoEnabledWebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.webview_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarBackButton = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBackButton'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.toolbar_arrow_left, "field 'toolbarArrowLeft' and method 'toolbarArrowLeft'");
    target.toolbarArrowLeft = view;
    toolbarArrowLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap sends one close notification.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.toolbarArrowLeft();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
    target.toolbarSubTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'toolbarSubTitle'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.webview_progress_bar, "field 'progressBar'");
    target.progressSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'progressSpinner'", ProgressBar.class);
    target.progressSpinnerContainer = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'progressSpinnerContainer'", FrameLayout.class);
    target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    CustomWebView target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar = null;
    target.toolbarBackButton = null;
    target.toolbarArrowLeft = null;
    target.toolbarTitle = null;
    target.toolbarSubTitle = null;
    target.progressBar = null;
    target.progressSpinner = null;
    target.progressSpinnerContainer = null;
    target.progressBarContainer = null;
    target.errorView = null;
    target.videoView = null;

    toolbarArrowLeftView.setOnClickListener(null);
    toolbarArrowLeftView = null;
  }
}
