// Stands in for PubMatic OpenWrap (com.pubmatic.sdk:openwrap-eventhandler-dfp), which Maven
// Central does not serve. The request goes to Google Ad Manager (the Google Mobile Ads stand-in). A native answer goes to the configured native listener; a banner
// answer fills the banner view.
package com.pubmatic.sdk.openwrap.eventhandler.dfp;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerEventHandler;

public class GAMNativeBannerEventHandler implements POBBannerEventHandler {
    public interface NativeAdListener {
        void onAdReceived(NativeAd nativeAd);
    }

    private final Context context;
    private final String adUnitId;
    private final AdSize[] adSizes;
    private NativeAdListener nativeAdListener;

    public GAMNativeBannerEventHandler(Context context, String adUnitId, AdSize... adSizes) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adSizes = adSizes;
    }

    public void configureNativeAd(NativeAdListener listener) {
        nativeAdListener = listener;
    }

    @Override
    public void requestAd(Listener listener) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        if (nativeAdListener != null) {
            builder.forNativeAd(ad -> nativeAdListener.onAdReceived(ad));
        }
        builder.forAdManagerAdView(listener::onAdServerWin, adSizes == null ? new AdSize[0] : adSizes);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                listener.onFailed(new POBError(POBError.NO_ADS_AVAILABLE, error.getMessage()));
            }
        });
        builder.build().loadAd(new AdManagerAdRequest.Builder().build());
    }

    @Override
    public void destroy() {
        nativeAdListener = null;
    }
}
