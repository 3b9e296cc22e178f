/*
 * Holds the SDK's process-wide state: one lazily created instance keeps the Dagger component and
 * the user, device and token strings that other code reads through its getters. Callers must call
 * build before initialize or logout, since both reach the component it creates. initialize then
 * stores the identifiers and, when no MQTT token or topic is stored, asks the inbox repository to
 * fetch them.
 */
package com.taptap.postal;

import android.app.Application;

import com.taptap.postal.analytics.AnalyticsClient;
import com.taptap.postal.di.AppComponent;
import com.taptap.postal.di.DaggerAppComponent;
import com.taptap.postal.helpers.Logger;
import com.taptap.postal.tasks.commons.RegisterMqttTask;

public class PostalSdk {
  private static final String TAG = "";
  String userId;
  String childUserId;
  String deviceId;
  String authToken;
  String userToken;
  AppComponent appComponent;

  /**
   * Volatile so that the double-checked lock in getINSTANCE publishes a fully constructed instance
   * to other threads.
   */
  private static volatile PostalSdk INSTANCE = null;

  private void checkMQTT() {
    RegisterMqttTask.MqttRegistration mqttRegistration = appComponent.getPreferenceManager().getMqttData();
    String token = mqttRegistration.getToken();
    String topic = mqttRegistration.getTopic();
    if (token == null || topic == null) {
      // no stored MQTT credentials, fetch them
      appComponent.getInboxRepository().fetchMQTTToken();
    } else {
      Logger.d(TAG, "Token is " + token + " and topic is " + topic);
    }
  }

  public static PostalSdk getINSTANCE() {
    if (INSTANCE == null) {
      synchronized (PostalSdk.class) {
        if (INSTANCE == null) {
          INSTANCE = new PostalSdk();
        }
      }
    }
    return INSTANCE;
  }

  public AppComponent getAppComponent() {
    return appComponent;
  }

  public PostalSdk build(Application application, AnalyticsClient analyticsClient) {
    appComponent = DaggerAppComponent.builder().application(application).appInterface(analyticsClient).build();
    return this;
  }

  public void initialize(
      String userId, String childUserId, String deviceId, String userToken, String authToken) {
    // A null or empty user id leaves every earlier value unchanged and skips the MQTT check.
    if (userId == null || userId.isEmpty()) return;
    this.userId = userId;
    this.childUserId = childUserId;
    this.deviceId = deviceId;
    this.authToken = authToken;
    this.userToken = userToken;
    // Any exception from the check, including one from a component that build never set, is only
    // logged, so initialize still returns normally.
    try {
      checkMQTT();
    } catch (Exception e) {
      Logger.e(TAG, e.getMessage(), e);
    }
  }

  public String getUserId() {
    return userId;
  }

  public String getChildUserId() {
    return childUserId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getAuthToken() {
    return authToken;
  }

  public String getUserToken() {
    return userToken;
  }

  public void logout() {
    appComponent.getInboxRepository().logout();
  }
}
