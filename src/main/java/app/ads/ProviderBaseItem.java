package app.ads;

import com.daltavex.video_public.models.PlacementAdConfig;

import mediation.BannerAd;

public class ProviderBaseItem extends BaseItem {
    private BannerAd providerAd;

    public ProviderBaseItem(PlacementAdConfig placementAd, long startTime, long duration, boolean visible, int position, BannerAd providerAd) {
        super(placementAd, startTime, duration, visible, position);
        this.providerAd = providerAd;
    }
    public BannerAd getProviderAd() {
        return providerAd;
    }
}
