/*
 * An AdItem wrapping a mediation BannerAd. The ad is stored as passed and has no setter, so
 * getProviderAd always returns the constructor's value.
 */
package app.ads;

import com.daltavex.video_public.models.AdUnitConfig;

import mediation.BannerAd;

public class ProviderAdItem extends AdItem {
    private BannerAd providerAd;

    public ProviderAdItem(AdUnitConfig card, long startTime, long duration, boolean visible, int position, BannerAd providerAd, String tag) {
        super(card, startTime, duration, visible, position, tag);
        this.providerAd = providerAd;
    }
    public BannerAd getProviderAd() {
        return providerAd;
    }
}
