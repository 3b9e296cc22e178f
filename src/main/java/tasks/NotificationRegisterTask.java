/*
 * Registers or updates this device's push token with the notification service and stores what the
 * server returns in settings. runInBackground reads the FCM token, notification flag and MIUI
 * fields from settings and sends one registration through registerWithRetries. On success it saves
 * the returned object id, the first-register time and the last run time. When the server asks for
 * a refresh, or no token is stored, it deletes the Firebase token through hardRefreshToken. The
 * lifecycle callbacks are empty, so nothing reaches the caller.
 */
package tasks;

import retrofit2.Call;
import android.text.TextUtils;
import android.util.Log;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.AuthToken;
import com.daltavex.video_public.models.PushRegistration;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationRegisterTask extends BaseApiTask<Void> {

  public ServiceHolder api;

  public NotificationRegisterTask() {
    MainApplication.getInstance().getAppComponent().inject(this);
  }

  /**
   * Sends one registration and returns its response, or null when silenceId is empty or the call
   * throws; runInBackground passes the FCM token as silenceId.
   */
  private retrofit2.Response<AuthToken> sendRegistration(String silenceId,
      boolean recordEvents, String miRegId, boolean isMiui) {
    retrofit2.Response<AuthToken> response = null;
    try {
      if (!TextUtils.isEmpty(silenceId)) {
        PushRegistration registration = new PushRegistration(silenceId, recordEvents, miRegId,
            isMiui);
        // With no stored registration id the device is registered anew; otherwise that stored id
        // is updated with the new registration.
        if (TextUtils.isEmpty(MainApplication.getSettings().getNotificationRegId())) {
          Call<AuthToken> call = api.getNotificationService()
              .registerDevice(
                  AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                  registration);
          response = call.execute();
        } else {
          Call<AuthToken> call = api.getNotificationService()
              .updateDeviceToken(
                  AppUtils.getTenantString(MainApplication.getSettings().getTenant()),
                  MainApplication.getSettings().getNotificationRegId(), registration);
          response = call.execute();
        }
      }
    } catch (Exception e) {
      AppLogger.logException(e);
      Log.e("NotificationRegister", "exception in notification register task ", e);
    }
    return response;
  }

  /**
   * Calls sendRegistration until a response succeeds or the attempts run out, and returns the last
   * response, which may be null or unsuccessful. With retries 1, as runInBackground passes,
   * exactly one attempt is made; 0 or less makes none and returns null.
   */
  private retrofit2.Response<AuthToken> registerWithRetries(int retries, String silenceId,
      boolean recordEvents, String miRegId, boolean isMiui) {
    retrofit2.Response<AuthToken> response = null;
    while (retries > 0) {
      response = sendRegistration(silenceId, recordEvents, miRegId, isMiui);
      if (response != null && response.isSuccessful()) {
        break;
      }
      retries--;
    }
    return response;
  }

  @Override
  protected void onCancelled(Void mediaInfo) {
  }

  @Override
  protected void onPostExecute(Void mediaInfo) {
  }

  @Override
  protected void onPreExecute() {
  }

  /**
   * Completion listener for the token deletion; it only logs when the task failed.
   */
  private static void logIfFailed(Task task) {
    if (!task.isSuccessful()) {
      AppLogger.logError("exception in hardRefresh");
    }
  }

  /**
   * Requests deletion of the current Firebase messaging token; completion arrives later on the
   * listener, after this method has returned.
   */
  private String hardRefreshToken() {
    String token = null;
    try {
      FirebaseMessaging.getInstance().deleteToken()
          .addOnCompleteListener(task -> logIfFailed(task));
    } catch (Exception ex) {
      AppLogger.logException(ex);
    }
    return token;
  }

  @Override
  public Void runInBackground() {
    try {
      boolean updateDeviceToken = false;
      String deviceToken = MainApplication.getSettings().getFcmToken();
      boolean pushRegisterEnabled = MainApplication.getSettings().getNotificationsEnabled();
      String miRegId = MainApplication.getSettings().getMiRegId();
      boolean isMiui = MainApplication.getSettings().getIsMiui();
      // An empty FCM token means sendRegistration sends nothing and response stays null.
      retrofit2.Response<AuthToken> response = registerWithRetries(1,
          deviceToken, pushRegisterEnabled, miRegId, isMiui);
      if (response != null && response.isSuccessful()) {
        AuthToken token = response.body();
        if (token != null) {
          MainApplication.getSettings().setNotificationRegId(token.getObjectId());
          // The server's refresh flag decides, together with an empty token, whether the token is
          // deleted below.
          updateDeviceToken = token.isRefreshToken();
          // A created-at value of zero or less is not stored, keeping any earlier first-register
          // time.
          if(token.getCreatedAt() > 0){
            MainApplication.getSettings().setAppFirstRegisterTime(token.getCreatedAt());
          }
          // The last-run time is recorded only when a successful response carries a body.
          MainApplication.getSettings().recordLastRegisterDeviceTaskTime();
        }
      }
      // An empty stored token triggers a refresh even when registration was skipped or failed.
      if (updateDeviceToken || TextUtils.isEmpty(deviceToken)) {
        hardRefreshToken();
      }
    } catch (Exception e) {
      AppLogger.logException(e);
    }
    return null;
  }
}
