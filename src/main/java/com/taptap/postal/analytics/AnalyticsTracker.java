/*
 * Static entry points that fetch the AnalyticsHelper from the singleton's component on every call
 * and forward chat screen, inbox refresh and click events to it. The component must already exist,
 * so PostalSdk.build has to run first.
 */
package com.taptap.postal.analytics;

import android.content.Intent;
import android.os.Bundle;

import com.taptap.postal.PostalSdk;
import com.taptap.postal.tasks.commons.ProcessInboxOffsetTask.NetworkRequestCallback;

import retrofit2.Response;

public class AnalyticsTracker {

  /**
   * One Bundle reused for every chat screen view; trackChatScreen clears it first, and the helper
   * later adds timing fields to this same object.
   */
  private static final Bundle screenViewAnalyticsProps = new Bundle();

  public static void endTrackingChatScreen() {
    getAnalyticsHelper().endScreenTracking();
  }

  private static AnalyticsHelper getAnalyticsHelper() {
    return PostalSdk.getINSTANCE().getAppComponent().getAnalyticsHelper();
  }

  public static void trackChatScreen(Intent intent) {
    Bundle props = screenViewAnalyticsProps;
    props.clear();
    String userId = intent.getStringExtra("friendId");
    String userName = intent.getStringExtra("friendUserName");
    intent.getStringExtra("threadId");
    props.putString("user_id", userId);
    props.putString("user_name", userName);
    getAnalyticsHelper().beginScreenTracking("CHAT_SCREEN_VIEW", props);
  }

  public static void trackInboxRefreshFail(String threadId) {
    // A failed refresh is reported with -1 for both the status code and the response time.
    getAnalyticsHelper().trackNetworkRequest(-1, -1, "inbox_refresh", false);
  }

  public static void trackInboxRefresh(Response<?> response, NetworkRequestCallback callback) {
    int statusCode = response.code();
    // Time between request sent and response received on the raw OkHttp response; for example,
    // sent at 1000 and received at 1240 gives 240 ms.
    long responseTime = response.raw().receivedResponseAtMillis()
        - response.raw().sentRequestAtMillis();
    getAnalyticsHelper().trackNetworkRequest(statusCode, responseTime, "inbox_refresh", true);
  }


  public static void trackChatSendButtonClicked() {
    getAnalyticsHelper().trackButtonClicked("CHAT_SEND_BUTTON_CLICKED");
  }

  public static void trackChatThreadClicked(String threadId, String userId, String userName) {
    getAnalyticsHelper().trackChatThreadClicked(threadId, userId, userName);
  }

}
