// Stands in for PubMatic OpenWrap (com.pubmatic.sdk:openwrap), which Maven Central does not serve. Init needs a publisher id and a profile; it succeeds on the main thread.
package com.pubmatic.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public final class OpenWrapSDK {
    private static volatile POBApplicationInfo applicationInfo;
    private static volatile OpenWrapSDKConfig config;

    private OpenWrapSDK() {
    }

    public static void initialize(Context context, OpenWrapSDKConfig sdkConfig, OpenWrapSDKInitializer.Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sdkConfig == null || sdkConfig.getPublisherId() == null || sdkConfig.getPublisherId().isEmpty()
                    || sdkConfig.getProfileIds().isEmpty()) {
                if (listener != null) {
                    listener.onFailure(new POBError(1001, "Invalid publisher id or profile ids"));
                }
                return;
            }
            config = sdkConfig;
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static POBApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }
}
