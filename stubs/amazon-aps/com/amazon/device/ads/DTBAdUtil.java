// Stands in for Amazon Publisher Services (com.amazon.android:aps-sdk), which Maven Central does
// not serve. This host reaches no Amazon bidder, so every bid request ends in NO_FILL through the
// callback the code registers, on the main thread.
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.List;
import java.util.Map;

/** Turns a winning bid into the Ad Manager request that carries its targeting. */
public final class DTBAdUtil {
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    private DTBAdUtil() {
    }

    public AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (response != null) {
            for (Map.Entry<String, List<String>> entry : response.getDefaultDisplayAdsRequestCustomParams().entrySet()) {
                builder.addCustomTargeting(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }
}
