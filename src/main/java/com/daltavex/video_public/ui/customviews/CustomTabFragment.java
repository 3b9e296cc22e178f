/*
 * Shows a CustomWebView inside a wrapper layout, set up from the fragment's arguments. The view is
 * inflated once and then reused, and loadUrl() swaps the web view for a new one each time it is
 * called. Closing the web view posts a CloseFullStoryEvent on the default EventBus, carrying the
 * exit animation name.
 */
package com.daltavex.video_public.ui.customviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;

import org.greenrobot.eventbus.EventBus;
import app.media.CloseFullStoryEvent;

public class CustomTabFragment extends Fragment {

  View rootView;
  CustomWebView webView;
  @BindView(R.id.react_view_wrapper) FrameLayout reactViewWrapper;
  private final String tag = CustomTabFragment.this.getClass().getCanonicalName();
  private boolean hideToolbar;
  private boolean showOnlyCross;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Returns the cached view when the fragment's view is recreated, so the arguments are not read
    // again and the page is not reloaded.
    if (rootView != null) {
      return rootView;
    }
    rootView = inflater.inflate(R.layout.fragment_custom_view, container, false);
    ButterKnife.bind(this, rootView);
    Bundle args = getArguments();
    String url = args.getString("url");
    int height = args.getInt("height");
    String animOut = args.getString("animOut");
    // Both flags must be read before loadUrl(), because it applies them to the new web view.
    hideToolbar = args.getBoolean("hide_toolbar", false);
    showOnlyCross = args.getBoolean("showOnlyCross", false);
    loadUrl(url, height, animOut);
    return rootView;
  }

  public void loadUrl(String url, int height, final String animOut){
    // Any earlier web view is cleared first, so a null or empty url leaves the wrapper empty
    // instead of showing the old page.
    clearWebView();

    if (url == null || url.isEmpty()) {
      return;
    }

    webView = new CustomWebView(getActivity());
    webView.setupWithActivity(getActivity(), height);
    webView.setToolbarHidden(hideToolbar);
    webView.setTitleHidden(showOnlyCross);
    // The close callback captures animOut, so the event carries the exit animation that was passed
    // in for this page.
    webView.setCloseListener(new CustomTabFragment.CloseListener() {
      @Override
      public void onClose() {
        CloseFullStoryEvent author = new CloseFullStoryEvent(animOut);
        EventBus.getDefault().post(author);
      }
    });
    webView.loadUrl(url);
    reactViewWrapper.addView(webView);

  }

  /**
   * The old web view gets restoreOrientation() and handleBackPressed() before the wrapper is
   * emptied. The wrapper check matters because this method can run when no view has been bound
   * yet.
   */
  public void clearWebView(){
    if (webView != null) {
      webView.restoreOrientation();
      webView.handleBackPressed();
    }
    if (reactViewWrapper != null) {
      reactViewWrapper.removeAllViews();
    }
  }

  public interface CloseListener {
    void onClose();
  }

}
