/*
 * Looks up custom_web_view for WebViewActivity and throws IllegalStateException if it is missing
 * or is not a CustomWebView. unbind nulls that field and may run only once.
 */
package com.daltavex.video_public.ui.activity.WebView;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomWebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.customWebView = Utils.findRequiredViewAsType(source, R.id.custom_web_view, "field 'customWebView'", CustomWebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customWebView = null;
  }
}
