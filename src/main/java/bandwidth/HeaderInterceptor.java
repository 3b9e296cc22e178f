/*
 * Adds device, user, session and location headers from AppPreferences and app helpers to each
 * outgoing OkHttp request, optionally sends it to a configured host, and logs non-2xx responses to
 * analytics. All work happens in intercept, once per request, and preferences are read fresh each
 * time, so changed settings apply from the next request on.
 */
package bandwidth;

import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;

import java.io.IOException;

import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.NetworkUtils;
import app.media.UserDataHelper;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

  private AppPreferences configManager;

  public HeaderInterceptor(AppPreferences configManager) {
    this.configManager = configManager;
  }

  /**
   * OkHttp's addHeader rejects null values, so missing preferences are sent as empty strings;
   * non-string values go through toString.
   */
  private String valueOrEmpty(Object val) {
    if (val == null) {
      return "";
    }
    return val.toString();
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    // These headers are always sent, even when empty; addHeader appends, so a header the caller
    // already set would appear twice. x-app-version is a fixed number, not read from settings.
    Request.Builder modifiedReqBuilder =
      request
        .newBuilder()
        .addHeader("x-device-id", valueOrEmpty(configManager.getDeviceId()))
        .addHeader("x-os-type", "ANDROID")
        .addHeader("x-session-count", valueOrEmpty(configManager.getSessionCount()))
        .addHeader("x-auth-token", valueOrEmpty(configManager.getUserAuthToken()))
        .addHeader("x-device-name", valueOrEmpty(AppUtils.getDeviceName()))
        .addHeader("x-district", valueOrEmpty(configManager.getDistrict()))
        .addHeader("x-sub-district-code", valueOrEmpty(
            configManager.getSubDistrictCode()))
        .addHeader("x-user-id", valueOrEmpty(configManager.getStringValue("USER_ID", "")))
        .addHeader("x-child-user-id", valueOrEmpty(UserDataHelper.getUserName()))
        .addHeader("x-user-token", valueOrEmpty(configManager.getFirebaseToken()))
        .addHeader("x-latitude", valueOrEmpty(configManager.getUserLatitude()))
        .addHeader("x-longitude", valueOrEmpty(configManager.getUserLongitude()))
        .addHeader("x-network-type", valueOrEmpty(NetworkUtils.getNetworkType(MainApplication.getInstance())))
        .addHeader("x-birth-date", valueOrEmpty(configManager.getAppFirstOpenTime()))
        .addHeader("x-manual-location", valueOrEmpty(configManager.getLocationManual()))
        .addHeader("x-region", valueOrEmpty(configManager.getRegion()))
        .addHeader("x-app-id", valueOrEmpty(configManager.getPackageVariant()))
        .addHeader("x-selected-tenant", MainApplication.getSettings().getTenant().fullName())
        .addHeader("x-app-version", valueOrEmpty(728));

      // These headers are sent only when non-empty, and the admin area must also be printable
      // ASCII. If any getter or builder call here throws, the exception is logged, the headers
      // after it in this block are skipped, and the request still goes ahead.
      try {
          if (!TextUtils.isEmpty(configManager.getUserPostalCode())) {
              modifiedReqBuilder.addHeader("x-postal-code", valueOrEmpty(configManager.getUserPostalCode()));
          }

          if (!TextUtils.isEmpty(configManager.getAdminArea()) && AppUtils.isPrintableAscii(configManager.getAdminArea())) {
              modifiedReqBuilder.addHeader("x-admin-area", valueOrEmpty(configManager.getAdminArea()));
          }

          if (!TextUtils.isEmpty(configManager.getSubAdminArea())) {
              modifiedReqBuilder.addHeader("x-sub-admin-area", valueOrEmpty(configManager.getSubAdminArea()));
          }

          if (!TextUtils.isEmpty(configManager.getLocality())) {
              modifiedReqBuilder.addHeader("x-locality", valueOrEmpty(configManager.getLocality()));
          }

          if (!TextUtils.isEmpty(configManager.getSubDistrict())) {
              modifiedReqBuilder.addHeader("x-sub-district", valueOrEmpty(configManager.getSubDistrict()));
          }
      } catch (Exception e) {
          AppLogger.logException(e);
      }

      // The Android ID is sent only when it is non-empty and printable ASCII; the advertising ID
      // below only needs to be non-empty.
      String androidId = configManager.getAndroidId();
      if (!TextUtils.isEmpty(androidId) && AppUtils.isPrintableAscii(androidId)) {
        modifiedReqBuilder.addHeader("x-android-id", androidId);
      }
      if (!TextUtils.isEmpty(configManager.getAdvertisingId())) {
          modifiedReqBuilder.addHeader("x-advertising-id", configManager.getAdvertisingId());
      }
      // The settings may point the REST services at another host (for a local server): the
      // request keeps its path and query and goes to that scheme, host and port instead.
      HttpUrl baseUrl = HttpUrl.parse(valueOrEmpty(configManager.getStringValue("API_BASE_URL", null)));
      // HttpUrl.parse returns null for an empty or malformed value, which leaves the URL
      // untouched; only the scheme, host and port are taken, never the base URL's path.
      if (baseUrl != null) {
          modifiedReqBuilder.url(request.url().newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build());
      }
    Response response = chain.proceed(modifiedReqBuilder.build());
    // Any status outside 200–299, redirects included, is logged; the response is returned
    // unchanged either way.
    if (response.code() > 299 || response.code() < 200) {
      com.daltavex.video_public.helpers.AnalyticsLogger.logInterceptedErrorResponse(response);
    }
    return response;
  }
}
