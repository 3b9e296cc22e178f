/*
 * Handles the Play Store install-referrer broadcast: it forwards the intent to the AppsFlyer
 * receiver, reports the utm parameters to Mixpanel when enabled, then initializes Facebook app
 * links and, for a non-empty referrer, opens the video link and logs a deferred deep link.
 * parseQueryParams turns the referrer query string into decoded pairs for the Mixpanel step.
 * Exceptions anywhere in this flow are caught and logged, not rethrown.
 */
package com.daltavex.video_public.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.SingleInstallBroadcastReceiver;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.InstallReferrerData;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import app.media.AppLogger;

import org.json.JSONObject;

public class InstallBroadcastReceiver extends BroadcastReceiver {

  /**
   * Splits on & and then on the first =, URL-decoding both sides as UTF-8: "a=1&b=x%20y&c" gives
   * {a=1, b=x y}, skipping c. A repeated key keeps its latest value, and a null string throws
   * NullPointerException.
   */
  public static Map<String, String> parseQueryParams(String queryStirng) throws UnsupportedEncodingException {
    Map<String, String> query_pairs = new LinkedHashMap<String, String>();
    String[] pairs = queryStirng.split("&");

    for (String pair : pairs) {
      int idx = pair.indexOf("=");
      if (idx < 0) {
        continue;
      }

      query_pairs.put(
          URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
          URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
    }

    return query_pairs;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    try {

      // Action matching ignores case; any other broadcast returns before AppsFlyer sees it.
      if (intent == null || !"com.android.vending.INSTALL_REFERRER".equalsIgnoreCase(intent.getAction())) {
        return;
      }

      // Call SingleInstallBroadcastReceiver
      new SingleInstallBroadcastReceiver().onReceive(context, intent);

      // Report the referral campaign parameters to Mixpanel
      if (MainApplication.getSettings().isMixpanelEnabled()) {
        // Own try block, so a Mixpanel failure, such as a missing referrer making parseQueryParams
        // throw, still lets the deep link steps below run.
        try {
          MixpanelAPI mMixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", false);
          String referrerString = intent.getStringExtra("referrer");

          JSONObject props = new JSONObject();
          // The string is parsed again for each lookup; a null value from get leaves the key out
          // of props, since JSONObject.put with null removes the mapping.
          props.put("utm_source", parseQueryParams(referrerString).get("utm_source"));
          props.put("utm_medium", parseQueryParams(referrerString).get("utm_medium"));

          if (parseQueryParams(referrerString).get("utm_campaign") != null) {
            props.put("utm_campaign", parseQueryParams(referrerString).get("utm_campaign"));
          }

          mMixpanel.track("Referral Campaign", props);
          mMixpanel.flush();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      String referrerString = intent.getStringExtra("referrer");
      AppUtils.initFacebookAppLinks(context);

      if (!TextUtils.isEmpty(referrerString)) {
        AppUtils.handleVideoLink(referrerString, context);
        InstallReferrerData installReferrerData = new InstallReferrerData(referrerString);
        AnalyticsLogger.logDeferredDeepLinkOpen(installReferrerData.cardId, installReferrerData.dd, installReferrerData.audienceGroup, installReferrerData.campaign,
            installReferrerData.source, installReferrerData.feedId, installReferrerData.tenant, "broadcast_receiver", referrerString);
      }

    } catch (Exception ex) {
      AppLogger.logException(ex);
    }
  }
}
