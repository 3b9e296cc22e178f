/*
 * Reports whether the device's active network says it offers internet access, using the
 * application context's ConnectivityManager.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ContextUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        try {

            Context application = ContextUtils.getApplication();
            if (application == null) {
                return false;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }

            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (capabilities != null) {
                    // Only NET_CAPABILITY_INTERNET is checked here, not NET_CAPABILITY_VALIDATED.
                    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logException(th, new StringBuilder().append("isNetworkAvailable error: "));
        }
        // False is returned when there is no application, manager, active network or capabilities
        // object, and after any throw, which is logged first.
        return false;
    }
}
