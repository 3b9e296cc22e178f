package ai.pelvovik.common;

import ai.pelvovik.sdk.code.ActivityHost;
import ai.pelvovik.sdk.code.SdkConfig;

import android.text.TextUtils;

/**
 * The app key the publisher inits with, and the host the SDK talks to: the endpoint its config
 * names, else the pelvovik.base_url system property (an ad server on this machine), else the
 * default host.
 */
public final class Configuration {
    private static volatile String sdkKey;

    private Configuration() {
    }

    public static void setSdkKey(String key) {
        sdkKey = key;
    }

    public static String getSdkKey() {
        return sdkKey;
    }

    public static String getHost() {
        SdkConfig config = ActivityHost.ConfigHolder.instance.config;
        if (config != null && !TextUtils.isEmpty(config.endpointUrl)) {
            return config.endpointUrl;
        }
        return System.getProperty("pelvovik.base_url", BaseConstants.HOST);
    }
}
