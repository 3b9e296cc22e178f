package com.daltavex.video_public.ui.activity.WebView;

import butterknife.BindView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.customviews.CustomWebView;

import app.ui.base.ViewModelActivity;
import screens.WebViewScreen;

public class WebViewActivity extends ViewModelActivity<WebViewPresenter> implements WebViewScreen {

  @BindView CustomWebView customWebView;

  @Override
  public WebViewPresenter createViewModel() {
    return new WebViewPresenter(this, this);
  }

  void finishWithAnimation() {
    int enterAnim = 0;
    int exitAnim = R.anim.slide_out_right;
    if (viewModel.fromAd) {
      enterAnim = R.anim.scale_up_xy;
      exitAnim = R.anim.pull_out_to_bottom;
    }

    super.onBackPressed();
    overridePendingTransition(enterAnim, exitAnim);
  }

  @Override
  public void onBackPressed() {
    if (customWebView == null || !customWebView.handleBackPressed()) {
      finishWithAnimation();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void loadUrl(String url) {
    customWebView.setupWithActivity(this, AppUtils.dpToPxFromInt(52));
    customWebView.showCloseIcon();
    customWebView.setCloseListener(this::finishWithAnimation);
    customWebView.loadUrl(url);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_web_view;
  }
}
