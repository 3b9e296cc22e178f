package app.media;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's request headers for pages a WebView loads, under the names the API client sends
 * (bandwidth.HeaderInterceptor). Null values are sent as empty strings.
 */
public final class RequestHeaders {

    private RequestHeaders() {
    }

    public static Map<String, String> buildHeaders(String deviceId, String appVersionName, String language, boolean release,
                                                   String authToken, String sessionId, String osVersion, String deviceName,
                                                   String userId, String cityCode, String stateCode, String districtCode) {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-device-id", valueOrEmpty(deviceId));
        headers.put("x-os-type", "ANDROID");
        headers.put("x-app-version", valueOrEmpty(appVersionName));
        headers.put("x-language", valueOrEmpty(language));
        headers.put("x-release", String.valueOf(release));
        headers.put("x-auth-token", valueOrEmpty(authToken));
        headers.put("x-session-id", valueOrEmpty(sessionId));
        headers.put("x-os-version", valueOrEmpty(osVersion));
        headers.put("x-device-name", valueOrEmpty(deviceName));
        headers.put("x-user-id", valueOrEmpty(userId));
        headers.put("x-city-code", valueOrEmpty(cityCode));
        headers.put("x-state-code", valueOrEmpty(stateCode));
        headers.put("x-district", valueOrEmpty(districtCode));
        return headers;
    }

    /**
     * The url with the device id added as its device_id query parameter; an empty url or id leaves
     * the url as it is.
     */
    public static String appendDeviceId(String url, String deviceId) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(deviceId)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("device_id", deviceId).build().toString();
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
