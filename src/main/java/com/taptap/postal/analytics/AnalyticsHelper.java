/*
 * Turns screen views, thread clicks, button clicks and network timings into named events with a
 * Bundle of properties and hands them to the injected AnalyticsClient. Screen views are timed by
 * one ScreenTracker shared across calls, so only one screen is tracked at a time and each begin
 * must come before its end.
 */
package com.taptap.postal.analytics;

import android.os.Bundle;

public class AnalyticsHelper {

  private final static String TAG = "";
  ScreenTracker screenTracker;
  AnalyticsClient analytics;

  public AnalyticsHelper(AnalyticsClient appAnalyticsClient) {
    this.analytics = appAnalyticsClient;
    screenTracker = new ScreenTracker();
  }

  public void beginScreenTracking(String screenName, Bundle props) {
    screenTracker.beginTracking(screenName, props);
  }

  /**
   * Adds the elapsed time and view type into the same Bundle passed to beginScreenTracking, so the
   * caller's Bundle is changed; the event is named after the tracked screen.
   */
  public void endScreenTracking() {
    screenTracker.endTracking();
    Bundle properties = screenTracker.props;
    properties.putLong("timespent", screenTracker.totalTime);
    properties.putString("event_type", EventType.VIEW);
    analytics.trackEvent(screenTracker.screenName, properties, true);
  }

  public void trackChatThreadClicked(String threadId, String userId, String userName) {
    Bundle props = new Bundle();
    props.putString("user_id", userId);
    props.putString("user_name", userName);
    props.putString("thread_id", threadId);
    props.putString("event_type", EventType.ACTION);
    analytics.trackEvent("CHAT_THREAD_CLICKED" , props, true);
  }

  public void trackNetworkRequest(int code, long responseTime, String requestName, boolean success) {
    Bundle props = new Bundle();
    props.putLong("response_time", responseTime);
    props.putString("name", requestName);
    props.putInt("code", code);
    props.putBoolean("success", success);
    // Network events pass false as the batch flag, unlike the view and click events.
    analytics.trackEvent("NETWORK_REQUEST", props, false);
  }

  public void trackButtonClicked(String buttonId) {
    Bundle props = new Bundle();
    props.putString("label", buttonId);
    props.putString("event_type", EventType.ACTION);
    analytics.trackEvent("BUTTON_CLICKED", props, true);
  }

  public static class EventType {
    public static String EVENT = "event";
    public static String VIEW = "view";
    public static String ACTION = "action";
    public static String CALL = "call";
  }

  public static class ScreenTracker {
    String screenName;
    Long beginTime;
    Long totalTime;
    Bundle props;

    public void beginTracking(String screenName) {
      this.screenName = screenName;
      this.props = new Bundle();
    }

    public void endTracking() {
      // Milliseconds since beginTracking(String, Bundle); for example, begun at 10000 and ended at
      // 12500 gives 2500.
      totalTime = System.currentTimeMillis() - beginTime;
    }

    public void beginTracking(String screenName, Bundle props) {
      this.props = props;
      this.screenName = screenName;
      this.beginTime = System.currentTimeMillis();
    }
  }

}
