/*
 * Starts WebViewActivity with its parameters packed into intent extras; onCreate reads them back
 * and hands the URL to model.loadUrl. Both sides use the same extra keys, so they must change
 * together. A VIEW intent is treated as a deep link: the URL comes from a path segment of its
 * data, and of the extras only the link handler is read.
 */
package com.daltavex.video_public.ui.activity.WebView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.WebviewLinkHandler;

import java.util.List;

import app.ui.base.ContextViewModel;
import screens.WebViewScreen;

public class WebViewPresenter extends ContextViewModel<WebViewScreen> {

  private String searchType;
  private String topic;
  private String queryId;
  String hashId;

  /**
   * Read by WebViewActivity to choose its closing animations; it stays false for deep links.
   */
  boolean fromAd;
  WebviewLinkHandler linkHandler = WebviewLinkHandler.DEFAULT;

  public WebViewPresenter(WebViewScreen view, Context context) {
    super(view, context);
    MainApplication.getInstance()
        .getAppComponent()
        .inject(this);
  }

  /**
   * Launches without a search type, topic or query id.
   */
  public static void open(Activity launchingActivity, String oldUrl, Tenant tenant, boolean fromAd, WebviewLinkHandler linkHandler, String hashId) {
    launchWebView(launchingActivity, oldUrl, tenant, fromAd, linkHandler, null, null, null, hashId);
  }

  public static void launchWebView(
      Activity launchingActivity,
      String redirectUrl,
      Tenant tenant,
      boolean fromAd,
      WebviewLinkHandler linkHandler,
      String searchType,
      String topic,
      String queryId,
      String hashId) {
    Intent intent = new Intent(launchingActivity, WebViewActivity.class);
    intent.putExtra("PARAM_URL", redirectUrl);
    // A null tenant or link handler falls back to ENGLISH or DEFAULT. The handler travels as its
    // ordinal, so reordering the enum constants changes what fromInt returns in onCreate.
    intent.putExtra("PARAM_TENANT", AppUtils.firstNonNull(tenant, Tenant.ENGLISH).string());
    intent.putExtra("PARAM_SEARCH_TYPE", searchType);
    intent.putExtra("PARAM_TOPIC", topic);
    intent.putExtra("PARAM_QUERY_ID", queryId);
    intent.putExtra("PARAM_IS_FROM_AD", fromAd);
    intent.putExtra("PARAM_LINK_HANDLER", AppUtils.firstNonNull(linkHandler, WebviewLinkHandler.DEFAULT).ordinal());
    intent.putExtra("PARAM_HASH_ID", AppUtils.firstNonNull(hashId, ""));

    launchingActivity.startActivity(intent);

    // In the ad case the page pushes in from the bottom while the caller scales down;
    // WebViewActivity reverses this pair when it closes.
    int enterAnim = R.anim.slide_in_right;
    int exitAnim = 0;
    if (fromAd) {
      enterAnim = R.anim.push_in_from_bottom;
      exitAnim = R.anim.scale_down_xy;
    }

    launchingActivity.overridePendingTransition(enterAnim, exitAnim);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    Intent intent = model.getIntent();
    String urlToLoad;
    if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
      Uri intentData = intent.getData();
      // This stays the URL whenever the deep link has no data, too few path segments, or a segment
      // that is not an http or https URL.
      urlToLoad = "about:invalid";
      if (intentData != null) {
        List<String> pathSegments = intentData.getPathSegments();
        // With the "nis" scheme the URL is the first path segment, otherwise the second
        int offset = "nis".equals(intent.getScheme()) ? 0 : 1;
        if (AppUtils.sizeOf(pathSegments) > offset) {
          String candidate = pathSegments.get(offset);
          String scheme = Uri.parse(candidate).getScheme();
          if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
            urlToLoad = candidate;
          }
        }
      }
    } else {
      urlToLoad = intent.getStringExtra("PARAM_URL");
      this.searchType = intent.getStringExtra("PARAM_SEARCH_TYPE");
      this.topic = intent.getStringExtra("PARAM_TOPIC");
      this.queryId = intent.getStringExtra("PARAM_QUERY_ID");
      this.fromAd = intent.getBooleanExtra("PARAM_IS_FROM_AD", false);
      this.hashId = intent.getStringExtra("PARAM_HASH_ID");
    }

    // This is read in both branches, so a deep link can still carry a handler; a missing extra
    // reads as 0.
    this.linkHandler = WebviewLinkHandler.fromInt(intent.getIntExtra("PARAM_LINK_HANDLER", 0));

    model.loadUrl(urlToLoad);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

}
