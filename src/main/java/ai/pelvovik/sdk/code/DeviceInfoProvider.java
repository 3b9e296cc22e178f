/*
 * Builds the request headers and a base JSON body of app and device fields. The body is built
 * once, cached, and each caller receives its own copy to extend. requestAd adds the placement
 * fields to that copy. It then turns the body into UTF-8 bytes, gzips them, encrypts them with
 * IAdvManager.encrypt and posts them to the host's /ad path. checkResponse maps the answer to a
 * no-fill error code 203 or to null.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.AdSize;
import ai.pelvovik.GError;
import ai.pelvovik.common.BaseConstants;
import ai.pelvovik.common.Configuration;
import ai.pelvovik.common.DeviceIdsManager;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.Gzip;
import ai.pelvovik.common.util.RequestManager;
import ai.pelvovik.common.util.SPManager;
import ai.pelvovik.common.util.http.HttpResponse;
import ai.pelvovik.core.IAdvManager;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK tells its server about the app and the device, and the ad request of a banner
 * placement.
 */
public final class DeviceInfoProvider {
    /**
     * Cached base body. It is null until first built and again after refresh().
     */
    private static volatile JSONObject baseFields;

    private DeviceInfoProvider() {
    }

    public static Map<String, String> getRequestHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/octet-stream");
        header.put("Content-Encoding", "gzip");
        // The sdk-key header is sent only when a key is configured.
        String key = Configuration.getSdkKey();
        if (!TextUtils.isEmpty(key)) {
            header.put("sdk-key", key);
        }
        return header;
    }

    public static JSONObject getBaseRequestFields() throws PackageManager.NameNotFoundException, JSONException {
        // Two threads that arrive together may each build the fields. Each one still returns its
        // own copy.
        JSONObject cached = baseFields;
        if (cached == null) {
            Application app = ContextUtils.getApplication();
            // getPackageInfo can throw NameNotFoundException. The exception reaches the caller,
            // and nothing is cached.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            cached = new JSONObject();
            cached.put("pkg", app.getPackageName());
            cached.put("appv", info.versionName);
            cached.put("sdkv", BaseConstants.SDK_VERSION_NAME);
            cached.put("os", "android");
            cached.put("osv", Build.VERSION.RELEASE);
            cached.put("model", Build.MODEL);
            cached.put("brand", Build.BRAND);
            cached.put("lang", Locale.getDefault().toString());
            cached.put("cdid", SPManager.getInstance().getString(app, BaseConstants.SP_KEY_CDID));
            // gaid depends on the tracking policy at build time. Because the result is cached, a
            // later policy change only takes effect after refresh().
            if (AdTrackingPolicy.isAdTrackingAllowed()) {
                cached.put("gaid", DeviceIdsManager.getInstance().getGaid(app));
            }
            baseFields = cached;
        }
        // The copy is made through a toString round trip, so fields a caller adds (pid, event)
        // never reach the cache.
        return new JSONObject(cached.toString());
    }

    /** Drops the cached fields (the user id changed). */
    public static void refresh() {
        baseFields = null;
    }

    public static HttpResponse requestAd(String placementId, AdSize adSize, int creativeId, String trace) throws Exception {
        JSONObject body = getBaseRequestFields();
        body.put("pid", placementId);
        // adsize is sent only for a valid size; crid is always sent.
        if (AdSize.isValidAdSize(adSize)) {
            body.put("adsize", adSize.format());
        }
        body.put("crid", creativeId);
        if (!TextUtils.isEmpty(trace)) {
            body.put("trace", trace);
        }
        // The URL is, for example, host + "/ad?sdkv=" + the SDK version name.
        String url = Configuration.getHost().concat("/ad?sdkv=").concat(BaseConstants.SDK_VERSION_NAME);
        // Order of steps: JSON text, then UTF-8 bytes, then gzip, then encrypt. The receiver has
        // to undo them in reverse.
        return RequestManager.getInstance().post(url, getRequestHeader(),
                IAdvManager.encrypt(Gzip.inGZip(body.toString().getBytes(BaseConstants.UTF_8))));
    }

    /** Null when the answer carries an ad, else the no-fill error. */
    public static GError checkResponse(String placementId, HttpResponse response) {
        // The answer is checked in this order: missing response, then HTTP code other than 200,
        // then a nonzero "code" field, then a parse failure. For example, HTTP 500 for "p1" gives
        // "Placement p1 load no fill: http 500".
        if (response == null) {
            return new GError(203, String.format("Placement %1s load no fill: ", placementId) + "no response");
        }
        if (response.getCode() != 200) {
            return new GError(203, String.format("Placement %1s load no fill: ", placementId) + "http " + response.getCode());
        }
        try {
            JSONObject json = response.getJSONObjectResponse();
            // A body without a "code" field counts as 0, which means an ad.
            if (json.optInt("code", 0) != 0) {
                return new GError(203, String.format("Placement %1s load no fill: ", placementId) + json.optString("msg"));
            }
        } catch (Exception e) {
            // Any exception while reading or parsing the body gives "bad response".
            return new GError(203, String.format("Placement %1s load no fill: ", placementId) + "bad response");
        }
        return null;
    }
}
