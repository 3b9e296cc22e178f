/*
 * A placement-keyed BaseItem wrapping a mediation BannerAd. The ad is stored as passed and
 * getProviderAd returns it unchanged.
 */
package app.ads;

import com.daltavex.video_public.models.AdConfig2;

import mediation.BannerAd;

public class ProviderBaseItem extends BaseItem {
    private BannerAd providerAd;

    public ProviderBaseItem(AdConfig2 placementAd, long startTime, long duration, boolean visible, int position, BannerAd providerAd) {
        super(placementAd, startTime, duration, visible, position);
        this.providerAd = providerAd;
    }
    public BannerAd getProviderAd() {
        return providerAd;
    }
}
