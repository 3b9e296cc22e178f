// Stands in for PubMatic OpenWrap (com.pubmatic.sdk:openwrap), which Maven Central does not serve. The OpenWrap auction reaches no bidder here, so every request
// falls to the ad server the event handler names (Google Ad Manager, itself a stand-in).
package com.pubmatic.sdk.openwrap.banner;

import android.view.View;

/** Loads the ad server's ad for a banner request and reports it back. */
public interface POBBannerEventHandler {
    interface Listener {
        void onAdServerWin(View view);

        void onFailed(com.pubmatic.sdk.common.POBError error);
    }

    void requestAd(Listener listener);

    void destroy();
}
