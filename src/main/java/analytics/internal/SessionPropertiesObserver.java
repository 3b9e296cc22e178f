/*
 * Converts each non-null UrlBuilder into a nested property map with
 * SessionPropertiesFrame.toPropertyMap, wraps it in a payload and then a frame, and passes the
 * frame to f0_2.a().b.
 */
package analytics.internal;

import android.util.Log;

import java.util.Map;

public final class SessionPropertiesObserver implements Observer<UrlBuilder> {

    @Override
    public final void accept(UrlBuilder data) {
        // Logged before the null check, so it also appears for null input; both messages print
        // only in debug mode.
        Logger.logIfDebugMode(Log.DEBUG, "SessionPropertyObserver", "Log session property frame");
        if (data == null) {
            Logger.logIfDebugMode(Log.VERBOSE, "SessionPropertiesFrame", "Session property data is null, do not send the frame.");
            return;
        }
        Map<String, Map<String, String>> propsMap = SessionPropertiesFrame.toPropertyMap(data);
        SessionPropertiesPayload payload = new SessionPropertiesPayload(propsMap);
        SessionPropertiesFrame event = new SessionPropertiesFrame(payload);
        com.flurry.sdk.f0_2.a().b(event);
    }
}
