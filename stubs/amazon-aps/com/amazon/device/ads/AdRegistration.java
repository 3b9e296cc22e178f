// Stands in for Amazon Publisher Services (com.amazon.android:aps-sdk), which Maven Central does
// not serve. This host reaches no Amazon bidder, so every bid request ends in NO_FILL through the
// callback the code registers, on the main thread.
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
    private static volatile AdRegistration instance;
    private static volatile DTBAdNetworkInfo adNetworkInfo;
    private static volatile boolean testing;
    private static volatile boolean logging;
    private static volatile boolean geoLocation;
    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void useGeoLocation(boolean enable) {
        geoLocation = enable;
    }
}
