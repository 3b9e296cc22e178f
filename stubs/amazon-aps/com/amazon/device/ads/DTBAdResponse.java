// Stands in for Amazon Publisher Services (com.amazon.android:aps-sdk), which Maven Central does
// not serve. This host reaches no Amazon bidder, so every bid request ends in NO_FILL through the
// callback the code registers, on the main thread.
package com.amazon.device.ads;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A winning bid: its targeting key-values and price point. */
public class DTBAdResponse {
    private final Map<String, List<String>> displayParams;
    private final Map<String, List<String>> videoParams;
    private final String pricePoint;
    private final String bidInfo;

    public DTBAdResponse(Map<String, List<String>> displayParams, Map<String, List<String>> videoParams,
                         String pricePoint, String bidInfo) {
        this.displayParams = displayParams;
        this.videoParams = videoParams;
        this.pricePoint = pricePoint;
        this.bidInfo = bidInfo;
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        return displayParams == null ? Collections.emptyMap() : displayParams;
    }

    public Map<String, List<String>> getDefaultVideoAdsRequestCustomParams() {
        return videoParams == null ? Collections.emptyMap() : videoParams;
    }

    String getPricePoint() {
        return pricePoint;
    }

    String getBidInfo() {
        return bidInfo;
    }
}
