/*
 * Static helpers shared across the SDK. Placement lookups read the SdkConfig in
 * ActivityHost.ConfigHolder.instance and treat a null config or null headers map as empty. Other
 * helpers open a package link, preferably through the Play Store package, open this app's system
 * settings page, and launch GSecActivity with a placement and web view id. Encryption, request
 * headers and base request fields are delegated unchanged to Encryptor and DeviceInfoProvider.
 */
package ai.pelvovik.core;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.component.GSecActivity;
import ai.pelvovik.sdk.code.AdPlacementInfo;
import ai.pelvovik.sdk.code.ActivityHost;
import ai.pelvovik.sdk.code.DeviceInfoProvider;
import ai.pelvovik.sdk.code.Encryptor;
import ai.pelvovik.sdk.code.IntentLauncher;
import ai.pelvovik.sdk.code.SdkConfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public interface IAdvManager {

    /**
     * Returns the sessionToken of the first entry whose adType is 1, in the map's own iteration
     * order; returns an empty string when the config is missing, the map is empty or no entry
     * matches.
     */
    static String getMainOWPlacementId() {
        SdkConfig config = ActivityHost.ConfigHolder.instance.config;
        // A null config or null headers map becomes an empty map, which the next check turns into
        // the empty-string result.
        Map<String, AdPlacementInfo> headers = config == null || config.headers == null ? Collections.emptyMap() : config.headers;
        if (headers == null || headers.isEmpty()) {
            return "";
        }
        for (Map.Entry<String, AdPlacementInfo> entry : headers.entrySet()) {
            AdPlacementInfo adPlacementInfo = entry.getValue();
            if (adPlacementInfo != null && adPlacementInfo.adType == 1) {
               return adPlacementInfo.sessionToken;
            }
        }
        return "";
    }

    /**
     * Returns the adType stored for the placement id, or -1 when the id is null or empty, no
     * config is loaded or the id has no entry; for example an empty id gives -1 without reading
     * the config.
     */
    static int getPlacementModel(String placementId) {
        final AdPlacementInfo adPlacementInfo;
        if (TextUtils.isEmpty(placementId)) {
            adPlacementInfo = null;
        } else {
            SdkConfig config = ActivityHost.ConfigHolder.instance.config;
            Map<String, AdPlacementInfo> headers = config == null || config.headers == null ? Collections.emptyMap() : config.headers;
            adPlacementInfo = headers.get(placementId);
        }
        return adPlacementInfo != null ? adPlacementInfo.adType : -1;
    }

    static boolean openAppWithPkgName(Context ctx, String pkgName) {
        // The first attempt targets the Play Store package.
        boolean useShellIntent = IntentLauncher.openUrlIntent(ctx, pkgName, "com.android.vending");
        if (useShellIntent) {
            return true;
        }
        // If that fails the link is opened with no target package, and the method returns false
        // whatever this second attempt does, so true means only the store attempt succeeded.
        IntentLauncher.openUrlIntent(ctx, pkgName, null);
        return false;
    }


    static byte[] encrypt(byte[] text) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Encryptor.encrypt(text);
    }

    static Map<String, String> getRequestHeader() {
        return DeviceInfoProvider.getRequestHeader();
    }

    static JSONObject gsBaseRequestFields() throws PackageManager.NameNotFoundException, JSONException {
        return DeviceInfoProvider.getBaseRequestFields();
    }

    static void openAppDetail(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Starts from the application context, so NEW_TASK is required; the "PlacementId" key is the
     * same one GWebFragment uses for its placement.
     */
    static void showPreloadActivity(final String placementId, final String webviewId) {
        Context appContext = ContextUtils.getApplication();
        Intent intent = new Intent(appContext, GSecActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PlacementId", placementId);
        intent.putExtra("wvId", webviewId);
        appContext.startActivity(intent);
    }

}
