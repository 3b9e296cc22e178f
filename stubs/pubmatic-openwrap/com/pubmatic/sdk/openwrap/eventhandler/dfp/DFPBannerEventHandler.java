// Stands in for PubMatic OpenWrap (com.pubmatic.sdk:openwrap-eventhandler-dfp), which Maven
// Central does not serve. The request goes to Google Ad Manager (the Google Mobile Ads stand-in).
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerEventHandler;

public class DFPBannerEventHandler implements POBBannerEventHandler {
    private final Context context;
    private final String adUnitId;
    private final AdSize[] adSizes;
    private AdManagerAdView adView;

    public DFPBannerEventHandler(Context context, String adUnitId, AdSize... adSizes) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adSizes = adSizes;
    }

    @Override
    public void requestAd(Listener listener) {
        AdManagerAdView view = new AdManagerAdView(context);
        view.setAdUnitId(adUnitId);
        if (adSizes != null && adSizes.length > 0) {
            view.setAdSizes(adSizes);
        }
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdServerWin(view);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onFailed(new POBError(POBError.NO_ADS_AVAILABLE, error.getMessage()));
            }
        });
        adView = view;
        view.loadAd(new AdManagerAdRequest.Builder().build());
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
