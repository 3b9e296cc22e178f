package ai.pelvovik.sdk.code;

import android.text.TextUtils;

/** The placement settings a web page is built from, taken from the SDK config. */
public final class WebCacheHelper {
    public static final class Holder {
        public static final WebCacheHelper INSTANCE = new WebCacheHelper();
    }

    public AdPlacementInfo getWebConfig(String placementId) {
        SdkConfig config = ActivityHost.ConfigHolder.instance.config;
        if (TextUtils.isEmpty(placementId) || config == null || config.headers == null) {
            return null;
        }
        return config.headers.get(placementId);
    }
}
