// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version. A load of a sample unit answers the first format asked for with
// a plain placeholder (native ad, custom-format ad, or banner view); any other unit gets no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A load reads nothing from the AdRequest: StubAdServer decides fill from the unit id alone, and
 * the placeholder ads report clicks and impressions straight to the builder's AdListener.
 */
public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final Map<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> customListeners;
    private final Map<String, NativeCustomFormatAd.OnCustomClickListener> customClickListeners;
    private final OnAdManagerAdViewLoadedListener bannerListener;
    private final AdSize[] bannerSizes;
    private final AdListener adListener;
    private boolean loading;

    AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        customListeners = builder.customListeners;
        customClickListeners = builder.customClickListeners;
        bannerListener = builder.bannerListener;
        bannerSizes = builder.bannerSizes;
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        StubAdServer.answer(() -> {
            loading = false;
            if (!StubAdServer.fills(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(StubAdServer.noFill());
                }
                return;
            }
            if (nativeListener != null) {
                nativeListener.onNativeAdLoaded(new PlaceholderNativeAd());
            } else if (!customListeners.isEmpty()) {
                // When several custom formats are registered, only the first one added is ever
                // served, since the builder keeps them in a LinkedHashMap.
                Map.Entry<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> first = customListeners.entrySet().iterator().next();
                first.getValue().onCustomFormatAdLoaded(new PlaceholderCustomFormatAd(first.getKey()));
            } else if (bannerListener != null) {
                AdManagerAdView view = new AdManagerAdView(context);
                view.setAdUnitId(adUnitId);
                if (bannerSizes.length > 0) {
                    view.setAdSizes(bannerSizes);
                }
                bannerListener.onAdManagerAdViewLoaded(view);
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST,
                        "No ad format requested.", MobileAds.ERROR_DOMAIN, null));
            }
        });
    }

    /**
     * Fixed test values: icon, images, media content, store, price and rating are always null or
     * empty, unlike a real served ad.
     */
    private final class PlaceholderNativeAd extends NativeAd {
        private boolean impressionRecorded;

        @Override
        public String getHeadline() {
            return "Test Ad";
        }

        @Override
        public String getBody() {
            return "A placeholder native ad.";
        }

        @Override
        public String getCallToAction() {
            return "Open";
        }

        @Override
        public Image getIcon() {
            return null;
        }

        @Override
        public List<Image> getImages() {
            return Collections.emptyList();
        }

        @Override
        public String getAdvertiser() {
            return "Google";
        }

        @Override
        public String getStore() {
            return null;
        }

        @Override
        public String getPrice() {
            return null;
        }

        @Override
        public Double getStarRating() {
            return null;
        }

        @Override
        public MediaContent getMediaContent() {
            return null;
        }

        @Override
        public Bundle getExtras() {
            return new Bundle();
        }

        @Override
        public void recordImpression(Bundle bundle) {
            if (!impressionRecorded && adListener != null) {
                impressionRecorded = true;
                adListener.onAdImpression();
            }
        }

        @Override
        public void performClick(Bundle bundle) {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void destroy() {
        }
    }

    private final class PlaceholderCustomFormatAd implements NativeCustomFormatAd {
        private final String formatId;
        private boolean impressionRecorded;

        PlaceholderCustomFormatAd(String formatId) {
            this.formatId = formatId;
        }

        /**
         * This placeholder has no assets, so every asset name gives null text and a null image,
         * unlike a served custom-format ad.
         */
        @Override
        public List<String> getAvailableAssetNames() {
            return Collections.emptyList();
        }

        @Override
        public String getCustomFormatId() {
            return formatId;
        }

        @Override
        public CharSequence getText(String assetName) {
            return null;
        }

        @Override
        public NativeAd.Image getImage(String assetName) {
            return null;
        }

        @Override
        public MediaContent getMediaContent() {
            return null;
        }

        @Override
        public void performClick(String assetName) {
            NativeCustomFormatAd.OnCustomClickListener click = customClickListeners.get(formatId);
            if (click != null) {
                click.onCustomClick(this, assetName);
            }
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void recordImpression() {
            if (!impressionRecorded && adListener != null) {
                impressionRecorded = true;
                adListener.onAdImpression();
            }
        }

        @Override
        public void destroy() {
        }
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeListener;
        final Map<String, NativeCustomFormatAd.OnCustomFormatAdLoadedListener> customListeners = new LinkedHashMap<>();
        final Map<String, NativeCustomFormatAd.OnCustomClickListener> customClickListeners = new LinkedHashMap<>();
        OnAdManagerAdViewLoadedListener bannerListener;
        AdSize[] bannerSizes = new AdSize[0];
        AdListener adListener;
        NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder forCustomFormatAd(String formatId, NativeCustomFormatAd.OnCustomFormatAdLoadedListener listener,
                                         NativeCustomFormatAd.OnCustomClickListener clickListener) {
            customListeners.put(formatId, listener);
            if (clickListener != null) {
                customClickListeners.put(formatId, clickListener);
            }
            return this;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... sizes) {
            bannerListener = listener;
            bannerSizes = sizes == null ? new AdSize[0] : sizes;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are stored but never read, so they change nothing in this stub.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
